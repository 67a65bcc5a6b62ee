/*
 * Upgrades an installation from 4.0.3 to 4.0.4 behind a small Swing progress window, all driven
 * from the constructor on the thread that calls main. It polls resources/run.properties until the
 * application reports it is no longer running, then reads the installed version from that same
 * file and continues only when it equals 4.0.3. The update alters the HSQLDB database, resets a
 * column in every row, then backs up and replaces the application jar and copies a properties
 * file, appending each step to the text area. Two flags are shared with the window:
 * aggiornamentoInCorso blocks closing while work runs, and aggiornamentoFallito decides whether
 * Riavvia becomes enabled.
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
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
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

public class Updateto404{
	
	private static final String OLD_VERSIONE_100 = "3.0.X";
	private static final String OLD_VERSIONE_101 = "3.0.1";
	private static final String OLD_VERSIONE_102 = "3.0.2";
	private static final String OLD_VERSIONE_103 = "3.0.3";
	private static final String OLD_VERSIONE_401 = "4.0.1";
	private static final String OLD_VERSIONE_402 = "4.0.2";
	
	private static final String VERSIONE_PRECEDENTE = "4.0.3";
	private static final String VERSIONE_UPDATE = "4.0.4";
	
	/**
	 * Doubles as lock and version source: getNumeroVersioneInstallata reads its Versione key and
	 * applicationIsRunning its Running key, resolved against the working directory.
	 */
	private static final File lockFile = new File(System.getProperty("user.dir")+File.separator+
                                                       "resources"+File.separator+"run.properties");
	
	private static final File propertiesFile = new File(System.getProperty("user.dir")+File.separator+
                                                  "resources"+File.separator+"clientproperty.properties");
                                            
	/**
	 * RGB colours pushed into UIManager defaults by init, before grafica builds the components
	 * that pick them up.
	 */
	public static final Color COLORE_SFONDO = new Color(244,244,229);
	public static final Color COLORE_TESTO = new Color(10,21,169);
	public static final Color COLORE_BOTTONI = new Color(212,208,200);
	public static final Color COLORE_SELEZIONE = new Color(242,233,197);
	
	private JFrame frame;
	private JTextArea textArea;
	private JButton buttonRiavvia;
	private JButton buttonEsci;
	private Properties properties;
	
	private boolean avviato = false;
	/**
	 * Volatile because the window listener reads it on the Swing event thread while the updating
	 * thread writes it.
	 */
	private volatile boolean aggiornamentoInCorso = false;
	/**
	 * Set only by update's catch block and never reset, so one failure keeps Riavvia disabled for
	 * the rest of the run.
	 */
	private boolean aggiornamentoFallito = false;
	
	public static final int VERSIONE_NON_DETERMINABILE     = -1;
	public static final int VERSIONE_INFERIORE_ALLA_104     = 2;
	public static final int VERSIONE_104                    = 3;
	public static final int VERSIONE_200                    = 4;
	
	
	
	/**
	* Costruttore di ver4.0.4
	**/
	public Updateto404(){
		
		System.out.println("nella classe");
		init();
		grafica();
		
		// Short pause before the first lock check, so the frame has a moment to appear.
		delay(200);
		
		System.out.println("lockFile "+lockFile.exists());
		
		// Without the lock file the version check below is skipped entirely: the else branch waits
		// ten seconds and updates regardless of the installed version.
		if(lockFile.exists()) {
			// Se l'applicazione non e' stata arrestata, attendo che sia arrestata manualmente.
			while(true) {
				// Polls every 500 ms and appends a "..." line per round; the loop exits only when
				// Running is no longer exactly "Si", so a lock file that keeps saying Si holds the
				// updater here indefinitely.
				if(!applicationIsRunning())
					break;
					
				textArea.append("...\n");
				System.out.println("nelciclo ");
				delay(500);
			}
			
			textArea.append("Chiusura Intraweb completata\n");
			// E' possibile aggiornare esclusivamente dalla versione 4.0.3
				
			String nNumeroVersioneInstallata = getNumeroVersioneInstallata();
			String msgVersioneErrata = "";
			
			System.out.println("nNumeroVersioneInstallata"+nNumeroVersioneInstallata);
			
			
			
				// ***** ver4.0.3 *****//
			 if (getNumeroVersioneInstallata().trim().equalsIgnoreCase(VERSIONE_PRECEDENTE)){
				System.out.println("PRIMA AGGIORNAMENTO");
				aggiornaVersione();
				System.out.println("DOPO AGGIORNAMENTO");
				
			}else{
				msgVersioneErrata = "IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n"+
					  "MODALITA' DI AGGIORNAMENTO ALLA VERSIONE 4.0.3\n\n"+
						"I possessori di una versione del pacchetto IntraWeb con versione\n"+
						"inferiore, uguale alla 4.3.0, prima di utilizzare l'attuale file di\n"+
						"aggiornamento UpgradeVer4.0.4.zip devono aggiornare il software\n"+
						"Intr@web alla versione 4.0.3.";
                   
				JOptionPane.showMessageDialog(frame, msgVersioneErrata, "Attenzione: impossibile effettuare l'aggiornamento", JOptionPane.ERROR_MESSAGE);
				// Exits right after the dialog is dismissed, so no database or file change has
				// been made on this path.
				System.exit(0);
				return;
			}
			
			
		}else{
			
			// Ten-second wait before updating when no lock file was found.
			delay(10000);
			aggiornaVersione();
		}
	}
	
  /**
	* Aggiorna la versione
	**/
	private void aggiornaVersione() {
		System.out.println("aggiornamento versione in corso");
		// fineUpdate always runs after update, because update catches every failure. Riavvia is
		// enabled only when the database and the jar steps succeeded.
		aggiornamentoInCorso = true;
		update();
		aggiornamentoInCorso = false;
		fineUpdate();
		System.out.println("Fine aggiornamento");
	}
	
  /**
	* Fine aggiornamento
	**/
	private void fineUpdate() {
                
		// Esci is enabled in both outcomes; Riavvia only when update completed without setting the
		// failure flag.
		buttonRiavvia.setEnabled(!aggiornamentoFallito);
		buttonEsci.setEnabled(true);
	}
	
  /**
	* Inizializza alcuni colori.
	**/
	private void init() {	
		UIManager.put("Panel.background", COLORE_SFONDO);
		UIManager.put("OptionPane.background", COLORE_SFONDO);
		UIManager.put("ScrollBar.background", COLORE_SELEZIONE);
		UIManager.put("ScrollBar.foreground", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumb", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumbDarkShadow", COLORE_TESTO);
	}
	
  /**
	* Grafica di ver4.0.4
	**/
	private void grafica() {
	
		frame = new JFrame ("Aggiornamento Intraweb");		
		frame.setIconImage(new ImageIcon("."+File.separator+"update"+File.separator+"image"+File.separator+"ico_deco.gif").getImage());
		// Closing is routed through the listener below, which ignores the request while
		// aggiornamentoInCorso is true.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(							
				new WindowAdapter()					
				{
					public void windowClosing (WindowEvent e)  
					{
						if (!aggiornamentoInCorso)
							close ();						
					}
				}
		);		
				
		textArea = new JTextArea("In attesa della chiusura di Intraweb...\n",15,25);							
		buttonRiavvia = new JButton();
		buttonRiavvia.setAction (new AbstractAction ("Riavvia")  {
										public void actionPerformed (ActionEvent e) {
											riavvio ();
										}
								});
		buttonEsci = new JButton();				
		buttonEsci.setAction (
						new AbstractAction ("Esci") {
							public void actionPerformed (ActionEvent e) {
								close ();
							}
						}
					);
      
		// Both buttons stay disabled until fineUpdate runs, so the only way out before then is the
		// window close box outside an update.
		buttonRiavvia.setEnabled(false);
		buttonEsci.setEnabled(false);
		
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		
		JPanel paneImg = new JPanel();
		JPanel paneDescrizione = new JPanel();
		paneDescrizione.setLayout(new BoxLayout(paneDescrizione, BoxLayout.Y_AXIS));
		
		paneImg.add(new JLabel(new ImageIcon("."+File.separator+"update"+File.separator+"image"+File.separator+"logo.gif")));
		paneDescrizione.add(new JScrollPane(textArea));
		
		JPanel paneButton = new JPanel();
		paneButton.add(buttonEsci);
		paneButton.add(buttonRiavvia);
		paneButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		
		paneDescrizione.add(paneButton);	
		
		container.add(paneImg);
		container.add(paneDescrizione);

		JPanel externalPanel = new JPanel();
		externalPanel.setLayout(new BoxLayout(externalPanel, BoxLayout.Y_AXIS));
		externalPanel.add(container);
		
		frame.getContentPane().add(externalPanel);

		frame.pack();
		frame.setVisible(true);		
	}
	
  /**
	* Chiudo.
	**/
	final void close()  {												
		frame.dispose();
		System.exit (0);
	}		//fine close
	
  /**
	* Riavvio.
	**/
	final void riavvio () {
		// The frame is disposed before the new process is launched; System.exit follows even if
		// the launch fails, since riavvioIntraweb only prints the exception.
		frame.dispose();	
		riavvioIntraweb();	
		System.exit(0);
	}
	
  /**
	* Riavvio intraweb
	**/
	private void riavvioIntraweb() {
		try{
			// Starts the jar with a relative path, which resolves against this process's working
			// directory, and does not wait for it.
			Runtime.getRuntime().exec("javaw -jar ./lib/intraweb.jar");
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
  /**
	* Main.
	**/
	public static void main (String[] args){   	
		new Updateto404();
	}						
	
  /**
	* Ritardo esecuzione.
	* @input  time: long contenente il tempo in millisecondi.
	*/
	private void delay (long time) {
		// Any interruption is swallowed and the sleep simply ends early.
		try {Thread.sleep (time);}
		catch (Exception e) {}
	}
	
  /**
	* Aggiorna JAR.
	* @throws Throwable
	* @input -
	*/
	private void aggiornaJAR() throws Throwable{
		try{		
			// The backup comes first so the previous jar survives as update/intraweb_old.jar
			// before the next copy overwrites lib/intraweb.jar.
			FileUtility.copia("./lib/intraweb.jar", "./update/intraweb_old.jar");
			textArea.append("\nBackup del vecchio file intraweb.jar effettuato.\n");
			
			FileUtility.copia("./update/intraweb.jar", "./lib/intraweb.jar");
			textArea.append("\nCopia del nuovo file intraweb.jar effettuato.\n");
			
			textArea.append("\nCopia dei nuovi file in corso.\n");
			FileUtility.copia("./update/descoper.properties", "./resources/descoper.properties");
			textArea.append("\nCopia dei nuovi file effettuata.\n");
		}catch(Throwable thwExc){
			GestoreEccezioni gestEcc =new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc.scriviErroreSuLogErr("UPDGRADE",thwExc);
			throw thwExc;
		}
	}
	
  /**
	* Esegue aggiornamento alla versione 4.0.4
	*/
	private void update() {
                
		// Order matters: the database is altered before the jar is replaced, and an exception from
		// either step skips everything after it in this block.
		try{                          
                   
			textArea.append("Aggiornamento alla versione 4.0.4 in corso \n");
			
			// Aggiorno il database.
			aggiornamentoBasiDatiIntradb();
			
			 // Ten-second pause between the database and jar steps; an interruption only shortens
			 // it.
			 try{Thread.sleep(10000);}catch(Exception e){}
			 
		    aggiornaJAR();
			textArea.append("\nAggiornamento alla versione 4.0.4 effettuato."); 
			
		}catch(Throwable e){	
			// Any Throwable lands here, so aggiornaVersione always reaches fineUpdate; the message
			// goes both to the text area and to a modal dialog.
			aggiornamentoFallito = true;
			textArea.append("\nErrore: aggiornamento alla versione 4.0.4 non riuscito. "+e.getMessage()+"\n");
			JOptionPane.showMessageDialog(frame, "Aggiornamento alla versione 4.0.4 non riuscito.\n"+e.getMessage(),
					"Errore aggiornamento", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Aggiorna DB
	 * @input -
	 * @throws Throwable 
	**/
	private void aggiornamentoBasiDatiIntradb() throws Throwable{
		PreparedStatement prepStatement = null;
		Connection connection = null;
		try{
			Class.forName("org.hsqldb.jdbcDriver" );
			connection = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
			// With auto-commit off, the ALTER becomes durable only through the explicit commit
			// below.
			connection.setAutoCommit(false);
			String sSQLQuery = null;
			
			// COLONNA FNF
			try{ 
				// Adds the fnf column to presentazione; it must exist before aggiornaFNF can set
				// it.
				sSQLQuery = "alter table presentazione add column fnf integer(1)";
				System.out.println("ESEGUO LO STATEMENT: "+sSQLQuery);
				prepStatement = connection.prepareStatement(sSQLQuery);
				prepStatement.execute();
				System.out.println("STATEMENT: "+sSQLQuery+" ESEGUITO.");
					
				// The ALTER is committed and this connection closed before aggiornaFNF opens its
				// own connection, and connection is nulled so the finally block does not close it
				// again.
				if(connection!=null) {
					connection.commit();
					connection.close();
					connection = null;
					
					System.out.println("CLOSE E COMMIT PRIMA DI aggiornaFNF.");
					// Aggiorno la colonna FNF di PRESENTAZIONE
					aggiornaFNF();
				}
			}catch(SQLException sqle){
				textArea.append("Updateto404:aggiornamentoBasiDatiIntradb():Errore:Alter table presentazione non riuscito");
				}
			
		}catch(Throwable thwExc){
			textArea.append("Errore: "+thwExc.getMessage());
			throw thwExc;
			}finally{
				// Closes whatever is still open; the connection is non-null here only when the
				// ALTER failed, in which case it is committed and closed now.
				try{
					if (prepStatement != null){
						prepStatement.close();
						prepStatement = null;
					}
                    
					if (connection != null) {
						connection.commit();
						connection.close();
						connection = null;
					}
				}catch(Throwable thwExc){
					textArea.append("Errore: "+thwExc.getMessage());
					throw thwExc;
				}
		}
	}
	
	/**
	 * Aggiorna la colonna FNF di PRESENTAZIONE
	 * @input - 
	 * @throws Throwable
	**/
	private void aggiornaFNF() throws Throwable{
		System.out.println("inizio aggiornaFNF");
		Connection conn = null;
		try{
			Class.forName("org.hsqldb.jdbcDriver" );
			conn = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
			// Auto-commit is on, so the UPDATE below is committed as soon as it executes.
			conn.setAutoCommit(true);
			
			String strUPD = null;
			PreparedStatement prepStmt = null;
			int ret = 0;
			
			try{
				// Sets FNF to -1 on every row of PRESENTAZIONE, with no WHERE clause.
				strUPD = "update PRESENTAZIONE SET FNF = -1";
				prepStmt = conn.prepareStatement(strUPD);
				ret = prepStmt.executeUpdate();
				
				// executeUpdate returns the affected row count, so a table of 120 rows appends
				// "flag aggiornati: 120"; an empty table reports 0.
				if(ret>=0)
					textArea.append("Updateto404, flag aggiornati: "+ret);
			}catch(SQLException sqle){
				textArea.append("aggiornaFNF: Errore Update flag FNF "+sqle);
			}finally{
				if (prepStmt != null)
					prepStmt.close();
			}
		}catch(Throwable thwExc){
			textArea.append("Errore: "+thwExc.getMessage());
			throw thwExc;
		}finally{
			if (conn != null) {
				try{
					conn.close();
				}catch(SQLException sqle){
					textArea.append("aggiornaFNF: Errore chiusura connessione "+sqle);
				}
			}
		}
	}
        
	/**
	 * Otteniamo la versione installata
	 * @input -
	 * @return String 
	**/

	private String getNumeroVersioneInstallata(){
		// Stays empty when the file cannot be read, has no Versione key, or holds only spaces;
		// callers compare the trimmed value.
		String versioneInstallata = "";
		Properties properties = getProperties(lockFile);
		if(properties != null){
			if(properties.getProperty("Versione") != null && 
				!properties.getProperty("Versione").trim().equals("")){
				versioneInstallata = properties.getProperty("Versione");
				System.out.println("vers installata"+versioneInstallata);
			}
		}
		return versioneInstallata;
	}
	
	
  /**
	* Controlla lo stato di applicazione chiusa/aperta.
	* @return: true - application started
	*          false - application closed
	**/
	  
	public boolean applicationIsRunning() {
		Properties properties = getProperties(lockFile);
		// A missing file gives null properties and so counts as not running, as does any Running
		// value other than exactly "Si", case-sensitive and untrimmed.
		String lock = properties != null ? properties.getProperty("Running") : null;
        return "Si".equals(lock);
	}
    
  /**
   * Restituisce le properties contenute nel file passato in input.
   * @return  la classi properties.
   * 
   */
	private Properties getProperties (File file) {
		// Stays null when the file cannot be opened; if load fails partway, the Properties object
		// created just before it is returned holding whatever was read.
		Properties properties = null;
		FileInputStream input = null;
		
  		try {
  			input = new FileInputStream(file);
				properties = new Properties ();
				properties.load (input);
  		}
  		catch (IOException ex) {
    		ex.printStackTrace ();
  		}
  		finally {
			try {
				if (input != null) {
					input.close ();
					input = null;
				}
  			}
  			catch (IOException ex) {
    			ex.printStackTrace ();
  			}
		}
		return properties;
	} // End getProperties
}
