/*
 * Runs a one-shot upgrade of an Intraweb installation to 4.0.1, started from main and showing its
 * progress in a Swing window. The constructor builds the window and then checks for
 * resources/run.properties. If that file exists, it polls it until Running is no longer "Si" and
 * reads Versione to choose between upgrading and showing an error and exiting. Without that file,
 * it waits ten seconds and upgrades. update() backs up the HSQLDB files, alters two databases,
 * migrates two Access tables, reloads lookup tables, swaps the jars and finally writes the new
 * version. close() reads a flag that is set around update(), and the buttons are enabled only
 * after update() returns.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import it.zallavo.ag_dogane.dogane.dogana.intra.db.Conv_Connessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.Conv_ConnessioneJdbc;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.FootNoteCodes;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.FootNoteLiterals;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.KeyWordCodes;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.KeyWordCodes1;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.KeyWordLiterals;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.KeyWordLiterals1;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.OfficialText;
import it.zallavo.ag_dogane.dogane.dogana.intra.db.UnitQualifiers;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.DBUtility;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.FileUtility;
import it.zallavo.agenziadogane.intraweb.utility.FileProperty;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Controllore Update.
 */
public class ControllorePrincipaleUpdate {
	//versioni attualmente installabili/aggiornabili
	private static final String OLD_VERSIONE_100 = "3.0.X";
	/**
	 * Together with the 3.0.X constant above, these four values map to
	 * VERSIONE_INFERIORE_ALLA_104; matching trims and ignores case, so "3.0.X" is compared as
	 * literal text, not as a pattern.
	 */
	private static final String OLD_VERSIONE_101 = "3.0.1";
	private static final String OLD_VERSIONE_102 = "3.0.2";
	private static final String OLD_VERSIONE_103 = "3.0.3";
	/**
	 * The only installed version that getNumeroVersioneInstallata maps to VERSIONE_104, the one
	 * code that lets the constructor run the update.
	 */
	private static final String VERSIONE_PRECEDENTE = "3.0.0";
	/**
	 * An installation already reporting this value maps to VERSIONE_200 and is refused; the two
	 * aggiungiProprietaFont variants write the same text as a literal.
	 */
	private static final String VERSIONE_UPDATE = "4.0.1";
	
	/**
	 * Shared with the running Intraweb: its Running key tells whether Intraweb is still open, its
	 * Versione key holds the installed version, and the update rewrites Versione at the end. The
	 * path is resolved against user.dir, so the updater has to be started from the installation
	 * folder.
	 */
	private static final File lockFile = new File(
			System.getProperty("user.dir")
			+ File.separator + "resources" + File.separator
			+ "run.properties");

	/**
	 * Client settings file; aggiungiProprietaFont loads it, adds four font keys and writes it
	 * back.
	 */
	private static final File propertiesFile = new File(
			System.getProperty("user.dir")
					+ File.separator + "resources" + File.separator
					+ "clientproperty.properties");
	
	/**
	 * Applied as UIManager defaults in init(), before any component is built.
	 */
	public static final Color COLORE_SFONDO = new Color(244, 244, 229); 
    public static final Color COLORE_TESTO = new Color(10, 21, 169); 
    public static final Color COLORE_BOTTONI = new Color(212, 208, 200); 
    public static final Color COLORE_SELEZIONE = new Color(242, 233 , 197);		
	
	private JFrame frame;
	private JTextArea textArea;
	private JButton buttonRiavvia, buttonEsci;
	private DBUtility db = new DBUtility();
	private Properties properties ;
	
	private boolean avviato = false;
	/**
	 * Written on the main thread by aggiornaVersione and read by close() on the event dispatch
	 * thread, where Swing runs button actions and window listeners; volatile makes the change
	 * visible across the two threads.
	 */
	private volatile boolean aggiornamentoInCorso = false;
	/**
	 * Codes returned by getNumeroVersioneInstallata: -1 for a missing, blank or unrecognised
	 * Versione, 2 for 3.0.X to 3.0.3, 3 for 3.0.0, and 4 for 4.0.1.
	 */
	public static final int VERSIONE_NON_DETERMINABILE = -1;
	public static final int VERSIONE_INFERIORE_ALLA_104 = 2;
	public static final int VERSIONE_104 = 3;
	public static final int VERSIONE_200 = 4;
	
	/**
	 * Runs the whole flow on the caller's thread, so it returns only after the update has ended or
	 * the process has exited; after that, the open frame keeps the JVM alive until a button or the
	 * window ends it.
	 */
	public  ControllorePrincipaleUpdate() {
		// init() must come before grafica(), because UIManager defaults only reach components
		// whose UI is installed after they are set.
		init();
		grafica();
		
		
		
		delay(200);
		// With the lock file present, the updater waits for Intraweb to close and checks the
		// version; without it, neither check happens and the update starts after a fixed
		// ten-second wait.
		if (lockFile.exists()) {
			// Re-reads the file every 500 ms; the loop ends once Running is anything other than
			// exactly "Si", including when the file can no longer be read.
			while (applicationIsRunning()) {
				textArea.append("...\n");
				delay(500);
			}
			textArea.append("Chiusura Intraweb completata\n");
			int nNumeroVersioneInstallata=getNumeroVersioneInstallata();

			// Only an installed 3.0.0 is upgraded; every other code selects one of the three error
			// texts below.
			if(nNumeroVersioneInstallata==VERSIONE_104){
				aggiornaVersione();
			}else{
				String msgVersioneErrata="";
		      // Installed 4.0.1: the package matches the version already present.
		      if(nNumeroVersioneInstallata==VERSIONE_200){
				msgVersioneErrata= "Il file selezionato per effettuare l'aggiornamento appartiene\n" +
									"ad una versione uguale a quella installata.\n" +
									"Selezionare il file corretto e ripetere l'operazione.\n" ;
		      }else{
		    	  if(nNumeroVersioneInstallata==VERSIONE_INFERIORE_ALLA_104) {
		    		  msgVersioneErrata= "IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n" +
		    		  					 "MODALITA' DI AGGIORNAMENTO ALLA VERSIONE 4.0.1\n\n" +
		    		  					 "I possessori di una versione del pacchetto IntraWeb con versione\n"+
		    		  					 "inferiore, uguale alla 2.0.0, prima di utilizzare l'attuale file di\n"+
		    		  					 "aggiornamento UpgradeVer4.0.1.zip devono aggiornare il software\n"+
		    		  					 "Intr@web alla versione 3.0.0.";
		    	  }else{
		    		  // Reached for -1, meaning Versione is missing, blank or not one of the known
		    		  // values, for example "5.0.0" or "2.5".
		    		  msgVersioneErrata= "IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n" +
								           "Non e' possibile aggiornare ad una versione precedente";
		    	  }
		      }
		      JOptionPane.showMessageDialog(frame,msgVersioneErrata,"Attenzione: impossibile effettuare l'aggiornamento",JOptionPane.ERROR_MESSAGE);
		      
		      // Runs after the modal dialog is dismissed; nothing on disk has been changed at this
		      // point.
		      System.exit(0);
				
		      
			}
		} else {
			//Attende 10 secondi prima di alterare i dati
			delay(10000);
			aggiornaVersione();
		}
	}
		
	/**
	 * update() catches every Throwable itself, so the flag is always reset and fineUpdate() always
	 * runs, which means the buttons are enabled after a failed update too.
	 */
	private void aggiornaVersione(){
		aggiornamentoInCorso = true;
		update();	
		aggiornamentoInCorso = false;
		fineUpdate();
	}
	private void fineUpdate(){
		buttonRiavvia.setEnabled(true);
		buttonEsci.setEnabled(true);
	}

	private void init() {

		// Global Swing defaults: they also colour the JOptionPane dialogs shown later for errors.
		UIManager.put("Panel.background", COLORE_SFONDO);
		UIManager.put("OptionPane.background", COLORE_SFONDO);
		UIManager.put("ScrollBar.background",COLORE_SELEZIONE);
		UIManager.put("ScrollBar.foreground",COLORE_BOTTONI); 
        UIManager.put("ScrollBar.thumb",COLORE_BOTTONI); 
        UIManager.put("ScrollBar.thumbDarkShadow",COLORE_TESTO); 
        
	}

	/**
	 * Both buttons stay disabled until fineUpdate(). Until then, closing the window is the only
	 * way out, and it ends the process, but not while update() runs.
	 */
	private void grafica() {
		frame = new JFrame("Aggiornamento Intraweb");
		frame.setIconImage(new ImageIcon("."
				+ File.separator + "update" + File.separator + "image"
				+ File.separator + "ico_deco.gif").getImage());
		// DO_NOTHING_ON_CLOSE stops Swing from hiding or disposing the frame on its own, so a
		// window close reaches only ChiusuraFinestra and then close(), which can refuse the
		// request.
		frame.addWindowListener(new ChiusuraFinestra(this));
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		// 15 rows by 25 columns sets the preferred size that pack() uses; this area is the only
		// progress output the user sees.
		textArea = new JTextArea("In attesa della chiusura di Intraweb...\n",
				15, 25);
		buttonRiavvia = new JButton();
		buttonRiavvia.setAction(new AzioneRiavvia(this,
				"Riavvia"));
		buttonEsci = new JButton();
		buttonEsci.setAction(new AzioneEsci(this, "Esci"));
		buttonRiavvia.setEnabled(false);
		buttonEsci.setEnabled(false);
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		JPanel paneImg = new JPanel();
		JPanel paneDescrizione = new JPanel();
		paneDescrizione.setLayout(new BoxLayout(paneDescrizione,
				BoxLayout.Y_AXIS));

		paneImg.add(new JLabel(new ImageIcon("."
				+ File.separator + "update" + File.separator + "image"
				+ File.separator + "logo.gif")));
		paneDescrizione.add(new JScrollPane(textArea));
		JPanel paneButton = new JPanel();
		paneButton.add(buttonEsci);
		paneButton.add(buttonRiavvia);
		// Caps the height of the button row so the vertical BoxLayout gives any extra space to the
		// scrolled text area instead of the buttons.
		paneButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		paneDescrizione.add(paneButton);
		container.add(paneImg);
		container.add(paneDescrizione);

		JPanel externalPanel = new JPanel();
		externalPanel.setLayout(new BoxLayout(externalPanel, BoxLayout.Y_AXIS));
		externalPanel.add(container);
		frame.getContentPane().add(externalPanel);
		// pack() sizes the frame from the preferred sizes above before it is shown.
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * Called by both the Esci action and the window listener; while aggiornamentoInCorso is true,
	 * the call is ignored and the window stays open.
	 */
	final void close() {
		if (aggiornamentoInCorso)
			return;
		frame.dispose();
		System.exit(0);
	}

	/**
	 * Unlike close(), this has no in-progress check; it is reached only through the Riavvia
	 * button.
	 */
	final void riavvio() {
		frame.dispose();
		// exec starts Intraweb as a separate process without waiting for it, so the System.exit
		// that follows does not stop it.
		riavvioIntraweb();
		System.exit(0);
	}

	private void riavvioIntraweb() {
		try {
			// The jar path is relative to the working directory and javaw is looked up on the
			// system path; a failure is only printed, and riavvio() still exits.
			Runtime.getRuntime().exec("javaw -jar ./lib/intraweb.jar");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Entry point; all the work happens inside the constructor.
	 */
	public static void main(String[] args) {
		new ControllorePrincipaleUpdate();
	}

	/**
	 * An interruption ends the wait early and is otherwise ignored.
	 */
	private void delay(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}

	/**
	 * Installs new resources, then reloads nine tables in order. The first exception stops the
	 * remaining steps.
	 */
	private void  caricaTabelleNomenclatura()throws Throwable {
	      // The resource files are copied before any table load, so they stay in place even if a
	      // later load throws.
	      try {
	        FileUtility.copia("./update/icons/elencoStoricizzato.gif",
	                          "./resources/icons/elencoStoricizzato.gif");
	        FileUtility.copia("./update/icons/Setup.bmp",
	  			              "./resources/icons/Setup.bmp");
	        FileUtility.copia("./update/propertiesSto.txt",
		        			  "./resources/propertiesSto.txt");
	        FileUtility.copia("./update/testi_introduzione.txt",
	                          "./resources/testi_introduzione.txt");
			FileUtility.copia("./update/ConODBC.exe",
					          "./resources/ConODBC.exe");
			
			// PUNTO 1
			textArea.append("\nAggiornamento base dati in corso.....1/9.");
				// Steps 1 and 2 call OfficialText.inserisci with 1 and then with 2, each time on a
				// new instance.
				OfficialText official = new OfficialText();
				boolean off = official.inserisci(1);	
				
				
			// PUNTO 2
				textArea.append("\nAggiornamento base dati in corso.....2/9.");
				OfficialText official2 = new OfficialText();
				off = official2.inserisci(2);
	    
			// PUNTO 3
				textArea.append("\nAggiornamento base dati in corso.....3/9.");
				UnitQualifiers unitQual = new UnitQualifiers();
				off = unitQual.inserisci();	
		
			//PUNTO 4
				textArea.append("\nAggiornamento base dati in corso.....4/9.");
				KeyWordCodes keyWords = new KeyWordCodes();
				off = keyWords.inserisci();	
		
			//PUNTO 5 
				textArea.append("\nAggiornamento base dati in corso.....5/9.");
				KeyWordCodes1 keyWords1 = new KeyWordCodes1();
				off = keyWords1.inserisci();
				
			//PUNTO 6
				textArea.append("\nAggiornamento base dati in corso.....6/9.");
				KeyWordLiterals keyLiter = new KeyWordLiterals();
				off = keyLiter.inserisci();	
			
		    //PUNTO 7
				textArea.append("\nAggiornamento base dati in corso.....7/9.");
				// Step 7 alone writes an entry through GestoreEccezioni before its table is
				// loaded.
				GestoreEccezioni gestEcc = new GestoreEccezioni("CARICAMENTO BASE DATI");
        	    gestEcc.scriviErroreSuLogErr("CARICAMENTO BASE DATI 1","PUNTO 7/9");
				KeyWordLiterals1 keyLiter1 = new KeyWordLiterals1();
				off = keyLiter1.inserisci();
		
			//PUNTO 8
				textArea.append("\nAggiornamento base dati in corso.....8/9.");
				FootNoteLiterals footLiter = new FootNoteLiterals();
				off = footLiter.inserisci();
	
	    	//PUNTO 9
				textArea.append("\nAggiornamento base dati in corso.....9/9.");
				FootNoteCodes footCodes = new FootNoteCodes();
				off = footCodes.inserisci();
				
	    	//FINE
	    		textArea.append("\nAggiornamento base dati effettuata.");
	
	      }catch(Throwable errore) {
				throw errore;
		  }
	}
	

	/**
	 * Statements for the intraser database, run in list order by aggiornamentoBasiDatiSer, which
	 * ignores a failing statement and moves on; a CREATE that fails because the table already
	 * exists therefore does not stop the deletes.
	 */
	private ArrayList getStackQuerySQLSer() throws Throwable {    	
	    ArrayList aStackQuerySQL = new ArrayList();
	    try {
	    	//tabella delle codifiche di secondo livello
	       	aStackQuerySQL.add("CREATE CACHED TABLE KEYWORDCODES1(KEY DOUBLE,CN8CODE VARCHAR)");
		    aStackQuerySQL.add("CREATE INDEX KEYINDEX1 ON KEYWORDCODES1(KEY)");
		    aStackQuerySQL.add("CREATE CACHED TABLE KEYWORDLITERALS1(KEYWORD VARCHAR,KEY DOUBLE)");
	    	aStackQuerySQL.add("CREATE INDEX KEYWORDINDEX1 ON KEYWORDLITERALS1(KEYWORD)");

	    	// Empties the tables whose names match those refilled later by migraTexts, migraPaese
	    	// and the nine loaders; only two sezionedoganale rows are removed, selected by code.
	    	aStackQuerySQL.add("delete from Keywordcodes");
	    	aStackQuerySQL.add("delete from Keywordcodes1");
	    	aStackQuerySQL.add("delete from Keywordliterals");
	    	aStackQuerySQL.add("delete from Keywordliterals1");
	    	aStackQuerySQL.add("delete from officialtext");
	    	aStackQuerySQL.add("delete from unitqualifiers");
			aStackQuerySQL.add("delete from footnoteliterals");
			aStackQuerySQL.add("delete from footnotecodes");
			aStackQuerySQL.add("delete from texts");
			aStackQuerySQL.add("delete from paeseextracee");
			aStackQuerySQL.add("delete from sezionedoganale where codice='071109'");
			aStackQuerySQL.add("delete from sezionedoganale where codice='071112'");
	    	
	    }catch(Throwable error) {
	    			throw error;
		}
	      return aStackQuerySQL;
	}
	/**
	 * Statements for the intradb database, run in list order by aggiornamentoBasiDati; the ALTERs
	 * come first so the UPDATE can set the new columns.
	 */
	private ArrayList getStackQuerySQL() throws Throwable{    	
    	
	      ArrayList aStackQuerySQL = new ArrayList();
	      try{
	      	//tabella obbligato
	    	aStackQuerySQL.add("ALTER TABLE OBBLIGATO ADD COLUMN CHECKARRIVI INTEGER(1)");
	    	aStackQuerySQL.add("ALTER TABLE OBBLIGATO ADD COLUMN CHECKSPEDIZIONI INTEGER(1)");
	      	aStackQuerySQL.add("ALTER TABLE LOCK ADD COLUMN utente_bloccato VARCHAR   ");
			
	    	
		      	// Queried while the list is being built, before any ALTER has run; only a result
		      	// of 1 adds the UPDATE.
		      	int obbligo = selectObbligato();	      	
		      	if(obbligo == 1) {
		      			// Turns both new flags on for every existing OBBLIGATO row.
		      			aStackQuerySQL.add("UPDATE OBBLIGATO SET CHECKARRIVI = 1, CHECKSPEDIZIONI = 1");	      		      			 
		      	}
		        
	      } catch(Throwable error) {
	    			throw error;
		  }
	      return aStackQuerySQL;
	}
	
	/**
	 * Opens its own connection to intradb. executeQuery returns a ResultSet even when the table is
	 * empty, so the result is 1 whenever the SELECT succeeds and -1 when anything throws, such as
	 * a missing driver or table.
	 */
	private int selectObbligato() {
		int obbligo = -1;
		
		PreparedStatement prepStatement = null;  
        Statement stmtLiteral = null;
        ResultSet rsLiteral = null;
	  	Connection connection = null;
	  	
        try {          
        	// Loads the HSQLDB JDBC driver so that DriverManager can resolve the jdbc:hsqldb URL.
        	Class.forName("org.hsqldb.jdbcDriver");
        	
        	// In-process database stored under ./intradb, relative to the working directory.
        	connection = DriverManager.getConnection(
					"jdbc:hsqldb:./intradb/intradb", "sa", "");
        	connection.setAutoCommit(false);
            
            //controlla obbligo dal database
        	String sSQLQuery = "SELECT * FROM OBBLIGATO";     
            stmtLiteral = connection.createStatement();
            rsLiteral = stmtLiteral.executeQuery(sSQLQuery);
	        if (rsLiteral != null) {
	        	obbligo = 1;
	        }
      
		} catch (Exception ex) {
		} finally {
			// Closes the result set, then the statement, then the connection; an SQLException
			// while closing is ignored, and the computed value is still returned.
			try {
		          if (rsLiteral != null) {
		            rsLiteral.close();
		            rsLiteral = null;
		          }
		          if (stmtLiteral != null) {
		            stmtLiteral.close();
		            stmtLiteral = null;
		          }
		          if (connection != null) {
			            connection.close();
			            connection = null;
			      }
		        }
	          catch (SQLException ec) {
		      }
		}
		return obbligo;
	}	
	/**
	 * Each jar is first copied to an _old backup in ./update and then overwritten from ./update;
	 * if a copy throws, the later copies are skipped and the exception goes up to update().
	 */
	private void aggiornaJAR() throws Throwable{    	
		try{
		  FileUtility.copia("./lib/intraweb.jar", "./update/intraweb_old.jar");
		  textArea.append("\nBackup del vecchio file intraweb.jar effettuato.\n");
		  FileUtility.copia("./update/intraweb.jar", "./lib/intraweb.jar");
		  textArea.append("\nCopia del nuovo file intraweb.jar effettuato.\n");
		  
		  FileUtility.copia("./lib/IntraWebHelp.jar", "./update/IntraWebHelp_old.jar");
		  textArea.append("\nBackup del vecchio file IntraWebHelp.jar effettuato.\n");
		  FileUtility.copia("./update/IntraWebHelp.jar", "./lib/IntraWebHelp.jar");
		  textArea.append("\nCopia del nuovo file IntraWebHelp.jar effettuato.\n");
		  
		}catch(Throwable errore) {
				throw errore;
	    }
	}
	
	/**
	 * Opens intradb with autocommit off, runs getStackQuerySQL() in order and commits once, in
	 * finally.
	 */
	private void aggiornamentoBasiDati() throws Throwable {
	      PreparedStatement prepStatement = null;  	  
		  Connection connection = null;
		  
		  try{		    
			Class.forName("org.hsqldb.jdbcDriver");
		    connection = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb",
		                                             "sa", "");
		    connection.setAutoCommit(false);
		    
		 	ArrayList aStackSQLQuery = getStackQuerySQL();        
		 	int nLunghezzaStack = aStackSQLQuery.size();
		 	
		 	for (int i = 0; i < nLunghezzaStack; i++) {
		 		// Each statement has its own try: an SQLException, such as one for a column that
		 		// already exists, is dropped and the next statement still runs.
		 		try {
		 			String sSQLQuery = (String) aStackSQLQuery.get(i);
		            // The previous statement is closed before the next one is prepared, so at most
		            // one is open at a time.
		            if (prepStatement != null) {
		            	prepStatement.close();
		            	prepStatement = null;
		            }
		            prepStatement = connection.prepareStatement(sSQLQuery);
		            prepStatement.execute();	            
		          }
		 		catch (SQLException sqle) {
		          }
		     }
		    
		  } catch(Throwable errore) {
				throw errore;
	      } finally {
	            try {
	              if (prepStatement != null) {
	            	  prepStatement.close();
	                  prepStatement = null;
	              }
	              
	              // The commit runs in finally, so whatever succeeded is kept even when a non-SQL
	              // Throwable ends the loop; a failure while closing is rethrown to update().
	              if(connection != null){
	                  connection.commit();
	                  connection.close();
					  connection = null;
	              }
	            } catch(Throwable errore) {
					throw errore;
	          	}
	      }
	}
	
	/**
	 * Same pattern as aggiornamentoBasiDati, but on the intraser database with
	 * getStackQuerySQLSer(); it also writes any error message to the text area before rethrowing.
	 */
	private void aggiornamentoBasiDatiSer() throws Throwable {
	      PreparedStatement prepStatement = null;  	  
		  Connection connection = null;
		  try {
		    Class.forName("org.hsqldb.jdbcDriver");
		    connection = DriverManager.getConnection("jdbc:hsqldb:./intradb/intraser",
		                                             "sa", "");
		    connection.setAutoCommit(false);
		    ArrayList aStackSQLQuery = getStackQuerySQLSer();        
		 	int nLunghezzaStack = aStackSQLQuery.size();
		 	for (int i = 0; i < nLunghezzaStack; i++) {
		 		try {
		 			String sSQLQuery = (String) aStackSQLQuery.get(i);
		            if (prepStatement != null) {
		            	prepStatement.close();
		            	prepStatement = null;
		            }
		            prepStatement = connection.prepareStatement(sSQLQuery);
		            prepStatement.execute();	            
		          }
		 		catch (SQLException sqle) {
		          }
		     }
		    
		  } catch(Throwable errore) {
					textArea.append("Errore: "+errore.getMessage());  
					throw errore;
	      } finally {
	            try {
	              if (prepStatement != null) {
	            	  prepStatement.close();
	                  prepStatement = null;
	              }
	              
	              if(connection != null){
	                  connection.commit();
	                  connection.close();
					  connection = null;
	              }
	            } catch(Throwable errore) {
						textArea.append("Errore: "+errore.getMessage());
						throw errore;
	          	}
	      }
	}
	
	/**
	 * Order: backup of the intradb files, schema changes, the MDB path file and ODBC setup,
	 * migration from Access, then the resources and table reload, then the jars, and the version
	 * number last. Any Throwable skips every later step, including the version write, and is
	 * reported to the user.
	 */
	private void update() {
		try{
			// 1.AGGIORNAMENTO BASI DATI
			textArea.append("Aggiornamento alla versione 4.0.1 in corso \n");
			// Four intradb files are copied to ./update with a _ver300 suffix before any schema
			// change; if one copy throws, the databases are left untouched.
			FileUtility.copia("./intradb/intradb.backup",
							  "./update/intradb.backup_ver300");
			FileUtility.copia("./intradb/intradb.data",
			  				  "./update/intradb.data_ver300");
			FileUtility.copia("./intradb/intradb.properties",
			  				  "./update/intradb.properties_ver300");
			FileUtility.copia("./intradb/intradb.script",
			  				  "./update/intradb.script_ver300");
			textArea.append("\nBackup base dati effettuata.");
			// intradb is altered before intraser; each call opens its own connection and closes it
			// before the next step starts.
			aggiornamentoBasiDati();
			
			aggiornamentoBasiDatiSer();
			
			// Both helpers catch their own errors, so a failure here is only printed or shown and
			// the update goes on.
			creaFileMDB();
			avviaExeODBC();
			
			// exec returns without waiting for ConODBC.exe, so this fixed ten-second pause is the
			// only time it gets before migraTexts opens the Access source.
			try {
				Thread.sleep(10000);
			} catch (Exception e) {
			}
			
			
			
			//migro la tabella texts da mdb a hsql
			migraTexts();
			
			//migro la tabella paese da mdb a hsql
			migraPaese();
			
			// 2.CARICAMENTO TABELLE NOMENCLATURA
			caricaTabelleNomenclatura();
			
			// 3.AGGIORNAMENTI FILE JAR
			aggiornaJAR();
			
			//Viene aggiunto al file di properties, properties per i caratteri,
			//inoltre viene impostata la versione attuale a 4.0.1
			aggiungiProprietaFont();
			
			// 4.FINE
			textArea.append("\nAggiornamento alla versione 4.0.1 effettuato.");
		}catch (Throwable errore) {
			// The exception is not rethrown, and steps already done, such as backups, schema
			// changes or copied jars, are not undone.
			textArea.append("\nErrore durante l'aggiornamento: " + errore.getMessage());
			JOptionPane.showMessageDialog(frame,
					"Aggiornamento alla versione 4.0.1 non completato:\n" + errore.getMessage(),
					"Errore", JOptionPane.ERROR_MESSAGE);
		}
		
	}
	
	
	/**
	 * Reads Versione from the lock file and maps it, trimmed and ignoring case, to one of the
	 * codes above. For example, "3.0.0 " gives VERSIONE_104, "3.0.2" gives
	 * VERSIONE_INFERIORE_ALLA_104, and a missing file or blank value leaves -1.
	 */
	private int getNumeroVersioneInstallata(){
		int nReturn = VERSIONE_NON_DETERMINABILE;
		String versioneInstallata;
		
		Properties properties=getProperties(lockFile);		
		if (properties != null && 
				properties.getProperty("Versione") != null && 
				!properties.getProperty("Versione").trim().equals("")) {
					versioneInstallata = properties.getProperty("Versione");
					System.out.println("vers installata" + versioneInstallata);
				if (versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_100) ||
					  versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_101) ||
					   versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_102)	||
					    versioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_103)) {
					nReturn = VERSIONE_INFERIORE_ALLA_104;
				} else {
					if (versioneInstallata.trim().equalsIgnoreCase(VERSIONE_PRECEDENTE)) {
				  		nReturn = VERSIONE_104;
					} else {
						if (versioneInstallata.trim().equalsIgnoreCase(VERSIONE_UPDATE)) {
							nReturn = VERSIONE_200;
						} else {
							// Unknown value: it is logged, and the result stays
							// VERSIONE_NON_DETERMINABILE.
							System.out.println("RE");
						}
					}
				}	
		}
		System.out.println("RETURN " + nReturn);
		return nReturn;
	}

    //controlla se il lock file indica che l'applicazione e' in esecuzione
	public boolean applicationIsRunning() {
	  // A missing or unreadable file gives null and counts as not running; the comparison is
	  // exact, so "si" or "Si " also count as not running.
	  Properties properties=getProperties(lockFile);	
	  String lock;
	  lock=properties != null ? properties.getProperty("Running") : null;
	  return "Si".equals(lock);
	}
	
	/**
	 * Returns null when the file cannot be opened; if opening works but load() fails, the partly
	 * filled Properties is returned. Errors are printed, not thrown.
	 */
	private Properties getProperties(File file) {
		Properties properties = null;
		FileInputStream input = null;
		try {
			input = new FileInputStream(file);			    
			properties = new Properties();
			properties.load(input);
				  
		} catch (IOException ex) {
			ex.printStackTrace();
		} finally {
			// The stream is closed in finally on both paths.
			try {
				if (input != null) {
					input.close();
					input = null;
				}
			}
			catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	 return properties;
	}
	
	/**
	 * Viene aggiunto al file di properties, properties per i
	 * caratteri, inoltre viene impostata la versione attuale a 4.0.1
	*/
	private void aggiungiProprietaFont(){

		// The name is only logged; the choice below depends on os.name alone.
		String nomeFileProperties = propertiesFile.getName();
		System.out.println("nomeFileProperties: "+nomeFileProperties);
		String osName=System.getProperty("os.name");
		 try{     
			// Any os.name starting with "Win" gets the sizes 12/16/18, and every other system gets
			// 10/12/17; both use the Dialog font.
			if (osName.startsWith("Win")){ 
				aggiungiProprietaFontWindows();
			 }else{
				 aggiungiProprietaFontLinux();
			 }
		 }
		 catch (IOException ex) {
		      ex.printStackTrace();
		  }
	}
	
	/**
	 * Writes the font keys first and the version second; if the lock file cannot be read, Versione
	 * is left unchanged.
	 */
	private void aggiungiProprietaFontWindows() throws IOException{
		Properties properties=getProperties(propertiesFile);	
		 
				properties.put("TipoCarattere", "Dialog"); // Tipo carattere di default
				properties.put("GrandezzaCarattereNormale", "12"); // Grandezza carattere di default
				properties.put("GrandezzaCarattereGrande", "16"); //Grandezza carattere grande
				properties.put("GrandezzaCarattereVersione", "18"); //Grandezza carattere versione
				
				new FileProperty().scriviFile(propertiesFile.getPath(), properties);
				
				//IMPOSTO VERSIONE 4.0.1
				Properties lock = getProperties(lockFile);
				if (lock != null) {
					// remove followed by put leaves the single key Versione=4.0.1, and the whole
					// Properties is written back through FileProperty.
					lock.remove("Versione");
					lock.put("Versione", "4.0.1");
					new FileProperty().scriviFile(lockFile.getPath(), lock);
				}
	}
	
	/**
	 * Uses the opposite order to the Windows variant: the version is written before the font keys,
	 * so a later failure still leaves Versione at 4.0.1.
	 */
	private void aggiungiProprietaFontLinux() throws IOException{
		//IMPOSTO VERSIONE 4.0.1
		Properties lock = getProperties(lockFile);
		if (lock != null) {
			lock.remove("Versione");
			lock.put("Versione", "4.0.1");
			new FileProperty().scriviFile(lockFile.getPath(), lock);
		}
		
		Properties properties=getProperties(propertiesFile);	
		 
				properties.put("TipoCarattere", "Dialog"); // Tipo carattere di default
				properties.put("GrandezzaCarattereNormale", "10"); // Grandezza carattere di default
				properties.put("GrandezzaCarattereGrande", "12"); //Grandezza carattere grande
				properties.put("GrandezzaCarattereVersione", "17"); //Grandezza carattere versione
				
				new FileProperty().scriviFile(propertiesFile.getPath(), properties);
				
	}
	 /**
	 * Crea il file MDB.txt con il percorso della base access texts_2003_2004.mdb da migrare
	 */
	
	private void creaFileMDB(){
	
		try {
			
		   File f = new File("c:\\MDB.txt");
		   FileWriter writer = new FileWriter(f);
		  
		  
			String myDir = System.getProperty("user.dir");
			String fileSeparator = System.getProperty("file.separator");
		   
		   writer.write("MDB="+myDir+fileSeparator+"update"+fileSeparator+"texts_2003_2004.mdb");
		   writer.close();
			
		} catch (IOException ioe) {
			// The failure is reported but not thrown, so update() continues with the ODBC step.
			System.out.println(ioe.getMessage());
			textArea.append("\nErrore: impossibile creare il file MDB.txt: " + ioe.getMessage());
		}		
	}
	
	/**
	 * Avvia exe crea connessione odbc
	 */
	private void avviaExeODBC(){
		Runtime r = Runtime.getRuntime();
		Process p = null;
		try {
				// Starts the executable shipped in ./update, not the copy that
				// caricaTabelleNomenclatura places in ./resources later; exec does not wait, and a
				// launch failure is only printed.
				p = r.exec("./update/ConODBC.exe");
		} catch (Exception e) {
				System.out.println("Errore durante l'esecuzione di " +
	"ConODBC.exe");
		}	
	}
	
	/**
	 * Single quotes become spaces because the values sit inside quoted SQL literals, so "l'olio"
	 * becomes "l olio". A null column makes trim throw, which ends the loop; the rows inserted so
	 * far are rolled back and the error is shown.
	 */
	private void migraTexts() {
		
		boolean esito = false;
		Connection accConn = null;
		Connection hsqlConn = null;
		ResultSet rsLiteral = null;
		Statement stmtLiteral = null;
		try {
			// OTTENGO LA CONNESSIONE DA ACCESSO
			Conv_Connessione access = new Conv_Connessione(
					"texts_2003_2004","","");
			Conv_ConnessioneJdbc hsql = new Conv_ConnessioneJdbc();
			accConn = access.getConnessione();
			hsqlConn = hsql.getConn();
			// Autocommit off makes all the inserts one transaction, which is committed in finally;
			// after a rollback in the catch, that commit has nothing left to write.
			hsqlConn.setAutoCommit(false);
			String sqlLiteral = "";
			String OffKey = "";
			String Text = "";
			String validfrom = "";
			String validto = "";
		
		//INIZIO A SCORRERE LA TABELLA TEXTS
			stmtLiteral = accConn.createStatement();
			sqlLiteral = "SELECT OffKey,Text,validfrom,validto FROM Texts";
			rsLiteral = stmtLiteral.executeQuery(sqlLiteral);
			
			// One INSERT per source row, built by string concatenation and run on a fresh
			// Statement that is closed right after.
			while (rsLiteral.next()) {
				OffKey = rsLiteral.getString("OffKey");
				Text = rsLiteral.getString("Text");
				if(Text != "" && Text != null){
					Text = Text.replace('\'',' ');
				}		
				validfrom = rsLiteral.getString("validfrom");
				validto = rsLiteral.getString("validto");
				
				Statement stmtJdbcFormula = hsqlConn
						.createStatement();
				// Each value is trimmed and wrapped in single quotes; the dates are inserted as
				// the text the Access driver returned.
				String sqlInsertFormula = "INSERT INTO Texts (OffKey,Text,validfrom,validto)" +
						" VALUES ('"
						+ OffKey.trim()
						+ "','"
						+ Text.trim()
						+ "','"
						+ validfrom.trim()
						+ "','"
						+ validto.trim()
						+ "')";
				stmtJdbcFormula.executeUpdate(sqlInsertFormula);
				stmtJdbcFormula.close();
				sqlInsertFormula = "";
			}
		} catch (Exception e) {
			// The exception is not rethrown, so update() carries on with migraPaese.
			try {
				if (hsqlConn != null) {
					hsqlConn.rollback();
				}
			} catch (SQLException er) {
			}
			textArea.append("\nErrore migrazione tabella texts: " + e.getMessage());

		} finally {
			try {
				if (rsLiteral != null) {
					rsLiteral.close();
					rsLiteral = null;
				}
				if (stmtLiteral != null) {
					stmtLiteral.close();
					stmtLiteral = null;
				}
				// The commit runs in every case; after a completed loop, it makes all the inserts
				// permanent.
				if (hsqlConn != null) {
					hsqlConn.commit();
					hsqlConn.close();
					hsqlConn = null;

				}
				if (accConn != null) {
					accConn.close();
					accConn = null;
				}
			} catch (SQLException ec) {
			}
		}
	}

	/**
	 * Same copy as migraTexts, from the Access table paese into paeseextracee: codice,
	 * denominazione, datainizio and datafine go to the columns of the same names, through the
	 * variables OffKey, Text, validfrom and validto.
	 */
	private void migraPaese() {

		boolean esito = false;
		Connection accConn = null;
		Connection hsqlConn = null;
		ResultSet rsLiteral = null;
		Statement stmtLiteral = null;
		try {
			// OTTENGO LA CONNESSIONE DA ACCESSO
			Conv_Connessione access = new Conv_Connessione(
					"texts_2003_2004","","");
			Conv_ConnessioneJdbc hsql = new Conv_ConnessioneJdbc();
			accConn = access.getConnessione();
			hsqlConn = hsql.getConn();
			hsqlConn.setAutoCommit(false);
			String sqlLiteral = "";
			String OffKey = "";
			String Text = "";
			String validfrom = "";
			String validto = "";
		
		//INIZIO A SCORRERE LA TABELLA PAESE
			stmtLiteral = accConn.createStatement();
			sqlLiteral = "SELECT codice,denominazione,datainizio,datafine FROM paese";
			rsLiteral = stmtLiteral.executeQuery(sqlLiteral);
			
			while (rsLiteral.next()) {
				OffKey = rsLiteral.getString("codice");
				Text = rsLiteral.getString("denominazione");
				// Quotes in denominazione become spaces; a null column again ends the loop at the
				// first trim() call on it.
				if(Text != "" && Text != null){
					Text = Text.replace('\'',' ');
				}		
				validfrom = rsLiteral.getString("datainizio");
				validto = rsLiteral.getString("datafine");
				
				Statement stmtJdbcFormula = hsqlConn
						.createStatement();
				String sqlInsertFormula = "INSERT INTO paeseextracee (codice,denominazione,datainizio,datafine)" +
						" VALUES ('"
						+ OffKey.trim()
						+ "','"
						+ Text.trim()
						+ "','"
						+ validfrom.trim()
						+ "','"
						+ validto.trim()
						+ "')";
				stmtJdbcFormula.executeUpdate(sqlInsertFormula);
				stmtJdbcFormula.close();
				sqlInsertFormula = "";
			}
		} catch (Exception e) {
			// On any failure, the inserts are rolled back and the message is shown; update() then
			// continues with the table loads.
			try {
				if (hsqlConn != null) {
					hsqlConn.rollback();
				}
			} catch (SQLException er) {
			}
			textArea.append("\nErrore migrazione tabella paeseextracee: " + e.getMessage());

		} finally {
			try {
				if (rsLiteral != null) {
					rsLiteral.close();
					rsLiteral = null;
				}
				if (stmtLiteral != null) {
					stmtLiteral.close();
					stmtLiteral = null;
				}
				// Closed in the same order as in migraTexts: result set, statement, target
				// connection after its commit, then the Access connection.
				if (hsqlConn != null) {
					hsqlConn.commit();
					hsqlConn.close();
					hsqlConn = null;

				}
				if (accConn != null) {
					accConn.close();
					accConn = null;
				}
			} catch (SQLException ec) {
			}
		}
	}

	
	
}
