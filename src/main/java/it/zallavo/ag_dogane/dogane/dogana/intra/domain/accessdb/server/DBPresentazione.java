package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ResultInsertFrontespizio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Una presentazione (elenco) nella tabella presentazione.
 */
public class DBPresentazione extends DB {
	private Presentazione presentazione = null;

	public DBPresentazione(Presentazione presentazione) {
		super();
		this.presentazione = presentazione;
	}

	/**
	 * Solo per getStatoPresentazione.
	 */
	public DBPresentazione() {
		super();
	}

	/**
	 * Registra il frontespizio della nuova presentazione (e il numero di riferimento usato dal
	 * presentatore); il risultato porta l'id assegnato.
	 */
	public ResultInsertFrontespizio insert() {
		return new DBFrontespizio(presentazione.getFrontespizio()).insert();
	}

	/**
	 * Stato dell'elenco con questo numero di riferimento del presentatore: del delegato se
	 * pIvaDelegato e' indicata, altrimenti dell'obbligato senza delegato.
	 * @return 0 corretto, 1 errato, 2 approvato, 3 inviato; -1 se l'elenco non c'e'
	 */
	public int getStatoPresentazione(String pIvaObbligato, String pIvaDelegato, int numRif) {
		int stato = -1;
		ResultSet rs = null;
		try {
			if ((pIvaDelegato != null) && !pIvaDelegato.trim().equals("")) {
				setPreparedStatement("select stato from presentazione where delegato = ? and numrif = ?", 1);
				prepStmt.setString(1, pIvaDelegato.trim());
			} else {
				setPreparedStatement("select stato from presentazione where obbligato = ? "
						+ "and (delegato is null or delegato = '') and numrif = ?", 1);
				prepStmt.setString(1, (pIvaObbligato == null) ? "" : pIvaObbligato.trim());
			}
			prepStmt.setInt(2, numRif);
			rs = execute();
			if ((rs != null) && rs.next())
				stato = rs.getInt("stato");
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return stato;
	}
}
