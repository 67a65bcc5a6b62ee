package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * <strong>Title: </strong> ProprietaSQL<br>
 * <strong>Description: </strong> scrive le proprieta' di un dettaglio appena inserito da
 * DettaglioSQL: legge la riga LineNumber del ritorno numrif dalla tabella ReturnLines di IDEP e ne
 * copia i valori nelle colonne della riga iddettaglio della presentazione idp della tabella
 * dettaglio. Le proprieta' scritte per sezione (ReturnType "1" sezione 1, "4" sezione 2), flusso
 * (ReturnFlow "A" acquisti, "D" cessioni) e periodicita' (ReturnCategory "3" mensile, le altre
 * trimestrale o annuale) sono quelle che DettaglioAggregatoSQL scrive per i dettagli aggregati.
 * Tutto il lavoro si svolge nel costruttore. <br>
 */
public class ProprietaSQL {

	//Connessione a database HSQLDB
	private Connection connJdbc = null;

	private String idp = "";
	private String iddettaglio = "";

	/**
	 * Costruttore: legge la riga di IDEP e scrive le proprieta' del dettaglio. Un ReturnType
	 * diverso da "1" e "4" non scrive nulla.
	 *
	 * @param conn connessione al database Access di IDEP dell'obbligato
	 * @param connJdbc connessione al database HSQLDB
	 * @throws SQLException se la lettura o una scrittura non riesce
	 */
	public ProprietaSQL(
		Connection conn,
		Connection connJdbc,
		String idp,
		String iddettaglio,
		int numrif,
		String ReturnCategory,
		String ReturnType,
		String ReturnFlow,
		String LineNumber,
		String anno,
		String tipoperiodo,
		String valperiodo)
		throws SQLException {
		this.connJdbc = connJdbc;
		this.idp = idp;
		this.iddettaglio = iddettaglio;

		boolean sezione1 = ReturnType.trim().equals("1");
		boolean sezione2 = ReturnType.trim().equals("4");
		boolean acquisti = ReturnFlow.trim().equalsIgnoreCase("A");
		boolean mensile = ReturnCategory.trim().equals("3");

		PreparedStatement pstmt =
			conn.prepareStatement(
				"SELECT PartnerVat,TransactionCodeA,PsiGoodsCode,CN8Code,TransactionCodeB,TransportMode,"
					+ "PartnerCountry,OriginCountry,Region,InvoiceValue,InvoiceValueForeign,NetMass,"
					+ "SupplementaryUnits,StatisticalValue FROM ReturnLines WHERE ReturnNumber=? AND LineNumber=?");
		pstmt.setInt(1, numrif);
		pstmt.setString(2, LineNumber.trim());
		ResultSet rs = pstmt.executeQuery();
		if (rs.next() && (sezione1 || sezione2)) {
			DettaglioAggregatoBean riga = new DettaglioAggregatoBean();
			riga.setPartnerVat(rs.getString("PartnerVat"));
			riga.setTransactionCodeA(rs.getString("TransactionCodeA"));
			riga.setPsiGoodsCode(rs.getString("PsiGoodsCode"));
			riga.setCN8Code(rs.getString("CN8Code"));
			riga.setTransactionCodeB(rs.getString("TransactionCodeB"));
			riga.setTransportMode(rs.getString("TransportMode"));
			riga.setPartnerCountry(rs.getString("PartnerCountry"));
			riga.setOriginCountry(rs.getString("OriginCountry"));
			riga.setRegion(rs.getString("Region"));
			riga.setInvoiceValue(toStrNumber(rs.getString("InvoiceValue")));
			riga.setInvoiceValueForeign(toStrNumber(rs.getString("InvoiceValueForeign")));
			riga.setNettMass(toStrNumber(rs.getString("NetMass")));
			riga.setSupplementaryUnits(toStrNumber(rs.getString("SupplementaryUnits")));
			riga.setStatisticValue(toStrNumber(rs.getString("StatisticalValue")));

			if (sezione2) {
				inserisciProprieta("Anno presentazione", anno);
				inserisciProprieta("Tipo periodicita", tipoperiodo);
				inserisciProprieta("Valore periodicita", valperiodo);
			}
			inserisciProprieta("Iva partner", riga.getPartnerVat());
			inserisciProprieta("Ammontare dell'operazione in Euro", riga.getInvoiceValue());
			if (sezione2) {
				inserisciProprieta("Segno", riga.getInvoiceValue().startsWith("-") ? "-" : "+");
			}
			if (acquisti) {
				inserisciProprieta("Ammontare in valuta", riga.getInvoiceValueForeign());
			}
			// la sezione 2 trimestrale o annuale non porta la natura della transazione
			if (sezione1 || mensile) {
				inserisciProprieta("Natura transazione", riga.getTransactionCodeA());
			}
			if (mensile) {
				inserisciProprieta("Nomenclatura combinata", riga.getCN8Code());
				inserisciProprieta("Valore statistico", riga.getStatisticValue());
			}
			if (sezione1 && mensile) {
				inserisciProprieta("Codice magazzino", riga.getPsiGoodsCode());
				inserisciProprieta("Massa netta", riga.getNettMass());
				inserisciProprieta("Unita' supplementare", riga.getSupplementaryUnits());
				inserisciProprieta("Condizioni consegna", riga.getTransactionCodeB());
				inserisciProprieta("Modo trasporto", riga.getTransportMode());
				// negli acquisti il paese partner e' quello di provenienza e la regione quella di
				// destinazione, nelle cessioni il contrario
				if (acquisti) {
					inserisciProprieta("Paese provenienza", riga.getPartnerCountry());
					inserisciProprieta("Paese origine", riga.getOriginCountry());
					inserisciProprieta("Provincia destinazione", riga.getRegion());
				} else {
					inserisciProprieta("Paese destinazione", riga.getPartnerCountry());
					inserisciProprieta("Provincia provenienza", riga.getRegion());
				}
			}
		}
		rs.close();
		pstmt.close();
	} // FINE COSTRUTTORE

	// scrive una proprieta' nella sua colonna, con le stesse regole dei dettagli aggregati:
	// l'ammontare in euro prende ",00" e perde il segno, gli altri importi perdono il segno
	private void inserisciProprieta(String label, String valore) throws SQLException {
		if (label.equals("Ammontare dell'operazione in Euro")) {
			valore = (valore == null || valore.equals("")) ? "0,00" : valore + ",00";
		}
		if (label.equals("Ammontare dell'operazione in Euro")
			|| label.equals("Ammontare in valuta")
			|| label.equals("Massa netta")
			|| label.equals("Unita' supplementare")
			|| label.equals("Valore statistico")) {
			if (valore != null && valore.startsWith("-")) {
				valore = valore.substring(1);
			}
		}
		PreparedStatement pstmt =
			connJdbc.prepareStatement(
				"UPDATE dettaglio SET " + getNomeProprieta(label) + "=? WHERE presentazione=? AND id=?");
		pstmt.setString(1, valore);
		pstmt.setInt(2, Integer.parseInt(idp));
		pstmt.setInt(3, Integer.parseInt(iddettaglio));
		pstmt.executeUpdate();
		pstmt.close();
	}

	// restituisce la parte intera del valore, tenendo solo il segno meno e le cifre
	private String toStrNumber(String val) {
		if (val == null || val.trim().equals("")) {
			return "0";
		}
		String value = val.trim();
		if (value.lastIndexOf(".") != -1) {
			value = value.substring(0, value.lastIndexOf("."));
		}
		String ret = "";
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '-' || (c >= '0' && c <= '9')) {
				ret = ret + c;
			}
		}
		if (ret.equals("") || ret.equals("-")) {
			ret = "0";
		}
		return ret;
	}

	// restituisce il nome della colonna di dettaglio per l'etichetta della proprieta
	private String getNomeProprieta(String label) {
		String[][] colonne = {
			{ "Anno presentazione", "Annopres" },
			{ "Tipo periodicita", "Periodicita" },
			{ "Valore periodicita", "ValorePeriodicita" },
			{ "Iva partner", "Ivapartner" },
			{ "Segno", "Segno" },
			{ "Ammontare dell'operazione in Euro", "AmmEuro" },
			{ "Ammontare in valuta", "AmmValuta" },
			{ "Natura transazione", "NaturaTrans" },
			{ "Codice magazzino", "codiceMag" },
			{ "Nomenclatura combinata", "Nomenclatura" },
			{ "Massa netta", "Massa" },
			{ "Unita' supplementare", "UnitaSuppl" },
			{ "Valore statistico", "Valstat" },
			{ "Condizioni consegna", "Condconsegna" },
			{ "Modo trasporto", "ModoTrasporto" },
			{ "Paese origine", "PaeseOrig" },
			{ "Paese destinazione", "PaeseDest" },
			{ "Paese provenienza", "PaeseProv" },
			{ "Provincia provenienza", "ProvinciaProv" },
			{ "Provincia destinazione", "ProvinciaDest" }
		};
		for (int i = 0; i < colonne.length; i++) {
			if (colonne[i][0].equals(label)) {
				return colonne[i][1];
			}
		}
		throw new IllegalArgumentException("Proprieta' sconosciuta: " + label);
	}

} // END CLASS
