/*
 * Deletes one stored presentation, together with its dettaglio and dettaglioserv rows, using the
 * frontespizio DBID of the wrapped AbstractPresentazione.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.sql.SQLException;

public class DBAbstractPresentazione extends DB {

	AbstractPresentazione presentazione = null;
	
	public DBAbstractPresentazione(AbstractPresentazione pres) {
		presentazione = pres;
	}
	
	/**
	 * Sends all three deletes as one statement text, with the same id bound to all three
	 * placeholders, then commits. Returns false when the error code copied at commit or rollback
	 * is not -1.
	 */
	public boolean delete() {
		try {
			setPreparedStatement(
				"delete from dettaglio where presentazione = ?; delete from dettaglioserv where presentazione = ?; delete from presentazione where id = ?;", 
				1);
			prepStmt.setInt(1, presentazione.getFrontespizio().getDBID());
			prepStmt.setInt(2, presentazione.getFrontespizio().getDBID());
			prepStmt.setInt(3, presentazione.getFrontespizio().getDBID());
			execute();
			commitWork();
	
		} catch (SQLException e) {
			rollbackWork(e);
		}
		
		return !isError();
	}
	
	
}
