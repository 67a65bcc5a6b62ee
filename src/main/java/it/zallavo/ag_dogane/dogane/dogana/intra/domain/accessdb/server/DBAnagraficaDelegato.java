package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Registra un AnagraficaDelegato: la riga della tabella delegato (la sola partita iva) e, con
 * DBAnagrafica, la riga di anagrafica, nella stessa transazione.
 */
public class DBAnagraficaDelegato extends DB {
	private DBAnagrafica dbAnagrafica = null;
	private AnagraficaDelegato delegato = null;

	public DBAnagraficaDelegato(AnagraficaDelegato anagrafica) {
		super();
		dbAnagrafica = new DBAnagrafica(anagrafica, 1);
		delegato = anagrafica;
	}

	/**
	 * Solo per leggiElencoObbligatiAssociati.
	 */
	public DBAnagraficaDelegato() {
		super();
	}

	/**
	 * Nuovo delegato: riga di anagrafica e riga di delegato.
	 */
	public boolean insert() {
		try {
			setMultiTransaction(1);
			dbAnagrafica.setTransaction(getTransaction());
			dbAnagrafica.insert();
			insertDelegato();
			multiCommit();
		} catch (SQLException sqle) {
			rollbackWork(sqle);
			return false;
		}
		return !isError();
	}

	/**
	 * Nuovo delegato con la partita iva di un obbligato: la riga di anagrafica esiste gia' e
	 * viene aggiornata.
	 */
	public boolean insertConObbligato() {
		try {
			setMultiTransaction(1);
			dbAnagrafica.setTransaction(getTransaction());
			dbAnagrafica.update();
			insertDelegato();
			multiCommit();
		} catch (SQLException sqle) {
			rollbackWork(sqle);
			return false;
		}
		return !isError();
	}

	/**
	 * Il delegato ha solo dati di anagrafica: aggiorna quella riga.
	 */
	public boolean update() {
		try {
			setMultiTransaction(1);
			dbAnagrafica.setTransaction(getTransaction());
			dbAnagrafica.update();
			multiCommit();
		} catch (SQLException sqle) {
			rollbackWork(sqle);
			return false;
		}
		return !isError();
	}

	/**
	 * @return le partite iva (String) degli obbligati associati al delegato
	 */
	public Vector leggiElencoObbligatiAssociati(String pIvaDelegato) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select piva from obbligato where pivadelegato = ?", 1);
			prepStmt.setString(1, pIvaDelegato);
			rs = execute();
			while ((rs != null) && rs.next())
				lista.add(rs.getString("piva"));
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	private void insertDelegato() throws SQLException {
		setPreparedStatement("INSERT INTO delegato VALUES (?)", 1);
		prepStmt.setString(1, delegato.getPIva());
		execute();
		commitWork();
	}
}
