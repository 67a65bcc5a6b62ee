package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Registra un codice magazzino (tabella merce) dell'obbligato di riferimento.
 */
public class DBAnagraficaMerce extends DB {
	private AnagraficaMerce merce = null;

	public DBAnagraficaMerce(AnagraficaMerce merce) {
		super();
		this.merce = merce;
	}

	/**
	 * Inserisce la merce; l'id lo assegna il database e viene riportato sull'oggetto.
	 */
	public boolean insert() {
		ResultSet rs = null;
		try {
			setPreparedStatement("INSERT INTO merce VALUES (null,?,?,?,?,?); CALL IDENTITY();", 1);
			prepStmt.setString(1, merce.getCodice());
			prepStmt.setString(2, merce.getDescrizione());
			prepStmt.setString(3, merce.getNomenclComb());
			prepStmt.setString(4, merce.getObbligatoRiferimento().getPIva());
			prepStmt.setBoolean(5, merce.getCorretto());
			rs = execute();
			if ((rs != null) && rs.next())
				merce.setId(rs.getInt(1));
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
			setPreparedStatement("DELETE FROM merce WHERE id = ?", 1);
			prepStmt.setInt(1, merce.getId());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * Riscrive codice, descrizione e nomenclatura della merce con l'id di modificata; codice e
	 * nomenclatura in maiuscolo, e la merce diventa corretta.
	 */
	public boolean modifica(AnagraficaMerce modificata, String codice, String descrizione, String nomenclComb) {
		int righe = 0;
		try {
			setPreparedStatement("UPDATE merce SET codice = ?, descrizione = ?, nomenclaturacomb = ?, corretto = ? WHERE id = ?", 1);
			prepStmt.setString(1, codice.toUpperCase());
			prepStmt.setString(2, descrizione);
			prepStmt.setString(3, nomenclComb.toUpperCase());
			prepStmt.setBoolean(4, true);
			prepStmt.setInt(5, modificata.getId());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}
}
