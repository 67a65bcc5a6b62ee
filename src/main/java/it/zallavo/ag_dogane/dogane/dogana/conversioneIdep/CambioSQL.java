package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * <strong>Title: </strong> CambioSQL.java <br>
 * <strong>Description: </strong> classe che effettua operazioni di inserimento su una
 'tabella' del database HSQLDB. La tabella sarà riempita di tutti gli elementi presenti 
   all'interno della tabella ExchangeRates di idep. <br>
 */

public class CambioSQL {
	//Nome della sorgente dati di IDEP
	private String ndb = "";

	//Username di Idep
	private String udb = "";

	//Password di Idep
	private String pdb = "";

	//Classe gestione connessione database Access
	private Connessione myConn = null;

	//Connessione a database Access
	private Connection conn = null;

	//Classe gestione connessione database HSQLDB
	private ConnessioneJdbc myConnJdbc = null;

	//Connessione a database HSQLDB
	private Connection connJdbc = null;

	/**
	 * Costruttore con passaggio di parametri per la conversione dei CAMBI
	 *  
	 * @param nomeDB DSN di Idep
	 * @param username Username di Idep
	 * @param password Password di Idep
	 */
	public CambioSQL(String nomeDB, String username, String password)
	{
		ndb = nomeDB;
		udb = username;
		pdb = password;
	} // FINE COSTRUTTORE

	/**
	 * Inserisce le informazioni del cambio in una tabella del db HSQLDB         
	 * 
	 * @return Ritorna true se non ha riscontrato alcun errore, altrimenti false 
	 */
	public boolean inserisci()
	{
		//Variabili di scorrimento per il database Idep
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		//Dati dell'elemento select di IDEP
		String codiceCambio = "";
		String denominazione = "";
		String valore = "";
		try {
			//Connessione DB di IDEP 
			myConn = new Connessione(ndb, udb, pdb);
			conn = myConn.getConnessione();
			stmt = conn.createStatement();

			// Leggi tutti i cambi presenti nel cambio ufficiale diverso dal 999
			rs =
				stmt.executeQuery(
					"SELECT CurrencyCode,UserDescription,EuroRate FROM ExchangeRates "
						+ "WHERE  CurrencyCode <>'999'  AND isValid=-1");

			while (rs.next()) {
				// leggi i restanti dati
				codiceCambio = rs.getString("CurrencyCode");
				denominazione = rs.getString("UserDescription");
				// EuroRate is read and stored as trimmed text, not as a number.
				valore = rs.getString("EuroRate");
				// A new HSQLDB connection is opened and closed for every rate, and each insert is
				// committed on its own because ConnessioneJdbc enables autocommit.
				myConnJdbc = new ConnessioneJdbc();
				connJdbc = myConnJdbc.getConn();
				// There is no existence check here, unlike the anagrafica conversions, so every
				// run inserts all rates read.
				pstmt =
					connJdbc.prepareStatement(
						"INSERT INTO cambio (codicecambio,denominazione,valore) "
							+ "VALUES (?,?,?)");
				pstmt.setString(1, codiceCambio.trim());
				pstmt.setString(2, denominazione == null ? null : denominazione.trim());
				pstmt.setString(3, valore == null ? null : valore.trim());
				pstmt.execute();
				connJdbc.close();
			} // end while

			//Chiudi connessione e rilascia memoria
			stmt.close();
			conn.close();

		} // end try
		catch (SQLException errore) {
			// Rates inserted before the error remain in the cambio table when false is returned.
			System.out.println("Errore SQL inserisciCambio()=" + errore.getMessage());
			return false;
		}
		finally {
			try { if (pstmt != null) pstmt.close(); } catch (SQLException e) {}
			try { if (connJdbc != null) connJdbc.close(); } catch (SQLException e) {}
			try { if (rs != null) rs.close(); } catch (SQLException e) {}
			try { if (stmt != null) stmt.close(); } catch (SQLException e) {}
			try { if (conn != null) conn.close(); } catch (SQLException e) {}
		}
		return true;
	} // FINE METODO inserisciCambio
} // FINE classe CambioSQL
