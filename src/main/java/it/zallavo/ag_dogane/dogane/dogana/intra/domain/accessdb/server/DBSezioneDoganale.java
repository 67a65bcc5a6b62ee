package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.SezioneDoganale;
import it.zallavo.agenziadogane.intraweb.beans.SezioneDoganaleBean;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Tabella sezionedoganale (tabelle di servizio): codice, denominazione e date di inizio e fine
 * validita' ('yyyyMMdd'; una data NULL non limita la validita').
 * Un periodo e' dato da due date in qualsiasi ordine; con una delle due null vale ogni periodo.
 * Una sezione vale nel periodo se la sua validita' lo interseca.
 */
public class DBSezioneDoganale extends DB {

	public DBSezioneDoganale() {
		super();
	}

	/**
	 * @return tutte le sezioni (SezioneDoganale) in ordine di codice
	 */
	public Vector getSezioni() {
		return getSezioniPerPeriodo(null, null);
	}

	/**
	 * @return le sezioni (SezioneDoganale) valide nel periodo, in ordine di codice
	 */
	public Vector getSezioniPerPeriodo(String data1, String data2) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			if ((data1 == null) || (data2 == null)) {
				setPreparedStatement("select codice, denominazione from sezionedoganale order by codice", 2);
			} else {
				setPreparedStatement("select codice, denominazione from sezionedoganale "
						+ "where (datainizio is null or datainizio <= ?) and (datafine is null or datafine >= ?) order by codice", 2);
				prepStmt.setString(1, fine(data1, data2));
				prepStmt.setString(2, inizio(data1, data2));
			}
			rs = execute();
			while ((rs != null) && rs.next())
				lista.add(new SezioneDoganale(rs.getString("codice"), rs.getString("denominazione")));
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	public boolean isPresent(String codice) {
		return isPresentInPeriod(codice, null, null);
	}

	public boolean isPresentInPeriod(String codice, String data1, String data2) {
		boolean presente = false;
		ResultSet rs = null;
		if (codice == null)
			return false;
		try {
			if ((data1 == null) || (data2 == null)) {
				setPreparedStatement("select count(*) from sezionedoganale where codice = ?", 2);
				prepStmt.setString(1, codice.trim());
			} else {
				setPreparedStatement("select count(*) from sezionedoganale where codice = ? "
						+ "and (datainizio is null or datainizio <= ?) and (datafine is null or datafine >= ?)", 2);
				prepStmt.setString(1, codice.trim());
				prepStmt.setString(2, fine(data1, data2));
				prepStmt.setString(3, inizio(data1, data2));
			}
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

	/**
	 * Sostituisce l'intera tabella con le sezioni della lista (SezioneDoganaleBean), in una
	 * transazione.
	 */
	public boolean updateSezioniDoganali(ArrayList lista) throws IOException {
		try {
			setMultiTransaction(2);
			setPreparedStatement("DELETE FROM sezionedoganale", 2);
			execute();
			for (int i = 0; i < lista.size(); i++) {
				SezioneDoganaleBean bean = (SezioneDoganaleBean) lista.get(i);
				setPreparedStatement("INSERT INTO sezionedoganale (codice, denominazione, datainizio, datafine) VALUES (?,?,?,?)", 2);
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

	private String inizio(String data1, String data2) {
		return (data1.compareTo(data2) <= 0) ? data1 : data2;
	}

	private String fine(String data1, String data2) {
		return (data1.compareTo(data2) <= 0) ? data2 : data1;
	}
}
