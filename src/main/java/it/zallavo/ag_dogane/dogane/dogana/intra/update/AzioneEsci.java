/*
 * Swing action for the Esci button: firing it calls the controller's close(), which does nothing
 * while the update runs and otherwise ends the process.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Azione del bottone Esci.
 */
final class AzioneEsci extends AbstractAction {

  private final ControllorePrincipaleUpdate controllore;

  AzioneEsci(ControllorePrincipaleUpdate controllore, String nome) {
    super(nome);
    this.controllore = controllore;
  }

  public void actionPerformed(ActionEvent e) {
    controllore.close();
  }
}
