package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Legge i tassi di cambio registrati.
 */
public class CambioLoader extends DB {

	public CambioLoader() {
		super();
	}

	/**
	 * @return i tassi (Cambio) in ordine di codice; vuoto se non ce ne sono o in caso di errore
	 */
	public Vector getListaCambio() {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select id, codicecambio, denominazione, valore from cambio order by codicecambio", 1);
			rs = execute();
			while ((rs != null) && rs.next()) {
				Cambio cambio = new Cambio();
				cambio.setId(rs.getInt("id"));
				cambio.setCodice(rs.getString("codicecambio"));
				cambio.setDenominazione(rs.getString("denominazione"));
				cambio.setValore(rs.getBigDecimal("valore"));
				lista.add(cambio);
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
