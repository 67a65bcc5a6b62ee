package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.RecordLock;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * I lock in corso delle postazioni client (tabella lock): una riga per ogni operazione in corso,
 * con l'obbligato, il delegato, l'elenco o l'utente su cui lavora. Le risorse non indicate sono
 * registrate come stringa vuota. Un errore viene rilanciato: il servizio di lock lo riporta come
 * lock non riuscito.
 */
public class DBLock extends DB {
	private LockEvent evento = null;

	public DBLock(LockEvent evento) {
		super();
		this.evento = evento;
	}

	public DBLock() {
		super();
	}

	public void registraLock() throws SQLException {
		setPreparedStatement("INSERT INTO lock (tipooperazione, postazione, idutente, nomeutente, obbligato_bloccato, "
				+ "delegato_bloccato, elenco_bloccato, utente_bloccato) VALUES (?,?,?,?,?,?,?,?)", 1);
		prepStmt.setInt(1, evento.getTipoOperazione());
		prepStmt.setString(2, nonNullo(evento.getPostazione()));
		prepStmt.setString(3, nonNullo(evento.getIdUtente()));
		prepStmt.setString(4, nonNullo(evento.getNomeUtente()));
		prepStmt.setString(5, nonNullo(evento.getObbligatoBloccare()));
		prepStmt.setString(6, nonNullo(evento.getDelegatoDaBloccare()));
		prepStmt.setString(7, nonNullo(evento.getElencoDaBloccare()));
		prepStmt.setString(8, nonNullo(evento.getUtenteDaBloccare()));
		esegui();
	}

	/**
	 * Toglie il lock dell'operazione dell'evento registrato dal suo utente.
	 */
	public void rimuoviLock() throws SQLException {
		setPreparedStatement("DELETE FROM lock WHERE tipooperazione = ? AND idutente = ?", 1);
		prepStmt.setInt(1, evento.getTipoOperazione());
		prepStmt.setString(2, nonNullo(evento.getIdUtente()));
		esegui();
	}

	public void rimuoviTuttiLock() throws SQLException {
		setPreparedStatement("DELETE FROM lock", 1);
		esegui();
	}

	public void rimuoviTuttiLockUtente(String utente) throws SQLException {
		setPreparedStatement("DELETE FROM lock WHERE idutente = ?", 1);
		prepStmt.setString(1, nonNullo(utente));
		esegui();
	}

	/**
	 * @return i lock in corso (RecordLock)
	 */
	public Vector getElencoLockInCorso() {
		Vector elenco = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select tipooperazione, postazione, idutente, obbligato_bloccato, delegato_bloccato, "
					+ "elenco_bloccato, utente_bloccato from lock", 1);
			rs = execute();
			while ((rs != null) && rs.next()) {
				RecordLock record = new RecordLock();
				record.setTipoOperazione(rs.getInt("tipooperazione"));
				record.setPostazione(nonNullo(rs.getString("postazione")));
				record.setIdUtente(nonNullo(rs.getString("idutente")));
				record.setObbligatoBloccato(nonNullo(rs.getString("obbligato_bloccato")));
				record.setDelegatoBloccato(nonNullo(rs.getString("delegato_bloccato")));
				record.setElencoBloccato(nonNullo(rs.getString("elenco_bloccato")));
				record.setUtenteBloccato(nonNullo(rs.getString("utente_bloccato")));
				elenco.add(record);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return elenco;
	}

	private void esegui() throws SQLException {
		executeUpdate();
		commitWork();
		if (isError())
			throw new SQLException("DBLock: aggiornamento della tabella lock non riuscito");
	}

	private String nonNullo(String valore) {
		return (valore == null) ? "" : valore;
	}
}
