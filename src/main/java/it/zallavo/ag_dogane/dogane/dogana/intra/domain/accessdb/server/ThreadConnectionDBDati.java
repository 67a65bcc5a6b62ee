package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.server.PaneAvviaServer;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.FileUtility;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.hsqldb.Server;

/**
 * Thread che avvia il server hsqldb del database Dati
 * all'avviamento dell'applicazione
 *
 */
public class ThreadConnectionDBDati extends Thread {

	//path dove si trova il database corrente
	private static final String PATH_DB_CORRENTE = "./intradb/";
	//path dove si trova il database di server (backup)
	private static final String PATH_DB_SERVER = "./serverBackup/";
	//namefile delle properties
	private static final String PROPERTIES_FILE_NAME = "intradb.properties";
	//namefile dello script
	private static final String SCRIPT_FILE_NAME = "intradb.script";
	//namefile del backup
	private static final String BACKUP_FILE_NAME = "intradb.backup";
	
	/**
	 * Starts the hsqldb server for the Dati database only after a probe connection has opened the
	 * current files. A successful probe first copies the current files over the backup copy. A
	 * failed probe restores the files from that backup and ends the process instead of starting
	 * the server.
	 */
	public void run() {
		System.out.println("ThreadConnectionDB::run");
		java.sql.Connection connection = null;
		// The server database path is built from Costanti.PATH_DB, while the probe and the copies
		// use PATH_DB_CORRENTE. Both must name the same files, or the check and the backup cover a
		// different database from the one served.
		String[] argomenti = {"-port", PaneAvviaServer.getBeanImpostazioniServer().getPortaDBDati(), 
							  "-database", new StringBuffer().append(Costanti.PATH_DB).append("intradb").toString()
		};
		Server serverConnectionDBDati = new Server();
		if (verificaConnessione(connection)) {
			//il file intradb.script è ok => esegui il backup del db e parti
			salvaDB();
			serverConnectionDBDati.main(argomenti);
		} else {
			//il file intradb.script è corrotto => mostra un messaggio di warning,
			//esegui la procedura di ripristino del file .script a partire dal
			//file .backup, esci dall'applicazione e forza il riavvio
			MsgView.errorDB("ATTENZIONE: è stato riscontrato un errore sul file intradb.script. \nL'applicazione tenterà un'operazione di ripristino del db.");
			// Only the .backup and .script files are copied back; intradb.properties in the
			// current folder is left as it is.
			ripristinaDB();
			MsgView.error("ATTENZIONE: L'operazione è stata effettuata con successo. \nL'applicazione deve essere riavviata.");
			// The process exits with status 0 so that the restored files are read on the next
			// start; in this branch the server is never started.
			System.exit(0);
		}
	}   




	/**
	 * Metodo che permette di ripristinare il database Dati dell'applicazione.
	 */
	private void ripristinaDB() {
		System.out.println("ThreadConnectionDBDati::ripristinaDB");		
		System.out.println("copia " + PATH_DB_SERVER + BACKUP_FILE_NAME + " in " + PATH_DB_CORRENTE + BACKUP_FILE_NAME);
		System.out.println("copia " + PATH_DB_SERVER + SCRIPT_FILE_NAME + " in " + PATH_DB_CORRENTE + SCRIPT_FILE_NAME);
		FileUtility.copia(PATH_DB_SERVER + BACKUP_FILE_NAME, PATH_DB_CORRENTE + BACKUP_FILE_NAME);
		FileUtility.copia(PATH_DB_SERVER + SCRIPT_FILE_NAME, PATH_DB_CORRENTE + SCRIPT_FILE_NAME);
	}
	
	/**
	 * Metodo che permette di salvare il database Dati dell'applicazione.
	 */
	private void salvaDB() {
		System.out.println("ThreadConnectionDBDati::salvaDB");		
		System.out.println("copia " + PATH_DB_CORRENTE + BACKUP_FILE_NAME + " in " + PATH_DB_SERVER + BACKUP_FILE_NAME);
		System.out.println("copia " + PATH_DB_CORRENTE + SCRIPT_FILE_NAME + " in " + PATH_DB_SERVER + SCRIPT_FILE_NAME);	
		FileUtility.copia(PATH_DB_CORRENTE + BACKUP_FILE_NAME, PATH_DB_SERVER + BACKUP_FILE_NAME);
		FileUtility.copia(PATH_DB_CORRENTE + SCRIPT_FILE_NAME, PATH_DB_SERVER + SCRIPT_FILE_NAME);
	}
	
	/**
	 * Permette di verificare la connessione al database dell'applicazione.
	 * @return true se la connessione riesce, false altrimenti.
	 */
	private boolean verificaConnessione(Connection connection) {
    	// Returns false on any SQLException or when the driver class is missing, and that result
    	// triggers the restore. Other runtime exceptions are not caught and propagate out of
    	// run().
    	boolean connessione = true;
    	try {
            // caricamento del JDBC driver per hsqldb
            Class.forName("org.hsqldb.jdbcDriver");
            // connessione al database
    	    Connection connectionCorrente = DriverManager.getConnection("jdbc:hsqldb:"+ PATH_DB_CORRENTE + "intradb", "sa", "");
    	    connectionCorrente.close();
    	} catch (SQLException e) {
    	  System.out.println("Eccezione: " + e.getMessage());
    	  connessione = false;
        } catch (ClassNotFoundException e) {
          System.out.println("Eccezione: " + e.getMessage());
          connessione = false;
        }
    	return connessione;
    }
    
   
}
