package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * <strong>Title: </strong> DelegatoSQL<br>
 * <strong>Description: </strong> classe che effettua operazioni di selezione sulla tabella Declarants
   di idep. La select serve a settare il vettore dei delegati. I delegati sono rappresentati
   da tutti i declarant i quali presentano il campo TPDdetails=-1. <br>
 */
public class DelegatoSQL {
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

	//Statement di JDBC
	private Statement stmt = null;

	//Result set di JDBC per Access
	private ResultSet rs = null;

	//Vettore che conterrà i delegati
	private Vector delegato = null;

	/**
	 * Costruttore
	 * 
	 * @param nomeDB DSN di Idep
	 * @param username Username di Idep
	 * @param password Password di Idep
	 */
	public DelegatoSQL(String nomeDB, String username, String password) {
		ndb = nomeDB;
		udb = username;
		pdb = password;
	} // FINE COSTRUTTORE

	/**
	 * Inizializza un vettore i cui elementi sono i delegati (presenti
							all'interno del p-file) in IDEP
	 * 
	 * @return Vettore dei delegati
	 */
	public Vector getVettoreDelegato() {
		// A new vector on each call; on SQLException the delegates read so far are returned.
		delegato = new Vector(0);
		try {
			myConn = new Connessione(ndb, udb, pdb);
			conn = myConn.getConnessione();
			stmt = conn.createStatement();
			String selectDelegato =
				"SELECT Declarant FROM Declarants "
					+ "WHERE  TPDdetails=-1 AND Declarant<> ''";
			rs = stmt.executeQuery(selectDelegato);
			while (rs.next()) {
				String vDelegato = rs.getString("Declarant").trim();
				delegato.addElement(vDelegato);
			}
			stmt.close();
			conn.close();
		} catch (SQLException errore) {
			System.out.println("Errore SQL getVettoreDelegato()=" + errore.getMessage());
		} finally {
			try {
				if (stmt != null) stmt.close();
			} catch (SQLException e) {
			}
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
			}
		}
		return delegato;
	}
} // FINE classe DelegatoSQL
