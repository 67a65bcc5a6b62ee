/*
 * Dialog for editing the frontespizio of a presentazione, built from a PaneFrontespizio and an
 * Ok/Annulla button pane. The constructor stores the presentazione, the selectable delegates and
 * the controller, then calls init, which lays out, centres and shows the dialog. Ok checks first:
 * with a delegate VAT number it rejects a delegate that is in use or no longer found. Without one,
 * it rejects an obbligato, looked up by the frontespizio's VAT number, that is locked for deletion
 * or no longer found. Only when these checks pass does it apply the pane's changes, pass the
 * presentazione to updateFrontespizio and close; Annulla just closes.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *
 *Finestra di modifica Frontespizio
 *
 *
 */
public class PaneModificaFrontespizio extends HelpDialog {

  /**
   * Pane frontespizio
   */
  private PaneFrontespizio paneFrontespizio;
  /**
   * Presentazione
   */
  private AbstractPresentazione presentazione;
  /**
   * Delegati selezionabili
   */ 
  private Enumeration enumDelegati;
	/**
	 * Oggetto di tipo <code>IControllorePrincipale</code>.
	 */
	private IControllorePrincipale controllorePrincipale;
  /**
   * Old num riferimento
   */
  private String oldNumRif;
  
  private String valoreInizialePIVADelegato = null;
  
  /**
	 * Costruttore.
	 * 
   * @param controllorePrincipale
   *          Componente cardine del sistema.
	 * @param presentazione
	 * 					Presentazione
	 * @param owner
	 * 					frame parent
   * @param enumDelegati
   *          Delegati selezionabili
	 */
	public PaneModificaFrontespizio(IControllorePrincipale controllorePrincipale, AbstractPresentazione presentazione, JFrame owner, Enumeration enumDelegati) {
		super(controllorePrincipale, "ModificaFrontespizio.index","Modifica Frontespizio", owner, true);
		this.presentazione = presentazione;
    this.enumDelegati = enumDelegati;
    this.controllorePrincipale = controllorePrincipale;
    this.oldNumRif = presentazione.getNumRiferimento();
		// init builds and shows the dialog, so every field it reads has to be assigned before this
		// call.
		init();
	}
  
  private void init() {
    JPanel paneDlg = new JPanel(new BorderLayout());
    paneFrontespizio = new PaneFrontespizio(presentazione.getFrontespizio() , true, false, presentazione.getNumRiferimento(), this.enumDelegati);
    valoreInizialePIVADelegato = presentazione.getFrontespizio().getPIvaDelegato().trim();
    PaneDueBottoni paneDueBottoni = new PaneDueBottoni(
                                            "Ok",
                                             "Annulla",
                                             actionOk(),
                                             actionAnnulla(),
                                             Resources.OK_KEY,
                                             Resources.ESCI_KEY); 
    paneDueBottoni.setNextFocusableSx(paneFrontespizio);
    paneDlg.add(paneFrontespizio, BorderLayout.NORTH);
    paneDlg.add(paneDueBottoni);
    getContentPane().add(paneDlg);
    // pack right after resets the size to the layout's preferred size, so the 520x350 size does
    // not remain in effect.
    setSize(520,350) ;
    pack();
    MetodiUtili.centerWindow(this);
    setVisible(true);
  }
  /**
   * Finestra di modifica Frontespizio
   * 
   * @return action OK
   */
  
  
  private Action actionOk() { 
    return new AbstractAction(){
      // Guards against the handler running again while a previous click is still being processed.
      // Every early return clears it, so the user can correct the data and press Ok again.
      private boolean onLaunching = false;
      public void actionPerformed(ActionEvent e){
        if (!onLaunching){
          onLaunching = true;
          //Controllo lock per delegato
          String pIvaDelegato = (paneFrontespizio.getFrontespizio().getPIvaDelegato() != null ? paneFrontespizio.getFrontespizio().getPIvaDelegato().trim() : "");
          if (!pIvaDelegato.equals("")){
            BlgGestioneLock facadeBL2 = new BlgGestioneLock((ControllorePrincipale)controllorePrincipale, 3, null, pIvaDelegato, null);         
            // When the delegate is in use the handler returns without saving, and the dialog stays
            // open.
            if (facadeBL2.isDelegatoInUso(pIvaDelegato)){
              onLaunching = false;
              return;
            }
            
            // Reloads the delegate from the registry to detect one removed since the dialog
            // opened.
            Object delegato = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getDelegato(pIvaDelegato);
            if (delegato == null) {
              MsgView.error("ATTENZIONE: e' probabile che il delegato\nimpostato sia stato cancellato da un'altra\npostazione. Impossibile procedere.");
              onLaunching = false;
              return;
            }

          }else{
            //Controllo eseguito quando viene selezionato obbligato DIRETTO: controllo 
            //lock per l'obbligato a cui appartiene il frontespizio
            String codiceFiscale = (paneFrontespizio.getFrontespizio().getPIva() != null ? paneFrontespizio.getFrontespizio().getPIva().trim() : "");

            //Controllo se l'obbligato a cui appartiene il frontespizio e' lockato perche'
            //un altro utente sta eseguendo una cancellazione massiva (cancellazione obbligato)
            BlgGestioneLock facadeBL = new BlgGestioneLock((ControllorePrincipale)controllorePrincipale, 2, codiceFiscale, null, null);         
            if (facadeBL.isObbligatoInLockCancellazione(codiceFiscale)){
              onLaunching = false;
              return;
            }

            // As with the delegate, a null result means the obbligato is no longer in the
            // registry, so saving is refused.
            Object obbligato = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getObbligato(codiceFiscale);
            if (obbligato == null) {
              MsgView.error("ATTENZIONE: e' probabile che l'obbligato\nimpostato sia stato cancellato da un'altra\npostazione. Impossibile procedere.");
              onLaunching = false;
              return;
            }
          }
          
          // Runs only after the checks pass, so a rejected click leaves the presentazione
          // untouched; updateFrontespizio then receives the whole presentazione.
          paneFrontespizio.setModifiche();
          controllorePrincipale.updateFrontespizio(presentazione);
          dispose();
          // Cleared after dispose, so the same action would accept a new click if the dialog were
          // shown again.
          onLaunching = false;
        }
    }};
  }
  /**
   * Finestra di modifica frontespizio
   * 
   * @return action Annulla
   */
  private Action actionAnnulla() {
    return new AbstractAction(){
      private boolean onLaunching = false;
      // Closes without calling setModifiche, so edits made in the pane are not applied to the
      // presentazione.
      public void actionPerformed(ActionEvent e){
        if (!onLaunching){
          onLaunching = true;
          dispose();
          onLaunching = false;
        }
    }};
  }
  
  /**
   * Chiude la finestra.
   */
  protected class AnnullaListener implements ActionListener {
      /**
       * Closes the dialog without applying any edits, the same result as the Annulla action.
       */
      public void actionPerformed(ActionEvent ae) {
          dispose();
      }
  }
}
