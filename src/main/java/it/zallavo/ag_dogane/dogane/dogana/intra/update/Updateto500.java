/*
 * Upgrades a local installation from version 4.0.4 to 5.0.0 and shows its progress in a small
 * Swing window. The constructor builds the window and waits until the run.properties lock file no
 * longer reports the application as running. It then checks the installed version and runs the
 * update in a fixed order: copy the file-based HSQLDB database aside, move detail values from the
 * old name/value tables into new columns, add country rows to a second database, replace the jar
 * and other resources, and finally delete the database copies. Every step appends its progress to
 * one shared text area. The Esci and Riavvia buttons stay disabled until the sequence ends, and
 * both buttons end the JVM with System.exit.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.FileUtility;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.swing.AbstractAction;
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

public class Updateto500 {
	/** Versione di partenza */
	private static final String OLD_VERSIONE_100         = "3.0.X";
	private static final String OLD_VERSIONE_101         = "3.0.1";
	private static final String OLD_VERSIONE_102         = "3.0.2";
	private static final String OLD_VERSIONE_103         = "3.0.3";
	private static final String OLD_VERSIONE_401         = "4.0.1";
	private static final String OLD_VERSIONE_402         = "4.0.2";
	private static final String OLD_VERSIONE_403		 = "4.0.3";
		
	/** Versione attuale */
	private static final String VERSIONE_PRECEDENTE = "4.0.4";
	private static final String VERSIONE_UPDATE     = "5.0.0";
	
	/**
	 * Resolved against the working directory when the class loads. The constructor checks only
	 * whether this file exists to decide whether to poll it and check the version;
	 * applicationIsRunning and getNumeroVersioneInstallata read its Running and Versione keys.
	 */
	private static final File lockFile          = new File(new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("resources").append(File.separator).append("run.properties").toString());
	private static final File propertiesFile   	= new File(new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("resources").append(File.separator).append("clientproperty.properties").toString());
	
	/*COSTANTI PER I COLORI DELLE SCHERMATE */
	public final static Color COLORE_SFONDO    = new Color(244, 244, 229);
	/**
	 * init pushes these colours into the UIManager defaults, so they affect only components
	 * created after that call.
	 */
	public final static Color COLORE_TESTO     = new Color(10,	21, 169);	
	public final static Color COLORE_BOTTONI   = new Color(212,	208, 200);
	public final static Color COLORE_SELEZIONE = new Color(242,	233, 197);
	
	
	private JFrame frame;
	private JTextArea textArea;
	
	private JButton buttonRiavvia;
	private JButton buttonEsci;
	
	private Properties properties;
	

	/**
	 * Variabile che indica se l'applicazione e' avviata
	 */
	private boolean avviato = false;
	/**
	 * The thread running the constructor writes this flag, and the window-closing listener reads
	 * it on the Swing event thread. Being volatile lets the listener see the change, so the
	 * window's close button is ignored exactly while aggiorna runs.
	 */
	private volatile boolean aggiornamentoInCorso = false;
	
	public final static int VERSIONE_NON_DETERMINABILE = -1;
	public final static int VERSIONE_INFERIORE_ALLA_104 = 2;
	public final static int VERSIONE_104 = 3;
	public final static int VERSIONE_200 = 4;
  	
	/**
	 * Does all the program's work on the calling thread. It returns only after the update has
	 * finished or failed, and the window stays open until a button or the window close ends the
	 * JVM.
	 */
	public Updateto500() {
		
		// inizializzazione dell'interfaccia grafica
		this.init();
		
		this.grafica();
		
		this.delay(200);
		
		System.out.println("lockFile "+lockFile.exists());
		
		// An existing lock file means the application may still be running. If the file is absent,
		// both the wait and the version check are skipped.
		if(lockFile.exists()){
		
			// Re-reads the file every 5 seconds and appends "..." on each pass. The loop ends only
			// when the Running key holds something other than "Si", such as "No".
			while(this.applicationIsRunning()) {
				
				this.textArea.append("...\n");
				System.out.println("nelciclo ");
				this.delay(5000);
			}
			
			textArea.append("Chiusura Intraweb completata\n");
			
			this.getNumeroVersioneInstallata();
			String msgVersioneErrata = "";
			// The installed version must equal VERSIONE_PRECEDENTE after trimming and ignoring
			// case. So " 4.0.4 " passes, while "4.0.3", or the empty string returned for a missing
			// key, shows the error dialog and exits before any backup or copy is made.
			if (getNumeroVersioneInstallata().trim().equalsIgnoreCase(this.VERSIONE_PRECEDENTE)) {
				// aggiornamento normale se versione 4.0.4
				this.aggiornaVersione();
				
			}else{
				
				// messag di errore se versione != 4.0.4
				msgVersioneErrata = "IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\nMODALITA' DI AGGIORNAMENTO ALLA VERSIONE 5.0.0\n\n" +			
				"I possessori di una versione del pacchetto IntraWeb con versione\n" +
				"inferiore, uguale alla 4.0.3, prima di utilizzare l'attuale file di\n" +
				"aggiornamento UpgradeVer5.0.0.zip devono aggiornare il software\n" +
				"Intr@web alla versione 4.0.4."
				;
				JOptionPane.showMessageDialog(frame, msgVersioneErrata, "Attenzione: impossibile effettuare l'aggiornamento", JOptionPane.ERROR_MESSAGE);
				System.exit (0);
			}
			
		}else{
			
			// l'applicazione e' stata chiusa correttamente
			
			// attesa prima di continuare
			this.delay(10000);
			this.aggiornaVersione();
			
		}
		
	}
	
	
	/**
	 * Metodo per far partire l'acutal azione del aggiornameno
	 */
	private void aggiornaVersione() {
		
		// The flag is set only around aggiorna, so the window cannot be closed during the update
		// but can be afterwards. aggiorna catches its own errors, so control comes back here and
		// the flag is cleared.
		aggiornamentoInCorso = true;
		this.aggiorna();
		aggiornamentoInCorso = false;
		
		// The buttons are enabled whether the update succeeded or failed, because aggiorna reports
		// failure only in the text area.
		this.fineUpdate();
		
	}
	
	
	private void fineUpdate() {
		
		this.buttonRiavvia.setEnabled(true);
		this.buttonEsci.setEnabled(true);
	}
	
	/**
	 * Must run before grafica, because UIManager defaults are read when a component is created;
	 * panels and scroll bars built later pick up these colours.
	 */
	private void init(){
		
		UIManager.put("Panel.background", COLORE_SFONDO );
		UIManager.put("OptionPane.background", COLORE_SFONDO );
		UIManager.put("ScrollBar.background", COLORE_SELEZIONE );
		UIManager.put("ScrollBar.foreground", COLORE_BOTTONI );
		UIManager.put("ScrollBar.thumb", COLORE_BOTTONI );
		UIManager.put("ScrollBar.thumbDarkShadow", COLORE_TESTO );       
	}
	
	
	
	
	private void grafica() {
		
		frame = new JFrame("Aggiornamento Intraweb");
		frame.setIconImage(new ImageIcon("."+File.separator+"update"+File.separator+"image"+File.separator+"ico_deco.gif").getImage());
		// The default close action is disabled so that the listener below decides what a close
		// request does.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {

				public void windowClosing(WindowEvent e) {
					// Closing is ignored while the update runs. Before it starts and after it
					// ends, closing the window exits the program.
					if (!aggiornamentoInCorso) close();
				}
		});      		
		
		// The 15 rows by 35 columns set the preferred size that pack() uses for the window.
		this.textArea = new JTextArea("In attesa della chiusura di Intraweb...\n",15 ,35);
		
		this.textArea.append("ATTENZIONE:\n" +
							 "l'operazione di aggiornamento potrebbe richiedere diverse\n" +
		 					 "ore di elaborazione nei casi in cui siano presenti nel database\n" +
		 					 "molte righe dettaglio relative alle diverse presentazioni.\n" +
		 					 "Si prega di attendere e di non interrompere per nessun motivo \n" +
		 					 "la fase di aggiornamento.\n");
		
		this.buttonRiavvia = new JButton();
		this.buttonRiavvia.setAction(new AbstractAction("Riavvia") {
			
			public void actionPerformed(ActionEvent e) {
				riavvio();		
			}
			
		});
		
		this.buttonEsci = new JButton();
		this.buttonEsci.setAction(new AbstractAction("Esci") {
			
			public void actionPerformed(ActionEvent e) {
				close();		
			}
			
		});
		
		// Both buttons stay disabled until fineUpdate, so the user cannot exit or restart halfway
		// through the update.
		this.buttonRiavvia.setEnabled(false);
		this.buttonEsci.setEnabled(false);
		
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		
		
		JPanel paneImg = new JPanel();
		JPanel paneDescrizione = new JPanel();
		
		paneDescrizione.setLayout(new BoxLayout(paneDescrizione,BoxLayout.Y_AXIS));
		
		// Image paths are relative to the working directory. A missing file gives an empty icon
		// rather than an exception.
		paneImg.add(new JLabel(new ImageIcon("."+File.separator+"update"+File.separator+"image"+File.separator+"logo.gif")));
		
		paneDescrizione.add(new JScrollPane(textArea));
		
		JPanel paneButton = new JPanel();
		paneButton.add(this.buttonEsci);
		paneButton.add(this.buttonRiavvia);
		
		// Caps the height of the button row, so the vertical BoxLayout gives the extra height to
		// the scroll pane instead of the buttons.
		paneButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250)); 
		paneDescrizione.add(paneButton);
			   
		container.add(paneImg);
		container.add(paneDescrizione);
		
		JPanel externalPanel = new JPanel();
		externalPanel.setLayout(new BoxLayout(externalPanel,BoxLayout.Y_AXIS));
		
		externalPanel.add(container);
		
		frame.getContentPane().add(externalPanel);
		frame.pack();
		frame.setVisible(true);
		
	}
	
	
	/**
	 * Ends the JVM outright. The window listener also calls it, but only when no update is
	 * running.
	 */
	final void close() {
		this.frame.dispose();
		System.exit(0);		
	}
	
	/**
	 * The new process is started before System.exit, so the launched program keeps running after
	 * this one ends.
	 */
	final void riavvio() {
		this.frame.dispose();
		this.riavvioIntraweb();
		System.exit(0);       
	}
	
	
	
	
	
	
	/**
	 * Paths are relative to this process's working directory. On Windows 95/98 the command goes
	 * through start; elsewhere ./jre/bin/javaw is run directly. A failure is only printed, so
	 * riavvio still exits.
	 */
	private void riavvioIntraweb() {
		try {
			String sOS = System.getProperty("os.name");
			if (sOS.equalsIgnoreCase("Windows 98") || sOS.equalsIgnoreCase("Windows 95")) {
			  Runtime.getRuntime().exec("start .\\jre\\bin\\javaw  -Xmx512M -jar lib\\intraweb.jar");
			}
			else { 		
			   Runtime.getRuntime().exec("./jre/bin/javaw  -Xmx512M -jar ./lib/intraweb.jar");
			}
		} catch (Exception ex) {	
			ex.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		
		// The update runs on the main thread inside the constructor. The program ends through
		// System.exit: from a button, from a window close, or after a wrong version.
		new Updateto500();
		
	}
	
	/**
	 * Any interruption is swallowed, and the wait simply ends early.
	 */
	private void delay(long time){
		try{
			Thread.sleep(time);
		}catch(Exception e){}
	}
						
	/**
	 * The current jar is copied to ./update/intraweb_old.jar before it is overwritten, so the
	 * previous jar survives a failed later copy. Every new file comes from ./update. Any failure
	 * is passed to GestoreEccezioni.scriviErroreSuLogErr and rethrown, which makes aggiorna skip
	 * deleting the database copies.
	 */
	private void aggiornaJAR() throws Throwable {
		try {
			FileUtility.copia("./lib/intraweb.jar", "./update/intraweb_old.jar");
			textArea.append("\nBackup del vecchio file intraweb.jar effettuato.\n");
			FileUtility.copia("./update/intraweb.jar", "./lib/intraweb.jar");
			textArea.append("\nCopia del nuovo file intraweb.jar effettuato.\n");
			
			textArea.append("\nCopia dei nuovi file in corso.\n");
			
			FileUtility.copia("./update/descoper.properties", "./resources/descoper.properties");
			FileUtility.copia("./update/opernot.lock", "./resources/opernot.lock");
			FileUtility.copia("./update/ConODBC.exe", "./resources/ConODBC.exe");
			FileUtility.copia("./update/icons/Setup.bmp", "./resources/icons/Setup.bmp");
			FileUtility.copia("./update/msvbvm60.dll", "./resources/msvbvm60.dll");
			FileUtility.copia("./update/intraweb.exe", "./intraweb.exe");
			
			
			textArea.append("\nCopia dei nuovi file effettuata.\n");
			
		} catch (Throwable t) {
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", t);
			throw t;
		} 
	}
		
	
	/**
	 * Copies the four database files (properties, backup, script, data) to *_old names in the same
	 * folder. It runs before any schema change, so the copies hold the pre-update database. A
	 * failed copy is rethrown and stops aggiorna before the database is touched.
	 */
	private void backupDB() throws Throwable {
		try {
			textArea.append("Backup del DATABASE in corso...");
			
			FileUtility.copia("./intradb/intradb.properties","./intradb/intradb_old.properties");
			FileUtility.copia("./intradb/intradb.backup","./intradb/intradb_old.backup");
			FileUtility.copia("./intradb/intradb.script","./intradb/intradb_old.script");
			FileUtility.copia("./intradb/intradb.data","./intradb/intradb_old.data");
			
			textArea.append(" COMPLETATO \n");
			
		} catch (Throwable t) {
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", t);
			throw t;
		} 
	}
	
	/**
	 * File.delete returns false instead of throwing when a file is missing or cannot be removed.
	 * So only deletions that succeed are reported, and a missing copy is skipped silently.
	 */
	private void deleteFilebackupDB() throws Throwable {
		try {
			textArea.append("Cancellazione files di Backup in corso...\n");
			
			File fproperties = new File("./intradb/intradb_old.properties");
			boolean flgDeleted = fproperties.delete();
			if ( flgDeleted ){
				textArea.append("File cancellato: intradb/intradb_old.properties\n");
			}
			
			File fbackup = new File("./intradb/intradb_old.backup");
			flgDeleted = fbackup.delete();
			if ( flgDeleted )
				textArea.append("File cancellato: intradb/intradb_old.backup\n");
			
			File fscript = new File("./intradb/intradb_old.script");
			flgDeleted = fscript.delete();
			if ( flgDeleted )
				textArea.append("File cancellato: intradb/intradb_old.script\n");
			
			File fdata = new File("./intradb/intradb_old.data");
			flgDeleted = fdata.delete();
			if ( flgDeleted )
				textArea.append("File cancellato: intradb/intradb_old.data\n");
			
		} catch (Throwable t) {
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", t);
			throw t;
		} 
	}
	
	
	/**
	 * Runs the steps strictly in sequence and turns each error into one line in the text area
	 * instead of propagating it. Errors from the backup or the two database steps reach the outer
	 * catch. Exceptions from the jar copy or the cleanup reach the inner catch, which returns
	 * before the timing line. A failure before the cleanup therefore keeps the *_old database
	 * files.
	 */
	private void aggiorna() {
	
		try {
			long startTime = new Date().getTime();
		
			textArea.append("Aggiornamento alla versione 5.0.0 in corso \n");
			
			/* backup delle basi dati */			
			this.backupDB();
			
			//Aggiorna i dati di dettaglio
			this.aggiornaDBIntradb();
			
			//Aggiorna la data di validita per i paesi cee
			this.aggiornaPaesiCEE();
			
			// A 10-second pause sits between the database work and replacing the jar.
			try{
				Thread.sleep(10000);
				this.aggiornaJAR();
				this.deleteFilebackupDB();
				}catch(Exception ex){
					textArea.append("\nErrore in fase di Aggiornamento alla versione 5.0.0.");
					return;
				}
								

			// Integer division truncates: 125,900 ms elapsed is reported as 125 seconds.
			long endTime = new Date().getTime();
			
			textArea.append("Tempo impiegato per aggiornamento: " + ((endTime - startTime) / 1000) + " secondi");
			
			textArea.append("\nAggiornamento alla versione 5.0.0 effettuato."
					);
			
		}catch (Throwable t) {
			textArea.append("\nErrore in fase di Aggiornamento alla versione 5.0.0."
					);
		}
		
	}


    /**
     * Works on two parallel lists: origin table i (PROPRIETA, PROPRIETAAGGREGATO) feeds
     * destination table i (DETTAGLIO, DETTAGLIOAGGREGATO), so both lists must keep the same length
     * and order. For each destination it adds the new columns on this connection. aggiornaDB then
     * copies the values over on its own connection, and once both tables are done the old tables
     * are dropped.
     */
    private void aggiornaDBIntradb() throws Throwable {
    	
    	java.sql.PreparedStatement prepStatement = null;
		java.sql.Connection connection = null;
    	try {
    		Class.forName("org.hsqldb.jdbcDriver");
    		// Connects as sa to the file database under ./intradb. aggiornaDB and cancellatables
    		// open their own connections to the same database.
    		connection = java.sql.DriverManager.getConnection("jdbc:hsqldb:" + "./intradb/intradb", "sa", "");
    		connection.setAutoCommit(true);
    		String sSQLQuery = null;
    		int nLunghezzaStack = 0;
    		
    		ArrayList aNomiTabelleOrigine = getNomiTabelleOrigine();
    		ArrayList aNomiTabelleDestinazione = getNomiTabelleDestinazione();
    		ArrayList aNomiCampiProprieta = getNomeCampiProprieta();

    		nLunghezzaStack = aNomiTabelleOrigine.size();
    		
    		textArea.append("Connessione Database\n");

    		for (int i = 0; i < nLunghezzaStack; i++ ) {
        		textArea.append("Modifica tabella "+aNomiTabelleDestinazione.get(i)+"\n");

    			for (int x=0; x < aNomiCampiProprieta.size(); x++) {    			
    				// Two of the 21 field names are skipped here, so 19 varchar columns are added
    				// to each destination table. The UPDATEs that aggiornaDB issues for
    				// Periodicita and ValorePeriodicita therefore need those columns to exist
    				// already. An ALTER that fails, for instance on an existing column, raises
    				// SQLException and ends the whole step.
    				if ((!((String)aNomiCampiProprieta.get(x)).trim().equalsIgnoreCase("Periodicita")) && (!((String)aNomiCampiProprieta.get(x)).trim().equalsIgnoreCase("ValorePeriodicita"))) {
						sSQLQuery = "ALTER TABLE "+aNomiTabelleDestinazione.get(i) +" ADD COLUMN "+aNomiCampiProprieta.get(x)+" varchar";
						prepStatement = connection.prepareStatement(sSQLQuery);
						prepStatement.execute();
    				}
    			}

       			// Called only after this table's columns exist, because its UPDATE statements name
       			// them.
       			aggiornaDB((String)aNomiTabelleOrigine.get(i), (String)aNomiTabelleDestinazione.get(i));

    		}
    		
   			// Closing and nulling the connection here makes the finally block skip its own commit
   			// and close on the success path.
   			if (connection != null) {
   	    		connection.commit();
		   			connection.close();
			   			connection = null;
   			}
   			
   			//cancella le vecchie tabelle
   			this.cancellatables();

    	}
   		catch(java.sql.SQLException sqle) {
   			if (connection != null) {
   				connection.rollback();
   				connection.close();
   					connection = null;
   			}
   			// The message is shown and the exception rethrown, so aggiorna stops before the
   			// country and file steps.
   			textArea.append("Updateto500 Errore: "+sqle.getMessage()+"\n");
   			throw sqle;
   		}
   		catch (Throwable t) {
   			textArea.append("Errore: "+t.getMessage());
    		throw t;
    	}
    	finally{
    		try{
   				if (prepStatement != null){
    				prepStatement.close();
    					prepStatement = null;
   				}
   				
    			//chiusura della connessione al database
   				if (connection != null) {
	    			connection.commit();
	    				connection.close();
	    					connection = null;
   					}
    		}catch (Throwable t) {
    			textArea.append("Errore: "+t.getMessage());
        		throw t;
        	}
       }
    }

    
	/**
	 * Turns name/value rows into columns. For each PRESENTAZIONE id and each of the 21 labels, it
	 * selects the dettaglio and valore rows of aTabOri whose NOME matches the label, ignoring
	 * case. It writes valore into the column at the same index of getNomeCampiProprieta, in the
	 * aTabDest row with that presentazione and an ID equal to dettaglio.
	 */
	private void aggiornaDB(String aTabOri, String aTabDest) throws Throwable {
		
		java.sql.Connection conn   = null;
		int                 i;
		String              sSQLQuery = null;
		String              strUPD = null;
		String   			vNome = "";
		int  				ret;
		
	    java.sql.ResultSet rsPRE   = null;
		java.sql.Statement stmtPRE = null;	

		
		try {
	    	Class.forName("org.hsqldb.jdbcDriver");
	    	conn =  java.sql.DriverManager.getConnection("jdbc:hsqldb:" + "./intradb/intradb", "sa", "");
	    	conn.setAutoCommit(true);
			java.sql.PreparedStatement prepStmt = null;

			try {
		
				ret = 0;
				
				ArrayList aStackSQLQuery = getStackQuerySQL();
				ArrayList aStackNomiCampi = getNomeCampiProprieta();
				
				int nLunghezzaStack = aStackSQLQuery.size();
				
			    String sSQLQueryPre = "SELECT ID FROM PRESENTAZIONE";

			    stmtPRE = conn.createStatement();
			    rsPRE   = stmtPRE.executeQuery(sSQLQueryPre);

			    while (rsPRE.next()) {
					// rsPRE stays open while the inner loop runs its 21 queries and their UPDATEs
					// on the same connection.
					textArea.append("Elaborazione elenco "+rsPRE.getInt("id")+" in corso ");
					
					for (i = 0; i < nLunghezzaStack; i++ ) {
						try {
							// For i = 5 the label becomes AMMONTARE DELL''OPERAZIONE IN EURO. The
							// doubled quote is the SQL escape inside the quoted literal, so it
							// matches a NOME of Ammontare dell'operazione in Euro, and the value
							// goes to AmmEuro.
							vNome = (String)aStackSQLQuery.get(i);
							vNome = vNome.toUpperCase();

							// From the first label onward, auto-commit is off. Every UPDATE on
							// this connection stays pending until the commit after the outer loop,
							// so an SQLException rolls back all of this table's updates before it
							// is rethrown.
							conn.setAutoCommit(false);
							
							sSQLQuery = "SELECT  dettaglio, valore FROM " +
									      aTabOri + " WHERE presentazione = " +
											rsPRE.getInt("id") +" AND UPPER(NOME) = '"; 

		    				sSQLQuery = sSQLQuery + vNome + "'";
						
							java.sql.Statement stmt = conn.createStatement();

		       				java.sql.ResultSet rs = stmt.executeQuery(sSQLQuery);
							textArea.append(".");
					
							// Issues one UPDATE per matching row, with the value bound as a
							// parameter so quotes in it need no escaping. A count of 0 means no
							// destination row has that PRESENTAZIONE and ID; this is reported and
							// skipped.
							while (rs.next()) {
								strUPD ="UPDATE " + aTabDest +
										" SET " + aStackNomiCampi.get(i)+ "=?" +
										" WHERE PRESENTAZIONE=" + rsPRE.getInt("id") +
										" AND ID=" + rs.getInt("dettaglio");

								prepStmt = conn.prepareStatement(strUPD);
								// un valore nullo viene scritto come NULL
								prepStmt.setString(1, rs.getString("valore"));
								
								ret = prepStmt.executeUpdate();                    		
								
								if (ret == 0) {
									textArea.append("Errore Sql: " + strUPD + "\n");
									System.out.println(strUPD);
								}
							
								if (prepStmt != null){
									prepStmt.close();
									prepStmt = null;
								}
							}	

							if (rs != null) {
								rs.close();
								rs = null;
							}
				    					
							if (stmt != null) {
								stmt.close();
								stmt = null;
							}

						}
				        catch(java.sql.SQLException sqle) {
				        	if (conn != null) {
				        		conn.rollback();
				        			conn.close();
				        				conn = null;
				        	}
				        	System.out.println("SQLException: "+ sqle.getMessage());
			        		textArea.append("aggiornamentoBasiDati():Errore: "+ sqle.getMessage()+"\n");
			        		throw sqle;
				        }
					}
					// Closes the progress line for this presentation, which gets one dot per
					// label, so 21 dots.
					textArea.append(" completata.\n");   
				}
					
				if (rsPRE != null) {
					rsPRE.close();
					rsPRE = null;
				}
	    					
				if (stmtPRE != null) {
					stmtPRE.close();
					stmtPRE = null;             
				}

		   		// This single commit makes every UPDATE for the table permanent at once.
		   		if (conn != null) {
			   			conn.commit();
				   			conn.close();
				   				conn = null;
		   		}
			}
		   	catch(java.sql.SQLException sqle) {
		   		// Also receives SQLExceptions rethrown by the inner catch. By then conn is null,
		   		// so only the message is added before rethrowing.
		   		textArea.append("aggiornaDB(): Errore sql ("+ sqle.getMessage()+")\n");
		   		if (conn != null) {
		   			conn.rollback();
		   				conn.close();
		   					conn = null;
		   		}
		   		throw sqle;

			}
		 	
		}catch (Throwable t) {
			textArea.append("Errore: "+ t.getMessage() + "\n");
			throw t;
   	 	}
	}
		
    /**
     * Aggiorna la data di validita' per i paesi precedentemete extracomunitari
     */
	private void aggiornaPaesiCEE() throws Throwable {
		// Uses a second database file, intraser, and two parallel lists of ten statements in the
		// same country order. The insert at index i into PAESECEE is paired with the update at
		// index i, which sets DATAFINE in PAESEEXTRACEE for the same code.
		java.sql.Connection conn   = null;
		java.sql.PreparedStatement prepStmt = null;
		
		int ret;
			
		try {
		    Class.forName("org.hsqldb.jdbcDriver");
		    conn = java.sql.DriverManager.getConnection("jdbc:hsqldb:" + "./intradb/intraser", "sa", "");
		    conn.setAutoCommit(true);

		    ArrayList aPaesiCEEUpdate = getPaesiCEEUpdate();
		    ArrayList aPaesiCEEInsert = getPaesiCEEInsert();

			int nLunghezzaStack = aPaesiCEEInsert.size();

			textArea.append("Aggiornamento Paesi CEE");

			for (int i = 0; i < nLunghezzaStack; i++ ) {
					try {
							// The update runs only if the insert changed a row. An SQLException
							// for one country, such as a rejected insert, is reported and the loop
							// moves on to the next, so one country does not stop the upgrade.
							prepStmt = conn.prepareStatement((String)aPaesiCEEInsert.get(i));

					    	ret = prepStmt.executeUpdate();
						                    		
							if (ret == 0) {
								textArea.append("Errore InsertPaesi CEE Sql: " + aPaesiCEEInsert.get(i) + "\n");
								System.out.println(aPaesiCEEInsert.get(i));
							} else {
								if (prepStmt != null){
									prepStmt.close();
									prepStmt = null;
								}

								prepStmt = conn.prepareStatement((String)aPaesiCEEUpdate.get(i));

						    	ret = prepStmt.executeUpdate();
							                    		
								if (ret == 0) {
									textArea.append("Errore Update Paesi CEE Sql: " + aPaesiCEEUpdate.get(i) + "\n");
									System.out.println(aPaesiCEEUpdate.get(i));
								}
							}

				
							if (prepStmt != null){
								prepStmt.close();
								prepStmt = null;
							}

					}
				    catch(java.sql.SQLException sqle) {
				    		if (conn != null) {
				    			conn.rollback();
				        	}
				    		if (prepStmt != null) {
				    			prepStmt.close();
				    			prepStmt = null;
				    		}

				    		System.out.println("SQLException: "+ sqle.getMessage());
				    		textArea.append("aggiornamentoBasiDati():Errore: "+ sqle.getMessage()+"\n");
				    }
			}
			textArea.append(" completata.\n");		
			// The connection is closed only on this normal path.
			if (conn != null) {
				conn.close();
				conn = null;
			}
			
		 	
		}catch (Throwable t) {
			textArea.append("Errore: "+ t.getMessage() + "\n");
			throw t;
   	 	}
	}

	/**
	 * Drops the two old name/value tables once their data has been copied, then closes and
	 * compacts the database with SHUTDOWN COMPACT. SQL errors here are reported but not rethrown,
	 * so the upgrade continues to the country and file steps even if a drop failed.
	 */
	private void cancellatables() throws Throwable {
		
		java.sql.Connection conn   = null;
		
		try {
		    Class.forName("org.hsqldb.jdbcDriver");
		    conn = java.sql.DriverManager.getConnection("jdbc:hsqldb:" + "./intradb/intradb", "sa", "");
		    conn.setAutoCommit(true);
		
		    java.sql.PreparedStatement prepStmt = null;

			try {
				// The drops come before the shutdown, because after SHUTDOWN the connection can
				// run no further statements.
				String strDROP = "DROP TABLE PROPRIETA";
				prepStmt = conn.prepareStatement(strDROP);
				prepStmt.executeUpdate();
	
				strDROP = "DROP TABLE PROPRIETAAGGREGATO";
				prepStmt = conn.prepareStatement(strDROP);
				prepStmt.executeUpdate();

				// Esegue lo shutdown del database 
				strDROP = "SHUTDOWN COMPACT";
				prepStmt = conn.prepareStatement(strDROP);
				prepStmt.executeUpdate();

				
				textArea.append("DROP OLD TABLE\n");
	    	}
		   	catch(java.sql.SQLException sqle) {
		   		textArea.append("Cancella Tabelle: Errore sql "+ sqle.getMessage()+"\n");
		   		if (conn != null) {
		   			conn.rollback();
		   				conn.close();
		   					conn = null;
		   		}
			}
		 	
		}catch (Throwable t) {
			textArea.append("Errore: "+ t.getMessage() + "\n");

			throw t;
   	 	}
	}

	/**
	 * Index i here pairs with index i of getNomiTabelleDestinazione.
	 */
	private ArrayList getNomiTabelleOrigine() throws Throwable {
    	ArrayList aStackNomiTabelleOri = new ArrayList();  
    	try {
    		
    		aStackNomiTabelleOri.add("PROPRIETA");
    		aStackNomiTabelleOri.add("PROPRIETAAGGREGATO");
    		
    	}catch (Throwable t) {
    		textArea.append("Errore: "+t.getMessage());
    		throw t;
    	}
    	return aStackNomiTabelleOri;
	}
    
	private ArrayList getNomiTabelleDestinazione() throws Throwable {
		ArrayList aStackNomiTabelleDes = new ArrayList();  
    	try{
    		aStackNomiTabelleDes.add("DETTAGLIO"); 
    		aStackNomiTabelleDes.add("DETTAGLIOAGGREGATO");
      
    	}catch (Throwable t) {
    		textArea.append("Errore: "+t.getMessage());
    		throw t;
    	}
    	return aStackNomiTabelleDes;
	}

	/**
	 * Each label is matched against NOME ignoring case, and its value is written to the column at
	 * the same index in getNomeCampiProprieta. Both lists hold 21 entries in matching order.
	 */
	private ArrayList getStackQuerySQL() throws Throwable {
    	ArrayList aStackQuerySQL = new ArrayList();  
    	try{
			aStackQuerySQL.add("Anno presentazione");
    		aStackQuerySQL.add("Tipo periodicita");
    		aStackQuerySQL.add("Valore periodicita");
    		aStackQuerySQL.add("Iva partner");
    		aStackQuerySQL.add("Segno");
    		aStackQuerySQL.add("Ammontare dell''operazione in Euro");
    		aStackQuerySQL.add("Ammontare in valuta");
    		aStackQuerySQL.add("Natura transazione");
    		aStackQuerySQL.add("Codice Magazzino");
    		aStackQuerySQL.add("Nomenclatura combinata");
    		aStackQuerySQL.add("Massa netta");
    		aStackQuerySQL.add("Unita'' supplementare");
    		aStackQuerySQL.add("Valore statistico");
    		aStackQuerySQL.add("Condizioni consegna");
    		aStackQuerySQL.add("Modo trasporto");
    		aStackQuerySQL.add("Paese origine");
    		aStackQuerySQL.add("Paese destinazione");
    		aStackQuerySQL.add("Paese provenienza");
    		aStackQuerySQL.add("Provincia provenienza");
    		aStackQuerySQL.add("Provincia destinazione");
    		aStackQuerySQL.add("Note");
    		
    	}catch (Throwable t) {
    		textArea.append("Errore: "+t.getMessage());
    		throw t;
    	}
    	return aStackQuerySQL;
	}
    
	/**
	 * These destination column names drive the ALTER TABLE loop and also name the UPDATE target in
	 * aggiornaDB.
	 */
	private ArrayList getNomeCampiProprieta() throws Throwable {
    	ArrayList aStackNomiCampi = new ArrayList();  
    	try{    		
    		aStackNomiCampi.add("Annopres");
    		aStackNomiCampi.add("Periodicita");
    		aStackNomiCampi.add("ValorePeriodicita");
    		aStackNomiCampi.add("Ivapartner");
    		aStackNomiCampi.add("Segno");
    		aStackNomiCampi.add("AmmEuro");
    		aStackNomiCampi.add("AmmValuta");
    		aStackNomiCampi.add("NaturaTrans");
    		aStackNomiCampi.add("codiceMag");
    		aStackNomiCampi.add("Nomenclatura");
    		aStackNomiCampi.add("Massa");
    		aStackNomiCampi.add("UnitaSuppl");
    		aStackNomiCampi.add("Valstat");
    		aStackNomiCampi.add("Condconsegna");    		
    		aStackNomiCampi.add("ModoTrasporto");
    		aStackNomiCampi.add("PaeseOrig");
    		aStackNomiCampi.add("PaeseDest");
    		aStackNomiCampi.add("PaeseProv");
    		aStackNomiCampi.add("ProvinciaProv");
    		aStackNomiCampi.add("ProvinciaDest");
    		aStackNomiCampi.add("Note");

    	}catch (Throwable t) {
    		textArea.append("Errore: "+t.getMessage());
    		throw t;
    	}
    	return aStackNomiCampi;
	}
    
	/**
	 * Entry i must name the same country code as entry i of getPaesiCEEInsert, because
	 * aggiornaPaesiCEE runs the two as a pair.
	 */
	private ArrayList getPaesiCEEUpdate() throws Throwable {
		ArrayList aStackPaesiCEE = new ArrayList();  
    	try{    		
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='CY'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='CZ'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='EE'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='HU'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='LT'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='LV'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='MT'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='PL'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='SI'");
    		aStackPaesiCEE.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='SK'");
    	}catch (Throwable t) {
    		textArea.append("Errore: "+t.getMessage());

    		throw t;
    	}
    	return aStackPaesiCEE;
	}

	private ArrayList getPaesiCEEInsert() throws Throwable{
		ArrayList aStackPaesiCEE = new ArrayList();  
    	try{
    		aStackPaesiCEE.add("insert into PAESECEE values('CY', 'CIPRO',      '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('CZ', 'REPUBBLICA CECA', '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('EE', 'ESTONIA',    '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('HU', 'UNGHERIA',    '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('LT', 'LITUANIA',   '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('LV', 'LETTONIA',   '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('MT', 'MALTA (COMPRESE GOZO E COMINO)', '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('PL', 'POLONIA',    '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('SI', 'SLOVENIA',   '20040501', '99999999', '20040501')");
    		aStackPaesiCEE.add("insert into PAESECEE values('SK', 'SLOVACCHIA', '20040501', '99999999', '20040501')");
    	}catch (Throwable t) {
    		textArea.append("Errore: "+t.getMessage());
    		throw t;
    	}
    	return aStackPaesiCEE;
	}


	/*****************************INIZIO PARTE PER APPLICATIONISRUNNING******************************************/

	private String getNumeroVersioneInstallata(){
		   
		   // Returns an empty string when the file cannot be read or the Versione key is missing
		   // or blank; the constructor's comparison then rejects it.
		   String versioneInstallata = "";
		   
		   Properties properties = this.getProperties(lockFile);
		   
		   if(properties != null && properties.getProperty("Versione") != null && !properties.getProperty("Versione").trim().equals("")){
		    
		    /*
		     * versione ricavata con questa chiave <Versione> dal file run.properties
		    */
		    versioneInstallata = properties.getProperty("Versione");
		   }
		   
		   return versioneInstallata;
		   
	}
			
	/**
	 * Metodo che legge il file run.properties per verificare se 
	 * l'applicazione e' stata chiusa. Se il valore letto e' "Si"
	 * significa che l'applicazione e' avviata, altrimenti e' stata 
	 * chiusa. Il valore e' scritto tramite un valore di una chiave 
	 * presente nel file run.properties
	 * 
	 * @return boolean che identifica lo stato dell'applicazione
	 */
	public boolean applicationIsRunning() {

		// The match is exact and case-sensitive: only "Si" counts as running, so "si" or "No" ends
		// the constructor's wait loop.
		Properties properties = this.getProperties(lockFile);
		
// avviato/chiuso			
		String lock = properties.getProperty("Running");
		return lock.equals("Si");
		
	}
	
	/**
	 * Returns null instead of throwing when the file cannot be opened or read, after printing the
	 * stack trace. The stream is closed whenever it was opened.
	 */
	private Properties getProperties(File file){
	
	  Properties properties = null;
		  
	  FileInputStream input = null;
	  
	  try{
		  
		// Carico tutte le proprieta' dal file di properties
		input = new FileInputStream(file);
		
		// Creo l'oggetto properties
		properties = new Properties();
		properties.load(input);
	}catch (IOException ex) {
	  
	   ex.printStackTrace();
	}finally{

		try {
			if(input != null){
				input.close();

				input = null;
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	 }
     
	return properties;
	}
	/*****************************FINE PARTE PER APPLICATIONISRUNNING******************************************/
}
