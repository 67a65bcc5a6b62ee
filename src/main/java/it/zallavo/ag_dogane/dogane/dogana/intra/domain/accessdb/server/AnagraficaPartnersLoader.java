package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * Legge i partner (tabella partner) di un obbligato.
 */
public class AnagraficaPartnersLoader extends DB {

	public AnagraficaPartnersLoader() {
		super();
	}

	/**
	 * @return i partner (AnagraficaPartner) dell'obbligato in ordine di partita iva, con
	 * l'obbligato come riferimento; vuoto se l'obbligato e' null
	 */
	public Vector getListaAnagraficaPartners(AnagraficaObbligato obbligato) {
		Vector lista = new Vector();
		if (obbligato == null)
			return lista;
		ResultSet rs = null;
		try {
			setPreparedStatement("select piva, denominazione, corretto from partner where obbligato = ? order by piva", 1);
			prepStmt.setString(1, obbligato.getPIva());
			rs = execute();
			while ((rs != null) && rs.next()) {
				AnagraficaPartner partner = new AnagraficaPartner();
				partner.setPIva(rs.getString("piva"));
				partner.setDenominazione(rs.getString("denominazione"));
				partner.setCorretto(rs.getBoolean("corretto"));
				partner.setObbligatoRiferimento(obbligato);
				lista.add(partner);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * @return false se l'obbligato ha partner con la partita iva non valida (non corretti); true
	 * se sono tutti corretti o se l'obbligato e' null
	 */
	public boolean verificaListaAnagraficaPartners(AnagraficaObbligato obbligato) {
		Vector lista = getListaAnagraficaPartners(obbligato);
		for (int i = 0; i < lista.size(); i++) {
			if (!((AnagraficaPartner) lista.get(i)).getCorretto())
				return false;
		}
		return true;
	}
}
