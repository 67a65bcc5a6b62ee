package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Legge le formule dei valori statistici registrate.
 */
public class ValStatLoader extends DB {

	public ValStatLoader() {
		super();
	}

	/**
	 * @return le formule (ValStat) in ordine di codice; vuoto se non ce ne sono o in caso di errore
	 */
	public Vector getListaValStat() {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select id, codiceformula, nomeformula, formula from valorestatistico order by codiceformula", 1);
			rs = execute();
			while ((rs != null) && rs.next()) {
				ValStat valStat = new ValStat();
				valStat.setId(rs.getInt("id"));
				valStat.setCodice(rs.getString("codiceformula"));
				valStat.setDenominazione(rs.getString("nomeformula"));
				valStat.setValore(rs.getString("formula"));
				lista.add(valStat);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}
}
