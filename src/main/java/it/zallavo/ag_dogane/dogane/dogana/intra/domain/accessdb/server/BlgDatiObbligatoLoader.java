/*
 * Reads, deletes and restores every archive row that belongs to one obbligato, identified by its
 * partita iva, through the statement helpers inherited from DB. Each get method runs one select on
 * a single table and maps each row into a record bean, collected in a Vector. The restore path
 * runs in a multi-statement transaction opened by restoreDatiObbl: it first wipes the obbligato
 * through cancellaObbligato. It then inserts anagrafica, obbligato, numeri di riferimento, partner
 * and merci, and for each presentazione writes its row before its dettagli and aggregati. All
 * methods share the inherited prepStmt, so each statement must be prepared, bound and executed
 * before the next setPreparedStatement call replaces it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnDatiObbligatoNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazioneNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabAggregato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglioProp;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglioServProp;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabNumRifUtilizzato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabObbligatoNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabPartner;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Tutti i dati di un obbligato nelle tabelle dell'archivio: li legge per il backup
 * (BnDatiObbligatoNew e i suoi record), li cancella e li ripristina da un backup.
 * Ogni istruzione usa la connessione data al costruttore (1 archivio in linea, 0 archivio della
 * versione 2).
 */
public class BlgDatiObbligatoLoader extends DB {

	/**
	 * Passed to every setPreparedStatement call; it has no setter, so one loader always works on
	 * the connection chosen at construction.
	 */
	private int tipoConnessione;

	public BlgDatiObbligatoLoader(int tipoConnessione) {
		this.tipoConnessione = tipoConnessione;
	}

	public int getTipoConnessione() {
		return tipoConnessione;
	}

	/**
	 * verifica se il delegato e' presente in anagrafica
	 */
	public boolean searchDelegato(String pIvaDelegato) {
		boolean trovato = false;
		ResultSet rs = null;
		try {
			// Only the existence of a row matters; denominazione is selected but never read.
			setPreparedStatement("select denominazione from anagrafica WHERE piva = ?", getTipoConnessione());
			prepStmt.setString(1, pIvaDelegato);
			rs = execute();
			// execute() is checked for null before next(); a null result simply leaves trovato
			// false.
			if ((rs != null) && rs.next())
				trovato = true;
			endSelect();
		} catch (SQLException e) {
			// On SQLException the method calls endSelect(e) instead of endSelect() and returns
			// false, so a failed query cannot be told apart from a delegato that is not
			// registered.
			endSelect(e);
		} finally {
			// Clearing rs only drops the local reference; endSelect is what runs after the read.
			rs = null;
		}
		return trovato;
	}

	public Vector getListaNumRifUtilizzato(String pIva) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			// Rows are matched on presentatore, not on obbligato. An empty Vector comes back both
			// when there are no rows and when the query fails.
			setPreparedStatement("select presentatore, numrif from numrifutilizzato WHERE presentatore = ?", getTipoConnessione());
			prepStmt.setString(1, pIva);
			rs = execute();
			while ((rs != null) && rs.next()) {
				RecTabNumRifUtilizzato rec = new RecTabNumRifUtilizzato();
				rec.setPresentatore(rs.getString("presentatore"));
				rec.setNumRif(rs.getInt("numrif"));
				lista.add(rec);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	public Vector getListaPartners(String pIvaObbligato) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			// The key is bound exactly as given. restoreListaPartners stores obbligato trimmed, so
			// callers must pass the trimmed partita iva to find restored rows.
			setPreparedStatement("select piva, denominazione, corretto, obbligato from partner WHERE obbligato = ?", getTipoConnessione());
			prepStmt.setString(1, pIvaObbligato);
			rs = execute();
			while ((rs != null) && rs.next()) {
				RecTabPartner rec = new RecTabPartner();
				rec.setPIva(rs.getString("piva"));
				rec.setDenominazione(rs.getString("denominazione"));
				rec.setCorretto(rs.getBoolean("corretto"));
				rec.setObbligato(rs.getString("obbligato"));
				lista.add(rec);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	public Vector getListaMerci(String pIvaObbligato) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			// The id read here is not reused on restore: restoreListaMerci inserts null in its
			// place, so merci get new ids after a backup and restore.
			setPreparedStatement("select id, codice, descrizione, nomenclaturacomb, obbligato, corretto from merce WHERE obbligato = ?", getTipoConnessione());
			prepStmt.setString(1, pIvaObbligato);
			rs = execute();
			while ((rs != null) && rs.next()) {
				RecTabMerce rec = new RecTabMerce();
				rec.setId(rs.getInt("id"));
				rec.setCodice(rs.getString("codice"));
				rec.setDescrizione(rs.getString("descrizione"));
				rec.setNomenclaturacomb(rs.getString("nomenclaturacomb"));
				rec.setObbligato(rs.getString("obbligato"));
				rec.setCorretto(rs.getBoolean("corretto"));
				lista.add(rec);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * @return le presentazioni (BnPresentazioneNew) dell'obbligato, senza dettagli
	 */
	public Vector getListaPresentazioni(String pIvaObbligato) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			// The twenty columns are listed in the same order as the positional insert in
			// restorePresentazione. fnf is read as a string and parsed back to an int there.
			setPreparedStatement("select id, numrif, obbligato, delegato, anno, tipoperiodicita, valoreperiodicita, tipooperazione, "
					+ "totdettaglisez1, ammontaresez1, totdettaglisez2, ammontaresez2, totdettaglisez3, ammontaresez3, "
					+ "totdettaglisez4, ammontaresez4, flagperiodicita, flagpiva, stato, fnf from presentazione WHERE obbligato = ?",
					getTipoConnessione());
			prepStmt.setString(1, pIvaObbligato);
			rs = execute();
			while ((rs != null) && rs.next()) {
				BnPresentazioneNew rec = new BnPresentazioneNew();
				rec.setId(rs.getInt("id"));
				rec.setNumrif(rs.getInt("numrif"));
				rec.setObbligato(rs.getString("obbligato"));
				rec.setDelegato(rs.getString("delegato"));
				rec.setAnno(rs.getInt("anno"));
				rec.setTipoperiodicita(rs.getString("tipoperiodicita"));
				rec.setValoreperiodicita(rs.getInt("valoreperiodicita"));
				rec.setTipooperazione(rs.getString("tipooperazione"));
				rec.setTotdettaglisez1(rs.getInt("totdettaglisez1"));
				rec.setAmmontaresez1(rs.getBigDecimal("ammontaresez1"));
				rec.setTotdettaglisez2(rs.getInt("totdettaglisez2"));
				rec.setAmmontaresez2(rs.getBigDecimal("ammontaresez2"));
				rec.setTotDettagliSez3(rs.getInt("totdettaglisez3"));
				rec.setAmmontareSez3(rs.getBigDecimal("ammontaresez3"));
				rec.setTotDettagliSez4(rs.getInt("totdettaglisez4"));
				rec.setAmmontareSez4(rs.getBigDecimal("ammontaresez4"));
				rec.setFlagPeriodicita(rs.getString("flagperiodicita"));
				rec.setFlagPIVA(rs.getString("flagpiva"));
				rec.setStato(rs.getInt("stato"));
				rec.setFnf(rs.getString("fnf"));
				lista.add(rec);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * I dettagli merci (RecTabDettaglioProp) di una presentazione. tabella e' "dettaglio" o
	 * "dettaglioaggregato" (senza la colonna errato): un nome fisso del codice, mai un dato.
	 */
	public Vector getListaDettagli(int idPresentazione, String tabella) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			// tabella is joined into the SQL text rather than bound, so only the fixed table names
			// may be passed; only the presentazione id is a parameter.
			setPreparedStatement("select * from " + tabella + " WHERE presentazione = ?", getTipoConnessione());
			prepStmt.setInt(1, idPresentazione);
			rs = execute();
			while ((rs != null) && rs.next()) {
				RecTabDettaglioProp rec = new RecTabDettaglioProp();
				rec.setPresentazione(rs.getInt("presentazione"));
				rec.setId(rs.getInt("id"));
				rec.setSezione1(rs.getBoolean("sezione1"));
				rec.setPeriodicita(rs.getString("periodicita"));
				rec.setValorePeriodicita(rs.getInt("valoreperiodicita"));
				// errato is read only when the table name lacks "aggregato". For example,
				// "dettaglio" gives indexOf -1 and the column is read, while "dettaglioaggregato"
				// skips it and the bean keeps its default.
				if (tabella.indexOf("aggregato") == -1)
					rec.setErrato(rs.getBoolean("errato"));
				rec.setAnnopres(rs.getString("annopres"));
				rec.setIvapartner(rs.getString("ivapartner"));
				rec.setSegno(rs.getString("segno"));
				rec.setAmmEuro(rs.getString("ammeuro"));
				rec.setAmmValuta(rs.getString("ammvaluta"));
				rec.setNaturaTrans(rs.getString("naturatrans"));
				rec.setCodMag(rs.getString("codicemag"));
				rec.setNomenclatura(rs.getString("nomenclatura"));
				rec.setMassa(rs.getString("massa"));
				rec.setUnita(rs.getString("unitasuppl"));
				rec.setValoreStatistico(rs.getString("valstat"));
				rec.setCondizioni(rs.getString("condconsegna"));
				rec.setModoTrasp(rs.getString("modotrasporto"));
				rec.setPaeseOri(rs.getString("paeseorig"));
				rec.setPaeseDest(rs.getString("paesedest"));
				rec.setPaeseProv(rs.getString("paeseprov"));
				rec.setProvProv(rs.getString("provinciaprov"));
				rec.setProvDest(rs.getString("provinciadest"));
				rec.setNote(rs.getString("note"));
				lista.add(rec);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * I dettagli servizi (RecTabDettaglioServProp) di una presentazione, dalla tabella dei
	 * servizi che corrisponde a tabella ("dettaglio" -> dettaglioserv).
	 */
	public Vector getListaDettagliServ(int idPresentazione, String tabella) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			// The "serv" suffix picks the services table, for example "dettaglio" becomes
			// dettaglioserv, the same table that restoreDettaglioServ writes.
			setPreparedStatement("select * from " + tabella + "serv WHERE presentazione = ?", getTipoConnessione());
			prepStmt.setInt(1, idPresentazione);
			rs = execute();
			while ((rs != null) && rs.next()) {
				RecTabDettaglioServProp rec = new RecTabDettaglioServProp();
				rec.setPresentazione(rs.getInt("presentazione"));
				rec.setId(rs.getInt("id"));
				// Column sezione maps to the bean's sezione3 field; restoreDettaglioServ writes
				// getSezione3() back into the same column.
				rec.setSezione3(rs.getBoolean("sezione"));
				rec.setErrato(rs.getBoolean("errato"));
				rec.setSezDogPres(rs.getString("sezdogpresentazione"));
				rec.setAnnoPres(rs.getString("annopresentazione"));
				rec.setProgPres(rs.getString("progpresentazione"));
				rec.setNumDettPres(rs.getString("numdettpresentazione"));
				rec.setIvaPartner(rs.getString("ivapartner"));
				rec.setAmmEuro(rs.getString("ammeuro"));
				rec.setAmmValuta(rs.getString("ammvaluta"));
				rec.setIdFattura(rs.getString("idfattura"));
				Date dataFattura = rs.getDate("datafattura");
				// java.sql.Date.toString gives the yyyy-mm-dd form that Date.valueOf parses back
				// in restoreDettaglioServ; a NULL date stays null rather than becoming the text
				// "null".
				rec.setDataFattura((dataFattura == null) ? null : dataFattura.toString());
				rec.setCodiceCPA(rs.getString("codicecpa"));
				rec.setModErogazione(rs.getString("moderogazione"));
				rec.setModIncasso(rs.getString("modincasso"));
				rec.setPaesePagamento(rs.getString("paesepagamento"));
				rec.setNote(rs.getString("note"));
				lista.add(rec);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * @return l'aggregato in cui confluisce il dettaglio, null se non c'e'
	 */
	public RecTabAggregato getAggregato(int idDettaglio) {
		RecTabAggregato rec = null;
		ResultSet rs = null;
		try {
			// Looks up the link row of one dettaglio; the dettaglio id is taken from the
			// parameter, not from the result set.
			setPreparedStatement("select aggregato from aggregato WHERE dettaglio = ?", getTipoConnessione());
			prepStmt.setInt(1, idDettaglio);
			rs = execute();
			// Each matching row overwrites rec, so with several rows the last one read is
			// returned; with none the result stays null.
			while ((rs != null) && rs.next()) {
				rec = new RecTabAggregato();
				rec.setAggregato(rs.getInt("aggregato"));
				rec.setDettaglio(idDettaglio);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return rec;
	}

	/**
	 * Cancella l'obbligato e tutti i suoi dati in una transazione.
	 */
	public boolean deleteObbligato(String pIvaObbligato) {
		try {
			// The transaction is opened before any delete, so every statement in cancellaObbligato
			// shares it and is committed together by multiCommit.
			setMultiTransaction(getTipoConnessione());
			cancellaObbligato(pIvaObbligato);
			multiCommit();
		} catch (SQLException e) {
			// Only SQLException is caught here: the error is logged, then rollbackWork(e) is
			// called. Runtime exceptions propagate to the caller.
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("BlgDatiObbligatoLoader.deleteObbligato()", e);
			rollbackWork(e);
		}
		// Success is read from the inherited error state, not from whether this catch block ran.
		return !isError();
	}

	/**
	 * Cancella l'obbligato e tutti i dati collegati: presentazioni con dettagli, dettagli
	 * aggregati, aggregati e dettagli servizi, merci, partner, la riga di obbligato, i numeri di
	 * riferimento usati e la riga di anagrafica, che resta se la partita iva e' anche di un
	 * delegato. Usa la transazione in corso.
	 */
	protected void cancellaObbligato(String pIvaObbligato) throws SQLException {
		// Presentazioni are read first because their ids are the only way to find their child rows
		// in the dettaglio tables.
		Vector presentazioni = getListaPresentazioni(pIvaObbligato);
		for (int i = 0; i < presentazioni.size(); i++) {
			int id = ((BnPresentazioneNew) presentazioni.get(i)).getId();
			// aggregato rows are found through a subquery on dettaglio, so they must be deleted
			// before dettaglio. In the reverse order the subquery would match nothing and those
			// links would be left behind.
			setPreparedStatement("delete from aggregato WHERE dettaglio in (select id from dettaglio where presentazione = ?)", getTipoConnessione());
			prepStmt.setInt(1, id);
			execute();
			setPreparedStatement("delete from dettaglioaggregato WHERE presentazione = ?", getTipoConnessione());
			prepStmt.setInt(1, id);
			execute();
			setPreparedStatement("delete from dettaglio WHERE presentazione = ?", getTipoConnessione());
			prepStmt.setInt(1, id);
			execute();
			setPreparedStatement("delete from dettaglioserv WHERE presentazione = ?", getTipoConnessione());
			prepStmt.setInt(1, id);
			execute();
			// Each presentazione row is deleted only after all four child tables that reference
			// its id have been cleared.
			setPreparedStatement("delete from presentazione WHERE id = ?", getTipoConnessione());
			prepStmt.setInt(1, id);
			execute();
		}
		setPreparedStatement("delete from merce WHERE obbligato = ?", getTipoConnessione());
		prepStmt.setString(1, pIvaObbligato);
		execute();
		setPreparedStatement("delete from partner WHERE obbligato = ?", getTipoConnessione());
		// The partner key is trimmed, matching restoreListaPartners, which stores obbligato
		// trimmed; the other deletes bind the value as given.
		prepStmt.setString(1, pIvaObbligato.trim());
		execute();
		setPreparedStatement("delete from obbligato WHERE piva = ?", getTipoConnessione());
		prepStmt.setString(1, pIvaObbligato);
		execute();
		setPreparedStatement("delete from numrifutilizzato WHERE presentatore = ?", getTipoConnessione());
		prepStmt.setString(1, pIvaObbligato);
		execute();
		// The subquery keeps the anagrafica row when the same partita iva is also in delegato. For
		// example, an obbligato who is also a delegato keeps its anagrafica row, and
		// restoreAnagrafica then replaces it.
		setPreparedStatement("delete from anagrafica WHERE piva = ? and piva not in (select piva from delegato)", getTipoConnessione());
		prepStmt.setString(1, pIvaObbligato);
		execute();
	}

	/**
	 * Ripristina da un backup i dati dell'obbligato in una transazione.
	 * @param versione versione dell'archivio di backup
	 */
	public boolean restoreDatiObbl(BnDatiObbligatoNew dati, String versione) {
		try {
			// The same pattern as deleteObbligato: the delete and every insert of the restore
			// share one transaction and one commit.
			setMultiTransaction(getTipoConnessione());
			ripristinaDatiObbligato(dati, versione);
			multiCommit();
		} catch (SQLException e) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("BlgDatiObbligatoLoader.restoreDatiObbl()", e);
			rollbackWork(e);
		}
		return !isError();
	}

	/**
	 * Sostituisce i dati dell'obbligato con quelli del backup, nella transazione in corso:
	 * anagrafica, obbligato, numeri di riferimento, partner, merci (con nuovi id) e presentazioni
	 * con gli id del backup e i loro dettagli, dettagli aggregati, aggregati e dettagli servizi.
	 * Le presentazioni degli archivi precedenti la versione 5 (BnPresentazione) vengono
	 * convertite; i loro dettagli hanno solo le colonne comuni.
	 * @param versione versione dell'archivio di backup
	 */
	public void ripristinaDatiObbligato(BnDatiObbligatoNew dati, String versione) throws SQLException {
		// dati.getAnagrafica() must be non-null. Its partita iva drives the initial wipe, so
		// inserts that reuse backup ids do not collide with rows already stored.
		String pIva = dati.getAnagrafica().getpIva();
		// The wipe runs in the caller's transaction, the same one as the inserts that follow, so
		// both are committed together by multiCommit.
		cancellaObbligato(pIva);
		// Anagrafica and obbligato are always inserted; the lists below are optional, and a null
		// list is simply skipped.
		restoreAnagrafica(dati.getAnagrafica());
		restoreObbligato(dati.getObbligato());
		if (dati.getDatiNumRifUtilizzato() != null)
			restoreNumRifUtilizzato(dati.getDatiNumRifUtilizzato());
		if (dati.getDatiPartners() != null)
			restoreListaPartners(dati.getDatiPartners());
		if (dati.getDatiMerce() != null)
			restoreListaMerci(dati.getDatiMerce());
		if (dati.getDatiPresentazione() != null) {
			// lo stesso aggregato puo' comparire in piu' liste: lo si inserisce una volta
			Set aggregatiInseriti = new HashSet();
			for (int i = 0; i < dati.getDatiPresentazione().size(); i++) {
				Object o = dati.getDatiPresentazione().get(i);
				// Archives before version 5 hold BnPresentazione objects, which are converted
				// through the BnPresentazioneNew constructor; any other element type would fail
				// the cast.
				BnPresentazioneNew presentazione = (o instanceof BnPresentazioneNew) ? (BnPresentazioneNew) o
						: new BnPresentazioneNew((BnPresentazione) o);
				// The presentazione row is inserted with its backup id before the dettagli that
				// reference it.
				restorePresentazione(presentazione);
				restoreListaDettagli(presentazione.getListaDettagli(), "dettaglio");
				// The aggregated-details list goes to both restore methods. restoreListaDettagli
				// inserts its detail records and skips RecTabAggregato, while
				// restoreListaAggregati does the opposite, so a mixed list is split between the
				// tables.
				restoreListaDettagli(presentazione.getListaDettagliAggreg(), "dettaglioaggregato");
				restoreListaAggregati(presentazione.getListaDettagliAggreg(), aggregatiInseriti);
				restoreListaAggregati(presentazione.getListaAggregati(), aggregatiInseriti);
			}
		}
	}

	private void restoreAnagrafica(RecTabAnagrafica anagrafica) throws SQLException {
		// la riga resta se la partita iva e' anche di un delegato: la si sostituisce
		setPreparedStatement("delete from anagrafica WHERE piva = ?", getTipoConnessione());
		prepStmt.setString(1, anagrafica.getpIva());
		execute();
		// The positional insert relies on the anagrafica columns being in exactly this
		// twelve-value order.
		setPreparedStatement("insert into anagrafica values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getTipoConnessione());
		prepStmt.setString(1, anagrafica.getpIva());
		prepStmt.setString(2, anagrafica.getDenominazione());
		prepStmt.setInt(3, anagrafica.getNumrif());
		prepStmt.setString(4, anagrafica.getIndirizzo());
		prepStmt.setString(5, anagrafica.getCap());
		prepStmt.setString(6, anagrafica.getCitta());
		prepStmt.setString(7, anagrafica.getPersonariferimento());
		prepStmt.setString(8, anagrafica.getTelefono());
		prepStmt.setString(9, anagrafica.getFax());
		prepStmt.setString(10, anagrafica.getCodiceUA());
		prepStmt.setString(11, anagrafica.getSezdoganale());
		prepStmt.setString(12, anagrafica.getProgressivosede());
		execute();
	}

	private void restoreObbligato(RecTabObbligatoNew obbligato) throws SQLException {
		// A positional insert of eight values; the column order of the obbligato table must match
		// the binding order below.
		setPreparedStatement("insert into obbligato values(?, ?, ?, ?, ?, ?, ?, ?)", getTipoConnessione());
		prepStmt.setString(1, obbligato.getpIva());
		prepStmt.setString(2, obbligato.getpIvadelegato());
		prepStmt.setString(3, obbligato.getPeriodicitaacq());
		prepStmt.setInt(4, obbligato.getPeriodicitaacqval());
		prepStmt.setString(5, obbligato.getPeriodicitaces());
		prepStmt.setInt(6, obbligato.getPeriodicitacesval());
		// The two boolean flags are stored as integers, 1 for true and 0 for false.
		prepStmt.setInt(7, obbligato.getCheckArrivi() ? 1 : 0);
		prepStmt.setInt(8, obbligato.getCheckSpedizioni() ? 1 : 0);
		execute();
	}

	private void restoreNumRifUtilizzato(Vector lista) throws SQLException {
		for (int i = 0; i < lista.size(); i++) {
			RecTabNumRifUtilizzato rec = (RecTabNumRifUtilizzato) lista.get(i);
			// Deleting the exact pair before inserting makes duplicates in the list harmless. For
			// example, two entries (X, 5) run delete+insert twice and leave a single row.
			setPreparedStatement("delete from numrifutilizzato WHERE presentatore = ? AND numrif = ?", getTipoConnessione());
			prepStmt.setString(1, rec.getPresentatore());
			prepStmt.setInt(2, rec.getNumRif());
			execute();
			setPreparedStatement("insert into numrifutilizzato values(?, ?)", getTipoConnessione());
			prepStmt.setString(1, rec.getPresentatore());
			prepStmt.setInt(2, rec.getNumRif());
			execute();
		}
	}

	private void restoreListaPartners(Vector lista) throws SQLException {
		for (int i = 0; i < lista.size(); i++) {
			RecTabPartner rec = (RecTabPartner) lista.get(i);
			setPreparedStatement("insert into partner values(?, ?, ?, ?)", getTipoConnessione());
			// Both getpIva() and getObbligato() must be non-null because trim is called on them.
			// The partner key is normalised, so " it123 " is stored as "IT123", while obbligato is
			// only trimmed.
			prepStmt.setString(1, rec.getpIva().trim().toUpperCase());
			prepStmt.setString(2, rec.getDenominazione());
			prepStmt.setBoolean(3, rec.getCorretto());
			prepStmt.setString(4, rec.getObbligato().trim());
			execute();
		}
	}

	private void restoreListaMerci(Vector lista) throws SQLException {
		for (int i = 0; i < lista.size(); i++) {
			RecTabMerce rec = (RecTabMerce) lista.get(i);
			// The first column receives null instead of rec.getId(), so merci are stored with new
			// ids and the backup ids are dropped.
			setPreparedStatement("insert into merce values(null, ?, ?, ?, ?, ?)", getTipoConnessione());
			prepStmt.setString(1, rec.getCodice());
			prepStmt.setString(2, rec.getDescrizione());
			prepStmt.setString(3, rec.getNomenclaturacomb());
			prepStmt.setString(4, rec.getObbligato());
			prepStmt.setBoolean(5, rec.getCorretto());
			execute();
		}
	}

	private void restorePresentazione(BnPresentazioneNew p) throws SQLException {
		// The backup id is kept because the dettaglio, dettaglioaggregato and dettaglioserv rows
		// restored afterwards reference it.
		setPreparedStatement("insert into presentazione values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", getTipoConnessione());
		prepStmt.setInt(1, p.getId());
		prepStmt.setInt(2, p.getNumrif());
		prepStmt.setString(3, p.getObbligato());
		prepStmt.setString(4, p.getDelegato());
		prepStmt.setInt(5, p.getAnno());
		prepStmt.setString(6, p.getTipoperiodicita());
		prepStmt.setInt(7, p.getValoreperiodicita());
		prepStmt.setString(8, p.getTipooperazione());
		prepStmt.setInt(9, p.getTotdettaglisez1());
		prepStmt.setBigDecimal(10, p.getAmmontaresez1());
		prepStmt.setInt(11, p.getTotdettaglisez2());
		prepStmt.setBigDecimal(12, p.getAmmontaresez2());
		prepStmt.setInt(13, p.getTotDettagliSez3());
		prepStmt.setBigDecimal(14, p.getAmmontareSez3());
		prepStmt.setInt(15, p.getTotDettagliSez4());
		prepStmt.setBigDecimal(16, p.getAmmontareSez4());
		prepStmt.setString(17, p.getFlagPeriodicita());
		prepStmt.setString(18, p.getFlagPIVA());
		prepStmt.setInt(19, p.getStato());
		// fnf mancante (archivi precedenti) vale -1
		if ((p.getFnf() == null) || p.getFnf().trim().equals("") || p.getFnf().equals("null"))
			prepStmt.setInt(20, -1);
		else
			prepStmt.setInt(20, Integer.parseInt(p.getFnf().trim()));
		execute();
	}

	/**
	 * Inserisce i dettagli della lista nella tabella ("dettaglio" o "dettaglioaggregato") con i
	 * loro id; i dettagli servizi vanno in dettaglioserv. Gli aggregati nella lista si saltano.
	 */
	private void restoreListaDettagli(Vector lista, String tabella) throws SQLException {
		// A null list is allowed, for example a presentazione without aggregated details, and
		// inserts nothing.
		if (lista == null)
			return;
		// The same rule as getListaDettagli: a name containing "aggregato" means the table has no
		// errato column.
		boolean aggregato = tabella.indexOf("aggregato") != -1;
		for (int i = 0; i < lista.size(); i++) {
			Object o = lista.get(i);
			// Service details always go to dettaglioserv, whatever tabella says. Elements of none
			// of the three handled types, such as RecTabAggregato, are skipped.
			if (o instanceof RecTabDettaglioServProp) {
				restoreDettaglioServ((RecTabDettaglioServProp) o);
			} else if (o instanceof RecTabDettaglioProp) {
				RecTabDettaglioProp rec = (RecTabDettaglioProp) o;
				// n advances with each bound value, so leaving out errato shifts the later
				// indexes. With errato there are 25 parameters and annopres is at 7; without it
				// there are 24 and annopres is at 6.
				int n = 1;
				setPreparedStatement("insert into " + tabella + " (presentazione, id, sezione1, periodicita, valoreperiodicita, "
						+ (aggregato ? "" : "errato, ")
						+ "annopres, ivapartner, segno, ammeuro, ammvaluta, naturatrans, codicemag, nomenclatura, massa, unitasuppl, "
						+ "valstat, condconsegna, modotrasporto, paeseorig, paesedest, paeseprov, provinciaprov, provinciadest, note) "
						+ "values (?,?,?,?,?," + (aggregato ? "" : "?,") + "?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", getTipoConnessione());
				prepStmt.setInt(n++, rec.getPresentazione());
				prepStmt.setInt(n++, rec.getId());
				prepStmt.setBoolean(n++, rec.getSezione1());
				prepStmt.setString(n++, rec.getPeriodicita());
				prepStmt.setInt(n++, rec.getValorePeriodicita());
				if (!aggregato)
					prepStmt.setBoolean(n++, rec.getErrato());
				prepStmt.setString(n++, rec.getAnnopres());
				prepStmt.setString(n++, rec.getIvapartner());
				prepStmt.setString(n++, rec.getSegno());
				prepStmt.setString(n++, rec.getAmmEuro());
				prepStmt.setString(n++, rec.getAmmValuta());
				prepStmt.setString(n++, rec.getNaturaTrans());
				prepStmt.setString(n++, rec.getCodMag());
				prepStmt.setString(n++, rec.getNomenclatura());
				prepStmt.setString(n++, rec.getMassa());
				prepStmt.setString(n++, rec.getUnita());
				prepStmt.setString(n++, rec.getValoreStatistico());
				prepStmt.setString(n++, rec.getCondizioni());
				prepStmt.setString(n++, rec.getModoTrasp());
				prepStmt.setString(n++, rec.getPaeseOri());
				prepStmt.setString(n++, rec.getPaeseDest());
				prepStmt.setString(n++, rec.getPaeseProv());
				prepStmt.setString(n++, rec.getProvProv());
				prepStmt.setString(n++, rec.getProvDest());
				prepStmt.setString(n++, rec.getNote());
				execute();
			} else if (o instanceof RecTabDettaglio) {
				// Records from older archives carry only the five or six common columns; the
				// remaining columns are not named in this insert.
				RecTabDettaglio rec = (RecTabDettaglio) o;
				int n = 1;
				setPreparedStatement("insert into " + tabella + " (presentazione, id, sezione1, periodicita, valoreperiodicita"
						+ (aggregato ? "" : ", errato") + ") values (?,?,?,?,?" + (aggregato ? "" : ",?") + ")", getTipoConnessione());
				prepStmt.setInt(n++, rec.getPresentazione());
				prepStmt.setInt(n++, rec.getId());
				prepStmt.setBoolean(n++, rec.getSezione1());
				prepStmt.setString(n++, rec.getPeriodicita());
				prepStmt.setInt(n++, rec.getValorePeriodicita());
				if (!aggregato)
					prepStmt.setBoolean(n++, rec.getErrato());
				execute();
			}
		}
	}

	private void restoreDettaglioServ(RecTabDettaglioServProp rec) throws SQLException {
		// The column list is named explicitly, so the order of the 18 bindings below follows this
		// list rather than the table layout.
		setPreparedStatement("insert into dettaglioserv (presentazione, id, sezione, sezdogpresentazione, annopresentazione, "
				+ "progpresentazione, numdettpresentazione, errato, ivapartner, ammeuro, ammvaluta, idfattura, datafattura, "
				+ "codicecpa, moderogazione, modincasso, paesepagamento, note) values (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				getTipoConnessione());
		prepStmt.setInt(1, rec.getPresentazione());
		prepStmt.setInt(2, rec.getId());
		prepStmt.setBoolean(3, rec.getSezione3());
		prepStmt.setString(4, rec.getSezDogPres());
		prepStmt.setString(5, rec.getAnnoPres());
		prepStmt.setString(6, rec.getProgPres());
		prepStmt.setString(7, rec.getNumDettPres());
		prepStmt.setBoolean(8, rec.getErrato());
		prepStmt.setString(9, rec.getIvaPartner());
		prepStmt.setString(10, rec.getAmmEuro());
		prepStmt.setString(11, rec.getAmmValuta());
		prepStmt.setString(12, rec.getIdFattura());
		// A null or blank date becomes SQL NULL. Otherwise Date.valueOf requires the
		// yyyy-[m]m-[d]d form produced by getListaDettagliServ, and any other text throws
		// IllegalArgumentException.
		if ((rec.getDataFattura() == null) || rec.getDataFattura().trim().equals(""))
			prepStmt.setNull(13, Types.DATE);
		else
			prepStmt.setDate(13, Date.valueOf(rec.getDataFattura().trim()));
		prepStmt.setString(14, rec.getCodiceCPA());
		prepStmt.setString(15, rec.getModErogazione());
		prepStmt.setString(16, rec.getModIncasso());
		prepStmt.setString(17, rec.getPaesePagamento());
		prepStmt.setString(18, rec.getNote());
		execute();
	}

	/**
	 * Inserisce gli aggregati (RecTabAggregato) della lista non ancora inseriti; gli altri
	 * elementi si saltano.
	 */
	private void restoreListaAggregati(Vector lista, Set inseriti) throws SQLException {
		if (lista == null)
			return;
		for (int i = 0; i < lista.size(); i++) {
			// Only RecTabAggregato elements are inserted, which lets the aggregated-details list
			// carry detail records as well.
			if (!(lista.get(i) instanceof RecTabAggregato))
				continue;
			RecTabAggregato rec = (RecTabAggregato) lista.get(i);
			// Set.add returns false for a key already present, so a repeated pair is skipped. The
			// slash keeps pairs apart: (1, 23) gives "1/23" and (12, 3) gives "12/3".
			if (!inseriti.add(rec.getAggregato() + "/" + rec.getDettaglio()))
				continue;
			setPreparedStatement("insert into aggregato values(?, ?)", getTipoConnessione());
			prepStmt.setInt(1, rec.getAggregato());
			prepStmt.setInt(2, rec.getDettaglio());
			execute();
		}
	}
}
