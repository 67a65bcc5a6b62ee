/*
 * Abstract base for the S1 detail panes that fixes a seven-row grid and the order of the shared
 * fields: VAT number, amount, the currency slot a subclass fills through addInValuta, the three
 * cards, then the subclass's own cells through inserisciElementiInterni. setFocus and
 * getNextFocusable both point at partitaIva.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.SwingUtilities;

public abstract class PaneDettaglioS1 extends AbstractPaneDettaglio {

  /**
   * Costruttore
   *
   */
  public PaneDettaglioS1(
    ControllorePresentazione controllore,
    IDettaglio dettaglio,
    boolean editabile,
    String titolo
  ) {
    super(
      controllore,
      dettaglio,
      editabile,
      titolo);
    // With seven rows fixed, GridLayout works out the columns from the component count: 14
    // components give (14+6)/7 = 2 columns, so each subclass keeps its total at 14.
    GridLayout layout = new GridLayout(7, 2, 0, 0);
    setLayout(layout);
  }
  abstract protected void addInValuta();
  /**
   * Inserisci elementi
   *
   */
  protected void inserisciElementi() {
    addElemento(partitaIva);
    ammontare.setVisibleCombo(false);
    addElemento(ammontare);
    addInValuta();
    addElemento(cardNaturaTransazione);
    addElemento(cardCodiceMerce);
    addElemento(cardNomenclatura);
    inserisciElementiInterni();
  }
  abstract protected void inserisciElementiInterni();
  public void setFocus() {
    Runnable eseguibile = new Runnable() {
      public void run() {
        partitaIva.requestDefaultFocus();
      }
    };
    // Deferred with invokeLater so the focus request runs on the event thread after the events
    // already queued.
    SwingUtilities.invokeLater(eseguibile);
  }
  /**
   * Ottieni il Prossimo Fuoco
   *
   */
  public Component getNextFocusable() {
    return partitaIva;
  }

}
