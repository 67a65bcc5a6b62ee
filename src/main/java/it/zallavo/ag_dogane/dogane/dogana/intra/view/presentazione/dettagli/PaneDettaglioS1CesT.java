/*
 * Detail pane for a quarterly S1 cession line that adds no fields of its own: only the detail
 * reference is kept in sync, and the layout is padded with blank elements.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1CesT;

@SuppressWarnings("serial")
public class PaneDettaglioS1CesT extends PaneDettaglioS1 {
	private IDettaglioS1CesT dettaglio;

	public PaneDettaglioS1CesT(ControllorePresentazione controllorePresentazione,IDettaglioS1CesT dettaglio) {
		super(controllorePresentazione,dettaglio,false, "Cessione Trimestrale S1");
		this.dettaglio=dettaglio;
		costruisciPane();

	}

	protected void sincroDettaglio() {
		dettaglio=(IDettaglioS1CesT)idettaglio;
	}

	protected void generaElementiInterni() {
	}

	protected void setElementiInterni() {

}

	protected void inserisciElementiInterni() {
	// Nine blank elements fill the rows that the monthly variant uses for its own fields.
	addElemento();
	addElemento();
	addElemento();
	addElemento();
	addElemento();
	addElemento();
	addElemento();
	addElemento();
	addElemento();
}

	protected void setEditableInterno() {
	
}

	protected void addInValuta() {
	
}

}
