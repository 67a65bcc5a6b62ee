package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanCampoRicerca;
import it.zallavo.agenziadogane.intraweb.beans.ModalitaPagamentoBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Tabella modalitapagamento (tabelle di servizio): codice di una lettera, date di inizio e fine validita'
 * ('yyyyMMdd', '99999999' = ancora valida) e descrizione.
 * Un periodo e' dato da due date in qualsiasi ordine (chi chiama ne passa a volte prima la fine);
 * con una delle due null vale ogni periodo. Un codice vale nel periodo se la sua validita' lo
 * interseca.
 */
public class DBModalitaPagamento extends DB {

	public DBModalitaPagamento() {
		super();
	}

	/**
	 * @return le modalita' (BeanCampoRicerca: codice, descrizione, inizio, fine) valide nel
	 * periodo, in ordine di codice; null in caso di errore
	 */
	public Vector getListaModalitaPagamento(String data1, String data2) {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			if ((data1 == null) || (data2 == null)) {
				setPreparedStatement("select codice, descrizione, datainizio, datafine from modalitapagamento order by codice", 2);
			} else {
				setPreparedStatement("select codice, descrizione, datainizio, datafine from modalitapagamento "
						+ "where (datainizio is null or datainizio <= ?) and (datafine is null or datafine >= ?) order by codice", 2);
				prepStmt.setString(1, fine(data1, data2));
				prepStmt.setString(2, inizio(data1, data2));
			}
			rs = execute();
			while ((rs != null) && rs.next())
				lista.add(new BeanCampoRicerca(rs.getString("codice"), rs.getString("descrizione"),
						rs.getString("datainizio"), rs.getString("datafine")));
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
			lista = null;
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * @return true se il codice (maiuscole e minuscole uguali) e' valido nel periodo
	 */
	public boolean isModalitaPagamentoValida(String codice, String data1, String data2) {
		boolean valida = false;
		ResultSet rs = null;
		if (codice == null)
			return false;
		try {
			if ((data1 == null) || (data2 == null)) {
				setPreparedStatement("select count(*) from modalitapagamento where upper(codice) = ?", 2);
				prepStmt.setString(1, codice.trim().toUpperCase());
			} else {
				setPreparedStatement("select count(*) from modalitapagamento where upper(codice) = ? "
						+ "and (datainizio is null or datainizio <= ?) and (datafine is null or datafine >= ?)", 2);
				prepStmt.setString(1, codice.trim().toUpperCase());
				prepStmt.setString(2, fine(data1, data2));
				prepStmt.setString(3, inizio(data1, data2));
			}
			rs = execute();
			if ((rs != null) && rs.next())
				valida = rs.getInt(1) > 0;
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return valida;
	}

	/**
	 * Sostituisce l'intera tabella con le modalita' della lista (ModalitaPagamentoBean), in una transazione.
	 */
	public boolean updateModalitaPagamento(ArrayList lista) {
		try {
			setMultiTransaction(2);
			setPreparedStatement("DELETE FROM modalitapagamento", 2);
			execute();
			for (int i = 0; i < lista.size(); i++) {
				ModalitaPagamentoBean bean = (ModalitaPagamentoBean) lista.get(i);
				setPreparedStatement("INSERT INTO modalitapagamento (codice, datainizio, datafine, descrizione) VALUES (?,?,?,?)", 2);
				prepStmt.setString(1, bean.getCodice());
				prepStmt.setString(2, bean.getDataInizio());
				prepStmt.setString(3, bean.getDataFine());
				prepStmt.setString(4, bean.getDescrizione());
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
