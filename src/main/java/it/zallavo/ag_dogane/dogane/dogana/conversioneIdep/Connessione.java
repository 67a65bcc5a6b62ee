package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <strong>Title: </strong> Connessione.java <br>
 * <strong>Description: </strong> Classe che gestisce la connessione con qualsiasi database.
 Contiene un campo de tipo Connection. Si chiama per effettuare una connessione tramite un
   dsn ed alcune parametri (quali: username e password). <br>
 */
public class Connessione implements Serializable {

	/**
	 * Campo di tipo Connection. Si utilizza per collegarsi a
	 * qualsiasi database.
	 * 
	 * @see Connection
	 */
	private Connection connessione = null;

	/**
	 * Costruttore con 3 parametri: dsn del sgbd da utilizzare, nome utente e password di connessione al sgbd
	 * 
	 * In caso di ClassNotFoundException o SQLException (driver non disponibile o
	 connessione non riuscita) stampa il messaggio di errore e la connessione resta null                                 
	 */
	public Connessione(String nomeDSN, String nomeUtente, String password) {
		try {
			// Loads the JDBC-ODBC bridge, which ships only with older JREs; nomeDSN must name a
			// data source defined in the system ODBC configuration.
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
			setConnessione(
				DriverManager.getConnection(
					"jdbc:odbc:" + nomeDSN,
					nomeUtente,
					password));
		} // end try
		catch (SQLException errore) {
			// Errors are only printed: getConnessione then returns null and callers fail on their
			// first use of the connection.
			System.out.println("SqlException=" + errore.getMessage());
		} // end catch
		catch (ClassNotFoundException errore) {
			System.out.println("ClassNotFoundException=" + errore.getMessage());
		} //end catch
	} // end costruttore  

	/**
	 * Restituisce una Connection         
	 *      
	 * @return Restituisce un'oggetto di tipo Connection
	 */
	public Connection getConnessione() {
		return this.connessione;
	}

	/**
	 * Setta a connessione il Connection passato come parametro       
	 *    
	 * @param conn Connection da assegnare alla variabile connessione
	 */
	private void setConnessione(Connection conn) {
		this.connessione = conn;
	}

} // END CLASS
