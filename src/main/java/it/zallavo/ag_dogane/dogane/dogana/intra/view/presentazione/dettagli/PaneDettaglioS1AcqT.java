/*
 * Pane titled "Acquisto Trimestrale S1", built with editabile false; it adds the currency field
 * and fills the rest of the grid with eight argument-less addElemento() calls, so its own
 * generation, setting and editability hooks do nothing.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1AcqT;

public class PaneDettaglioS1AcqT extends PaneDettaglioS1 {

  private IDettaglioS1AcqT dettaglio;
  public PaneDettaglioS1AcqT(
    ControllorePresentazione controllore,
    IDettaglioS1AcqT dettaglio) {
    super(
      controllore,
      dettaglio,
      false,
      "Acquisto Trimestrale S1");
    this.dettaglio = dettaglio;
    costruisciPane();
  }
  protected void sincroDettaglio() {
    // Re-casts the inherited idettaglio into the typed field; a different detail type there throws
    // ClassCastException.
    this.dettaglio = (IDettaglioS1AcqT) idettaglio;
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
    // Six shared elements plus these eight make the 14 cells of the seven-row, two-column grid.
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
    addElemento(inValuta);
  }

}
