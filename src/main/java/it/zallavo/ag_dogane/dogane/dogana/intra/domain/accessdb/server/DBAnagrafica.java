package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * La riga della tabella anagrafica di un obbligato o di un delegato (una sola riga per partita
 * iva, condivisa quando obbligato e delegato hanno la stessa partita iva).
 * insert e update usano la transazione impostata con setTransaction, se c'e', e non la chiudono:
 * DBAnagraficaObbligato e DBAnagraficaDelegato le chiamano dentro la propria.
 */
public class DBAnagrafica extends DB {

	private Anagrafica anagrafica = null;
	private int tipoConnessione;

	public DBAnagrafica(Anagrafica anagrafica, int tipoConnessione) {
		super();
		this.anagrafica = anagrafica;
		this.tipoConnessione = tipoConnessione;
	}

	/**
	 * Ricarica nell'oggetto i dati registrati per la sua partita iva; senza riga lo lascia com'e'.
	 */
	public boolean reload() {
		ResultSet rs = null;
		try {
			setPreparedStatement("select denominazione, numrif, indirizzo, cap, citta, personariferimento, telefono, fax, "
					+ "codiceua, sezdoganale, progressivosede from anagrafica where piva = ?", tipoConnessione);
			prepStmt.setString(1, anagrafica.getPIva());
			rs = execute();
			if ((rs != null) && rs.next()) {
				anagrafica.setDenominazione(rs.getString("denominazione"));
				anagrafica.setNumRiferimento(rs.getInt("numrif"));
				anagrafica.setIndirizzo(rs.getString("indirizzo"));
				anagrafica.setCAP(rs.getString("cap"));
				anagrafica.setCitta(rs.getString("citta"));
				anagrafica.setPersonaRiferimento(rs.getString("personariferimento"));
				anagrafica.setTelefono(rs.getString("telefono"));
				anagrafica.setFax(rs.getString("fax"));
				anagrafica.setCodiceUA(rs.getString("codiceua"));
				anagrafica.setSezDoganale(rs.getString("sezdoganale"));
				anagrafica.setProgSede(rs.getString("progressivosede"));
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return !isError();
	}

	/**
	 * Inserisce la riga; i dodici valori seguono l'ordine delle colonne della tabella.
	 */
	public boolean insert() throws SQLException {
		setPreparedStatement("INSERT INTO anagrafica VALUES (?,?,?,?,?,?,?,?,?,?,?,?)", tipoConnessione);
		prepStmt.setString(1, anagrafica.getPIva());
		impostaDati(2);
		execute();
		commitWork();
		return !isError();
	}

	/**
	 * Aggiorna tutti i dati tranne la partita iva, che identifica la riga.
	 */
	public boolean update() throws SQLException {
		setPreparedStatement("UPDATE anagrafica SET denominazione = ?, numrif = ?, indirizzo = ?, cap = ?, citta = ?, "
				+ "personariferimento = ?, telefono = ?, fax = ?, codiceua = ?, sezdoganale = ?, progressivosede = ? "
				+ "WHERE piva = ?", tipoConnessione);
		impostaDati(1);
		prepStmt.setString(12, anagrafica.getPIva());
		execute();
		commitWork();
		return !isError();
	}

	/**
	 * I numeri di riferimento gia' usati da questa partita iva come presentatore (Integer), in
	 * ordine crescente: l'ultimo e' il piu' alto.
	 */
	public Vector numRiferimentoUtilizzati() {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select numrif from numrifutilizzato where presentatore = ? order by numrif", tipoConnessione);
			prepStmt.setString(1, anagrafica.getPIva());
			rs = execute();
			while ((rs != null) && rs.next())
				lista.add(new Integer(rs.getInt("numrif")));
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * Imposta gli undici dati dopo la partita iva a partire dal parametro indicato.
	 */
	private void impostaDati(int primo) throws SQLException {
		prepStmt.setString(primo, anagrafica.getDenominazione());
		prepStmt.setInt(primo + 1, anagrafica.getNumRifDesiserato());
		prepStmt.setString(primo + 2, anagrafica.getIndirizzo());
		prepStmt.setString(primo + 3, anagrafica.getCAP());
		prepStmt.setString(primo + 4, anagrafica.getCitta());
		prepStmt.setString(primo + 5, anagrafica.getPersonaRiferimento());
		prepStmt.setString(primo + 6, anagrafica.getTelefono());
		prepStmt.setString(primo + 7, anagrafica.getFax());
		prepStmt.setString(primo + 8, anagrafica.getCodiceUA());
		prepStmt.setString(primo + 9, anagrafica.getSezDoganale());
		prepStmt.setString(primo + 10, anagrafica.getProgSede());
	}
}
