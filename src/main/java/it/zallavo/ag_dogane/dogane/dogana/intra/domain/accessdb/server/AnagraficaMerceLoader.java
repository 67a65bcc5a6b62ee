/*
 * Loads an obbligato's warehouse goods codes from the merce table into AnagraficaMerce objects. It
 * uses the prepared statement, execute and endSelect cycle inherited from DB.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Legge i codici magazzino (tabella merce) di un obbligato.
 */
public class AnagraficaMerceLoader extends DB {

	public AnagraficaMerceLoader() {
		super();
	}

	/**
	 * @return le merci (AnagraficaMerce) dell'obbligato in ordine di codice, con l'obbligato come
	 * riferimento; vuoto se l'obbligato e' null
	 */
	public Vector getListaAnagraficaMerci(AnagraficaObbligato obbligato) {
		Vector lista = new Vector();
		if (obbligato == null)
			return lista;
		ResultSet rs = null;
		try {
			// The connection index is fixed at 1 here rather than passed in by the caller.
			setPreparedStatement("select id, codice, descrizione, nomenclaturacomb, corretto from merce where obbligato = ? order by codice", 1);
			prepStmt.setString(1, obbligato.getPIva());
			rs = execute();
			while ((rs != null) && rs.next()) {
				AnagraficaMerce merce = new AnagraficaMerce();
				merce.setId(rs.getInt("id"));
				merce.setCodice(rs.getString("codice"));
				merce.setDescrizione(rs.getString("descrizione"));
				merce.setNomenclComb(rs.getString("nomenclaturacomb"));
				// Under JDBC, getBoolean returns false for a NULL corretto column.
				merce.setCorretto(rs.getBoolean("corretto"));
				merce.setObbligatoRiferimento(obbligato);
				lista.add(merce);
			}
			endSelect();
		} catch (SQLException e) {
			// On SQLException, endSelect(e) replaces the normal endSelect, and the merci read
			// before the error are still returned.
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}
}
