/*
 * Routes domain requests from the controller layer to the data-access classes. Most calls build a
 * fresh loader or DB helper, so the facade holds no connection or cache of its own. Lookups and
 * duplicate checks reload whole lists and scan them in order, so each call sees the current stored
 * data but pays for a full read. Obbligati and delegati can share one partita IVA; after one side
 * is written, the other side is reloaded so both stay in step. Many methods unbox Integer or
 * Boolean arguments and so need them non-null. The only state kept between calls is the year in
 * the anno field.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.VectorCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactory;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.AnagraficaLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.AnagraficaMerceLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.AnagraficaPartnersLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.BlgArcObbligatoLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.BlgDatiDelegatoLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.BlgDatiObbligatoLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.BrokerProgressivo;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.CambioLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBAbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBAnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBAnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBAnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBAnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBCambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBCodiceCPA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBConnector;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBFormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBFrontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBManutenzioneArchivi;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBModalitaErogazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBModalitaPagamento;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBNumRifUtilizzatoIdep;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBPaesiBrokerPaesi;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBProvince;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBSaver;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBSezioneDoganale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBTesti;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBUtenti;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DettaglioLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.FormatoImportLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.PresentazioneLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.ProxyPresentazioneLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.ValStatLoader;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.ControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.FactoryControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BeanBackUPTotale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnDatiObbligatoNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazioneNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabAggregato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglioProp;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglioServProp;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.SnArcObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.VectorDiRicerca;
import it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;
import it.zallavo.agenziadogane.intraweb.utility.Messaggi;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Implements DomainFacadeFactory. Apart from the anno field it holds no state, so separate
 * instances behave alike except for that year.
 */
public class DomainFacade implements DomainFacadeFactory{
	/**
	 * Year held between calls. It is written by setAnno and also overwritten by
	 * getListaParoleChiave(Integer); it stays null until one of them runs.
	 */
	Integer anno;




	/**
	 * A null obbligato yields an empty Vector instead of a loader call, so callers can iterate the
	 * result without a null check.
	 */
	public Vector getListaPresentazioni(AnagraficaObbligato anagObbl)
{
		Vector ret = null;
		if (anagObbl != null)
			ret = (new ProxyPresentazioneLoader()).getListaProxyPresentazioni(anagObbl);
		else
			ret = new Vector();
		return ret;
	}

	/**
	 * Unlike getListaPresentazioni there is no null guard here: anagObbl goes straight to the
	 * loader.
	 */
	public Vector getListaPresentazioniApprovate(Anagrafica anagObbl) {
		return (new ProxyPresentazioneLoader()).getListaPresentazioniApprovate(anagObbl);
	}

	/**
	 * check if Utenti mdb is empty
	 *
	 * @return boolean
	 */
	public boolean isUserTableEmpty() {
		DBUtenti db = new DBUtenti();
		return db.isEmpty();
	}

	/**
	 * Controlla username e password
	 *
	 * @param username
	 * @param pwd
	 *
	 * @return ConfigAvvio
	 */
	public ConfigAvvio effettuaLogin(String username, String pwd) {
		// The result comes entirely from DBUtenti; the facade adds no check of its own on username
		// or pwd.
		DBUtenti dbutenti = new DBUtenti();
		return dbutenti.effettuaLogin(username, pwd);
	}

	/**
	 * Controlla se l'utente è l'amministratore
	 *
	 * @param utente
	 * @return ConfigAvvio
	 */
	public ConfigAvvio effettuaLoginAmministrazione(String utente) {
		DBUtenti dbutenti = new DBUtenti();
		return dbutenti.effettuaLoginAmministrazione(utente);
	}

	public boolean cancellaPresentazione(AbstractPresentazione presentazione) {
		// The delete goes through DBAbstractPresentazione, and false is returned as soon as it
		// reports failure.
		boolean done = (new DBAbstractPresentazione(presentazione)).delete();
		if (done) {
			Vector proxypresentazioni = getListaPresentazioni(presentazione.getFrontespizio().getAnagraficaObbligato());
			proxypresentazioni.remove(presentazione);
			return true;
		}
		else return false;
	}

	public boolean cancellaObbligato(String pIva) {
		// The loader is built with tipoConnessione 1, the same fixed value that getObbligato and
		// the other lookups in this facade pass.
		BlgDatiObbligatoLoader blg = new BlgDatiObbligatoLoader(1);
		boolean ok = blg.deleteObbligato(pIva);
		if (ok)
			return true;
		else
			return false;

	}
	
	public boolean cancellaDelegato(String pIva){
		// This loader takes no connection type, unlike BlgDatiObbligatoLoader in
		// cancellaObbligato.
		BlgDatiDelegatoLoader blg = new BlgDatiDelegatoLoader();
		boolean ok = blg.deleteDelegato(pIva);
		if (ok)
			return true;
		else
			return false;
	}

	public void updateFrontespizio(AbstractPresentazione absPres) {
		// Despite the name, only the reference numbers in the anagrafiche are written here. The
		// frontespizio row itself is saved by the updateFrontespizio(Frontespizio) overload.
		Frontespizio frontespizio = absPres.getFrontespizio();
		//aggiorna le anagrafiche se necessario i numrif
		updateNumRifAnagrafiche(frontespizio);
	}


	public void updateNumRifAnagrafiche(Frontespizio frontespizio) {
		// getPIvaDelegato must be non-null because trim is called on it. A value made only of
		// spaces counts as no delegato.
		String pIvaDelegato = frontespizio.getPIvaDelegato().trim();
		int numrif = frontespizio.getNumRif();
		// An empty delegato means the obbligato filed for itself, so its numRiferimento takes the
		// frontespizio number; otherwise the delegato's does.
		if (pIvaDelegato.equals("")) {
			//update obbligato
			AnagraficaObbligato o = frontespizio.getAnagraficaObbligato();
			o.setNumRiferimento(numrif);
			new DBAnagraficaObbligato(o).update();
			// When a delegato shares the obbligato's partita IVA, the shared record is reloaded
			// through DBAnagrafica at connection type 1, so the delegato side reflects the new
			// number.
			if (getDelegato(o.getPIva()) != null) {
				//carica il delegato: flag delegato in getDelegato
				new DBAnagrafica(o,1).reload();
			}
		}
		else {
			// pIvaDelegato must match a stored delegato. Otherwise getDelegato returns null and
			// setNumRiferimento throws NullPointerException.
			AnagraficaDelegato d = getDelegato(pIvaDelegato);
			d.setNumRiferimento(numrif);
			new DBAnagraficaDelegato(d).update();
			// Looks for an obbligato with the delegato's own partita IVA, mirroring the check in
			// the first branch; that obbligato is reloaded only if it exists.
			AnagraficaObbligato o = getObbligato(d.getPIva());
			if (o != null) {
				//carica l'obbligato: flag delegato in getDelegato
				new DBAnagraficaObbligato(o).reload();
			}
		}
	}


	public it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato changeObbligatoSelezionato(String pIvaObbligatoSelezionato) {
		// Reloads all obbligati at connection type 1 and returns the first whose partita IVA
		// equals the argument exactly, case-sensitively. Returns null when none matches.
		Vector anagraficheObbligati = getListaAnagraficaObbligati(new Integer(1));
		AnagraficaObbligato beanOSelezionato = null;
		for (Iterator i = anagraficheObbligati.iterator(); i.hasNext(); ) { //ricerco il bean dell'obbligato selezionato
			AnagraficaObbligato anagObbligato = (AnagraficaObbligato) i.next();
			if (anagObbligato.getPIva().equals(pIvaObbligatoSelezionato)) {
				beanOSelezionato = anagObbligato;
				break;
			}
		}
		return beanOSelezionato;
	}


	public Vector getListaAnniDaStoricizzare(AnagraficaObbligato o) {
		// Same null guard as getListaPresentazioni: a null o gives an empty Vector.
		Vector ret = null;
		if (o != null)
			ret = (new ProxyPresentazioneLoader()).getListaProxyAnniStoricizzazioni(o);
		else
			ret = new Vector();
		return ret;
	}



//////////////////////////////////////////////////////////////////////////////////////////////
//ANAGRAFICA
//////////////////////////////////////////////////////////////////////////////////////////////

	public Vector getListaAnagraficaObbligati(Integer tipoConnessione) {
		// Writes a trace line to standard output on every call. This runs often, since
		// getObbligato, isPrimoObbligato and changeObbligatoSelezionato all go through here.
		System.out.println("DomainFacade::getListaAnagraficaObbligati");
		return new AnagraficaLoader().getAnagrafiche(tipoConnessione);
	}

	public boolean isPrimoObbligato(){

		// True only when exactly one obbligato is stored; zero, two or more give false. For
		// example, a list of size 1 returns true and an empty list returns false.
		Vector listaObbligati = getListaAnagraficaObbligati(new Integer(1));
		if (listaObbligati.size() == 1)
			return true;
		else 
			return false;
	}

	/**
	 * @param obbl AnagraficaObbligato
	 */
	public boolean addAnagraficaObbligato(AnagraficaObbligato obbl) {
		// se il delegato con stessa piva esiste bisogna fare insertConDelegato
		
		AnagraficaDelegato bean_delegato = getDelegato(obbl.getPIva());
		// If a delegato already holds this partita IVA, insertConDelegato is used instead of
		// insert, and on success the shared record is reloaded at connection type 1. Otherwise a
		// plain insert runs and nothing is reloaded.
		boolean ok = false;
		
		if (bean_delegato == null) {
			// e' un nuovo obbligato
			ok = (new DBAnagraficaObbligato(obbl)).insert();
		}
		else {
			// e' un nuovo obbligato con partita IVA di un delegato
			ok = (new DBAnagraficaObbligato(obbl)).insertConDelegato();
			if (ok)
				new DBAnagrafica(obbl, 1).reload();
		}
		
		return ok;
	}

	/**
	 * @param obbl AnagraficaObbligato
	 */
	public boolean updateAnagraficaObbligato(AnagraficaObbligato obbl) {
		// Both branches update the obbligato the same way. They differ only in that a delegato
		// with the same partita IVA triggers a reload after a successful update, keeping the
		// shared record in step.
		AnagraficaDelegato del = getDelegato(obbl.getPIva());
		
		if (del == null) {
			boolean done = (new DBAnagraficaObbligato(obbl)).update();
			if (done)
				return true;
			else
				return false;
		}
		else {
			boolean ok = (new DBAnagraficaObbligato(obbl)).update();
			if (ok){
				new DBAnagrafica(obbl, 1).reload();
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * @param codfis java.lang.String
	 * @return it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato
	 */
	public AnagraficaObbligato getObbligato(String codfis) {
		// The parameter is compared with getPIva, case-sensitively. Each call reloads the full
		// obbligati list, so calling this inside a loop repeats that read every time.
		Vector listaAnagraficheObbligati = getListaAnagraficaObbligati(new Integer(1));
		for (Iterator i = listaAnagraficheObbligati.iterator(); i.hasNext(); ) {
			AnagraficaObbligato anagObbligato = (AnagraficaObbligato) i.next();
			if (anagObbligato.getPIva().equals(codfis))
				return anagObbligato;
		}
		return null;
	}
	
	public AnagraficaDelegato getDelegato(String codfis) {
		AnagraficaDelegato anagDelegato = null;
		// Delegati come from Hashtable values, whose iteration order is unspecified. With exact
		// matching on getPIva, the first equal entry in that order is returned, and null is
		// returned when nothing matches.
		Vector listaAnagraficheDelegati = getListaAnagraficaDelegati();
		for (Iterator i = listaAnagraficheDelegati.iterator(); i.hasNext(); ) {
			anagDelegato = (AnagraficaDelegato) i.next();
			if (anagDelegato.getPIva().equals(codfis)) {
				//Trovato delegato
				return anagDelegato;
			}

		}
		return null; //non trovato delegato
	}


	public Vector getListaAnagraficaDelegati() {
		Vector ret = null;
		Hashtable h = null;
		// The loader returns a Hashtable at connection type 1. Only its values are kept, in a new
		// Vector, so the keys are dropped and the order follows the Hashtable's iteration.
		h = (new AnagraficaLoader()).getListaAnagraficaDelegati(1);
		Collection elenco = h.values();		
		ret = new Vector(elenco);
		return ret;
	}

	/**
	 * @param delegato it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato
	 */
	public boolean addAnagraficaDelegato(AnagraficaDelegato delegato) {
		// Mirrors addAnagraficaObbligato. An obbligato with the same partita IVA switches the
		// write to insertConObbligato, and on success that obbligato is reloaded; otherwise a
		// plain insert runs.
		AnagraficaObbligato bean_obbligato = getObbligato(delegato.getPIva());
		
		if (bean_obbligato == null) {
			// e' un nuovo delegato
			boolean done = (new DBAnagraficaDelegato(delegato)).insert();
			if (done)
				return true;
			else
				return false;
		}
		else {
			// e' un nuovo delegato con partita IVA di un obbligato
			boolean ok = (new DBAnagraficaDelegato(delegato)).insertConObbligato();
			if (ok){
				new DBAnagraficaObbligato(bean_obbligato).reload();
				return true;
			}
			else
				return false;
		}
	}

	/**
	 * @param delegato it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato
	 */
	public boolean updateAnagraficaDelegato(AnagraficaDelegato delegato) {
		// The update is the same in both branches. An existing obbligato with the same partita IVA
		// is reloaded only after a successful write.
		AnagraficaObbligato bean_obbligato = getObbligato(delegato.getPIva());
		
		if (bean_obbligato == null) {
			boolean done = (new DBAnagraficaDelegato(delegato)).update();
			if (done)
				return true;
			else
				return false;
		}
		else {
			boolean ok = (new DBAnagraficaDelegato(delegato)).update();
			if (ok){
				new DBAnagraficaObbligato(bean_obbligato).reload();
				return true;
			}
			else
				return false;
		}
	}

	public Vector getListaPartner(AnagraficaObbligato anagObbligato) {
		// The partner list is scoped to the given obbligato; addPartner, modificaPartner and
		// removePartner each reload it through this method.
		return (new AnagraficaPartnersLoader()).getListaAnagraficaPartners(anagObbligato);
	}
	
	public boolean verificaListaPartner(AnagraficaObbligato anagObbligato) {
		return (new AnagraficaPartnersLoader()).verificaListaAnagraficaPartners(anagObbligato);
	}

	/**
	 * modifica un partner
	 */
	public boolean modificaPartner(String pIvaVecchio, String pIvaNuovo, String nomePartner, AnagraficaObbligato anagObbligato) {
		// Every partner whose partita IVA equals pIvaVecchio exactly is modified in turn. The
		// first failed modifica returns false at once and leaves earlier ones changed. If no
		// partner matches, the method still returns true.
		for (Iterator i = getListaPartner(anagObbligato).iterator(); i.hasNext(); ) {
			AnagraficaPartner partner = (AnagraficaPartner) i.next();
			if (partner.getPIva().equals(pIvaVecchio)) {
				boolean ok = (new DBAnagraficaPartner(partner)).modifica(pIvaNuovo, nomePartner);
				if (ok) {
					partner.setDenominazione(nomePartner);
					partner.setPIva(pIvaNuovo);
					partner.setCorretto(true);
				}
				else
					return false;
			}
		}
		return true;
	}



	/**
	 * @param o AnagraficaObbligato
	 */
	public boolean addPartner(AnagraficaPartner p, AnagraficaObbligato o,Boolean sostituisci) {
		// Returns true only when the partita IVA is longer than two characters, no duplicate
		// blocks it, o is non-null and the insert succeeds. sostituisci must be non-null because
		// booleanValue is read here.
		boolean ok = true;
		int trovato_partner = 0;
		boolean trovato_obbligato = false;
		boolean sost_bool = sostituisci.booleanValue();
		AnagraficaPartner partner = null;
		String pIvaKey = p.getPIva();
		
		// Values of two characters or fewer are rejected before any lookup. For example, "IT"
		// (length 2) gives false, while "IT1" goes on to the duplicate search.
		if (pIvaKey.length() > 2){
			for (Iterator i = getListaPartner(o).iterator(); i.hasNext(); ) {
				partner = (AnagraficaPartner) i.next();
				// Duplicates are found with ControlloPIVA.confrontaPIva rather than equals, so the
				// match rule is the one in that class. The search stops at the first match.
				if (ControlloPIVA.confrontaPIva(pIvaKey,partner.getPIva())) {
					trovato_partner = 1;
					break;
				}
			}
		}
		else
			ok = false;

		if (ok){
			// An existing partner with sostituisci false is rejected and nothing is written. An
			// existing one with sostituisci true is removed and then inserted. With no match, a
			// plain insert runs whatever the flag.
			if ((trovato_partner!=0) && (sost_bool == false))
				ok = false;
			else
				if (o != null) {
					p.setObbligatoRiferimento(o);
					DBAnagraficaPartner db = new DBAnagraficaPartner(p);
					// The remove runs on a DBAnagraficaPartner built from p, the incoming partner,
					// not from the matched record. The insert follows, so the replacement takes
					// two separate writes.
					if ((sost_bool==true) && (trovato_partner!=0)) //allora va fatto il remove del vecchio partner
						db.remove();
					if (!db.insert())
						ok = false;
				}
				else
					ok = false;
		}

		return ok;
	}
	/**
	 * Utilizzato quando si fa import di partners.
	 */
	public Hashtable importPartners(Vector partners, AnagraficaObbligato anagObbligato) {
		// The result map carries two Boolean entries, under the keys importOk and
		// isTuttiPartnerCorretti.
		Hashtable risultato = new Hashtable();
		boolean importOk = true;
		boolean isTuttiPartnerCorretti = true;
		// One FactoryControlloPIVA, built with false, is reused for every partner in the batch.
		FactoryControlloPIVA f = new FactoryControlloPIVA(false);
		for (Iterator i = partners.iterator(); i.hasNext(); ) {
			AnagraficaPartner partner = (AnagraficaPartner) i.next();
			String p_piva = partner.getPIva();
			System.out.println(p_piva);
			// A partner is marked correct only when its partita IVA is non-empty, f.check returns
			// 0 for it, and its first two characters are not IT in any case. For example,
			// "IT12345678901" is marked incorrect even if the check passes. Because &&
			// short-circuits, substring runs only after the first two tests hold.
			if ((!(p_piva.equals(""))) && (f.check(p_piva, ' ', 0, "X", 0) == 0) && (!(p_piva.substring(0,2).toUpperCase().equals("IT")))) //correttezza inserimento P.iva
				partner.setCorretto(true);
			else {
				partner.setCorretto(false);
				isTuttiPartnerCorretti = false;
			}
			// Every partner, correct or not, is stored with sostituisci true, so an existing match
			// is replaced. A failed add sets importOk to false, but the loop goes on with the
			// rest.
			if (!addPartner(partner, anagObbligato,new Boolean(true)))
				importOk = false;
		}
		risultato.put("importOk",new Boolean(importOk));
		risultato.put("isTuttiPartnerCorretti",new Boolean(isTuttiPartnerCorretti));
		return risultato;
	}


	public boolean removePartner(String pIva, AnagraficaObbligato anagObbligato) {
		for (Iterator i = getListaPartner(anagObbligato).iterator(); i.hasNext(); ) {
			AnagraficaPartner partner = (AnagraficaPartner) i.next();
			// The match ignores case, unlike modificaPartner. Only the first matching partner is
			// removed, and false is returned when none matches.
			if (partner.getPIva().equalsIgnoreCase(pIva))
			{
				boolean done = (new DBAnagraficaPartner(partner)).remove();
				if (done)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	public Vector getListaMerce(AnagraficaObbligato anagObbligato) {
		return (new AnagraficaMerceLoader()).getListaAnagraficaMerci(anagObbligato);
	}

	/**
	 * modifica una merce
	 */
	public boolean modificaMerce(AnagraficaMerce merce, String codiceMerce, String descMerce, String nomencl_comb) {
		// Records are matched by comparing getId with ==. After a successful write, the code and
		// combined nomenclature are set uppercased on the listed record. True is returned also
		// when no record has merce's id.
		for (Iterator i = getListaMerce(merce.getObbligatoRiferimento()).iterator(); i.hasNext(); ) {
			AnagraficaMerce merce_ultimi_movimenti = (AnagraficaMerce) i.next();
			if (merce_ultimi_movimenti.getId() == merce.getId()) {
				boolean ok = (new DBAnagraficaMerce(merce_ultimi_movimenti)).modifica(merce,codiceMerce,descMerce,nomencl_comb);
				if (ok){
					merce_ultimi_movimenti.setDescrizione(descMerce);
					merce_ultimi_movimenti.setCodice(codiceMerce.toUpperCase());
					merce_ultimi_movimenti.setNomenclComb(nomencl_comb.toUpperCase());
					merce_ultimi_movimenti.setCorretto(true);
				}
				else
					return false;
			}
		}
		
		return true;
		}


	/**
	 * @param obbl AnagraficaObbligato
	 */
	public boolean addMerce(AnagraficaObbligato obbl, AnagraficaMerce m,Boolean sostituisci) {
		// Duplicates are matched exactly and case-sensitively on getCodice, unlike the
		// case-insensitive lookup in getNomenclaturaCombinata.
		boolean ok = true;
		int trovato_merce = 0;
		String codiceDaAggiungere = m.getCodice();
		boolean sost_bool = sostituisci.booleanValue();
		AnagraficaMerce merce = null;
		for (Iterator i = getListaMerce(obbl).iterator(); i.hasNext(); ) {
			merce = (AnagraficaMerce) i.next();
			// On a match, m takes the stored id, so the remove below addresses the existing row.
			// The stored obbligato copied here is replaced by obbl before the write.
			if (m.getCodice().equals(merce.getCodice())) {
				trovato_merce = 1;
				m.setId(merce.getId());
				m.setObbligatoRiferimento(merce.getObbligatoRiferimento());
				break;
			}
		}

		// Same outcomes as addPartner: a match without sostituisci is rejected, a match with it is
		// removed then inserted, and no match gives a plain insert. A null obbl gives false,
		// though getListaMerce has already been called with it.
		if (((trovato_merce!=0) && (sost_bool == false)))
			ok = false;
		else
			if (obbl != null) {
				m.setObbligatoRiferimento(obbl);
				DBAnagraficaMerce db = new DBAnagraficaMerce(m);
				if ((sost_bool==true) && (trovato_merce!=0)) //allora va fatto il remove della vecchia merce
					db.remove();
				if (!db.insert())
					ok = false;
			}
			else
				ok = false;
		return ok;
	}
	
	public boolean importMerci(AnagraficaObbligato obbl, Vector m) {
		int trovato_merce = 0;
		AnagraficaMerce merce = null;
		AnagraficaMerce merceMovimenti = null;
		for (Iterator i = m.iterator(); i.hasNext(); ) {
			merceMovimenti = (AnagraficaMerce) i.next();
			String codice = merceMovimenti.getCodice();
			// A merce is flagged correct only when its combined nomenclature has at least 8
			// characters. For example, "8471300" (7 characters) is flagged incorrect, but it is
			// still imported.
			if (merceMovimenti.getNomenclComb().length() < 8)
				merceMovimenti.setCorretto(false);
			else
				merceMovimenti.setCorretto(true);
			
			trovato_merce = 0;
			// The stored list is reloaded for every item, so a code inserted earlier in the same
			// batch is found and replaced rather than inserted twice.
			for (Iterator ii = getListaMerce(obbl).iterator(); ii.hasNext(); ) {
				merce = (AnagraficaMerce) ii.next();
				if (merceMovimenti.getCodice().equals(merce.getCodice())) {
					trovato_merce = 1;
					merceMovimenti.setId(merce.getId());
					break;
				}
			}
			merceMovimenti.setObbligatoRiferimento(obbl);
			DBAnagraficaMerce db = new DBAnagraficaMerce(merceMovimenti);
			// The import always replaces: a matching code is removed and then reinserted, with no
			// sostituisci flag to stop it.
			if (trovato_merce!=0) //allora va fatto il remove della vecchia merce
				db.remove();
			// The first failed insert ends the import with false. Items before it stay written,
			// and items after it are not processed.
			if (!db.insert())
				return false;
		}
		return true;
	}

	public boolean removeMerce(AnagraficaMerce merce) {
		// Removal is keyed on the given merce object itself, with no lookup in the stored list
		// first.
		boolean done = (new DBAnagraficaMerce(merce)).remove();
		if (done)
			return true;
		else
			return false;
	}

	public Vector getAnagrafichePresentatori() {
		Vector v = (new ProxyPresentazioneLoader()).getListaPresentatori();
		Vector ret = new Vector();
		for (Iterator i = v.iterator(); i.hasNext();){
			String piva = (String)i.next();
			// Each partita IVA from the presentatori list is resolved first as an obbligato, then
			// as a delegato. A value known to both yields the obbligato, and one known to neither
			// is left out. Each lookup reloads a full list.
			Anagrafica obbligato = getObbligato(piva);
			if (obbligato != null)
				ret.add(obbligato);
			else {
				Anagrafica delegato = getDelegato(piva);
				if (delegato != null)
					ret.add(delegato);
			}
		}
		return ret;
	}


	public Vector getAnagrafichePresentatoriInviate() {
		// Resolves the partita IVA values of the sent presentazioni, obbligato first and delegato
		// second, and prints a trace line on every call.
		System.out.println("DomainFacede::getAnagrafichePresentatoriInviate");
		Vector v = (new ProxyPresentazioneLoader()).getListaPresentatoriInviate();
		Vector ret = new Vector();
		for (Iterator i = v.iterator(); i.hasNext();){
			String piva = (String)i.next();
			Anagrafica obbligato = getObbligato(piva);
			if (obbligato != null)
				ret.add(obbligato);
			else {
				Anagrafica delegato = getDelegato(piva);
				ret.add(delegato);
			}
		}
		return ret;
	}

//////////////////////////////////////////////////////////////////////////////////////////////
//TASSO DI CAMBIO
//////////////////////////////////////////////////////////////////////////////////////////////
	public Vector getListaTassi() {
		// Each call reads the rates again through CambioLoader; removeTasso, addTasso,
		// modificaTasso and the conversion service all rely on this fresh list.
		return (new CambioLoader()).getListaCambio();
	}

	public boolean removeTasso(Integer id) {
		int intid = id.intValue();
		// The search compares the unboxed id, so id must be non-null. Only the first rate with
		// that id is removed, and false is returned when the id is absent.
		for (Iterator i = getListaTassi().iterator(); i.hasNext(); ) { //ricerca del tasso da cancellare
			Cambio tasso = (Cambio) i.next();
			if (tasso.getId() == intid) {
				boolean done = (new DBCambio(tasso)).remove();
				if (done)
					return true;
				else
					return false;
			}
		}
		return false;
	}

	/**
	 * @param tasso Cambio
	 */
	public boolean addTasso(Cambio tasso) {
		//Controllare se il cambio esiste già e paragonare il codice del cambio
		String codice = tasso.getCodice();
		boolean ok = true;
		// Codes are compared ignoring case, so adding "usd" when "USD" exists is refused. The loop
		// keeps scanning after a hit, with the same outcome.
		for (Iterator i = getListaTassi().iterator(); i.hasNext(); ) {
			Cambio t = (Cambio) i.next();
			if (t.getCodice().equalsIgnoreCase(codice))
				ok = false;
		}
		if (ok){
			ok = (new DBCambio(tasso)).insert();
			if (!ok)
				ok = false;
		}
		return ok;
	}
	
	
	public boolean modificaTasso(Integer id, String codiceVecchio, String codice, String denominazione, String nuovoValore) {
		int idInt = id.intValue();
		Cambio cambioDB = null;
		boolean ok = true;
		for (Iterator i = getListaTassi().iterator(); i.hasNext(); ) {
			Cambio c = (Cambio) i.next();
			// The new code is refused if any other rate (a different id) already holds it,
			// ignoring case; a record may keep its own code. For example, renaming id 3 from "USD"
			// to "usd" passes, but renaming it to "EUR" while id 5 holds "eur" fails. If no rate
			// has the id, false is returned.
			if (c.getCodice().equalsIgnoreCase(codice) && c.getId() != idInt)
				ok = false;
			if (c.getId() == idInt)
				cambioDB = c;
		}
		
		if (ok){
			if (cambioDB != null) {
				cambioDB.setCodice(codice.toUpperCase());
				cambioDB.setDenominazione(denominazione);
				// A lone comma is read as "0" before parsing; any other string goes as given to
				// ParserDecimal and then through toBigDecimal(6). The code is stored uppercased.
				BigDecimal valore = new ParserDecimal((nuovoValore.equals(",")) ? "0" : nuovoValore).toBigDecimal(6);
				cambioDB.setValore(valore);
				ok = (new DBCambio(cambioDB)).modifica();
			}
			else
				ok = false;
		}
		return ok;
	}

	public void importTassi(Vector nuovi) {
		// esistenti is read once before the loop and is not extended after inserts. Two items
		// sharing a code within nuovi are therefore both checked only against the rates stored
		// before the import.
		Vector esistenti = getListaTassi();

		for (Iterator i = nuovi.iterator(); i.hasNext(); ) {
			Cambio c = (Cambio) i.next();
			String codice = c.getCodice();
			boolean trovatoTasso = false;
			for (Iterator ii = esistenti.iterator(); ii.hasNext(); ) {
				Cambio es = (Cambio) ii.next();
				if (es.getCodice().equalsIgnoreCase(codice))
					trovatoTasso = true;
			}
			// Only a code not yet in the table is inserted; the insert result is not used.
			if (!trovatoTasso) {
				DBCambio db = new DBCambio(c);
				boolean done = db.insert();
			}
		}
	}


//////////////////////////////////////////////////////////////////////////////////////////////
//VAL. STATISTICI
//////////////////////////////////////////////////////////////////////////////////////////////
	public Vector getListaValStat() {
		return (new ValStatLoader()).getListaValStat();
	}

	public boolean removeValStat(ValStat valstat) {
		Vector v = getListaValStat();
		// Removal is done by DBValStat, and the method's return value follows its result.
		boolean done = (new DBValStat(valstat)).remove();
		if (done) {
			v.remove(valstat);
			return true;
		}
		else
			return false;
	}

	/**
	 * @param vst ValStat
	 */
	public boolean addValStat(ValStat vst) {
		// Same duplicate rule as addTasso: a code equal, ignoring case, to a stored one is refused
		// before any insert.
		Vector elencoVS = getListaValStat();
		//Controllare se il valore statistico esiste già e paragonare il codice
		String codice = vst.getCodice();
		boolean ok = true;
		for (Iterator i = elencoVS.iterator(); i.hasNext(); ) {
			ValStat v = (ValStat) i.next();
			if (v.getCodice().equalsIgnoreCase(codice)) {
				ok = false;
			}
		}
		if (ok){
			DBValStat db = new DBValStat(vst);
			ok = db.insert();
			if (ok)
				elencoVS.add(vst); //aggiorno la lista dei valori statistici
		}

		return ok;
	}
	
	public boolean modificaValStat(Integer id, String codiceVecchio, String codice, String denominazione, String valore) {
		int idInt = id.intValue();
		ValStat valstatDB = null;
		for (Iterator i = getListaValStat().iterator(); i.hasNext(); ) {
			ValStat vs = (ValStat) i.next();
			// Records are matched by id. After a successful modifica, the listed record gets the
			// new fields, with code and valore uppercased. Returns false at the first failed
			// write, and true otherwise, including when no record has the id.
			if (vs.getId() == idInt) {
				DBValStat db = new DBValStat(vs);
				boolean done = db.modifica(idInt, codice, denominazione, valore);
				if (done){
					vs.setDenominazione(denominazione);
					vs.setCodice(codice.toUpperCase());
					vs.setValore(valore.toUpperCase());
				}
				else
					return false;
			}
		}
		return true;
	}


	public void importValStat(Vector nuovi) {
		Vector esistenti = getListaValStat();

		for (Iterator i = nuovi.iterator(); i.hasNext(); ) {
			ValStat c = (ValStat) i.next();
			String codice = c.getCodice();
			boolean codiceNuovo = true;
			for (Iterator ii = esistenti.iterator(); ii.hasNext(); ) {
				ValStat es = (ValStat) ii.next();
				if (es.getCodice().equalsIgnoreCase(codice))
					codiceNuovo = false;
			}
			// Only a code not yet in the table is inserted. On success it is added to
			// the local list, so later items in the same batch are compared against it too.
			if (codiceNuovo) {
				DBValStat db = new DBValStat(c);
				boolean done = db.insert();
				if (done) //aggiorno la lista locale
					esistenti.add(c);
			}
		}
	}



//////////////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////////////////////
////////////////////////////////////////////////////////////////////////////////////
//INIZIO: Servizi di Conversione Nomenclatura, tasso, VAL statistici
	/**
	 * Servizio di conversione nomenclatura semplice
	 */
	public String getNomenclaturaCombinata(AnagraficaObbligato obbligato, String codice) {
		
		// An empty string means not found. It is also returned for a null or empty merce list and
		// for a null or empty codice.
		String nomencl = "";
		
		Vector listaMerce = getListaMerce(obbligato);
		
		if (listaMerce == null || listaMerce.size() == 0 || codice == null || codice.equals("")) return nomencl;
		
		int n = listaMerce.size();
		for (int i=0; i<n; i++) {
			AnagraficaMerce m = (AnagraficaMerce) listaMerce.elementAt(i);
			// The code match ignores case, and only merci flagged correct qualify; a matching but
			// incorrect merce is skipped and the search goes on. For example, "abc" matches a
			// stored "ABC" only if getCorretto is true.
			if (codice.equalsIgnoreCase(m.getCodice()) && m.getCorretto()) {
				nomencl = m.getNomenclComb();
				break;
			}
		}
		
		return nomencl;
		
	}
	/**
	 * Servizio di conversione tassi semplice
	 */
	public BigDecimal getValoreTassoDiCambio(String codice) {
		Vector listaTassi = getListaTassi();
		
		// Null means no rate: an empty list, a null or empty codice, or no code equal ignoring
		// case. The first match wins.
		if (listaTassi == null || listaTassi.size() == 0 || codice == null || codice.equals("")) return null;
		
		int n = listaTassi.size();
		for (int i=0; i<n; i++) {
			Cambio c = (Cambio) listaTassi.elementAt(i);
			if (codice.equalsIgnoreCase(c.getCodice())) {
				return c.getValore();
			}
		}
		return null;
	}
	/**
	 * Servizio di conversione codice in formula
	 */
	public String getFormula(String codice) {
		// Returns the stored valore of the first statistical value whose code matches ignoring
		// case, or an empty string when there is none.
		Vector listaValStat = getListaValStat();
		
		if (listaValStat == null || listaValStat.size() == 0 || codice == null || codice.equals("")) return "";

		int n = listaValStat.size();
		for (int i=0; i<n; i++) {
			ValStat c = (ValStat) listaValStat.elementAt(i);
			if (codice.equalsIgnoreCase(c.getCodice())) {
				return c.getValore();
			}
		}
		return "";
	}
	
	/**
	 * Metodo di servizio x ottenere uno stato di elenco di uno specifico estremo 
	 */
	public int getStatoElenco(String pIvaObbligato, String pIvaDelegato, Integer numRif){
		// numRif must be non-null. The state returned is whatever
		// DBPresentazione.getStatoPresentazione gives for this obbligato, delegato and number.
		return (new DBPresentazione()).getStatoPresentazione(pIvaObbligato, pIvaDelegato, numRif.intValue());
	}
	
	
//////////////////////////////////////////////////////////////////////////////////////////////	
//FINE: Servizi di Conversione Nomenclatura, tasso, VAL statistici
//////////////////////////////////////////////////////////////////////////////////////////////	
////////////////////////////////////////////////////////////////////////////////////////////// 
	
///////////////////////////
//GESTIONE LOCK
///////////////////////////
	public IntraWebLockResult lock(LockEvent ev){
		IntraWebLockResult lr = new IntraWebLockResult();
		boolean lockOk=true;
		lr.setLockOK(lockOk);
		return lr;
	}
	
	public IntraWebLockResult unLock(LockEvent ev){
		boolean lockOk = true;
		IntraWebLockResult lr = new IntraWebLockResult();
		lr.setLockOK(lockOk);
		return lr;
	}
	
	public IntraWebLockResult unLockUtente(String username){
		IntraWebLockResult lr = new IntraWebLockResult();
		lr.setLockOK(true);
		return lr;
	}
	
	public IntraWebLockResult unLockTutti(){
		IntraWebLockResult lr = new IntraWebLockResult();
		// Any Throwable from DBLock, Errors included, becomes a failed result carrying
		// Messaggi.MESSAGGIO_ERRORE_LOCK_UNLOCK instead of propagating.
		try{
			DBLock dblock = new DBLock();
			dblock.rimuoviTuttiLock();
			lr.setLockOK(true);
		}catch(Throwable t){
			lr.setLockOK(false); 
			lr.setMessaggioErrore(Messaggi.MESSAGGIO_ERRORE_LOCK_UNLOCK);
		}
		return lr;
	}

///////////////////////////
//FINE - GESTIONE LOCK
///////////////////////////


	public int nextNumRiferimento(Anagrafica anagrafica){
		// Used numbers come from DBAnagrafica at connection type 1, and the last element is taken
		// as the highest used. There are three outcomes: the desired number if it is above that,
		// desired+1 if it equals it and is below 999999, and otherwise a gap search from the
		// desired number. For example, with 1,2,3,5 used, desired 7 returns 7, desired 5 returns
		// 6, and desired 2 searches and returns 4.
		Vector v = new DBAnagrafica(anagrafica,1).numRiferimentoUtilizzati();
		int lastNumRif;
		// An empty list sets lastNumRif to 0, so any desired number above 0 is returned unchanged.
		if (v.size() > 0)
			lastNumRif=((Integer)v.lastElement()).intValue();
		else
			lastNumRif = 0;

			//se il numrif desiderato è maggiore del più alto utilizzato lo restituisco
			if (lastNumRif < anagrafica.getNumRifDesiserato())
				return anagrafica.getNumRifDesiserato();
			else
				if (((lastNumRif == anagrafica.getNumRifDesiserato())) & (anagrafica.getNumRifDesiserato()<999999)) {
					return anagrafica.getNumRifDesiserato()+1;
				} else {
					//cerca un buco da riutilizzare a partire dal numrif desiderato
					int ref = anagrafica.getNumRifDesiserato();
					boolean continua=true;
					int numRif = ref;
					// At most 999999 candidates are tried, covering 1..999999 once, stepping up
					// from the desired number and wrapping past 999999 to 1. For example, if
					// 999999 is used and 1 is free, starting at 999999 returns 1.
					for(int recCount=999999;
						continua&(recCount>0);--recCount) {
						// A fresh Integer is boxed for contains, which compares with equals, so
						// value equality is what counts.
						if (!v.contains(new Integer(numRif))){
							return numRif;
						}	
						else{
							numRif++;
							if (numRif>999999) {
								numRif = 1;
							}
						}	
					}
					// -1 is reached only after every candidate in the range has been found in the
					// used list.
					return -1; //nessun numero libero: ritorna -1
				}
	}


	public boolean updateFrontespizio(Frontespizio f) {
		// Writes the frontespizio row itself, unlike the AbstractPresentazione overload, which
		// touches only reference numbers.
		return new DBFrontespizio(f).update();
	}


	public ResultInsertFrontespizio insertPresentazione(Presentazione presz) {
		// The ResultInsertFrontespizio from DBPresentazione.insert is returned unchanged.
		return (new DBPresentazione(presz)).insert();
	}

	public Vector getNomenclature(Integer anno){
		DBNomenclature db = new DBNomenclature();
		// The year goes to DBNomenclature as an Integer, unlike isYearPresent, which unboxes it
		// first.
		return db.getNomenclature(anno);
	}
	
	/* DataBase Vs. File di Reperimento */
	
	public boolean isYearPresent(Integer year) {
		int n=year.intValue();
		return (new DBNomenclature()).isYearPresent(n);
	}
	
	public boolean isCodValidDBNomenclature(Integer year, String cod) {
		int n=year.intValue();
		return (new DBNomenclature()).isCodValid(n,cod);
	}
	
	public boolean hasUnitaSupplementareDBNomenclature(Integer year, String cod) {
		return (new DBNomenclature()).hasUnitaSupplementareDBNomenclature(year,cod);
	}
	
	public boolean updateSezioniDoganali(ArrayList v) throws IOException {
		return (new DBSezioneDoganale()).updateSezioniDoganali(v);
	}
	
	/**
	 * Restituisce l'elenco delle province.
	 *
	 * @return Vector
	 */
	public Vector getProvince() {
		return (new DBProvince()).getProvince();
	}
	
	public boolean isValidProvincia(String provincia,Integer anno) {
		int n=anno.intValue();
		return (new DBProvince()).isValidProvincia(provincia,n);
	}
	
	public boolean updateProvince(ArrayList v) throws IOException {
		return (new DBProvince()).updateProvince(v);
	}
	
	/* Broker - Paesi per UE ed ExtraUE */
	
	public boolean isValidPaeseCEE(String paese) {
		return (new DBPaesiBrokerPaesi()).isValidPaeseCEE(paese);
	}
	
	public boolean isValidPaeseExtraCEE(String paese) {
		return (new DBPaesiBrokerPaesi()).isValidPaeseExtraCEE(paese);
	}


	public boolean isValidPaese(String paese, Integer anno) {
		return (new DBPaesiBrokerPaesi()).isValidPaese(paese,anno.intValue());
	}
	
	public boolean isValidPaese(String paese, Integer incoPaese, Integer statoMerce ) {
		return (new DBPaesiBrokerPaesi()).isValidPaese(paese,incoPaese.intValue(),statoMerce.intValue());
	}
	
	public boolean updatePaesiCEE(ArrayList v) throws IOException {
		return (new DBPaesiBrokerPaesi()).updatePaesiCEE(v);
	}
	
	public boolean updatePaesiExtraCEE(ArrayList v) throws IOException {
		return (new DBPaesiBrokerPaesi()).updatePaesiExtraCEE(v);
	}
	
	public Vector getPaesiExtraCEE() {
		return (new DBPaesiBrokerPaesi()).getPaesiExtraCEE();
	}
	
	public Vector getPaesiCEE() {
		return (new DBPaesiBrokerPaesi()).getPaesiCEE();
	}
	
	public Vector getPaesiCEESenzaItalia() {
		return (new DBPaesiBrokerPaesi()).getPaesiCEESenzaItalia();
	}
	
	public Vector getPaesi() {
		return (new DBPaesiBrokerPaesi()).getPaesi();
	}
	
	public boolean updateAnagraficaDaPresentazione(AnagraficaObbligato ao) {
		// A plain update of the obbligato, with no delegato check and no reload, unlike
		// updateAnagraficaObbligato.
		return new DBAnagraficaObbligato(ao).update();
	}
	
	
	public boolean searchDelegato(String pIvaObbligato,Integer tipoConnessione){
		// tipoConnessione selects the loader's connection, as in the other Blg calls, and the
		// result is the loader's searchDelegato answer.
		return new BlgDatiObbligatoLoader(tipoConnessione).searchDelegato(pIvaObbligato);
	}
	
	
	public BnDatiObbligatoNew loadDatiObbl(BnDatiObbligatoNew bnDatiObbligatoNew, Integer tipoConnessione){
		
		BlgDatiObbligatoLoader blg = new BlgDatiObbligatoLoader(tipoConnessione);
		
		// A new AnagraficaObbligato holding only the partita IVA is reloaded through DBAnagrafica
		// on the same connection type as the loader.
		AnagraficaObbligato anagObb = new AnagraficaObbligato();
		anagObb.setPIva(bnDatiObbligatoNew.getAnagrafica().getpIva());
		DBAnagrafica dbAnag = new DBAnagrafica(anagObb,tipoConnessione);
		dbAnag.reload();
		
		// The four lists are read by the partita IVA from the bean's anagrafica and set on the
		// bean before the loop below, which reads datiPresentazione back from it.
		bnDatiObbligatoNew.setDatiNumRifUtilizzato(blg.getListaNumRifUtilizzato(bnDatiObbligatoNew.getAnagrafica().getpIva()));
		bnDatiObbligatoNew.setDatiPartners(blg.getListaPartners(bnDatiObbligatoNew.getAnagrafica().getpIva()));
		bnDatiObbligatoNew.setDatiMerce(blg.getListaMerci(bnDatiObbligatoNew.getAnagrafica().getpIva()));
		bnDatiObbligatoNew.setDatiPresentazione(blg.getListaPresentazioni(bnDatiObbligatoNew.getAnagrafica().getpIva()));
		
		//inizializzazione dei vettori
		Vector dettaglio = null; 
		Vector dettaglioInserito = null; 
		 
		RecTabAggregato aggregato = null;
		//Dispone i dettagli della presentazione nei vettori
		Vector datiPresentazione = bnDatiObbligatoNew.getDatiPresentazione();
		int datiPSize = datiPresentazione.size();
		for(int x=0;x<datiPSize;x++){
			BnPresentazioneNew presentazione = (BnPresentazioneNew) datiPresentazione.get(x);
			// For each presentazione, simple details come from the dettaglio table and aggregated
			// ones from dettaglioaggregato, both keyed by the presentazione id.
			dettaglio = blg.getListaDettagli(presentazione.getId(),"dettaglio");
			dettaglioInserito = blg.getListaDettagli(presentazione.getId(),"dettaglioaggregato");
			
			// Service details are appended after the simple ones, so dettaglio mixes
			// RecTabDettaglioProp and RecTabDettaglioServProp objects; the type checks below tell
			// them apart.
			Vector listaServ = blg.getListaDettagliServ(presentazione.getId(),"dettaglio");
			dettaglio.addAll(listaServ);
			
			
			presentazione.setListaDettagli(dettaglio);
			presentazione.setListaDettagliAggreg(dettaglioInserito);
			
			// Each detail id is looked up with getAggregato, and a non-null result is appended to
			// dettaglioInserito, which already holds the rows read from dettaglioaggregato.
			for(int a=0;a<dettaglio.size();a++){
				Object o = dettaglio.get(a);
				if(o instanceof RecTabDettaglioProp){ 
					RecTabDettaglioProp recTabDettaglioProp  = (RecTabDettaglioProp)o; 
					aggregato = blg.getAggregato(recTabDettaglioProp.getId());
				}
				else if(o instanceof RecTabDettaglioServProp){
					RecTabDettaglioServProp recTabDettaglioServProp = (RecTabDettaglioServProp)o;
					aggregato = blg.getAggregato(recTabDettaglioServProp.getId());
				}
				if(aggregato!=null){
					dettaglioInserito.add(aggregato);
				}
				
			}
			
			presentazione.setListaAggregati(dettaglioInserito); 
		}
		return bnDatiObbligatoNew;
	}
	
	
	public SnArcObbligato loadArcObbl(String anno, SnArcObbligato arcObbligato, Integer tipoConnessione){
		
		BlgArcObbligatoLoader blg = new BlgArcObbligatoLoader(tipoConnessione);
		// Presentazioni are filtered by the anno string and the obbligato's partita IVA, then set
		// on arcObbligato before the loop reads them back.
		arcObbligato.setDatiPresentazione(blg.getListaPresentazioni(anno,arcObbligato.getObbligato().getpIva()));
		
		//inizializzazione dei vettori
		Vector dettaglio = null; 
		// A new vector is created for each presentazione, so each one collects only its own
		// aggregates.
		Vector dettaglioInserito = null; 
		
		RecTabAggregato aggregato = null;
		//Dispone i dettagli della presentazione nei vettori
		Vector datiPresentazione = arcObbligato.getDatiPresentazione();
		int datiPSize = datiPresentazione.size();
		for(int x=0;x<datiPSize;x++){
			BnPresentazioneNew presentazione = (BnPresentazioneNew) datiPresentazione.get(x);
			dettaglio = blg.getListaDettagli(presentazione.getId(),"dettaglio");
			
			presentazione.setListaDettagli(dettaglio);
			presentazione.setListaDettagliAggreg(blg.getListaDettagli(presentazione.getId(),"dettaglioaggregato"));
			dettaglioInserito = new Vector();
			
			for(int a=0;a<dettaglio.size();a++){
				// Only simple details are read here, with no service rows, so every element is
				// cast to RecTabDettaglioProp; an element of another type would throw
				// ClassCastException.
				RecTabDettaglioProp recTabDettaglioProp  = (RecTabDettaglioProp)dettaglio.get(a);
				aggregato = blg.getAggregato(recTabDettaglioProp.getId());
				if(aggregato!=null){
					dettaglioInserito.add(aggregato);
				}
			}
			presentazione.setListaAggregati(dettaglioInserito); 
		}
		return arcObbligato;
	}
	
	
	public boolean ripristinaElencoObbl(Vector vDatiPresentazioneNew,Vector vDatiDettagliNew,Vector vDatiDettagliAggregatiNew,Integer tipoConnessione){
		boolean userOk = false;
		BlgArcObbligatoLoader blg = new BlgArcObbligatoLoader(tipoConnessione);
		// The three vectors go together to ripristinaPresentazione, and the result is that call's
		// boolean.
		if (blg.ripristinaPresentazione(vDatiPresentazioneNew,vDatiDettagliNew,vDatiDettagliAggregatiNew)) {
			userOk = true;
		}else{
			userOk = false;
		}
		return userOk;
	}
	
	public boolean delArcObbl(String anno, SnArcObbligato arcObbligato, Integer tipoConnessione){
		
		BlgArcObbligatoLoader blg = new BlgArcObbligatoLoader(tipoConnessione);
		
		// The presentazioni for the year are loaded and set on arcObbligato first, and that same
		// list is what cancellaPresentazioni receives.
		arcObbligato.setDatiPresentazione(blg.getListaPresentazioni(anno,arcObbligato.getObbligato().getpIva()));
		// anno must parse as an int. A non-numeric or out-of-range string throws
		// NumberFormatException after the presentazioni list has already been loaded.
		return blg.cancellaPresentazioni(arcObbligato.getDatiPresentazione(),Integer.parseInt(anno),arcObbligato.getObbligato().getpIva());
	}
	
	public BeanBackUPTotale loadListaTabelleGenerali(Integer tipoConnessione){
		// One DBManutenzioneArchivi reads four lists into a new BeanBackUPTotale: delegati, their
		// used reference numbers, exchange rates and statistical values. Only these four are set
		// here.
		BeanBackUPTotale bnBackUPTotale = new BeanBackUPTotale();
		
		DBManutenzioneArchivi dbManutenzioneArchivi = new DBManutenzioneArchivi(tipoConnessione);
		bnBackUPTotale.setListaDatiDelegati(dbManutenzioneArchivi.leggiListaDelegati());
		bnBackUPTotale.setListaNumRifDelegatiUtilizzati(dbManutenzioneArchivi.leggiListaNumRifDelegati());
		bnBackUPTotale.setListaDatiCambio(dbManutenzioneArchivi.leggiListaCambio());
		bnBackUPTotale.setListaDatiValoriStatistici(dbManutenzioneArchivi.leggiListaValoriStatistici());
		
		return bnBackUPTotale;
	
	}
	
	public boolean restoreDatiObbl(BnDatiObbligatoNew bnDatiObbligatoNew,Integer tipoConnessione,String versione){
		BlgDatiObbligatoLoader blg = new BlgDatiObbligatoLoader(tipoConnessione);
		boolean userOk = false;
		// versione is passed through unchanged, and the result is the loader's restoreDatiObbl
		// boolean.
		if (blg.restoreDatiObbl(bnDatiObbligatoNew,versione)) {
			userOk = true;
		}else{
			userOk = false;
		}
		return userOk;
	
	}
	
	public boolean restoreTotale(BeanBackUPTotale bnBackUPTotale,Integer tipoConnessione,String versione){
		DBManutenzioneArchivi dbManutenzioneArchivi = new DBManutenzioneArchivi(tipoConnessione);
		boolean userOk = false;
		// versione is passed through unchanged, and the result is the boolean from
		// restoreBackUPTotale on the given connection type.
		if (dbManutenzioneArchivi.restoreBackUPTotale(bnBackUPTotale,versione)) {
			userOk = true;
		}else{
			userOk = false;
		}
		return userOk;
	
	}
	
	/**
	 * Azzera i progressivi.
	 */
	public void clearProgressivo(){
		BrokerProgressivo broker = new BrokerProgressivo();
		broker.clear();
	}
	/**
	 * Controlla se si sta gestendo il periodo in corso
	 *
	 * @return boolean
	 */
	public boolean stessoPeriodo(Frontespizio f) {
		boolean stessoperiodo = true;
		// The result equals DBFrontespizio.stessoPeriodo; the existing note there covers when it
		// is false.
		if ((new DBFrontespizio(f)).stessoPeriodo()) //ritorna false nel caso in cui le date di competenza sono di periodo diverso da quello in corso
			stessoperiodo = true;
		else
			stessoperiodo = false;
		return stessoperiodo;
	}
	
	/**
	 * Metodo di servizio di chiusura dei db di su file al fine di ottenere il backup totale 
	 */
	public void shutDownDB(){
			// Both shutdown methods act through the object returned by DBConnector.ref(). The
			// second one targets the backup database whose path setPathBackDBVer2 sets.
			DBConnector.ref().shutdown();
	}
	
	
	public void shutDownDBBackUPVer2(){
		 DBConnector.ref().shutdownDBBackUP2();
	}
	
	//FORMATO IMPORT
	public Vector getFormatoImport(TipoDettaglio td, Integer anno) {
			return (new FormatoImportLoader()).getFormatoImport(td,anno.intValue());
	}
	
	public void insertFormatoImport(FormatoImport fi){
			DBFormatoImport db = new DBFormatoImport(fi);
			// The boolean from insert is not passed back to the caller.
			db.insert();
	}
	
	public Vector getFormatoImport()  {
			return (new FormatoImportLoader()).getFormatoImport();
	}
	
	public VectorDiRicerca getTestiUfficiali(Integer anno){
		int n=anno.intValue();
		DBTesti db= new DBTesti();
		return db.getTestiUfficiali(n);
	}
	
	public VectorDiRicerca getTestiAutoesplicativi(Integer anno){
		int n=anno.intValue();
		return new DBTesti().getTestiAutoesplicativi(n);
	}
	
	public void setAnno(Integer anno){
		// Replaces the year held in the anno field. getListaParoleChiave(Integer) overwrites the
		// same field.
		this.anno=anno;
	}
	
	public Integer getAnno(){
		return this.anno;
	}

	public Vector getListaParoleChiave(Integer anno) {
		// Besides reading the keywords, this overwrites the anno field, so a later getAnno returns
		// this year.
		this.anno = anno;
		return new DBTesti(this.anno).getListaParoleChiave(anno);
	}
	
	public Vector getListaParoleChiave() {
			return new DBTesti().getListaParoleChiave();
	}
	
	public Vector ricercaParolechiave(Vector wordToSearch){
		return new DBTesti().ricercaParolechiave(wordToSearch);
	}
	
	
	
	public Vector ricercaParolechiave(Vector wordToSearch, Integer anno){
		// The year-specific overloads build DBTesti with the year and then pass it again to the
		// query.
		return new DBTesti(anno).ricercaParolechiave(wordToSearch,anno);
	}
	
	
	public String cercaPrimaParolaChiave(String parola){
		return new DBTesti().cercaPrimaParolaChiave(parola);
	}
	
	
	
	
	
	public String cercaPrimaParolaChiave(String parola, Integer anno){
		return new DBTesti(anno).cercaPrimaParolaChiave(parola, anno);
	}
	
	
	public Vector ricercaTestoLiberoAutoEsplicativi(Vector ricMultipla){
		return new DBTesti().ricercaTestoLiberoAutoEsplicativi(ricMultipla);
	}
	
	
	
	public Vector getAnniNomenclature(){
		 return new DBTesti().getAnniNomenclature();
	}
	
	public boolean isCodValidDBTesti(Integer year, String cod) {
		return (new DBTesti()).isCodValid(year,cod);
	}
	
	public boolean hasUnitaSupplementareDBTesti(Integer year, String cod) {
		return (new DBTesti()).hasUnitaSupplementareDBTesti(year,cod);
	}
	
	public String getTestoCapitolo(String capitolo){
		return new DBTesti().getTestoCapitolo(capitolo);
	}
	
	public String getNote(String note){
		return new DBTesti().getNote(note);
	}
	
	public boolean inserisciUtente(AnagraficaUtenteBean anaU){
		return new DBUtenti().inserisciUtente(anaU);
	}
	
	public boolean aggiornaUtente(AnagraficaUtenteBean anaU, String vecchioUser){
		return new DBUtenti().aggiornaUtente(anaU,vecchioUser);
	}
	
	public Vector leggiInfoUtentiRegistrati(){
		return new DBUtenti().leggiInfoUtentiRegistrati();
	}

	public boolean aggiornaPasswordUtente(String username, String oldPass, String newPass){
		return new DBUtenti().aggiornaPasswordUtente(username,oldPass,newPass);
	}

	public void updatePreferenzeUtente(ConfigAvvio conf){
		new DBUtenti().updatePreferenzeUtente(conf);
	}
	
	public boolean rimuoviUtente(AnagraficaUtenteBean anaU){
		return new DBUtenti().rimuoviUtente(anaU);
	}

	public void deleteNumRif(String presentatore, Integer numRif){
		// numRif is unboxed and so must be non-null; the presentatore string is passed as given.
		new DBFrontespizio().deleteNumRif(presentatore,numRif.intValue());
	}
	
	public boolean isPresentFormatoImport(FormatoImport fi) {
		DBFormatoImport db = new DBFormatoImport(fi);
		return db.isPresent();
	}
	
	public String generaNextProgressivo(String chiaveProgr) {
		// Each progressive-number call, like isPresent and insertProg, builds its own
		// BrokerProgressivo, so the facade keeps no counter itself.
		BrokerProgressivo broker = new BrokerProgressivo();
		return broker.generaNextProgressivo(chiaveProgr);
	}
	
	public boolean isPresent(String user, String chiave) {
		BrokerProgressivo broker = new BrokerProgressivo();
		return broker.isPresent(user,chiave);
	}
	
	public void insertProg(String user, String progr){
		BrokerProgressivo broker = new BrokerProgressivo();
		broker.insert(user,progr);
	}

	public boolean numRifMinore(String pIva, Integer numRif) {
		// Both reference-number checks unbox numRif and use a fresh AnagraficaLoader.
		return (new AnagraficaLoader()).numRifMinore(pIva,numRif.intValue());
	}
	
	public boolean numRifUsato(String pIva, Integer numRif){
		return (new AnagraficaLoader()).numRifUsato(pIva,numRif.intValue());
	}
	
	public Vector getSezioniDoganali(){
		DBSezioneDoganale loader = new DBSezioneDoganale();
		return loader.getSezioni();
	}
	
	public boolean isPresentSezioneDoganale(String sezione){
		DBSezioneDoganale loader = new DBSezioneDoganale();
		return loader.isPresent(sezione);
	}
	public boolean isPresentInPeriodSezioneDoganale(String sezione, String dataInizioCompetenza, String dataFineCompetenza){
		DBSezioneDoganale loader = new DBSezioneDoganale();
		return loader.isPresentInPeriod(sezione,dataInizioCompetenza,dataFineCompetenza);		
	}
	
	public String[] elencoAmmontare(Integer idPresentazione,Boolean sezione1) {
		// idPresentazione and sezione1 are unboxed, so neither may be null.
		return new DBDettaglio().elencoAmmontare(idPresentazione.intValue(),sezione1.booleanValue());
	}
	
	public long contaDettagliSemplici(Integer idPresentazione,Boolean sezione1) {
		return new DBDettaglio().contaDettagliSemplici(idPresentazione.intValue(),sezione1.booleanValue());
	}
	
	public void insertAggregati(Dettaglio dettaglio, Vector v, Integer idPresentazione) {
		// The presentazione id is unboxed, and v is passed to DBDettaglio built around the given
		// dettaglio, as in removeAllAggregati.
		new DBDettaglio(dettaglio).insertAggregati(v,idPresentazione.intValue());
	}
	
	public void removeAllAggregati(Dettaglio dettaglio, Vector v, Integer idPresentazione) {
		new DBDettaglio(dettaglio).removeAllAggregati(v,idPresentazione.intValue());
	}
	
	public boolean updateDettaglio(Dettaglio dettaglio,Integer idPresentazione) {
		// Prints a trace line with the presentazione id before the update; a null idPresentazione
		// throws here at toString.
		System.out.println("DomainFacade::updateDettaglio: "+idPresentazione.toString());
		return new DBDettaglio(dettaglio).update(idPresentazione.intValue());
	}
	
	public boolean insertDettaglio(Dettaglio dettaglio,Integer idPresentazione) {
		System.out.println("DomainFacade::insertDettaglio");
		return new DBDettaglio(dettaglio).insert(idPresentazione.intValue());
	}
	
	public int insertDettaglioWithKey(Dettaglio dettaglio,Integer idPresentazione) {
		// Unlike insertDettaglio, this returns the int produced by insertWithKey instead of a
		// boolean.
		System.out.println("DomainFacade::insertDettaglioWithKey");
		return new DBDettaglio(dettaglio).insertWithKey(idPresentazione.intValue());
	}
	
	public boolean removeDettaglio(Dettaglio dettaglio) {
		return new DBDettaglio(dettaglio).remove();
	}
	public boolean updateFormatoImport(FormatoImport formato){
		return new DBFormatoImport(formato).update();
	}
	public boolean removeFormatoImport(FormatoImport formato){
		return new DBFormatoImport(formato).remove();
	}
	
	public void copiaDB() {
		DBSaver.copiaDB();
	}

	public Vector loadElencoLockInCorso() {
		return new Vector();
	}	

	public Vector leggiElencoObbligatiAssociati(String pIvaDelegatoChiamate){
		return null;
	}
	
	public String leggiDelegatoAssociato(String pIvaObblBase){
		return null;
	}
	
	public boolean esistePresentazionePerObbligatoNumRif(String pIvaObblBase, Integer numRif){
		return (new PresentazioneLoader().esistePresentazionePerObbligatoNumRif(pIvaObblBase,numRif));
	}

	public boolean esistePresentazionePerDelegatoNumRif(String pIvaDelBase, Integer numRif){
		return (new PresentazioneLoader().esistePresentazionePerDelegatoNumRif(pIvaDelBase,numRif));
	}

	public ArrayList leggiDettagli(Integer idPresentazione){
		return (new PresentazioneLoader().leggiDettagli(idPresentazione));
	}

	public ArrayList leggiDettagliAggregati(Integer idPresentazione){
		return (new PresentazioneLoader().leggiDettagliAggregati(idPresentazione));
	}
	
	public HashMap loadAll(Boolean flagAggregato, Integer idPresentazione) {
		return (new DettaglioLoader()).loadAll(flagAggregato,idPresentazione);
	}
	
	public HashMap loadPropDett(Boolean flagAggregato, Integer idPresentazione, Integer idDettaglio) {
		return (new DettaglioLoader()).loadPropDett(flagAggregato,idPresentazione,idDettaglio);
	}
	
	/**
	 * Imposta il path del database di backup della versione 2.
	 */
	public void setPathBackDBVer2(String path){
		DBConnector.ref().setPathDBBackUPVer2(path);
	}
	
	/**
	 * Verifica se l'utente specificato è già impegnato in una sessione di lavoro sull'applicativo.
	 */
	public UserInWorkingBean checkUserInWorking(Boolean state, String codfisc, String sessione){
		DBUtenti db = new DBUtenti();
		UserInWorkingBean uiw = db.getUserInWork(codfisc);
		// A user already marked as logged is returned unchanged, and no state is written.
		if (uiw.getUtenteGiaLoggato()){
			return uiw;
		}
		else{
			// Otherwise setUserInWork is tried with state, codfisc and sessione, and the bean is
			// flagged logged only if that succeeds; on failure the same bean is returned
			// unflagged.
			if (db.setUserInWork(state,codfisc,sessione))
				uiw.setUtenteLoggato(true);
			return uiw;
		}
			
	}
	
	/**
	 * Setta lo stato per l'utente specificato.
	 */
	public boolean setUserStatusWork(Boolean state, String codfisc,String sessione){
		DBUtenti db = new DBUtenti();
		// Writes the state directly, without the already-logged check that checkUserInWorking does
		// first.
		return db.setUserInWork(state,codfisc,sessione);
	}
	
	/**
	 * Rimuove il log di tutti gli utenti.
	 */
	public boolean rimuoviTuttiLogUtente(){
		DBUtenti db = new DBUtenti();
		// Resets every user through setAllUserNotInWork in one call, and the result is that call's
		// boolean.
		return db.setAllUserNotInWork();
	}
	
	public Vector getUsersInWork(){
		DBUtenti db = new DBUtenti();
		return db.getUsersInWork();
	}
	
	public UserInWorkingBean getUserInWork(String username){
		DBUtenti db = new DBUtenti();
		return db.getUserInWork(username);
	}
	
	public boolean updateNomenclature(ArrayList v) throws IOException{
		return (new DBNomenclature()).updateNomenclature(v);
	}
	public boolean checkCorrettezzaPassword(String username, String password){
		return (new DBUtenti()).checkCorrettezzaPassword(username,password);
	}
	public boolean getUserExist(String username){
		return (new DBUtenti()).getUserExist(username);
	}
	
	public boolean isDbVuoto(){
		return (new DBNumRifUtilizzatoIdep()).isDbVuoto();
	}
	public long contaDettagliErrati(Integer idPresentazione) {
		return new DBDettaglio().contaDettagliErrati(idPresentazione.intValue());
	}
	public void updateFlagDettaglioErrato(Integer idPresentazione,Integer idDettaglio,Boolean servizio,Boolean errato) {
		new DBDettaglio().updateFlagDettaglioErrato(idPresentazione.intValue(),idDettaglio.intValue(),servizio,errato);
	}

	public Vector getListaCodiciCPA(Integer anno) {
		return (new DBCodiceCPA().getListaCodiciCPA(anno));
	}

	public boolean isCodiceCPAValido(Sezione sezione,String codiceCPA,Integer dataCompetenza, Boolean controllaVecchioCPA) {
		// The sezione, code, date and flag are passed as given to DBCodiceCPA.
		return (new DBCodiceCPA().isCodiceCPAValido(sezione,codiceCPA,dataCompetenza,controllaVecchioCPA));
	}

	public Vector getListaModalitaErogazione(String data1,String data2) {
		// The two date strings bound the period. The listing and the validity check both come from
		// DBModalitaErogazione with the same pair.
		return (new DBModalitaErogazione().getListaModalitaErogazione(data1,data2));
	}

	public boolean isModalitaErogazioneValida(String codice,String data1,String data2) {
		return (new DBModalitaErogazione().isModalitaErogazioneValida(codice,data1,data2));
	}

	public Vector getListaModalitaPagamento(String data1,String data2) {
		return (new DBModalitaPagamento().getListaModalitaPagamento(data1,data2));
	}

	public boolean isModalitaPagamentoValida(String codice,String data1,String data2) {
		return (new DBModalitaPagamento().isModalitaPagamentoValida(codice,data1,data2));
	}

	public boolean updateModalitaPagamento(ArrayList v) {
		return (new DBModalitaPagamento().updateModalitaPagamento(v));	
	}

	public boolean updateModalitaErogazione(ArrayList v) {
		return (new DBModalitaErogazione().updateModalitaErogazione(v));
	}

	public boolean updateCodiceCPA(ArrayList v) {
		return (new DBCodiceCPA().updateCodiceCPA(v));
	}
	
	public VectorCodiciServizi getCodiciServiziUfficiali(Integer anno) {
		return (new DBCodiceCPA().getCodiciServiziUfficiali(anno.intValue()));
	}

	public VectorCodiciServizi getCodiciServiziAutoesplicativi(Integer anno) {
		return (new DBCodiceCPA().getCodiciServiziAutoesplicativi(anno.intValue()));
	}
	
	public Vector getSezioniDoganaliPerPeriodo(String dataInizioCompetenza, String dataFineCompetenza){
		// Same DBSezioneDoganale source as getSezioniDoganali, limited to the competence period
		// between the two date strings.
		DBSezioneDoganale loader = new DBSezioneDoganale();
		return loader.getSezioniPerPeriodo(dataInizioCompetenza,dataFineCompetenza);
	}

}
