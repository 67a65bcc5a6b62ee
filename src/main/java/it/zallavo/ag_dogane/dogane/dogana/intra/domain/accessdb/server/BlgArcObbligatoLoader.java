/*
 * Reads and restores archived declaration data across the presentazione, partner,
 * DETTAGLIO/dettaglio and aggregato tables, using the statement helpers inherited from DB and the
 * connection type fixed at construction. Each reader prepares a statement, binds its filter to
 * prepStmt, walks the result set, and maps each row onto a bean added to a Vector. On an
 * SQLException the reader hands the exception to endSelect and returns whatever rows it mapped
 * before the failure. On the write side, ripristinaPresentazione opens a multi-statement
 * transaction and works in a fixed order: it calls deleteArchiviStoricizzazione, inserts the
 * presentazione rows, then calls ripristinoListaDettagli and ripristinoListaProprieta before
 * committing; cancellaPresentazioni reuses the same delete under its own transaction. Every
 * setPreparedStatement call replaces the shared prepStmt, so parameters must be bound after
 * preparing and before execute.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazioneNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabAggregato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglioProp;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabProprieta;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Every query goes through the DB base class, so this class holds no connection or statement of
 * its own, only the connection type.
 */
public class BlgArcObbligatoLoader extends DB {
	/**
	 * Passed unchanged to every setPreparedStatement and setMultiTransaction call; no setter is
	 * shown, so it stays fixed for the life of the instance.
	 */
	private int tipoConnessione;

	public BlgArcObbligatoLoader(int tipoConnessione) {

		this.tipoConnessione = tipoConnessione;
	}


	public int getTipoConnessione() {
		return tipoConnessione;
	}

	/**
	 * Returns every DETTAGLIO row whose presentazione equals the given id, one RecTabDettaglioProp
	 * per row. The query has no ORDER BY, so rows come back in whatever order the database returns
	 * them.
	 */
	public Vector getListaDettagli(int idPresentazione) {
		Vector vectorTmp = new Vector();
		ResultSet rs = null;
		String sqlStm = "select * from DETTAGLIO WHERE presentazione = ?";
		try {
			setPreparedStatement(sqlStm, getTipoConnessione());
			prepStmt.setInt(1, idPresentazione);
			rs = execute();
			// If execute yields null, no row is read and the empty vector is returned.
			if (rs != null)
				while (rs.next()) {
					// si recupera ld la lista dei
					// dettagli di una
					// determinata presentazione
					RecTabDettaglioProp recDettaglio = new RecTabDettaglioProp();
					recDettaglio.setPresentazione(rs.getInt("presentazione"));
					recDettaglio.setId(rs.getInt("id"));
					recDettaglio.setSezione1(rs.getBoolean("sezione1"));
					recDettaglio.setPeriodicita(rs.getString("periodicita"));
					// Per JDBC, getInt returns 0 for an SQL NULL, so a missing periodicity value
					// becomes 0 rather than null.
					recDettaglio.setValorePeriodicita(rs
							.getInt("valoreperiodicita"));
					// Per JDBC, getBoolean returns false for an SQL NULL.
					recDettaglio.setErrato(rs.getBoolean("errato"));
					recDettaglio.setAnnopres(rs.getString("annopres"));
					recDettaglio.setIvapartner(rs.getString("ivapartner"));
					// Amounts, mass and statistical value are carried as strings with no numeric
					// conversion, and they are written back the same way on restore.
					recDettaglio.setAmmEuro(rs.getString("AmmEuro"));
					recDettaglio.setAmmValuta(rs.getString("AmmValuta"));
					recDettaglio.setCodMag(rs.getString("CodiceMag"));
					recDettaglio.setCondizioni(rs.getString("CondConsegna"));
					recDettaglio.setMassa(rs.getString("Massa"));
					recDettaglio.setModoTrasp(rs.getString("ModoTrasporto"));
					recDettaglio.setNaturaTrans(rs.getString("NaturaTrans"));
					recDettaglio.setNomenclatura(rs.getString("Nomenclatura"));
					recDettaglio.setNote(rs.getString("Note"));
					recDettaglio.setPaeseDest(rs.getString("PaeseDest"));
					recDettaglio.setPaeseOri(rs.getString("Paeseorig"));
					recDettaglio.setPaeseProv(rs.getString("PaeseProv"));
					recDettaglio.setProvDest(rs.getString("ProvinciaDest"));

					recDettaglio.setProvProv(rs.getString("ProvinciaProv"));
					recDettaglio.setSegno(rs.getString("Segno"));
					recDettaglio.setUnita(rs.getString("UnitaSuppl"));
					recDettaglio.setValoreStatistico(rs.getString("ValStat"));

					vectorTmp.add(recDettaglio);
				}
		} catch (SQLException ex) {
			// The rows mapped before the failure stay in the vector and are still returned below.
			endSelect(ex);
		}

		rs = null;
		return vectorTmp;
	}

	/**
	 * per una determinata tipologia di obbligato vengono recuperati tutti i
	 * partner da archiviare
	 */

	public Vector getListaPartners(String obbligato) {
		// Matches obbligato exactly and reads only the four columns listed, so other partner
		// columns stay at the bean defaults.
		Vector vectorTmp = new Vector();
		ResultSet rs = null;
		String sqlStm = "select piva, denominazione, corretto, obbligato from partner WHERE obbligato = ?";
		try {
			setPreparedStatement(sqlStm, getTipoConnessione());
			prepStmt.setString(1, obbligato);
			rs = execute();
			if (rs != null)
				while (rs.next()) {
					// si recupera la lista dei
					// partner di un
					// determinato obbligato
					RecTabPartner recPartner = new RecTabPartner();
					recPartner.setPIva(rs.getString("piva"));
					recPartner.setDenominazione(rs.getString("denominazione"));
					recPartner.setCorretto(rs.getBoolean("corretto"));
					recPartner.setObbligato(rs.getString("obbligato"));
					vectorTmp.add(recPartner);
				}
		} catch (SQLException ex) {
			endSelect(ex);
		}


		rs = null;
		return vectorTmp;
	}

	/**
	 * per una determinata tipologia di obbligato, vengono recuperate
	 * le relative presentazioni
	 */
	public Vector getListaPresentazioni(String obbligato) {
		// Reads the same twenty columns, in the same order, that ripristinaPresentazione later
		// inserts positionally. In this overload fnf is stored as read, so it may be null.
		Vector vectorTmp = new Vector();
		ResultSet rsPres = null;
		String sqlStm = "select id, numrif, obbligato, delegato, anno, tipoperiodicita, valoreperiodicita, tipooperazione, totdettaglisez1, ammontaresez1, totdettaglisez2, ammontaresez2, totdettaglisez3, ammontaresez3, totdettaglisez4, ammontaresez4, flagperiodicita, flagpiva, stato, fnf from presentazione WHERE obbligato = ?";

		try {
			BnPresentazioneNew recPresentazione;
			setPreparedStatement(sqlStm, getTipoConnessione());
			prepStmt.setString(1, obbligato);

			rsPres = execute();

			if (rsPres != null)
				while (rsPres.next()) {
					// si recupera ld la lista di
					// presentazioni x un determinato
					// obbligato
					recPresentazione = new BnPresentazioneNew();
					recPresentazione.setId(rsPres.getInt("id"));
					recPresentazione.setNumrif(rsPres.getInt("numrif"));
					recPresentazione.setObbligato(rsPres.getString("obbligato"));
					recPresentazione.setDelegato(rsPres.getString("delegato"));
					recPresentazione.setAnno(rsPres.getInt("anno"));
					recPresentazione.setTipoperiodicita(rsPres
							.getString("tipoperiodicita"));
					recPresentazione.setValoreperiodicita(rsPres
							.getInt("valoreperiodicita"));
					recPresentazione.setTipooperazione(rsPres
							.getString("tipooperazione"));
					recPresentazione.setTotdettaglisez1(rsPres
							.getInt("totdettaglisez1"));
					// Per JDBC, getBigDecimal returns null for an SQL NULL, so an amount can reach
					// setAmmontaresez1 as null.
					recPresentazione.setAmmontaresez1(rsPres
							.getBigDecimal("ammontaresez1"));
					recPresentazione.setTotdettaglisez2(rsPres
							.getInt("totdettaglisez2"));
					recPresentazione.setAmmontaresez2(rsPres
							.getBigDecimal("ammontaresez2"));
					recPresentazione.setTotDettagliSez3(rsPres
							.getInt("totdettaglisez3"));
					recPresentazione.setAmmontareSez3(rsPres
							.getBigDecimal("ammontaresez3"));
					recPresentazione.setTotDettagliSez4(rsPres
							.getInt("totdettaglisez4"));
					recPresentazione.setAmmontareSez4(rsPres
							.getBigDecimal("ammontaresez4"));
					recPresentazione.setFlagPeriodicita(rsPres
							.getString("flagperiodicita"));
					recPresentazione.setFlagPIVA(rsPres.getString("flagpiva"));
					recPresentazione.setStato(rsPres.getInt("stato"));
					recPresentazione.setFnf(rsPres.getString("fnf"));
					vectorTmp.add(recPresentazione);
				}
		} catch (SQLException ex) {
			endSelect(ex);
		}

		rsPres = null;

		return vectorTmp;
	}

	/**
	 * per una determinata tipologia di obbligato e per un dato anno, vengono
	 * recuperate le relative presentazioni
	 */
	public Vector getListaPresentazioni(String anno, String obbligato) {
		// Same mapping as the single-argument overload, narrowed to one year. Both filters are
		// bound as strings, so the year arrives as text and the database compares it with the anno
		// column.
		Vector vectorTmp = new Vector();
		ResultSet rsPres = null;
		String sqlStm = "select id, numrif, obbligato, delegato, anno, tipoperiodicita, valoreperiodicita, tipooperazione, totdettaglisez1, ammontaresez1, totdettaglisez2, ammontaresez2, totdettaglisez3, ammontaresez3, totdettaglisez4, ammontaresez4, flagperiodicita, flagpiva, stato, fnf from presentazione WHERE obbligato = ? AND anno = ?";
		try {
			BnPresentazioneNew recPresentazione;
			setPreparedStatement(sqlStm, getTipoConnessione());
			prepStmt.setString(1, obbligato);
			prepStmt.setString(2, anno);

			rsPres = execute();

			if (rsPres != null)
				while (rsPres.next()) {
					// si recupera ld la lista di
					// presentazioni x un determinato
					// obbligato e per un dato anno
					recPresentazione = new BnPresentazioneNew();
					recPresentazione.setId(rsPres.getInt("id"));
					recPresentazione.setNumrif(rsPres.getInt("numrif"));
					recPresentazione.setObbligato(rsPres.getString("obbligato"));
					recPresentazione.setDelegato(rsPres.getString("delegato"));
					recPresentazione.setAnno(rsPres.getInt("anno"));
					recPresentazione.setTipoperiodicita(rsPres
							.getString("tipoperiodicita"));
					recPresentazione.setValoreperiodicita(rsPres
							.getInt("valoreperiodicita"));
					recPresentazione.setTipooperazione(rsPres
							.getString("tipooperazione"));
					recPresentazione.setTotdettaglisez1(rsPres
							.getInt("totdettaglisez1"));
					recPresentazione.setAmmontaresez1(rsPres
							.getBigDecimal("ammontaresez1"));
					recPresentazione.setTotdettaglisez2(rsPres
							.getInt("totdettaglisez2"));
					recPresentazione.setAmmontaresez2(rsPres
							.getBigDecimal("ammontaresez2"));
					recPresentazione.setTotDettagliSez3(rsPres
							.getInt("totdettaglisez3"));
					recPresentazione.setAmmontareSez3(rsPres
							.getBigDecimal("ammontaresez3"));
					recPresentazione.setTotDettagliSez4(rsPres
							.getInt("totdettaglisez4"));
					recPresentazione.setAmmontareSez4(rsPres
							.getBigDecimal("ammontaresez4"));
					recPresentazione.setFlagPeriodicita(rsPres
							.getString("flagperiodicita"));
					recPresentazione.setFlagPIVA(rsPres.getString("flagpiva"));
					recPresentazione.setStato(rsPres.getInt("stato"));
					// A null fnf becomes the text "-1". ripristinaPresentazione binds -1 for a
					// null or "null" fnf and otherwise parses the text, so "-1" restores as -1
					// either way.
					if (rsPres.getString("fnf") != null) {
						recPresentazione.setFnf(rsPres.getString("fnf"));
					} else {
						recPresentazione.setFnf("-1");
					}
					vectorTmp.add(recPresentazione);
				}
		} catch (SQLException ex) {
			endSelect(ex);
		}


		rsPres = null;

		return vectorTmp;
	}

	/**
	 * Ritorna la lista dei Dettagli relativi ad una Presentazione
	 *
	 */
	public Vector getListaDettagli(int idPresentazione, String tabella) {
		// The table name is placed verbatim into the statement text and only the presentation id
		// is bound, so tabella must name a table that has the detail columns read below.
		Vector vectorTmp = new Vector();
		ResultSet rs = null;
		String sqlStm = null;

		sqlStm = "select * from " + tabella + " WHERE presentazione = ?";

		try {
			setPreparedStatement(sqlStm, getTipoConnessione());
			prepStmt.setInt(1, idPresentazione);
			rs = execute();
			if (rs != null)
				while (rs.next()) {
					// si recupera ld la lista dei
					// dettagli di una
					// determinata presentazione
					RecTabDettaglioProp recDettaglio = new RecTabDettaglioProp();
					recDettaglio.setPresentazione(rs.getInt("presentazione"));
					recDettaglio.setId(rs.getInt("id"));
					recDettaglio.setSezione1(rs.getBoolean("sezione1"));
					recDettaglio.setPeriodicita(rs.getString("periodicita"));
					recDettaglio.setValorePeriodicita(rs
							.getInt("valoreperiodicita"));
					// Tables whose name contains "aggregato" are assumed to lack an errato column,
					// so setErrato is not called and the bean keeps its default. For example,
					// "dettaglio" gives -1 and errato is read, while "dettaglio_aggregato" matches
					// and errato is skipped. The match is case-sensitive.
					if (tabella.indexOf("aggregato") == -1) {
						recDettaglio.setErrato(rs.getBoolean("errato"));
					}
					recDettaglio.setAnnopres(rs.getString("annopres"));
					recDettaglio.setIvapartner(rs.getString("ivapartner"));
					recDettaglio.setAmmEuro(rs.getString("AmmEuro"));
					recDettaglio.setAmmValuta(rs.getString("AmmValuta"));
					recDettaglio.setCodMag(rs.getString("CodiceMag"));
					recDettaglio.setCondizioni(rs.getString("CondConsegna"));
					recDettaglio.setMassa(rs.getString("Massa"));
					recDettaglio.setModoTrasp(rs.getString("ModoTrasporto"));
					recDettaglio.setNaturaTrans(rs.getString("NaturaTrans"));
					recDettaglio.setNomenclatura(rs.getString("Nomenclatura"));
					recDettaglio.setNote(rs.getString("Note"));
					recDettaglio.setPaeseDest(rs.getString("PaeseDest"));
					recDettaglio.setPaeseOri(rs.getString("Paeseorig"));
					recDettaglio.setPaeseProv(rs.getString("PaeseProv"));
					recDettaglio.setProvDest(rs.getString("ProvinciaDest"));

					recDettaglio.setProvProv(rs.getString("ProvinciaProv"));
					recDettaglio.setSegno(rs.getString("Segno"));
					recDettaglio.setUnita(rs.getString("UnitaSuppl"));
					recDettaglio.setValoreStatistico(rs.getString("ValStat"));
					vectorTmp.add(recDettaglio);
				}
		} catch (SQLException ex) {
			endSelect(ex);
		}
		rs = null;
		return vectorTmp;
	}

	/****************************************************************************
	 * -RIPRISTINO ELENCO DETTAGLI
	 ****************************************************************************/
	public void ripristinoListaDettagli(Vector inListaDettagli, String tabella)
			throws SQLException
	{
		// Inserts each element of the vector into the named table with one INSERT per element,
		// inside whatever transaction the caller opened. Elements are cast to RecTabDettaglioProp,
		// so any other element type raises ClassCastException, which the SQLException handler
		// below does not catch.
		RecTabDettaglioProp recDettaglio = null;
		try
		{
			for (int i = 0; i < inListaDettagli.size(); i++)
			{
				recDettaglio = (RecTabDettaglioProp) inListaDettagli.get(i);

				String strSql = null;
				// Uses the same "aggregato" rule as the reader. Ordinary tables get 25 columns
				// including errato; aggregate tables get 24, and every later parameter index moves
				// down by one.
				if (tabella.indexOf("aggregato") == -1)
				{
					// The column order here differs from the reader's getter order, so each
					// parameter index must follow this list. For example, Segno is the ninth
					// column and gets index 9, while AmmEuro, tenth, gets index 10.
					strSql = new StringBuffer("INSERT INTO ").append(tabella)
							.append(" (presentazione,id,sezione1, periodicita, valoreperiodicita, errato,")
							.append("Annopres, Ivapartner, Segno, AmmEuro, AmmValuta, NaturaTrans, codiceMag, Nomenclatura, ")
							.append("Massa, UnitaSuppl, Valstat, Condconsegna, ModoTrasporto, PaeseOrig,PaeseDest, PaeseProv,")
							.append("ProvinciaProv, ProvinciaDest, Note) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);")
							.toString();

					setPreparedStatement(strSql, tipoConnessione);

					prepStmt.setInt(1, recDettaglio.getPresentazione());
					prepStmt.setInt(2, recDettaglio.getId());
					prepStmt.setBoolean(3, recDettaglio.getSezione1());
					prepStmt.setString(4, recDettaglio.getPeriodicita());
					prepStmt.setInt(5, recDettaglio.getValorePeriodicita());
					prepStmt.setBoolean(6, recDettaglio.getErrato());
					prepStmt.setString(7, recDettaglio.getAnnopres());
					prepStmt.setString(8, recDettaglio.getIvapartner());
					prepStmt.setString(9, recDettaglio.getSegno());
					prepStmt.setString(10, recDettaglio.getAmmEuro());
					prepStmt.setString(11, recDettaglio.getAmmValuta());
					prepStmt.setString(12, recDettaglio.getNaturaTrans());
					prepStmt.setString(13, recDettaglio.getCodMag());
					prepStmt.setString(14, recDettaglio.getNomenclatura());
					prepStmt.setString(15, recDettaglio.getMassa());
					prepStmt.setString(16, recDettaglio.getUnita());
					prepStmt.setString(17, recDettaglio.getValoreStatistico());
					prepStmt.setString(18, recDettaglio.getCondizioni());
					prepStmt.setString(19, recDettaglio.getModoTrasp());
					prepStmt.setString(20, recDettaglio.getPaeseOri());
					prepStmt.setString(21, recDettaglio.getPaeseDest());
					prepStmt.setString(22, recDettaglio.getPaeseProv());
					prepStmt.setString(23, recDettaglio.getProvProv());
					prepStmt.setString(24, recDettaglio.getProvDest());
					prepStmt.setString(25, recDettaglio.getNote());
				}
				else
				{
					// The same list without errato, so Annopres moves from index 7 to 6 and Note
					// from 25 to 24.
					strSql = new StringBuffer("INSERT INTO ").append(tabella)
							.append(" (presentazione,id,sezione1, periodicita, valoreperiodicita,")
							.append("Annopres, Ivapartner, Segno, AmmEuro, AmmValuta, NaturaTrans, codiceMag, Nomenclatura, ")
							.append("Massa, UnitaSuppl, Valstat, Condconsegna, ModoTrasporto, PaeseOrig,PaeseDest, PaeseProv,")
							.append("ProvinciaProv, ProvinciaDest, Note) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);")
							.toString();

					setPreparedStatement(strSql, tipoConnessione);

					prepStmt.setInt(1, recDettaglio.getPresentazione());
					prepStmt.setInt(2, recDettaglio.getId());
					prepStmt.setBoolean(3, recDettaglio.getSezione1());
					prepStmt.setString(4, recDettaglio.getPeriodicita());
					prepStmt.setInt(5, recDettaglio.getValorePeriodicita());
					prepStmt.setString(6, recDettaglio.getAnnopres());
					prepStmt.setString(7, recDettaglio.getIvapartner());
					prepStmt.setString(8, recDettaglio.getSegno());
					prepStmt.setString(9, recDettaglio.getAmmEuro());
					prepStmt.setString(10, recDettaglio.getAmmValuta());
					prepStmt.setString(11, recDettaglio.getNaturaTrans());
					prepStmt.setString(12, recDettaglio.getCodMag());
					prepStmt.setString(13, recDettaglio.getNomenclatura());
					prepStmt.setString(14, recDettaglio.getMassa());
					prepStmt.setString(15, recDettaglio.getUnita());
					prepStmt.setString(16, recDettaglio.getValoreStatistico());
					prepStmt.setString(17, recDettaglio.getCondizioni());
					prepStmt.setString(18, recDettaglio.getModoTrasp());
					prepStmt.setString(19, recDettaglio.getPaeseOri());
					prepStmt.setString(20, recDettaglio.getPaeseDest());
					prepStmt.setString(21, recDettaglio.getPaeseProv());
					prepStmt.setString(22, recDettaglio.getProvProv());
					prepStmt.setString(23, recDettaglio.getProvDest());
					prepStmt.setString(24, recDettaglio.getNote());

				}
				// Runs once per element, after whichever branch prepared and bound the statement;
				// an empty vector executes nothing.
				execute();

			}

		} catch (SQLException ex)
		{
			// The exception is logged and passed to rollbackWork instead of being rethrown, so the
			// calling method carries on with its next step.
			MsgView.info("Errore Dett");
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("BlgArcObbligatiLoader.ripristinaPresentazione()", ex);
			rollbackWork(ex);
		}

	}

	/**
	 * Restores individual detail fields. For each property with a non-blank value it updates the
	 * column that getStruttura maps from the property name, bounded by presentazione and ID. Only
	 * the value is bound; the two ids are appended as literals. For example, name "Massa netta",
	 * value "120", presentazione 7 and dettaglio 3 build "update dettaglio set Massa= ? where
	 * presentazione=7 AND ID=3" with ? bound to "120".
	 */
	public void ripristinoListaProprieta(Vector inListaProprieta, String tabella)
			throws SQLException
	{
		// This instance is replaced by the first element; with an empty vector the loop never runs
		// and nothing is updated.
		RecTabProprieta recProp = new RecTabProprieta();
		try {
			String strSql = "";

			for (int i = 0; i < inListaProprieta.size(); i++) {

				recProp = (RecTabProprieta) inListaProprieta.get(i);

				// Values that are empty after trimming are skipped, so a field is never restored
				// to blank. A null value throws NullPointerException, which is handled by the
				// Throwable branch.
				if (!(recProp.getValore()).trim().equals("")) {
							// il valore viene passato come parametro
							strSql = new StringBuffer().append("update ").append(tabella)
									.append(" set ").append(getStruttura(recProp
									.getNome())).append("= ?").append(" where presentazione=").
									append(recProp.getPresentazione()).
									append(" AND ID=").append(recProp
									.getDettaglio()).
									toString();


							// getStruttura runs while strSql is being built, above, so an error it
							// rethrows skips this prepare and reaches the Throwable branch.
							setPreparedStatement(strSql, getTipoConnessione());
							prepStmt.setString(1, recProp.getValore());

							execute();
						}
			}

		}  catch (SQLException ex)
		{
			MsgView.info("Errore Ripristino Proprietà dettaglio");
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("BlgArcObbligatiLoader.ripristinaPresentazione()", ex);
			rollbackWork(ex);
		}
		catch (Throwable ex) {
			// Any non-SQL failure, such as a null value, a bad cast or a getStruttura error, is
			// shown and rethrown as an SQLException carrying only the message. The caller's
			// SQLException handler then treats it like a database error.
			MsgView.info("ERRORE - ripristinoListaProprieta: " + ex.getMessage());
			throw new SQLException(ex.getMessage());
		}

	}

	/**
	 * Runs two deletes in order: the detail rows of the given presentation, then every
	 * presentazione row for that obbligato and year, not only the given id. It opens no
	 * transaction of its own and lets an SQLException propagate, so it relies on the caller's
	 * transaction and error handling.
	 */
	public void deleteArchiviStoricizzazione(int presentazione, int anno, String obbligato)
			throws SQLException
	{

		String strSql = "delete from dettaglio WHERE presentazione = ?";
		setPreparedStatement(strSql, tipoConnessione);
		prepStmt.setInt(1, presentazione);
		execute();

		strSql = "delete from presentazione WHERE obbligato = ? and anno = ?";
		setPreparedStatement(strSql, tipoConnessione);
		prepStmt.setString(1, obbligato);
		prepStmt.setInt(2, anno);
		execute();

		return;
	}

	/**
	 * Calls the delete once per presentation in the vector, using each element's id but this
	 * method's anno and obbligato for all of them, and commits only after the loop finishes.
	 */
	public boolean cancellaPresentazioni(Vector elencoPres, int anno, String obbligato)
	 {
		try {

			setMultiTransaction(tipoConnessione);

			BnPresentazioneNew pres = null;
			int size = elencoPres.size();
			for (int i = 0; i < size; i++){
				pres = (BnPresentazioneNew) elencoPres.get(i);
				deleteArchiviStoricizzazione(pres.getId(), anno,obbligato);

			}
			multiCommit();
		}
		catch (SQLException ex)
		{
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("BlgArcObbligatiLoader.cancellaPresentazioni()", ex);
			rollbackWork(ex);
		}

		// Success is read back from the error state kept in DB, not from a local flag, so an error
		// recorded by rollbackWork yields false.
		return (!isError());
	}


	/**
	 * Ripristina i dati archiviati: inserisce i record presentazione nella tabella,
	 * poi, se presenti, i relativi dettagli e le relative proprieta'.
	 */
	public boolean ripristinaPresentazione(Vector elencoPres, Vector elencoDett, Vector elencoProp){


		// A placeholder only; the loop replaces it with each element.
		BnPresentazioneNew statPresentazione = new BnPresentazioneNew();

		try
		{
			// The transaction is opened first so the deletes, inserts and updates below commit
			// together or not at all.
			setMultiTransaction(tipoConnessione);

			//**		cancello dati dalle tabelle temporanee di storicizzazione
			for (int con=0;con < elencoPres.size();con++){
				// All deletes run before any insert. The second delete removes every presentation
				// of an obbligato and year, so interleaving it with inserts would erase rows
				// already inserted for the same obbligato and year.
				statPresentazione = (BnPresentazioneNew) elencoPres.get(con);
				deleteArchiviStoricizzazione(statPresentazione.getId(), statPresentazione.getAnno(), statPresentazione.getObbligato());
			}

			//**INSERIMENTO LISTA PRESENTAZIONI E RELATIVI DETTAGLI
			BnPresentazioneNew presTmp = null;
			for (int risCicli = 0; risCicli < elencoPres.size(); risCicli++){
				presTmp = (BnPresentazioneNew) elencoPres.get(risCicli);

				// A positional insert with no column list, so the twenty values must follow the
				// table's column order, which is the same order getListaPresentazioni selects.
				String strSql = "insert into presentazione values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?,?,?,?);";
				setPreparedStatement(strSql, tipoConnessione);
				prepStmt.setInt(1,presTmp.getId());
				prepStmt.setInt(2, presTmp.getNumrif());
				prepStmt.setString(3, presTmp.getObbligato());
				prepStmt.setString(4, presTmp.getDelegato());
				prepStmt.setInt(5, presTmp.getAnno());
				prepStmt.setString(6, presTmp.getTipoperiodicita());
				prepStmt.setInt(7, presTmp.getValoreperiodicita());
				prepStmt.setString(8, presTmp.getTipooperazione());
				// Section counts are bound with setLong although the readers fill them with
				// getInt.
				prepStmt.setLong(9, presTmp.getTotdettaglisez1());
				prepStmt.setBigDecimal(10, presTmp.getAmmontaresez1());
				prepStmt.setLong(11, presTmp.getTotdettaglisez2());
				prepStmt.setBigDecimal(12, presTmp.getAmmontaresez2());
				prepStmt.setLong(13, presTmp.getTotDettagliSez3());
				prepStmt.setBigDecimal(14, presTmp.getAmmontareSez3());
				prepStmt.setLong(15, presTmp.getTotDettagliSez4());
				prepStmt.setBigDecimal(16, presTmp.getAmmontareSez4());
				prepStmt.setString(17, presTmp.getFlagPeriodicita());
				prepStmt.setString(18, presTmp.getFlagPIVA());
				prepStmt.setInt(19, presTmp.getStato());
				// A null fnf or the text "null" binds -1; any other value must be numeric text, so
				// "2" binds 2. Non-numeric text throws NumberFormatException, which the
				// SQLException handler does not catch.
				if ((presTmp.getFnf() != null) &&
					(!presTmp.getFnf().equals("null"))) {
					prepStmt.setInt(20, Integer.parseInt(presTmp.getFnf()));
				}
				else {
					prepStmt.setInt(20, -1);
				}



			// One insert per presentation, executed after all twenty parameters are bound.
			execute();

			}



			// Details are restored only when a detail list is given. Properties are restored only
			// when both lists are given, because their updates target rows that the detail inserts
			// create. Both steps always use the "dettaglio" table.
			if (elencoDett != null){
				ripristinoListaDettagli(elencoDett, "dettaglio" );
				if (elencoProp != null)
					ripristinoListaProprieta(elencoProp, "dettaglio");
			}


			// Reached only if no SQLException propagated; failures that the helper methods catch
			// themselves still arrive here.
			multiCommit();
		}
		catch (SQLException ex)
		{
			MsgView.info( "Errore nel Ripristino dell'Elenco");
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("BlgArcObbligatiLoader.ripristinaPresentazione()", ex);
			rollbackWork(ex);
		}

		// The result reflects the error state kept by DB after either the commit or the rollback.
		return (!isError());

	}


	/**
	 * Returns null when the detail has no aggregate row. With several rows, each one replaces the
	 * previous bean, so the last row returned wins.
	 */
	public RecTabAggregato getAggregato(int progDettaglio) {

		RecTabAggregato recTabAggregato = null;
		ResultSet rs = null;
		String sqlStm = "select aggregato from aggregato WHERE dettaglio = ?";
		try {
			setPreparedStatement(sqlStm, getTipoConnessione());
			prepStmt.setInt(1, progDettaglio);
			rs = execute();
			if (rs != null)
				while (rs.next()) {
					recTabAggregato = new RecTabAggregato();
					recTabAggregato.setAggregato(rs.getInt("aggregato"));
					recTabAggregato.setDettaglio(progDettaglio);

				}
		} catch (SQLException ex) {
			endSelect(ex);
		}

		rs = null;
		return recTabAggregato;

	}
	/**
	 * Maps a field's display label to its detail column by exact, case-sensitive comparison; an
	 * unrecognised label returns the empty string. A null label throws NullPointerException on the
	 * first comparison.
	 */
	private String getStruttura(String campo)throws Throwable
	{
		String strStruttura = "";

		try
		{
			if (campo.equals("Anno presentazione"))
				strStruttura = "Annopres";
			else if (campo.equals("Tipo periodicita"))
				strStruttura = "Periodicita";
			else if (campo.equals("Valore periodicita"))
				strStruttura = "ValorePeriodicita";
			else if (campo.equals("Iva partner"))
				strStruttura = "Ivapartner";
			else if (campo.equals("Segno"))
				strStruttura = "Segno";
			else if (campo.equals("Ammontare dell'operazione in Euro"))
				strStruttura = "AmmEuro";
			else if (campo.equals("Ammontare in valuta"))
				strStruttura = "AmmValuta";
			else if (campo.equals("Natura transazione"))
				strStruttura = "NaturaTrans";
			else if (campo.equals("Codice Magazzino"))
				strStruttura = "codiceMag";
			else if (campo.equals("Nomenclatura combinata"))
				strStruttura = "Nomenclatura";
			else if (campo.equals("Massa netta"))
				strStruttura = "Massa";
			else if (campo.equals("Unita' supplementare"))
				strStruttura = "UnitaSuppl";
			else if (campo.equals("Valore statistico"))
				strStruttura = "Valstat";
			else if (campo.equals("Condizioni consegna"))
				strStruttura = "Condconsegna";
			else if (campo.equals("Modo trasporto"))
				strStruttura = "ModoTrasporto";
			else if (campo.equals("Paese origine"))
				strStruttura = "PaeseOrig";
			else if (campo.equals("Paese destinazione"))
				strStruttura = "PaeseDest";
			else if (campo.equals("Paese provenienza"))
				strStruttura = "PaeseProv";
			else if (campo.equals("Provincia provenienza"))
				strStruttura = "ProvinciaProv";
			else if (campo.equals("Provincia destinazione"))
				strStruttura = "ProvinciaDest";
			else if (campo.equals("Note"))
				strStruttura = "Note";
		}
		catch(Throwable t)
		{
			// The error is shown and the same throwable is rethrown, so ripristinoListaProprieta
			// receives it in its Throwable handler.
			MsgView.info("Errore: " +t.getMessage());
			throw t;
		}

		return strStruttura;

	}



}
