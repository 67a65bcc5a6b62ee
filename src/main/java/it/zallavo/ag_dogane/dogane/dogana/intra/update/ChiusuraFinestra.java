package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Chiude l'aggiornamento alla chiusura della finestra.
 */
final class ChiusuraFinestra extends WindowAdapter {

  private final ControllorePrincipaleUpdate controllore;

  ChiusuraFinestra(ControllorePrincipaleUpdate controllore) {
    this.controllore = controllore;
  }

  /**
   * Closing the window ends the whole process, but not while the update is still running:
   * close() then returns and the window stays open.
   */
  public void windowClosing(WindowEvent e) {
    controllore.close();
  }
}
