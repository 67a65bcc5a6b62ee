/*
 * Upgrades an installed copy of the application in place. It waits for the running program to
 * stop, reads the installation type and the installed version from properties files, updates
 * database tables, and copies new JARs and resource files from ./update over the live ones. The
 * constructor drives everything: it relaunches itself when started without arguments, builds a
 * Swing window whose text area receives the progress of each step, and dispatches to a
 * stand-alone, client or server routine. The routine it reaches checks the version, refuses with a
 * dialog and System.exit on a mismatch, and otherwise runs its steps and then enables the Riavvia
 * and Esci buttons through fineUpdate. Progress also goes to IntraUpgrade.log.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import it.zallavo.ag_dogane.dogane.dogana.intra.db.Conversione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.FileUtility;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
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

/**
 * A single instance holds the window, the log streams and the backup flag. main creates it, and
 * all the work happens inside the constructor on the calling thread, which also updates the Swing
 * widgets directly as it goes.
 */
public class Updateto503 {

	// Intralog
	private OutputStream outpuStream = null;
	/**
	 * Together with outpuStream above, these are set by apriFileLog and reset to null by
	 * chiudiFileLog on every scriviFileLog call, so nothing stays open between log lines.
	 */
	private PrintStream printStream = null;

	//Gestione Installazione ( STAND-ALONE - CLIENT-SERVER - SERVER )
	private final static String STAND_ALONE = "STAND-ALONE";
	private final static String CLIENT_SERVER = "CLIENT-SERVER";
	/**
	 * Set to true only on the server path of the constructor, just before aggiornaServer601.
	 * riavvioIntraweb reads it when it picks the restart command.
	 */
	private boolean installazioneServer = false;	
	private final static String SERVER = "SERVER";
	/**
	 * Also the value that getNumeroVersioneInstallataServer reports when serverVers.properties
	 * does not exist, so a server without that file is treated as this version.
	 */
	private final static String VERSIONE_SERVER_BASE = "5.0.0";
	private final static String OLD_VERSIONE_SERVER_504 = "5.0.4";
	private final static String OLD_VERSIONE_SERVER_600 = "6.0.0";
	/**
	 * aggiornaServer601 upgrades a server only from VERSIONE_SERVER_PRECEDENTE. A server already
	 * at VERSIONE_SERVER_UPDATE is refused as already updated.
	 */
	private final static String VERSIONE_SERVER_PRECEDENTE = "6.0.1";
	private final static String VERSIONE_SERVER_UPDATE = "6.0.2";
	/**
	 * Built from user.dir when the class loads, like the other File constants. The constructor
	 * checks for this file only when run.properties is absent, and uses it to recognise a server
	 * installation.
	 */
	private final static File serverPropertiesFile = new File(new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("resources").append(File.separator).append("serverproperty.xml").toString());
	
	
	// Versioni precedenti
	private final static String OLD_VERSIONE_100 = "3.0.X";
	/**
	 * These version strings are matched after trim and without regard to case against the Versione
	 * property of run.properties by the wider dispatch routines, such as aggiornaClient_A,
	 * aggiornaNewStandAlone_A and aggiornaStandAlone_A.
	 */
	private final static String OLD_VERSIONE_101 = "3.0.1"; 
	private final static String OLD_VERSIONE_102 = "3.0.2"; 
	private final static String OLD_VERSIONE_103 = "3.0.3";
	private final static String OLD_VERSIONE_401 = "4.0.1";
	private final static String OLD_VERSIONE_402 = "4.0.2"; 
	private final static String OLD_VERSIONE_403 = "4.0.3"; 
	private final static String OLD_VERSIONE_404 = "4.0.4"; 
	private final static String OLD_VERSIONE_500 = "5.0.0"; 
	private final static String OLD_VERSIONE_501 = "5.0.1"; 
	private final static String OLD_VERSIONE_502 = "5.0.2"; 
	private final static String OLD_VERSIONE_503 = "5.0.3";
	private final static String OLD_VERSIONE_504 = "5.0.4";
	private final static String OLD_VERSIONE_600 = "6.0.0";
	
	// Pacchetto a cui si vuole arrivare
	
	private final static String VERSIONE_PRECEDENTE = "6.0.1";
	/**
	 * The client and stand-alone routines called from the constructor accept only
	 * VERSIONE_PRECEDENTE as the installed version. They refuse VERSIONE_UPDATE as already
	 * applied.
	 */
	private final static String VERSIONE_UPDATE = "6.0.2";
	
	//Installazione Versione
	private final static File lockFile = new File(new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("resources").append(File.separator).append("run.properties").toString());	

	//Installazione Server Versione
	private final static File serverFile = new File(new StringBuffer(System.getProperty("user.dir")).append(File.separator).append("serverVers.properties").toString());	
	
	//Tipo Installazione
	private final static File propertiesFile = new File(
						new StringBuffer(System.getProperty("user.dir"))
							.append(File.separator)
							.append("resources")
							.append(File.separator)
							.append("clientproperty.properties")
							.toString());

	// Colori dell'interfaccia
	public static final Color COLORE_SFONDO = new Color(244, 244, 229);
	/**
	 * init installs these colours as UIManager defaults before grafica creates any component.
	 */
	public static final Color COLORE_TESTO = new Color(10, 21, 169);
	public static final Color COLORE_BOTTONI = new Color(212, 208, 200);
	public static final Color COLORE_SELEZIONE = new Color(242, 233, 197);

	/**
	 * Created by grafica. It is also the parent of every error dialog, so grafica has to run
	 * before any version check can show its refusal.
	 */
	private JFrame frame;
	/**
	 * Receives the progress messages of every step. Many steps append without a trailing newline,
	 * so consecutive messages can share a line.
	 */
	private JTextArea textArea;
	/**
	 * Both buttons start disabled and are enabled only by fineUpdate. Because the frame ignores
	 * its close button, these buttons are the only way out of the window once an upgrade has
	 * ended.
	 */
	private JButton buttonRiavvia;
	private JButton buttonEsci;
	private Properties properties;
	private boolean avviato = false;

	public final static int VERSIONE_NON_DETERMINABILE = -1;
	public final static int VERSIONE_INFERIORE_ALLA_104 = 2;
	public final static int VERSIONE_104 = 3;
	public final static int VERSIONE_200 = 4;
	
	/**
	 * Becomes true only after backupDB has copied all four database files. The _B routines then
	 * delete those _old copies on success, or restore from them and delete them on failure.
	 * backupDB is the only method in this class that sets the flag.
	 */
	public boolean flgDeleteFilesbackup = false;

	/**
	 * Builds an instance without running the upgrade: no window, no version checks and no
	 * relaunch.
	 */
	public Updateto503() {}

	/**
	 * Runs the whole upgrade. With no arguments it only starts a second JVM on
	 * ./update/intrawebupdate.jar with the argument restart and then exits, so the real work
	 * happens in a process that received at least one argument; the value of that argument is
	 * never read. The launch commands use relative paths, so the working directory must be the one
	 * that holds jre and update.
	 */
	public Updateto503(String[] args) {
		
		String msgVersioneErrata = "";
		String msgDisClient = "";
		
		// Logged first, so the log shows whether this process is the launcher or the relaunched
		// copy.
		scriviFileLog(new StringBuffer("args.length::").append(args.length).toString());
		
		String sOS = System.getProperty("os.name");
		try {
			if (args.length == 0) {
				//Riparti
				if ( sOS.equalsIgnoreCase("Windows 98") ||
					sOS.equalsIgnoreCase("Windows 95") ) {
					
					// Windows 95 - 98
					scriviFileLog(new StringBuffer("Ripartenza da ").append(sOS).toString());
					// On Windows 95 and 98 the launch is prefixed with start and uses backslash
					// paths; other systems get the forward-slash form. In both cases the Process
					// is not waited for, and the System.exit below ends this launcher at once.
					Runtime.getRuntime().exec("start .\\jre\\bin\\javaw  -Xmx512M -jar .\\update\\intrawebupdate.jar  restart");
				} else {
					// Altri S.O.
					scriviFileLog(new StringBuffer("Ripartenza da ").append(sOS).toString());
					Runtime.getRuntime().exec("./jre/bin/javaw  -Xmx512M -jar ./update/intrawebupdate.jar  restart");
				}
				System.exit(0);
			}
		} catch (Exception ex) {
			// A failed launch is logged and the process still exits, so nothing is upgraded in
			// that case.
			scriviFileLog(new StringBuffer("Eccezione su ripartenza::ex::").append(ex.getMessage()).toString());
			System.exit(0);
		}		
		
		// Writes a header with the time, the OS and memory figures before any step runs, so each
		// run stands apart in the appended log.
		scriviInfoPC();
		scriviFileLog("----------------- Inizio Upgrade --------------");
		
		// init must come before grafica, because components read the UIManager defaults only when
		// they are created.
		init();
		scriviFileLog("Updateto602()::init()::Fine");
		
		grafica();
		scriviFileLog("Updateto602()::grafica()::Fine");
		
		delay(200);

		System.out.println("lockFile " + lockFile.exists());

		// run.properties under resources marks a client or stand-alone installation. Only when it
		// is missing does serverproperty.xml decide, and when neither file exists the upgrade is
		// refused.
		if (lockFile.exists()) {
			// Attesa chiusura Intraweb
			while (applicationIsRunning()) {
				// The loop polls every 5 seconds. applicationIsRunning rereads run.properties on
				// each pass, and the loop ends once Running is no longer exactly Si. There is no
				// timeout; each pass adds one more line of dots to the window.
				textArea.append("...\n");
				System.out.println("nelciclo ");
				delay(5000);
			}
			textArea.append("Chiusura Intraweb completata\n");
			scriviFileLog("Sulla textArea: Chiusura Intraweb completata");
			// getTipoInstallazione returns an empty string when clientproperty.properties is
			// unreadable or has no tipoinstallazione value, and that leads to the refusal branch
			// below. The match ignores case, so stand-alone in lower case also selects the
			// stand-alone path.
			String tipoInst = this.getTipoInstallazione();
			if (tipoInst.equalsIgnoreCase(STAND_ALONE)) {
				aggiornaStandAlone601_A();
			} else if (tipoInst.equalsIgnoreCase(CLIENT_SERVER)) {
				aggiornaClient601_A();
			} else {
				// In the refusal branches a dialog on the frame is followed by exit. The buttons
				// are never enabled, so the dialog is the only feedback the user gets.
				msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO !")
										.append("\nFile ").append("clientproperty.properties").append(" anomalo.\n").toString();
				JOptionPane.showMessageDialog(frame,
						msgVersioneErrata,
						"Attenzione: impossibile effettuare l'aggiornamento",
						JOptionPane.ERROR_MESSAGE);
				System.exit(0);					
			}
		} else if (serverPropertiesFile.exists()) {
			// checkServer deletes the instance-control file as a side effect. The loop ends once
			// the delete succeeds or the file no longer exists.
			while (checkServer()) {
				textArea.append("...\n");
				delay(5000);
			}
			textArea.append("Chiusura Intraweb completata\n");
			scriviFileLog("Sulla textArea: Chiusura Intraweb completata");
			// Set before aggiornaServer601 so that a later click on Riavvia sees it.
			installazioneServer = true;
			aggiornaServer601();
		} else {// MESSAGGIO DI ANOMALIA
			msgVersioneErrata = "IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO !\n"+
							"Non è possibile aggiornare questa installazione \n"+
							"con il presente Upgrade che riguarda le installazioni Intr@Web\n";
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}
		
	/**
	 * Reports a running server by trying to delete the file named by
	 * Costanti.PATH_ASSOLUTO_FILE_CONTROLLO_ISTANZA. If the file is absent, or the delete removes
	 * it, the answer is false; only a file that still exists after delete counts as running. So
	 * once this returns false, the file is gone.
	 */
	private boolean checkServer() {
		boolean res = false;
		File fileLock =
				new File(Costanti.PATH_ASSOLUTO_FILE_CONTROLLO_ISTANZA);

		if (fileLock.exists()) {
			fileLock.delete();
			if (fileLock.exists()) {
				scriviFileLog("Applicazione attualmente in esecuzione");
				res = true;
			}
		}
		return res;
	}	

	
	/**
	 * Server path of the upgrade. The installed version comes from serverVers.properties, or is
	 * VERSIONE_SERVER_BASE when that file is missing, and only VERSIONE_SERVER_PRECEDENTE goes
	 * ahead. Example: Versione=6.0.1 runs the nomenclature update and the JAR copy; 6.0.2 gets the
	 * already-updated dialog; 5.0.0, or a missing file, gets the refusal message and exit.
	 */
	private void aggiornaServer601() {
		String numeroVersioneInstallata = getNumeroVersioneInstallataServer();
		String msgVersioneErrata = "";	
		
		textArea.append("Installazione rilevata: " + SERVER + "\n");
		
		// Both checks trim the value and ignore case, so a value of ' 6.0.2 ' in the file still
		// matches. An empty version matches neither check and is refused in the else branch.
		if( numeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_UPDATE) ) {
			// SE l'attuale applicazione e' stata già aggiornata alla versione 6.0.2
			msgVersioneErrata = "AGGIORNAMENTO IMPOSSIBILE!\n"+
						"L'ATTUALE APPLICAZIONE E' STATA GIA' AGGIORNATA ALLA VERSIONE " + numeroVersioneInstallata + "\n";
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: aggiornamento non attuabile",
					JOptionPane.ERROR_MESSAGE);
			// System.exit does not return, so for this version the next check is never reached,
			// even though no return statement follows.
			System.exit(0);
		} 
		if( numeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_PRECEDENTE)) {
			try {
				// Start time in milliseconds for the elapsed-time message. The 10-second pause
				// below is inside the measured span, so the reported figure is at least 10.
				long startTime = (new Date()).getTime();
				scriviFileLog(new StringBuffer("Aggiornamento alla versione "+ VERSIONE_SERVER_UPDATE +" tempo Iniziale: ").append(startTime).toString());
				textArea.append("Aggiornamento alla versione "+ VERSIONE_SERVER_UPDATE +" in corso \n");		
								
				try {
					scriviFileLog("aggiornaServer()::prima di Thread.sleep(10000)");
					// A fixed 10-second wait comes before the database and file steps. The
					// nomenclature update runs before the JAR copy, so a failure there leaves the
					// old JARs in place.
					Thread.sleep(10000);
					aggiornaNomenclature602();
					aggiornaServerJAR();
					scriviFileLog("aggiornaJAR()::FINE");

				} catch (Exception ex) {
					// Failure path: a message, then buttons enabled, then return, so the timing
					// lines are skipped. Files that aggiornaServerJAR had already copied before
					// the failure stay as they are.
					textArea.append("\nErrore in fase di Aggiornamento alla versione "+ VERSIONE_SERVER_UPDATE +".");
					fineUpdate();
					return;
				} finally {
				
				}

				long endTime = (new Date()).getTime();
				scriviFileLog(new StringBuffer("Aggiornamento alla versione "+ VERSIONE_SERVER_UPDATE +" tempo finale: ").append(endTime).toString());
				// Whole seconds, truncated: 12 500 ms between start and end gives diffTime 12.
				long diffTime = (endTime - startTime) / 1000;
				scriviFileLog(new StringBuffer("Aggiornamento alla versione "+ VERSIONE_SERVER_UPDATE +" tempo trascorso: ").append(diffTime).append(" secondi").toString());
				scriviFileLog("Aggiornamento alla versione "+ VERSIONE_SERVER_UPDATE +" finito.");				
				textArea.append("Tempo impiegato per aggiornamento: " + diffTime+ " secondi");
				textArea.append("\nAggiornamento alla versione "+ VERSIONE_SERVER_UPDATE +" effettuato.");				
			} catch (Throwable e) {
			} finally {
			}
			// Reached after success and after a failure outside the steps above; a failure in
			// those steps enables the buttons and returns there.
			fineUpdate();
		} else {
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
							.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append(VERSIONE_SERVER_PRECEDENTE)
							.append("\n\nI possessori di una versione del pacchetto IntraWeb Client-Server\n")
							.append("con versione inferiore alla " + VERSIONE_SERVER_PRECEDENTE + " Server, prima di utilizzare l'attuale\n")
							.append("file di aggiornamento UpgradeVer6.0.2.zip devono effettuare una\n")
							.append("installazione completa della versione " + VERSIONE_SERVER_PRECEDENTE + " sia per il modulo Client\n")
							.append("che per il modulo Server (oppure un aggiornamento del modulo Client e\n")
							.append("del modulo Server alla versione " + VERSIONE_SERVER_PRECEDENTE + ").\n")
							.append("I possessori di una versione del pacchetto IntraWeb Client-Server\n")
							.append("successiva alla versione " + VERSIONE_SERVER_UPDATE + " non possono utilizzare ")
							.append("questo file di aggiornamento.\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: aggiornamento non attuabile",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}		
	}	
	
	
	/**
	 * Server routine for a wider range of versions. It accepts VERSIONE_SERVER_BASE,
	 * OLD_VERSIONE_SERVER_504 and VERSIONE_SERVER_PRECEDENTE, and runs only the steps that each
	 * one lacks. Example: 5.0.0 runs provinces, customs sections, the nomenclature scripts and the
	 * JAR copy; 5.0.4 skips the first two; 6.0.1 gets only the JAR copy. Its messages name
	 * VERSIONE_SERVER_PRECEDENTE as the target.
	 */
	private void aggiornaServer() {
		String numeroVersioneInstallata = getNumeroVersioneInstallataServer();
		String msgVersioneErrata = "";	
		
		textArea.append("Installazione rilevata: " + SERVER + "\n");
		
		if( numeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_UPDATE) ) {
			// SE l'attuale applicazione e' stata già aggiornata alla versione 6.0.2
			msgVersioneErrata = "AGGIORNAMENTO IMPOSSIBILE!\n"+
						"L'ATTUALE APPLICAZIONE E' STATA GIA' AGGIORNATA ALLA VERSIONE " + numeroVersioneInstallata + "\n";
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: aggiornamento non attuabile",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} else if( numeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_BASE) || 
				numeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_SERVER_504) || 
				numeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_PRECEDENTE)) {
			try {
				long startTime = (new Date()).getTime();
				scriviFileLog(new StringBuffer("Aggiornamento alla versione "+ VERSIONE_SERVER_PRECEDENTE +" tempo Iniziale: ").append(startTime).toString());
				textArea.append("Aggiornamento alla versione "+ VERSIONE_SERVER_PRECEDENTE +" in corso \n");				
				
				try {
					scriviFileLog("aggiornaServer()::prima di Thread.sleep(10000)");
					Thread.sleep(10000);
					// The two routines each open their own connection to ./intradb/intraser and
					// commit every statement as it runs, so a failure in the second leaves the
					// changes of the first in place.
					if( numeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_BASE) ) {
						// Se non è stato già eseguito lo Script di aggiornamento Province
						aggiornaProvince();
						aggiornaSezioniDoganali();
					}
					
					// aggiornaNomenclatureSCRIPT throws SQLException, which the catch just below
					// handles like any other Exception from these steps.
					if( numeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_BASE) ||
							numeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_SERVER_504) ) {
						// Se non è stato già eseguito lo Script di aggiornamento Nomenclature
						aggiornaNomenclatureSCRIPT();
					}
					
					// Runs for every accepted version, after the database steps.
					aggiornaServerJAR();

				} catch (Exception ex) {
					textArea.append("\nErrore in fase di Aggiornamento alla versione "+ VERSIONE_SERVER_PRECEDENTE +".");
					fineUpdate();
					return;
				} finally {
				
				}
				
				long endTime = (new Date()).getTime();
				scriviFileLog(new StringBuffer("Aggiornamento alla versione "+ VERSIONE_SERVER_PRECEDENTE +" tempo finale: ").append(endTime).toString());
				long diffTime = (endTime - startTime) / 1000;
				scriviFileLog(new StringBuffer("Aggiornamento alla versione "+ VERSIONE_SERVER_PRECEDENTE +" tempo trascorso: ").append(diffTime).append(" secondi").toString());
				scriviFileLog("Aggiornamento alla versione "+ VERSIONE_SERVER_PRECEDENTE +" finito.");				
				textArea.append("Tempo impiegato per aggiornamento: " + diffTime+ " secondi");
				textArea.append("\nAggiornamento alla versione "+ VERSIONE_SERVER_PRECEDENTE +" effettuato.");				
			} catch (Throwable e) {
			} finally {
			}
			fineUpdate();
		} else {
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
							.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append(VERSIONE_SERVER_PRECEDENTE)
							.append("\n\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: aggiornamento non attuabile",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}		
	}
	

	
	/**
	 * Client path called from the constructor. It reads Versione from run.properties. Only
	 * VERSIONE_PRECEDENTE goes on to aggiornaClient601_B; VERSIONE_UPDATE and every other value,
	 * including an empty one, end in a dialog and exit.
	 */
	private void aggiornaClient601_A() {
		String nNumeroVersioneInstallata = getNumeroVersioneInstallata();
		String msgVersioneErrata = "";
		textArea.append("Installazione rilevata: CLIENT\n");
		scriviFileLog("Installazione rilevata: CLIENT");
		scriviFileLog(new StringBuffer("Updateto602()::nNumeroVersioneInstallata::").append(nNumeroVersioneInstallata).toString());
		if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_PRECEDENTE)) {
			aggiornaClient601_B();
			// aggiornaClient601_B reports its failures only through the text area and the log, and
			// returns normally. So this completion log line and fineUpdate also run after a failed
			// copy.
			scriviFileLog("AGGIORNAMENTO CLIENT COMPLETATO");
			fineUpdate();
		} else if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_UPDATE)){
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
						.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append(VERSIONE_UPDATE + " ")
							.append("\n\nQuesto aggiornamento non è applicabile ai possessori di una versione \n")
							.append("del pacchetto IntraWeb con versione uguale alla ")
							.append(VERSIONE_UPDATE + ", ")
							.append("\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} else {
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
			.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
				.append(VERSIONE_PRECEDENTE)
				.append("\n\nI possessori di una versione del pacchetto IntraWeb Client-Server\n")
				.append("con versione inferiore alla " + VERSIONE_PRECEDENTE + " Client, prima di utilizzare l'attuale\n")
				.append("file di aggiornamento UpgradeVer6.0.2.zip devono effettuare una\n")
				.append("installazione completa della versione " + VERSIONE_PRECEDENTE + " sia per il modulo Client\n")
				.append("che per il modulo Server (oppure un aggiornamento del modulo Client e\n")
				.append("del modulo Server alla versione " + VERSIONE_PRECEDENTE + ").\n")
				.append("I possessori di una versione del pacchetto IntraWeb Client-Server\n")
				.append("successiva alla versione " + VERSIONE_UPDATE + " non possono utilizzare ")
				.append("questo file di aggiornamento.\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}		
	}

	
	
	/**
	 * Client routine that accepts VERSIONE_PRECEDENTE, OLD_VERSIONE_504, OLD_VERSIONE_503 and
	 * OLD_VERSIONE_502, all handled by the same JAR copy in aggiornaClient_B. Its messages name
	 * VERSIONE_PRECEDENTE as the target, and it refuses VERSIONE_UPDATE.
	 */
	private void aggiornaClient_A() {
		String nNumeroVersioneInstallata = getNumeroVersioneInstallata();
		String msgVersioneErrata = "";
		textArea.append("Installazione rilevata: CLIENT\n");
		scriviFileLog("Installazione rilevata: CLIENT");
		scriviFileLog(new StringBuffer("Updateto601()::nNumeroVersioneInstallata::").append(nNumeroVersioneInstallata).toString());
		if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_PRECEDENTE) ||
					nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_504) ||
					nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_503) ||
					nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_502)) {
			aggiornaClient_B();
			scriviFileLog("AGGIORNAMENTO CLIENT COMPLETATO");
			fineUpdate();
		} else if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_UPDATE)){
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
						.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append(VERSIONE_PRECEDENTE + " ")
							.append("\n\nQuesto aggiornamento non è applicabile ai possessori di una versione \n")
							.append("del pacchetto IntraWeb con versione uguale alla ")
							.append(VERSIONE_PRECEDENTE + ", ")
							.append("\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} else {
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
			.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
				.append(VERSIONE_PRECEDENTE)
				.append("\n\nI possessori di una versione del pacchetto IntraWeb Client-Server\n")
				.append("con versione inferiore alla 5.0.2 Client, prima di utilizzare l'attuale\n")
				.append("file di aggiornamento UpgradeVer6.0.0.zip devono effettuare una\n")
				.append("installazione completa della versione 5.0.0 sia per il modulo Client\n")
				.append("che per il modulo Server.\n")
				.append("I possessori di una versione del pacchetto IntraWeb Client-Server\n")
				.append("successiva alla versione " + VERSIONE_PRECEDENTE + " non possono utilizzare ")
				.append("questo file di aggiornamento.\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}		
	}

	/**
	 * Stand-alone path called from the constructor. It has the same shape as aggiornaClient601_A,
	 * but hands VERSIONE_PRECEDENTE to aggiornaStandAlone601_B, which also updates the
	 * nomenclature data.
	 */
	private void aggiornaStandAlone601_A() {
		String nNumeroVersioneInstallata = getNumeroVersioneInstallata();
		String msgVersioneErrata = "";
		textArea.append("Installazione rilevata: " + STAND_ALONE + "\n");
		scriviFileLog("Installazione rilevata: " + STAND_ALONE);
		scriviFileLog(new StringBuffer("Updateto6.0.2()::nNumeroVersioneInstallata::").append(nNumeroVersioneInstallata).toString());
		if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_PRECEDENTE)) {
			aggiornaStandAlone601_B();
			scriviFileLog("AGGIORNAMENTO STAND-ALONE COMPLETATO");
			// As on the client path, aggiornaStandAlone601_B handles its own failures, so
			// fineUpdate is reached either way and the user can leave through the buttons.
			fineUpdate();
		} else if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_UPDATE)){
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
						.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
						.append(VERSIONE_UPDATE)
							.append("\n\nQuesto aggiornamento non è applicabile ai possessori di una versione \n")
							.append("del pacchetto IntraWeb con versione uguale alla ")
							.append(VERSIONE_UPDATE + " ")
							.append("\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} else {
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
							.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append(VERSIONE_UPDATE)
							.append("\n\nI possessori di una versione del pacchetto IntraWeb Stand-Alone\n")
							.append("con versione inferiore alla " + VERSIONE_PRECEDENTE + ", prima di utilizzare l'attuale\n")
							.append("file di aggiornamento UpgradeVer6.0.2.zip devono effettuare una\n")
							.append("installazione completa della versione " + VERSIONE_PRECEDENTE + " ")
							.append("(o un aggiornamento alla versione " + VERSIONE_PRECEDENTE + ")\n")
							.append("I possessori di una versione del pacchetto IntraWeb Stand-Alone\n")
							.append("successiva alla versione " + VERSIONE_UPDATE + " non possono utilizzare ")
							.append("questo file di aggiornamento.\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}		
	}
	
	/**
	 * Stand-alone routine that accepts OLD_VERSIONE_404, the 5.0.x versions and
	 * VERSIONE_PRECEDENTE. VERSIONE_SERVER_BASE here holds the string 5.0.0, the same as
	 * OLD_VERSIONE_500. aggiornaStandAlone_B then chooses its steps by reading the version again.
	 */
	private void aggiornaNewStandAlone_A() {
		String nNumeroVersioneInstallata = getNumeroVersioneInstallata();
		String msgVersioneErrata = "";
		textArea.append("Installazione rilevata: " + STAND_ALONE + "\n");
		scriviFileLog("Installazione rilevata: " + STAND_ALONE);
		scriviFileLog(new StringBuffer("Updateto6.0.1()::nNumeroVersioneInstallata::").append(nNumeroVersioneInstallata).toString());
		if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_SERVER_BASE) || 
			nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_501) ||
			nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_502) ||
			nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_503) ||
			nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_504) || 
			nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_PRECEDENTE) ||
			nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_404)) {
			aggiornaStandAlone_B();
			scriviFileLog("AGGIORNAMENTO STAND-ALONE COMPLETATO");
			fineUpdate();
		} else if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_UPDATE)){
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
						.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append(VERSIONE_PRECEDENTE)
							.append("\n\nQuesto aggiornamento non è applicabile ai possessori di una versione \n")
							.append("del pacchetto IntraWeb con versione uguale alla ")
							.append(VERSIONE_PRECEDENTE + " ")
							.append("\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} else {
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
							.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append(VERSIONE_PRECEDENTE)
							.append(" \n\nLa versione del pacchetto IntraWeb riscontrata non può essere\n")
							.append("aggiornata alla versione " + VERSIONE_PRECEDENTE +" \n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}		
	}
	
	/**
	 * Works like aggiornaNewStandAlone_A, but its list leaves out OLD_VERSIONE_503 and
	 * OLD_VERSIONE_504, and its messages spell out 5.0.4 as the target.
	 */
	private void aggiornaStandAlone_A() {
		String nNumeroVersioneInstallata = getNumeroVersioneInstallata();
		String msgVersioneErrata = "";
		textArea.append("Installazione rilevata: " + STAND_ALONE + "\n");
		scriviFileLog("Installazione rilevata: " + STAND_ALONE);
		scriviFileLog(new StringBuffer("Updateto504()::nNumeroVersioneInstallata::").append(nNumeroVersioneInstallata).toString());
		if ( nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_PRECEDENTE) ||
				nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_404) ||
				nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_500) ||
				nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_501) ||
				nNumeroVersioneInstallata.trim().equalsIgnoreCase(OLD_VERSIONE_502)) {
			aggiornaStandAlone_B();
			scriviFileLog("AGGIORNAMENTO STAND-ALONE COMPLETATO");
			fineUpdate();
		} else if (nNumeroVersioneInstallata.trim().equalsIgnoreCase(VERSIONE_UPDATE)){
			// MESSAGGIO DI ANOMALIA
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
						.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
							.append("5.0.4")
							.append("\n\nQuesto aggiornamento non è applicabile ai possessori di una versione \n")
							.append("del pacchetto IntraWeb con versione uguale alla ")
							.append("5.0.4" + ", ")
							.append("\n").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		} else {
			msgVersioneErrata = new StringBuffer("IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n")
										.append("MODALITA' DI AGGIORNAMENTO ALLA VERSIONE ")
										.append("5.0.4")
										.append("\n\nI possessori di una versione del pacchetto IntraWeb con versione\n")
										.append("inferiore, uguale alla 4.0.3, prima di utilizzare l'attuale file di\n")
										.append("aggiornamento UpgradeVer5.0.4.zip devono aggiornare il software\n")
										.append("Intr@web alla versione 4.0.4.").toString();
			JOptionPane.showMessageDialog(frame,
					msgVersioneErrata,
					"Attenzione: impossibile effettuare l'aggiornamento",
					JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}		
	}

	
	/**
	 * Steps for a 6.0.1 stand-alone installation: a pause, the nomenclature data through
	 * Conversione.aggiornaNC602, then the JARs and resources through aggiornaJAR. Cleanup and
	 * restore of the backup run only when flgDeleteFilesbackup is true, and this routine does not
	 * call backupDB. Every exception ends in the catch blocks below and never reaches the caller.
	 */
	private void aggiornaStandAlone601_B() {

		try {
			long startTime = new Date().getTime();
			scriviFileLog(new StringBuffer("Inizio Aggiornamento alla versione "+ VERSIONE_UPDATE +" ").append(startTime).toString());
			textArea.append("Aggiornamento alla versione "+ VERSIONE_UPDATE +" in corso \n");
			scriviFileLog("Sulla textArea: Aggiornamento alla versione "+ VERSIONE_UPDATE +" in corso");

			try {
				scriviFileLog("aggiornaStandAlone_B()::prima di Thread.sleep(10000)");
				// The same fixed 10-second pause as on the server path, counted in the elapsed
				// time.
				Thread.sleep(10000);
				aggiornaNomenclature602();
				aggiornaJAR();
				scriviFileLog("aggiornaJAR()::FINE");
				// The _old copies are deleted only after aggiornaJAR has finished, so RipristinaDB
				// can still use them until the whole upgrade has succeeded.
				if (flgDeleteFilesbackup) {
					deleteFilebackupDB();
				}

			} catch (Exception ex) {
				scriviFileLog(
						new StringBuffer("aggiornaStandAlone_B()::ECCEZIONE::Exception::").append(ex.getMessage())
								.toString());
				textArea.append("\nErrore in fase di Aggiornamento alla versione "+ VERSIONE_UPDATE +" ");
				// Restore first, then delete: RipristinaDB copies the _old files back over the
				// live ones, and after that the copies are no longer needed. If either call
				// throws, the outer catch(Throwable) receives it and tries the same pair again.
				if (flgDeleteFilesbackup) {
					RipristinaDB();
					deleteFilebackupDB();
				}
				// Returning skips the timing lines, and the caller still enables the buttons.
				return;
			} finally {

			}

			long endTime = new Date().getTime();
			scriviFileLog(new StringBuffer("Fine Aggiornamento alla versione "+ VERSIONE_UPDATE +" ").append(endTime).toString());
			long diffTime = (endTime - startTime) / 1000;
			scriviFileLog(
					new StringBuffer("Tempo impiegato per l'aggiornamento alla versione "+ VERSIONE_UPDATE +" ").append(diffTime)
							.toString());
			scriviFileLog("Aggiornamento alla versione "+ VERSIONE_UPDATE +" finito.");
			textArea.append("Tempo impiegato per aggiornamento: " + diffTime + " secondi");
			textArea.append("\nAggiornamento alla versione "+ VERSIONE_UPDATE +" effettuato.");
		} catch (Throwable thwEsc) {
			// Reached by Errors from the steps above and by failures inside the inner catch. A
			// second failure during the restore is logged here and not passed on.
			scriviFileLog(
					new StringBuffer("aggiornaStandAlone_B()::ECCEZIONE::Throwable::").append(thwEsc.getMessage())
							.toString());
			textArea.append("\nErrore in fase di Aggiornamento alla versione "+ VERSIONE_UPDATE +".");
			try {
				if (flgDeleteFilesbackup) {
					RipristinaDB();
					deleteFilebackupDB();
				}
			} catch (Throwable thwEcc) {
				scriviFileLog(new StringBuffer("RipristinaDB()::ECCEZIONE::Throwable::").append(thwEcc.getMessage())
						.toString());
				textArea.append("\nErrore in fase di Aggiornamento alla versione "+ VERSIONE_UPDATE +".");
			} finally {
			}
		} finally {
		}
	}
	
	
	
	/**
	 * Full stand-alone migration for versions from OLD_VERSIONE_404 to VERSIONE_PRECEDENTE. It
	 * chooses each step by reading the installed version again. Example: 4.0.4 runs the
	 * property-table migration when the tables exist, the EU countries, import formats, provinces,
	 * customs sections, nomenclature scripts and the JAR copy; 5.0.3 starts at the import formats;
	 * 6.0.1 runs only the import formats and the JAR copy.
	 */
	private void aggiornaStandAlone_B() {

		try {
			long startTime = new Date().getTime();
			scriviFileLog(new StringBuffer("Inizio Aggiornamento alla versione 6.0.1 ").append(startTime).toString());
			textArea.append("Aggiornamento alla versione 6.0.1 in corso \n");
			scriviFileLog("Sulla textArea: Aggiornamento alla versione 6.0.1 in corso");
			// getNumeroVersioneInstallata reads run.properties afresh on each call. No step here
			// writes that file, and aggiornaJAR does not copy it, so every check in this method
			// sees the same version.
			if (getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_404)) {
				// VERIFICO SE ESISTONO LE TABELLE PROPRIETA E PROPRIETAAGGREGATO
				boolean esisteTabProp = this.esisteTabProprieta();
				scriviFileLog(new StringBuffer("aggiornaStandAlone_B()::esisteTabProprieta::").append(esisteTabProp).toString());
				
				// When the tables exist, backupDB runs first, so RipristinaDB has _old files to
				// restore if aggiornaDBIntradb fails part way; that routine adds columns, copies
				// values and drops the tables. When they do not exist, this block changes only the
				// EU country rows, takes no backup and leaves flgDeleteFilesbackup false.
				if (esisteTabProp) {
					textArea.append("Aggiornamento dalla versione 4.0.4 in corso \n");
					textArea.append("Presente Tab. Proprietà \n");
					backupDB();
					scriviFileLog("aggiornaStandAlone_B()::backupDB()");
					aggiornaDBIntradb();
					scriviFileLog("aggiornaStandAlone_B()::aggiornaDBIntradb()");
					aggiornaPaesiCEE();		
					scriviFileLog("aggiornaStandAlone_B()::aggiornaPaesiCEE()::dal ramo esiste tab. Proprietà");
				} else {
					textArea.append("Aggiornamento dalla versione 4.0.4 in corso \n");
					textArea.append("Non presente Tab. Proprietà \n");
					aggiornaPaesiCEE();
					scriviFileLog("aggiornaStandAlone_B()::aggiornaPaesiCEE()::dal ramo NON esiste tab. Proprietà");
				}
			}

			// Runs for every accepted version. It throws on an SQL failure, which skips the JAR
			// copy and lands in the outer catch with its restore.
			aggiornaTabFormatoFileImport();
			
			if (getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_404) || 
					getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_500) || 
					getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_501) || 
					getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_502) ||
					getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_503)) {
				aggiornaProvince();
				scriviFileLog("aggiornaStandAlone_B()::aggiornaProvince()::dal ramo esiste tab. Proprietà");
				aggiornaSezioniDoganali();
				scriviFileLog("aggiornaStandAlone_B()::aggiornaSezioniDoganali()::dal ramo esiste tab. Proprietà");
			}
			
			
			// Every accepted version except VERSIONE_PRECEDENTE reloads the nomenclature tables
			// from the SQL scripts. A failing statement throws SQLException outside the inner try,
			// so it skips the JAR copy and goes straight to the outer catch.
			if (!getNumeroVersioneInstallata().trim().equalsIgnoreCase(VERSIONE_PRECEDENTE)) {
				aggiornaNomenclatureSCRIPT();
			}
			

			try {
				scriviFileLog("aggiornaStandAlone_B()::prima di Thread.sleep(10000)");
				Thread.sleep(10000);
				aggiornaJAR();
				scriviFileLog("aggiornaJAR()::FINE");
				if (flgDeleteFilesbackup) {
					deleteFilebackupDB();
				}

			} catch (Exception ex) {
				scriviFileLog(
						new StringBuffer("aggiornaStandAlone_B()::ECCEZIONE::Exception::").append(ex.getMessage())
								.toString());
				textArea.append("\nErrore in fase di Aggiornamento alla versione 6.0.1 ");
				// The same restore-then-delete pair as in aggiornaStandAlone601_B. The flag guards
				// it, so an installation that took no backup is left untouched.
				if (flgDeleteFilesbackup) {
					RipristinaDB();
					deleteFilebackupDB();
				}
				return;
			} finally {

			}

			long endTime = new Date().getTime();
			scriviFileLog(new StringBuffer("Fine Aggiornamento alla versione 6.0.1 ").append(endTime).toString());
			long diffTime = (endTime - startTime) / 1000;
			scriviFileLog(
					new StringBuffer("Tempo impiegato per l'aggiornamento alla versione 6.0.1 ").append(diffTime)
							.toString());
			scriviFileLog("Aggiornamento alla versione 6.0.1 finito.");
			textArea.append("Tempo impiegato per aggiornamento: " + diffTime + " secondi");
			textArea.append("\nAggiornamento alla versione 6.0.1 effettuato.");
		} catch (Throwable thwEsc) {
			scriviFileLog(
					new StringBuffer("aggiornaStandAlone_B()::ECCEZIONE::Throwable::").append(thwEsc.getMessage())
							.toString());
			textArea.append("\nErrore in fase di Aggiornamento alla versione 6.0.1.");
			try {
				if (flgDeleteFilesbackup) {
					RipristinaDB();
					deleteFilebackupDB();
				}
			} catch (Throwable thwEcc) {
				scriviFileLog(new StringBuffer("RipristinaDB()::ECCEZIONE::Throwable::").append(thwEcc.getMessage())
						.toString());
				textArea.append("\nErrore in fase di Aggiornamento alla versione 6.0.1.");
			} finally {
			}
		} finally {
		}
	}	
	
	 
	/**
	 * Reloads the nomenclature tables through Conversione: clearTables first, then one insert
	 * method per table, each given the text area for its own output. A false result only changes
	 * the message, so the later tables are still loaded. closeConversione runs at the end, and the
	 * last line reports success whatever the earlier results were.
	 */
	private void aggiornaNomenclatureHSQLDB() {
		textArea.append("\n.Aggiornamento alle Nomenclature Combinate 2004/2005 in corso ...\n");
		textArea.append("\n Questa operazione potrebbe richiedere alcuni minuti.\n");	
		scriviFileLog("Sulla textArea:Aggiornamento delle Nomenclature Combinate 2004/2005 in corso ...");
		Conversione conv = new Conversione();
		if ( conv.clearTables(textArea) ) {
			textArea.append("\n Eliminazione delle vecchie nomenclature.\n");
		} else {
			textArea.append("\n Eliminazione delle vecchie nomenclature non riuscita.\n");
		}
		
		if ( conv.inserisciFNC(textArea) ) {
			textArea.append("\n Aggiornamento tabella FOOTNOTECODES effettuato.\n");	
		} else { 
			textArea.append("\n Aggiornamento tabella FOOTNOTECODES non riuscito.\n");
		}
		
		if ( conv.inserisciFNL(textArea) ) {
			textArea.append("\n Aggiornamento tabella FOOTNOTELITERALS effettuato.\n");	
		} else {
			textArea.append("\n Aggiornamento tabella FOOTNOTELITERALS non riuscito.\n");
		}

		if ( conv.inserisciKWC(textArea) ) {
			textArea.append("\n Aggiornamento tabella KEYWORDCODES effettuato.\n");	
		} else {
			textArea.append("\n Aggiornamento tabella KEYWORDCODES non riuscito.\n");
		}
		
		if ( conv.inserisciKWC1(textArea) ) {
			textArea.append("\n Aggiornamento tabella KEYWORDCODES1 effettuato.\n");	
		} else {
			textArea.append("\n Aggiornamento tabella KEYWORDCODES1 non riuscito.\n");
		}

		if ( conv.inserisciKWL(textArea) ) {
			textArea.append("\n Aggiornamento tabella KEYWORDLITERALS effettuato.\n");
		} else { 
			textArea.append("\n Aggiornamento tabella KEYWORDLITERALS non riuscito.\n");		
		}
		
		if ( conv.inserisciKWL1(textArea) ) {
			textArea.append("\n Aggiornamento tabella KEYWORDLITERALS1 effettuato.\n");	
		} else {
			textArea.append("\n Aggiornamento tabella KEYWORDLITERALS1 non risciuto.\n");			
		}

		if ( conv.inserisciOT(textArea) ) {
			textArea.append("\n Aggiornamento tabella OFFICIALTEXT effettuato.\n");	
		} else {
			textArea.append("\n Aggiornamento tabella OFFICIALTEXT non riuscito.\n");			
		}

		if ( conv.inserisciText(textArea) ) {
			textArea.append("\n Aggiornamento tabella TEXTS effettuato.\n");	
		} else {
			textArea.append("\n Aggiornamento tabella TEXTS non riuscito.\n");			
		}
		
		if ( conv.inserisciUQ(textArea) ) {
			textArea.append("\n Aggiornamento tabella UNITQUALIFIERS effettuato.\n");	
		} else {
			textArea.append("\n Aggiornamento tabella UNITQUALIFIERS non riuscito.\n");			
		}

		// Reached on every path that does not throw, after the last insert.
		conv.closeConversione(textArea);
		textArea.append("\n.Aggiornamento alle Nomenclature Combinate 2004/2005 completato con successo\n");			
	}	
	
	
	/**
	 * Nomenclature step of the 6.0.2 upgrade: a single Conversione.aggiornaNC602 call, then
	 * closeConversione. Nothing is caught here, so a failure in aggiornaNC602 reaches the caller's
	 * catch before aggiornaJAR or aggiornaServerJAR runs.
	 */
	private void aggiornaNomenclature602() {
		Conversione conv = new Conversione();
		textArea.append("\n.Aggiornamento Nomenclature Combinate in corso ...\n");			
		scriviFileLog("Sulla textArea:Aggiornamento Nomenclature Combinate in corso ...");
		conv.aggiornaNC602();
		textArea.append("\n.Aggiornamento Nomenclature Combinate effettuato.\n");		
		scriviFileLog("Sulla textArea:Aggiornamento Nomenclature Combinate effettuato.");
		conv.closeConversione(textArea);
		textArea.append("\n.Aggiornamento alle Nomenclature Combinate 2004/2005 completato con successo\n");			
	}	
	
	/**
	 * The scripts run in this fixed order. Tables split over several files (KEYWORDCODES1_1 and
	 * _2, KEYWORDCODES_1 to _3, OFFICIALTEXT1 and 2) are loaded part by part in sequence. A
	 * failing statement stops the scripts there and is thrown to the caller.
	 */
	private void aggiornaNomenclatureSCRIPT() throws SQLException {
		Conversione conv = new Conversione();
		textArea.append("\n.Aggiornamento alle Sezioni Doganali 2004/2005 in corso ...\n");
		scriviFileLog("Sulla textArea:Aggiornamento alle Sezioni Doganali 2004/2005 in corso ...");
		// The customs-section script runs before the nomenclature scripts. If it fails,
		// SQLException leaves this method before any nomenclature table is touched, and
		// closeConversione is not called.
		conv.conversioneTestuale("SEZIONEDOGANALE.SQL");
		textArea.append("\n.Aggiornamento alle Sezioni Doganali 2004/2005 effettuato.\n");
		scriviFileLog("Sulla textArea:Aggiornamento alle Sezioni Doganali 2004/2005 effettuato.");

		textArea.append("\n.Aggiornamento delle Nomenclature Combinate 2003 in corso ...\n");
		conv.conversioneTestuale("NOMENCLATURE2003.SQL");
		textArea.append("\n Aggiornamento alle Nomenclature Combinate 2003 effettuato.\n");	
	
		textArea.append("\n.Aggiornamento alle Nomenclature Combinate 2004/2005 in corso ...\n");
		textArea.append("\n Questa operazione potrebbe richiedere alcuni minuti.\n");	
		scriviFileLog("Sulla textArea:Aggiornamento delle Nomenclature Combinate 2004/2005 in corso ...");
		conv.conversioneTestuale("FOOTNOTECODES.SQL");
		textArea.append("\n Aggiornamento tabella FOOTNOTECODES effettuato.\n");	
		conv.conversioneTestuale("FOOTNOTELITERALS.SQL");
		textArea.append("\n Aggiornamento tabella FOOTNOTELITERALS effettuato.\n");
		// For split tables, every part runs before the single message for that table is appended.
		conv.conversioneTestuale("KEYWORDCODES1_1.SQL");
		conv.conversioneTestuale("KEYWORDCODES1_2.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDCODES1 effettuato.\n");
		conv.conversioneTestuale("KEYWORDCODES_1.SQL");
		conv.conversioneTestuale("KEYWORDCODES_2.SQL");
		conv.conversioneTestuale("KEYWORDCODES_3.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDCODES effettuato.\n");
		conv.conversioneTestuale("KEYWORDLITERALS1.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDLITERALS1 effettuato.\n");
		conv.conversioneTestuale("KEYWORDLITERALS.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDLITERALS effettuato.\n");
		conv.conversioneTestuale("OFFICIALTEXT1.SQL");
		conv.conversioneTestuale("OFFICIALTEXT2.SQL");
		textArea.append("\n Aggiornamento tabella OFFICIALTEXT effettuato.\n");
		conv.conversioneTestuale("TEXTS.SQL");
		textArea.append("\n Aggiornamento tabella TEXTS effettuato.\n");
		conv.conversioneTestuale("UNITQUALIFIERS.SQL");
		textArea.append("\n Aggiornamento tabella UNITQUALIFIERS effettuato.\n");
		
		conv.closeConversione(textArea);
		textArea.append("\n.Aggiornamento alle Nomenclature Combinate 2004/2005 completato con successo\n");			
	}	
	
	/**
	 * Runs the same table scripts as aggiornaNomenclatureSCRIPT, without the customs-section and
	 * 2003 scripts. Each script runs in a child JVM through aggiornaTabellaNomenclature, which
	 * never throws, so every script runs and every message appears even when one of them fails.
	 */
	private void aggiornaNomenclatureSCRIPT_old() {
		textArea.append("\n.Aggiornamento alle Nomenclature Combinate 2004/2005 in corso ...\n");
		textArea.append("\n Questa operazione potrebbe richiedere alcuni minuti.\n");	
		scriviFileLog("Sulla textArea:Aggiornamento delle Nomenclature Combinate 2004/2005 in corso ...");
		aggiornaTabellaNomenclature("FOOTNOTECODES.SQL");
		textArea.append("\n Aggiornamento tabella FOOTNOTECODES effettuato.\n");	
		aggiornaTabellaNomenclature("FOOTNOTELITERALS.SQL");
		textArea.append("\n Aggiornamento tabella FOOTNOTELITERALS effettuato.\n");
		aggiornaTabellaNomenclature("KEYWORDCODES1_1.SQL");
		aggiornaTabellaNomenclature("KEYWORDCODES1_2.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDCODES1 effettuato.\n");
		aggiornaTabellaNomenclature("KEYWORDCODES_1.SQL");
		aggiornaTabellaNomenclature("KEYWORDCODES_2.SQL");
		aggiornaTabellaNomenclature("KEYWORDCODES_3.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDCODES effettuato.\n");
		aggiornaTabellaNomenclature("KEYWORDLITERALS1.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDLITERALS1 effettuato.\n");
		aggiornaTabellaNomenclature("KEYWORDLITERALS.SQL");
		textArea.append("\n Aggiornamento tabella KEYWORDLITERALS effettuato.\n");
		aggiornaTabellaNomenclature("OFFICIALTEXT1.SQL");
		aggiornaTabellaNomenclature("OFFICIALTEXT2.SQL");
		textArea.append("\n Aggiornamento tabella OFFICIALTEXT effettuato.\n");
		aggiornaTabellaNomenclature("TEXTS.SQL");
		textArea.append("\n Aggiornamento tabella TEXTS effettuato.\n");
		aggiornaTabellaNomenclature("UNITQUALIFIERS.SQL");
		textArea.append("\n Aggiornamento tabella UNITQUALIFIERS effettuato.\n");
		textArea.append("\n.Aggiornamento alle Nomenclature Combinate 2004/2005 completato con successo\n");			
	}	
	
	/**
	 * Runs one SQL file from ./update/nomenclature against the database at ./intradb/intraser with
	 * the HSQLDB ScriptTool in a separate JVM, using the bundled jre and ./update/hsqldb.jar.
	 * Example: scriptName TEXTS.SQL gives -script "./update/nomenclature/TEXTS.SQL". All paths are
	 * relative, so the result depends on the working directory.
	 */
	private void aggiornaTabellaNomenclature(String scriptName) {
		String loc_path = "./intradb/intraser";
		String parameters = "-database \""+loc_path+"\" -user sa -script \"./update/nomenclature/"+scriptName+"\"";

		try {
			Process process = Runtime.getRuntime().exec("./jre/bin/javaw -classpath ./update/hsqldb.jar org.hsqldb.util.ScriptTool "+parameters);
			// waitFor blocks until the child JVM exits, so the next script never starts while this
			// one is still running against the database. An exception from exec or waitFor is
			// logged and shown but not rethrown.
			process.waitFor();
			process.destroy();
		} catch(Exception ex) {
			scriviFileLog(new StringBuffer("Eccezione su aggiornaTabellaNomenclature::ex:").append(ex.getMessage()).toString());
			textArea.append(new StringBuffer("Eccezione su aggiornaTabellaNomenclature::ex:").append(ex.getMessage()).toString());
		}
	}
	
	/**
	 * Every exception and error is caught inside this method and only reported, so the caller gets
	 * no signal whether the update worked.
	 */
	private void aggiornaClient601_B() {

		try {
			long startTime = new Date().getTime();
			textArea.append("Aggiornamento alla versione "+ VERSIONE_UPDATE +" in corso \n");
			scriviFileLog("Sulla textArea: Aggiornamento alla versione "+ VERSIONE_UPDATE +" in corso");

			try {
				scriviFileLog("aggiornaClient_B()::prima di Thread.sleep(10000)");
				Thread.sleep(10000);
				// A client gets only the JAR copy. A failure is logged and ends the update before
				// the timing lines.
				aggiornaJAR();
				scriviFileLog("aggiornaJAR()::FINE");

			} catch (Exception ex) {
				scriviFileLog(
						new StringBuffer("aggiornaClient_B()::ECCEZIONE::Exception::").append(ex.getMessage())
								.toString());
				textArea.append("\nErrore in fase di Aggiornamento alla versione "+ VERSIONE_UPDATE +" ");
				return;
			}

			long endTime = new Date().getTime();
			scriviFileLog("Aggiornamento alla versione "+ VERSIONE_UPDATE +" finito.");
			// Elapsed time is computed inline in whole seconds, with the pause included: 10 800 ms
			// gives 10.
			textArea.append("Tempo impiegato per aggiornamento: " + ((endTime - startTime) / 1000) + " secondi");
			textArea.append("\nAggiornamento alla versione "+ VERSIONE_UPDATE +" effettuato.");
		} catch (Throwable thwEsc) {
			scriviFileLog(
					new StringBuffer("aggiornaClient_B()::ECCEZIONE::Throwable::").append(thwEsc.getMessage())
							.toString());
			textArea.append("\nErrore in fase di Aggiornamento alla versione "+ VERSIONE_UPDATE +" .");
		}
	}	
	
	
	/**
	 * Runs the same steps as aggiornaClient601_B, with messages that name 6.0.1. aggiornaClient_A
	 * calls it.
	 */
	private void aggiornaClient_B() {

		try {
			long startTime = new Date().getTime();
			textArea.append("Aggiornamento alla versione 6.0.1 in corso \n");
			scriviFileLog("Sulla textArea: Aggiornamento alla versione 6.0.1 in corso");

			try {
				scriviFileLog("aggiornaClient_B()::prima di Thread.sleep(10000)");
				Thread.sleep(10000);
				aggiornaJAR();
				scriviFileLog("aggiornaJAR()::FINE");

			} catch (Exception ex) {
				scriviFileLog(
						new StringBuffer("aggiornaClient_B()::ECCEZIONE::Exception::").append(ex.getMessage())
								.toString());
				textArea.append("\nErrore in fase di Aggiornamento alla versione 6.0.1 ");
				return;
			}

			long endTime = new Date().getTime();
			scriviFileLog("Aggiornamento alla versione 6.0.1 finito.");
			textArea.append("Tempo impiegato per aggiornamento: " + ((endTime - startTime) / 1000) + " secondi");
			textArea.append("\nAggiornamento alla versione 6.0.1 effettuato.");
		} catch (Throwable thwEsc) {
			scriviFileLog(
					new StringBuffer("aggiornaClient_B()::ECCEZIONE::Throwable::").append(thwEsc.getMessage())
							.toString());
			textArea.append("\nErrore in fase di Aggiornamento alla versione 6.0.1 .");
		}
	}

	/**
	 * The only place that enables the buttons. Until it runs, the window offers no way to end the
	 * program.
	 */
	private void fineUpdate() {
		buttonRiavvia.setEnabled(true);
		buttonEsci.setEnabled(true);
	}

	/**
	 * Sets UIManager defaults from the colour constants: panels and option panes get the
	 * background colour, and scroll bars get the selection, button and text colours. Components
	 * read these defaults when they are created, so this has to run before grafica.
	 */
	private void init() {
		UIManager.put("Panel.background", COLORE_SFONDO);
		UIManager.put("OptionPane.background", COLORE_SFONDO);
		UIManager.put("ScrollBar.background", COLORE_SELEZIONE);
		UIManager.put("ScrollBar.foreground", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumb", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumbDarkShadow", COLORE_TESTO);
	}

	/**
	 * Builds and shows the progress window: a logo panel beside a column that holds the scrolling
	 * text area and the two disabled buttons. The icon and logo load from ./update/image, relative
	 * to the working directory.
	 */
	private void grafica() {
		frame = new JFrame("Aggiornamento Intraweb");
		frame.setIconImage(new ImageIcon(new StringBuffer(".").append(File.separator).append("update")
				.append(File.separator).append("image").append(File.separator).append("ico_deco.gif").toString())
				.getImage());
		// Clicking the title-bar close button does nothing, so the upgrade cannot be abandoned
		// from there. Esci and Riavvia end the program once fineUpdate enables them.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

		textArea = new JTextArea("In attesa della chiusura di Intraweb...\n",
				15, 35);
		scriviFileLog("Sulla textArea: In attesa della chiusura di Intraweb...");
		// This reads run.properties. When the file cannot be read the version is empty and the
		// warning is left out; it appears only for OLD_VERSIONE_404.
		if (getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_404)) {
			textArea.append("ATTENZIONE:\nl'operazione di aggiornamento potrebbe richiedere diverse\n" +
					"ore di elaborazione nei casi in cui siano presenti nel database\n" +
					"molte righe dettaglio relative alle diverse presentazioni.\n" +
					"Si prega di attendere e di non interrompere per nessun motivo \n" +
					"la fase di aggiornamento.\n");
			scriviFileLog("Sulla textArea: ATTENZIONE: l'operazione di aggiornamento potrebbe richiedere diverse etc...");	
		}				
		buttonRiavvia = new JButton();
		// Riavvia disposes of the window, starts the main application and exits. Esci only
		// disposes of the window and exits.
		buttonRiavvia.setAction(new AbstractAction("Riavvia") {
			public void actionPerformed(ActionEvent evt) {
				riavvio();
			}
		});
		buttonEsci = new JButton();
		buttonEsci.setAction(new AbstractAction("Esci") {
			public void actionPerformed(ActionEvent evt) {
				close();
			}
		});
		buttonRiavvia.setEnabled(false);
		buttonEsci.setEnabled(false);
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));
		JPanel paneImg = new JPanel();
		JPanel paneDescrizione = new JPanel();
		paneDescrizione.setLayout(new BoxLayout(paneDescrizione,
				BoxLayout.Y_AXIS));
		paneImg.add(new JLabel(new ImageIcon(new StringBuffer(".").append(File.separator).append("update")
				.append(File.separator).append("image").append(File.separator).append("logo.gif").toString())));
		paneDescrizione.add(new JScrollPane(textArea));
		JPanel paneButton = new JPanel();
		paneButton.add(buttonEsci);
		paneButton.add(buttonRiavvia);
		// Caps the height of the button row at 250 pixels so the vertical BoxLayout does not
		// stretch it, while its width may still grow.
		paneButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		paneDescrizione.add(paneButton);
		container.add(paneImg);
		container.add(paneDescrizione);
		JPanel externalPanel = new JPanel();
		externalPanel.setLayout(new BoxLayout(externalPanel, BoxLayout.Y_AXIS));
		externalPanel.add(container);
		frame.getContentPane().add(externalPanel);
		// pack sizes the window from the preferred sizes, including the 15-row, 35-column text
		// area in its scroll pane.
		frame.pack();
		frame.setVisible(true);
	}

	final void close() {
		frame.dispose();
		System.exit(0);
	}

	/**
	 * The window is disposed of before the new process is launched, and exit follows without
	 * waiting for that process.
	 */
	final void riavvio() {
		frame.dispose();
		riavvioIntraweb();
		System.exit(0);
	}

	/**
	 * Starts ./lib/intraweb.jar in a new JVM with a 512 MB maximum heap, using the bundled jre; on
	 * Windows 95 and 98 it goes through start with backslash paths. Both branches of each
	 * installazioneServer check issue the same command. A launch failure only prints a stack
	 * trace, and riavvio exits regardless.
	 */
	private void riavvioIntraweb() {
		try {
			// verifica il sistema operativo
			String sOS = System.getProperty("os.name");
			if ( sOS.equalsIgnoreCase("Windows 98") ||
				sOS.equalsIgnoreCase("Windows 95") ) {
				// Windows 95 - 98
				if ( !installazioneServer ) {
					Runtime.getRuntime().exec("start .\\jre\\bin\\javaw  -Xmx512M -jar lib\\intraweb.jar");
				} else {
					Runtime.getRuntime().exec("start .\\jre\\bin\\javaw  -Xmx512M -jar lib\\intraweb.jar");
				}
			} else {
				// Altri S.O.
					if ( !installazioneServer ) {
						Runtime.getRuntime().exec("./jre/bin/javaw  -Xmx512M -jar ./lib/intraweb.jar");
					} else {
						Runtime.getRuntime().exec("./jre/bin/javaw  -Xmx512M -jar ./lib/intraweb.jar");
					}
			}							
		} catch (Exception ex) {
			ex.printStackTrace();	
		}
	}

	/**
	 * Entry point. The upgrade runs inside the constructor. After main returns, the JVM keeps
	 * running while the Swing window is open, until a button or a refusal calls System.exit.
	 */
	public static void main(String[] args) {
		
		new Updateto503(args);
	}

	/**
	 * Sleeps for the given number of milliseconds. An interruption ends the wait early and is
	 * ignored.
	 */
	private void delay(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception e) {
		}
	}	
	
	/**
	 * Server file swap. It first backs up both current intraweb.jar files under ./update/server,
	 * then copies the packaged ones from ./update/server over them, then copies
	 * serverVers.properties and the shared resources. The backups come first so the old JARs exist
	 * elsewhere before they are overwritten. Any failure is logged through GestoreEccezioni and
	 * rethrown, and copies already made stay in place.
	 */
	private void aggiornaServerJAR() throws Throwable {
		try {
			FileUtility.copia("./lib/intraweb.jar",
					"./update/server/lib/intraweb_old.jar");
			textArea.append("\nBackup del vecchio file intraweb.jar con i .class dei tre progetti effettuato.\n");
			scriviFileLog("Sulla textArea: Backup del vecchio file intraweb.jar con i .class dei tre progetti effettuato. \n");
			
			FileUtility.copia("./intraweb.jar",
					"./update/server/jre/intraweb_old.jar");
			textArea.append("\nBackup del vecchio file intraweb.jar con i .class del solo progetto Server effettuato.\n");
			scriviFileLog("Sulla textArea: Backup del vecchio file intraweb.jar con i .class del solo progetto Server effettuato. \n");
			
			FileUtility.copia("./update/server/lib/intraweb.jar",
					"./lib/intraweb.jar");
			textArea.append("\nCopia del nuovo file intraweb.jar con i .class dei tre progetti effettuato.\n");
			scriviFileLog("Sulla textArea: Copia del nuovo file intraweb.jar con i .class dei tre progetti effettuato.");
			
			FileUtility.copia("./update/server/jre/intraweb.jar",
					"./intraweb.jar");
			textArea.append("\nCopia del nuovo file intraweb.jar con i .class del solo progetto Server effettuato.\n");
			scriviFileLog("Sulla textArea: Copia del nuovo file intraweb.jar con i .class del solo progetto Server effettuato.");
			
			// Replacing serverVers.properties changes what getNumeroVersioneInstallataServer
			// reads, and that decides whether a later run of this upgrade goes ahead or is
			// refused.
			FileUtility.copia("./update/server/serverVers.properties",
					"./serverVers.properties");
			textArea.append("\nCopia del nuovo file serverVers.properties con la versione attuale del Server.\n");
			scriviFileLog("Sulla textArea: Copia del nuovo file serverVers.properties con la versione attuale del Server.");
						
			textArea.append("\nCopia dei nuovi file in corso.\n");
			scriviFileLog("Sulla textArea: Copia dei nuovi file in corso.");
			
			FileUtility.copia("./update/descoper.properties",
					"./resources/descoper.properties");
			scriviFileLog("aggiornaJAR()::copia di descoper.properties::FATTA");				
			
			FileUtility.copia("./update/opernot.lock",
					"./resources/opernot.lock");
			scriviFileLog("aggiornaJAR()::copia di opernot.lock::FATTA");	

			FileUtility.copia("./update/ConODBC.exe",
					"./resources/ConODBC.exe");
			scriviFileLog("aggiornaJAR()::copia di ConODBC.exe::FATTA");	

			FileUtility.copia("./update/icons/Setup.bmp",
					"./resources/icons/Setup.bmp");
			scriviFileLog("aggiornaJAR()::copia di Setup.bmp::FATTA");	

			FileUtility.copia("./update/server/leggimi.txt",
					"./leggimi.txt");
			scriviFileLog("aggiornaJAR()::copia di leggimi.txt::FATTA");	

			FileUtility.copia("./update/intraweb.exe",
					"./intraweb.exe");
			scriviFileLog("aggiornaJAR()::copia di intraweb.exe::FATTA");	

			textArea.append("\nCopia dei nuovi file effettuata.\n");
			scriviFileLog("Sulla textArea: Copia dei nuovi file effettuata.");
			scriviFileLog("aggiornaJAR()::FINE");
		} catch (Throwable thwExc) {
			// The error is written to the error log through GestoreEccezioni and rethrown
			// unchanged, so the caller decides what happens next.
			GestoreEccezioni gestEcc1 = new GestoreEccezioni(
					"CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr(
					"UPDGRADE",
					thwExc);
			throw thwExc;
		} finally {
		}
	}	
	
	/**
	 * Client and stand-alone file swap. It backs up ./lib/intraweb.jar to
	 * ./update/intraweb_old.jar, copies the new JAR from ./update, then the shared resources, the
	 * readme for the installation type and intraweb.exe. A failure is logged, recorded through
	 * GestoreEccezioni and rethrown; files already copied are left as they are.
	 */
	private void aggiornaJAR() throws Throwable {
		try {
			FileUtility.copia("./lib/intraweb.jar",
					"./update/intraweb_old.jar");
			textArea.append("\nBackup del vecchio file intraweb.jar effettuato.\n");
			scriviFileLog("Sulla textArea: Backup del vecchio file intraweb.jar effettuato.");
			FileUtility.copia("./update/intraweb.jar",
					"./lib/intraweb.jar");
			textArea.append("\nCopia del nuovo file intraweb.jar effettuato.\n");
			scriviFileLog("Sulla textArea: Copia del nuovo file intraweb.jar effettuato.");
			textArea.append("\nCopia dei nuovi file in corso.\n");
			scriviFileLog("Sulla textArea: Copia dei nuovi file in corso.");
			
			FileUtility.copia("./update/descoper.properties",
					"./resources/descoper.properties");
			scriviFileLog("aggiornaJAR()::copia di descoper.properties::FATTA");				
			
			FileUtility.copia("./update/opernot.lock",
					"./resources/opernot.lock");
			scriviFileLog("aggiornaJAR()::copia di opernot.lock::FATTA");	

			FileUtility.copia("./update/ConODBC.exe",
					"./resources/ConODBC.exe");
			scriviFileLog("aggiornaJAR()::copia di ConODBC.exe::FATTA");	

			FileUtility.copia("./update/icons/Setup.bmp",
					"./resources/icons/Setup.bmp");
			scriviFileLog("aggiornaJAR()::copia di Setup.bmp::FATTA");	

			// The readme depends on clientproperty.properties: STAND-ALONE and CLIENT-SERVER each
			// get their own file. Any other value copies no readme, but the log line below is
			// still written.
			String tipoInst = this.getTipoInstallazione();
			if (tipoInst.equalsIgnoreCase(STAND_ALONE)) {
				FileUtility.copia("./update/leggimi_Alone.txt",
						"./leggimi.txt");
			} else if (tipoInst.equalsIgnoreCase(CLIENT_SERVER)) {
				FileUtility.copia("./update/leggimi_Client.txt",
						"./leggimi.txt");
			}
			scriviFileLog("aggiornaJAR()::copia di leggimi.txt::FATTA");	

			FileUtility.copia("./update/intraweb.exe",
					"./intraweb.exe");
			scriviFileLog("aggiornaJAR()::copia di intraweb.exe::FATTA");	

			textArea.append("\nCopia dei nuovi file effettuata.\n");
			scriviFileLog("Sulla textArea: Copia dei nuovi file effettuata.");
			scriviFileLog("aggiornaJAR()::FINE");
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("aggiornaJAR()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			GestoreEccezioni gestEcc1 = new GestoreEccezioni(
					"CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr(
					"UPDGRADE",
					thwExc);
			throw thwExc;
		} finally {
		}
	
	}	
	
	/**
	 * Copies the four files of the ./intradb/intradb database (properties, backup, script, data)
	 * to _old names beside them. flgDeleteFilesbackup is set only after the fourth copy, so a
	 * failure part way leaves it false, and no later step restores from an incomplete set.
	 * Failures are logged, recorded and rethrown.
	 */
	private void backupDB() throws Throwable {
		try {
			textArea.append("Backup del DATABASE in corso...");
			scriviFileLog("Sulla textArea: Backup del DATABASE in corso...");

			FileUtility.copia("./intradb/intradb.properties",
					"./intradb/intradb_old.properties");
			scriviFileLog("backupDB():: copia intradb_old.properties");

			FileUtility.copia("./intradb/intradb.backup",
					"./intradb/intradb_old.backup");
			scriviFileLog("backupDB():: copia intradb_old.backup");
			
			FileUtility.copia("./intradb/intradb.script",
					"./intradb/intradb_old.script");
			scriviFileLog("backupDB():: copia intradb_old.script");

			FileUtility.copia("./intradb/intradb.data",
					"./intradb/intradb_old.data");
			scriviFileLog("backupDB():: copia intradb_old.data");

			textArea.append(" COMPLETATO \n");
			scriviFileLog("Sulla textArea: Backup del DATABASE in corso... COMPLETATO");
			flgDeleteFilesbackup = true;
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("backupDB()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			GestoreEccezioni gestEcc1 = new GestoreEccezioni(
					"CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr(
					"UPDGRADE",
					thwExc);
			throw thwExc;
		} finally {
		}
	}
	
	/**
	 * Deletes the four _old copies made by backupDB. File.delete returns false for a file that is
	 * missing or cannot be removed; that file is skipped without a message, and the method still
	 * finishes normally.
	 */
	private void deleteFilebackupDB() throws Throwable {
		try {
			textArea.append("Cancellazione files di Backup in corso...\n");
			scriviFileLog("Cancellazione files di Backup in corso...");					

			File fproperties = new File("./intradb/intradb_old.properties");
			boolean flgDeleted = fproperties.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.properties\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.properties");
			}
			
			File fbackup = new File("./intradb/intradb_old.backup");
			flgDeleted = fbackup.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.backup\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.backup");
			}
			
			File fscript = new File("./intradb/intradb_old.script");
			flgDeleted = fscript.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.script\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.script");
			}
			
			File fdata = new File("./intradb/intradb_old.data");
			flgDeleted = fdata.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.data\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.data");
			}
			
			scriviFileLog("deleteFilebackupDB()::FINE");
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("deleteFilebackupDB()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);
			throw thwExc;
		} finally {
		}
		
	}	
	
	/**
	 * Restores the database from the _old copies, but only when all four of them exist; otherwise
	 * it shows RIPRISTINO NON POSSIBILE and changes nothing. With the full set, it deletes the
	 * live files and then copies each _old file back under its live name. The copies are kept, and
	 * the callers delete them afterwards with deleteFilebackupDB.
	 */
	private void RipristinaDB() throws Throwable {
		try {			
			textArea.append("Ripristino del Backup DB in corso...\n");
			File fproperties_old = new File("./intradb/intradb_old.properties");
			File fbackup_old = new File("./intradb/intradb_old.backup");
			File fscript_old = new File("./intradb/intradb_old.script");
			File fdata_old = new File("./intradb/intradb_old.data");
			
			if (fdata_old.exists() && fscript_old.exists() && fproperties_old.exists() && fbackup_old.exists()) {
					textArea.append("Cancellazione DB in corso...\n");
					scriviFileLog("Cancellazione DB in corso...");					
					
					File fproperties = new File("./intradb/intradb.properties");
					// A delete that fails is passed over without a message, and the copy back
					// still runs.
					boolean flgDeleted = fproperties.delete();
					if (flgDeleted) {
						textArea.append("File cancellato: intradb/intradb.properties\n");
						scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.properties");						
					}					
					
					File fbackup = new File("./intradb/intradb.backup");
					flgDeleted = fbackup.delete();
					if (flgDeleted) {
						textArea.append("File cancellato: intradb/intradb.backup\n");
						scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.backup");						
					}
					
					File fscript = new File("./intradb/intradb.script");
					flgDeleted = fscript.delete();
					if (flgDeleted) {
						textArea.append("File cancellato: intradb/intradb.script\n");
						scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.script");						
					}
					
					File fdata = new File("./intradb/intradb.data");
					flgDeleted = fdata.delete();
					if (flgDeleted) {
						textArea.append("File cancellato: intradb/intradb.data\n");
						scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.data");						
					}
										
					textArea.append("Ripristino del DATABASE_old in corso...");
					scriviFileLog("Sulla textArea: Ripristino del DATABASE_old in corso...");
					
					FileUtility.copia("./intradb/intradb_old.properties",
							"./intradb/intradb.properties");
					scriviFileLog("RipristinaDB():: ripristino intradb_old.properties");					
					
					FileUtility.copia("./intradb/intradb_old.backup",
							"./intradb/intradb.backup");
					scriviFileLog("RipristinaDB():: ripristino intradb_old.backup");
					
					FileUtility.copia("./intradb/intradb_old.script",
							"./intradb/intradb.script");
					scriviFileLog("RipristinaDB():: ripristino intradb_old.script");
					
					FileUtility.copia("./intradb/intradb_old.data",
							"./intradb/intradb.data");
					scriviFileLog("RipristinaDB():: ripristino intradb_old.data");

					textArea.append(" COMPLETATO \n");
					scriviFileLog("Sulla textArea: Ripristino del DATABASE ... COMPLETATO");
					scriviFileLog("Ripristino()::FINE");
				} else {
					textArea.append(" RIPRISTINO NON POSSIBILE \n");
					scriviFileLog("Sulla textArea: Errore Ripristino del DATABASE ... Non ci sono i files _old da ripristinare");					
				}

		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("Ripristino()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);
			throw thwExc;
		} finally {
		}
	}
	
	/**
	 * Moves detail properties from the name-value rows of PROPRIETA and PROPRIETAAGGREGATO into
	 * columns of DETTAGLIO and DETTAGLIOAGGREGATO, then drops the source tables. The origin and
	 * destination lists are paired by index. For each pair it adds one varchar column per name
	 * from getNomeCampiProprieta, and aggiornaDB then fills those columns.
	 */
	private void aggiornaDBIntradb() throws Throwable {
		PreparedStatement prepStatement = null;
		Connection connection = null;
		try {
			try {			
				// Loading the class registers the HSQLDB driver with DriverManager before the
				// first getConnection.
				Class.forName("org.hsqldb.jdbcDriver");
				// This URL opens the intradb database files under ./intradb in-process, relative
				// to the working directory. These are the same files that backupDB copies.
				connection = DriverManager
						.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
				// Auto-commit is on, so each ALTER TABLE takes effect as soon as it runs. The
				// later commit calls only end the connection; they do not group the ALTERs.
				connection.setAutoCommit(true);
				scriviFileLog("aggiornaDBIntradb()::connection FATTA");

				String sSQLQuery = null;

				ArrayList aNomiTabelleOrigine = getNomiTabelleOrigine();
				ArrayList aNomiTabelleDestinazione = getNomiTabelleDestinazione();
				ArrayList aNomiCampiProprieta = getNomeCampiProprieta();
				int x = 0;
				int nLunghezzaStack = aNomiTabelleOrigine.size();
				textArea.append("Connessione Database\n");
				
				for (int i=0;i < nLunghezzaStack; i++) {
					textArea.append("Modifica tabella " + aNomiTabelleDestinazione.get(i) + "\n");
						for (x=0;x < aNomiCampiProprieta.size(); x++) {
							// Periodicita and ValorePeriodicita get no new column, yet aggiornaDB
							// still updates them at indexes 1 and 2. The destination tables must
							// therefore already have those two columns.
							if( !((String) aNomiCampiProprieta.get(x)).trim().equalsIgnoreCase("Periodicita") && 
								!((String) aNomiCampiProprieta.get(x)).trim().equalsIgnoreCase("ValorePeriodicita")) {
								try {
									// For i=0 and x=0 this builds ALTER TABLE DETTAGLIO ADD COLUMN
									// Annopres varchar. With 2 tables and the 19 names left after
									// the two skips, 38 ALTERs are attempted.
									sSQLQuery = new StringBuffer()
										.append("ALTER TABLE ")
										.append(aNomiTabelleDestinazione.get(i))
										.append(" ADD COLUMN ")
										.append(aNomiCampiProprieta.get(x))
										.append(" varchar")
										.toString();
									scriviFileLog(new StringBuffer("aggiornaDBIntradb()::sSQLQuery::").append(sSQLQuery).toString());
									prepStatement = connection.prepareStatement(sSQLQuery);
									prepStatement.execute();
								} catch (Exception ex) {
									// errore su ALTER TABLE ignorato: si prosegue con il campo successivo
								}
							}
						}
					// aggiornaDB opens its own connection to the same database and commits its own
					// updates, so the copy for one table finishes before the columns of the next
					// table are added.
					aggiornaDB((String) aNomiTabelleOrigine.get(i), (String) aNomiTabelleDestinazione.get(i));
				}

				// This connection is committed and closed before cancellatables, which drops the
				// source tables and then sends SHUTDOWN COMPACT to the database.
				if (connection != null) {
					connection.commit();
					connection.close();
					connection = null;
				}
		
				// Cancello le tabelle PROPRIETA e PROPRIETAAGGREGATO
				cancellatables();
				scriviFileLog("aggiornaDBIntradb()::FINE");
			} catch (SQLException sqle) {
				// On an SQLException the connection is rolled back and closed, and the exception
				// is rethrown. The ALTERs have already run under auto-commit; when a backup was
				// taken, the caller's RipristinaDB is what puts the old files back.
				if (connection != null) {
					connection.rollback();
					connection.close();
					connection = null;
				}
				textArea.append("Updateto503 Errore: " + sqle.getMessage()
						+ "\n");
				scriviFileLog(
						new StringBuffer("aggiornaDBIntradb()::ECCEZIONE::SQLException::").append(sqle.getMessage()).toString());
				throw sqle;
			}
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("aggiornaDBIntradb()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		} finally {
			// After either branch above, connection is usually null here, so this block mostly
			// closes the last prepared statement. For a non-SQL failure, such as a runtime error
			// from aggiornaDB, the connection is still open and gets committed and closed here. An
			// exception thrown in this block replaces any exception already on its way out.
			try {
				if (prepStatement != null) {
					prepStatement.close();
					prepStatement = null;
				}
				if (connection != null) {
					connection.commit();
					connection.close();
					connection = null;
				}
			} catch (Throwable thwExc) {
				scriviFileLog(new StringBuffer("aggiornaDBIntradb()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
				textArea.append("Errore: " + thwExc.getMessage());
				throw thwExc;
			} finally {
			}
		}
	}
	
	/**
	 * Copies property values into columns for one table pair. For each presentation id in
	 * PRESENTAZIONE and each index i, it reads the dettaglio and valore rows of aTabOri whose NOME
	 * matches name i of getStackQuerySQL, ignoring case. It writes valore into column i of
	 * getNomeCampiProprieta on the aTabDest row with that presentation and detail id. The two
	 * lists are matched by position and must keep the same length and order.
	 */
	private void aggiornaDB(String aTabOri, String aTabDest) throws Throwable {
		Connection conn = null;
		try {			
			scriviFileLog("aggiornaDB()::INIZIO");
			Class.forName("org.hsqldb.jdbcDriver");
			conn = DriverManager
					.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
			conn.setAutoCommit(true);

			PreparedStatement prepStmt = null;
			int ret = 0;
			
			try {
				String strUPD = null;

				ArrayList aStackSQLQuery = getStackQuerySQL();
				ArrayList aStackNomiCampi = getNomeCampiProprieta();
				int nLunghezzaStack = aStackSQLQuery.size();

				String sSQLQueryPre = "SELECT ID FROM PRESENTAZIONE";
				scriviFileLog(new StringBuffer("aggiornaDB()::sSQLQueryPre::").append(sSQLQueryPre).toString());
				Statement stmtPRE = conn.createStatement();
				// Presentation ids are read once per call. Each id then drives 21 lookups on the
				// source table, one per property name.
				ResultSet rsPRE = stmtPRE.executeQuery(sSQLQueryPre);

				String vNome = "";

				while (rsPRE.next()) {
					
					textArea.append("Elaborazione elenco "	+ rsPRE.getInt("id") + " in corso ")	;
					for (int i=0; i<nLunghezzaStack; i++) {
						try {
							vNome = (String) aStackSQLQuery.get(i);
							vNome = vNome.toUpperCase();
							// Turning auto-commit off inside the loop puts every update of this
							// call into one transaction. The commit after the loop ends it, or the
							// rollback on an SQLException does, so a failure at any presentation
							// discards all the updates made for this table.
							conn.setAutoCommit(false);
							// Example: i=5 gives vNome AMMONTARE DELL''OPERAZIONE IN EURO. In the
							// SQL literal the doubled quote stands for one quote, so rows whose
							// NOME is Ammontare dell'operazione in Euro, in any case, match. For
							// presentation 7 and dettaglio 42 the update becomes UPDATE DETTAGLIO
							// SET AmmEuro=? WHERE PRESENTAZIONE=7 AND ID=42.
							String sSQLQuery = new StringBuffer()
									.append("SELECT ")
									.append(" dettaglio, valore")
									.append(" FROM ")
									.append(aTabOri)
									.append(" WHERE presentazione = ")
									.append(rsPRE.getInt("id"))
									.append(" AND UPPER(NOME) = '")
									.toString();
							sSQLQuery = new StringBuffer(sSQLQuery).append(vNome).append("'").toString();
	
							Statement stmt = conn.createStatement();
							ResultSet rs = stmt.executeQuery(sSQLQuery);
							// One dot per property name: 21 dots for each presentation, then '
							// completata.'.
							textArea.append(".");
							while (rs.next()) {
								strUPD = new StringBuffer()
									.append("UPDATE ")
									.append(aTabDest)
									.append(" SET ")
									.append(aStackNomiCampi.get(i)).append("=?")
									.append(" WHERE PRESENTAZIONE=")
									.append(rsPRE.getInt("id"))
									.append(" AND ID=")
									.append(rs.getInt("dettaglio"))
									.toString();

								prepStmt = conn.prepareStatement(strUPD);
								// Only valore is bound as a parameter. The table, the column and
								// both ids are built into the SQL text.
								prepStmt.setString(1, rs.getString("valore"));
								ret = prepStmt.executeUpdate();
								// An update that touches no row, meaning there is no destination
								// row with that presentation and id, is only logged, and the loop
								// goes on.
								if (ret == 0) {
									scriviFileLog(new StringBuffer()
											.append("Errore Sql: ")
											.append(strUPD).toString());
								}
								if (prepStmt != null) {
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
						} catch (SQLException sqle) {
							// The connection is closed here, so the outer SQLException catch finds
							// conn null and skips its own rollback. The same exception is then
							// logged again by the two outer catches, each adding its own text-area
							// line, before it reaches the caller.
							if (conn != null) {
								conn.rollback();
								conn.close();
								conn = null;
							}
							scriviFileLog(new StringBuffer("aggiornaDB()::ECCEZIONE::AAA::SQLException::").append(sqle.getMessage()).toString());
							System.out.println(new StringBuffer("SQLException: ").append(sqle.getMessage()).toString());
							textArea.append("aggiornamentoBasiDati():"
									+ "Errore: " + sqle.getMessage() + "\n");
							throw sqle;
						}
					}
					textArea.append(" completata.\n");	
				}
				scriviFileLog("aggiornaDB()::FINE");
				if (rsPRE != null) {
					rsPRE.close();
					rsPRE = null;
				}
				if (stmtPRE != null) {
					stmtPRE.close();
					stmtPRE = null;
				}
				if (conn != null) {
					conn.commit();
					conn.close();
					conn = null;
				}
			} catch (SQLException sqle) {
				scriviFileLog(new StringBuffer("aggiornaDB()::ECCEZIONE::BBB::SQLException::").append(sqle.getMessage()).toString());
				textArea.append("aggiornaDB(): Errore sql ("
						+ sqle.getMessage() + ")" + "\n");
				if (conn != null) {
					conn.rollback();
					conn.close();
					conn = null;
				}
				throw sqle;
			}
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("aggiornaDB()::ECCEZIONE::CCC::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage() + "\n");
			throw thwExc;
		} finally {
		}
	}	
	
	/**
	 * Removes two field definitions from the annual and quarterly import formats in CAMPI of
	 * ./intradb/intradb. It deletes Natura transazione and Nomenclatura combinata from formats
	 * whose sezione1 is false, and Codice Magazzino and Nomenclatura combinata from formats whose
	 * sezione1 is true. Both DELETEs run under auto-commit, so the first stays done if the second
	 * fails.
	 */
	private void aggiornaTabFormatoFileImport() throws Throwable {		
		String TRANSAZIONE = "Natura transazione";
		String NOMENCLATURA = "Nomenclatura combinata";
		String CODICE_MERCE = "Codice Magazzino";
		String ANNUALE = "Annuale";
		String TRIMESTRALE = "Trimestrale";
		
		PreparedStatement prepStatement = null;
		Connection connection = null;

		try {		
			try {
				Class appo = null;
				String sSQLQuery = null;

				try {
					scriviFileLog("Aggiornamento tabella INTRASER.Campi");
					try {
						// Driver-loading errors of these three kinds are only logged, and
						// execution continues to getConnection. If no HSQLDB driver was
						// registered, getConnection then fails with an SQLException.
						appo = Class.forName("org.hsqldb.jdbcDriver");
					} catch (ExceptionInInitializerError iniError) {
						if (appo == null)
							scriviFileLog("Class appo == null");
						else
							scriviFileLog(new StringBuffer("Class appo::").append(appo.toString()).toString());

						scriviFileLog(new StringBuffer("ExceptionInInitializerError::").append(iniError.getMessage()).toString());
					} catch (ClassNotFoundException noClass) {
						scriviFileLog(new StringBuffer("ClassNotFoundException::").append(noClass.getMessage()).toString());
					} catch (LinkageError lnkErr) {
						scriviFileLog(new StringBuffer("LinkageError::").append(lnkErr.getMessage()).toString());
					}

					scriviFileLog("aggiornaTabFormatoFileImport()::forName()::FATTA");
						connection = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");						
						connection.setAutoCommit(true);

						scriviFileLog("aggiornaTabFormatoFileImport()::getConnection()::FATTA");

						sSQLQuery = null;
						textArea.append("Connessione Database\n");								
							textArea.append("Aggiorna proprietà Import Formato Sezione 2\n");
							// nome is trimmed and upper-cased, so ' natura transazione ' matches
							// NATURA TRANSAZIONE. periodicita is trimmed but not case-folded
							// before it is compared with Annuale and Trimestrale.
							sSQLQuery = new StringBuffer()
									.append("DELETE FROM CAMPI WHERE UPPER(RTRIM(LTRIM(nome))) IN ('")
									.append(TRANSAZIONE.toUpperCase()).append("','")
									.append(NOMENCLATURA.toUpperCase())
									.append("') AND ")
									.append("formato IN (SELECT NOME FROM FORMATO WHERE sezione1 = false AND ")
									.append("RTRIM(LTRIM(periodicita)) IN ('")
									.append(ANNUALE).append("','")
									.append(TRIMESTRALE)
									.append("'))")
									.toString();
							
							prepStatement = connection
									.prepareStatement(sSQLQuery);
							int result = prepStatement.executeUpdate();
							// executeUpdate returns the number of deleted rows, shown as '<n>
							// record eliminati'. A repeated run deletes nothing and does not fail.
							textArea.append(new StringBuffer(String.valueOf(result)).append(" record eliminati\n").toString());
							prepStatement.close();
						

							textArea.append("Aggiorna proprietà Import Formato Sezione 1\n");
							sSQLQuery = new StringBuffer()
									.append("DELETE FROM CAMPI WHERE UPPER(RTRIM(LTRIM(nome))) IN ('")
									.append(CODICE_MERCE.toUpperCase()).append("','")
									.append(NOMENCLATURA.toUpperCase())
									.append("') AND ")
									.append("formato IN (SELECT NOME FROM FORMATO WHERE sezione1 = true AND ")
									.append("RTRIM(LTRIM(periodicita)) IN ('")
									.append(ANNUALE).append("','")
									.append(TRIMESTRALE)
									.append("'))")
									.toString();
							prepStatement = connection.prepareStatement(sSQLQuery);
							result = prepStatement.executeUpdate();
							textArea.append(new StringBuffer(String.valueOf(result)).append(" record eliminati\n").toString());

							scriviFileLog("Fine Aggiornamento tabella INTRASER.Campi");
						
						if (connection != null) {
							connection.commit();
							connection.close();
							connection = null;
						}										
				} catch (SQLException sqle) {
					if (connection != null) {
						connection.rollback();
						connection.close();
						connection = null;
					}
					textArea.append("Updateto503 Errore: " + sqle.getMessage() + "\n");
					throw sqle;
				}
			} catch (Throwable thwExc) {
				textArea.append("Errore: " + thwExc.getMessage());
				throw thwExc;
			} finally {
			}
		} finally {
			// Closes the second statement, which the success path leaves open, and the connection
			// if an error left it open. A failure here replaces any exception already on its way
			// out.
			try {
				if (prepStatement != null) {
					prepStatement.close();
					prepStatement = null;
				}
				if (connection != null) {
					connection.commit();
					connection.close();
					connection = null;
				}
			} catch (Throwable thwExc) {
				textArea.append("Errore: "
						+ thwExc.getMessage());
				throw thwExc;
			} finally {
			}
		}	
	}

	/**
	 * Adds ten country codes to PAESECEE and, for each one inserted, sets DATAFINE on the row with
	 * the same code in PAESEEXTRACEE. The insert and update lists are paired by index and keep the
	 * same code order. The codes are first deleted from PAESECEE, so a rerun starts from the same
	 * state.
	 */
	private void aggiornaPaesiCEE() throws Throwable {
		Connection conn = null;
		try {			
			scriviFileLog("aggiornaPaesiCEE()::INIZIO");
			Class.forName("org.hsqldb.jdbcDriver");
			// This step and the province and customs-section steps use the database named
			// intraser, not intradb. backupDB does not copy the intraser files, so RipristinaDB
			// cannot undo these changes.
			conn = DriverManager
					.getConnection("jdbc:hsqldb:./intradb/intraser", "sa", "");
			conn.setAutoCommit(true);

			PreparedStatement prepStmt = null;
			int ret = 0;

			ArrayList aPaesiCEEUpdate = getPaesiCEEUpdate();
			ArrayList aPaesiCEEInsert = getPaesiCEEInsert();
			// The loop length comes from the insert list, so the update list needs at least as
			// many entries.
			int nLunghezzaStack = aPaesiCEEInsert.size();

			textArea.append("Aggiornamento Paesi CEE");
			scriviFileLog("Sulla textArea: Aggiornamento Paesi CEE");
			
			// Deletes the same ten codes that the insert list adds. The number of deleted rows is
			// only logged.
			prepStmt = conn.prepareStatement("DELETE FROM PAESECEE WHERE CODICE IN ('CY','CZ','EE','HU','LT','LV','MT','PL','SI','SK')");
			ret = prepStmt.executeUpdate();

			scriviFileLog(new StringBuffer("Aggiornamento Paesi CEE: RECORD CANCELLATI PRIMA DELLA INSERT: ").append(ret).toString());

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}									
			
			for (int i=0;i < nLunghezzaStack; i++) {
				try {
					prepStmt = conn.prepareStatement((String) aPaesiCEEInsert
							.get(i));
					ret = prepStmt.executeUpdate();
					// Example: i=0 inserts CY into PAESECEE, and the CY update on PAESEEXTRACEE
					// runs only if that insert reports a row. An insert that reports 0 rows skips
					// its update and is shown as an error.
					if (ret == 0) {
						scriviFileLog(new StringBuffer("aggiornaPaesiCEE()::aPaesiCEEInsert.get(i)::").append(aPaesiCEEInsert.get(i)).toString());
						textArea.append(new StringBuffer().append("Errore InsertPaesi CEE Sql: ").append(aPaesiCEEInsert.get(i)).append("\n").toString());
						System.out.println(aPaesiCEEInsert.get(i));
					} else {
						if (prepStmt != null) {
							prepStmt.close();
							prepStmt = null;
						}
						prepStmt = conn.prepareStatement((String) aPaesiCEEUpdate
								.get(i));
						ret = prepStmt.executeUpdate();
						if (ret == 0) {
							scriviFileLog(new StringBuffer("aggiornaPaesiCEE()::aPaesiCEEUpdate.get(i)::").append(aPaesiCEEUpdate.get(i)).toString());
							textArea.append(new StringBuffer().append("Errore Update Paesi CEE Sql: ").append(aPaesiCEEUpdate.get(i)).append("\n").toString());
							System.out.println(aPaesiCEEUpdate.get(i));
						}
					}
					if (prepStmt != null) {
						prepStmt.close();
						prepStmt = null;
					}
				} catch (SQLException sqle) {
					// A failing statement is reported and the loop moves on to the next country.
					// SQLExceptions are not rethrown, so the caller continues even if some
					// countries were not changed.
					if (conn != null) {
						conn.rollback();
					}
					if (prepStmt != null) {
						prepStmt.close();
						prepStmt = null;
					}
					scriviFileLog(new StringBuffer("aggiornaPaesiCEE()::ECCEZIONE::SQLException::").append(sqle.getMessage()).toString());
					System.out.println(new StringBuffer("SQLException: ").append(sqle.getMessage()).toString());
					textArea.append(new StringBuffer("aggiornaPaesiCEE():"
							+ "Errore: ").append(sqle.getMessage()).append("\n").toString());
				}
			}
			textArea.append(" completata.\n");
			scriviFileLog("aggiornaPaesiCEE()::FINE");
			if (conn != null) {
				conn.close();
				conn = null;
			}
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("aggiornaPaesiCEE()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage() + "\n");
			throw thwExc;
		} finally {
		}
	
	}
	
	/**
	 * Deletes the PROVINCIA row with code SM from ./intradb/intraser under auto-commit. Deleting
	 * no rows, as on a database without that code, is not treated as an error; any exception is
	 * logged and rethrown.
	 */
	private void aggiornaProvince() throws Throwable {
		Connection conn = null;
		try {			
			scriviFileLog("aggiornaProvincie()::INIZIO");
			Class.forName("org.hsqldb.jdbcDriver");
			conn = DriverManager
					.getConnection("jdbc:hsqldb:./intradb/intraser", "sa", "");
			conn.setAutoCommit(true);

			PreparedStatement prepStmt = null;
			int ret = 0;

			textArea.append("Aggiornamento Provincie");
			scriviFileLog("Sulla textArea: Aggiornamento Provincie");
			
			prepStmt = conn.prepareStatement("DELETE FROM PROVINCIA WHERE CODICE = 'SM'");
			ret = prepStmt.executeUpdate();

			scriviFileLog("Aggiornamento Provincie: CANCELLATO RECORD RIGUARDANTE LA PROVINCIA DI SAN MARINO");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}									
			
			
			textArea.append(" completata.\n");
			scriviFileLog("aggiornaProvincie()::FINE");
			if (conn != null) {
				conn.close();
				conn = null;
			}
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("aggiornaProvincie()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage() + "\n");
			throw thwExc;
		} finally {
		}
	}

	/**
	 * Applies a fixed list of changes to SEZIONEDOGANALE in ./intradb/intraser, each under
	 * auto-commit: five code changes, two deletions and four insertions. Each code change matches
	 * on both the old code and the name, so a row with the old code but a different name is left
	 * alone. The first failing statement stops the rest and is rethrown, and the earlier changes
	 * are already committed.
	 */
	private void aggiornaSezioniDoganali() throws Throwable {
		Connection conn = null;
		try {			
			scriviFileLog("aggiornaSezioniDoganali()::INIZIO");
			Class.forName("org.hsqldb.jdbcDriver");
			conn = DriverManager
					.getConnection("jdbc:hsqldb:./intradb/intraser", "sa", "");
			conn.setAutoCommit(true);

			PreparedStatement prepStmt = null;
			int ret = 0;

			
			
			
			textArea.append("Aggiornamento SezioniDoganali");
			scriviFileLog("Sulla textArea: Aggiornamento SezioniDoganali");
			
			prepStmt = conn.prepareStatement("UPDATE SEZIONEDOGANALE SET CODICE='057100' WHERE CODICE='051100' AND DENOMINAZIONE='FIRENZE'");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: SOSTITUITO IL CODICE 051100 CON IL CODICE 057100 - FIRENZE");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			prepStmt = conn.prepareStatement("UPDATE SEZIONEDOGANALE SET CODICE='056101' WHERE CODICE='051300' AND DENOMINAZIONE='MONTALE'");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: SOSTITUITO IL CODICE 051300 CON IL CODICE 056101 - MONTALE");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("UPDATE SEZIONEDOGANALE SET CODICE='056100' WHERE CODICE='051400' AND DENOMINAZIONE='PRATO'");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: SOSTITUITO IL CODICE 051400 CON IL CODICE 056100 - FIRENZE");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("UPDATE SEZIONEDOGANALE SET CODICE='118100' WHERE CODICE='112100' AND DENOMINAZIONE='AOSTA'");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: SOSTITUITO IL CODICE 112100 CON IL CODICE 118100 - AOSTA");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("UPDATE SEZIONEDOGANALE SET CODICE='079100' WHERE CODICE='073300' AND DENOMINAZIONE='MANTOVA'");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: SOSTITUITO IL CODICE 073300 CON IL CODICE 079100 - MANTOVA");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("DELETE FROM SEZIONEDOGANALE WHERE CODICE='083100'");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: ELIMINATO IL CODICE 083100 - SALERNO");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("DELETE FROM SEZIONEDOGANALE WHERE CODICE='083101'");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: ELIMINATO IL CODICE 083101 - SALERNO TRAPEZIO");
			
			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("INSERT INTO SEZIONEDOGANALE (CODICE, DENOMINAZIONE) VALUES ('118101', 'AOSTA TRAF. GRAN S. BERNAR')");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: AGGIUNGERE IL CODICE 118101 - AOSTA TRAF. GRAN S. BERNAR.");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
						
			prepStmt = conn.prepareStatement("INSERT INTO SEZIONEDOGANALE (CODICE, DENOMINAZIONE) VALUES ('079101', 'MANTOVA FRASSINO')");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: AGGIUNGERE IL CODICE 079101 - MANTOVA FRASSINO");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("INSERT INTO SEZIONEDOGANALE (CODICE, DENOMINAZIONE) VALUES ('084100', 'SALERNO')");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: AGGIUNGERE IL CODICE 084100 - SALERNO");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
			
			prepStmt = conn.prepareStatement("INSERT INTO SEZIONEDOGANALE (CODICE, DENOMINAZIONE) VALUES ('084101', 'AVELLINO')");
			ret = prepStmt.executeUpdate();
			scriviFileLog("Aggiornamento SezioniDoganali: AGGIUNGERE IL CODICE 084101 - AVELLINO");

			if (prepStmt != null) {
				prepStmt.close();
				prepStmt = null;
			}												
								
			
			textArea.append(" completata.\n");
			scriviFileLog("aggiornaSezioniDoganali()::FINE");
			if (conn != null) {
				conn.close();
				conn = null;
			}
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("aggiornaSezioniDoganali()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage() + "\n");
			throw thwExc;
		} finally {
		}
	}	
	
	/**
	 * Drops PROPRIETA and PROPRIETAAGGREGATO from ./intradb/intradb, then sends SHUTDOWN COMPACT.
	 * The statements run in order, so a failing DROP skips the rest, including the shutdown. SQL
	 * failures are reported here and not rethrown; only other Throwables, such as a missing driver
	 * class, reach the caller.
	 */
	private void cancellatables() throws Throwable {

		Connection conn = null;
		try {
			scriviFileLog("cancellatables()::INIZIO");
			Class.forName("org.hsqldb.jdbcDriver");
			conn = DriverManager
					.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
			conn.setAutoCommit(true);

			String strDROP = null;
			PreparedStatement prepStmt = null;
			try {
				strDROP = "DROP TABLE PROPRIETA";
				prepStmt = conn.prepareStatement(strDROP);
				prepStmt.executeUpdate();
				scriviFileLog(new StringBuffer("cancellatables()::strDROP::").append(strDROP).toString());
				
				strDROP = "DROP TABLE PROPRIETAAGGREGATO";
				prepStmt = conn.prepareStatement(strDROP);
				prepStmt.executeUpdate();
				scriviFileLog(new StringBuffer("cancellatables()::strDROP::").append(strDROP).toString());
				
				// SHUTDOWN COMPACT is sent through a prepared statement just like the DROPs. The
				// database is closed afterwards, and this method does not use the connection
				// again.
				strDROP = "SHUTDOWN COMPACT";
				prepStmt = conn.prepareStatement(strDROP);
				prepStmt.executeUpdate();
				scriviFileLog(new StringBuffer("cancellatables()::strDROP::").append(strDROP).toString());
				
				textArea.append("DROP OLD TABLE\n");
				scriviFileLog("cancellatables()::FINE");

			} catch (SQLException sqle) {
				scriviFileLog(new StringBuffer("cancellatables()::ECCEZIONE::SQLException::").append(sqle.getMessage()).toString());
				textArea.append("Cancella Tabelle: Errore sql "
						+ sqle.getMessage() + "\n");
				if (conn != null) {
					conn.rollback();
					conn.close();
					conn = null;
				}
			}  
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("cancellatables()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage() + "\n");
			throw thwExc;
		} finally {
		}
	}	

	/**
	 * Source tables for aggiornaDBIntradb, paired by position with getNomiTabelleDestinazione:
	 * PROPRIETA goes to DETTAGLIO, and PROPRIETAAGGREGATO goes to DETTAGLIOAGGREGATO.
	 */
	private ArrayList getNomiTabelleOrigine() throws Throwable {
		scriviFileLog("getNomiTabelleOrigine()::INIZIO");

		ArrayList aStackNomiTabelleOri = new ArrayList();

		try {
			aStackNomiTabelleOri.add("PROPRIETA");
			aStackNomiTabelleOri.add("PROPRIETAAGGREGATO");
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("getNomiTabelleOrigine()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		} finally {
		}
		scriviFileLog("getNomiTabelleOrigine()::FINE");
		return aStackNomiTabelleOri;
	}

	/**
	 * Must list as many tables as getNomiTabelleOrigine, in the matching order.
	 */
	private ArrayList getNomiTabelleDestinazione() throws Throwable {
		scriviFileLog("getNomiTabelleDestinazione()::INIZIO");

		ArrayList aStackNomiTabelleDes = new ArrayList();

		try {
			aStackNomiTabelleDes.add("DETTAGLIO");
			aStackNomiTabelleDes.add("DETTAGLIOAGGREGATO");
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("getNomiTabelleDestinazione()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		} finally {
		}
		scriviFileLog("getNomiTabelleDestinazione()::FINE");
		return aStackNomiTabelleDes;
	}
	
	/**
	 * Property names as stored in the NOME column of the source tables, in the same order as the
	 * column names from getNomeCampiProprieta. They are pasted into a quoted SQL literal, which is
	 * why the apostrophes are written doubled, as in Unita'' supplementare.
	 */
	private ArrayList getStackQuerySQL() throws Throwable {
		scriviFileLog("getStackQuerySQL()::INIZIO");
		ArrayList aStackQuerySQL = new ArrayList();
		try {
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
			scriviFileLog("getStackQuerySQL()::FINE");
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("getStackQuerySQL()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		} finally {
		}
		return aStackQuerySQL;
	}
	
	/**
	 * Destination column names, one for each entry of getStackQuerySQL at the same index.
	 * aggiornaDBIntradb also uses this list for its ALTER TABLE statements.
	 */
	private ArrayList getNomeCampiProprieta() throws Throwable {
		scriviFileLog("getNomeCampiProprieta()::INIZIO");
		ArrayList aStackNomiCampi = new ArrayList();
		try {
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
			scriviFileLog("getNomeCampiProprieta()::FINE");
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("getNomeCampiProprieta()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		} finally {
		}
		return aStackNomiCampi;
	}
	
	/**
	 * UPDATE statements for PAESEEXTRACEE, one per code, in the same order as getPaesiCEEInsert.
	 * Entry i runs only after insert i reports a row.
	 */
	private ArrayList getPaesiCEEUpdate() throws Throwable {
		scriviFileLog("getPaesiCEEUpdate()::INIZIO");
		ArrayList aStackPaesiCEE = new ArrayList();
		try {
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='CY'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='CZ'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='EE'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='HU'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='LT'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='LV'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='MT'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='PL'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='SI'");
			aStackPaesiCEE
					.add("update PAESEEXTRACEE set DATAFINE='20040430' where CODICE='SK'");
			scriviFileLog("getPaesiCEEUpdate()::FINE");

		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("getPaesiCEEUpdate()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		} finally {
		}
		return aStackPaesiCEE;
	}
	
	/**
	 * Fixed INSERT statements into PAESECEE with five values each, given in the table's column
	 * order because no column list is named. aggiornaPaesiCEE deletes these codes before running
	 * them.
	 */
	private ArrayList getPaesiCEEInsert() throws Throwable {
		scriviFileLog("getPaesiCEEInsert()::INIZIO");
		ArrayList aStackPaesiCEE = new ArrayList();
		try {

			aStackPaesiCEE
				.add("insert into PAESECEE values('CY', 'CIPRO',      '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('CZ', 'REPUBBLICA CECA', '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('EE', 'ESTONIA',    '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('HU', 'UNGHERIA',    '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('LT', 'LITUANIA',   '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('LV', 'LETTONIA',   '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('MT', 'MALTA (COMPRESE GOZO E COMINO)', '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('PL', 'POLONIA',    '20040501', '99999999', '20040501')");
			aStackPaesiCEE		
					.add("insert into PAESECEE values('SI', 'SLOVENIA',   '20040501', '99999999', '20040501')");
			aStackPaesiCEE
					.add("insert into PAESECEE values('SK', 'SLOVACCHIA', '20040501', '99999999', '20040501')");
			scriviFileLog("getPaesiCEEInsert()::FINE");

		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("getPaesiCEEInsert()::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		} finally {
		}

		return aStackPaesiCEE;
	}
	
	/**
	 * Reads tipoinstallazione from resources/clientproperty.properties. It returns an empty string
	 * when the file cannot be read or the value is missing or blank. A non-blank value is returned
	 * untrimmed, and callers compare it ignoring case.
	 */
	private String getTipoInstallazione() {
		String tipoInst = "";
		Properties properties = this.getProperties(propertiesFile);

		if (properties != null) {
			if (properties.getProperty("tipoinstallazione") != null) {
				if (! (properties.getProperty("tipoinstallazione").trim().equals("")) ) {
					tipoInst = properties.getProperty("tipoinstallazione");
				}
			}
		}
		return tipoInst;
	}	
	
	/**
	 * Reads Versione from resources/run.properties. It returns an empty string when the file
	 * cannot be read or the value is missing or blank. Callers trim the result before they compare
	 * it.
	 */
	private String getNumeroVersioneInstallata() {
		String versioneInstallata = "";
		Properties properties = this.getProperties(lockFile);

		if (properties != null) {
			if (properties.getProperty("Versione") != null) {
				if (! (properties.getProperty("Versione").trim().equals("") )) {
					versioneInstallata = properties.getProperty("Versione");
				}
			}
		}
		return versioneInstallata;
	}	
	
	/**
	 * Reads Versione from serverVers.properties in the working directory. A missing file gives
	 * VERSIONE_SERVER_BASE. A file that exists but cannot be read, or has no Versione, gives an
	 * empty string.
	 */
	private String getNumeroVersioneInstallataServer() {
		String versioneInstallata = "";
		
		if ( serverFile.exists() ) {
			Properties properties = this.getProperties(serverFile);
			if (properties != null) {
				if (properties.getProperty("Versione") != null) {
					if (! (properties.getProperty("Versione").trim().equals("") )) {
						versioneInstallata = properties.getProperty("Versione");
					}
				}
			}
		} else {
			// So a server installation without serverVers.properties reads as 5.0.0, which
			// aggiornaServer601 refuses and aggiornaServer accepts.
			versioneInstallata = VERSIONE_SERVER_BASE;
		}
		return versioneInstallata;
	}	
	
	/**
	 * Checks whether PROPRIETA and PROPRIETAAGGREGATO exist by running a count on each. If both
	 * counts succeed it returns true. An SQLException with error code -22 gives false. Any other
	 * SQL error also gives true, which sends the caller down the backup-and-migrate branch. Driver
	 * and connection failures are rethrown.
	 */
	private boolean esisteTabProprieta() throws Throwable {

		Connection conn = null;
		PreparedStatement prepStmt = null;
		boolean ret = false;

		try {			
			scriviFileLog("esisteTabProprieta()::INIZIO::prima di forName");
			Class.forName("org.hsqldb.jdbcDriver");
			scriviFileLog("esisteTabProprieta()::forName::FATTA");
			conn = DriverManager
					.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
			conn.setAutoCommit(true);
			scriviFileLog("esisteTabProprieta()::getConnection::FATTA");
			
			try {
				prepStmt = conn.prepareStatement("Select count(*) from PROPRIETA");
				ResultSet rs = prepStmt.executeQuery();
				rs.close();
				prepStmt.close();
				prepStmt = conn.prepareStatement("Select count(*) from PROPRIETAAGGREGATO");
				rs = prepStmt.executeQuery();
				rs.close();
				if (prepStmt != null) {
					prepStmt.close();
					prepStmt = null;
				}					
				conn.close();
				conn = null;
				ret = true;
				scriviFileLog("esisteTabProprieta(): Esistono le tabelle Proprieta e ProrietaAggregato");
			} catch (SQLException sqle) {
				if (sqle.getErrorCode() == -22) {
					if (conn != null) {
						conn.rollback();
						conn.close();
						conn = null;
					}
					scriviFileLog("esisteTabProprieta()::ECCEZIONE gestita Ok");
				} else {
					ret = true;
				}
				scriviFileLog(new StringBuffer("esisteTabProprieta()::ECCEZIONE::SQLException::").append(sqle.getErrorCode()).append(" - ").append(sqle.getMessage()).toString());
			}
		} catch (Throwable thwExc) {
			scriviFileLog(new StringBuffer("esisteTabProprieta()::ERRORE::ECCEZIONE::Throwable::").append(thwExc.getMessage()).toString());
			textArea.append("Errore: " + thwExc.getMessage() + "\n");
			throw thwExc;
		} finally {
		}
		return ret;
	}
	
	/**
	 * True only while resources/run.properties has Running set to exactly Si, with case. The file
	 * must be readable and must contain that key: getProperties returns null for an unreadable
	 * file, and getProperty returns null for a missing key.
	 */
	public boolean applicationIsRunning() {
		Properties properties = this.getProperties(lockFile);
		String lock = properties.getProperty("Running");
		return lock.equals("Si");
	}	
	
	/**
	 * Loads a properties file. It returns null when the file cannot be opened. If opening works
	 * but load fails, it returns the Properties object with whatever was read before the error.
	 * The stream is closed in every case, and IOExceptions are only printed.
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
			try {
				if (input != null) {
					input.close();
					input = null;
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return properties;
	}	
	
	/**
	 * Opens IntraUpgrade.log in the working directory for appending, so each run adds to the
	 * earlier ones. If opening fails, both streams end up null.
	 */
	private void apriFileLog() {
		String sPathFileLog = "IntraUpgrade.log";
		try {
							
			outpuStream = new FileOutputStream(sPathFileLog, true);
			printStream = new PrintStream(outpuStream);
	
		} catch (IOException ioExc) {
			try {
				if (outpuStream != null) {
					outpuStream.close();
					outpuStream = null;
				}
				if (printStream != null) {
					printStream.close();
					printStream = null;
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Writes one line by opening, writing and closing the log each time, so every line is on disk
	 * even if System.exit follows right after. If the file cannot be opened, println on the null
	 * stream throws, and the catch drops the line without a trace.
	 */
	public void scriviFileLog(String sTesto) {
		
		try {
			apriFileLog();
			printStream.println(sTesto);
			chiudiFileLog();
		} catch (Exception ioExc) {
			
			try {
				if (outpuStream != null) {
					outpuStream.close();
					outpuStream = null;
				}
				if (printStream != null) {
					printStream.close();
					printStream = null;
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Closes and clears both streams, so the next apriFileLog starts fresh. Errors on close are
	 * ignored.
	 */
	private void chiudiFileLog() {

		try {
			if (outpuStream != null) {
				outpuStream.close();
				outpuStream = null;
			}
			if (printStream != null) {
				printStream.close();
				printStream = null;
			}
		} catch (IOException e) {
		}
	}	
	
	/**
	 * Writes a blank line, a header with the current time, the OS name and version, and the JVM's
	 * total and free memory. Both memory figures are byte counts divided by 1024, so 268 435 456
	 * bytes are written as 262144.
	 */
	private void scriviInfoPC() {
		long lMem = 0;
		scriviFileLog(" ");
		Date today = new Date();
		scriviFileLog(new StringBuffer("------------ Upgrade: ")
								.append(today.toString())
								.append(" ------------").toString());
		
		scriviFileLog(new StringBuffer("Sistema Operativo  : ")
							.append(System.getProperty("os.name")).toString());

		scriviFileLog(new StringBuffer("Versione           : ")
							.append(System.getProperty("os.version")).toString());

		Runtime aRunTime = Runtime.getRuntime();
		lMem = aRunTime.totalMemory() / 1024;
		scriviFileLog(new StringBuffer("Memoria totale     : ")
							.append(lMem)
							.append(" Mbyte").toString());
		lMem = aRunTime.freeMemory() / 1024;
		scriviFileLog(new StringBuffer("Memoria disponibile: ")
							.append(lMem)
							.append(" Mbyte").toString());

		scriviFileLog("-----------------------------------------------");
	}	
}
