/*
 * Holds the process-wide HSQLDB connections through one shared instance, opening each database
 * lazily and reusing it. getConnection picks the database by number, reopens it when null or
 * closed, and on the first open of the data and backup databases runs a probe query before
 * accepting it. The installation type decides the mode: a STAND-ALONE install opens local files
 * under ./intradb, any other connects to a server at the configured IP and ports. shutdown closes
 * and forgets all three connections, so the next getConnection opens fresh ones.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.agenziadogane.intraweb.utility.FileProperty;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBConnector {

	/**
	 * Compared for exact equality with the exception message to choose the dedicated in-use panel
	 * over the generic problem panel.
	 */
	private static final String STRINGA_DB_IN_USO = "The database is already in use by another process";
	private static final DBConnector me = new DBConnector();
	private static String indirizzoIP = "";
	// rappresenta il puntamento del db di Back-Up relativo alla versione 2.0.0
	private static String pathDBBackUPVer2 = "";
	
	/**
	 * One cached connection per database, opened on first request and set back to null by
	 * shutdown.
	 */
	private Connection connectionTabelleDati = null;
	private Connection connectionTabelleServizio = null;
	private Connection connectionTabelleBackUPversione2 = null;

	/**
	 * Becomes true once the data DB has passed its probe (and, in stand-alone, the elected backup
	 * has been copied). From then on, reopening skips both steps; copiatoBack2 plays the same role
	 * for the backup DB.
	 */
	private boolean copiato = false;
	private boolean copiatoBack2 = false;
	private boolean dbApproved = false;

	private DBConnector() { super(); }

	public static DBConnector ref() { return me; }

	/**
	 * Selector 1 yields the data tables, 2 the service tables, and any other value the version
	 * 2.0.0 backup DB. Being synchronized, two callers cannot both see a closed connection and
	 * open it twice.
	 */
	public synchronized Connection getConnection(int tabelle) {
		Connection connection = null;
		try {
			if (tabelle == 1) {
				if ((connectionTabelleDati == null) || connectionTabelleDati.isClosed()) {
					connectionTabelleDati = initConnectionTabelleDati();
				}
				connection = connectionTabelleDati;
			} else if (tabelle == 2) {
				if ((connectionTabelleServizio == null) || connectionTabelleServizio.isClosed()) {
					connectionTabelleServizio = initConnectionTabelleServizio();
				}
				connection = connectionTabelleServizio;
			} else {
				if ((connectionTabelleBackUPversione2 == null) || connectionTabelleBackUPversione2.isClosed()) {
					connectionTabelleBackUPversione2 = initConnectionTabelleBackUPVers2();
				}
				connection = connectionTabelleBackUPversione2;				
			}

		} catch (Exception e) {
			// In a stand-alone install the user gets a panel, every connection is closed and null
			// is returned to the caller. In any other install the error is shown and the process
			// exits.
			if ( (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione()!=null) && (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) ){
				if ( e.getMessage().equals(STRINGA_DB_IN_USO) ) {
					new it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DBInUseProblemPanel(e.getMessage());					
				} else {
					new it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DBProblemPanel(e.getMessage());
				}
				shutdown();
			}else{
				it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView.error(e.getMessage());
				shutdown();
				System.exit(0);
			}
		}
		
		return connection;
	}

	public void shutdown() {
		try {
			// Chiude le connessioni aperte
			if (connectionTabelleDati != null && !connectionTabelleDati.isClosed()) {
				connectionTabelleDati.close();
				connectionTabelleDati = null;
			}
			// viene chiusa anche la connessione al connectionTabelleServizio
			if (connectionTabelleServizio != null && !connectionTabelleServizio.isClosed()) {
				connectionTabelleServizio.close();
				connectionTabelleServizio = null;
			}
			if (connectionTabelleBackUPversione2 != null && !connectionTabelleBackUPversione2.isClosed()) {
				connectionTabelleBackUPversione2.close();
				connectionTabelleBackUPversione2 = null;
			}
		} catch (SQLException e) {
			System.err.println("DB.execute() SQLException: " + e.getMessage());
		}
	}
	
	/**
	 * Closes only the backup connection and leaves the data and service ones open, so the next
	 * request for the backup reopens it with whatever path is set at that time.
	 */
	public void shutdownDBBackUP2() {
		try {
			if (connectionTabelleBackUPversione2 != null && !connectionTabelleBackUPversione2.isClosed()) {
				connectionTabelleBackUPversione2.close();
				connectionTabelleBackUPversione2 = null;
			}
		} catch (SQLException e) {
			System.err.println("DB.execute() SQLException: " + e.getMessage());
		}
	}

	private Connection initConnectionTabelleDati() throws SQLException, ClassNotFoundException, Exception {
		System.out.println("init DB Tabelle Dati");
		long tempoIniziale = System.currentTimeMillis();
		// In installazione stand-alone copia il backup candidato prima di aprire il DB
		if ( (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione()!=null) && (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) ){
			// In stand-alone the candidate backup is copied before the files are opened, and the
			// elected one only after the first probe succeeds.
			it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBSaver.copiaCandidato();
		}

		// The properties file is patched before the connection is opened, so any change is already
		// in place when the driver reads the files.
		verificaFileProperties();

		Class.forName("org.hsqldb.jdbcDriver");
		Connection connection;
		if ( (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione()!=null) && (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) ){
			// A relative file URL resolves against the working directory, so the program must run
			// from the folder that contains intradb.
			connection = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
		}else{
			connection = DriverManager.getConnection("jdbc:hsqldb:hsql://" + it.zallavo.ag_dogane.dogane.dogana.intra.view.server.PaneAvviaServer.getBeanImpostazioniServer().getIndirizzoIP() + ":" + it.zallavo.ag_dogane.dogane.dogana.intra.view.server.PaneAvviaServer.getBeanImpostazioniServer().getPortaDBDati(),"sa", "");
		}
		if (!copiato) {
			// A DB lacking the utenti table is rejected: the connection is closed and the thrown
			// SQLException sends getConnection into its failure branch.
			if (testDBDati(connection) == false) {
				connection.close();
				throw new SQLException("File del DB mancanti.");
			}
			// In installazione stand-alone, verificato il DB, copia il backup eletto
			if ( (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione()!=null) && (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) ){
				it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server.DBSaver.copiaEletto();
			}
			copiato = true;
		}
		long tempo =  System.currentTimeMillis() - tempoIniziale;
		System.out.println("Tempo connessione " + tempo);
		return connection;
	}

	private Connection initConnectionTabelleServizio() throws SQLException, ClassNotFoundException, Exception {
		System.out.println("init DB Tabelle Servizio");
		Class.forName("org.hsqldb.jdbcDriver");
		if ( (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione()!=null) && (it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) ){
			return DriverManager.getConnection("jdbc:hsqldb:./intradb/intraser", "sa", "");
		}else{
			return DriverManager.getConnection("jdbc:hsqldb:hsql://" + it.zallavo.ag_dogane.dogane.dogana.intra.view.server.PaneAvviaServer.getBeanImpostazioniServer().getIndirizzoIP() + ":" + it.zallavo.ag_dogane.dogane.dogana.intra.view.server.PaneAvviaServer.getBeanImpostazioniServer().getPortaDBServizio(),"sa", "");
		}
	}
	
	/**
	 * inizializza la connessione con il DB di backup che contiene le tabelle della versione 2.0.0
	 */
	private Connection initConnectionTabelleBackUPVers2() throws SQLException, ClassNotFoundException, Exception {
		System.out.println("init DB Tabelle Back-UP versione 2.0.0");
		long tempoIniziale = System.currentTimeMillis();

		Class.forName("org.hsqldb.jdbcDriver");

		Connection connection;
		// The path must already have been set through setPathDBBackUPVer2; it is appended as it
		// stands after jdbc:hsqldb:.
		connection = DriverManager.getConnection("jdbc:hsqldb:"+getPathDBBackUPVer2(), "sa", "");

		if (!copiatoBack2) {
			// A backup without the configavvio table is refused as not belonging to version 2.0.0.
			if (testDBVersione2(connection) == false) {
				connection.close();
				throw new SQLException("DB Back errato.");
			}
			copiatoBack2 = true;
		}
		long tempo =  System.currentTimeMillis() - tempoIniziale;
		System.out.println("Tempo connessione " + tempo);
		return connection;
	}
	

	/**
	 * Rewrites hsqldb.cache_version only when it exists and differs from 1.7.0; a missing file or
	 * key is left alone, and read errors are only printed.
	 */
	private void verificaFileProperties() {
		java.io.BufferedInputStream bis = null;
		java.util.Properties prop = new java.util.Properties();
		try {
			File file = new File("./intradb/intradb.properties");
			if (file.exists()) {
				bis = new java.io.BufferedInputStream(
						new java.io.FileInputStream(file));
				prop.load(bis);

				if (prop.containsKey("hsqldb.cache_version")) {
					String val = prop.getProperty("hsqldb.cache_version");
					System.out.println("cache_version: " + val);
					if (!val.equals("1.7.0")) {
						prop.setProperty("hsqldb.cache_version", "1.7.0");
						new FileProperty().scriviFile(file.getPath(), prop);
					}
				}

				bis.close();
				bis = null;
			}
		} catch (java.io.IOException e) {
			System.out.println("IOException");
			e.printStackTrace(); 
			System.out.println("FINE");
		}
	}

	public static boolean testDBDati(Connection connection) {
		return eseguiProva(connection, "select * from utenti");
	}
	
	public static boolean testDBServizio(Connection connection) {
		// Probes the same utenti table as the data DB.
		return testDBDati(connection);
	}
	
	/**
	 * verifica se il db di backup è corretto relativo alla versione 2.0.0 e quindi se 
	 * se in esso si trova la tabella configavvio
	 * @param connection
	 * @return true se il db è originale, false altrimenti
	 */
	private boolean testDBVersione2(Connection connection) {
		return eseguiProva(connection, "select * from configavvio");
	}

	/**
	 * True only if the query runs. The statement is closed whatever the outcome.
	 */
	private static boolean eseguiProva(Connection connection, String query) {
		// Starts true, so only a SQLException from preparing or executing turns it false; the
		// result set is never read, so an empty table still passes.
		boolean check = true;
		PreparedStatement testDatabase = null;
		try {
			testDatabase = connection.prepareStatement(query);
			testDatabase.execute();
		} catch (SQLException e) {
			check = false;
		} finally {
			if (testDatabase != null) {
				try {
					testDatabase.close();
				} catch (SQLException e) {
					System.err.println("DB.execute() SQLException: " + e.getMessage());
				}
			}
		}
		return check;
	}
	/**
	 * @return Returns the pathDBBackUPVer2.
	 */
	public static String getPathDBBackUPVer2() {
		return pathDBBackUPVer2;
	}
	/**
	 * @param pathDBBackUPVer2 The pathDBBackUPVer2 to set.
	 */
	public static void setPathDBBackUPVer2(String pathDBBackUPVer2) {
		// Takes effect only the next time the backup connection is opened; an already open one
		// keeps the old path until shutdownDBBackUP2 or shutdown closes it.
		DBConnector.pathDBBackUPVer2 = pathDBBackUPVer2;
	}
}
