/*
 * Server-side remote object that serves as the facade for the customs application. Each method
 * builds a fresh DB* or *Loader helper for the call and delegates to it. The class holds no
 * per-instance state. Some methods add logic of their own: uniqueness checks by code before
 * inserting goods, partners, exchange rates and statistical values, and a refresh of the obbligato
 * or delegato record that shares a PIva after the other one changes. Lock registration and the
 * user-in-work methods are serialized on one monitor, the Class object kept in the static field
 * domainFacadeFactoryImplClass.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.server;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.VectorCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ResultInsertFrontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;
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
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 * Extends UnicastRemoteObject, so every instance is exported for RMI when it is constructed. Calls
 * from different clients can run on different threads at once, and only the synchronized blocks
 * below are serialized.
 */
public class DomainFacadeFactoryImpl extends UnicastRemoteObject implements DomainFacadeFactory {

// monitor comune per le operazioni sincronizzate
static Class domainFacadeFactoryImplClass;


/**
 * The UnicastRemoteObject constructor exports this object on an anonymous port. It throws
 * RemoteException if the export fails, so a failed export never yields a usable instance.
 */
public DomainFacadeFactoryImpl() throws RemoteException {
  super();
}


/**
 * Reports whether the user table holds no rows at all, as computed by DBUtenti.
 */
public boolean isUserTableEmpty() throws RemoteException {
  return (new DBUtenti()).isEmpty();
}


/**
 * Returns the ConfigAvvio built by DBUtenti for these credentials. What it returns on bad
 * credentials is decided there, not here.
 */
public ConfigAvvio effettuaLogin(String utente,
                                 String password) throws RemoteException {
  return (new DBUtenti()).effettuaLogin(utente, password);
}


public boolean checkCorrettezzaPassword(String utente,
                                        String password) throws RemoteException {
  return (new DBUtenti()).checkCorrettezzaPassword(utente, password);
}


/**
 * With a null obbligato it returns a new empty Vector without touching the loader, so callers
 * never receive null from this branch.
 */
public Vector getListaAnniDaStoricizzare(AnagraficaObbligato obbligato) throws RemoteException {
  Vector lista = null;
  if(obbligato != null)
    lista = (new ProxyPresentazioneLoader()).getListaProxyAnniStoricizzazioni(obbligato);
  else
    lista = new Vector();
  return lista;
}


/**
 * Other methods in this class always pass 1 as tipoCarica when they look up obbligati by PIva, so
 * they only see that kind.
 */
public Vector getListaAnagraficaObbligati(Integer tipoCarica) throws RemoteException {
  AnagraficaLoader loader = new AnagraficaLoader();
  return loader.getAnagrafiche(tipoCarica);
}


/**
 * The loader hands back a Map, and only its values are copied into a new Vector, so the keys are
 * dropped.
 */
public Vector getListaAnagraficaDelegati() throws RemoteException {
  AnagraficaLoader loader = new AnagraficaLoader();
  java.util.Map hashDelegati = loader.getListaAnagraficaDelegati(1);
  Collection values = hashDelegati.values();
  // The element order is whatever values() of the returned map yields; callers must not rely on
  // any sort.
  return new Vector(values);
}


/**
 * Adds a goods entry for the obbligato, deduplicating by exact, case-sensitive code. It returns
 * false when the code exists and overwriting is off, when obbligato is null, or when the insert
 * fails. Example: stored code "A1" has id 7 and sovrascrivi is TRUE; nuova takes id 7, the old row
 * is removed, nuova is inserted, and the result is true if insert succeeds.
 */
public boolean addMerce(AnagraficaObbligato obbligato,
                        AnagraficaMerce nuova,
                        Boolean sovrascrivi) throws RemoteException {
  String codiceTrattato = nuova.getCodice();
  boolean sovrascrivere = sovrascrivi.booleanValue();
  boolean esito = true;
  boolean trovata = false;
  Vector lista = null;
  // The list is read before the null check on obbligato, so that lookup runs even when the method
  // later returns false for a null obbligato.
  lista = getListaMerce(obbligato);
  for(Iterator i = lista.iterator(); i.hasNext(); ) {
    AnagraficaMerce merce = (AnagraficaMerce)i.next();
    if(nuova.getCodice().equals(merce.getCodice())){
      trovata = true;
      // Copying the stored id onto nuova makes the later remove() target the existing row, not a
      // new one.
      nuova.setId(merce.getId());
      nuova.setObbligatoRiferimento(merce.getObbligatoRiferimento());
      break;
    }
  }
  // This is the only case refused before any write: a duplicate code while sovrascrivi is FALSE.
  if (trovata && !sovrascrivere)
    esito = false;
  else {
    if(obbligato!=null){
      // This overwrites the reference copied from the stored entry, so the new row is always tied
      // to the obbligato passed in.
      nuova.setObbligatoRiferimento(obbligato);
      DBAnagraficaMerce merce = new DBAnagraficaMerce(nuova);
      // The remove result is ignored, and only the insert outcome decides the return value.
      if(sovrascrivere && trovata)
        merce.remove();
      if (!merce.insert())
        esito = false;
    }
    else
      esito = false;
 }
  return esito;
}


/**
 * Loads the partners of the given obbligato through AnagraficaPartnersLoader.
 */
public Vector getListaPartner(AnagraficaObbligato obbligato) throws
    RemoteException {
  AnagraficaPartnersLoader loader = new AnagraficaPartnersLoader();
  return loader.getListaAnagraficaPartners(obbligato);
}


public boolean verificaListaPartner(AnagraficaObbligato obbligato) throws
    RemoteException {
  AnagraficaPartnersLoader loader = new AnagraficaPartnersLoader();
  return loader.verificaListaAnagraficaPartners(obbligato);
}


/**
 * Same null guard as getListaAnniDaStoricizzare: a null obbligato yields an empty Vector.
 */
public Vector getListaPresentazioni(AnagraficaObbligato obbligato) throws
    RemoteException {
  Vector lista = null;
  if(obbligato != null)
    lista = (new ProxyPresentazioneLoader()).getListaProxyPresentazioni(obbligato);
  else
    lista = new Vector();
  return lista;
}


/**
 * Unlike getListaPresentazioni, there is no null guard here, so the argument goes straight to the
 * loader.
 */
public Vector getListaPresentazioniApprovate(Anagrafica anagrafica) throws RemoteException {
  ProxyPresentazioneLoader loader = new ProxyPresentazioneLoader();
  return loader.getListaPresentazioniApprovate(anagrafica);
}


/**
 * This overload persists the frontispiece itself. The AbstractPresentazione overload further down
 * only propagates the reference number to the anagrafiche.
 */
public boolean updateFrontespizio(Frontespizio bean) throws RemoteException {
    return (new DBFrontespizio(bean)).update();

}


/**
 * Returns the ResultInsertFrontespizio produced by DBPresentazione.insert, not a boolean.
 */
public ResultInsertFrontespizio insertPresentazione(Presentazione bean) throws RemoteException {
    return (new DBPresentazione(bean)).insert();
}


public Vector getNomenclature(Integer anno) throws RemoteException {
  DBNomenclature db = new DBNomenclature();
  return db.getNomenclature(anno);
}


/**
 * The Integer is unboxed with intValue(), so a null year throws NullPointerException before any
 * query runs.
 */
public boolean isYearPresent(Integer year) throws RemoteException {
  int year2 = year.intValue();
  return (new DBNomenclature()).isYearPresent(year2);
}


public boolean isCodValidDBNomenclature(Integer year, String cod) throws RemoteException {
  int year2 = year.intValue();
  return (new DBNomenclature()).isCodValid(year2, cod);
}


/**
 * Unlike isCodValidDBNomenclature, the Integer year is passed as is, without unboxing.
 */
public boolean hasUnitaSupplementareDBNomenclature(Integer year, String cod) throws RemoteException {
  return (new DBNomenclature()).hasUnitaSupplementareDBNomenclature(year, cod);
}


/**
 * Also declares IOException, so a caller must handle that alongside RemoteException.
 */
public boolean updateNomenclature(ArrayList nomenclature) throws IOException, RemoteException {
  DBNomenclature db = new DBNomenclature();
  return db.updateNomenclature(nomenclature);
}


public Vector getProvince() throws RemoteException {
  DBProvince db = new DBProvince();
  return db.getProvince();
}


/**
 * Declares the generic Exception, so a caller must handle it more broadly than with the other
 * lookups.
 */
public boolean isValidProvincia(String sigla, Integer year) throws Exception {
  int year2 = year.intValue();
  return (new DBProvince()).isValidProvincia(sigla, year2);
}


public boolean updateProvince(ArrayList province) throws IOException, RemoteException {
  DBProvince db = new DBProvince();
  return db.updateProvince(province);
}


public boolean isValidPaeseCEE(String codStato) throws RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.isValidPaeseCEE(codStato);
}


public boolean isValidPaeseExtraCEE(String codStato) throws RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.isValidPaeseExtraCEE(codStato);
}


/**
 * Year-only validity check. The overload below also narrows the check by month.
 */
public boolean isValidPaese(String codStato, Integer year) throws RemoteException {
  int year2 = year.intValue();
  return (new DBPaesiBrokerPaesi()).isValidPaese(codStato, year2);
}


/**
 * Both Integers are unboxed first, so a null month or year fails before the query.
 */
public boolean isValidPaese(String codStato, Integer mese, Integer year) throws RemoteException {
  int mese2 = mese.intValue();
  int year2 = year.intValue();
  return (new DBPaesiBrokerPaesi()).isValidPaese(codStato, mese2, year2);
}


public boolean updatePaesiCEE(ArrayList paesiCEE) throws IOException, RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.updatePaesiCEE(paesiCEE);
}


public boolean updatePaesiExtraCEE(ArrayList paesiExtraCEE) throws IOException, RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.updatePaesiExtraCEE(paesiExtraCEE);
}


public Vector getPaesiExtraCEE() throws RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.getPaesiExtraCEE();
}


public Vector getPaesiCEE() throws RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.getPaesiCEE();
}


public Vector getPaesiCEESenzaItalia() throws RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.getPaesiCEESenzaItalia();
}


public Vector getPaesi() throws RemoteException {
  DBPaesiBrokerPaesi db = new DBPaesiBrokerPaesi();
  return db.getPaesi();
}


/**
 * Updates only the obbligato row. Unlike updateAnagraficaObbligato, it does not reload the
 * anagrafica of a delegato with the same PIva.
 */
public boolean updateAnagraficaDaPresentazione(AnagraficaObbligato anagraficaObbl) throws
    RemoteException {
    return (new DBAnagraficaObbligato(anagraficaObbl)).update();
}


public Vector getListaTassi() throws RemoteException {
 CambioLoader loader = new CambioLoader();
 return loader.getListaCambio();
}


public Vector getListaValStat() throws RemoteException {
 ValStatLoader loader = new ValStatLoader();
 return loader.getListaValStat();
}


/**
 * Returns the combined nomenclature of the first goods entry whose code matches case-insensitively
 * and whose getCorretto() is true. Otherwise it returns "". Example: looking up "abc" when "ABC"
 * is stored but not corretto skips that entry and, with no other match, yields "".
 */
public String getNomenclaturaCombinata(AnagraficaObbligato obbligato,
                                       String codiceMerce) throws RemoteException {
  String comb = "";
  Vector listaAnagraficheMerce = getListaMerce(obbligato);
  // An empty or null list, a null code and a blank code all end in the same "" result.
  if (listaAnagraficheMerce != null && listaAnagraficheMerce.size() != 0) {
    if(codiceMerce!=null && !codiceMerce.equals("")){
      int dim = listaAnagraficheMerce.size();
      for (int i = 0; i < dim; i++) {
        AnagraficaMerce merce = (AnagraficaMerce) listaAnagraficheMerce.elementAt(i);
        // An entry flagged not corretto never supplies a value, even when its code matches.
        if (codiceMerce.equalsIgnoreCase(merce.getCodice()) && merce.getCorretto())
          return merce.getNomenclComb();
      }
      return comb;
    }
    else
     return comb;
  }
  else
   return comb;
}


/**
 * For each PIva among the presentatori with sent presentations, it adds the obbligato when one
 * exists and otherwise the delegato. Each iteration reloads the full obbligati list through
 * getObbligato, and the delegati list as well when no obbligato matches.
 */
public Vector getAnagrafichePresentatoriInviate() throws RemoteException {
 Vector result = new Vector();
 Vector listaPIvePresentatori = new ProxyPresentazioneLoader().getListaPresentatoriInviate();
 for (Iterator i = listaPIvePresentatori.iterator(); i.hasNext(); ) {
  String pIva = ( (String) i.next());
  AnagraficaObbligato obbligato = getObbligato(pIva);
  // The delegato lookup may return null, and that value is added as is, so the result can hold
  // null entries. getAnagrafichePresentatori below skips them instead.
  if (obbligato != null)
   result.add(obbligato);
  else
   result.add(getDelegato(pIva));
 }
 return result;
}


/**
 * Linear scan over the obbligati of tipoCarica 1 using exact, case-sensitive PIva equality. It
 * returns null when nothing matches.
 */
public AnagraficaObbligato getObbligato(String pIva) throws RemoteException{
 Vector listaObbligati = getListaAnagraficaObbligati(new Integer(1));
 for (Iterator j = listaObbligati.iterator(); j.hasNext(); ) {
  AnagraficaObbligato ob = (AnagraficaObbligato) j.next();
  if (ob.getPIva().equals(pIva))
   return ob;
 }
 return null;
}


/**
 * Same linear scan over the delegati list, exact PIva match, null when absent.
 */
public AnagraficaDelegato getDelegato(String pIva) throws RemoteException{
 AnagraficaDelegato delegato = null;
 Vector listaDelegati = getListaAnagraficaDelegati();
 for (Iterator j = listaDelegati.iterator(); j.hasNext(); ) {
  delegato = (AnagraficaDelegato) j.next();
  if (delegato.getPIva().equals(pIva))
   return delegato;
 }
 return null;
}


/**
 * Same lookup as getAnagrafichePresentatoriInviate but over all presentatori, and a PIva that
 * matches neither an obbligato nor a delegato is skipped rather than added as null.
 */
public Vector getAnagrafichePresentatori() throws RemoteException {
 Vector result = new Vector();
 Vector listaPIvePresentatori = new ProxyPresentazioneLoader().getListaPresentatori();
 for (Iterator i = listaPIvePresentatori.iterator(); i.hasNext(); ) {
  String pIva = ( (String) i.next());
  AnagraficaObbligato obbligato = getObbligato(pIva);
  if (obbligato != null)
   result.add(obbligato);
  else {
   AnagraficaDelegato delegato = getDelegato(pIva);
   if (delegato != null)
    result.add(delegato);
  }
 }
 return result;
}


/**
 * Performs the same exact-PIva search as getObbligato over tipoCarica 1 and returns null when no
 * obbligato matches.
 */
public AnagraficaObbligato changeObbligatoSelezionato(String pIva) throws
    RemoteException {
  AnagraficaObbligato selezionato = null;
  Vector lista = getListaAnagraficaObbligati(new Integer(1));
  for (Iterator i = lista.iterator(); i.hasNext(); ) {
    AnagraficaObbligato obbligato = (AnagraficaObbligato) i.next();
    if (obbligato.getPIva().equals(pIva)) {
      selezionato = obbligato;
      break;
    }
  }
  return selezionato;
}


/**
 * Updates an obbligato. When a delegato has the same PIva, a successful update is followed by
 * reloading the shared anagrafica with type 1, so the other role sees the new data. The return
 * value is the update outcome in both branches.
 */
public boolean updateAnagraficaObbligato(AnagraficaObbligato bean) throws RemoteException {
  if(getDelegato(bean.getPIva())==null){
    if(new DBAnagraficaObbligato(bean).update())
      return true;
   else
      return false;
  }else{
    DBAnagraficaObbligato db = new DBAnagraficaObbligato(bean);
    if (!db.update())
      return false;
    else {
      // The reload happens only after update() succeeds. On failure the method returns before
      // touching the shared record.
      DBAnagrafica anagr = new DBAnagrafica(bean,1);
      anagr.reload();
      return true;
    }
  }
}


public Vector leggiElencoObbligatiAssociati(String piva) throws RemoteException {
  return (new DBAnagraficaDelegato()).leggiElencoObbligatiAssociati(piva);
}


/**
 * Inserts a new obbligato. When a delegato already uses the same PIva, it uses insertConDelegato
 * and then reloads the shared anagrafica. Otherwise it uses a plain insert.
 */
public boolean addAnagraficaObbligato(AnagraficaObbligato bean) throws RemoteException {
  boolean esito = true;
  AnagraficaDelegato delegato = getDelegato(bean.getPIva());
  if(delegato==null){
    if(!new DBAnagraficaObbligato(bean).insert())
      esito = false;
  }else{
    DBAnagraficaObbligato db = new DBAnagraficaObbligato(bean);
    // The reload runs only when insertConDelegato succeeds, so a failed insert leaves the delegato
    // side untouched.
    if (!db.insertConDelegato())
      esito = false;
    else {
      DBAnagrafica anagr = new DBAnagrafica(bean,1);
      anagr.reload();
    }
  }
  return esito;
}


/**
 * Mirror of addAnagraficaObbligato. If an obbligato with this PIva exists, the delegato is
 * inserted with insertConObbligato and that obbligato record is reloaded afterwards.
 */
public boolean addAnagraficaDelegato(AnagraficaDelegato bean) throws RemoteException {
  boolean esito = true;
  AnagraficaObbligato obbl = getObbligato(bean.getPIva());
  if(obbl==null){
    if(!new DBAnagraficaDelegato(bean).insert())
      esito = false;
  }else{
    DBAnagraficaDelegato db = new DBAnagraficaDelegato(bean);
    if (!db.insertConObbligato())
      esito = false;
    else{
      DBAnagraficaObbligato obbligato = new DBAnagraficaObbligato(obbl);
      obbligato.reload();
    }
  }
  return esito;
}


/**
 * Adds a partner for the obbligato. A PIva of two characters or fewer is refused at once without
 * reading the list. An existing partner is detected with ControlloPIVA.confrontaPIva rather than
 * plain equality, and overwrite means remove then insert. Example: the PIva "IT" has length 2, so
 * the result is false with no database access.
 */
public boolean addPartner(AnagraficaPartner nuova,
                          AnagraficaObbligato obbligato,
                          Boolean sovrascrivi) throws RemoteException {
  boolean sovrascrivere = sovrascrivi.booleanValue();
  boolean esito = true;
  boolean trovata = false;
  Vector lista = null;
  String pIvaTrattata = nuova.getPIva();
  // getPIva() is dereferenced here, so the new partner must carry a non-null PIva.
  if (pIvaTrattata.length() > 2)
  {
    lista = getListaPartner(obbligato);
    for(Iterator i = lista.iterator(); i.hasNext(); ) {
      AnagraficaPartner partner = (AnagraficaPartner) i.next();
      // The first partner that confrontaPIva reports as matching stops the scan. Unlike addMerce,
      // no id is copied onto nuova.
      if (ControlloPIVA.confrontaPIva(pIvaTrattata,partner.getPIva()))
      {
        trovata = true;
        break;
      }
    }
  }
  else
    esito = false;
  if (esito) {
    // A duplicate with sovrascrivi FALSE returns false, leaving the stored partner unchanged.
    if (trovata && !sovrascrivere)
      esito = false;
    else {
      if(obbligato!=null){
        nuova.setObbligatoRiferimento(obbligato);
        DBAnagraficaPartner partner = new DBAnagraficaPartner(nuova);
        // remove() is called on a DBAnagraficaPartner built from the new bean, and its result is
        // ignored; only insert() decides the outcome.
        if(sovrascrivere && trovata)
          partner.remove();
        if (!partner.insert())
          esito = false;
      }
      else
        esito = false;
    }
 }
  return esito;
}


/**
 * Picks the next free reference number for the anagrafica, always using type 1. The last element
 * of the used-number list is taken as the maximum, so the list is expected in ascending order.
 * Example: used [3,5,8] and desired 9 returns 9; desired 8 returns 9; desired 5 scans and returns
 * 6. With an empty list and desired 0, max is 0, which equals desired, so the result is 1.
 */
public int nextNumRiferimento(Anagrafica anag) throws RemoteException {
  DBAnagrafica db = new DBAnagrafica(anag,1);
  // il numero di riferimento è sul singolo intermediario
  // caso limite di esaurimento dei numeri:
  Vector lista = db.numRiferimentoUtilizzati();
  int max = 0;
  // With no numbers used, max stays 0, so any positive desired number is returned by the next
  // test.
  if (lista.size() > 0)
   max = ((Integer)lista.lastElement()).intValue();
  // A desired number above every used one is free by definition, so it is returned without
  // scanning.
  if (max < anag.getNumRifDesiserato())
   return anag.getNumRifDesiserato();
  // sx is true only when the desired number is itself the highest one in use.
  boolean sx = (max==anag.getNumRifDesiserato());
  // The non-short-circuit & evaluates both sides, but both are plain comparisons, so the effect is
  // the same as &&. At 999999 the method falls through to the scan instead, because 1000000 is out
  // of range.
  if (sx & anag.getNumRifDesiserato()<999999)
    return anag.getNumRifDesiserato()+1;
  // cerca il primo numero libero a partire da quello desiderato, ripartendo da 1 oltre 999999
  int canditato = anag.getNumRifDesiserato();
  boolean pieno = false;
  int ciclo = 999999;
  // pieno is never set to true, so the loop is bounded only by ciclo, at most 999999 candidates.
  while (!pieno & ciclo>0) {
    if (!lista.contains(new Integer(canditato)))
      return canditato;
    else
      canditato = canditato + 1;
    // The wrap check comes after the increment. Example: candidate 999999 is in use, becomes
    // 1000000, is reset to 1, and 1 is tested on the next pass.
    if (canditato>999999)
      canditato = 1;
    ciclo = ciclo-1;
  }
  // -1 means no free number was found within 999999 tries, so callers must treat a negative result
  // as exhausted.
  return -1;

}


/**
 * Imports partners with overwrite always on, and flags each one corretto or not. An incorrect PIva
 * still goes through addPartner, so it is stored if addPartner accepts it. The returned Hashtable
 * holds two Boolean entries: "importOk" is false if any addPartner failed, and
 * "isTuttiPartnerCorretti" is false if any PIva was flagged.
 */
public Hashtable importPartners(Vector nuove,
                          AnagraficaObbligato obbligato) throws RemoteException {
  Hashtable dati = new Hashtable();
  boolean importOk = true;
  boolean isTuttiPartnerCorretti = true;

  // One FactoryControlloPIVA, constructed with false, is shared by every partner in the batch.
  FactoryControlloPIVA factory = new FactoryControlloPIVA(false);
  for (Iterator it = nuove.iterator(); it.hasNext(); ) {
   AnagraficaPartner partner = (AnagraficaPartner) it.next();
   String pIva = partner.getPIva();
   // A PIva is flagged when it is empty, when check() returns a non-zero code, or when its first
   // two characters are "IT" in any case. Example: "it12345678901" is flagged even when check()
   // returns 0.
   if (pIva.equals("") || factory.check(pIva,' ',0,"X",0)!=0 || pIva.substring(0,2).toUpperCase().equals("IT"))
   {
    partner.setCorretto(false);
    isTuttiPartnerCorretti = false;
   }
   else
    partner.setCorretto(true);
   // The import does not stop on a failed add; the remaining partners are still processed, and
   // importOk records the failure.
   if(!addPartner(partner,obbligato,new Boolean(true)))
      importOk = false;
 }
  // These are the only two keys in the map, and the caller reads them back by these literal
  // strings.
  dati.put("importOk",new Boolean(importOk));
  dati.put("isTuttiPartnerCorretti",new Boolean(isTuttiPartnerCorretti));
  return dati;
}


/**
 * Every partner whose PIva equals pIvaVecchia exactly is changed in the database. On success, the
 * bean in the list from getListaPartner is updated and flagged corretto.
 */
public boolean modificaPartner(String pIvaVecchia,
                               String pIvaNuova, String denominazione,
                               AnagraficaObbligato obbligato) throws RemoteException {
  Vector lista = getListaPartner(obbligato);
  for (Iterator it = lista.iterator(); it.hasNext(); ) {
   AnagraficaPartner bean = (AnagraficaPartner) it.next();
   if (bean.getPIva().equals(pIvaVecchia)) {
    DBAnagraficaPartner partner = new DBAnagraficaPartner(bean);
    // The first failing modifica returns false at once, so partners already changed earlier in the
    // loop stay changed.
    if (partner.modifica(pIvaNuova,denominazione)) {
     bean.setDenominazione(denominazione);
     bean.setPIva(pIvaNuova);
     bean.setCorretto(true);
    }
    else
     return false;
   }
  }
  // true also when no partner matched pIvaVecchia, because nothing failed.
  return true;
}


/**
 * Removes the first partner whose PIva matches case-insensitively and returns that remove()
 * outcome. It returns false when none matches.
 */
public boolean removePartner(String pIva, AnagraficaObbligato obbligato) throws RemoteException {
 Vector lista = getListaPartner(obbligato);
 for (Iterator it = lista.iterator(); it.hasNext(); ) {
  AnagraficaPartner bean = (AnagraficaPartner) it.next();
  // Both branches return, so at most one matching partner is removed per call.
  if (bean.getPIva().equalsIgnoreCase(pIva))
   if (new DBAnagraficaPartner(bean).remove())
    return true;
   else
    return false;
 }
 return false;
}


public Vector getListaMerce(AnagraficaObbligato obbligato) throws RemoteException {
  AnagraficaMerceLoader loader = new AnagraficaMerceLoader();
  return loader.getListaAnagraficaMerci(obbligato);
}


/**
 * Despite the name, this overload only passes the presentation's frontispiece to
 * updateNumRifAnagrafiche, which updates reference numbers.
 */
public void updateFrontespizio(AbstractPresentazione pres) throws RemoteException {
  Frontespizio front = pres.getFrontespizio();
  updateNumRifAnagrafiche(front);
}


/**
 * Stores the frontispiece reference number on whoever filed it. With an empty delegato PIva, the
 * obbligato is updated; otherwise the delegato found by that PIva is updated. In both cases the
 * record with the same PIva in the other role is then reloaded. The update() results are ignored.
 */
public void updateNumRifAnagrafiche(Frontespizio front) throws RemoteException {
 String pIvaDelegato = front.getPIvaDelegato();
 int numRif = front.getNumRif();
 // The delegato PIva must be non-null. An empty string, not null, selects the obbligato branch.
 if(pIvaDelegato.equals("")) {
  AnagraficaObbligato obb = front.getAnagraficaObbligato();
  obb.setNumRiferimento(numRif);
  new DBAnagraficaObbligato(obb).update();
  // Refreshes the shared anagrafica only when the obbligato is also registered as a delegato.
  if(getDelegato(obb.getPIva()) != null) {
   DBAnagrafica anagr = new DBAnagrafica(obb,1);
   anagr.reload();
  }
 } else {
  // The delegato must exist, because its setter is called on the lookup result without a null
  // check.
  AnagraficaDelegato delegato = getDelegato(pIvaDelegato);
  delegato.setNumRiferimento(numRif);
  new DBAnagraficaDelegato(delegato).update();
  // An obbligato with the delegato's own PIva is reloaded so that both roles show the same
  // reference number.
  AnagraficaObbligato obb = getObbligato(delegato.getPIva());
  if(obb != null) {
   DBAnagraficaObbligato anagraficaObb = new DBAnagraficaObbligato(obb);
   anagraficaObb.reload();
  }
 }
}


/**
 * Deletes the presentation through DBAbstractPresentazione and returns whether delete() succeeded.
 */
public boolean cancellaPresentazione(AbstractPresentazione pres) throws RemoteException {
  if (new DBAbstractPresentazione(pres).delete()) {
   Vector lista = getListaPresentazioni(pres.getFrontespizio().getAnagraficaObbligato());
   lista.remove(pres);
   return true;
  }
  else
   return false;
}


/**
 * Registers a lock while holding the shared class monitor, so concurrent lock requests are applied
 * one at a time. Any Throwable from registraLock, including errors, is caught and reported as
 * lockOK false with the standard lock message instead of being propagated to the RMI caller.
 */
public IntraWebLockResult lock(LockEvent evento) throws RemoteException {
  // The monitor field is filled lazily and without synchronization. Threads that race here each
  // resolve this same class through Class.forName, which yields the one Class object for the same
  // loader, so they all share one monitor. Every synchronized method in this class uses this
  // expression.
  synchronized(domainFacadeFactoryImplClass == null ? (domainFacadeFactoryImplClass = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactoryImpl")) : domainFacadeFactoryImplClass) {
    IntraWebLockResult risultato = null;
    risultato = new IntraWebLockResult();
    // lockOK is set to true only after registraLock returns normally.
    try{
      (new DBLock(evento)).registraLock();
      risultato.setLockOK(true);
    }
    catch(Throwable t){
      // Failure details are discarded; the caller sees only the flag and the fixed message.
      risultato.setLockOK(false);
      risultato.setMessaggioErrore(Messaggi.MESSAGGIO_ERRORE_LOCK_UNLOCK);
    }
    return risultato;
  }
}


/**
 * Runs outside the class monitor, unlike lock, and handles failures the same way, including the
 * catch-all on Throwable.
 */
public IntraWebLockResult unLock(LockEvent evento) throws RemoteException {
  IntraWebLockResult risultato = null;
  risultato = new IntraWebLockResult();
  try{
    (new DBLock(evento)).rimuoviLock();
    risultato.setLockOK(true);
  }
  catch(Throwable t){
    risultato.setLockOK(false);
    risultato.setMessaggioErrore(Messaggi.MESSAGGIO_ERRORE_LOCK_UNLOCK);
  }
  return risultato;
}


/**
 * Returns the value of the first statistical valuation whose code matches case-insensitively. It
 * returns "" for an empty list, a blank or null code, or no match.
 */
public String getFormula(String codice) throws RemoteException {
  String result="";
  Vector listaValorizzazioni = getListaValStat();
  if (listaValorizzazioni != null && listaValorizzazioni.size() != 0) {
   if(codice!=null && !codice.equals("")) {
    int dim = listaValorizzazioni.size();
    for (int i = 0; i < dim; i++) {
     ValStat valorizzazione = (ValStat) listaValorizzazioni.elementAt(i);
     // The first match wins, so when codes differ only by case, the earlier list entry is used.
     if (codice.equalsIgnoreCase(valorizzazione.getCodice()))
      return valorizzazione.getValore();
    }
    return result;
   }
   else
    return result;
  }
  else
    return result;
 }


 /**
  * Same search as getFormula over exchange rates, but it returns null, not an empty value, when
  * nothing matches.
  */
 public BigDecimal getValoreTassoDiCambio(String codice) throws RemoteException {
  BigDecimal result=null;
  Vector listaTassi = getListaTassi();
  if (listaTassi != null && listaTassi.size() != 0) {
   if(codice!=null && !codice.equals("")) {
    int dim = listaTassi.size();
    for (int i = 0; i < dim; i++) {
     Cambio cambio = (Cambio) listaTassi.elementAt(i);
     if (codice.equalsIgnoreCase(cambio.getCodice()))
      return cambio.getValore();
    }
    return result;
   }
   else
    return result;
  }
  else
    return result;
 }


/**
 * Finds the goods entry with the same id among the entries of the merce's obbligato and updates it
 * in the database. The cached bean then gets the new description, upper-cased code and
 * nomenclature, and the corretto flag. It returns false on the first failed update and true
 * otherwise, including when no id matches.
 */
public boolean modificaMerce(AnagraficaMerce merce, String codMerce,
                             String descrMerce, String nomenclatura) throws RemoteException {
  Vector lista = getListaMerce(merce.getObbligatoRiferimento());
  for (Iterator it = lista.iterator(); it.hasNext(); ) {
    AnagraficaMerce merceDelVettore = (AnagraficaMerce) it.next();
    if (merceDelVettore.getId() == merce.getId()) {
      DBAnagraficaMerce dbMerce = new DBAnagraficaMerce(merceDelVettore);
      // modifica receives both the original merce and the new values, so the old state is still
      // available to the database layer.
      if (dbMerce.modifica(merce,codMerce,descrMerce,nomenclatura)) {
       merceDelVettore.setDescrizione(descrMerce);
       merceDelVettore.setCodice(codMerce.toUpperCase());
       merceDelVettore.setNomenclComb(nomenclatura.toUpperCase());
       merceDelVettore.setCorretto(true);
      }
      else
       return false;
    }
  }
  return true;
}


public boolean searchDelegato(String piva, Integer statoElenco) throws RemoteException {
 return new BlgDatiObbligatoLoader(statoElenco).searchDelegato(piva);
}


/**
 * Returns exactly the remove() outcome of DBAnagraficaMerce.
 */
public boolean removeMerce(AnagraficaMerce merce) throws RemoteException {
  if (new DBAnagraficaMerce(merce).remove())
    return true;
  else
    return false;
}


/**
 * Fills the passed bean in place with everything stored for one obbligato, read through
 * BlgDatiObbligatoLoader for statoElenco: used reference numbers, partners, goods, and
 * presentations with their details and aggregates. The same bean is returned.
 */
public BnDatiObbligatoNew loadDatiObbl(BnDatiObbligatoNew dati, Integer statoElenco) throws RemoteException {

  BlgDatiObbligatoLoader blg = new BlgDatiObbligatoLoader(statoElenco);
  AnagraficaObbligato obbl = new AnagraficaObbligato();

  // The temporary obbligato carries only the PIva taken from the bean's anagrafica.
  obbl.setPIva(dati.getAnagrafica().getpIva());
  DBAnagrafica dbObbl = new DBAnagrafica(obbl,statoElenco.intValue());
  dbObbl.reload();
  // Each list below is keyed by the same PIva, so all of them describe the one obbligato.
  dati.setDatiNumRifUtilizzato(blg.getListaNumRifUtilizzato(dati.getAnagrafica().getpIva()));
  dati.setDatiPartners(blg.getListaPartners(dati.getAnagrafica().getpIva()));
  dati.setDatiMerce(blg.getListaMerci(dati.getAnagrafica().getpIva()));
  dati.setDatiPresentazione(blg.getListaPresentazioni(dati.getAnagrafica().getpIva()));

  Vector lista = null;
  Vector listaDettagli = null;
  RecTabAggregato aggregato;
  // scorro le presentazioni
  Vector listaAggregati = null;
  lista = dati.getDatiPresentazione();
  BnPresentazioneNew presentazione;
  int dimensione = lista.size();
  for(int index = 0; index<dimensione;index++){
   // per ogni presentazione legge i dettagli
   presentazione = (BnPresentazioneNew) lista.get(index);
   // mi imposto la lista dei dettagli
   listaDettagli = blg.getListaDettagli(presentazione.getId(),"dettaglio");
   // The simple details and the aggregated details are separate reads of the same presentation id,
   // using the table names "dettaglio" and "dettaglioaggregato".
   presentazione.setListaDettagli(listaDettagli);
   presentazione.setListaDettagliAggreg(blg.getListaDettagli(presentazione.getId(),"dettaglioaggregato"));
   // mi imposto la lista degli aggregati
   listaAggregati = new Vector();
   // One getAggregato query runs per simple detail, so load time grows with the number of details.
   for (int j= 0; j<listaDettagli.size();j++ ) {
    // A detail with no aggregate yields null and is skipped, so listaAggregati can be shorter than
    // listaDettagli and its positions do not line up with it.
    aggregato = blg.getAggregato( ( (RecTabDettaglioProp) listaDettagli.get(j)).getId());
    if (aggregato != null)
     listaAggregati.add(aggregato);
   }
   presentazione.setListaAggregati(listaAggregati);
  }
  return dati;
 }


public boolean ripristinaElencoObbl(Vector elencoDatiObbl, Vector elencoPresenPrinc,
                                    Vector elencoListaDet, Integer statoElenco) throws RemoteException {
 return (new BlgArcObbligatoLoader(statoElenco)).ripristinaPresentazione(elencoDatiObbl,elencoPresenPrinc,elencoListaDet);
}


/**
 * Same detail and aggregate loading as loadDatiObbl, but from BlgArcObbligatoLoader. The
 * presentations are selected by the pIva argument together with the PIva of the obbligato held in
 * singObbl. The passed bean is filled in place and returned.
 */
public SnArcObbligato loadArcObbl(String pIva, SnArcObbligato singObbl, Integer statoElenco) throws RemoteException {

 BlgArcObbligatoLoader blg = new BlgArcObbligatoLoader(statoElenco);
 // Only the presentation list is set on singObbl here; the obbligato it carries must already be
 // set by the caller.
 singObbl.setDatiPresentazione(blg.getListaPresentazioni(pIva, singObbl.getObbligato().getpIva()));

 Vector listaAggregati = null;
 RecTabAggregato aggregato;
 Vector lista = null;

 lista = singObbl.getDatiPresentazione();
 BnPresentazioneNew presentazione;
 Vector listaDettagli = null;

 int dimensione = lista.size();
 for(int index = 0; index<dimensione;index++){
  // per ogni presentazione legge i dettagli
  presentazione = (BnPresentazioneNew) lista.get(index);
  // mi imposto la lista dei dettagli
  listaDettagli = blg.getListaDettagli(presentazione.getId(),"dettaglio");
  presentazione.setListaDettagli(listaDettagli);
  presentazione.setListaDettagliAggreg(blg.getListaDettagli(presentazione.getId(),"dettaglioaggregato"));
  // mi imposto la lista degli aggregati
  listaAggregati = new Vector();
  for (int j= 0; j<listaDettagli.size();j++ ) {
   aggregato = blg.getAggregato( ( (RecTabDettaglioProp) listaDettagli.get(j)).getId());
   if (aggregato != null)
    listaAggregati.add(aggregato);
  }
  presentazione.setListaAggregati(listaAggregati);
 }

 return singObbl;
}


/**
 * Reloads the presentations for prgAzzeramento into singObbl, then hands them to
 * cancellaPresentazioni together with the same value as an int and the obbligato's PIva.
 */
public boolean delArcObbl(String prgAzzeramento, SnArcObbligato singObbl, Integer statoElenco) throws RemoteException {
 BlgArcObbligatoLoader blg = new BlgArcObbligatoLoader(statoElenco);
 singObbl.setDatiPresentazione(blg.getListaPresentazioni(prgAzzeramento, singObbl.getObbligato().getpIva()));
 // prgAzzeramento must be a decimal integer string; otherwise parseInt throws
 // NumberFormatException after the presentations were already loaded.
 int prgAzzer = Integer.parseInt(prgAzzeramento);
 return blg.cancellaPresentazioni(singObbl.getDatiPresentazione(), prgAzzer, singObbl.getObbligato().getpIva());
}


public boolean restoreDatiObbl(BnDatiObbligatoNew o, Integer statoElenco, String azzeramento) throws RemoteException {
 BlgDatiObbligatoLoader blg = new BlgDatiObbligatoLoader(statoElenco);
 return blg.restoreDatiObbl(o,azzeramento);
}


/**
 * Inserts each incoming exchange rate whose code is not already stored, comparing codes
 * case-insensitively. Insert results are ignored, so the method reports nothing.
 */
public void importTassi(Vector nuoviTassi) throws RemoteException {
 // The stored list is read once and not extended, so duplicates are checked only against rates
 // already stored, not against earlier entries in nuoviTassi.
 Vector lista = getListaTassi();
 for (Iterator it = nuoviTassi.iterator(); it.hasNext(); ) {
  Cambio cambio = (Cambio) it.next();
  String codice = cambio.getCodice();
  boolean esito = true;
  for (Iterator i = lista.iterator(); i.hasNext(); ) {
   Cambio c = (Cambio) i.next();
   if (c.getCodice().equalsIgnoreCase(codice))
       esito = false;
  }
  if (esito) {
   DBCambio db = new DBCambio(cambio);
   db.insert();
  }
 }
}


/**
 * Always deletes through a loader built with statoElenco 1.
 */
public boolean cancellaObbligato(String pIva) throws RemoteException {
 if ( (new BlgDatiObbligatoLoader(1)).deleteObbligato(pIva))
  return true;
 else
  return false;
}


public boolean cancellaDelegato(String pIva) throws RemoteException {
 if ( (new BlgDatiDelegatoLoader()).deleteDelegato(pIva))
  return true;
 else
  return false;
}


/**
 * Rejects a code already stored under any case; otherwise the result is the insert() outcome.
 * Example: "usd" is refused when "USD" exists.
 */
public boolean addTasso(Cambio nuovo) throws RemoteException {
 String codice = nuovo.getCodice();
 boolean esito = true;
 Vector lista = getListaTassi();
 for (Iterator it = lista.iterator(); it.hasNext(); ) {
  Cambio cambio = (Cambio) it.next();
  if (cambio.getCodice().equalsIgnoreCase(codice))
      esito = false;
 }
 if (esito && !new DBCambio(nuovo).insert())
  esito = false;
 return esito;
}


/**
 * The id is unboxed once, and the first rate with that id decides the result through its remove().
 * It returns false when no id matches.
 */
public boolean removeTasso(Integer id) throws RemoteException {
 int ide = id.intValue();
 Vector lista = getListaTassi();
 for (Iterator it = lista.iterator(); it.hasNext(); ) {
  Cambio bean = (Cambio) it.next();
  if (bean.getId() == ide)
   if (new DBCambio(bean).remove())
    return true;
   else
    return false;
 }
 return false;
}


/**
 * Updates the rate with this id after checking that no other rate uses the same code in any case.
 * It returns false on a code clash, an unknown id, or a failed modifica. The descrizione argument
 * is not read.
 */
public boolean modificaTasso(Integer id, String descrizione, String codice,
                             String denominazione, String tasso) throws RemoteException  {
 Cambio daModificare = null;
 int ide = id.intValue();
 boolean esito = true;
 Vector lista = getListaTassi();
 for (Iterator it = lista.iterator(); it.hasNext(); ) {
  Cambio cambio = (Cambio) it.next();
  // Excluding the rate's own id lets a rate keep its current code while other fields change.
  if (cambio.getCodice().equalsIgnoreCase(codice) && cambio.getId() != ide)
      esito = false;
  // No break, so every rate is checked for a code clash even after the target is found.
  if (cambio.getId() == ide)
      daModificare = cambio;
 }
 if (esito) {
  if (daModificare != null) {
   daModificare.setCodice(codice.toUpperCase());
   daModificare.setDenominazione(denominazione);
   // A tasso of just "," becomes "0" before parsing.
   String valore2 = tasso.equals(",")?"0":tasso;
   // ParserDecimal converts the text, with 6 passed to toBigDecimal, and the result replaces the
   // rate value.
   daModificare.setValore( (new ParserDecimal(valore2)).toBigDecimal(6));
   // The bean fields were changed before modifica, so they stay changed even when modifica returns
   // false.
   if (new DBCambio(daModificare).modifica())
    esito = true;
   else
    esito = false;
  }
  else
   esito = false;
 }
 return esito;
 }


 /**
  * Imports statistical values, skipping any code already present in any case. Each successful
  * insert is appended to the list, so duplicates within the input are also skipped. Example: input
  * codes "A" and "a" with neither stored inserts only "A".
  */
 public void importValStat(Vector valStat) throws RemoteException {
  Vector lista = getListaValStat();
  for (Iterator it = valStat.iterator(); it.hasNext(); ) {
   ValStat stat = (ValStat) it.next();
   String codice = stat.getCodice();
   boolean esito = true;
   for (Iterator i = lista.iterator(); i.hasNext(); ) {
    ValStat v = (ValStat) i.next();
    if (v.getCodice().equalsIgnoreCase(codice))
        esito = false;
   }
   // A failed insert is not appended, so a later entry with the same code is still tried.
   if (esito && new DBValStat(stat).insert())
    lista.add(stat);
  }
 }


 /**
  * Returns false when the code exists in any case or when insert() fails, and true otherwise.
  */
 public boolean addValStat(ValStat stat) throws RemoteException {
  Vector lista = getListaValStat();
  String codice = stat.getCodice();
  boolean esito = true;
  for (Iterator it = lista.iterator(); it.hasNext(); ) {
   ValStat valorizzaz = (ValStat) it.next();
   if (valorizzaz.getCodice().equalsIgnoreCase(codice))
       esito = false;
  }
  if (esito) {
   if (new DBValStat(stat).insert())
    lista.add(stat);
   else
    esito = false;
  }
  return esito;
}


/**
 * Returns the remove() outcome of DBValStat for this value.
 */
public boolean removeValStat(ValStat val) throws RemoteException {
 Vector lista = getListaValStat();
 if (new DBValStat(val).remove()) {
  lista.remove(val);
  return true;
 }
 else
  return false;
}


/**
 * Updates the statistical value with this id in the database, then the cached bean with an
 * upper-cased code and value. Unlike modificaTasso, there is no duplicate-code check. It returns
 * false on the first failed modifica and true otherwise, including when no id matches.
 */
public boolean modificaValStat(Integer id, String descrizione, String codice,
                             String denominazione, String valore) throws RemoteException {
 int ide = id.intValue();
 Vector lista = getListaValStat();
 for (Iterator it = lista.iterator(); it.hasNext(); ) {
  ValStat daModificare = (ValStat) it.next();
  if (daModificare.getId() == ide) {
   // The id and the raw strings go to modifica; upper-casing is applied only to the cached bean
   // afterwards.
   if (new DBValStat(daModificare).modifica(ide,codice,denominazione,valore)) {
    daModificare.setDenominazione(denominazione);
    daModificare.setCodice(codice.toUpperCase());
    daModificare.setValore(valore.toUpperCase());
   }
   else
    return false;
  }
 }
 return true;
}


 /**
  * true only when exactly one obbligato of tipoCarica 1 is stored. Zero or two or more give false.
  */
 public boolean isPrimoObbligato() throws RemoteException {
  AnagraficaLoader loader = new AnagraficaLoader();
  if (loader.getAnagrafiche(new Integer(1)).size() == 1)
   return true;
  else
   return false;
}

public void clearProgressivo() throws RemoteException {
  BrokerProgressivo db = new BrokerProgressivo();
  db.clear();
}


public boolean stessoPeriodo(Frontespizio frontespizio) throws RemoteException {
 DBFrontespizio db = new DBFrontespizio(frontespizio);
 if (db.stessoPeriodo())
  return true;
 else
  return false;
}


public void updatePreferenzeUtente(ConfigAvvio config) throws RemoteException {
 (new DBUtenti()).updatePreferenzeUtente(config);
}


/**
 * Shuts down through the shared DBConnector instance returned by ref(), so every later call that
 * needs that connector is affected.
 */
public void shutDownDB() throws RemoteException {
    DBConnector db = null;
    db = DBConnector.ref();
    db.shutdown();
  }


  /**
   * Same shared connector, but it shuts down the backup database instead.
   */
  public void shutDownDBBackUPVer2() throws RemoteException {
      DBConnector db = null;
      db = DBConnector.ref();
      db.shutdownDBBackUP2();
  }




  /**
   * The Integer flow type is unboxed, so a null value fails before the loader runs. The
   * no-argument overload below returns every format.
   */
  public Vector getFormatoImport(TipoDettaglio tipo, Integer tipoFlusso) throws RemoteException {
    int tipoFlusso2 = tipoFlusso.intValue();
    Vector lista = null;
    FormatoImportLoader loader = new FormatoImportLoader();
    lista = loader.getFormatoImport(tipo,tipoFlusso2);
    return lista;
  }


  public void insertFormatoImport(FormatoImport fi) throws RemoteException {
    new DBFormatoImport(fi).insert();
  }


public Vector getFormatoImport() throws RemoteException {
  Vector lista = null;
  FormatoImportLoader loader = new FormatoImportLoader();
  lista = loader.getFormatoImport();
  return lista;
}


/**
 * Official texts and self-explanatory texts below are read per year from DBTesti, with the year
 * unboxed first.
 */
public VectorDiRicerca getTestiUfficiali(Integer anno) throws RemoteException {
  int anno2 = anno.intValue();
  return (new DBTesti()).getTestiUfficiali(anno2);
}


public VectorDiRicerca getTestiAutoesplicativi(Integer anno) throws RemoteException {
  int anno2 = anno.intValue();
  return (new DBTesti()).getTestiAutoesplicativi(anno2);
}


public Vector getListaParoleChiave() throws RemoteException {
  return (new DBTesti()).getListaParoleChiave();
}


/**
 * The year-specific overloads pass anno both to the DBTesti constructor and to the method itself.
 */
public Vector getListaParoleChiave(Integer anno) throws RemoteException {
  return (new DBTesti(anno)).getListaParoleChiave(anno);
}


public Vector ricercaParolechiave(Vector elencoParole) throws RemoteException {
  return (new DBTesti()).ricercaParolechiave(elencoParole);
}


public Vector ricercaParolechiave(Vector elencoParole,
                                  Integer anno) throws RemoteException {
  return (new DBTesti(anno)).ricercaParolechiave(elencoParole,anno);
}


public String cercaPrimaParolaChiave(String codice) throws RemoteException {
  return (new DBTesti()).cercaPrimaParolaChiave(codice);
}


public String cercaPrimaParolaChiave(String codice,
                                     Integer anno) throws RemoteException {
  return (new DBTesti(anno)).cercaPrimaParolaChiave(codice,anno);
}


public Vector ricercaTestoLiberoAutoEsplicativi(Vector parole) throws RemoteException {
  return (new DBTesti()).ricercaTestoLiberoAutoEsplicativi(parole);
}


public Vector getAnniNomenclature() throws RemoteException {
  return (new DBTesti()).getAnniNomenclature();
}


public boolean isCodValidDBTesti(Integer year, String cod) throws RemoteException {
  return (new DBTesti()).isCodValid(year, cod);
}


public boolean hasUnitaSupplementareDBTesti(Integer year, String cod) throws RemoteException {
  return (new DBTesti()).hasUnitaSupplementareDBTesti(year, cod);
}


public String getTestoCapitolo(String codCapitolo) throws RemoteException {
  return (new DBTesti()).getTestoCapitolo(codCapitolo);
}


public String getNote(String codCapitolo) throws RemoteException {
  return (new DBTesti()).getNote(codCapitolo);
}


/**
 * User management below is a direct pass-through to DBUtenti, with no extra checks in this class.
 */
public boolean inserisciUtente(AnagraficaUtenteBean anagrafica) throws RemoteException {
  return (new DBUtenti()).inserisciUtente(anagrafica);
}


public boolean aggiornaUtente(AnagraficaUtenteBean anagrafica,
                              String vecchioUser) throws RemoteException {
  return (new DBUtenti()).aggiornaUtente(anagrafica,vecchioUser);
}


public Vector leggiInfoUtentiRegistrati() throws RemoteException {
  return (new DBUtenti()).leggiInfoUtentiRegistrati();
}


/**
 * The old password is passed along, so the check against it is made in DBUtenti.
 */
public boolean aggiornaPasswordUtente(String user,String vecchiaPwd,String nuovaPwd) throws RemoteException {
  return (new DBUtenti()).aggiornaPasswordUtente(user,vecchiaPwd,nuovaPwd);
}


public boolean rimuoviUtente(AnagraficaUtenteBean administratorBean) throws RemoteException {
  return (new DBUtenti()).rimuoviUtente(administratorBean);
}


/**
 * Deletes a used reference number for the PIva through a DBFrontespizio built without a bean.
 */
public void deleteNumRif(String pIva, Integer numRif) throws RemoteException {
 int num = numRif.intValue();
 (new DBFrontespizio()).deleteNumRif(pIva,num);
}




public boolean isPresentFormatoImport(FormatoImport fi) throws RemoteException {
  return (new DBFormatoImport(fi)).isPresent();
}


/**
 * Reference and progressive-number helpers below delegate to BrokerProgressivo;
 * generaNextProgressivo returns the value as a String.
 */
public String generaNextProgressivo(String tabella) throws RemoteException {
  return (new BrokerProgressivo()).generaNextProgressivo(tabella);
}


public boolean isPresent(String tipo, String id) throws RemoteException {
  return (new BrokerProgressivo()).isPresent(tipo,id);
}


public void insertProg(String tipo,String id) throws RemoteException {
  (new BrokerProgressivo()).insert(tipo,id);
}


/**
 * Both checks unbox numRif and query AnagraficaLoader for the given PIva.
 */
public boolean numRifMinore(String pIva,Integer numRif) throws RemoteException {
  int num = numRif.intValue();
  return (new AnagraficaLoader()).numRifMinore(pIva,num);
}


public boolean numRifUsato(String pIva,Integer numRif) throws RemoteException {
  int num = numRif.intValue();
  return (new AnagraficaLoader()).numRifUsato(pIva,num);
}


public Vector getSezioniDoganali() throws RemoteException {
  return (new DBSezioneDoganale()).getSezioni();
}


public boolean isPresentSezioneDoganale(String sezione) throws RemoteException {
  return (new DBSezioneDoganale()).isPresent(sezione);
}


public boolean updateSezioniDoganali(ArrayList sezioni) throws IOException, RemoteException {
  return (new DBSezioneDoganale()).updateSezioniDoganali(sezioni);
}




/**
 * Both the presentation id and the flag are unboxed, so null arguments fail before the query.
 */
public String[] elencoAmmontare(Integer idPresentazione,Boolean esaminaFlag) throws RemoteException {
    int idPres = idPresentazione.intValue();
    boolean flag = esaminaFlag.booleanValue();
    return (new DBDettaglio()).elencoAmmontare(idPres,flag);
}




public long contaDettagliSemplici(Integer idPresentazione, Boolean esamina) throws RemoteException {
    int idPres = idPresentazione.intValue();
    boolean flag = esamina.booleanValue();
    return (new DBDettaglio()).contaDettagliSemplici(idPres,flag);
}


  /**
   * insertAggregati and removeAllAggregati build DBDettaglio around the parent detail and pass the
   * aggregated list with the presentation id.
   */
  public void insertAggregati(Dettaglio padre, Vector aggreg,Integer idPresentazione) throws RemoteException {
    int idPres = idPresentazione.intValue();
    (new DBDettaglio(padre)).insertAggregati(aggreg,idPres);
  }


  public void removeAllAggregati(Dettaglio dettPadre,Vector aggreg,Integer idPresentazione) throws RemoteException {
    int idPres = idPresentazione.intValue();
    (new DBDettaglio(dettPadre)).removeAllAggregati(aggreg,idPres);
  }


public boolean updateDettaglio(Dettaglio dettaglio,Integer idPresentazione) throws RemoteException {
  int idPres = idPresentazione.intValue();
  return (new DBDettaglio(dettaglio)).update(idPres);
}


public boolean insertDettaglio(Dettaglio dettaglio,Integer idPresentazione) throws RemoteException {
  int idPres = idPresentazione.intValue();
 return (new DBDettaglio(dettaglio)).insert(idPres);
}


/**
 * Returns the int key produced by insertWithKey, unlike insertDettaglio, which returns only
 * success.
 */
public int insertDettaglioWithKey(Dettaglio dett,Integer idPresentazione) throws RemoteException {
  int idPres = idPresentazione.intValue();
 return (new DBDettaglio(dett)).insertWithKey(idPres);
}


public boolean removeDettaglio(Dettaglio dettaglio) throws RemoteException {
  return (new DBDettaglio(dettaglio)).remove();
}


public boolean updateFormatoImport(FormatoImport fi) throws RemoteException {
  return (new DBFormatoImport(fi)).update();
}


public boolean removeFormatoImport(FormatoImport fi) throws RemoteException {
  return (new DBFormatoImport(fi)).remove();
}


 public void copiaDB() throws RemoteException {
  DBSaver.copiaDB();
}


/**
 * Mirror of updateAnagraficaObbligato: after a successful update, an obbligato with the same PIva
 * is reloaded so that both roles stay in step. The return value is the update outcome.
 */
public boolean updateAnagraficaDelegato(AnagraficaDelegato anagr) throws RemoteException {
  AnagraficaObbligato obbligato = getObbligato(anagr.getPIva());
  if(obbligato==null){
    DBAnagraficaDelegato db = new DBAnagraficaDelegato(anagr);
    if(db.update())
      return true;
   else
      return false;
  }else{
    DBAnagraficaDelegato db = new DBAnagraficaDelegato(anagr);
    if (!db.update())
      return false;
    else {
        DBAnagraficaObbligato anagrObb = new DBAnagraficaObbligato(obbligato);
        anagrObb.reload();
       return true;
    }
  }
}


/**
 * Lists the locks currently held, read from a DBLock built without an event.
 */
public Vector loadElencoLockInCorso() throws RemoteException {
 return (new DBLock()).getElencoLockInCorso();
}


public String leggiDelegatoAssociato(String pIvaObbl) throws RemoteException {
 return (new DBAnagraficaObbligato()).leggiDelegatoAssociato(pIvaObbl);
}


/**
 * Clears every lock without taking the class monitor. A Throwable becomes lockOK false with the
 * standard message.
 */
public IntraWebLockResult unLockTutti() throws RemoteException {
 IntraWebLockResult risultato = null;
  risultato = new IntraWebLockResult();
  try{
    (new DBLock()).rimuoviTuttiLock();
    risultato.setLockOK(true);
  }
  catch(Throwable t){
    risultato.setLockOK(false);
    risultato.setMessaggioErrore(Messaggi.MESSAGGIO_ERRORE_LOCK_UNLOCK);
  }
  return risultato;
}


public boolean esistePresentazionePerObbligatoNumRif(String obbligato,
    Integer numRif) throws RemoteException {
  return (new PresentazioneLoader()).esistePresentazionePerObbligatoNumRif(obbligato, numRif);
}


public boolean esistePresentazionePerDelegatoNumRif(String delegato,
    Integer numRif) throws RemoteException {
  return (new PresentazioneLoader()).esistePresentazionePerDelegatoNumRif(delegato, numRif);
}


/**
 * Unlike effettuaLogin, takes no password and passes only the user name to DBUtenti.
 */
public ConfigAvvio effettuaLoginAmministrazione(String utente) throws RemoteException {
    return (new DBUtenti()).effettuaLoginAmministrazione(utente);
}


public ArrayList leggiDettagli(Integer idPresentazione) throws RemoteException {
    return (new PresentazioneLoader()).leggiDettagli(idPresentazione);
}


public ArrayList leggiDettagliAggregati(Integer idDettaglio) throws RemoteException {
    return (new PresentazioneLoader()).leggiDettagliAggregati(idDettaglio);
}



/**
 * loadAll and loadPropDett pass their Boolean and Integer arguments to DettaglioLoader without
 * unboxing.
 */
public HashMap loadAll(Boolean verifica, Integer tipoTracciato) throws RemoteException {
    return (new DettaglioLoader()).loadAll(verifica,tipoTracciato);
}


public HashMap loadPropDett(Boolean verifica,Integer types, Integer tipoTracciato) throws RemoteException {
    return (new DettaglioLoader()).loadPropDett(verifica,types,tipoTracciato);
}


/**
 * Sets the backup database path on the shared DBConnector, which affects later backup operations
 * that use that connector.
 */
public void setPathBackDBVer2(String pathDB) throws RemoteException {
      DBConnector db = null;
      db = DBConnector.ref();
      db.setPathDBBackUPVer2(pathDB);
}


/**
 * Collects delegati, their used reference numbers, exchange rates and statistical values into a
 * new BeanBackUPTotale. The same kind of bean is what restoreTotale writes back.
 */
public BeanBackUPTotale loadListaTabelleGenerali( Integer statoElenco ) throws RemoteException {
    BeanBackUPTotale beanBackUPTotale = new BeanBackUPTotale();
    DBManutenzioneArchivi manutenzione = new DBManutenzioneArchivi(statoElenco);
    beanBackUPTotale.setListaDatiDelegati(manutenzione.leggiListaDelegati());
    beanBackUPTotale.setListaNumRifDelegatiUtilizzati(manutenzione.leggiListaNumRifDelegati());
    beanBackUPTotale.setListaDatiCambio(manutenzione.leggiListaCambio());
    beanBackUPTotale.setListaDatiValoriStatistici(manutenzione.leggiListaValoriStatistici());
    return beanBackUPTotale;
}


/**
 * Restore through DBManutenzioneArchivi for the given statoElenco and reset progressive.
 */
public boolean restoreTotale(BeanBackUPTotale beanBackUPTotale,
                             Integer statoElenco,
                             String progrAzzeramento) throws RemoteException {
    return (new DBManutenzioneArchivi(statoElenco)).restoreBackUPTotale(beanBackUPTotale,progrAzzeramento);
}


/**
 * Imports goods for the obbligato, always replacing an entry with the same exact code. It returns
 * false at the first failed insert; goods inserted before that point stay stored.
 */
public boolean importMerci(AnagraficaObbligato obbl, Vector listaMerce) throws RemoteException {

  Vector lista = null;

  int dimensione = listaMerce.size();
  for (int i=0;i<dimensione;i++){

    AnagraficaMerce merce = (AnagraficaMerce) listaMerce.get(i);
    String codiceMerce = merce.getCodice();
    // A combined nomenclature shorter than 8 characters only flags the entry as not corretto; it
    // is still imported. Example: "1234567" is stored with corretto false.
    if (merce.getNomenclComb().length()<8)
       merce.setCorretto(false);
    else
       merce.setCorretto(true);

    boolean trovata = false;
    // The list is reloaded on every iteration, so an entry inserted earlier in this call counts as
    // existing, and a later duplicate code replaces it.
    lista = getListaMerce(obbl);
    Iterator j = lista.iterator();
    while(j.hasNext()) {
      AnagraficaMerce merceDelVettore = (AnagraficaMerce) j.next();
      if(merce.getCodice().equals(merceDelVettore.getCodice())){
       trovata = true;
       merce.setId(merceDelVettore.getId());
       break;
      }
    }
    merce.setObbligatoRiferimento(obbl);
    DBAnagraficaMerce dbMerce = new DBAnagraficaMerce(merce);
    // Taking the stored id first makes this remove() delete the old row before the new one is
    // inserted.
    if(trovata)
      dbMerce.remove();
    // This early return leaves the rest of listaMerce unprocessed.
    if (!dbMerce.insert())
      return false;
   }
  return true;
}


/**
 * Removes every lock held under this user PIva, outside the class monitor. A Throwable becomes
 * lockOK false.
 */
public IntraWebLockResult unLockUtente(String pIvaUtente) throws RemoteException {
 IntraWebLockResult risultato = null;
  risultato = new IntraWebLockResult();
  try{
    (new DBLock()).rimuoviTuttiLockUtente( pIvaUtente );
    risultato.setLockOK(true);
  }
  catch(Throwable t){
    risultato.setLockOK(false);
    risultato.setMessaggioErrore(Messaggi.MESSAGGIO_ERRORE_LOCK_UNLOCK);
  }
  return risultato;
}


/**
 * Reads the user's working state and, if the user is not already logged, marks them in work. The
 * whole check-then-set runs under the class monitor, so two sessions for the same user cannot both
 * pass the check at once.
 */
public UserInWorkingBean checkUserInWorking(Boolean controlloPassword, String user, String pwd) throws RemoteException {
  synchronized(domainFacadeFactoryImplClass == null ? (domainFacadeFactoryImplClass = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactoryImpl")) : domainFacadeFactoryImplClass) {
    boolean userCorrettoAccesso = controlloPassword.booleanValue();

  DBUtenti dbUtenti = new DBUtenti();

  // mi leggo lo stato corrente

    UserInWorkingBean userInWorking = dbUtenti.getUserInWork(user);
    // An already logged user is returned unchanged and setUserInWork is not called.
    if(userInWorking.getUtenteGiaLoggato())
      return userInWorking;

     // setUtenteLoggato(true) is applied only when setUserInWork reports success, so on failure
     // the bean still shows the state read above.
     boolean result = dbUtenti.setUserInWork( userCorrettoAccesso,user,pwd);
     if(result)
         userInWorking.setUtenteLoggato(true);

    return userInWorking;
   }
}


/**
 * Same setUserInWork call as checkUserInWorking but without the prior check, still under the
 * shared monitor.
 */
public boolean setUserStatusWork(Boolean controlloPassword,String user,String pwd) throws RemoteException {
    synchronized(domainFacadeFactoryImplClass == null ? (domainFacadeFactoryImplClass = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactoryImpl")) : domainFacadeFactoryImplClass) {
        boolean userCorrettoAccesso = controlloPassword.booleanValue();
        return (new DBUtenti()).setUserInWork(userCorrettoAccesso,user,pwd);
    }
}


/**
 * Clears the in-work flag for every user under the shared monitor. getUsersInWork and
 * getUserInWork below read the same state under that monitor.
 */
public boolean rimuoviTuttiLogUtente() throws RemoteException {
    synchronized(domainFacadeFactoryImplClass == null ? (domainFacadeFactoryImplClass = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactoryImpl")) : domainFacadeFactoryImplClass) {
        return (new DBUtenti()).setAllUserNotInWork();
    }
}


public Vector getUsersInWork() throws RemoteException {
    synchronized(domainFacadeFactoryImplClass == null ? (domainFacadeFactoryImplClass = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactoryImpl")) : domainFacadeFactoryImplClass) {
        return (new DBUtenti()).getUsersInWork();
    }
}


public UserInWorkingBean getUserInWork(String user) throws RemoteException {
    synchronized(domainFacadeFactoryImplClass == null ? (domainFacadeFactoryImplClass = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactoryImpl")) : domainFacadeFactoryImplClass) {
        return (new DBUtenti()).getUserInWork(user);
    }
}


/**
 * Returns the state of the presentation identified by obbligato, delegato and reference number,
 * with numRif unboxed.
 */
public int getStatoElenco(String pIvaObb, String pIvaDelegato, Integer numRif) throws RemoteException {
  int num = numRif.intValue();
  return (new DBPresentazione()).getStatoPresentazione(pIvaObb, pIvaDelegato, num);
}


public boolean getUserExist(String user) throws RemoteException {
 return (new DBUtenti()).getUserExist(user);
}


public boolean isDbVuoto() throws RemoteException {
  return (new DBNumRifUtilizzatoIdep()).isDbVuoto();
}


public long contaDettagliErrati(Integer idPresentazione) throws RemoteException {
    int idPres = idPresentazione.intValue();
    return (new DBDettaglio()).contaDettagliErrati(idPres);
}


/**
 * This method and the ones after it declare no RemoteException and pass their arguments straight
 * to the DB helpers.
 */
public Vector getListaCodiciCPA(Integer id) {
    DBCodiceCPA db = new DBCodiceCPA();
    return db.getListaCodiciCPA(id);
}


/**
 * All four arguments are forwarded as is to DBCodiceCPA, including the Integer year and the
 * Boolean flag.
 */
public boolean isCodiceCPAValido(Sezione tipo, String codice, Integer annoFattura, Boolean esitoPerControlloModificatoDataInserimentoNomenclaturaOltre2021) {
    DBCodiceCPA db = new DBCodiceCPA();
    return db.isCodiceCPAValido(tipo, codice, annoFattura, esitoPerControlloModificatoDataInserimentoNomenclaturaOltre2021);
}


public Vector getListaModalitaErogazione(String tipo, String provenienza) {
    DBModalitaErogazione db = new DBModalitaErogazione();
    return db.getListaModalitaErogazione(tipo, provenienza);
}


public boolean isModalitaErogazioneValida(String tipo, String codice, String provenienza) {
    DBModalitaErogazione db = new DBModalitaErogazione();
    return db.isModalitaErogazioneValida(tipo, codice, provenienza);
}


public Vector getListaModalitaPagamento(String tipo, String provenienza) {
    DBModalitaPagamento db = new DBModalitaPagamento();
    return db.getListaModalitaPagamento(tipo, provenienza);
}


public boolean isModalitaPagamentoValida(String tipo, String codice, String provenienza) {
    DBModalitaPagamento db = new DBModalitaPagamento();
    return db.isModalitaPagamentoValida(tipo, codice, provenienza);
}


/**
 * The update methods for payment methods, supply methods and CPA codes each take a full ArrayList
 * and return the helper's outcome.
 */
public boolean updateModalitaPagamento(ArrayList modalita) {
    DBModalitaPagamento db = new DBModalitaPagamento();
    return db.updateModalitaPagamento(modalita);
}


public boolean updateModalitaErogazione(ArrayList modalita) {
    DBModalitaErogazione db = new DBModalitaErogazione();
    return db.updateModalitaErogazione(modalita);
}


public boolean updateCodiceCPA(ArrayList modalita) {
    DBCodiceCPA db = new DBCodiceCPA();
    return db.updateCodiceCPA(modalita);
}


public VectorCodiciServizi getCodiciServiziUfficiali(Integer anno) {
    int anno2 = anno.intValue();
    return (new DBCodiceCPA()).getCodiciServiziUfficiali(anno2);
}


public VectorCodiciServizi getCodiciServiziAutoesplicativi(Integer anno) {
    int anno2 = anno.intValue();
    return (new DBCodiceCPA()).getCodiciServiziAutoesplicativi(anno2);
}


public boolean isPresentInPeriodSezioneDoganale(String sezione, String dataInizio, String dataFine) {
    return (new DBSezioneDoganale()).isPresentInPeriod(sezione, dataInizio, dataFine);
}


public Vector getSezioniDoganaliPerPeriodo(String dataInizio, String dataFine) {
    return (new DBSezioneDoganale()).getSezioniPerPeriodo(dataInizio, dataFine);
}


/**
 * Both ids are unboxed while the Boolean flags pass through, so only null ids fail here.
 */
public void updateFlagDettaglioErrato(Integer idPresentazione,
                                      Integer idDettaglio,
                                      Boolean servizio,
                                      Boolean errato) {
    int idPres = idPresentazione.intValue();
    int idDett = idDettaglio.intValue();
    (new DBDettaglio()).updateFlagDettaglioErrato(idPres, idDett, servizio, errato);
}




/**
 * Resolves a class by name for the monitor expressions above. It turns the checked
 * ClassNotFoundException into an unchecked error, so those expressions need no try/catch.
 */
static Class classForName(String className) {
try {
	return Class.forName(className);
} catch (ClassNotFoundException ex) {
	// initCause keeps the original exception as the cause, so its stack trace stays available.
	throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
}
}
}
