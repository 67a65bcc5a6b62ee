/*
 * Periodicity type built with the Periodicita.ANNUALE code; the int constructor also sets the
 * inherited valore field, and accept calls visitor.annuale() for double dispatch.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Visitor;

import java.io.Serializable;

public class Annuale extends Periodicita implements Serializable{
	

	public Annuale() {
		super(Periodicita.ANNUALE);
	}

	public Annuale(int valore) {
		super(Periodicita.ANNUALE);
		this.valore=valore;
	}

	public void accept(Visitor visitor) {
		visitor.annuale();
	}

}
