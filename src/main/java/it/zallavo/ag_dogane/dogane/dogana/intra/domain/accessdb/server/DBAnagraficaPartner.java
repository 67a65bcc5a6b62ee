/*
 * Inserts, deletes and rewrites the partner-table row of the held partner, found by the partner's
 * VAT number together with that of its reference obligor. Each method prepares its statement on
 * connection 1, runs it and commits, or rolls back on SQLException, then reports success only if a
 * row changed and no error was recorded.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;

import java.sql.SQLException;

/**
 * Registra un partner (tabella partner) dell'obbligato di riferimento; la riga e' identificata
 * dalla partita iva del partner e da quella dell'obbligato.
 */
public class DBAnagraficaPartner extends DB {
	private AnagraficaPartner partner = null;

	public DBAnagraficaPartner(AnagraficaPartner partner) {
		super();
		this.partner = partner;
	}

	public boolean insert() {
		int righe = 0;
		try {
			setPreparedStatement("INSERT INTO partner VALUES (?,?,?,?)", 1);
			prepStmt.setString(1, partner.getPIva());
			prepStmt.setString(2, partner.getDenominazione());
			prepStmt.setBoolean(3, partner.getCorretto());
			prepStmt.setString(4, partner.getObbligatoRiferimento().getPIva());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		// Insert succeeds only when exactly one row is written, while remove and modifica accept
		// any positive count.
		return (righe == 1) && !isError();
	}

	public boolean remove() {
		int righe = 0;
		try {
			setPreparedStatement("DELETE FROM partner WHERE piva = ? AND obbligato = ?", 1);
			prepStmt.setString(1, partner.getPIva());
			prepStmt.setString(2, partner.getObbligatoRiferimento().getPIva());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe > 0) && !isError();
	}

	/**
	 * Cambia partita iva e denominazione del partner; il partner diventa corretto.
	 */
	public boolean modifica(String pIvaNuova, String denominazione) {
		int righe = 0;
		try {
			setPreparedStatement("UPDATE partner SET piva = ?, denominazione = ?, corretto = ? WHERE piva = ? AND obbligato = ?", 1);
			prepStmt.setString(1, pIvaNuova);
			prepStmt.setString(2, denominazione);
			prepStmt.setBoolean(3, true);
			// The row is matched by the VAT number still held in the partner object; this method
			// does not store pIvaNuova there.
			prepStmt.setString(4, partner.getPIva());
			prepStmt.setString(5, partner.getObbligatoRiferimento().getPIva());
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe > 0) && !isError();
	}
}
