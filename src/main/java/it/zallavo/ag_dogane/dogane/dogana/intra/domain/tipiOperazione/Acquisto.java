/*
 * Operation type built with the TipoOperazione.ACQUISTO code; accept calls visitor.acquisto(), so
 * a Visitor can branch on it without casts.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Visitor;

public class Acquisto extends TipoOperazione {

	public Acquisto() {
		super(TipoOperazione.ACQUISTO);
	}

	public void accept(Visitor visitor) {
		visitor.acquisto();
	}

}
