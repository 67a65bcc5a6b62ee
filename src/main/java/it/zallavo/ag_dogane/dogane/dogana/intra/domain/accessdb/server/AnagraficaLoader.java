package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Legge gli obbligati e i delegati registrati (tabelle obbligato, delegato e anagrafica) e i
 * numeri di riferimento gia' usati dai presentatori (tabella numrifutilizzato).
 * tipoConnessione e' l'indice della connessione di DBConnector (1 archivio in linea, 0 archivio
 * della versione 2 da cui si importa).
 */
public class AnagraficaLoader extends DB {

	public AnagraficaLoader() {
		super();
	}

	/**
	 * @return gli obbligati (AnagraficaObbligato) in ordine di denominazione, ciascuno con il suo
	 * delegato (se c'e') e le sue periodicita'
	 */
	public Vector getAnagrafiche(int tipoConnessione) {
		Hashtable delegati = getListaAnagraficaDelegati(tipoConnessione);
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select * from obbligato o, anagrafica a where o.piva = a.piva order by a.denominazione", tipoConnessione);
			rs = execute();
			while ((rs != null) && rs.next()) {
				AnagraficaObbligato obbligato = new AnagraficaObbligato();
				leggiAnagrafica(rs, obbligato);
				String pIvaDelegato = rs.getString("pivadelegato");
				if ((pIvaDelegato != null) && !pIvaDelegato.trim().equals("")) {
					AnagraficaDelegato delegato = (AnagraficaDelegato) delegati.get(pIvaDelegato);
					if (delegato == null) {
						delegato = new AnagraficaDelegato();
						delegato.setPIva(pIvaDelegato);
					}
					obbligato.setDelegato(delegato);
				}
				obbligato.setPeriodicitaAcquisti(leggiPeriodicita(rs.getString("periodicitaacq"), rs.getInt("periodicitaacqval")));
				obbligato.setPeriodicitaCessioni(leggiPeriodicita(rs.getString("periodicitaces"), rs.getInt("periodicitacesval")));
				obbligato.setCheckArrivi(leggiFlag(rs, "checkarrivi"));
				obbligato.setCheckSpedizioni(leggiFlag(rs, "checkspedizioni"));
				lista.add(obbligato);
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
	 * @return i delegati (AnagraficaDelegato) per partita iva
	 */
	public Hashtable getListaAnagraficaDelegati(int tipoConnessione) {
		Hashtable delegati = new Hashtable();
		ResultSet rs = null;
		try {
			setPreparedStatement("select a.* from delegato d, anagrafica a where d.piva = a.piva", tipoConnessione);
			rs = execute();
			while ((rs != null) && rs.next()) {
				AnagraficaDelegato delegato = new AnagraficaDelegato();
				leggiAnagrafica(rs, delegato);
				delegati.put(delegato.getPIva(), delegato);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return delegati;
	}

	/**
	 * @return true se il numero e' minore del piu' alto numero di riferimento gia' usato dal
	 * presentatore
	 */
	public boolean numRifMinore(String pIva, int numRif) {
		boolean minore = false;
		ResultSet rs = null;
		try {
			setPreparedStatement("select max(numrif) from numrifutilizzato where presentatore = ?", 1);
			prepStmt.setString(1, pIva);
			rs = execute();
			if ((rs != null) && rs.next() && (rs.getObject(1) != null))
				minore = numRif < rs.getInt(1);
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return minore;
	}

	/**
	 * @return true se il presentatore ha gia' usato questo numero di riferimento
	 */
	public boolean numRifUsato(String pIva, int numRif) {
		boolean usato = false;
		ResultSet rs = null;
		try {
			setPreparedStatement("select count(*) from numrifutilizzato where presentatore = ? and numrif = ?", 1);
			prepStmt.setString(1, pIva);
			prepStmt.setInt(2, numRif);
			rs = execute();
			if ((rs != null) && rs.next())
				usato = rs.getInt(1) > 0;
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return usato;
	}

	private void leggiAnagrafica(ResultSet rs, Anagrafica anagrafica) throws SQLException {
		anagrafica.setPIva(rs.getString("piva"));
		anagrafica.setDenominazione(rs.getString("denominazione"));
		anagrafica.setNumRiferimento(rs.getInt("numrif"));
		anagrafica.setIndirizzo(rs.getString("indirizzo"));
		anagrafica.setCAP(rs.getString("cap"));
		anagrafica.setCitta(rs.getString("citta"));
		anagrafica.setPersonaRiferimento(rs.getString("personariferimento"));
		anagrafica.setTelefono(rs.getString("telefono"));
		anagrafica.setFax(rs.getString("fax"));
		anagrafica.setCodiceUA(rs.getString("codiceua"));
		anagrafica.setSezDoganale(rs.getString("sezdoganale"));
		anagrafica.setProgSede(rs.getString("progressivosede"));
	}

	private Periodicita leggiPeriodicita(String tipo, int valore) {
		if (tipo == null)
			return null;
		return Periodicita.create(tipo, valore);
	}

	/**
	 * I flag di controllo arrivi e spedizioni mancano negli archivi precedenti la versione 4.0.1,
	 * dove valgono come attivi; NULL vale attivo allo stesso modo.
	 */
	private boolean leggiFlag(ResultSet rs, String colonna) {
		try {
			int valore = rs.getInt(colonna);
			return rs.wasNull() || (valore != 0);
		} catch (SQLException e) {
			return true;
		}
	}
}
