/*
 * Persists an obliged company's record across two tables: its own row in obbligato, written here,
 * and its general registry data, handed to a DBAnagrafica built on the same object. Each write
 * method opens a multi-transaction and passes its transaction to that DBAnagrafica so both
 * statements share it, then ends with multiCommit. A SQLException leads to rollbackWork and false;
 * otherwise the result is !isError(). reload reads the periodicities back and then refreshes the
 * registry data, while leggiDelegatoAssociato only looks up a delegate's VAT number.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DBAnagraficaObbligato extends DB {
	/**
	 * Both fields are set only by the one-argument constructor, so update, insert,
	 * insertConDelegato and reload need it; the no-argument form suits leggiDelegatoAssociato,
	 * which uses neither.
	 */
	private DBAnagrafica dbAnagrafica = null;
	private AnagraficaObbligato obbligato = null;

	public DBAnagraficaObbligato(AnagraficaObbligato anagrafica) {
		super();
		// The registry helper works on the very same AnagraficaObbligato instance, so both tables
		// are written from one set of values.
		dbAnagrafica = new DBAnagrafica(anagrafica, 1);
		obbligato = anagrafica;
	}

	public DBAnagraficaObbligato() {
		super();
	}

	public boolean update() {
		try {
			setMultiTransaction(1);
			dbAnagrafica.setTransaction(getTransaction());
			// Only the periodicity types are rewritten here; the value columns written by
			// insertObbligato are left untouched. The two flags are stored as 1 or 0.
			setPreparedStatement("UPDATE obbligato SET " + " PIVADELEGATO = ?, PERIODICITAACQ = ?,"
					+ " PERIODICITACES =?, CHECKARRIVI =?, CHECKSPEDIZIONI =?" + " WHERE PIVA = ?", 1);
			if (obbligato.getDelegato() != null) {
				prepStmt.setString(1, obbligato.getDelegato().getPIva());
			} else {
				prepStmt.setString(1, null);
			}
			if (obbligato.getPeriodicitaAcquisti() != null) {
				prepStmt.setString(2, obbligato.getPeriodicitaAcquisti().getTipo());
			} else {
				prepStmt.setString(2, null);
			}
			if (obbligato.getPeriodicitaCessioni() != null) {
				prepStmt.setString(3, obbligato.getPeriodicitaCessioni().getTipo());
			} else {
				prepStmt.setString(3, null);
			}
			prepStmt.setInt(4, obbligato.getCheckArrivi() ? 1 : 0);
			prepStmt.setInt(5, obbligato.getCheckSpedizioni() ? 1 : 0);
			prepStmt.setString(6, obbligato.getPIva());
			execute();
			// The registry update follows the obbligato update inside the same transaction, so a
			// failure in either reaches the single rollback below.
			dbAnagrafica.update();
			multiCommit();
		} catch (SQLException sqle) {
			rollbackWork(sqle);
			return false;
		}
		return !isError();
	}

	public boolean insert() {
		try {
			setMultiTransaction(1);
			dbAnagrafica.setTransaction(getTransaction());
			dbAnagrafica.insert();
			insertObbligato();
			multiCommit();
		} catch (SQLException sqle) {
			rollbackWork(sqle);
			return false;
		}
		return !isError();
	}

	public boolean insertConDelegato() {
		try {
			setMultiTransaction(1);
			// Unlike insert, the registry row is updated rather than inserted, so it must already
			// exist; only the obbligato row is new.
			dbAnagrafica.setTransaction(transazione);
			dbAnagrafica.update();
			insertObbligato();
			multiCommit();
		} catch (SQLException sqle) {
			rollbackWork(sqle);
			return false;
		}
		return !isError();
	}
	
	/**
	 * ricarica le principali informazioni (periodicità e anagrafica) impostate per l'azienda
	 * @return true se l'operazione è andata a buon fine, false in caso di errore
	 */
	public boolean reload() {
		ResultSet rs = null;
		try {
			setMultiTransaction(1);
			setPreparedStatement("select PERIODICITAACQ, PERIODICITACES from obbligato where piva=?", 1);
			prepStmt.setString(1, obbligato.getPIva());
			rs = execute();
			dbAnagrafica.setTransaction(transazione);
			// With no matching row nothing on the object changes and dbAnagrafica.reload is
			// skipped, yet the method still returns true unless an error was recorded.
			if ((rs != null) && (rs.next())) {
				obbligato.setPeriodicitaAcquisti(Periodicita.create(rs.getString("PERIODICITAACQ")));
				obbligato.setPeriodicitaCessioni(Periodicita.create(rs.getString("PERIODICITACES")));
				dbAnagrafica.reload();
			}
			multiCommit();
		} catch (SQLException sqle) {
			rollbackWork(sqle);
		} finally {
			rs = null;
		}
		return !isError();
	}

	private boolean insertObbligato() throws SQLException {
		// Values are positional, so obbligato's column order must be: VAT number, delegate VAT
		// number, purchase periodicity type and value, sales periodicity type and value, arrivals
		// flag, shipments flag. A null periodicity writes null for both its type and value.
		setPreparedStatement("INSERT INTO obbligato VALUES (?,?,?,?,?,?,?,?)", 1);
		prepStmt.setString(1, obbligato.getPIva());
		if (obbligato.getDelegato() != null) {
			prepStmt.setString(2, obbligato.getDelegato().getPIva());
		} else {
			prepStmt.setString(2, null);
		}
		if (obbligato.getPeriodicitaAcquisti() != null) {
			prepStmt.setString(3, obbligato.getPeriodicitaAcquisti().getTipo());
			prepStmt.setInt(4, obbligato.getPeriodicitaAcquisti().getValore());
		} else {
			prepStmt.setString(3, null);
			prepStmt.setString(4, null);
		}
		if (obbligato.getPeriodicitaCessioni() != null) {
			prepStmt.setString(5, obbligato.getPeriodicitaCessioni().getTipo());
			prepStmt.setInt(6, obbligato.getPeriodicitaCessioni().getValore());
		} else {
			prepStmt.setString(5, null);
			prepStmt.setString(6, null);
		}
		prepStmt.setInt(7, obbligato.getCheckArrivi() ? 1 : 0);
		prepStmt.setInt(8, obbligato.getCheckSpedizioni() ? 1 : 0);
		execute();
		commitWork();
		return !isError();
	}

	/**
	 * Controlla se per l'obbligato selezionato è stato associato un delegato.
	 * Ritorna la pIva del delegato associato o un null in caso di mancata associazione.
	 */
	public String leggiDelegatoAssociato(String piva) {
		ResultSet rsDelegato = null;
		String ris = null;
		try {
			// controlla la presenza di un eventuale delegato associato
			setPreparedStatement("select PIVADELEGATO from OBBLIGATO where PIVA = ?", 1);
			prepStmt.setString(1, piva);
			rsDelegato = execute();

			// If several rows match, the last one read wins; ris stays null when none matches or
			// the query fails.
			while (rsDelegato != null && rsDelegato.next())
				ris = rsDelegato.getString(1);
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rsDelegato = null;
		}
		return ris;
	}

}
