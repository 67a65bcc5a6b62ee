/*
 * Groups the operations of the domain facade: login and users, obbligati, delegati, partner and
 * merci, presentazioni with their dettagli and aggregati, reference tables such as nomenclature,
 * paesi, province, sezioni doganali, cambi, valori statistici and codici CPA, locks, and backup
 * and restore. Because it extends java.rmi.Remote, each method must declare RemoteException or a
 * superclass of it. Collections come back as raw Vector, Hashtable, ArrayList or HashMap, so
 * callers must cast elements. Every numeric or flag parameter is an Integer or Boolean wrapper,
 * not a primitive.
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
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BeanBackUPTotale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnDatiObbligatoNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.SnArcObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.VectorDiRicerca;
import it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;

import java.io.IOException;
import java.math.BigDecimal;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Interfaccia remota della facade del dominio: registrata sul server RMI con
 * la chiave KEY_INTRAWEB (DomainFacadeFactoryImpl) e implementata in locale da
 * DomainFacade per l'installazione STAND-ALONE. DomainFacadeProxy ne cerca i
 * metodi per nome e tipi dei parametri, quindi ogni operazione richiesta dal
 * client deve essere dichiarata qui.
 */
public interface DomainFacadeFactory extends Remote {

    public boolean isUserTableEmpty() throws RemoteException;

    /**
     * Returns a ConfigAvvio for a user name and password; effettuaLoginAmministrazione returns the
     * same type from the user name alone.
     */
    public ConfigAvvio effettuaLogin(String utente, String password) throws RemoteException;

    /**
     * Answers with a boolean only, unlike effettuaLogin, which returns a ConfigAvvio.
     */
    public boolean checkCorrettezzaPassword(String utente, String password) throws RemoteException;

    public Vector getListaAnniDaStoricizzare(AnagraficaObbligato obbligato) throws RemoteException;

    public Vector getListaAnagraficaObbligati(Integer tipoCarica) throws RemoteException;

    public Vector getListaAnagraficaDelegati() throws RemoteException;

    /**
     * Like addPartner, takes the AnagraficaObbligato with the new entry and a Boolean sovrascrivi,
     * but the argument order differs: here the obbligato comes first.
     */
    public boolean addMerce(AnagraficaObbligato obbligato, AnagraficaMerce nuova, Boolean sovrascrivi) throws RemoteException;

    public Vector getListaPartner(AnagraficaObbligato obbligato) throws RemoteException;

    public boolean verificaListaPartner(AnagraficaObbligato obbligato) throws RemoteException;

    public Vector getListaPresentazioni(AnagraficaObbligato obbligato) throws RemoteException;

    public Vector getListaPresentazioniApprovate(Anagrafica anagrafica) throws RemoteException;

    /**
     * updateFrontespizio is overloaded: this form takes a Frontespizio and returns a boolean, the
     * later one takes an AbstractPresentazione and returns nothing; Java picks between them by the
     * argument's static type.
     */
    public boolean updateFrontespizio(Frontespizio bean) throws RemoteException;

    public ResultInsertFrontespizio insertPresentazione(Presentazione bean) throws RemoteException;

    public Vector getNomenclature(Integer anno) throws RemoteException;

    public boolean isYearPresent(Integer year) throws RemoteException;

    public boolean isCodValidDBNomenclature(Integer year, String cod) throws RemoteException;

    public boolean hasUnitaSupplementareDBNomenclature(Integer year, String cod) throws RemoteException;

    /**
     * IOException is already a superclass of RemoteException, so this throws clause covers any I/O
     * failure of the call, remote or not.
     */
    public boolean updateNomenclature(ArrayList nomenclature) throws IOException, RemoteException;

    public Vector getProvince() throws RemoteException;

    /**
     * Declares Exception rather than RemoteException; that still meets the RMI rule because
     * Exception is a superclass, but callers must catch the broader type.
     */
    public boolean isValidProvincia(String sigla, Integer year) throws Exception;

    public boolean updateProvince(ArrayList province) throws IOException, RemoteException;

    public boolean isValidPaeseCEE(String codStato) throws RemoteException;

    public boolean isValidPaeseExtraCEE(String codStato) throws RemoteException;

    public boolean isValidPaese(String codStato, Integer year) throws RemoteException;

    /**
     * In this overload the month comes before the year, both as Integer.
     */
    public boolean isValidPaese(String codStato, Integer mese, Integer year) throws RemoteException;

    public boolean updatePaesiCEE(ArrayList paesiCEE) throws IOException, RemoteException;

    public boolean updatePaesiExtraCEE(ArrayList paesiExtraCEE) throws IOException, RemoteException;

    /**
     * The four country getters take no arguments and return raw Vectors; unlike isValidPaese, none
     * takes a year.
     */
    public Vector getPaesiExtraCEE() throws RemoteException;

    public Vector getPaesiCEE() throws RemoteException;

    public Vector getPaesiCEESenzaItalia() throws RemoteException;

    public Vector getPaesi() throws RemoteException;

    public boolean updateAnagraficaDaPresentazione(AnagraficaObbligato anagraficaObbl) throws RemoteException;

    public Vector getListaTassi() throws RemoteException;

    public Vector getListaValStat() throws RemoteException;

    public String getNomenclaturaCombinata(AnagraficaObbligato obbligato, String codiceMerce) throws RemoteException;

    public Vector getAnagrafichePresentatoriInviate() throws RemoteException;

    public AnagraficaObbligato getObbligato(String pIva) throws RemoteException;

    public AnagraficaDelegato getDelegato(String pIva) throws RemoteException;

    public Vector getAnagrafichePresentatori() throws RemoteException;

    /**
     * Takes a partita IVA and returns an AnagraficaObbligato, the same shape as getObbligato.
     */
    public AnagraficaObbligato changeObbligatoSelezionato(String pIva) throws RemoteException;

    public boolean updateAnagraficaObbligato(AnagraficaObbligato bean) throws RemoteException;

    public Vector leggiElencoObbligatiAssociati(String piva) throws RemoteException;

    public boolean addAnagraficaObbligato(AnagraficaObbligato bean) throws RemoteException;

    public boolean addAnagraficaDelegato(AnagraficaDelegato bean) throws RemoteException;

    public boolean addPartner(AnagraficaPartner nuova, AnagraficaObbligato obbligato, Boolean sovrascrivi) throws RemoteException;

    /**
     * Takes an Anagrafica and returns a primitive int, whereas deleteNumRif, numRifMinore and
     * numRifUsato identify the subject by a String pIva and the number by an Integer.
     */
    public int nextNumRiferimento(Anagrafica anag) throws RemoteException;

    /**
     * Returns a Hashtable, while importMerci returns a boolean; note the argument order differs,
     * here the Vector comes before the obbligato.
     */
    public Hashtable importPartners(Vector nuove, AnagraficaObbligato obbligato) throws RemoteException;

    /**
     * Takes both the old and the new partita IVA, so a partner's identifying number can change in
     * one call.
     */
    public boolean modificaPartner(String pIvaVecchia, String pIvaNuova, String denominazione, AnagraficaObbligato obbligato) throws RemoteException;

    public boolean removePartner(String pIva, AnagraficaObbligato obbligato) throws RemoteException;

    public Vector getListaMerce(AnagraficaObbligato obbligato) throws RemoteException;

    public void updateFrontespizio(AbstractPresentazione pres) throws RemoteException;

    public void updateNumRifAnagrafiche(Frontespizio front) throws RemoteException;

    public boolean cancellaPresentazione(AbstractPresentazione pres) throws RemoteException;

    /**
     * lock and unLock take a LockEvent and return an IntraWebLockResult; unLockTutti and
     * unLockUtente return the same type, and loadElencoLockInCorso returns a raw Vector.
     */
    public IntraWebLockResult lock(LockEvent evento) throws RemoteException;

    public IntraWebLockResult unLock(LockEvent evento) throws RemoteException;

    public String getFormula(String codice) throws RemoteException;

    /**
     * getFormula returns a String and this method a BigDecimal, each looked up by a String codice.
     */
    public BigDecimal getValoreTassoDiCambio(String codice) throws RemoteException;

    public boolean modificaMerce(AnagraficaMerce merce, String codMerce, String descrMerce, String nomenclatura) throws RemoteException;

    public boolean searchDelegato(String piva, Integer statoElenco) throws RemoteException;

    public boolean removeMerce(AnagraficaMerce merce) throws RemoteException;

    /**
     * loadDatiObbl, ripristinaElencoObbl, loadArcObbl, delArcObbl and restoreDatiObbl all carry an
     * Integer statoElenco, as do loadListaTabelleGenerali and restoreTotale.
     */
    public BnDatiObbligatoNew loadDatiObbl(BnDatiObbligatoNew dati, Integer statoElenco) throws RemoteException;

    public boolean ripristinaElencoObbl(Vector elencoDatiObbl, Vector elencoPresenPrinc, Vector elencoListaDet, Integer statoElenco) throws RemoteException;

    public SnArcObbligato loadArcObbl(String pIva, SnArcObbligato singObbl, Integer statoElenco) throws RemoteException;

    /**
     * delArcObbl, restoreDatiObbl and restoreTotale also take an azzeramento identifier as a
     * String.
     */
    public boolean delArcObbl(String prgAzzeramento, SnArcObbligato singObbl, Integer statoElenco) throws RemoteException;

    public boolean restoreDatiObbl(BnDatiObbligatoNew o, Integer statoElenco, String azzeramento) throws RemoteException;

    public void importTassi(Vector nuoviTassi) throws RemoteException;

    public boolean cancellaObbligato(String pIva) throws RemoteException;

    public boolean cancellaDelegato(String pIva) throws RemoteException;

    public boolean addTasso(Cambio nuovo) throws RemoteException;

    public boolean removeTasso(Integer id) throws RemoteException;

    /**
     * modificaTasso and modificaValStat share the shape id, descrizione, codice, denominazione and
     * a value, which is passed as a String rather than a BigDecimal.
     */
    public boolean modificaTasso(Integer id, String descrizione, String codice, String denominazione, String tasso) throws RemoteException;

    public void importValStat(Vector valStat) throws RemoteException;

    public boolean addValStat(ValStat stat) throws RemoteException;

    public boolean removeValStat(ValStat val) throws RemoteException;

    public boolean modificaValStat(Integer id, String descrizione, String codice, String denominazione, String valore) throws RemoteException;

    public boolean isPrimoObbligato() throws RemoteException;

    public void clearProgressivo() throws RemoteException;

    public boolean stessoPeriodo(Frontespizio frontespizio) throws RemoteException;

    public void updatePreferenzeUtente(ConfigAvvio config) throws RemoteException;

    public void shutDownDB() throws RemoteException;

    public void shutDownDBBackUPVer2() throws RemoteException;

    /**
     * getFormatoImport is overloaded: with no arguments, or with a TipoDettaglio and an Integer
     * tipoFlusso.
     */
    public Vector getFormatoImport(TipoDettaglio tipo, Integer tipoFlusso) throws RemoteException;

    public void insertFormatoImport(FormatoImport fi) throws RemoteException;

    public Vector getFormatoImport() throws RemoteException;

    public VectorDiRicerca getTestiUfficiali(Integer anno) throws RemoteException;

    public VectorDiRicerca getTestiAutoesplicativi(Integer anno) throws RemoteException;

    /**
     * The keyword methods come in pairs, one without and one with an Integer anno;
     * ricercaTestoLiberoAutoEsplicativi has no year form.
     */
    public Vector getListaParoleChiave() throws RemoteException;

    public Vector getListaParoleChiave(Integer anno) throws RemoteException;

    public Vector ricercaParolechiave(Vector elencoParole) throws RemoteException;

    public Vector ricercaParolechiave(Vector elencoParole, Integer anno) throws RemoteException;

    public String cercaPrimaParolaChiave(String codice) throws RemoteException;

    public String cercaPrimaParolaChiave(String codice, Integer anno) throws RemoteException;

    public Vector ricercaTestoLiberoAutoEsplicativi(Vector parole) throws RemoteException;

    public Vector getAnniNomenclature() throws RemoteException;

    /**
     * Mirrors the DBNomenclature checks, with the same year and cod parameters.
     */
    public boolean isCodValidDBTesti(Integer year, String cod) throws RemoteException;

    public boolean hasUnitaSupplementareDBTesti(Integer year, String cod) throws RemoteException;

    public String getTestoCapitolo(String codCapitolo) throws RemoteException;

    public String getNote(String codCapitolo) throws RemoteException;

    public boolean inserisciUtente(AnagraficaUtenteBean anagrafica) throws RemoteException;

    /**
     * The previous user name is passed separately from the bean, so the user name itself can be
     * replaced in one call.
     */
    public boolean aggiornaUtente(AnagraficaUtenteBean anagrafica, String vecchioUser) throws RemoteException;

    public Vector leggiInfoUtentiRegistrati() throws RemoteException;

    public boolean aggiornaPasswordUtente(String user, String vecchiaPwd, String nuovaPwd) throws RemoteException;

    public boolean rimuoviUtente(AnagraficaUtenteBean administratorBean) throws RemoteException;

    public void deleteNumRif(String pIva, Integer numRif) throws RemoteException;

    public boolean isPresentFormatoImport(FormatoImport fi) throws RemoteException;

    /**
     * Takes a table name and returns the generated value as a String; isPresent and insertProg
     * pair a String tipo with a String id.
     */
    public String generaNextProgressivo(String tabella) throws RemoteException;

    public boolean isPresent(String tipo, String id) throws RemoteException;

    public void insertProg(String tipo, String id) throws RemoteException;

    public boolean numRifMinore(String pIva, Integer numRif) throws RemoteException;

    public boolean numRifUsato(String pIva, Integer numRif) throws RemoteException;

    public Vector getSezioniDoganali() throws RemoteException;

    public boolean isPresentSezioneDoganale(String sezione) throws RemoteException;

    public boolean updateSezioniDoganali(ArrayList sezioni) throws IOException, RemoteException;

    /**
     * Returns a String array; esaminaFlag here and esamina in contaDettagliSemplici are Boolean
     * wrappers, and the counting methods return a primitive long.
     */
    public String[] elencoAmmontare(Integer idPresentazione, Boolean esaminaFlag) throws RemoteException;

    public long contaDettagliSemplici(Integer idPresentazione, Boolean esamina) throws RemoteException;

    /**
     * insertAggregati and removeAllAggregati take the parent Dettaglio, a raw Vector of aggregates
     * and the presentation id.
     */
    public void insertAggregati(Dettaglio padre, Vector aggreg, Integer idPresentazione) throws RemoteException;

    public void removeAllAggregati(Dettaglio dettPadre, Vector aggreg, Integer idPresentazione) throws RemoteException;

    public boolean updateDettaglio(Dettaglio dettaglio, Integer idPresentazione) throws RemoteException;

    public boolean insertDettaglio(Dettaglio dettaglio, Integer idPresentazione) throws RemoteException;

    /**
     * Returns an int where insertDettaglio returns only a boolean.
     */
    public int insertDettaglioWithKey(Dettaglio dett, Integer idPresentazione) throws RemoteException;

    /**
     * Takes only the Dettaglio, without the presentation id that the insert and update methods
     * require.
     */
    public boolean removeDettaglio(Dettaglio dettaglio) throws RemoteException;

    public boolean updateFormatoImport(FormatoImport fi) throws RemoteException;

    public boolean removeFormatoImport(FormatoImport fi) throws RemoteException;

    public void copiaDB() throws RemoteException;

    public boolean updateAnagraficaDelegato(AnagraficaDelegato anagr) throws RemoteException;

    public Vector loadElencoLockInCorso() throws RemoteException;

    public String leggiDelegatoAssociato(String pIvaObbl) throws RemoteException;

    public IntraWebLockResult unLockTutti() throws RemoteException;

    /**
     * Existence by reference number is checked in two forms, by obbligato or by delegato, each
     * with an Integer numRif.
     */
    public boolean esistePresentazionePerObbligatoNumRif(String obbligato, Integer numRif) throws RemoteException;

    public boolean esistePresentazionePerDelegatoNumRif(String delegato, Integer numRif) throws RemoteException;

    public ConfigAvvio effettuaLoginAmministrazione(String utente) throws RemoteException;

    public ArrayList leggiDettagli(Integer idPresentazione) throws RemoteException;

    public ArrayList leggiDettagliAggregati(Integer idDettaglio) throws RemoteException;

    /**
     * loadAll and loadPropDett return raw HashMaps; both take a Boolean verifica and an Integer
     * tipoTracciato, and loadPropDett adds an Integer types before it.
     */
    public HashMap loadAll(Boolean verifica, Integer tipoTracciato) throws RemoteException;

    public HashMap loadPropDett(Boolean verifica, Integer types, Integer tipoTracciato) throws RemoteException;

    public void setPathBackDBVer2(String pathDB) throws RemoteException;

    public BeanBackUPTotale loadListaTabelleGenerali(Integer statoElenco) throws RemoteException;

    public boolean restoreTotale(BeanBackUPTotale beanBackUPTotale, Integer statoElenco, String progrAzzeramento) throws RemoteException;

    public boolean importMerci(AnagraficaObbligato obbl, Vector listaMerce) throws RemoteException;

    public IntraWebLockResult unLockUtente(String pIvaUtente) throws RemoteException;

    /**
     * checkUserInWorking and setUserStatusWork share the parameters controlloPassword, user and
     * pwd; the first returns a UserInWorkingBean, the second a boolean.
     */
    public UserInWorkingBean checkUserInWorking(Boolean controlloPassword, String user, String pwd) throws RemoteException;

    public boolean setUserStatusWork(Boolean controlloPassword, String user, String pwd) throws RemoteException;

    public boolean rimuoviTuttiLogUtente() throws RemoteException;

    public Vector getUsersInWork() throws RemoteException;

    public UserInWorkingBean getUserInWork(String user) throws RemoteException;

    /**
     * Returns a primitive int from an obbligato, a delegato and an Integer numRif.
     */
    public int getStatoElenco(String pIvaObb, String pIvaDelegato, Integer numRif) throws RemoteException;

    public boolean getUserExist(String user) throws RemoteException;

    public boolean isDbVuoto() throws RemoteException;

    public long contaDettagliErrati(Integer idPresentazione) throws RemoteException;

    public Vector getListaCodiciCPA(Integer id) throws RemoteException;

    public boolean isCodiceCPAValido(Sezione tipo, String codice, Integer annoFattura, Boolean esitoPerControlloModificatoDataInserimentoNomenclaturaOltre2021) throws RemoteException;

    /**
     * Modalita erogazione and pagamento share one shape: a list by tipo and provenienza, and a
     * validity check that puts codice between those two.
     */
    public Vector getListaModalitaErogazione(String tipo, String provenienza) throws RemoteException;

    public boolean isModalitaErogazioneValida(String tipo, String codice, String provenienza) throws RemoteException;

    public Vector getListaModalitaPagamento(String tipo, String provenienza) throws RemoteException;

    public boolean isModalitaPagamentoValida(String tipo, String codice, String provenienza) throws RemoteException;

    /**
     * These three updates take a raw ArrayList and, unlike updateNomenclature, declare only
     * RemoteException.
     */
    public boolean updateModalitaPagamento(ArrayList modalita) throws RemoteException;

    public boolean updateModalitaErogazione(ArrayList modalita) throws RemoteException;

    public boolean updateCodiceCPA(ArrayList modalita) throws RemoteException;

    /**
     * Both service-code getters return a VectorCodiciServizi for an Integer anno, just as the
     * testi getters return a VectorDiRicerca.
     */
    public VectorCodiciServizi getCodiciServiziUfficiali(Integer anno) throws RemoteException;

    public VectorCodiciServizi getCodiciServiziAutoesplicativi(Integer anno) throws RemoteException;

    /**
     * The period forms take dataInizio and dataFine as Strings, so the expected date format is
     * fixed by the implementation, not by the signature.
     */
    public boolean isPresentInPeriodSezioneDoganale(String sezione, String dataInizio, String dataFine) throws RemoteException;

    public Vector getSezioniDoganaliPerPeriodo(String dataInizio, String dataFine) throws RemoteException;

    /**
     * Identifies the detail by presentation id and detail id, and passes two Boolean flags,
     * servizio and errato.
     */
    public void updateFlagDettaglioErrato(Integer idPresentazione, Integer idDettaglio, Boolean servizio, Boolean errato) throws RemoteException;

}
