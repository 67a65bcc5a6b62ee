package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Registra una formula di valore statistico (tabella valorestatistico: codice, nome e formula).
 */
public class DBValStat extends DB {
	private ValStat valStat = null;

	public DBValStat(ValStat valStat) {
		super();
		this.valStat = valStat;
	}

	/**
	 * Solo per deleteAll.
	 */
	public DBValStat() {
		super();
	}

	/**
	 * Inserisce la formula; l'id lo assegna il database e viene riportato sull'oggetto.
	 */
	public boolean insert() {
		ResultSet rs = null;
		try {
			setPreparedStatement("INSERT INTO valorestatistico VALUES (null,?,?,?); CALL IDENTITY();", 1);
			prepStmt.setString(1, valStat.getCodice());
			prepStmt.setString(2, valStat.getDenominazione());
			prepStmt.setString(3, valStat.getValore());
			rs = execute();
			if ((rs != null) && rs.next())
				valStat.setId(rs.getInt(1));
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
			setPreparedStatement("DELETE FROM valorestatistico WHERE id = ?", 1);
			prepStmt.setInt(1, valStat.getId());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * Riscrive la formula con l'id indicato; codice e formula in maiuscolo.
	 */
	public boolean modifica(int id, String codice, String denominazione, String valore) {
		int righe = 0;
		try {
			setPreparedStatement("UPDATE valorestatistico SET codiceformula = ?, nomeformula = ?, formula = ? WHERE id = ?", 1);
			prepStmt.setString(1, codice.toUpperCase());
			prepStmt.setString(2, denominazione);
			prepStmt.setString(3, valore.toUpperCase());
			prepStmt.setInt(4, id);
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
		setPreparedStatement("DELETE FROM valorestatistico", 1);
		execute();
	}
}
