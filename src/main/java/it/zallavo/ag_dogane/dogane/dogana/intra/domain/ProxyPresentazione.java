/*
 * Backs a presentation with a Presentazione delegate that is loaded from the database only when
 * first needed, and forwards elenco and dettaglio operations to it. One constructor builds a new
 * Presentazione and inserts it remotely through DomainFacadeProxy, then stores the frontespizio ID
 * returned by the database. create() instead records only the frontespizio and leaves the delegate
 * null. Each forwarding method first calls controlloEsistenzaPresentazione(). When the delegate is
 * null, that method rebuilds it with load(): the detail beans are read remotely by frontespizio
 * ID, sorted into four sections by their flags, and then every section's totals are synchronized.
 * chiudiElenco() drops the delegate, so the next call reloads it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.io.Serializable;
import java.util.ArrayList;

/*
 * ProxyPresentazione
 *	Gestisce il caricamento della Presentazione da database.
 *	Inizializza i dettagli stacendoli dal database in base al remoteID
 **/
public class ProxyPresentazione extends AbstractPresentazione implements Serializable
{
	/**
	 * Delegate that every public operation forwards to. It is null before the first load and after
	 * chiudiElenco(), and controlloEsistenzaPresentazione() fills it on demand.
	 */
	private Presentazione myPresentazione=null;
	
	/**
	 * Leaves both the delegate and the inherited frontespizio unset. create() relies on this
	 * constructor and sets frontespizio right after it, so an instance built here alone has
	 * nothing to load from.
	 */
	public ProxyPresentazione()
	{
	}
	
	public ProxyPresentazione(Frontespizio frontespizio) throws Exception
	{
		// Unlike create(), this constructor starts with a loaded delegate, so later calls need no
		// load() until chiudiElenco() clears it.
		this.myPresentazione=new Presentazione(frontespizio);
		/*
		 * Inserisco su DB il frontespizio
		 */
		ResultInsertFrontespizio risultato = null;
		// The arguments are a caller label, the remote method name, its parameter types and its
		// arguments. The Presentazione Class is resolved by name on first use and cached in
		// presentazioneClass, so later inserts skip Class.forName. The result is cast to
		// ResultInsertFrontespizio, and any other result type raises ClassCastException.
		risultato = (ResultInsertFrontespizio)DomainFacadeProxy.executeMethod("ProxyPresentazione.ProxyPresentazione()", "insertPresentazione",new Class[]{presentazioneClass != null ? presentazioneClass : (presentazioneClass = loadClass("it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione"))}, new Object[]{myPresentazione});
		if (!risultato.getIsErrore())
		{
			throw new Exception("Errore durante inserimento di Presentazione nel DB");
		}
		
		/*
		 * Setto l'ID del frontespizio preso da DB
		 */
		myPresentazione.getFrontespizio().setDBID(risultato.getIdFrontespizio());
		// Publishes the frontespizio that now carries the database ID in the inherited field.
		// load() reads that ID through getDBID() whenever the delegate has to be rebuilt.
		super.frontespizio=myPresentazione.getFrontespizio();
	}
	
	/**
	 * Factory for a presentation already stored in the database. No remote call happens here; the
	 * first forwarding call triggers load() with this frontespizio's ID. A null frontespizio would
	 * only fail at that point, inside load().
	 */
	public static ProxyPresentazione create(Frontespizio frontespizio)
	{
		ProxyPresentazione istanza=new ProxyPresentazione();
		istanza.frontespizio=frontespizio;
		return istanza;
	}
	
	
	 
	public IElenco getElenco() 
	{
		// Loads the delegate on demand, so the elenco returned always comes from a delegate that
		// exists. After chiudiElenco() this is a freshly loaded object.
		controlloEsistenzaPresentazione();
		return myPresentazione.getElenco();
	}

	//imposta a null un valore di myPresentazione, in modo da forzarne un caricamento
	//dal database alla prossima chiamata
	public void chiudiElenco() 
	{
		System.out.println("ProxyPresentazione::chiudiElenco");
		// Drops the only reference the proxy holds. State kept just in the old delegate can no
		// longer be reached through this proxy, and the next forwarding call rebuilds the delegate
		// from the database via load().
		myPresentazione=null; 
	}

	public void addDettaglio(IDettaglio dettaglio) 
	{
		// Adding to a closed or never-loaded proxy first loads every stored detail, then adds this
		// one to the delegate's set.
		controlloEsistenzaPresentazione();
		myPresentazione.addDettaglio(dettaglio); 
	}

	public boolean changeDettaglio(IDettaglio dettaglio) 
	{
		controlloEsistenzaPresentazione();
		// The boolean is whatever the delegate's changeDettaglio reports; this method adds nothing
		// to it except the lazy load.
		return myPresentazione.changeDettaglio(dettaglio); 
	}

	public boolean aggrega() 
	{
		controlloEsistenzaPresentazione();
		// Forwards to the delegate after the lazy load and returns its boolean unchanged.
		return myPresentazione.aggrega(); 
	}

	public void disaggrega() {
		System.out.println("ProxyPresentazione::disaggrega");
		// Like the other forwarding methods, this may trigger a full remote load before the
		// delegate's disaggrega runs.
		controlloEsistenzaPresentazione();
		myPresentazione.disaggrega(); 
	}

	private void controlloEsistenzaPresentazione()
	{
		// A null delegate is the only trigger for a reload. A delegate that is already loaded is
		// never refreshed here, even if the database has changed since.
		if(myPresentazione==null)
		{
			this.myPresentazione=load(frontespizio);
			
			// Sets the inherited frontespizio on the freshly loaded delegate. load() already
			// passed the same object to the Presentazione constructor.
			this.myPresentazione.setFrontespizio(frontespizio);
			
		}
	}
	
	/*
	 * Carica una presentazione dal database.
	 * 
	 */
	private Presentazione load(Frontespizio frontespizio)
	{
        // The new Presentazione is built from the frontespizio's numRif and the frontespizio
        // itself. Its elenco provides the four section objects, which the detail readers below
        // fill in place.
        Presentazione presentazioneCreata=new Presentazione(frontespizio.getNumRif(), frontespizio);
		IElenco elenco=presentazioneCreata.getElenco();
		Sezione1 sezione1=elenco.getSezione1();
		Sezione2 sezione2=elenco.getSezione2();
		Sezione3 sezione3=elenco.getSezione3();
		Sezione4 sezione4=elenco.getSezione4();
		
		// This database ID keys the remote read. For a proxy made by create(), the frontespizio
		// must already carry it.
		int idFrontespizio=frontespizio.getDBID();
		// A non-modifiable frontespizio reads aggregated details through
		// loadDettaglioAggregatoFromDB. A modifiable one reads single details through
		// loadDettaglioFromDB.
		if(!frontespizio.isModificabile())
		{
			// The ID is boxed as Integer, and the Integer Class is cached in integerClass after
			// its first lookup. The remote result is cast to ArrayList and its elements are read
			// as BeanProxyDettaglio.
			leggiDettagliAggregati((ArrayList)DomainFacadeProxy.executeMethod("Presentazione.load()", "leggiDettagliAggregati", new Class[]{integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))}, new Object[]{new Integer(idFrontespizio)}), sezione1, sezione2, sezione3, sezione4);
		}
		else
		{
			leggiDettagli((ArrayList)DomainFacadeProxy.executeMethod("Presentazione.load()", "leggiDettagli", new Class[]{integerClass != null ? integerClass : (integerClass = loadClass("java.lang.Integer"))}, new Object[]{new Integer(idFrontespizio)}), sezione1, sezione2, sezione3, sezione4);
		}
		// Runs only after every bean has been placed, so each section syncs its totals against the
		// complete loaded set. It runs on all four sections, including any that received no
		// details.
		sezione1.sincronizzaTotaleDettagli();
		sezione2.sincronizzaTotaleDettagli();
		sezione3.sincronizzaTotaleDettagli();
		sezione4.sincronizzaTotaleDettagli();
		return presentazioneCreata;
	}

	private void leggiDettagli(ArrayList dettagli, Sezione1 sezione1, Sezione2 sezione2, Sezione3 sezione3, Sezione4 sezione4)
	{
		// Each bean goes to at most one section, tested in this order: sezione1 flag,
		// isSezione2(), sezione3 flag, isSezione4(). The first match wins, and a bean that matches
		// none is skipped without error.
		for(int i=0; i<dettagli.size(); i++)
		{
			BeanProxyDettaglio beanTmp=(BeanProxyDettaglio) dettagli.get(i);

			/*
			 * Id remoto
			 */
			int remoteID=beanTmp.getId();
			
			//ricerco di che tipo di dettaglio si tratti
			boolean isSezione1=beanTmp.getIsSezione1()!=null?beanTmp.getIsSezione1().booleanValue():false;
			// A null Boolean counts as false. Example: if getIsSezione1() is null, isSezione2() is
			// false and isSezione3() is TRUE, the bean goes to sezione3.
			boolean isSezione3=beanTmp.isSezione3()!=null?beanTmp.isSezione3().booleanValue():false;
			
			//ora cerco di caricare il dettaglio con le informazioni ricavate 
			//cautele: se un DataLink contiene valori null impostare stringhe vuote
			if (isSezione1)
			{
				// The section creates a detail of its own kind. The casts to Dettaglio below
				// assume creaDettaglio returns that class, so another IDettaglio implementation
				// would throw ClassCastException.
				IDettaglio dettSez1=sezione1.creaDettaglio();
				((Dettaglio)dettSez1).loadErrato(beanTmp.getErrato());
				
				// Each nullable string is turned into "" before the setter runs, so no setter ever
				// receives null. For example, a null getIvapartner() becomes setIva("").
				dettSez1.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez1.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez1.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez1.setCodiceMerce(beanTmp.getCodMag()==null ? "" : beanTmp.getCodMag());
				dettSez1.setCondizioniConsegna(beanTmp.getCondizioni()==null ? "" : beanTmp.getCondizioni());
				dettSez1.setMassaNetta(beanTmp.getMassa()==null ? "" : beanTmp.getMassa());
				dettSez1.setModoTrasporto(beanTmp.getModoTrasp()==null ? "" : beanTmp.getModoTrasp());
				dettSez1.setTransazione(beanTmp.getNaturaTrans()==null ? "" : beanTmp.getNaturaTrans());
				dettSez1.setNomenclatura(beanTmp.getNomenclatura()==null ? "" : beanTmp.getNomenclatura());
				dettSez1.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				dettSez1.setPaeseDestinazione(beanTmp.getPaeseDest()==null ? "" : beanTmp.getPaeseDest());
				dettSez1.setPaeseOrigine(beanTmp.getPaeseOri()==null ? "" : beanTmp.getPaeseOri());
				dettSez1.setPaeseProvenienza(beanTmp.getPaeseProv()==null ? "" : beanTmp.getPaeseProv());
				dettSez1.setProvinciaDestinazione(beanTmp.getProvDest()==null ? "" : beanTmp.getProvDest());
				dettSez1.setProvinciaProvenienza(beanTmp.getProvProv()==null ? "" : beanTmp.getProvProv());
				dettSez1.setSegno(beanTmp.getSegno()==null ? "" : beanTmp.getSegno());
				dettSez1.setUnitaSupplementare(beanTmp.getUnita()==null ? "" : beanTmp.getUnita());
				dettSez1.setValoreStatistico(beanTmp.getValoreStatistico()==null ? "" : beanTmp.getValoreStatistico());
				
				// The remote ID is set before the section takes the detail, so the section already
				// sees the detail's DB ID when it stores it.
				preLoad(remoteID, dettSez1);
				
				sezione1.loadDettaglioFromDB(dettSez1);
			}
			else if (beanTmp.isSezione2())
			{
				// Besides the goods fields shared with section 1, a section 2 detail gets a
				// periodicity from the bean's periodicita and valorePeriodicita, applied through
				// the detail's tipo before any field is set.
				IDettaglio dettSez2=sezione2.creaDettaglio();
				((Dettaglio)dettSez2).loadErrato(beanTmp.getErrato());
				
				((Dettaglio)dettSez2).getTipo().cambiaPeriodicita(Periodicita.create(beanTmp.getPeriodicita(), beanTmp.getValorePeriodicita()));
				
				// Unlike the string fields, the year is passed straight through with no ""
				// substitution.
				dettSez2.setAnnoPresentazione(beanTmp.getAnnopres());
				
				dettSez2.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez2.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez2.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez2.setCodiceMerce(beanTmp.getCodMag()==null ? "" : beanTmp.getCodMag());
				dettSez2.setCondizioniConsegna(beanTmp.getCondizioni()==null ? "" : beanTmp.getCondizioni());
				dettSez2.setMassaNetta(beanTmp.getMassa()==null ? "" : beanTmp.getMassa());
				dettSez2.setModoTrasporto(beanTmp.getModoTrasp()==null ? "" : beanTmp.getModoTrasp());
				dettSez2.setTransazione(beanTmp.getNaturaTrans()==null ? "" : beanTmp.getNaturaTrans());
				dettSez2.setNomenclatura(beanTmp.getNomenclatura()==null ? "" : beanTmp.getNomenclatura());
				dettSez2.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				dettSez2.setPaeseDestinazione(beanTmp.getPaeseDest()==null ? "" : beanTmp.getPaeseDest());
				dettSez2.setPaeseOrigine(beanTmp.getPaeseOri()==null ? "" : beanTmp.getPaeseOri());
				dettSez2.setPaeseProvenienza(beanTmp.getPaeseProv()==null ? "" : beanTmp.getPaeseProv());
				dettSez2.setProvinciaDestinazione(beanTmp.getProvDest()==null ? "" : beanTmp.getProvDest());
				dettSez2.setProvinciaProvenienza(beanTmp.getProvProv()==null ? "" : beanTmp.getProvProv());
				dettSez2.setSegno(beanTmp.getSegno()==null ? "" : beanTmp.getSegno());
				dettSez2.setUnitaSupplementare(beanTmp.getUnita()==null ? "" : beanTmp.getUnita());
				dettSez2.setValoreStatistico(beanTmp.getValoreStatistico()==null ? "" : beanTmp.getValoreStatistico());
				
				// As in section 1, the ID is attached before sezione2 receives the detail.
				preLoad(remoteID, dettSez2);

				sezione2.loadDettaglioFromDB(dettSez2);
			}
			else if (isSezione3)
			{
				// Section 3 details carry service fields instead of goods fields: invoice number
				// and date, service code, the two modalities and the payment country.
				IDettaglio dettSez3=sezione3.creaDettaglio();
				((Dettaglio)dettSez3).loadErrato(beanTmp.getErrato());
				
				dettSez3.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez3.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez3.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez3.setNumeroFattura(beanTmp.getNumeroFattura()==null ? "" : beanTmp.getNumeroFattura());
				dettSez3.setDataFattura(beanTmp.getDataFattura()==null ? "" : beanTmp.getDataFattura());
				dettSez3.setCodiceServizio(beanTmp.getCodiceServizio()==null ? "" : beanTmp.getCodiceServizio());
				dettSez3.setModalitaErogazione(beanTmp.getModalitaErogazione()==null ? "" : beanTmp.getModalitaErogazione());
				dettSez3.setModalitaIncasso(beanTmp.getModalitaIncasso()==null ? "" : beanTmp.getModalitaIncasso());
				dettSez3.setPaesePagamento(beanTmp.getPaesePagamento()==null ? "" : beanTmp.getPaesePagamento());
				dettSez3.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				
				preLoad(remoteID, dettSez3);

				sezione3.loadDettaglioFromDB(dettSez3);
			}
			else if (beanTmp.isSezione4())
			{
				// Section 4 details get the section 3 service fields plus the four presentation
				// reference fields set first.
				IDettaglio dettSez4=sezione4.creaDettaglio();
				((Dettaglio)dettSez4).loadErrato(beanTmp.getErrato());
				
				dettSez4.setSezDoganalePresentazione(beanTmp.getSezDogPresentazione()==null ? "" : beanTmp.getSezDogPresentazione());
				
				// Passed through unchanged, with no "" substitution, as in section 2.
				dettSez4.setAnnoPresentazione(beanTmp.getAnnopres());
				
				dettSez4.setProgPresentazione(beanTmp.getProgPresentazione()==null ? "" : beanTmp.getProgPresentazione());
				dettSez4.setNumeroDettaglioPresentazione(beanTmp.getNumeroDettaglioPresentazione()==null ? "" : beanTmp.getNumeroDettaglioPresentazione());
				
				dettSez4.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez4.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez4.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez4.setNumeroFattura(beanTmp.getNumeroFattura()==null ? "" : beanTmp.getNumeroFattura());
				dettSez4.setDataFattura(beanTmp.getDataFattura()==null ? "" : beanTmp.getDataFattura());
				dettSez4.setCodiceServizio(beanTmp.getCodiceServizio()==null ? "" : beanTmp.getCodiceServizio());
				dettSez4.setModalitaErogazione(beanTmp.getModalitaErogazione()==null ? "" : beanTmp.getModalitaErogazione());
				dettSez4.setModalitaIncasso(beanTmp.getModalitaIncasso()==null ? "" : beanTmp.getModalitaIncasso());
				dettSez4.setPaesePagamento(beanTmp.getPaesePagamento()==null ? "" : beanTmp.getPaesePagamento());
				dettSez4.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				
				// The ID is attached before sezione4 takes the detail, matching the other
				// branches.
				preLoad(remoteID, dettSez4);
				
				sezione4.loadDettaglioFromDB(dettSez4);
			}
		}
	}
	
	/**
	 * Sets the detail's database ID. The cast means every detail passed in must be a Dettaglio.
	 */
	private void preLoad(int remoteID, IDettaglio dettaglio)
	{
		((Dettaglio)dettaglio).setDBID(remoteID);
	}
	
	/*
	 * Carica i dettagli aggregati nelle rispettive sezioni.
	 */
	private void leggiDettagliAggregati(ArrayList dettagli, Sezione1 sezione1, Sezione2 sezione2, Sezione3 sezione3, Sezione4 sezione4)
	{
		// Uses the same bean routing and null-to-"" rules as leggiDettagli, but hands each detail
		// to the sections' aggregate loaders. load() chooses this method only for a non-modifiable
		// frontespizio.
		for(int i=0; i<dettagli.size(); i++)
		{
			BeanProxyDettaglio beanTmp=(BeanProxyDettaglio) dettagli.get(i);
			
			/*
			 * Id remoto
			 */
			int remoteID=beanTmp.getId();
			
			//ricerco di che tipo di dettaglio si tratti
			boolean isSezione1=beanTmp.getIsSezione1()!=null?beanTmp.getIsSezione1().booleanValue():false;
			boolean isSezione3=beanTmp.isSezione3()!=null?beanTmp.isSezione3().booleanValue():false;
			
			//ora cerco di caricare il dettaglio con le informazioni ricavate
			if (isSezione1)
			{
				// Detail creation matches leggiDettagli's section 1 branch up to the hand-off
				// below.
				IDettaglio dettSez1=sezione1.creaDettaglio();
				
				dettSez1.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez1.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez1.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez1.setCodiceMerce(beanTmp.getCodMag()==null ? "" : beanTmp.getCodMag());
				dettSez1.setCondizioniConsegna(beanTmp.getCondizioni()==null ? "" : beanTmp.getCondizioni());
				dettSez1.setMassaNetta(beanTmp.getMassa()==null ? "" : beanTmp.getMassa());
				dettSez1.setModoTrasporto(beanTmp.getModoTrasp()==null ? "" : beanTmp.getModoTrasp());
				dettSez1.setTransazione(beanTmp.getNaturaTrans()==null ? "" : beanTmp.getNaturaTrans());
				dettSez1.setNomenclatura(beanTmp.getNomenclatura()==null ? "" : beanTmp.getNomenclatura());
				dettSez1.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				dettSez1.setPaeseDestinazione(beanTmp.getPaeseDest()==null ? "" : beanTmp.getPaeseDest());
				dettSez1.setPaeseOrigine(beanTmp.getPaeseOri()==null ? "" : beanTmp.getPaeseOri());
				dettSez1.setPaeseProvenienza(beanTmp.getPaeseProv()==null ? "" : beanTmp.getPaeseProv());
				dettSez1.setProvinciaDestinazione(beanTmp.getProvDest()==null ? "" : beanTmp.getProvDest());
				dettSez1.setProvinciaProvenienza(beanTmp.getProvProv()==null ? "" : beanTmp.getProvProv());
				dettSez1.setSegno(beanTmp.getSegno()==null ? "" : beanTmp.getSegno());
				dettSez1.setUnitaSupplementare(beanTmp.getUnita()==null ? "" : beanTmp.getUnita());
				dettSez1.setValoreStatistico(beanTmp.getValoreStatistico()==null ? "" : beanTmp.getValoreStatistico());
				
				preLoad(remoteID, dettSez1);
				
				// The aggregate loader receives the detail, with its DB ID already set by preLoad.
				sezione1.loadDettaglioAggregatoFromDB(dettSez1);	
			}
			else if (beanTmp.isSezione2())
			{
				// Here the periodicity is applied after the goods fields rather than before them,
				// and still before preLoad and the hand-off.
				IDettaglio dettSez2=sezione2.creaDettaglio();
				
				dettSez2.setAnnoPresentazione(beanTmp.getAnnopres());
				
				dettSez2.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez2.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez2.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez2.setCodiceMerce(beanTmp.getCodMag()==null ? "" : beanTmp.getCodMag());
				dettSez2.setCondizioniConsegna(beanTmp.getCondizioni()==null ? "" : beanTmp.getCondizioni());
				dettSez2.setMassaNetta(beanTmp.getMassa()==null ? "" : beanTmp.getMassa());
				dettSez2.setModoTrasporto(beanTmp.getModoTrasp()==null ? "" : beanTmp.getModoTrasp());
				dettSez2.setTransazione(beanTmp.getNaturaTrans()==null ? "" : beanTmp.getNaturaTrans());
				dettSez2.setNomenclatura(beanTmp.getNomenclatura()==null ? "" : beanTmp.getNomenclatura());
				dettSez2.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				dettSez2.setPaeseDestinazione(beanTmp.getPaeseDest()==null ? "" : beanTmp.getPaeseDest());
				dettSez2.setPaeseOrigine(beanTmp.getPaeseOri()==null ? "" : beanTmp.getPaeseOri());
				dettSez2.setPaeseProvenienza(beanTmp.getPaeseProv()==null ? "" : beanTmp.getPaeseProv());
				dettSez2.setProvinciaDestinazione(beanTmp.getProvDest()==null ? "" : beanTmp.getProvDest());
				dettSez2.setProvinciaProvenienza(beanTmp.getProvProv()==null ? "" : beanTmp.getProvProv());
				dettSez2.setSegno(beanTmp.getSegno()==null ? "" : beanTmp.getSegno());
				dettSez2.setUnitaSupplementare(beanTmp.getUnita()==null ? "" : beanTmp.getUnita());
				dettSez2.setValoreStatistico(beanTmp.getValoreStatistico()==null ? "" : beanTmp.getValoreStatistico());
				
				((Dettaglio)dettSez2).getTipo().cambiaPeriodicita(Periodicita.create(beanTmp.getPeriodicita(), beanTmp.getValorePeriodicita()));
				
				preLoad(remoteID, dettSez2);
				
				// Goes to the aggregate loader of sezione2, not loadDettaglioFromDB.
				sezione2.loadDettaglioAggregatoFromDB(dettSez2);
			}
			else if (isSezione3)
			{
				// Fields match leggiDettagli's section 3 branch; only the receiving loader
				// differs.
				IDettaglio dettSez3=sezione3.creaDettaglio();
				((Dettaglio)dettSez3).loadErrato(beanTmp.getErrato());
				
				dettSez3.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez3.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez3.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez3.setNumeroFattura(beanTmp.getNumeroFattura()==null ? "" : beanTmp.getNumeroFattura());
				dettSez3.setDataFattura(beanTmp.getDataFattura()==null ? "" : beanTmp.getDataFattura());
				dettSez3.setCodiceServizio(beanTmp.getCodiceServizio()==null ? "" : beanTmp.getCodiceServizio());
				dettSez3.setModalitaErogazione(beanTmp.getModalitaErogazione()==null ? "" : beanTmp.getModalitaErogazione());
				dettSez3.setModalitaIncasso(beanTmp.getModalitaIncasso()==null ? "" : beanTmp.getModalitaIncasso());
				dettSez3.setPaesePagamento(beanTmp.getPaesePagamento()==null ? "" : beanTmp.getPaesePagamento());
				dettSez3.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				
				preLoad(remoteID, dettSez3);
								
				// The section takes the detail as aggregated.
				sezione3.loadDettaglioAggregatoFromDB(dettSez3);
			}
			else if (beanTmp.isSezione4())
			{
				// Fields match leggiDettagli's section 4 branch, including the reference fields
				// and the year passed through unchanged.
				IDettaglio dettSez4=sezione4.creaDettaglio();
				((Dettaglio)dettSez4).loadErrato(beanTmp.getErrato());
				
				dettSez4.setSezDoganalePresentazione(beanTmp.getSezDogPresentazione()==null ? "" : beanTmp.getSezDogPresentazione());
				
				dettSez4.setAnnoPresentazione(beanTmp.getAnnopres());
				
				dettSez4.setProgPresentazione(beanTmp.getProgPresentazione()==null ? "" : beanTmp.getProgPresentazione());
				dettSez4.setNumeroDettaglioPresentazione(beanTmp.getNumeroDettaglioPresentazione()==null ? "" : beanTmp.getNumeroDettaglioPresentazione());
				
				dettSez4.setIva(beanTmp.getIvapartner()==null ? "" : beanTmp.getIvapartner());
				dettSez4.setAmmontare(beanTmp.getAmmEuro()==null ? "" : beanTmp.getAmmEuro());
				dettSez4.setInValuta(beanTmp.getAmmValuta()==null ? "" : beanTmp.getAmmValuta());
				dettSez4.setNumeroFattura(beanTmp.getNumeroFattura()==null ? "" : beanTmp.getNumeroFattura());
				dettSez4.setDataFattura(beanTmp.getDataFattura()==null ? "" : beanTmp.getDataFattura());
				dettSez4.setCodiceServizio(beanTmp.getCodiceServizio()==null ? "" : beanTmp.getCodiceServizio());
				dettSez4.setModalitaErogazione(beanTmp.getModalitaErogazione()==null ? "" : beanTmp.getModalitaErogazione());
				dettSez4.setModalitaIncasso(beanTmp.getModalitaIncasso()==null ? "" : beanTmp.getModalitaIncasso());
				dettSez4.setPaesePagamento(beanTmp.getPaesePagamento()==null ? "" : beanTmp.getPaesePagamento());
				dettSez4.setNote(beanTmp.getNote()==null ? "" : beanTmp.getNote());
				
				preLoad(remoteID, dettSez4);
				
				// As in the other aggregated branches, the detail is stored through
				// loadDettaglioAggregatoFromDB.
				sezione4.loadDettaglioAggregatoFromDB(dettSez4);
			}
		}
	}


    // --- Pseudo classloading methods (if a class was not found using simple Class.forName, a java.lang.NoClassDefFoundError will be thrown)
    static Class loadClass(String className) {
        // Converts the checked ClassNotFoundException into an unchecked error, so the inline
        // lookups in the remote calls need no try block.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // initCause returns Throwable, hence the cast. The original ClassNotFoundException
            // stays attached as the cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }


    /**
     * Caches for the remote call parameter types, null until first use. Two threads may both
     * resolve a class, but Class.forName returns the same Class object for the same loader, so the
     * cached value does not change.
     */
    static Class presentazioneClass;
    static Class integerClass;

}
