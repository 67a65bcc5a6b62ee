/*
 * Periodicity type built with the Periodicita.MENSILE code; the int constructor also sets the
 * inherited valore field, and accept calls visitor.mensile() for double dispatch.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Visitor;

import java.io.Serializable;

public class Mensile extends Periodicita implements Serializable{

	public Mensile() {
		super(Periodicita.MENSILE);
	}

	public Mensile(int valore) {
		super(Periodicita.MENSILE);
		this.valore=valore;
	}

	public void accept(Visitor visitor) {
		visitor.mensile();
	}

}
