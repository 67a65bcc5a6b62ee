package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * I progressivi invio (due cifre, "01".."99") gia' usati per ogni Codice Utente Abilitato nella
 * sessione di lavoro (tabella progressivo); la tabella si svuota a ogni avvio del client.
 */
public class BrokerProgressivo extends DB {

	public BrokerProgressivo() {
		super();
	}

	public void clear() {
		try {
			setPreparedStatement("DELETE FROM progressivo", 1);
			executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
	}

	/**
	 * Propone il progressivo successivo al piu' alto gia' usato per il codice ("01" se nessuno);
	 * oltre "99" il primo libero, "" se sono tutti usati.
	 */
	public String generaNextProgressivo(String codiceUA) {
		Vector usati = new Vector();
		int massimo = 0;
		ResultSet rs = null;
		try {
			setPreparedStatement("select progressivo from progressivo where codiceua = ?", 1);
			prepStmt.setString(1, codiceUA);
			rs = execute();
			while ((rs != null) && rs.next()) {
				try {
					int usato = Integer.parseInt(rs.getString("progressivo").trim());
					usati.add(new Integer(usato));
					if (usato > massimo)
						massimo = usato;
				} catch (RuntimeException e) {
					// un progressivo non numerico non conta
				}
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		int prossimo = massimo + 1;
		if (prossimo > 99) {
			prossimo = 1;
			while ((prossimo <= 99) && usati.contains(new Integer(prossimo)))
				prossimo++;
			if (prossimo > 99)
				return "";
		}
		return (prossimo < 10) ? "0" + prossimo : String.valueOf(prossimo);
	}

	/**
	 * @return true se il progressivo e' gia' stato usato per il codice
	 */
	public boolean isPresent(String codiceUA, String progressivo) {
		boolean presente = false;
		ResultSet rs = null;
		try {
			setPreparedStatement("select count(*) from progressivo where codiceua = ? and progressivo = ?", 1);
			prepStmt.setString(1, codiceUA);
			prepStmt.setString(2, progressivo);
			rs = execute();
			if ((rs != null) && rs.next())
				presente = rs.getInt(1) > 0;
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return presente;
	}

	public boolean insert(String codiceUA, String progressivo) {
		try {
			setPreparedStatement("INSERT INTO progressivo (codiceua, progressivo) VALUES (?,?)", 1);
			prepStmt.setString(1, codiceUA);
			prepStmt.setString(2, progressivo);
			executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return !isError();
	}
}
