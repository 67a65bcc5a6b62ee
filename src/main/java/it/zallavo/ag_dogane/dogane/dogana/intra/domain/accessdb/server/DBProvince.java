package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Provincia;
import it.zallavo.agenziadogane.intraweb.beans.ProvinciaBean;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Tabella provincia (tabelle di servizio): codice, denominazione e date di inizio e fine
 * vigenza ('yyyyMMdd'). Una provincia puo' comparire piu' volte con periodi diversi.
 */
public class DBProvince extends DB {

	public DBProvince() {
		super();
	}

	/**
	 * @return le province (Provincia) in ordine di denominazione; una data mancante e' "" (non
	 * limita la vigenza)
	 */
	public Vector getProvince() {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select codice, denominazione, datainizio, datafine from provincia order by denominazione, codice", 2);
			rs = execute();
			while ((rs != null) && rs.next())
				lista.add(leggiProvincia(rs));
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * @return true se la provincia con questo codice era in vigore nell'anno (anno 0: in qualsiasi
	 * anno)
	 */
	public boolean isValidProvincia(String codice, int anno) {
		boolean valida = false;
		ResultSet rs = null;
		if (codice == null)
			return false;
		try {
			setPreparedStatement("select codice, denominazione, datainizio, datafine from provincia where upper(codice) = ?", 2);
			prepStmt.setString(1, codice.trim().toUpperCase());
			rs = execute();
			while ((rs != null) && rs.next()) {
				Provincia provincia = leggiProvincia(rs);
				if ((anno == 0) || ((anno >= provincia.getAnnoInizio()) && (anno <= provincia.getAnnoFine())))
					valida = true;
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return valida;
	}

	/**
	 * Sostituisce l'intera tabella con le province della lista (ProvinciaBean), in una
	 * transazione.
	 */
	public boolean updateProvince(ArrayList lista) throws IOException {
		try {
			setMultiTransaction(2);
			setPreparedStatement("DELETE FROM provincia", 2);
			execute();
			for (int i = 0; i < lista.size(); i++) {
				ProvinciaBean bean = (ProvinciaBean) lista.get(i);
				setPreparedStatement("INSERT INTO provincia (codice, denominazione, datainizio, datafine) VALUES (?,?,?,?)", 2);
				prepStmt.setString(1, bean.getCodice());
				prepStmt.setString(2, bean.getDenominazione());
				prepStmt.setString(3, bean.getDataInizio());
				prepStmt.setString(4, bean.getDataFine());
				execute();
			}
			multiCommit();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return !isError();
	}

	private Provincia leggiProvincia(ResultSet rs) throws SQLException {
		String inizio = rs.getString("datainizio");
		String fine = rs.getString("datafine");
		return new Provincia(rs.getString("codice"), rs.getString("denominazione"),
				(inizio == null) ? "" : inizio, (fine == null) ? "" : fine);
	}
}
