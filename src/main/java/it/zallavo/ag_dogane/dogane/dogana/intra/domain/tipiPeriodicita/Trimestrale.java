/*
 * Periodicity type built with the Periodicita.TRIMESTRALE code; the int constructor also sets the
 * inherited valore field, and accept calls visitor.trimestrale() for double dispatch.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Visitor;

import java.io.Serializable;

public class Trimestrale extends Periodicita implements Serializable{

	public Trimestrale() {
		super(Periodicita.TRIMESTRALE);
	}
	
	public Trimestrale(int valore) {		
		super(Periodicita.TRIMESTRALE);
		this.valore=valore;
	}

	public void accept(Visitor visitor) {
		visitor.trimestrale();
	}

}
