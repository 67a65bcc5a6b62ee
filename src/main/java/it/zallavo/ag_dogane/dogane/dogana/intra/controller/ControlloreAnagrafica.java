/*
 * Controller for the registry screens: obbligati, delegati, partner and merci. Its methods open
 * panes, each built with this controller so it can call back. Every read or write goes through
 * DomainFacadeProxy.executeMethod, which gets a caller label, a facade method name, its parameter
 * types and arguments, and whose returned Object is then cast. The active obbligato held by
 * ControllorePrincipale is shared state: partner and merci calls pass it to the facade, and
 * apriObbligato replaces it, retitles the main window and redraws the tree. Partner and merci
 * imports, and opening the partner list, wrap the facade work between lock and unLock on a
 * LockEvent built by BlgGestioneLock after its pre-lock checks pass.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.MerciExporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.MerciImporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.PartnerExporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.PartnerImporter;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneAperturaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneCancellaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneCancellaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneMerci;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneModificaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneModificaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PaneObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica.PanePartners;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 
 * Classe controllore dell'anagrafica
 *
 */
public class ControlloreAnagrafica extends ControlloreHelp implements IControlloreAnagrafica {

	/**
	 * Configurazione avvio
	 */
	private 	ConfigAvvio 			configAvvio;
	
	/**
	 * Controllore albero
	 */
	private 	IControlloreAlbero 		controlloreAlbero;
	
	/**
	 * Controllore presentazione
	 */
	private 	IControllorePresentazione 		controllorePresentazione;
	
	/**
	 * Presentazione
	 */
	private		AbstractPresentazione 	presentazione;
	
	/***
	 * Costruttore
	 * @param prmControllorePresentazione 	Controllore presentazione
	 * @param prmControlloreAlbero			Controllore albero
	 * @param prmConfigAvvio				Configurazione avvio
	 */
	public ControlloreAnagrafica(IControllorePresentazione prmControllorePresentazione, IControlloreAlbero prmControlloreAlbero, ConfigAvvio prmConfigAvvio){
		// Only stores the three collaborators; nothing is fetched or shown until a method is
		// called.
		controlloreAlbero = prmControlloreAlbero;
		controllorePresentazione = prmControllorePresentazione;
		configAvvio = prmConfigAvvio;
	}
	
	/**
	 *  Ottiene l'obbligato avente la partita IVA passata
	 * @param prmPIVAObbligato il partita iva dell'obbligato da ricercare
	 */
	public AnagraficaObbligato getObbligato(String prmPIVAObbligato) {
		
		// obbligatoPresente makes this same facade call and treats a null result as absent.
		return (AnagraficaObbligato) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.getObbligato()", 
		"getObbligato", new Class[] { String.class }, new Object[] {prmPIVAObbligato});
	}
	
	/**
	 * Apre un nuovo obbligato
	 */
	public void richiestaNuovoObbligato(){
		// BlgGestioneLock is built with the main controller and code 40, but no lock is taken
		// here, only the check for a general operation in progress.
		BlgGestioneLock blg = new BlgGestioneLock(
				(ControllorePrincipale)controllorePresentazione.getControllorePrincipale(),
				40);
		// If a general operation is in progress the request is dropped silently: no pane opens and
		// presentations are not cleared.
		if( blg.operazioneGeneraleInCorso() ) {
			return;
		}
		// The main GUI is cleared before the pane is built, so no earlier presentation stays
		// behind the new-obbligato form.
		pulisci();
		// The pane gets a fresh empty AnagraficaObbligato and this controller as its callback
		// target.
		new PaneObbligato(this, new AnagraficaObbligato(), 1, 
			ControllorePrincipale.getGuiPrincipale());
	}
	
	/**
	 * Inserisce l'obbligato passato.
	 *  
	 * @param prmAnagraficaObbligato
	 */
	public boolean nuovoObbligato(AnagraficaObbligato prmAnagraficaObbligato) {
		// The result stays false unless the facade reports that the insert succeeded; a null
		// Boolean from the facade would throw NullPointerException on booleanValue.
		boolean esitoOperazione = false;
		boolean esitoOperazioneAddObbligato =
		((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.nuovoObbligato()",
				"addAnagraficaObbligato",
				new Class[] { AnagraficaObbligato.class},
				new Object[] {prmAnagraficaObbligato} )).booleanValue();
		// isPrimoObbligato is asked only after a successful insert, so it is evaluated with the
		// new record already added.
		if(esitoOperazioneAddObbligato) {
			//Richiamo il metodo apri obbligato SOLO nel caso in cui
			//esso sia il primo dell'utente
			boolean isPrimoObbligato =
				((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.nuovoObbligato()",
						"isPrimoObbligato",
						null,null)).booleanValue();
			// When it is the first, apriObbligato selects it at once, setting the window title,
			// tree and saved preferences; otherwise the current selection stays. Either way the
			// method returns true.
			if(isPrimoObbligato){
				apriObbligato(prmAnagraficaObbligato.getPIva());	
			}
			esitoOperazione = true;
		}
		return esitoOperazione;
	}
	
	/**
	 * Apre pane per l'apertura di un obbligato
	 */
	public void richiestaApriObbligato() {
		// Fetches the obbligato keys, passing Integer 1 as the facade argument, and hands their
		// Enumeration to the selection pane together with this controller; a null Vector would
		// throw on elements().
		Vector vChiaviObbligati = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaApriObbligato()"
				, "getListaAnagraficaObbligati",new Class[] {Integer.class}, new Object[] {new Integer(1)});
		new PaneAperturaObbligato(vChiaviObbligati.elements(), this);
	}
	
	/**
	 * Apre un obbligato
	 * 
	 * @param prmIdObbligato	piva cliente
	 */
	public void apriObbligato(String prmIdObbligato) {
		// changeObbligatoSelezionato is given the P.IVA and returns the obbligato now selected;
		// when it returns null, the title below omits the obbligato.
		AnagraficaObbligato obbligatoUpdated =  (AnagraficaObbligato) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.apriObbligato()"
				, "changeObbligatoSelezionato",new Class[] {String.class}, new Object[] {prmIdObbligato});
		if(obbligatoUpdated != null) {
			// Example: with P.IVA P, denominazione D and user U the title reads "Intr@Web: P  D -
			// utente: U", with two spaces between P and D.
			ControllorePrincipale.getGuiPrincipale().setTitle("Intr@Web: "+obbligatoUpdated.getPIva() + "  " +
					obbligatoUpdated.getDenominazione() + " - utente: "+ configAvvio.getNomeUtente());
		} 
		else {
			ControllorePrincipale.getGuiPrincipale().setTitle("Intr@Web - utente: "+ configAvvio.getNomeUtente());
		}
		((ControllorePrincipale)this.getControllorePresentazione().getControllorePrincipale()).
		setObbligatoAttivo(obbligatoUpdated);
		// By this point the active obbligato has already been replaced, with null included.
		// getListaPresentazioni receives the same object, and aggiornaLista on the main controller
		// turns the result into the list the tree is redrawn with.
		Vector listaPresentazioni = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.apriObbligato()",
				"getListaPresentazioni",	new Class[] {AnagraficaObbligato.class}, new Object[] {obbligatoUpdated});
		Vector listaAggiornata = ((ControllorePrincipale)this.getControllorePresentazione().getControllorePrincipale()).
		aggiornaLista(listaPresentazioni);
		this.controlloreAlbero.repaintAlbero(listaAggiornata);
		// Any open presentation is cancelled and the GUI cleared, since both belong to the
		// previous selection.
		this.controllorePresentazione.annullaPresentazione();
		pulisci();
		// Only a non-null selection is remembered; with null the previous
		// ultimoObbligatoSelezionato stays, yet updatePreferenzeUtente still saves the whole
		// ConfigAvvio.
		if (obbligatoUpdated != null) {
			this.configAvvio.setUltimoObbligatoSelezionato(obbligatoUpdated.getPIva());
		}
		DomainFacadeProxy.executeMethod("ControlloreAnagrafica.apriObbligato()",
				"updatePreferenzeUtente",
				new Class[] {ConfigAvvio.class},
				new Object[] {this.configAvvio});
		//Rilascio gli Obbligati aperti SOLO nel caso di architetture NON STAND-ALONE
		BeanConfigurazioneClient beanConfClientLocal = DomainFacadeProxy.getBeanConfigurazioneClient();
		// In every installation type except stand-alone (compared ignoring case), the user's lock
		// is released through unLockUtente with configAvvio.getUtente(), after the preferences are
		// saved.
		if (!beanConfClientLocal.getTipoInstallazione().equalsIgnoreCase(Costanti.VALUE_TIPO_INSTALLAZIONE_STAND_ALONE)){
			DomainFacadeProxy.executeMethod("ControllorePrincipale.esci()", "unLockUtente",
					new Class[] { String.class},
					new Object[] { configAvvio.getUtente() });
		}
	}
	
	/**
	 * Aggiorna l'obbligato passato.
	 *  
	 * @param prmAnagraficaObbligato
	 */
	public boolean updateObbligato(AnagraficaObbligato prmAnagraficaObbligato) {
		// On a successful update aggiornaVista reopens the active obbligato, so the title and tree
		// are rebuilt; on failure nothing on screen changes.
		if( ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.updateObbligato()",
				"updateAnagraficaObbligato",
				new Class[] { AnagraficaObbligato.class},
				new Object[] {prmAnagraficaObbligato} )).booleanValue()) {			 
			aggiornaVista();
		return true;
		}else{ 
			return false;
		}
	}
	
	/**
	 * Apertura pane modifica obbligato 
	 */
	public void apriModificaObbligato() {
		// Unlike richiestaApriObbligato, this clears the main GUI before fetching the same key
		// list for the modify pane.
		pulisci();
		Vector vChiaviObbligati = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.apriModificaObbligato()"
				, "getListaAnagraficaObbligati",new Class[] {Integer.class}, new Object[] {new Integer(1)});
		new PaneModificaObbligato(vChiaviObbligati.elements(), this);
	}
	
	/**
	 * Apripane cancellazione obbligato
	 */
	public void richiestaCancellazioneObbligato() {
		pulisci();
		// The delete pane also receives configAvvio, besides the keys and this controller.
		Vector vChiaviObbligati = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaCancellazioneObbligato()"
				, "getListaAnagraficaObbligati",new Class[] {Integer.class}, new Object[] {new Integer(1)});
		new PaneCancellaObbligato(vChiaviObbligati.elements(), this,this.configAvvio);
	}
	
	/**
	 * Apripane cancellazione delegato
	 */
	public void richiestaCancellazioneDelegato() {
		pulisci();
		// The facade's getListaAnagraficaDelegati takes no parameters, so the type and argument
		// arrays are both null.
		Vector vChiaviDelegati = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaCancellazioneDelegato()"
				, "getListaAnagraficaDelegati",null, null);
		new PaneCancellaDelegato(vChiaviDelegati.elements(), this);
	}
	
	/**
	 * Verifica se l'obbligato avente partita IVA pari a <prmPIVAObbligato>
	 * esiste all'interno del database
	 * 
	 * @param prmPIVAObbligato il partita iva dell'obbligato da ricercare
	 */
	public boolean obbligatoPresente(String prmPIVAObbligato){
		AnagraficaObbligato obbligato = 
			(AnagraficaObbligato) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.obbligatoPresente()", 
				"getObbligato", new Class[] { String.class }, new Object[] {prmPIVAObbligato});
		// Presence is decided only by a non-null getObbligato result; no other field is checked.
		if(obbligato == null) return false;
		return true;
	}

	/**
	 * Ottiene il delegato avente partita IVA pari a <prmPIVADelegato>
	 * 
	 * @param prmPIVADelegato il partita IVA relativo al delegato da ricercare
	 */
	public AnagraficaDelegato getDelegato(String prmPIVADelegato){
		// delegatoPresente repeats this call and only tests the result for null.
		return (AnagraficaDelegato) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.getDelegato()", 
				"getDelegato", new Class[] { String.class }, new Object[] {prmPIVADelegato});
	}
	
	/**
	 * Inserisce il delegato passato.
	 *  
	 * @param prmAnagraficaDelegato
	 * @return TRUE se l'inserimento è andato a buon fine, FALSE altrimenti
	 */
	public boolean nuovoDelegato(AnagraficaDelegato prmAnagraficaDelegato) {
		// The facade's Boolean is returned directly; unlike updateObbligato, no view refresh
		// follows a successful insert or update of a delegato.
		return ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.nuovoDelegato()",
				"addAnagraficaDelegato",
				new Class[] { AnagraficaDelegato.class},
				new Object[] {prmAnagraficaDelegato} )).booleanValue();
	}
	
	/**
	 * Apre un nuovo delegato 
	 */
	public void richiestaNuovoDelegato() {
		// Same guard as richiestaNuovoObbligato: code 40, and a general operation in progress
		// cancels the request before anything is cleared.
		BlgGestioneLock blg = new BlgGestioneLock(
				(ControllorePrincipale)controllorePresentazione.getControllorePrincipale(),
				40);
		if( blg.operazioneGeneraleInCorso() ) {
			return;
		}
		pulisci();
		new PaneDelegato(this, new AnagraficaDelegato(), 1,
		ControllorePrincipale.getGuiPrincipale());
	}
	
	/**
	 * Apri Delegato
	 */
	public void richiestaApriDelegato() {
		// Opening a delegato reuses PaneModificaDelegato with the full list of delegati keys.
		pulisci();
		Vector vChiaviDelegati = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaApriDelegato()"
				, "getListaAnagraficaDelegati",null, null);
		new PaneModificaDelegato(vChiaviDelegati.elements(), this);
	}
	
	/**
	 * Aggiorna il delegato passato.
	 *  
	 * @param delegato
	 * @return TRUE se l'aggiornamento è andato a buon fine, FALSE altrimenti
	 */
	public boolean updateDelegato(AnagraficaDelegato delegato) {
		return ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.updateDelegato()",
				"updateAnagraficaDelegato",
				new Class[] { AnagraficaDelegato.class},
				new Object[] {delegato} )).booleanValue();
	}
	
	/**
	 * Verifica se il delegato avente partita IVA pari a <prmPIVADelegato>
	 * esiste all'interno del database
	 * 
	 * @param prmPIVADelegato il partita iva del delegato da ricercare
	 */
	public boolean delegatoPresente(String prmPIVADelegato){
		AnagraficaDelegato delegato =
			(AnagraficaDelegato) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.delegatoPresente()",
				"getDelegato", new Class[] { String.class }, new Object[] {prmPIVADelegato});
		if(delegato == null) return false;
		return true;
	}

	/**
	 * Ottiene la lista di tutti i delegati
	 * 
	 * @return la lista di tutti i delegati
	 */
	public Enumeration getListaAnagraficaDelegati(){
		// Converts the facade's Vector to an Enumeration; a null Vector would throw
		// NullPointerException.
		Vector listaDelegati =
			(Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.getListaAnagraficaDelegati()",
				"getListaAnagraficaDelegati", null, null);
		return listaDelegati.elements();
	}

	/**
	 *  Lock per PaneListaPartners
	 * 
	 */
	public void richiestaApriPartners(){
		// Without an active obbligato nothing happens, not even clearing; the P.IVA read below
		// serves as the lock's user key.
		if( controllorePresentazione.getControllorePrincipale().getObbligatoAttivo() == null ) {
			return;
		}
		pulisci();
		String user = controllorePresentazione.getControllorePrincipale().getObbligatoAttivo().getPIva();
		// Code 15 plus the obbligato's P.IVA build the LockEvent; if eseguiControlliPreLock
		// returns false, the method ends with no lock, no fetch and no message from here.
		BlgGestioneLock blg = new BlgGestioneLock(
				(ControllorePrincipale)controllorePresentazione.getControllorePrincipale(),
				15,user,null,null);
		boolean ok = blg.eseguiControlliPreLock();
		if( ok ) {
			// The lock is requested before the partners are read; a refused lock shows the
			// facade's error text and opens no pane.
			IntraWebLockResult esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaApriPartners()", 
					"lock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
			ok = esitoLock.getLockOK();
			if( !ok ) {
				//Visualizzo un messaggio di errore all'utente
				MsgView.error(esitoLock.getMessaggioErrore());
				return;
			}
			Vector partners = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaApriPartners()",
					"getListaPartner",	new Class[] {AnagraficaObbligato.class}, 
					new Object[] {controllorePresentazione.getControllorePrincipale().getObbligatoAttivo()});
			// The pane is built while the lock is held, and the lock is released right after its
			// constructor returns.
			new PanePartners(this, partners.elements());
			// A failed unLock only shows the error, because the pane has already been created.
			esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaApriPartners()", 
					"unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
			ok = esitoLock.getLockOK();
			if( !ok ) {
				//Visualizzo un messaggio di errore all'utente
				MsgView.error(esitoLock.getMessaggioErrore());
				return;
			}
		}
	}
	
	/**
	 * 
	 * @param partner
	 * @param tipoNuovoPartner
	 */
	public boolean insertPartner(AnagraficaPartner partner, boolean tipoNuovoPartner) {
		// The flag is boxed to match Boolean.class in the facade signature; addPartner receives
		// the partner, the active obbligato and the flag, in that order.
		Boolean nuovo = new Boolean(tipoNuovoPartner);
		AnagraficaObbligato obbligato = 
			this.getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo();
		return ((Boolean)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.insertPartner()",
			"addPartner",
			new Class[] {AnagraficaPartner.class, AnagraficaObbligato.class, Boolean.class},
			new Object[] {partner, obbligato, nuovo})).booleanValue();
	}
	
	/**
	 * 
	 * Import Partners.
	 * 
	 */
	public void importPartners() {
		PartnerImporter importer = null;
		Vector partnersImportati = null;
		pulisci();
		// The caller must make sure an obbligato is active, because its P.IVA is read here
		// directly.
		String user = controllorePresentazione.getControllorePrincipale().getObbligatoAttivo().getPIva();
		// Code 16 and the P.IVA form this import's LockEvent, distinct from the code 15 used when
		// opening the partner list.
		BlgGestioneLock blg = new BlgGestioneLock(
				(ControllorePrincipale)controllorePresentazione.getControllorePrincipale(),
				16,user,null,null);
		boolean ok = blg.eseguiControlliPreLock();
		if( ok ) {
			IntraWebLockResult esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importPartners()", 
					"lock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
			ok = esitoLock.getLockOK();
			if( !ok ) {
				//Visualizzo un messaggio di errore all'utente
				MsgView.error(esitoLock.getMessaggioErrore());
				return;
			}
			// A second clear, after the lock is held, before PartnerImporter is built with the
			// ImportPartners.index name and configAvvio.
			pulisci();
			importer = new PartnerImporter(this, "ImportPartners.index", configAvvio);
			//Eseguo l'import
			partnersImportati = importer.read();
			// A null from read() is treated as a bad file: the lock is released first, then the
			// error is reported; if the unlock fails, only the unlock error is shown.
			if( partnersImportati == null ) {
				esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importPartners()", 
						"unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
				ok = esitoLock.getLockOK();
				if( !ok ) {
					//Visualizzo un messaggio di errore all'utente
					MsgView.error(esitoLock.getMessaggioErrore());
					return;
				}
				MsgView.error("Import fallito: file errato.");
				return;
			}
			
			// An empty result releases the lock and returns silently, with no message and no
			// refresh of the list.
			if( partnersImportati.size()==0 ) {
				esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importPartners()", 
						"unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
				ok = esitoLock.getLockOK();
				if( !ok ) {
					//Visualizzo un messaggio di errore all'utente
					MsgView.error(esitoLock.getMessaggioErrore());
					return;
				}
				return;
			}
		
			//Inserisco l'import sul database
			Object resImportPartner = DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importPartners()",
				"importPartners",
				new Class[] {Vector.class, AnagraficaObbligato.class},
				new Object[] {partnersImportati, getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo()});
			
			// The facade replies with a Hashtable holding two Boolean flags. Example: importOk
			// true with isTuttiPartnerCorretti false gives the invalid VAT codes message; true
			// with true gives "Import eseguito."; importOk false gives the failure message
			// whatever the other flag is. A missing key would throw NullPointerException.
			boolean importOk = ((Boolean) ((Hashtable) resImportPartner).get("importOk")).booleanValue();
			boolean isTuttiPartnerCorretti = ((Boolean) ((Hashtable) resImportPartner).get("isTuttiPartnerCorretti")).booleanValue();
			
			if (importOk) {
				if (!isTuttiPartnerCorretti) {
					MsgView.info("Sono presenti codici iva non validi nella lista dei partner.");
				} else {
					MsgView.info("Import eseguito."); 
				}
			} else {
				MsgView.info("Non è stato possibile importare uno o piu' partners.");
			}
		
			// The lock is released after the outcome message, whether the import succeeded or not.
			esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importPartners()", 
					"unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
			ok = esitoLock.getLockOK();
			if( !ok ) {
				//Visualizzo un messaggio di errore all'utente
				MsgView.error(esitoLock.getMessaggioErrore());
				return;
			}
			
			// The partner list is reopened only after a successful unlock; that call clears the
			// GUI again and takes its own code 15 lock around the fetch.
			this.richiestaApriPartners();
		}
	}
	
	/**
	 * Apre un pane per l'export dei partner
	 */
	public void exportPartners(){
		// Partners are copied from the Enumeration into a Vector, which is what is passed to
		// PartnerExporter.export.
		Vector listaPartners = new Vector();
		 
		//creo un vector contenente tutti i partner dell'obbligato attivo
		Enumeration enumPartners = this.getListaPartners();
		
		while(enumPartners.hasMoreElements()) {
			listaPartners.add(enumPartners.nextElement());
		}
		// With no partners the user is told so, and no exporter is created.
		if( listaPartners==null || listaPartners.size()==0 ) {
			MsgView.info("Impossibile effettuare l'export. Non esistono occorrenze da esportare.");
			return;
		}
		// The exporter gets this controller, the ExportPartners.index name, configAvvio and two
		// further strings, passed as given.
		PartnerExporter exporter = new PartnerExporter(this, "ExportPartners.index", 
				this.configAvvio, "exportTassi", "Export Partner");
		exporter.export(listaPartners);
	}

	/**
	 * 
	 *  Ottieni la lista di Partners dall'obbligato attivo
	 * 
	 */
	public Enumeration getListaPartners(){
		// Reads the partners of the obbligato active at call time; a null return makes elements()
		// throw NullPointerException.
		Vector partners = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.getListaPartners()",
				"getListaPartner",	new Class[] {AnagraficaObbligato.class}, 
				new Object[] {getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo()});
	
				return partners.elements();
	}
	
	/**
	 * The partner is identified by its old P.IVA; the new P.IVA, the name and the active obbligato
	 * go to the facade in the same call.
	 */
	public boolean modificaPartner(String partitaIvaPartnerVecchia, String partitaIvaPartnerNuova, String denominazionePartner){
		return ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.modificaPartner()",
				"modificaPartner",
				new Class[] {String.class, String.class, String.class, AnagraficaObbligato.class},
				new Object[] {partitaIvaPartnerVecchia, partitaIvaPartnerNuova, denominazionePartner, getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo()})).booleanValue();
	}
	

	/**
	 * 
	 * Remove Partner.
	 * 
	 */
	public boolean removePartner(String partner){
		// The partner is identified by its string key together with the active obbligato.
		return ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.removePartner()",
				"removePartner",
				new Class[] {String.class, AnagraficaObbligato.class},
				new Object[] {partner, getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo()})).booleanValue();
	}
	/**
	 *  Lock per PaneListaMerci
	 */
	public void richiestaApriMerci() {
		((ControllorePresentazione)this.controllorePresentazione).pulisci();
		// As with import, an active obbligato must exist. The clear above goes through a cast to
		// the concrete ControllorePresentazione, so any other IControllorePresentazione
		// implementation would fail with ClassCastException.
		String user = controllorePresentazione.getControllorePrincipale().getObbligatoAttivo().getPIva();
		// Code 19 only drives the pre-lock checks here; this method makes no lock or unLock call
		// and hands the BlgGestioneLock to PaneMerci.
		BlgGestioneLock blg = new BlgGestioneLock(
				(ControllorePrincipale)controllorePresentazione.getControllorePrincipale(),
				19,user,null,null);
		boolean ok = blg.eseguiControlliPreLock();
		if( ok ) {
			Vector merci = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.richiestaApriMerci()",
					"getListaMerce",	new Class[] {AnagraficaObbligato.class}, 
					new Object[] {getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo()});
			new PaneMerci(this, merci.elements(), blg);
		}
	}
	
	/**
	 * 
	 * @param merce
	 * @param tipoNuovoMerce
	 */
	public boolean insertMerce(AnagraficaMerce merce, boolean tipoNuovoMerce) {
		// addMerce takes the active obbligato first, then the merce and the boxed flag, the
		// reverse of addPartner's order.
		Boolean nuovo = new Boolean(tipoNuovoMerce);
		return ((Boolean)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.insertMerce()",
			"addMerce",
			new Class[] {AnagraficaObbligato.class, AnagraficaMerce.class, Boolean.class},
			new Object[] {getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo(), merce, nuovo})).booleanValue();
	}
	
	/**
	 * 
	 * Import Merci.
	 * 
	 */
	public void importMerci() {
		MerciImporter importer = null;
		Vector merciImportate = null;
		// An active obbligato is required, as in importPartners; code 20 identifies this
		// LockEvent.
		String user = controllorePresentazione.getControllorePrincipale().getObbligatoAttivo().getPIva();
		//lock Aggiungi Merce
		BlgGestioneLock blg = new BlgGestioneLock(
				(ControllorePrincipale)controllorePresentazione.getControllorePrincipale(),
				20,user,null,null);
		boolean ok = blg.eseguiControlliPreLock();
		if( ok ) {
			IntraWebLockResult esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importMerci()", 
					"lock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
			ok = esitoLock.getLockOK();
			if( !ok ) {
				//Visualizzo un messaggio di errore all'utente
				MsgView.error(esitoLock.getMessaggioErrore());
				return;
			}
			// The GUI is cleared only after the lock succeeds, so a refused lock leaves the
			// current screen untouched.
			pulisci();
			importer = new MerciImporter(this, "ImportCodiciMagazzino.index", configAvvio);
			//Eseguo l'import
			merciImportate = importer.read();
			// Null and empty reads are both skipped without any message; only a non-empty list
			// reaches importMerci.
			if( merciImportate!=null && merciImportate.size()!=0 ) {
				//Inserisco l'import sul database
				boolean importOk = ((Boolean)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importMerci()",
					"importMerci",
					new Class[] {AnagraficaObbligato.class, Vector.class},
					new Object[] {getControllorePresentazione().getControllorePrincipale().getObbligatoAttivo(), merciImportate})).booleanValue();

				if( importOk ) {
					MsgView.info("Import eseguito.");
				}
				else {
					MsgView.info("Non è stato possibile importare uno o piu' partners.");
				}
			}
			// Unlike importPartners, one unlock here covers every read outcome: null, empty or
			// imported.
			esitoLock = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ControlloreAnagrafica.importMerci()", 
					"unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
			
			ok = esitoLock.getLockOK();
			if( !ok ) {
				//Visualizzo un messaggio di errore all'utente
				MsgView.error(esitoLock.getMessaggioErrore());
				return;
			}
			
			// The merci list is reopened only when something was sent to the facade, and only if
			// the unlock succeeded.
			if( merciImportate!=null && merciImportate.size()!=0 ) {
				this.richiestaApriMerci();
			}
		}
	}
	
	/**
	 * Apre un pane per l'export delle merci
	 */
	public void exportMerci(){
		// Same copy-then-check pattern as exportPartners, using MerciExporter with the Merce.index
		// name.
		Vector listaMerci = new Vector();
		 
		//creo un vector contenente tutte le merci dell'obbligato attivo
		Enumeration enumMerci = this.getListaMerci();
		
		while(enumMerci.hasMoreElements()) {
			listaMerci.add(enumMerci.nextElement());
		}
		
		if( listaMerci==null || listaMerci.size()==0 ) {
			MsgView.info("Impossibile effettuare l'export. Non esistono occorrenze da esportare.");
			return;
		}
		MerciExporter exporter = new MerciExporter(this, "Merce.index", 
			this.configAvvio, "exportValStat", "Export Merci");
		exporter.export(listaMerci);
	}

	/**
	 * 
	 *  Ottieni la lista delle merci 
	 * 
	 */
	public Enumeration getListaMerci(){
		// Reads the active obbligato straight through the controllorePresentazione field; a null
		// Vector would throw on elements().
		Vector merci = (Vector) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.getListaMerci()",
				"getListaMerce",	new Class[] {AnagraficaObbligato.class}, 
				new Object[] {controllorePresentazione.getControllorePrincipale().getObbligatoAttivo()});
		return merci.elements();
	}
	
	/**
	 * Unlike modificaPartner, no obbligato is passed: the facade gets the merce object plus the
	 * name, code and expiry date as strings.
	 */
	public boolean modificaMerce(AnagraficaMerce merce, String nomeMerce, String codiceMerce, String dataScadenza){
		return ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.modificaMerce()",
				"modificaMerce",
				new Class[] {AnagraficaMerce.class, String.class, String.class, String.class},
				new Object[] {merce, nomeMerce, codiceMerce, dataScadenza})).booleanValue();
	}

	/**
	 * 
	 *  Remove Merce.
	 */
	public boolean removeMerce(AnagraficaMerce merce){
		// removeMerce takes only the merce, with no active obbligato, unlike removePartner.
		return ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.removeMerce()",
				"removeMerce",
				new Class[] {AnagraficaMerce.class},
				new Object[] {merce})).booleanValue();
	}

	/**
	 * Pulissci le presentazioni in gui principale.
	 *  
	 */
	public void pulisci() {
		// Every clear in this class goes through here to the presentation controller, except in
		// richiestaApriMerci, which casts the controller and calls it directly.
		controllorePresentazione.pulisci();				
	}
	
	/**
	 * Provvede ad aggiornare il panel relativo all'albero
	 * in modo tale da poter ottenere le presentazioni 
	 * relative all'obbligato selezionato precedentemente
	 * 
	 * @param prmObbligato
	 */
	public void repaintAlbero(AnagraficaObbligato prmObbligato) {
		// Unlike apriObbligato, the presentation list goes straight to the tree, without
		// ControllorePrincipale.aggiornaLista and without changing the active obbligato or the
		// title.
		Object listaPresentazioni = DomainFacadeProxy.executeMethod("ControlloreAnagrafica.repaintAlbero()",
				"getListaPresentazioni",	new Class[] {AnagraficaObbligato.class}, new Object[] {prmObbligato});
		this.controlloreAlbero.repaintAlbero((Vector)listaPresentazioni);
	}
	
	/**
	 * Lo restituisco al controlloreHelp
	 * 
	 * @return il controller della view generale
	 */
	public IControllorePresentazione getControllorePresentazione(){
		// Other methods reach ControllorePrincipale and its active obbligato through this getter
		// or through the field.
		return controllorePresentazione;
	}

	/**
	 * 
	 * Menu aiuto: nessuna azione.
	 * 
	 */
	public void apriMenuAiuto() {
	}

	/**
	 * Cancellazione obbligato
	 * 
	 * @param prmObbligato
	 */
	public boolean cancellaObbligato(AnagraficaObbligato prmObbligato) {
		 // Deletion is keyed by P.IVA only; on failure an error dialog is shown here and false is
		 // returned. In neither case are the active obbligato or the tree touched.
		 boolean res = ((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.cancellaObbligato()",
					"cancellaObbligato",	new Class[] {String.class},
					new Object[] {prmObbligato.getPIva()})).booleanValue();
		 if(!res){
			 MsgView.error("Si e' verificato un errore nella cancellazione dell'obbligato");
			 return false;
		 }
		return true;
	}
	
	/**
	 * Cancellazione delegato
	 * 
	 * @param prmDelegato
	 * @return TRUE se la cancellazione è andata a buon fine, FALSE altrimenti.
	 */
	public boolean cancellaDelegato(AnagraficaDelegato prmDelegato) {
		// Unlike cancellaObbligato, a failed delegato deletion returns false without any message,
		// leaving feedback to the caller.
		if (!((Boolean) DomainFacadeProxy.executeMethod("ControlloreAnagrafica.cancellaDelegato()",
				"cancellaDelegato",	new Class[] {String.class},	new Object[] {prmDelegato.getPIva()})).booleanValue()){
			return false;
		}
		return true;
	}

	/**
	 * 
	 * Set configAvvio.
	 * 
	 */
	public void setConfigAvvio(ConfigAvvio prmConfigAvvio) {
		// Later apriObbligato calls read the new ConfigAvvio for the user name and the unlock, and
		// save it as preferences.
		this.configAvvio = prmConfigAvvio;
	}

	/**
	 * 
	 * Aggiorna vista.
	 * 
	 */
	public void aggiornaVista() {
		// With no active obbligato, apriObbligato gets a null id; otherwise the active P.IVA is
		// reopened, which redraws the title, tree and preferences after an update.
		String id = null;
		if(((ControllorePrincipale)this.getControllorePresentazione().getControllorePrincipale()).
				getObbligatoAttivo() != null) {
			id = ((ControllorePrincipale)this.getControllorePresentazione().getControllorePrincipale()).
			getObbligatoAttivo().getPIva();
		}		
		this.apriObbligato(id);
	}
}
