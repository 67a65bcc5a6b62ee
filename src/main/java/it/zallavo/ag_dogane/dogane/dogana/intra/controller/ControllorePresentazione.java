/*
 * Controller for one open intra presentation (elenco). It opens and closes the current
 * AbstractPresentazione, passes detail inserts, edits, copies, deletions and file imports to its
 * sections, and keeps the frontespizio error flag and the main tree in step. Work on shared data
 * (import, printing, import-format editing) follows one pattern: BlgGestioneLock pre-checks, a
 * "lock" call through DomainFacadeProxy, the work itself, then an "unLock" call. Export writes
 * scambi.cee with Tracciato from approved lists chosen in dialogs and then marks those lists
 * inviato. Copy and delete need setDettaglioDaCopiare and setDettagliDaCancellare to be called
 * before incolla and cancella.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import com.lowagie.text.DocumentException;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller.ControlloreCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CtrlMensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerDettagliImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.FileSplitter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.Tracciato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.PrintingPane;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaCompleta;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.PanePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.ChooserDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.ChooserDialogFormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileFilterExtension;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FiltroNome;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.NotEditableFileNameFileChooser;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneFormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PanePreparaInvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PanePresentatore;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RadioSelectorDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.SelectorChooserDialogFormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.SelectorViewDialogFormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.pdf.itext.PrintPdfIText;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.FileProperty;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Besides the IControllorePresentazione contract, it observes the nomenclature and service-code
 * controllers through update. It also passes each selection on to its own observers through the
 * inherited setChanged and notifyObservers.
 */
public class ControllorePresentazione extends ControlloreHelp implements IControllorePresentazione,Observer{
	
	/**
	 * Most methods cast this to ControllorePrincipale, so those paths need that concrete class
	 * behind the interface or they throw ClassCastException.
	 */
	private IControllorePrincipale controllorePrincipale;
	
	// Ojbect for control data
	private CtrlMensile ctrlMensile;
	
	// Other internal components
	private Vector daCopiare;
	/**
	 * Set by setDettagliDaCancellare and read by cancella, which passes its elements to
	 * Sezione.cancella. It stays null until the setter runs. The copy vector above works the same
	 * way for incolla.
	 */
	private Vector daCancellare;
	private String nomenclaturaSelezionata = "";
	// Graphic components
	private PanePresentazione panePresentazione; 
	
	// Internal model
	private Periodicita periodicitaMensile;
	/**
	 * The presentation currently open. chiudiPresentazione and importDettagli test it for null;
	 * the other editing methods use it directly, so it must be set before they run.
	 */
	private AbstractPresentazione presentazione;
	
	/**
	 * Guard flags that register this object as observer of each selection controller once, however
	 * many times the matching attivaSelezione method runs.
	 */
	private boolean observerNomenclaturaAggiunto = false;
	private boolean observerCodiciServiziAggiunto = false;
/**
 * Costruttore di default
**/
public ControllorePresentazione(IControllorePrincipale controllorePrincipale) {
	super();
	this.controllorePrincipale = controllorePrincipale;
	// The pane stays null until frontespizio or frontespizioNuovo builds one, so methods that
	// refresh the pane must not run before either of them.
	this.panePresentazione = null;
}
/** 
 * Questo metodo annulla la presentazione corrente.
**/
public void annullaPresentazione() 
{
	// Only drops the reference. No unlock and no chiudiElenco run here, unlike
	// chiudiPresentazione.
	this.presentazione=null;
}
/**
 * Questo metodo apre la finestra per la compilazione della form di preparazione
 * per l'invio dell'elenco selezionato.
 **/
public boolean apriFormPreparaInvio(Anagrafica presentatore, File fileTracciato, boolean isUserDogane) {
	
	// The panel gets the main controller, main window, presenter, trace file and user kind. Its
	// isOperationExecuted result is returned, and through preparaInvio it decides whether
	// inviaPresentazione marks the lists inviato.
	PanePreparaInvio panePI = new PanePreparaInvio(this.controllorePrincipale, ControllorePrincipale.getGuiPrincipale(), presentatore, fileTracciato,isUserDogane);
	return panePI.isOperationExecuted();
	
}

/**
 * Attiva la selezione della nomenclatura, registrandosi una sola volta
 * come observer del controllore della nomenclatura.
 */
public void attivaSelezioneNomenclatura(int anno) {
	// Registration comes before the activation call, so a selection made during it already reaches
	// update.
	if (!observerNomenclaturaAggiunto){
		ControlloreNomenclatura.getInstance().addObserver(this);
		observerNomenclaturaAggiunto = true;
	}
	// Activation runs on every call and passes the presentation year through.
	ControlloreNomenclatura.getInstance().attivaSelezioneNomenclatura(anno);
}
	/**
	 * Attiva la selezione dei codici servizi, registrandosi una sola volta
	 * come observer del controllore dei codici servizi.
	 */	
public void attivaSelezioneCodiciServizi(int anno) {
	// Same once-only registration as for the nomenclature. Selections from this controller also
	// arrive in update.
	if (!observerCodiciServiziAggiunto){
		ControlloreCodiciServizi.getInstance().addObserver(this);
		observerCodiciServiziAggiunto = true;
	}
	ControlloreCodiciServizi.getInstance().attivaSelezioneCodiceServizio(anno);
	}
/** 
 * cancella - Delete the selected records from the selected section. 
**/
public void cancella(Sezione sezione) 
{
	// Needs setDettagliDaCancellare to have run first. With a null vector this line throws
	// NullPointerException before any refresh happens.
	sezione.cancella(this.daCancellare.elements());
	this.panePresentazione.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	// Only a frontespizio already marked errato is recounted. After the deletion the remaining
	// error count may reach zero, and controllaFrontespizio then sets it corretto.
	if (sezione.getFrontespizio().isErrato()) controllaFrontespizio(sezione);		
	panePresentazione.refreshFrontespizio();
	this.controllorePrincipale.updateAlbero();
}
/**
 * changeDettaglio.
**/
public boolean changeDettaglio(IDettaglio dettaglio) 
{

	// Returns whether the presentation accepted the change. The re-validation, the stored error
	// flag and the frontespizio recount below run in either case.
	boolean modificato=false;

	((Dettaglio) dettaglio).completo();
	
	// presentazione.changeDettaglio decides whether anything changed. Only then is the detail
	// opened for editing and are pane and tree refreshed a first time.
	if (this.presentazione.changeDettaglio(dettaglio))
	{
		modificato=true;
		((Dettaglio) dettaglio).apriInModifica();
		panePresentazione.refreshFrontespizio();
		this.controllorePrincipale.updateAlbero();
	}

	((Dettaglio) dettaglio).resetStatoErrore();
	// Section 3 details take their year from the frontespizio's presentation year before the
	// second completo, so the recomputed state uses the current year.
	if (dettaglio.getTipo().getSezione() instanceof Sezione3)
	{
		((Dettaglio) dettaglio).setAnnoPresentazione(Integer.toString(dettaglio.getTipo().getSezione().getFrontespizio().getAnnoPresentazione()));
	}
	((Dettaglio) dettaglio).completo();
	// A wrong statistical-value rate is added as an ErrLogico after completo, so it is part of the
	// error state before setErrato runs.
	if (((Dettaglio) dettaglio).isTassoErrato())
	{
		((Dettaglio) dettaglio).getStatoErrore().addErrore(new ErrLogico("Errore nella formula del valore statistico"));
	}

	((Dettaglio) dettaglio).chiudiModifica();
	
	((Dettaglio) dettaglio).setErrato();
	// The section-3-or-4 flag goes to the domain update together with the frontespizio and detail
	// DB ids and the detail's error state.
	boolean inSezione3o4 = ((dettaglio.getTipo().getSezione() instanceof Sezione3) || (dettaglio.getTipo().getSezione() instanceof Sezione4));
	boolean errato = ((Dettaglio) dettaglio).isErrato();
	
	// Stored before controllaFrontespizio, so the error count that method asks for can include
	// this detail's new state.
	this.updateFlagDettaglioErrato(dettaglio.getTipo().getSezione().getFrontespizio().getDBID(), ((Dettaglio) dettaglio).getDBID(), inSezione3o4, errato);
	
	controllaFrontespizio(dettaglio.getTipo().getSezione());
	panePresentazione.refreshFrontespizio();
	this.controllorePrincipale.updateAlbero();
	
	return modificato;
}
/**
 * Chiude la presentazione corrente e rilascia l'elenco.
 */
public void chiudiPresentazione() 
{
	//Shared Resource
	((ControllorePrincipale)controllorePrincipale).unlockElenco();
	
	// Also called when nothing is open. The unlock above runs regardless; only chiudiElenco needs
	// a presentation.
	if (presentazione != null){
		presentazione.chiudiElenco();
	}
	/* Se sto chiudendo l'aprendo un nuovo elenco, spengo automaticamente la selezione della nomenclatura */
	ControlloreNomenclatura.getInstance().setSelezioneNomenclaturaAttiva(false);
	
}

/**
 * Asks the domain for the number of erroneous details of the frontespizio, identified by its DB id
 * as an Integer. A count above zero sets errato, otherwise corretto: for example 2 gives errato
 * and 0 gives corretto. The domain call must return a Long, or the cast fails.
 */
private void controllaFrontespizio(Sezione sezione)
{
	/* Controllo se ci sono ancora dettagli errati */
	if(((Long)DomainFacadeProxy.executeMethod("Sezione.contaDettagliErrati",
			"contaDettagliErrati",new Class[]{classInteger == null ? classInteger = classForName("java.lang.Integer") : classInteger},
			new Object[]{new Integer(sezione.getFrontespizio().getDBID())})).intValue() > 0)
	{
		sezione.getFrontespizio().setErrato();
	}
	else
	{
		sezione.getFrontespizio().setCorretto();
	}
	
}

/**
 * Sends the values as Integer, Integer, Boolean, Boolean to Sezione.updateFlagDettaglioErrato. The
 * type array is built from the lazily cached Class fields, and its order must match the argument
 * array one for one.
 */
private void updateFlagDettaglioErrato(int idFrontespizio, int idDettaglio, boolean sezione3o4, boolean errato)
{
	DomainFacadeProxy.executeMethod("Sezione.updateFlagDettaglioErrato",
			"updateFlagDettaglioErrato",new Class[]{classInteger == null ? classInteger = classForName("java.lang.Integer") : classInteger,
													classInteger == null ? classInteger = classForName("java.lang.Integer") : classInteger,
													classBoolean == null ? classBoolean = classForName("java.lang.Boolean") : classBoolean,
													classBoolean == null ? classBoolean = classForName("java.lang.Boolean") : classBoolean},
			new Object[]{new Integer(idFrontespizio),
						 new Integer(idDettaglio),
						 new Boolean(sezione3o4),
						 new Boolean(errato)});
}

/**
 * controlliDatiStatistici.
**/
public boolean controlliDatiStatistici( Dettaglio dettaglio) 
{	
	boolean esito=true;
	// Controllo dei dati inseriti
	String messaggio="";
	// A new CtrlMensile is built from the current frontespizio on every call, so presentazione
	// must be set. The field keeps only the latest instance.
	ctrlMensile = new CtrlMensile(presentazione.getFrontespizio());
	ctrlMensile.controlla(dettaglio);
	dettaglio.visualizzato = true;
	if(messaggio !=null && messaggio !="")
		MsgView.error(messaggio);
	return esito;
}

/**
 * This method calls the chief controller creator method and,
 * if everything has been threading properly, sets the current presentation
 * and creates a panePresentazione for displaying and editing operations.
**/
public void creaPresentazione(Frontespizio frontespizio) 
{			
	// A null result from the main controller means no presentation was created. pulisci then
	// clears through the main controller, and no pane is opened.
	presentazione = controllorePrincipale.creaPresentazione(frontespizio);
	if(presentazione != null)
		this.frontespizio(presentazione);
	else
		pulisci();
}
public void frontespizio(AbstractPresentazione presentazione)
{
	System.out.println("frontespizio: Carica il frontespizio di una presentazione.");
	
	ControllorePrincipale controllo = (ControllorePrincipale)this.getControllorePrincipale();
	((ControllorePrincipale)this.getControllorePrincipale()).getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	
	/* Chiudo la presentazione precedente se c'e' */
	this.chiudiPresentazione();
				
	// Reassigned only after chiudiPresentazione, which unlocks and closes through the value this
	// field held at that moment.
	this.presentazione = presentazione;
	// A new pane is built on every load and shows the presentation in view mode.
	this.panePresentazione = new PanePresentazione(this,((ControllorePrincipale)this.getControllorePrincipale()).getGuiPrincipale());
	this.panePresentazione.frontespizioVisualizzazione(presentazione);
	
	/* client - server */
	BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();
	// In a client-server installation with getStatoElenco true, the pane is not added to the main
	// window; the form of the list's obbligato is reopened instead. Otherwise the pane is added
	// directly. Both branches restore the default cursor that was set to wait above.
	if((configurazioneClient.getTipoInstallazione()).equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER) 
				&& ((ControllorePrincipale)this.getControllorePrincipale()).getStatoElenco())
	{
		/* Recupero il PI dell'obbligato associato alla presentazione */
		String pIvaObbligatoPresentazione = ((ControllorePrincipale)this.getControllorePrincipale()).getObbligatoAttivo().getPIva();
		/* Apre il form di aggiornamento dell'obbligato della presentazione (per condividere l'obbligato aperto sulla presentazione) */
		((ControllorePrincipale)this.getControllorePrincipale()).getControlloreAnagrafica().apriObbligato(pIvaObbligatoPresentazione);
		
		/* Imposto il cursore "default" */
		((ControllorePrincipale)this.getControllorePrincipale()).getGuiPrincipale().setCursor(Cursor.getDefaultCursor());
	}
	else
	{
		ControllorePrincipale.getGuiPrincipale().addPresentazione(panePresentazione);
		
		/* Imposto il cursore "default" */
		((ControllorePrincipale)this.getControllorePrincipale()).getGuiPrincipale().setCursor(Cursor.getDefaultCursor());
	}
}

/** 
 * This method calls the chief controller for getting the active
 * importer and, if it exists, sets the frontespizio window mode 
**/
public void frontespizioNuovo() 
{
	// The pane is built before the checks. If the obbligato check fails, it is never added to the
	// main window.
	panePresentazione = new PanePresentazione(this,((ControllorePrincipale)controllorePrincipale).getGuiPrincipale());
	AnagraficaObbligato obbligatoAttivo = controllorePrincipale.getObbligatoAttivo();
	
	/* MultiClient - Obbligato CANCELLATO dalla lista anagrafica */
	AnagraficaObbligato obbligatoAtt = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getObbligato(obbligatoAttivo.getPIva());
	// getObbligato gives null when the active obbligato is no longer in the registry. The form is
	// then reset with apriObbligato(null), and no new frontespizio opens.
	if(obbligatoAtt == null)
	{
		MsgView.error("ATTENZIONE: e' probabile che l'obbligato\nimpostato sia stato cancellato da un'altra\npostazione. Impossibile procedere.");
		((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().apriObbligato(null);
		return;
	}
	
	/* MultiClient - Delegato CANCELLATO dalla lista anagrafica */
	AnagraficaDelegato delegato = obbligatoAttivo.getDelegato();
	if(delegato != null)
	{
		AnagraficaDelegato delegatoAtt = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getDelegato(delegato.getPIva());	
		if(delegatoAtt == null){
			// se il delegato della presentazione viene cancellato dalla lista anagrafica si elimina 
			// il riferimento che c'e' al delegato su obbligatoAttivo
			obbligatoAttivo.setDelegato(null);
		}
	}									
	
	panePresentazione.frontespizioNuovo(controllorePrincipale.getObbligatoAttivo());
	((ControllorePrincipale)controllorePrincipale).getGuiPrincipale().addPresentazione(panePresentazione);
}
/**
 * Writes the chosen presentations to a temporary scambi.cee in the working directory with
 * Tracciato, using the active obbligato's arrivi and spedizioni flags, then builds a FileSplitter
 * on it. Success needs both the write and the splitter construction; either failure shows an
 * error. The temporary file is deleted on every path before returning.
 */
private boolean generaScambiSuFloppy(Vector presentazioni, ConfigAvvio configAvvio)
{
	File tmpFile = new File("./scambi.cee");
	boolean checkArrivi = controllorePrincipale.getObbligatoAttivo().getCheckArrivi();
	boolean checkSpedizioni = controllorePrincipale.getObbligatoAttivo().getCheckSpedizioni();
	
	Tracciato tracciato = new Tracciato(checkArrivi,checkSpedizioni);
	boolean esito = false;
	
	if(tracciato.toFile(presentazioni,tmpFile,checkArrivi,checkSpedizioni)){
		// The remembered scambiCee path becomes the temporary file's parent, not the floppy drive:
		// for ./scambi.cee, getParent returns ".".
		configAvvio.setPath("scambiCee",tmpFile.getParent());
		try {
			// Only the constructor is called. An IOException from it counts as failure, and esito
			// stays false.
			FileSplitter splitter = new FileSplitter(tmpFile);
			MsgView.info("File generato correttamente");
			esito = true;
		} catch (IOException e) {
			MsgView.error("Problemi nella generazione del file");
		}
	}
	else{
		MsgView.error("Problemi nella generazione del file");
	}
	tmpFile.delete();
	return esito;
}
public IControllorePrincipale getControllorePrincipale() {
	return controllorePrincipale;
}
public Enumeration getListaAnagraficaDelegati() 
{
	// The domain method takes no parameters, so the type and argument arrays are both null. The
	// returned Vector is exposed as an Enumeration.
	return ((Vector)DomainFacadeProxy.executeMethod("ControllorePresentazione.getListaAnagraficaDelegati()","getListaAnagraficaDelegati",null,null)).elements();
}
/**
 * Restituisce la lista delle anagrafiche partner.
 */
public Vector getListaAnagraficaPartners(){
	return this.controllorePrincipale.getListaAnagraficaPartners();
}
public AbstractPresentazione getPresentazione() {
	return presentazione;
}
/**
 * importDettagli.
 */
public void importDettagli(ConfigAvvio configAvvio) 
{	
	// The import runs only with a presentation open. Without one a message is shown, and the
	// method still falls through to updateAlbero and pulisci at the end.
	if (this.presentazione != null)
	{
		//Un elenco non modificabile non puo' ricevere dettagli importati
		if (! this.presentazione.isModificabile())
		{
			MsgView.error("Un elenco Approvato o Inviato non puo' essere modificato,\na meno di una operazione di Rettifica.");
			return;		
		}
		//Shared Resource
		Object[] parametri = null;
		Class[] tipiObj = null;
		
		String pIVAObbligatoView = this.presentazione.getFrontespizio().getPIva();
		String pIVADelegatoView = this.presentazione.getFrontespizio().getPIvaDelegato(); 
		
		String numeroElenco = this.presentazione.getNumRiferimento() ;
		
		// The requester is the delegate when the frontespizio has a non-blank delegate VAT number,
		// otherwise the obbligato.
		String tipoRichiedente = (this.presentazione.getFrontespizio().getPIvaDelegato()!=null && !this.presentazione.getFrontespizio().getPIvaDelegato().trim().equals("") ?"delegato":"obbligato");
		StringBuffer tipoRichiedente_IdRichiedente = new StringBuffer();
		// The lock key is VAT number, then requester kind, then list number. For example,
		// obbligato 123 with no delegate and list 7 gives "123obbligato7".
		tipoRichiedente_IdRichiedente.append((this.presentazione.getFrontespizio().getPIvaDelegato()!=null && !this.presentazione.getFrontespizio().getPIvaDelegato().trim().equals("") )? this.presentazione.getFrontespizio().getPIvaDelegato().trim() : this.presentazione.getFrontespizio().getPIva().trim());
		tipoRichiedente_IdRichiedente.append(tipoRichiedente);
		tipoRichiedente_IdRichiedente.append(numeroElenco);
		
		// 29 is the lock code passed for this operation. printIText passes 28, and the
		// import-format editors pass 30 and 31, each with its own key arguments.
		BlgGestioneLock lockRisorsa = new BlgGestioneLock((ControllorePrincipale)this.getControllorePrincipale(),29,null,null,tipoRichiedente_IdRichiedente.toString());
		
		// If the pre-lock checks fail, this method does nothing further apart from updateAlbero
		// and pulisci at the end.
		if(lockRisorsa.eseguiControlliPreLock())
		{
			// Controllo che l'obbligato associato all'elenco NON sia stato rimosso
			AnagraficaObbligato obbligatoPresProva = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getObbligato(pIVAObbligatoView);
			// Each of the three existence checks below refreshes the registry view and returns
			// early, so updateAlbero and pulisci at the end are skipped.
			if(obbligatoPresProva == null){
				MsgView.error("ATTENZIONE: e' probabile che l'obbligato dell'elenco\nin cui desidera importare i dettagli da file sia stato\ncancellato da un'altra postazione. Impossibile procedere.");
				((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().aggiornaVista();
				return;
			}			
			
			// Controllo che l'eventuale delegato associato all'elenco NON sia stato rimosso
			if(tipoRichiedente.equalsIgnoreCase("delegato")){
				AnagraficaDelegato delegatoPresProva = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getDelegato(pIVADelegatoView);
				if(delegatoPresProva == null)
				{
					MsgView.error("ATTENZIONE: e' probabile che il delegato presentatore\ndell'elenco in cui desidera importare i dettagli da file\nsia stato cancellato da un'altra postazione.\nImpossibile procedere.");
					((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().aggiornaVista();
					return;
				}
			}	

			// Controllo che l'elenco NON sia stato rimosso
			if (! ((ControllorePrincipale)controllorePrincipale).isElencoPresente()){
				((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().aggiornaVista();
				return;
			}
			
			//Lock della risorsa condivisa
			tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
			parametri = new Object[]{lockRisorsa.getEventLock()};
			
			// The lock result is checked before any dialog. A refused lock shows its error message
			// and returns without an unlock.
			IntraWebLockResult intraWebLockResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.importDettagli()", "lock", tipiObj, parametri);
				
			if(intraWebLockResult.getLockOK())
			{					
		
				// Sections 1 to 4 are offered in that order in a radio dialog. Cancelling leaves
				// sezione null and goes straight to the unlock.
				Vector sezioni = new Vector();
				sezioni.add(this.presentazione.getElenco().getSezione1());
				sezioni.add(this.presentazione.getElenco().getSezione2());
				sezioni.add(this.presentazione.getElenco().getSezione3());
				sezioni.add(this.presentazione.getElenco().getSezione4());
				RadioSelectorDialog selettore = new RadioSelectorDialog(this,"LeggiDaFile.index",ControllorePrincipale.getGuiPrincipale(),"Selezione sezione",sezioni);
				
				Sezione sezione = (Sezione)selettore.getSelected();
				if (sezione != null)
				{
					// Select format import to utilize
					TipoDettaglio tipoDettaglio = sezione.creaDettaglio().getTipo();
					// A detail created by the section supplies the TipoDettaglio. Together with
					// the presentation year, it filters which import formats are offered.
					Integer annoPresentazione = new Integer(this.presentazione.getFrontespizio().getAnnoPresentazione());
					Vector formatiImport = (Vector)DomainFacadeProxy.executeMethod("ControllorePresentazione.importDettagli()",
							"getFormatoImport",new Class[]{classTipoDettaglio == null ? classTipoDettaglio = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio") : classTipoDettaglio,
							                               classInteger == null ? classInteger = classForName("java.lang.Integer") : classInteger},
							new Object[]{tipoDettaglio,annoPresentazione});
					SelectorViewDialogFormatoImport svdfi = new SelectorViewDialogFormatoImport(this,"LeggiDaFile.index",ControllorePrincipale.getGuiPrincipale(),"Formato Import",new ModelloTabellaCompleta(formatiImport));
					svdfi.showDialog();
					FormatoImport selectedFI = (FormatoImport)svdfi.getSelected();
					// open file chooser dialog and import data
					if (selectedFI != null)
					{
						String path = configAvvio.getPath("importDettagli");
						FileChooserHelp fileChooser = new FileChooserHelp(this,"LeggiDaFile.index",path);
						fileChooser.setAcceptAllFileFilterUsed(false);
						// Only files with the extension of the chosen format are listed, because
						// the accept-all filter is turned off first.
						fileChooser.addChoosableFileFilter(new FileFilterExtension(svdfi.getImportFileExtension()));
						if (fileChooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) == JFileChooser.APPROVE_OPTION)
						{
							File file = fileChooser.getSelectedFile();
							if (file != null)
							{
								ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
								BrokerDettagliImport brokerDettagliImport = null;
								
								Vector dettagli = null;
							
								try {
									brokerDettagliImport = new BrokerDettagliImport(file);
									// Any exception while reading leaves dettagli null. Then
									// nothing is pasted, the path is not remembered, and only the
									// cursor is reset.
									dettagli = brokerDettagliImport.getDettagli(selectedFI,this.presentazione.getFrontespizio().getAnnoPresentazione());
								} catch (Exception e) {
									e.printStackTrace();
									MsgView.error("Impossibile importare i dettagli dal file selezionato.");
								}

							
								if (dettagli != null)
								{
									// Imported details go through Sezione.incolla, the same path
									// that copy and paste uses.
									sezione.incolla(dettagli.elements());
									this.panePresentazione.refreshFrontespizio();
									// Set new import path for the actual procedure
									configAvvio.setPath("importDettagli",file.getParent());
									ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getDefaultCursor());
									MsgView.info("Import Dettagli eseguito correttamente.");
								}
								else ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getDefaultCursor());
							}
						}
					}
				}	
				
				
				//Unlock della risorsa condivisa
				tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
				parametri = new Object[]{lockRisorsa.getEventLock()};
				
				// The unlock runs for every dialog outcome, including cancellation and a failed
				// read. A failed unlock shows its message and returns before updateAlbero and
				// pulisci.
				intraWebLockResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.importDettagli()", "unLock", tipiObj, parametri);
				
				if(!intraWebLockResult.getLockOK())
				{					
					MsgView.error(intraWebLockResult.getMessaggioErrore());
					return;
				}
			}
			else
			{
				MsgView.error(intraWebLockResult.getMessaggioErrore());
				return;
			}
		}
	}
	else
	{
		new MsgView("Non \u00e8 stata selezionata nessuna presentazione");
	}
	
	// Reached after a successful unlock, after failed pre-lock checks, or when no presentation is
	// open.
	this.controllorePrincipale.updateAlbero();
	this.pulisci();
}
/** 
 * incolla - Paste records to the selected section 
**/
public void incolla(Sezione sezioneDestinazione) 
{
	System.out.println("ControllorePresentazione::incolla");
	// With a null or empty copy vector nothing happens, not even a refresh. Only the first copied
	// detail is checked, and it stands for the whole selection.
	if (this.daCopiare!=null && this.daCopiare.size()!=0)
	{
		panePresentazione.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
		Dettaglio dettaglioOrigine = (Dettaglio)this.daCopiare.elementAt(0);
		System.out.println("ControllorePresentazione::incolla::dettaglio ID: " + dettaglioOrigine.getDBID());
		
		boolean errore = false;
		String msgErrore = "";
		
		boolean copioInSezione1 = (sezioneDestinazione instanceof Sezione1);
		boolean copioInSezione2 = (sezioneDestinazione instanceof Sezione2);
		boolean copioInSezione3 = (sezioneDestinazione instanceof Sezione3);
		boolean copioInSezione4 = (sezioneDestinazione instanceof Sezione4);
		
		// All three checks run and their messages accumulate, so one error dialog can list several
		// reasons. For example, a Sezione2 detail pasted into Sezione1 with a different operation
		// type and periodicity produces all three lines.
		if(!((dettaglioOrigine.getTipo().getSezione() instanceof Sezione1) && copioInSezione1) &&
			!((dettaglioOrigine.getTipo().getSezione() instanceof Sezione2) && copioInSezione2) &&
			!((dettaglioOrigine.getTipo().getSezione() instanceof Sezione3) && copioInSezione3) &&
			!((dettaglioOrigine.getTipo().getSezione() instanceof Sezione4) && copioInSezione4)){
			
			/* Sezione di partenza diversa da sezione destinazione */
			errore = true;
			msgErrore += "Sezione di partenza diversa da quella di arrivo.\n";
		}
		
		// Operation types are compared by their getTipo values using equals.
		if(!dettaglioOrigine.getTipo().getTipoOperazione().getTipo().equals(sezioneDestinazione.getTipoOperazione().getTipo()))
		{
			/* Tipo operazione di partenza diversa da quella di arrivo */
			errore = true;
			msgErrore += "Tipo operazione di partenza diversa da quella di arrivo.\n";
		}

		
		// Periodicity is checked only for Sezione1 targets, against the open frontespizio, so
		// presentazione must be set.
		if(copioInSezione1){
			if(!dettaglioOrigine.getTipo().getPeriodicita().getTipo().equals(this.presentazione.getFrontespizio().getPeriodicita().getTipo()))
			{
				/* Periodicita' incompatibili */
				errore = true;
				msgErrore += "Periodicita incompatibili.";
			}						
		}
		
		if(errore)
		{
			MsgView.error(msgErrore);
		}
		else
		{
			// The whole copy vector is pasted, not just the checked first element.
			sezioneDestinazione.incolla(this.daCopiare.elements());	
		}
		panePresentazione.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));	
		panePresentazione.refreshFrontespizio();
		this.controllorePrincipale.updateAlbero();
	}
}
/** 
 * insertDettaglio - Inserisci il dettaglio all'interno dell'AbstractPresentazione corrente.
**/
public boolean insertDettaglio(IDettaglio dettaglio) 
{
	// completo runs first so that isErrato reflects the filled-in detail. An erroneous detail is
	// not added and false is returned, with pane and tree left untouched.
	boolean esito=false;
	((Dettaglio)dettaglio).completo();
	if (!((Dettaglio)dettaglio).isErrato())
	{
		esito=true;
		this.presentazione.addDettaglio(dettaglio);
		panePresentazione.refreshFrontespizio();
		this.controllorePrincipale.updateAlbero();
	}
	return esito;
}

/**
 * Lets the user pick a presenter and some of its approved lists, then asks for a folder and writes
 * scambi.cee there. The save dialog repeats until a file is written or the user cancels. On
 * success each chosen presentation is set inviato, and the main controller is cleared and its tree
 * repainted.
 */
public void generaScambi(ConfigAvvio configAvvio)
{
	Vector presentatori = (Vector)DomainFacadeProxy.executeMethod("ControllorePresentazione.inviaPresentazione()","getAnagrafichePresentatori",null,null);
	boolean scambiGenerati = false;
	Vector presentazioni = null;
	PanePresentatore panePresentatore = null;
	Anagrafica presentatore = null;
	// An empty presenter list shows the message and refreshes the registry view. If the chosen
	// presenter has no approved lists, the method ends with no message.
	if (presentatori.size() != 0)
	{
		panePresentatore = new PanePresentatore(this,presentatori);
		presentatore = (Anagrafica)panePresentatore.getChoosed();
		/* Recupera la lista delle presentazioni in stato approvato per il presentatore scelto */
		Vector approvati = (Vector)DomainFacadeProxy.executeMethod("ControllorePresentazione.inviaPresentazione()","getListaPresentazioniApprovate",new Class[]{classAnagrafica == null ? classAnagrafica = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica") : classAnagrafica},new Object[]{presentatore});
		if ((approvati != null) && (approvati.size() != 0))
		{
			ModelloTabellaPresentazione modello = new ModelloTabellaPresentazione(approvati);
			ChooserDialog chooser = new ChooserDialog(this,"GeneraScambi.index",ControllorePrincipale.getGuiPrincipale(),"Scelta elenchi",modello,600,170,false);
			chooser.showDialog();
			presentazioni = chooser.getChoosed();
			if ((presentazioni != null) && (presentazioni.size() > 0))
			{
				boolean uscita = false;
				String path = configAvvio.getPath("scambiCee");
				File selectedFile = null;
		  		NotEditableFileNameFileChooser fc = new NotEditableFileNameFileChooser(this,"GeneraScambi.index",path,"scambi.cee");
		  		fc.setDialogTitle("Salvataggio file scambi.cee");
		  		fc.setAcceptAllFileFilterUsed(false);
		  		FiltroNome fileScambi = new FiltroNome("scambi.cee",true);
		  		fc.setFileFilter(fileScambi);
		  		while ((scambiGenerati == false) && (uscita == false))
		  		{
		  			if(fc.showSaveDialog(ControllorePrincipale.getGuiPrincipale())==JFileChooser.APPROVE_OPTION)
		  			{
		  				// The chooser's current directory is used, not a selected file, and the
		  				// output name is fixed to scambi.cee.
		  				selectedFile = fc.getCurrentDirectory();
		  				if(selectedFile != null)
		  				{
		  					ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		  				  	// A directory path starting with A: goes to generaScambiSuFloppy
		  				  	// instead of being written directly.
		  				  	if (selectedFile.getAbsolutePath().startsWith("A:"))
		  				  	{
		  				  		scambiGenerati = generaScambiSuFloppy(presentazioni,configAvvio);
		  				  	}
		  				  	else
		  				  	{
		  				  		File scambiFile = new File(selectedFile,"scambi.cee");
		  				  	  		boolean sovrascrivi = true;
		  				  	  		// Declining the overwrite leaves scambiGenerati false, so the
		  				  	  		// loop shows the save dialog again.
		  				  	  		if (scambiFile.exists()) 
		  				  	  		{
		  				  	  		sovrascrivi = false;
		  				  	  		int risposta = JOptionPane.showConfirmDialog(ControllorePrincipale.getGuiPrincipale(),"File scambi.cee gia' esistente.\nSovrascrivere?","Message",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
		  				  					if (risposta == JOptionPane.YES_OPTION)
		  				  					{
		  				  						sovrascrivi = true;
		  				  					}
		  				  				}
		  				  			if (sovrascrivi)
		  				  			{
	 	  				  			boolean checkArrivi = controllorePrincipale.getObbligatoAttivo().getCheckArrivi();
		  				  			boolean checkSpedizioni = controllorePrincipale.getObbligatoAttivo().getCheckSpedizioni();
		  				  			Tracciato tracciato = new Tracciato(checkArrivi,checkSpedizioni);
		  				  			
		  				  			// The active obbligato's arrivi and spedizioni flags are read
		  				  			// on each attempt. They are passed both to the Tracciato
		  				  			// constructor and to toFile.
		  				  			if(tracciato.toFile(presentazioni,scambiFile,checkArrivi,checkSpedizioni))
		  				  			{
		   				  				configAvvio.setPath("scambiCee",scambiFile.getParent());
		   				  				MsgView.info("File generato correttamente");
		   				  				scambiGenerati = true;
		  				  			}	
		  				  			else
		  				  			{
				   		  				MsgView.error("Problemi nella generazione del file");
				   		  			}
		  				  			}
		  				  		}
		  				  	ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getDefaultCursor());
		  				}
		  				else
		  				{
		  					System.out.println("NULL");
		  				}
		  			}
		  			else
		  			{
		  				uscita = true;
		  			}
		  		}
			}
		}
    }
    else
    {
		MsgView.info("Non ci sono elenchi approvati");
		// riporto nuovamente il focus sull'albero alla lista degli obbligati per agire selezionare nuovamente un presentatore
		// (e vedere se ha degli elenchi approvati)
		((ControllorePrincipale)this.getControllorePrincipale()).getControlloreAnagrafica().aggiornaVista();
    }

		// presentazioni is non-null here, because scambiGenerati can become true only inside the
		// branch that set it.
		if (scambiGenerati)
		{
			Enumeration enumerator = presentazioni.elements();
			while (enumerator.hasMoreElements()){
				((AbstractPresentazione)enumerator.nextElement()).setInviato(); 
			}
			this.controllorePrincipale.pulisci();		
			this.controllorePrincipale.repaintAlbero();
		}

}

/**
 * inviaPresentazione.
 */
public void inviaPresentazione(ConfigAvvio configAvvio, boolean isUserDogane) 
{
	// Same presenter, list and save-loop flow as generaScambi, but with no overwrite prompt and no
	// success message. After writing, the send-preparation form decides whether the lists are
	// marked inviato.
	Vector presentatori = (Vector)DomainFacadeProxy.executeMethod("ControllorePresentazione.inviaPresentazione()","getAnagrafichePresentatori",null,null);
	boolean scambiGenerati = false;
	Vector presentazioni = null;
	File scambiFile = null;
	PanePresentatore panePresentatore = null;
	Anagrafica presentatore = null;
	if (presentatori.size() != 0)
	{
		panePresentatore = new PanePresentatore(this,presentatori);
		presentatore = (Anagrafica)panePresentatore.getChoosed();
		/* Recupera la lista delle presentazioni in stato approvato per il presentatore scelto */
		Vector approvati = (Vector)DomainFacadeProxy.executeMethod("ControllorePresentazione.inviaPresentazione()","getListaPresentazioniApprovate",new Class[]{classAnagrafica == null ? classAnagrafica = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica") : classAnagrafica},new Object[]{presentatore});
		if ((approvati != null) && (approvati.size() != 0))
		{
			ModelloTabellaPresentazione modello = new ModelloTabellaPresentazione(approvati);
			ChooserDialog chooser = new ChooserDialog(this,"GeneraScambi.index",ControllorePrincipale.getGuiPrincipale(),"Scelta elenchi",modello,600,170,false);
			chooser.showDialog();
			presentazioni = chooser.getChoosed();
			if ((presentazioni != null) && (presentazioni.size() > 0))
			{
				boolean uscita = false;
				String path = configAvvio.getPath("scambiCee");
				File selectedFile = null;
		  		NotEditableFileNameFileChooser fc = new NotEditableFileNameFileChooser(this,"GeneraScambi.index",path,"scambi.cee");
		  		fc.setDialogTitle("Salva File di Invio");
		  		fc.setAcceptAllFileFilterUsed(false);
		  		
		  		FiltroNome fileInvio = new FiltroNome("File di Invio",true);
		  		fc.setFileFilter(fileInvio);
		  		
		  		fc.setDialogType(JFileChooser.SAVE_DIALOG);
		  		while ((scambiGenerati == false) && (uscita == false))
		  		{
		  			if(fc.showSaveDialog(ControllorePrincipale.getGuiPrincipale())==JFileChooser.APPROVE_OPTION)
		  			{
		  				selectedFile = fc.getCurrentDirectory();
		  				if(selectedFile != null)
		  				{
		  					ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		  				  	if (selectedFile.getAbsolutePath().startsWith("A:"))
		  				  	{
		  				  		scambiGenerati = generaScambiSuFloppy(presentazioni, configAvvio);
		  				  	}
		  				  	else
		  				  	{
		  				  		// scambiFile is set only in this branch, and it is the file later
		  				  		// passed to preparaInvio.
		  				  		scambiFile = new File(selectedFile,"scambi.cee");
				  		  			boolean checkArrivi = controllorePrincipale.getObbligatoAttivo().getCheckArrivi();
					  				boolean checkSpedizioni = controllorePrincipale.getObbligatoAttivo().getCheckSpedizioni();

				  					Tracciato tracciato = new Tracciato(checkArrivi,checkSpedizioni);
				  				  	if(tracciato.toFile(presentazioni,scambiFile,checkArrivi,checkSpedizioni))
				  				  	{
				   				  		configAvvio.setPath("scambiCee",scambiFile.getParent());
							    		scambiGenerati = true;
				  			  		}	
			  					 	else
			  					 	{
					   		  	  		MsgView.error("Problemi nella generazione del file");
					   		  	  	}
  	  						}	  					
							ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getDefaultCursor());
	  					}
	  					else
	  					{
	  						System.out.println("NULL");
	  					}
	  	  			}
	  	  			else
	  	  			{
	  	  				uscita = true;
	  	  			}
		  		}
			}
		}
	}
	else
	{
		MsgView.info("Non ci sono elenchi approvati");
		// riporto nuovamente il focus sull'albero alla lista degli obbligati per agire selezionare nuovamente un presentatore
		// (e vedere se ha degli elenchi approvati)
		((ControllorePrincipale)this.getControllorePrincipale()).getControlloreAnagrafica().aggiornaVista();
    }

	if (scambiGenerati)
	{
		
		// A Dogane user whose presenter has an empty sezione doganale gets a message and returns.
		// The lists stay unchanged, even though the file has already been written.
		if(isUserDogane && (presentatore.getSezDoganale().equals("")) ){
			MsgView.info("Non \u00e8 possibile generare il file Invio. Non sono stati indicati il codice utente, la sezione doganale, il progressivo sede");
			return;

		}
				
		// preparaInvio returns the form's isOperationExecuted. Only a true result marks the lists
		// and refreshes the main controller.
		if(this.preparaInvio(scambiFile,presentatore,isUserDogane)){
			// settare lo stato delle presentazioni generate a elenco "Inviato" così da impedirne l'eliminazione, in quanto lo stato dell'elenco
			// non puo' piu' cambiare (a meno di operazioni specifiche di rettifica).
			Enumeration enumeratorePresentazioniInviate = presentazioni.elements();
			while(enumeratorePresentazioniInviate.hasMoreElements()){
				// imposta lo stato dell'elenco come "Inviato" per tutti gli elenchi che sono stati selezionati e che 
				// (risultando approvati) hanno dato origine al file invio
				((AbstractPresentazione)enumeratorePresentazioniInviate.nextElement()).setInviato();
			}
			this.controllorePrincipale.pulisci();		
			this.controllorePrincipale.repaintAlbero();
		}
	}

}

/**
 * Edits import formats under lock code 31: pre-checks, lock, a selector dialog over all formats,
 * then unlock. A failed pre-check does nothing. A refused lock or a failed unlock shows the
 * returned message.
 */
public void modificaFormatoImport()
{
	//Shared Resource
	Object[] parametri = null;
	Class[] tipiObj = null;
	
	BlgGestioneLock lockRisorsa = new BlgGestioneLock((ControllorePrincipale)controllorePrincipale,31);
	if(lockRisorsa.eseguiControlliPreLock())
	{
		//Lock della risorsa condivisa
		tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
		parametri = new Object[]{lockRisorsa.getEventLock()};
		
		IntraWebLockResult intraWebLockResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.modificaFormatoImport()", "lock", tipiObj, parametri);
			
		if(intraWebLockResult.getLockOK())
		{					
			// Called with no parameters here, unlike importDettagli, which filters formats by
			// detail type and year.
			Vector formatiImport = (Vector)DomainFacadeProxy.executeMethod("ControllorePresentazione.modificaFormatoImport()","getFormatoImport",null,null);
			SelectorChooserDialogFormatoImport dialog = new SelectorChooserDialogFormatoImport(this,ControllorePrincipale.getGuiPrincipale(),"Modifica Formato Import",new ModelloTabellaCompleta(formatiImport));
		 dialog.showDialog();
		
		//Unlock della risorsa condivisa
			tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
			parametri = new Object[]{lockRisorsa.getEventLock()};
			
			intraWebLockResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.modificaFormatoImport()", "unLock", tipiObj, parametri);
			
			if(!intraWebLockResult.getLockOK())
			{					
				MsgView.error(intraWebLockResult.getMessaggioErrore());
				return;
			}
		}		
		else
		{					
			MsgView.error(intraWebLockResult.getMessaggioErrore());
			return;
		}
	}
}
/**
 * nuovoDettaglio.
**/
public IDettaglio nuovoDettaglio (Sezione sezione) 
{
	return sezione.creaDettaglio();
}

/**
 * Creates import formats under lock code 30, in a loop that lasts until the format pane reports it
 * was exited, and unlocks afterwards.
 */
public void nuovoFormatoImport()
{

	//Shared Resource
	Object[] parametri = null;
	Class[] tipiObj = null;
	
	BlgGestioneLock lockRisorsa = new BlgGestioneLock((ControllorePrincipale)controllorePrincipale,30);
	if(lockRisorsa.eseguiControlliPreLock())
	{
		//Lock della risorsa condivisa
		tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
		parametri = new Object[]{lockRisorsa.getEventLock()};
		
		IntraWebLockResult intraWebLockResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.nuovoFormatoImport()", "lock", tipiObj, parametri);
			
		if(intraWebLockResult.getLockOK())
		{					
			PaneFormatoImport fmt = new PaneFormatoImport(this,ControllorePrincipale.getGuiPrincipale());
			// Each pass reads a format from the pane, asks which properties it carries, stores it
			// through insertFormatoImport, then reloads the pane.
			while (!fmt.uscito())
			{
				FormatoImport nuovoFormato = fmt.getFormatoImport();
				if(nuovoFormato != null)
				{
				  	// Apre il dialog di selezione proprieta' per il formato di importazione
			  		ChooserDialogFormatoImport chooserFormatoImport = new ChooserDialogFormatoImport(this,ControllorePrincipale.getGuiPrincipale(),nuovoFormato);
			  		Vector elementiScelti = (Vector)chooserFormatoImport.getChoosed();
				
			  		if (elementiScelti != null)
					{
						// The chosen entries must be Strings; toArray with a String[0] template
						// throws ArrayStoreException otherwise.
						String[] tmpScelti = (String[])elementiScelti.toArray(new String[0]);
						nuovoFormato.setProprietaFormato(tmpScelti);
				  		DomainFacadeProxy.executeMethod("ControllorePresentazione.nuovoFormatoImport()","insertFormatoImport",new Class[]{classFormatoImport == null ? classFormatoImport = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport") : classFormatoImport},new Object[]{nuovoFormato});

						MsgView.info("Formato Import creato.");
					}
					else System.out.println("nessun campo scelto");				
				}
				// reload runs even when no format came back or no field was chosen, so every pass
				// returns to the pane.
				fmt.reload();
			}
			
			//Unlock della risorsa condivisa
			tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
			parametri = new Object[]{lockRisorsa.getEventLock()};
			
			intraWebLockResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.nuovoFormatoImport()", "unLock", tipiObj, parametri);
			
			if(!intraWebLockResult.getLockOK())
			{					
				MsgView.error(intraWebLockResult.getMessaggioErrore());
				return;
			}
		}		
		else
		{					
			MsgView.error(intraWebLockResult.getMessaggioErrore());
			return;
		}
	}
}



/**
 * Logs the presenter and user kind, then opens the send-preparation form. presentatore must be
 * non-null, because its getDenominazione is logged first.
 */
private boolean preparaInvio(File scambiFile,Anagrafica presentatore, boolean isUserDogane) 
{
	System.out.println("ControllorePresentazione::preparaInvio");
	System.out.println("ControllorePresentazione::preparaInvio::Presentatore: " + presentatore.getDenominazione());
	System.out.println("ControllorePresentazione::preparaInvio::isUserDogane: " + isUserDogane);
	return this.apriFormPreparaInvio(presentatore,scambiFile,isUserDogane);
}

/**
 * print.
**/
public void print(boolean[] partiScelte, AbstractPresentazione presentazione) 
{
}

/**
 * printIText.
**/
public void printIText(boolean[] partiScelte, AbstractPresentazione presentazione) 
{	
	// The first pattern names the PDF. The second, which stops at the day, is the text a file name
	// in the folder must contain to survive the cleanup. For example, a print on day 5 at 14:03:09
	// ends in "-5-14_03_09.pdf".
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMM-d-HH_mm_ss");
	SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MMM-d");
	
	try {
		FileProperty fileProperty = new FileProperty();
		Date adesso = new Date();
		// The file name is built from year, abbreviated month name, unpadded day and 24-hour time,
		// so it starts with the sdf2 text for today and survives the cleanup below.
		String filePdf = Costanti.PATH_APPLICATION+"stampe"+Costanti.FILE_SEPARATOR+""+sdf.format(adesso)+".pdf";
		
		/*
		 * Prima di stampare, dalla cartella stampe dell'applicativo sono cancellati
		 * i file che non sono della data di oggi; se la cartella non esiste viene creata.
		 */
		File dirDaEliminare = new File(Costanti.PATH_APPLICATION+"stampe"+Costanti.FILE_SEPARATOR);
		// list returns null when the folder is missing or unreadable. The folder is then created
		// with mkdir, which does not create missing parent folders.
		String[] listaFile = dirDaEliminare.list();
		if(listaFile != null) {
			for(int i = 0; i < listaFile.length;i++) {
				// Files whose name lacks today's date text are deleted, whatever their extension.
				// This runs before the lock, so it happens even if printing is later refused.
				if(listaFile[i].indexOf(sdf2.format(adesso)) == -1) new File(Costanti.PATH_APPLICATION+"stampe"+Costanti.FILE_SEPARATOR+listaFile[i]).delete();
			}
		}
		else {
			dirDaEliminare.mkdir();
		}
		
		String pIVAObbligatoView = presentazione.getFrontespizio().getPIva();
		String pIVADelegatoView = presentazione.getFrontespizio().getPIvaDelegato(); 
		
		String numeroElenco = presentazione.getNumRiferimento() ;
		
		String tipoRichiedente = (presentazione.getFrontespizio().getPIvaDelegato()!=null && !presentazione.getFrontespizio().getPIvaDelegato().trim().equals("") ?"delegato":"obbligato");
		StringBuffer tipoRichiedente_IdRichiedente = new StringBuffer();
		tipoRichiedente_IdRichiedente.append((presentazione.getFrontespizio().getPIvaDelegato()!=null && !presentazione.getFrontespizio().getPIvaDelegato().trim().equals("") )? presentazione.getFrontespizio().getPIvaDelegato().trim() : presentazione.getFrontespizio().getPIva().trim());
		tipoRichiedente_IdRichiedente.append(tipoRichiedente);
		tipoRichiedente_IdRichiedente.append(numeroElenco);
		
		//Shared Resource
		Object[] parametri = null;
		Class[] tipiObj = null;
		
		// Unlike importDettagli, this lock also receives the obbligato and delegate VAT numbers.
		BlgGestioneLock lockRisorsa = new BlgGestioneLock((ControllorePrincipale)controllorePrincipale,28,pIVAObbligatoView,pIVADelegatoView,tipoRichiedente_IdRichiedente.toString());
		if(lockRisorsa.eseguiControlliPreLock())
		{
			// Controllo che l'obbligato associato all'elenco NON sia stato rimosso
			AnagraficaObbligato obbligatoPresProva = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getObbligato(pIVAObbligatoView);
			if(obbligatoPresProva == null){
				MsgView.error("ATTENZIONE: e' probabile che l'obbligato di cui\ndesidera stampare le informazioni sia stato\ncancellata da un'altra postazione. Impossibile procedere.");
				((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().aggiornaVista();
				return;
			}
			
			// Controllo che l'eventuale delegato associato all'elenco NON sia stato rimosso
			if(tipoRichiedente.equalsIgnoreCase("delegato")){
				AnagraficaDelegato delegatoPresProva = ((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().getDelegato(pIVADelegatoView);
				if(delegatoPresProva == null)
				{
					MsgView.error("ATTENZIONE: e' probabile che il delegato associato\nal frontespizio di cui desidera stampare le informazioni\nsia stato cancellato da un'altra postazione.\nImpossibile procedere.");
					((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().aggiornaVista();
					return;
				}
			}
			
			// Controllo che l'elenco NON sia stato rimosso
			if (! ((ControllorePrincipale)controllorePrincipale).isElencoPresente()){
				((ControllorePrincipale)controllorePrincipale).getControlloreAnagrafica().aggiornaVista();
				return;
			}
			//Lock della risorsa condivisa
			tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
			parametri = new Object[]{lockRisorsa.getEventLock()};
			
			IntraWebLockResult intraWebLockResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.print()", "lock", tipiObj, parametri);
				
			if(intraWebLockResult.getLockOK())
			{					
					// primaVolta is false whenever the frontespizio is printed, and openDocument
					// is called only in that case. partiScelte needs at least five entries: index
					// 0 is the frontespizio, 1 to 4 the sections.
					boolean primaVolta = true;
					PrintPdfIText stampo = new PrintPdfIText();
					IntraWebLockResult esitoUnlock = null;
					try {
					if(partiScelte[0]) primaVolta = false;
					int z = 0;
				
					if(partiScelte[0])
					{
						stampo.openDocument(filePdf, primaVolta,null,null);
						
						// Cerco il delegato associato al frontespizio
						AnagraficaDelegato deleg = null;
						// The delegate is found by matching VAT numbers in the main controller's
						// delegate list. With no match, deleg stays null and is passed as null.
						Enumeration partner = this.controllorePrincipale.getListaAnagraficaDelegati();
						while(partner.hasMoreElements()){
							AnagraficaDelegato delegato = (AnagraficaDelegato)partner.nextElement();
							String pivaSrc = delegato.getPIva();
							String pIvaView = presentazione.getFrontespizio().getPIvaDelegato();
							if(pivaSrc.equals(pIvaView)){
								deleg = delegato;
								break;
							}
						}
						
						stampo.printFrontespizio(presentazione.getFrontespizio(),deleg);
						z++;
					}				
					
					if(partiScelte[1])
					{
						// An empty section is reported with an info message and not printed. The
						// other chosen parts still print.
						if (presentazione.getElenco().getSezione1().getNumDettagli() > 0)
						{
							stampo.printSezioni(presentazione.getElenco().getSezione1(), presentazione.getFrontespizio(), filePdf);
						}
						else
						{
							MsgView.info("La Sezione 1 non contiene dettagli."); 
						}
					}
					if(partiScelte[2])
					{
						if (presentazione.getElenco().getSezione2().getNumDettagli() > 0)
						{
							stampo.printSezioni(presentazione.getElenco().getSezione2(), presentazione.getFrontespizio(), filePdf);
						}
						else
						{
							MsgView.info("La Sezione 2 non contiene dettagli."); 
						}
					}
					if(partiScelte[3])
					{
						if (presentazione.getElenco().getSezione3().getNumDettagli() > 0)
						{
							stampo.printSezioni(presentazione.getElenco().getSezione3(), presentazione.getFrontespizio(), filePdf);
						}
						else
						{
							MsgView.info("La Sezione 3 non contiene dettagli."); 
						}
					}
					if(partiScelte[4])
					{
						if (presentazione.getElenco().getSezione4().getNumDettagli() > 0)
						{
							stampo.printSezioni(presentazione.getElenco().getSezione4(), presentazione.getFrontespizio(), filePdf);
						}
						else
						{
							MsgView.info("La Sezione 4 non contiene dettagli."); 
						}
					}
					} finally {
						//Unlock della risorsa condivisa
						tipiObj = new Class[]{classLockEvent == null ? classLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classLockEvent};
						// This is in the finally block, so the unlock and closeDocument run even
						// when printing throws. That exception then goes to the outer catch, which
						// skips the unlock check and does not open the PDF.
						parametri = new Object[]{lockRisorsa.getEventLock()};
						esitoUnlock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControllorePresentazione.print()", "unLock", tipiObj, parametri);
						stampo.closeDocument();
					}
					// The PDF opens only after a successful unlock.
					if(!esitoUnlock.getLockOK())
					{
						MsgView.error(esitoUnlock.getMessaggioErrore());
						return;
					}
					PrintPdfIText.openPdfFile(filePdf);
				}
				else { 
					MsgView.error(intraWebLockResult.getMessaggioErrore());
					return;
				}
		}
		
	} 
	catch (IOException e) {
		// IOException and DocumentException are only printed to the console; the user sees no
		// message.
		e.printStackTrace();
	} 
	catch (DocumentException e) {
		e.printStackTrace();	
	}
	
}
/**
 * pulisci.
**/
public void pulisci() 
{	
	this.controllorePrincipale.pulisci();
}
/**
 * rimuoviDettagli.
**/
public boolean rimuoviDettagli() 
{
	boolean esito=false;
	// Only asks for confirmation and returns the answer; no detail is removed here.
	String valore=new RemovingConfirmationPanel("Eliminare i dettagli selezionati ?").getValue();
	if (valore=="Si")
	{
		esito=true;
	}
	return esito;
}
/**
 * rimuoviDettaglio.
**/
public boolean rimuoviDettaglio(int id,IDettaglio dettaglio) 
{
	boolean esito=false;
	// On confirmation, the detail is removed through its own section with the id shown in the
	// prompt. Pane and tree are then refreshed.
	String valore=new RemovingConfirmationPanel("Eliminare dettaglio n."+id+"?").getValue();
	if (valore=="Si")
	{
		dettaglio.getTipo().getSezione().rimuoviDettaglio(id,dettaglio);
		panePresentazione.refreshFrontespizio();
		this.controllorePrincipale.updateAlbero();
		esito=true;
	}
	return esito;
}
/**
 * selectDocuments.
**/
public void selectDocuments(AbstractPresentazione presentazione) 
{
	new PrintingPane(this,presentazione);
}

	/**
	 * Il metodo "selezionaNomenclatura" notifica ai suoi Observer
	 * la nomenclatura selezionata.
	 */
	private void selezionaNomenclatura(String nomenclatura){
				
		System.out.println("Assegne il valore della nomenclatura selezionata: "+nomenclatura);

		// setChanged is called before notifyObservers, because Observable-style notification
		// passes the value on only when the changed flag is set.
		this.setChanged();
		this.notifyObservers(nomenclatura);
	}

public void setDettagliDaCancellare(Vector cancella) 
{
	// The vector is stored by reference, so later changes by the caller show up when cancella
	// runs.
	daCancellare = cancella;
}
public void setDettaglioDaCopiare (Vector copia) 
{
	// Stored by reference, as for deletion. incolla reads its first element and pastes all of
	// them.
	daCopiare = copia;
}

/**
 * update - Riceve il valore selezionato della nomenclatura e lo inoltra
 * ai propri Observer.
**/
public void update(Observable o,Object arg) 
{	
	// Called by both ControlloreNomenclatura and ControlloreCodiciServizi once registered. The
	// argument is cast to String, so any other type throws ClassCastException, and values from
	// both sources are passed on in the same way.
	this.selezionaNomenclatura((String)arg);
}
/**
 * Delega al controllore principale la verifica della presenza del partner.
**/
public void verificaPresenzaPartner(String partitaIva) 
{

	this.controllorePrincipale.verificaPresenzaPartner(partitaIva);

}

/**
 * Resolves a class by name for the lazily filled cache fields below. A ClassNotFoundException is
 * rethrown as NoClassDefFoundError with the original as cause, so callers need no
 * checked-exception handling.
 */
static Class classForName(String nome) {
    try {
        return (Class.forName(nome));
    }
    catch (ClassNotFoundException e) {
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
    }
}

/**
 * Cached Class objects for DomainFacadeProxy parameter-type arrays. Each is filled on first use by
 * the null-check ternaries, and a repeated resolution only assigns the same class again.
 */
static Class classInteger;
static Class classBoolean;
static Class classLockEvent;
static Class classTipoDettaglio;
static Class classAnagrafica;
static Class classFormatoImport;
}
