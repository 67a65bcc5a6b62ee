/*
 * Opens the three user-management dialogs on request, passing each one the main controller
 * received at construction. Every method builds a fresh pane and shows it only when the pane's
 * isFlagVisible reports true. Otherwise it reports an error through MsgView. The user-change and
 * password dialogs first check whether any user is defined.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti.PaneCambioPassword;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti.PaneCambioUtente;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti.PaneGestioneUtenti;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

/**
 * CONTROLLER GESTIONE UTENTI 
 */
public class ControlloreGestoreUtenti extends ControlloreHelp implements
  IControlloreGestoreUtenti {

  /**
   * Set once by the constructor and passed to each pane created below.
   */
  private IControllorePrincipale controllorePrincipale = null;

  /**
   * Costruttore
   */
  public ControlloreGestoreUtenti(IControllorePrincipale controllorePrincipale) {
    this.controllorePrincipale = controllorePrincipale;
    }


  /** 
   * apre una finestra per la gestione degli utenti.
   * */
  public void visualizzaPaneGestioneUtenti() {
      PaneGestioneUtenti paneGestoneUtenti = 
          new PaneGestioneUtenti(controllorePrincipale);
      // The pane is already built here; when its flag is false it is never shown, and the user
      // gets an error dialog instead.
      if (paneGestoneUtenti.isFlagVisible()) {
          paneGestoneUtenti.setVisible(true);
      }
      else {
          MsgView.error("Errore nella visualizzazione del pannello\n" +
                  "per la gestione degli utenti");
      }
  }

  /**
   * Fa vedere la dialog per cambiare l'utente corrente.
   */
  public void cambiaUtente() {
    PaneCambioUtente cu = new PaneCambioUtente(controllorePrincipale);
    // Checked before the visibility flag, so with no users defined only the warning appears and
    // the method returns without showing or reporting on the pane.
    if (cu.isNessunUtenteDefinito()) {
      MsgView.warning("Nessun utente definito !");
      return;
    }
    if (cu.isFlagVisible()) {
      cu.setVisible(true);
    }
    else {
      MsgView.error("Errore nella visualizzazione del pannello\n" +
      "per il cambio utente");
    }
   }

  /**
   * Fa vedere la dialog per cambiare la password dell'utente corrente.
   */
  public void cambiaPassword () {
    PaneCambioPassword pcp = new PaneCambioPassword(controllorePrincipale);
    // Same order as cambiaUtente: the missing-user warning takes precedence over the visibility
    // check.
    if (pcp.isNessunUtenteDefinito()) {
      MsgView.warning("Nessun utente definito !");
      return;
    }
    if (pcp.isFlagVisible()) {
      pcp.setVisible(true);
    }
    else {
      MsgView.error("Errore nella visualizzazione del pannello\n" +
      "per il cambio della password");
    }
  }


}
