/*
 * Swing panel that shows the header of a declaration list and a row of buttons below it, in one of
 * three modes: creating a list for an obligated party, viewing an existing presentation with
 * buttons to open its details, or editing the header. Each mode method puts a PaneFrontespizio in
 * NORTH and a button panel in CENTER, and the buttons call back into ControllorePresentazione.
 * When a list is created, confermaCreazioneElenco validates the header and gets the presenting
 * party from getPresentatoreNonLock. It then takes a lock through DomainFacadeProxy, checks the
 * reference number, creates the presentation and releases the lock. The paneFrontespizio field is
 * set only by the mode methods, so requestFocus and refreshFrontespizio need one of those methods
 * to have run first.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.GUIPrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.Bottone;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class PanePresentazione extends JPanel {
  private JPanel paneDettagli;
  private ControllorePresentazione controllorePresentazione;
  private GUIPrincipale guiPrincipale;
  private AbstractPresentazione presentazione;
  private PaneFrontespizio paneFrontespizio;
  /**
   * Fetched once in the constructor and passed to every header pane this panel builds, whatever
   * the mode.
   */
  private Enumeration enumDelegati;
  
  public PanePresentazione( ControllorePresentazione controllorePresentazione,
                            GUIPrincipale guiPrincipale ) {
    this.controllorePresentazione = controllorePresentazione;
    this.guiPrincipale = guiPrincipale;
    enumDelegati = controllorePresentazione.getListaAnagraficaDelegati();
    this.setLayout( new BorderLayout() );
  }
  /**
   * Creation mode: the header is built from the given obligated party. F1 is bound on the wrapper
   * panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it opens the "NuovoElenco.index" help from
   * any focused field inside the header.
   */
  public void frontespizioNuovo( AnagraficaObbligato obbligato ) {
    JPanel paneFr = new JPanel( new FlowLayout() );
    paneFrontespizio = new PaneFrontespizio( obbligato, enumDelegati );
    paneFr.add( paneFrontespizio );
    this.add( paneFr, BorderLayout.NORTH );
    this.add( getButtonConferma(), BorderLayout.CENTER );
    paneFr.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
        put( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0), "NuovoElenco" );
    paneFr.getActionMap().put( "NuovoElenco", helpAction("NuovoElenco.index"));
  }
  /**
   * View mode: the button panel is kept in paneDettagli so that mostraDettagli can later replace
   * it with the section pane. Here F1 is bound on this panel itself, for the
   * "GestioneDettaglio.index" help.
   */
  public void frontespizioVisualizzazione( AbstractPresentazione presentazione ) {
    System.out.println("frontespizioVisualizzazione");
    this.presentazione = presentazione;
    paneDettagli = getButtonDettagli();
    this.add( getPaneFrontespizio(false), BorderLayout.NORTH );
    this.add( paneDettagli, BorderLayout.CENTER );
    this.getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
        put( KeyStroke.getKeyStroke( KeyEvent.VK_F1, 0), "GestioneDettaglio" );
    this.getActionMap().put( "GestioneDettaglio", helpAction("GestioneDettaglio.index"));
  }
  /**
   * Edit mode: the header is built editable and the OK button saves it; this mode binds no help
   * key.
   */
  public void frontespizioModifica( AbstractPresentazione presentazione ) {
    this.presentazione = presentazione;
    this.add( getPaneFrontespizio(true), BorderLayout.NORTH );
    this.add( getButtonConfermaModifica(), BorderLayout.CENTER );
  }
  /**
   * Sends focus to the header pane; before any mode method has run, paneFrontespizio is null and
   * this call throws NullPointerException.
   */
  public void requestFocus() {
    paneFrontespizio.requestFocus();
  }
  /**
   * Collects every missing-field message before reporting, so the user sees all problems in one
   * dialog rather than one at a time.
   */
  private void confermaCreazioneElenco() {
    String messaggio = "";    
    if ( paneFrontespizio.tipoVuoto() ) {
      messaggio += "Inserire Tipo Operazione.\n";
    }
    if ( paneFrontespizio.valorePeriodoVuoto() ) {
      messaggio += "Selezionare valore periodicita'.\n";
    }
    if ( paneFrontespizio.valoreElencoVuoto() ) {
      messaggio += "Selezionare il Contenuto dell'elenco.\n";
    }
    // Only an empty message, meaning all three checks passed, lets creation proceed; otherwise the
    // else branch shows the collected text.
    if ( messaggio.equals("") ) {
      Frontespizio fr = paneFrontespizio.getFrontespizio();
      // Obbligato o delegato NON LOCKATI ?
      Anagrafica presentatore = getPresentatoreNonLock();
      // A null result means the presenting party is in use or was deleted, and nothing is locked
      // yet, so returning here leaves nothing to release.
      if (presentatore == null) {
        // Impossibile creare elenco --> presentatore in uso o cancellato
        return;
      }
      
      String piva;
      String tipo;
      String numRif
        = StringUtility.fillZeri( 6, String.valueOf( fr.getNumRif() ) );
      // se è stato impostato un delegato si usa il suo codice fiscale
      // altrimenti la piva dell'obbligato
      if ( !fr.getPIvaDelegato().trim().equals("") ) {
        piva = fr.getPIvaDelegato();
        tipo = "delegato";
      } else {
        piva = fr.getPIva();
        tipo = "obbligato";
      }
      // Lock key made of the tax code, the party kind and the padded reference number, so the same
      // number under a delegate and under the obligated party gives different keys.
      String idRifString = piva + tipo + numRif;
      
      BlgGestioneLock blgGestioneLock = new BlgGestioneLock( ( ControllorePrincipale ) controllorePresentazione.getControllorePrincipale(),
          5, null, null, idRifString );
      // If the pre-lock checks fail, the method ends without locking and without a message of its
      // own.
      if( blgGestioneLock.eseguiControlliPreLock() ) {
        IntraWebLockResult iwbLockResult = (IntraWebLockResult) DomainFacadeProxy.executeMethod( "PanePresentazione.confermaCreazioneElenco()", "lock",
            new Class [] { LockEvent.class },
            new Object [] { blgGestioneLock.getEventLock() } );
        // Lock refused: the domain's error text is shown and no presentation is created.
        if(  ! iwbLockResult.getLockOK() ) {
          MsgView.error( iwbLockResult.getMessaggioErrore() );
        } else {
          // Asks the domain for the next free reference number of the presenting party, which is
          // compared with the number in the header.
          Integer intNrRif = (Integer) DomainFacadeProxy.executeMethod(
              "PanePresentazione.confermaCreazioneElenco()", "nextNumRiferimento",
              new Class [] { Anagrafica.class },
              new Object [] { presentatore }
          );
          // Mismatch: the current lock is released, the header switches to the automatic number,
          // and the whole method runs again with a new lock key. The return stops this call from
          // reaching the second unlock, which would release the old key twice.
          if ( intNrRif.intValue() != fr.getNumRif() ) {
            iwbLockResult = (IntraWebLockResult) DomainFacadeProxy.executeMethod(
                "ControllorePresentazione.chiudiPresentazione", "unLock", new Class [] { LockEvent.class }, new Object [] { blgGestioneLock.getEventLock() } );
            if( !iwbLockResult.getLockOK() ){
              MsgView.error( iwbLockResult.getMessaggioErrore() );
              return;
            }else{
              paneFrontespizio.setAutomaticNumRif();
              confermaCreazioneElenco();
              return;
            }
          } else {
            Integer intRifElenco = new Integer(fr.getNumRif());
            // Numbers agree: the domain reports whether this number is lower than the highest
            // already used for this tax code, which needs the user's confirmation.
            Boolean numMin = (Boolean) DomainFacadeProxy.executeMethod( "PanePresentazione.getButtonConferma()", 
                "numRifMinore", new Class [] { String.class, Integer.class }, 
                new Object [] { piva, intRifElenco } );
            if( numMin.booleanValue() ){
              Object[] options = { "Si", "No" };
              String message = "Attenzione si sta creando un elenco con numero riferimento\n" +
              "minore del massimo finora utilizzato. Continuare ?";
              
              int scelta = JOptionPane.showOptionDialog(
                  ControllorePrincipale.getGuiPrincipale(), message, "Numero riferimento minore",
                  JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, null );
              // The dialog returns the index into options, so 0 is "Si". "No" returns 1 and
              // closing the window returns -1, and both clear the panel through pulisci instead of
              // creating.
              if( scelta == 0 ){
                controllorePresentazione.creaPresentazione( paneFrontespizio.getFrontespizio() );
              }else {
                controllorePresentazione.pulisci();
              }
            }else{
              controllorePresentazione.creaPresentazione(paneFrontespizio.getFrontespizio());
            }
          }
          // Releases the lock on every path that got it and did not recurse, whether the list was
          // created or the user declined.
          iwbLockResult = (IntraWebLockResult) DomainFacadeProxy.executeMethod(
              "ControllorePresentazione.chiudiPresentazione", "unLock", new Class [] { LockEvent.class }, new Object [] { blgGestioneLock.getEventLock() } );
          if( !iwbLockResult.getLockOK() ){
            MsgView.error( iwbLockResult.getMessaggioErrore() );
            return;
          }
        }
      }
    } else {
      MsgView.error( messaggio );
    }
  }
  
  /**
   * Returns the delegate when the header names one, otherwise the obligated party. It returns
   * null, which stops creation, when either of them is reported in use or cannot be found.
   * campoLungo records the choice: 0 means delegate and 1 means obligated party.
   */
  private Anagrafica getPresentatoreNonLock() {
    /*
     * Gestisce in un unico metodo i due casi
     * delegato e obbligato.
     */
    int campoLungo = 1;
    String pIvaObbligato = null;
    String pIvaDelegato = null;
    AnagraficaDelegato delegato = null;
    
    Frontespizio fr = paneFrontespizio.getFrontespizio();
    if ( !fr.getPIvaDelegato().trim().equals("") ) {
      campoLungo = 0;
      pIvaDelegato = fr.getPIvaDelegato();
     
      //Verifica che il delegato & C non stiano venendo modificati
      BlgGestioneLock gestioneLock = 
          new BlgGestioneLock((ControllorePrincipale) controllorePresentazione.getControllorePrincipale(),
                               5, null, pIvaDelegato, null);
      // A delegate in use stops creation here, without the lookup below.
      if( gestioneLock.isDelegatoInUso(pIvaDelegato)){
        return null;
      }
      
      // A null lookup is read as the delegate having been deleted from another workstation, as the
      // message says.
      delegato = ((ControllorePrincipale) controllorePresentazione.getControllorePrincipale())
        .getControlloreAnagrafica().getDelegato( pIvaDelegato );
      if ( delegato == null ) {
        MsgView.error(
          "ATTENZIONE: e' probabile che il delegato\n" +
          "impostato sia stato cancellato da un'altra\n" +
          "postazione. Impossibile procedere.");
        return null;
      }
    } else { // else1
      campoLungo = 1;
      pIvaObbligato = fr.getPIva();
      
      //Verifica che l'obbligato & C non stiano venendo modificati
      BlgGestioneLock gestioneLock = 
          new BlgGestioneLock((ControllorePrincipale) controllorePresentazione.getControllorePrincipale(),
                               5, pIvaObbligato, null, null);
      if( gestioneLock.isObbligatoInUso(pIvaObbligato)){
        return null;
      }
    } // end else1
    // The obligated party is looked up in both branches, so a deleted obligated party blocks
    // creation even when a delegate presents the list.
    AnagraficaObbligato obbligato =
      ((ControllorePrincipale) controllorePresentazione.getControllorePrincipale())
        .getControlloreAnagrafica().getObbligato(fr.getPIva());
    if ( obbligato == null ) {
      MsgView.error(
          "ATTENZIONE: e' probabile che l'obbligato\n" +
          "impostato sia stato cancellato da un'altra\n" +
          "postazione. Impossibile procedere.");
      return null;
    }
    Anagrafica presentatore = (campoLungo == 0)
        ? delegato
        : obbligato;
    return presentatore;
  }
  public void refreshFrontespizio() {
    paneFrontespizio.setElementi();
  }
  /**
   * Each call replaces paneFrontespizio with a new pane built from the current presentation, so
   * later calls such as refreshFrontespizio act on the newest header.
   */
  private JPanel getPaneFrontespizio( boolean editabile ) {
    JPanel jp = new JPanel( new FlowLayout() );
    paneFrontespizio =
        new PaneFrontespizio( presentazione.getFrontespizio(),
                              editabile,
                              false,
                              presentazione.getNumRiferimento(),
                              enumDelegati );
    jp.add( paneFrontespizio );
    return jp;
  }
  /**
   * Swaps the CENTER component; the callers call guiPrincipale.visualizza afterwards, which this
   * method does not do itself.
   */
  protected void mostraDettagli( JPanel paneDettagli ) {
    this.remove( this.paneDettagli ); // rimuovo pannello precedente
    this.paneDettagli = paneDettagli;
    this.add( this.paneDettagli, BorderLayout.CENTER );
  }
  /**
   * Both buttons use an onLaunching flag that ignores a new invocation while the handler is still
   * running, and reset it on every return path.
   */
  private JPanel getButtonDettagli() {
    JPanel jp = new JPanel( new FlowLayout() );
    Bottone modificaDettagli =
        new Bottone( "Modifica Dettagli",
                     new AbstractAction( "Modifica Dettagli" ) {
      private boolean onLaunching = false;
      public void actionPerformed( ActionEvent evt ) {
        if(!onLaunching){
          onLaunching = true;
          // When no list is open, the active obligated party's record is opened instead of the
          // details.
          if (!((ControllorePrincipale) controllorePresentazione.getControllorePrincipale()).isElencoPresente()) {
            ControllorePrincipale cPrinc = (ControllorePrincipale) controllorePresentazione.getControllorePrincipale();
            String pIvaObbligato =  cPrinc.getObbligatoAttivo().getPIva();
    
            // nessun elenco presente: apro l'obbligato attivo
            cPrinc.getControlloreAnagrafica().apriObbligato(pIvaObbligato);
            onLaunching = false;
            return;

          } else if ( ( (ControllorePrincipale) controllorePresentazione.
                       getControllorePrincipale()).isElencoBloccato(6) ){
            onLaunching = false;
            return;
          }

          // Wait cursor while the section pane is built. PaneSezioni gets true here and false from
          // the view button, which is the only difference between the two actions.
          setCursor( Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR ) );
          PaneSezioni paneSezioni =
              new PaneSezioni( presentazione, true, controllorePresentazione );
          mostraDettagli( paneSezioni );
          guiPrincipale.visualizza();
          paneSezioni.requestFocus();
          setCursor( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR ) );
          onLaunching = false;
        }
      }
    } );
    // Viewer users get a disabled button. The non-modifiable check below only ever disables, so it
    // wins over this setting whatever the user type.
    int tipoUtente = ((ControllorePrincipale) controllorePresentazione.getControllorePrincipale())
      .getConfigAvvio().getTipoUtente();
    if (tipoUtente == Costanti.TYPE_VIEWER_USER ) {
            modificaDettagli.setEnabled( false );
    } else
            modificaDettagli.setEnabled( true );
    jp.add(modificaDettagli);
    if ( ! presentazione.isModificabile() ) {
      modificaDettagli.setEnabled( false );
    }
    // Same flow as the modify button, but without the blocked-list check and with PaneSezioni
    // built with false.
    Bottone visualizza =
        new Bottone( "Visualizza Dettagli",
                     new AbstractAction( "Visualizza Dettagli" ) {
      private boolean onLaunching = false;
      public void actionPerformed( ActionEvent evt ) {
        if(!onLaunching){
          onLaunching = true;
          if (!((ControllorePrincipale) controllorePresentazione.
          getControllorePrincipale()).isElencoPresente()) {
            ControllorePrincipale cPrinc = (ControllorePrincipale) controllorePresentazione.
                getControllorePrincipale();
            String pIvaObbligato =  cPrinc.getObbligatoAttivo().getPIva();

            cPrinc.getControlloreAnagrafica().
                apriObbligato(pIvaObbligato);
            onLaunching = false;
            return;
          }
          setCursor( Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR ) );
          PaneSezioni paneSezioni = new PaneSezioni(presentazione, false, controllorePresentazione);
          mostraDettagli( paneSezioni );
          guiPrincipale.visualizza();
          paneSezioni.requestFocus();
          setCursor( Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR ) );
          onLaunching = false;
        }
      }
    } );
    jp.add(visualizza);
    return jp;
  }
  /**
   * Creation buttons. The flag guards confermaCreazioneElenco, which may show dialogs and recurse,
   * against re-entry from the same button.
   */
  private JPanel getButtonConferma() {
    JPanel jp = new JPanel( new FlowLayout() );
    jp.add( new Bottone( "Conferma", new AbstractAction("Conferma") {


      private boolean onLaunching = false;

      public void actionPerformed( ActionEvent evt ) {
        if(!onLaunching){
          onLaunching = true;
          confermaCreazioneElenco();
          onLaunching = false;
        }
      }
    } ) );
    Bottone annulla = new Bottone( "Annulla", new AnnullaListener() );
    jp.add( annulla );
    annulla.setTraversable(false);
    return jp;
  }
  /**
   * OK pushes the edited header through setModifiche directly, with no validation, lock or flag
   * check like those in creation.
   */
  private JPanel getButtonConfermaModifica() {
    JPanel jp = new JPanel( new FlowLayout() );
    jp.add( new Bottone( "OK", new AbstractAction("OK") {
      private boolean onLaunching = false;
      public void actionPerformed( ActionEvent evt ) {
        paneFrontespizio.setModifiche();
      }
    } ) );
    jp.add( new Bottone( "Annulla", new AnnullaListener() ) );
    return jp;
  }
  /**
   * Shared by the creation and edit panels: cancelling clears the presentation through the
   * controller.
   */
  protected class AnnullaListener implements ActionListener {
    public void actionPerformed( ActionEvent evt ) {
      controllorePresentazione.pulisci();
    }
  }
  
  /**
   * Builds the F1 action; the final parameter is captured so each binding opens its own help topic
   * through viewHelp.
   */
  private Action helpAction( final String command ){
    return new AbstractAction(){
      
      private boolean onLaunching = false;    
     
      public void actionPerformed( ActionEvent evt ) {
        controllorePresentazione.viewHelp(command);

      }
     
    };
    
  };
  
  
}
