package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Registra un tasso di cambio (tabella cambio).
 */
public class DBCambio extends DB {
	private Cambio cambio = null;

	public DBCambio(Cambio cambio) {
		super();
		this.cambio = cambio;
	}

	/**
	 * Solo per deleteAll.
	 */
	public DBCambio() {
		super();
	}

	/**
	 * Inserisce il tasso; l'id lo assegna il database e viene riportato sull'oggetto.
	 */
	public boolean insert() {
		ResultSet rs = null;
		try {
			setPreparedStatement("INSERT INTO cambio VALUES (null,?,?,?); CALL IDENTITY();", 1);
			prepStmt.setString(1, cambio.getCodice());
			prepStmt.setString(2, cambio.getDenominazione());
			prepStmt.setBigDecimal(3, cambio.getValore());
			rs = execute();
			if ((rs != null) && rs.next())
				cambio.setId(rs.getInt(1));
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		} finally {
			rs = null;
		}
		return !isError();
	}

	public boolean remove() {
		int righe = 0;
		try {
			setPreparedStatement("DELETE FROM cambio WHERE id = ?", 1);
			prepStmt.setInt(1, cambio.getId());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * Riscrive codice, denominazione e valore del tasso con l'id dell'oggetto.
	 */
	public boolean modifica() {
		int righe = 0;
		try {
			setPreparedStatement("UPDATE cambio SET codicecambio = ?, denominazione = ?, valore = ? WHERE id = ?", 1);
			prepStmt.setString(1, cambio.getCodice());
			prepStmt.setString(2, cambio.getDenominazione());
			prepStmt.setBigDecimal(3, cambio.getValore());
			prepStmt.setInt(4, cambio.getId());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * Svuota la tabella senza confermare: chiamato dal restore totale dentro la sua transazione.
	 */
	public void deleteAll() throws SQLException {
		setPreparedStatement("DELETE FROM cambio", 1);
		execute();
	}
}
