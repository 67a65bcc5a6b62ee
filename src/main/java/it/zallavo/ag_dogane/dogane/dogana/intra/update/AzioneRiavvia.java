/*
 * Swing action for the Riavvia button: firing it calls the controller's riavvio(), which disposes
 * the window, starts Intraweb again and ends this process.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Azione del bottone Riavvia.
 */
final class AzioneRiavvia extends AbstractAction {

  private final ControllorePrincipaleUpdate controllore;

  AzioneRiavvia(ControllorePrincipaleUpdate controllore, String nome) {
    super(nome);
    this.controllore = controllore;
  }

  public void actionPerformed(ActionEvent e) {
    controllore.riavvio();
  }
}
