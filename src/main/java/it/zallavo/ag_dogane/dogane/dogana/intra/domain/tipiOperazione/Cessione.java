/*
 * Operation type built with the TipoOperazione.CESSIONE code; accept calls visitor.cessione(), so
 * a Visitor can branch on it without casts.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Visitor;

public class Cessione extends TipoOperazione {

	public Cessione() {
		super(TipoOperazione.CESSIONE);
	}

	public void accept(Visitor visitor) {
		visitor.cessione();
	}

}
