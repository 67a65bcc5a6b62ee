/*
 * Pane titled "Cessione Annuale S1", built with editabile false, whose addInValuta adds nothing,
 * so no currency cell appears; its other hooks are empty and the grid is padded with argument-less
 * addElemento() calls.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1CesA;

public class PaneDettaglioS1CesA extends PaneDettaglioS1 {

  private IDettaglioS1CesA dettaglio;
  public PaneDettaglioS1CesA(
    ControllorePresentazione controllore,
    IDettaglioS1CesA dettaglio) {
    super(
      controllore,
      dettaglio,
      false,
      "Cessione Annuale S1");
    this.dettaglio = dettaglio;
    costruisciPane();
  }
	protected void sincroDettaglio() {
		this.dettaglio = (IDettaglioS1CesA)idettaglio;
		}
	/**
	 * Genera elementi interni
	 * 
	 */
	protected void generaElementiInterni() {

  }
	/**
	 * Imposta Elementi Interni
	 * 
	 */
	protected void setElementiInterni() {

  }
	/**
	 * Inserisci elementi interni
	 * 
	 */
	protected void inserisciElementiInterni() {
    // Nine calls here instead of eight because the currency slot is skipped: five shared elements
    // plus nine keep the total at 14 for the two-column grid.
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

  /**
   * Empty, which drops the currency cell and is why one more addElemento() call is needed above.
   */
  protected void addInValuta() {
  }

}
