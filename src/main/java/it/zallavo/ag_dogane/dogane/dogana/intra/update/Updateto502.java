/*
 * Upgrades an installed Intraweb package to 5.0.2 while a small Swing window shows progress; each
 * step is also written to IntraUpgrade.log. Started with no arguments, it relaunches itself as a
 * new JVM with a "restart" argument and exits. The relaunched run waits until run.properties no
 * longer says the application is running, checks the installed version and calls aggiorna.
 * aggiorna may back up the HSQLDB files, move property rows into detail-table columns, refresh
 * country rows, prune import-format fields, then copy in the new jar and resources. It restores
 * the database from the backup only when that backup completed.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.FileUtility;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
 * Processo di aggiornamento dalla versione 5.0.1 alla versione 5.0.2
 *
 */
public class Updateto502 {

	/**
	 * Both streams are opened by apriFileLog and closed and nulled by chiudiFileLog around every
	 * single scriviFileLog call, so between log writes they are normally null.
	 */
	private java.io.OutputStream outpuStream = null;
	private PrintStream printStream = null;
	/**
	 * Of these version strings, the constructor accepts only OLD_VERSIONE_404, OLD_VERSIONE_500
	 * and VERSIONE_PRECEDENTE as starting points. OLD_VERSIONE_403 appears only in the refusal
	 * message, and aggiorna and grafica give OLD_VERSIONE_404 its own handling.
	 */
	private static final String OLD_VERSIONE_100 = "3.0.X";
	private static final String OLD_VERSIONE_101 = "3.0.1";
	private static final String OLD_VERSIONE_102 = "3.0.2";
	private static final String OLD_VERSIONE_103 = "3.0.3";
	private static final String OLD_VERSIONE_401 = "4.0.1";
	private static final String OLD_VERSIONE_402 = "4.0.2";
	private static final String OLD_VERSIONE_403 = "4.0.3";
	private static final String OLD_VERSIONE_404 = "4.0.4";
	private static final String OLD_VERSIONE_500 = "5.0.0";
	private static final String VERSIONE_PRECEDENTE = "5.0.1";
	private static final String VERSIONE_UPDATE = "5.0.2";
	/**
	 * lockFile supplies both the installed version (key "Versione") and the running flag (key
	 * "Running"). Both are re-read from disk on each call, so changes the application makes while
	 * the updater waits are seen. Both paths are built from user.dir, so the updater must be
	 * started from the installation directory.
	 */
	private static final File lockFile;
	private static final File propertiesFile;
	static {
		lockFile = new File(
				System.getProperty("user.dir") + File.separator + "resources" + File.separator + "run.properties"
		);
		propertiesFile = new File(System.getProperty("user.dir") + File.separator + "resources" + File.separator + "clientproperty.properties");
	}
	/**
	 * These colours are pushed into UIManager by init before grafica builds any component, which
	 * is when the defaults are read.
	 */
	public static final Color COLORE_SFONDO	= new Color(244,244,229);
	public static final Color COLORE_TESTO	= new Color(10,21,169);
	public static final Color COLORE_BOTTONI = new Color(212,208,200);
	public static final Color COLORE_SELEZIONE = new Color(242,233,197);

	private JFrame frame;
	private JTextArea textArea;
	private JButton buttonRiavvia;
	private JButton buttonEsci;
	private Properties properties;
	private boolean avviato = false;
	public final static int VERSIONE_NON_DETERMINABILE = -1;
	public final static int VERSIONE_INFERIORE_ALLA_104 = 2;
	public final static int VERSIONE_104 = 3;
	public final static int VERSIONE_200 = 4;
	private String nNumeroVersioneInstallata;
	/**
	 * Set to true only as the last step of backupDB, after all four _old copies exist. aggiorna
	 * reads it to decide whether RipristinaDB and deleteFilebackupDB may run, so setting it
	 * earlier would let a partial backup overwrite the live database.
	 */
	public boolean flgDeleteFilesbackup = false;  // per cancellare i files di backup del DB

  /** Senza argomenti rilancia il processo di aggiornamento, altrimenti esegue l'aggiornamento */
	public Updateto502(String args[]) {
		/******************************************************************************/
		//    PROCEDURA DI AGGIORNAMENTO DELLA VERSIONE 5.0.1 alla 5.0.2
		/******************************************************************************/
		scriviFileLog("args.length::"+args.length);

		// os.name is compared case-insensitively with exactly two names. Every other system,
		// including any other Windows release, takes the forward-slash command that has no "start"
		// prefix.
		String sOS=System.getProperty("os.name");
		try
		{

			// A launch with no arguments only spawns a copy of the updater with "restart" as its
			// single argument and then exits. The child has one argument, so it skips this block.
			// exec is not waited on, so System.exit(0) can run while the child is still starting.
			if(args.length==0)
			{// si lancia la ripartenza altrimenti si procede con l'update
				if(sOS.equalsIgnoreCase("Windows 98") || sOS.equalsIgnoreCase("Windows 95"))
				{
					scriviFileLog("Ripartenza da "+sOS);
					// The relative paths resolve against the working directory, so the child runs
					// the bundled JRE and update/intrawebupdate.jar from the installation folder.
					Runtime.getRuntime().exec("start .\\jre\\bin\\javaw  -Xmx512M -jar .\\update\\intrawebupdate.jar  restart");
				}
				else
				{
					scriviFileLog("Ripartenza da "+sOS);
					Runtime.getRuntime().exec("./jre/bin/javaw  -Xmx512M -jar ./update/intrawebupdate.jar  restart");
				}
				System.exit(0);
			}
		}
		catch(Exception ex)
		{
			// If spawning the child fails, the failure is logged and this process still exits, so
			// no upgrade takes place in that case.
			scriviFileLog("Eccezione su ripartenza::ex::"+ex.getMessage());
			System.exit(0);
		}

		// From here args holds at least one element. Its value is never read, so any argument at
		// all starts the upgrade in this process.
		scriviInfoPC();
		scriviFileLog("----------------- Inizio Upgrade --------------");

		// init has to run before grafica, because the UIManager defaults only affect components
		// created after they are set.
		init();
		scriviFileLog("Updateto502()::init()::Fine");

		grafica();
		scriviFileLog("Updateto502()::grafica()::Fine");

		delay(200);

    System.out.println("lockFile "+lockFile.exists());

		// Without run.properties the else branch waits 10 seconds and upgrades with no running
		// check and no version check. getNumeroVersioneInstallata then returns "", so inside
		// aggiorna only esisteTabProprieta decides which database branch runs.
		if (lockFile.exists()) {
			// Polls every 5 seconds and appends "..." each time. There is no timeout, so the loop
			// ends only when the "Running" value is something other than "Si".
			while (applicationIsRunning()) {
				textArea.append("...\n");
        System.out.println("nelciclo ");
				delay(5000);
			}
			textArea.append("Chiusura Intraweb completata\n");
			scriviFileLog("Sulla textArea: Chiusura Intraweb completata");

			// si verifica la versione installata prima di proseguire con l'aggiornamento
			String nNumeroVersioneInstallata = getNumeroVersioneInstallata();
			String msgVersioneErrata = "";
			scriviFileLog("Updateto502()::nNumeroVersioneInstallata::"+nNumeroVersioneInstallata);

			// The installed version is trimmed and compared ignoring case against 5.0.1, 4.0.4 and
			// 5.0.0. For example "4.0.3", or "" when run.properties has no usable Versione key,
			// takes the else branch: it shows the error dialog and exits before any file or table
			// is touched.
			if(getNumeroVersioneInstallata().trim().equalsIgnoreCase(VERSIONE_PRECEDENTE) ||
				getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_404) ||
				getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_500))
				{ // aggiorniamo il pacchetto
			    aggiornaVersione();
				}
	      else // le versioni precedenti non possono essere aggiornate alla versione 5.0.2
				{
					msgVersioneErrata  = "IMPOSSIBILE ESEGUIRE L'AGGIORNAMENTO!\n"
										+ "MODALITA' DI AGGIORNAMENTO ALLA VERSIONE 5.0.2\n\n"
										+ "I possessori di una versione del pacchetto IntraWeb con versione\n"
										+ "inferiore, uguale alla " + OLD_VERSIONE_403 + ", prima di utilizzare l'attuale file di"+"\n"
										+ "aggiornamento UpgradeVer5.0.2.zip devono aggiornare il software\n"
										+ "Intr@web alla versione " + OLD_VERSIONE_404 + ".";
					JOptionPane.showMessageDialog(frame, msgVersioneErrata, "Attenzione: impossibile effettuare l'aggiornamento", JOptionPane.ERROR_MESSAGE );
			    System.exit(0);
					return;
				}
		} else {
			delay(10000);
			aggiornaVersione();
		}
	}

	/**
	 * aggiorna catches its own failures and does not rethrow them. So the log line and fineUpdate
	 * run after a successful upgrade and after a handled, rolled-back failure alike.
	 */
	private void aggiornaVersione() {
	  aggiorna();
    scriviFileLog("AGGIORNAMENTO COMPLETATO");
    fineUpdate();
	}

	/**
	 * Enabling the buttons is the only way the user gets out of the window, since grafica sets
	 * DO_NOTHING_ON_CLOSE.
	 */
	private void fineUpdate() {
		buttonRiavvia.setEnabled(true);
		buttonEsci.setEnabled(true);
	}

	private void init() {
		UIManager.put("Panel.background", COLORE_SFONDO);
		UIManager.put("OptionPane.background", COLORE_SFONDO);
		UIManager.put("ScrollBar.background", COLORE_SELEZIONE);
		UIManager.put("ScrollBar.foreground", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumb", COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumbDarkShadow", COLORE_TESTO);
	}

	private void grafica() {
		frame = new JFrame("Aggiornamento Intraweb");
		frame.setIconImage(new ImageIcon("."+File.separator+"update"+File.separator+"image" + File.separator + "ico_deco.gif").getImage());
		// Clicking the window's close control does nothing, so the user cannot interrupt the
		// upgrade. The frame goes away only through Esci or Riavvia once fineUpdate has enabled
		// them.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		// add the scroll bars and the drawing and controls panels
		textArea = new JTextArea("In attesa della chiusura di Intraweb...\n", 15, 35);
		scriviFileLog("Sulla textArea: In attesa della chiusura di Intraweb...");

		// The long-running warning is shown only when run.properties reports 4.0.4. grafica runs
		// before the running check, so this reads the version while the application may still be
		// open.
		if(getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_404)) {
			textArea.append ("ATTENZIONE:\nl'operazione di aggiornamento potrebbe richiedere diverse\n"
						 + "ore di elaborazione nei casi in cui siano presenti nel database\n"
						 + "molte righe dettaglio relative alle diverse presentazioni.\n"
						 + "Si prega di attendere e di non interrompere per nessun motivo \n"
						 + "la fase di aggiornamento.\n");
			scriviFileLog("Sulla textArea: ATTENZIONE: l'operazione di aggiornamento potrebbe richiedere diverse etc...");
		}

		buttonRiavvia = new JButton();
		// Each anonymous action calls back into this instance. riavvio relaunches the application
		// and close just exits; both end the JVM.
		buttonRiavvia.setAction(new AbstractAction("Riavvia") {
			public void actionPerformed(ActionEvent e) {
				riavvio();
			}
		});
		buttonEsci = new JButton();
		buttonEsci.setAction(new AbstractAction("Esci") {
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		// Both buttons start disabled; fineUpdate is the only place that enables them.
		buttonRiavvia.setEnabled(false);
		buttonEsci.setEnabled(false);

		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.X_AXIS));

		JPanel paneImg = new JPanel();
		JPanel paneDescrizione = new JPanel();
		paneDescrizione.setLayout(new BoxLayout(paneDescrizione, BoxLayout.Y_AXIS));

		paneImg.add(new JLabel(new ImageIcon("." + File.separator + "update" + File.separator + "image" + File.separator + "logo.gif")));
		paneDescrizione.add(new JScrollPane(textArea));
		JPanel paneButton = new JPanel();
		paneButton.add(buttonEsci);
		paneButton.add(buttonRiavvia);
		// Capping the height of the button row makes the vertical BoxLayout give the spare height
		// to the scrolled text area. The width stays unbounded through Integer.MAX_VALUE.
		paneButton.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		paneDescrizione.add(paneButton);

		container.add(paneImg);
		container.add(paneDescrizione);
		JPanel externalPanel = new JPanel();
		externalPanel.setLayout(new BoxLayout(externalPanel, BoxLayout.Y_AXIS));
		externalPanel.add(container);
		frame.getContentPane().add(externalPanel);
		// pack sizes the frame to the preferred sizes of the logo label and the 15-row by
		// 35-column text area.
		frame.pack();
		frame.setVisible(true);
	}

	final void close() {
		frame.dispose();
		System.exit(0);
	}

	/**
	 * The window is disposed first, then intraweb.jar is launched as a separate process without
	 * waiting for it, and only then does the updater exit.
	 */
	final void riavvio() {
		frame.dispose();
		riavvioIntraweb();
		System.exit(0);
	}

	private void riavvioIntraweb() {
		try {

			String sOS=System.getProperty("os.name");
			if(sOS.equalsIgnoreCase("Windows 98") || sOS.equalsIgnoreCase("Windows 95"))
		 	{
				// Uses the same two-way OS split as the constructor. Here the target is
				// lib/intraweb.jar run by the bundled JRE.
				Runtime.getRuntime().exec("start .\\jre\\bin\\javaw  -Xmx512M -jar lib\\intraweb.jar");
			}
			else
			{
				Runtime.getRuntime().exec("./jre/bin/javaw  -Xmx512M -jar ./lib/intraweb.jar");
			}
		} catch (Exception ex) {
			// A launch failure is only printed to standard error; riavvio still calls System.exit
			// afterwards.
			ex.printStackTrace();
		}
	}

	public static void main(String[] args) {
		new Updateto502(args);
	}

	/**
	 * Any exception from sleep, including an interrupt, is swallowed. The pause simply ends early
	 * and the caller carries on as if the full time had passed.
	 */
	private void delay(long time) {
		try {
			Thread.sleep(time);
		} catch (Exception exc) {
		}
	}

	/**
	 * Metodo per l'aggiornamento del JAR file.
	 */
	private void aggiornaJAR() throws Throwable {
		// jarSalvato records whether update/intraweb_old.jar is a completed copy of the current
		// jar. The catch block restores from it only then, so a failure on this first copy never
		// writes an incomplete backup over lib/intraweb.jar.
		boolean jarSalvato = false;
		try {
			FileUtility.copia("./lib/intraweb.jar", "./update/intraweb_old.jar");
			jarSalvato = true;
			textArea.append("\nBackup del vecchio file intraweb.jar effettuato.\n");
			scriviFileLog("Sulla textArea: Backup del vecchio file intraweb.jar effettuato.");
			// Copies run in sequence. An exception stops the rest, puts the old jar back and is
			// rethrown so aggiorna can restore the database.
			FileUtility.copia("./update/intraweb.jar", "./lib/intraweb.jar");
			textArea.append("\nCopia del nuovo file intraweb.jar effettuato.\n");
			scriviFileLog("Sulla textArea: Copia del nuovo file intraweb.jar effettuato.");
			textArea.append("\nCopia dei nuovi file in corso.\n");
			scriviFileLog("Sulla textArea: Copia dei nuovi file in corso.");
			// These resource copies run after the new jar is in place. If one fails, only the jar
			// is put back; resource files copied before the failure stay in their new form.
			FileUtility.copia("./update/descoper.properties", "./resources/descoper.properties");
			scriviFileLog("aggiornaJAR()::copia di descoper.properties::FATTA");
			FileUtility.copia("./update/opernot.lock", "./resources/opernot.lock");
			scriviFileLog("aggiornaJAR()::copia di opernot.lock::FATTA");
			FileUtility.copia("./update/ConODBC.exe", "./resources/ConODBC.exe");
			scriviFileLog("aggiornaJAR()::copia di ConODBC.exe::FATTA");
			FileUtility.copia("./update/icons/Setup.bmp", "./resources/icons/Setup.bmp");
			scriviFileLog("aggiornaJAR()::copia di Setup.bmp::FATTA");
			// This copy writes no log line of its own. A log whose last copy entry is Setup.bmp
			// therefore means the failure came from this copy or from the intraweb.exe copy that
			// follows.
			FileUtility.copia("./update/msvbvm60.dll", "./resources/msvbvm60.dll");
			FileUtility.copia("./update/intraweb.exe", "./intraweb.exe");
			scriviFileLog("aggiornaJAR()::copia di intraweb.exe::FATTA");
			textArea.append("\nCopia dei nuovi file effettuata.\n");
			scriviFileLog("Sulla textArea: Copia dei nuovi file effettuata.");
			scriviFileLog("aggiornaJAR()::FINE");
		} catch (Throwable thwExc) {
			scriviFileLog("aggiornaJAR()::ECCEZIONE::Throwable::"+thwExc.getMessage());
			if (jarSalvato)
				FileUtility.copia("./update/intraweb_old.jar", "./lib/intraweb.jar");

			// Before rethrowing, the error also goes through GestoreEccezioni. Every method here
			// passes the same "CARICAMENTO BASE DATI" label and "UPDGRADE" tag to it.
			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);

			throw thwExc;
		}

	}

	/**
	 * Metodo per la copia dei files di backup del database.
	 */
	private void backupDB() throws Throwable {
		try {
			textArea.append("Backup del DATABASE in corso...");
			scriviFileLog("Sulla textArea: Backup del DATABASE in corso...");

			// Copies the four HSQLDB database files (.properties, .backup, .script, .data) next to
			// the originals with an _old suffix. RipristinaDB later requires all four of them.
			FileUtility.copia("./intradb/intradb.properties", "./intradb/intradb_old.properties");
			scriviFileLog("backupDB():: copia intradb_old.properties");
			FileUtility.copia("./intradb/intradb.backup", "./intradb/intradb_old.backup");
			scriviFileLog("backupDB():: copia intradb_old.backup");
			FileUtility.copia("./intradb/intradb.script", "./intradb/intradb_old.script");
			scriviFileLog("backupDB():: copia intradb_old.script");
			FileUtility.copia("./intradb/intradb.data", "./intradb/intradb_old.data");
			scriviFileLog("backupDB():: copia intradb_old.data");
			textArea.append(" COMPLETATO \n");
			scriviFileLog("Sulla textArea: Backup del DATABASE in corso... COMPLETATO");
			// Reached only when all four copies succeeded. If any copy throws, the flag stays
			// false, so aggiorna neither restores from nor deletes a partial _old set.
			flgDeleteFilesbackup = true;
		} catch (Throwable thwExc) {
			scriviFileLog("backupDB()::ECCEZIONE::Throwable::"+thwExc.getMessage());

			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);

			throw thwExc;
		}
	}


	/**
	 * Metodo per l'eliminazione dei files di backup del database.
	 */
	private void deleteFilebackupDB() throws Throwable {
		try {

			textArea.append("Cancellazione files di Backup in corso...\n");
			scriviFileLog("Cancellazione files di Backup in corso...");

			// File.delete returns false instead of throwing when a file is missing or cannot be
			// removed. Such files are skipped without a message, and only deletions that succeeded
			// are reported.
			File fproperties = new File("./intradb/intradb_old.properties");
			boolean flgDeleted =  fproperties.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.properties\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.properties");

			}

			File fbackup = new File("./intradb/intradb_old.backup");
			flgDeleted =  fbackup.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.backup\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.backup");
			}

			File fscript = new File("./intradb/intradb_old.script");
			flgDeleted =  fscript.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.script\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.script");
			}

			File fdata = new File("./intradb/intradb_old.data");
			flgDeleted =  fdata.delete();
			if (flgDeleted) {
				textArea.append("File cancellato: intradb/intradb_old.data\n");
				scriviFileLog("Sulla textArea: File cancellato: intradb/intradb_old.data");
			}
			scriviFileLog("deleteFilebackupDB()::FINE");
		}
		catch (Throwable thwExc) {
			scriviFileLog("deleteFilebackupDB()::ECCEZIONE::Throwable::"+thwExc.getMessage());

			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);

			throw thwExc;
		}
	}

	/**
	 * Metodo per Cancellare Files esistenti e Ripristino del backup dei files DB.
	 */
	private void RipristinaDB() throws Throwable {
		try {
			// messaggio sul TextArea
			textArea.append("Ripristino del Backup DB in corso...\n");

			/** Verifico se esistono i files di backup del DB _old
			 *  e ripristino
			 */
			File fproperties_old = new File("./intradb/intradb_old.properties");
			// All four _old files must exist before anything is deleted. With only three present,
			// the live database is left untouched and the else branch reports that no restore is
			// possible.
			File fbackup_old = new File("./intradb/intradb_old.backup");
			File fscript_old = new File("./intradb/intradb_old.script");
			File fdata_old = new File("./intradb/intradb_old.data");
			// si procede solo se esistono tutti i files di backup
			if(fdata_old.exists() && fscript_old.exists() && fproperties_old.exists() && fbackup_old.exists())
			{
				// eliminare i files esistenti del DB prima di copiare da _old ai files originali
				textArea.append("Cancellazione DB in corso...\n");
				scriviFileLog("Cancellazione DB in corso...");

				// A delete that fails is not treated as an error; the copy from the matching _old
				// file below writes that file either way.
				File fproperties = new File("./intradb/intradb.properties");
				boolean flgDeleted =  fproperties.delete();
				if (flgDeleted) {
					textArea.append("File cancellato: intradb/intradb.properties\n");
					scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.properties");
	
				}

				File fbackup = new File("./intradb/intradb.backup");
				flgDeleted =  fbackup.delete();
				if (flgDeleted) {
					textArea.append("File cancellato: intradb/intradb.backup\n");
					scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.backup");
				}

				File fscript = new File("./intradb/intradb.script");
				flgDeleted =  fscript.delete();
				if (flgDeleted) {
					textArea.append("File cancellato: intradb/intradb.script\n");
					scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.script");
				}

				File fdata = new File("./intradb/intradb.data");
				flgDeleted =  fdata.delete();
				if (flgDeleted) {
					textArea.append("File cancellato: intradb/intradb.data\n");
					scriviFileLog("Sulla textArea: File cancellato: intradb/intradb.data");
				}

				textArea.append("Ripristino del DATABASE_old in corso...");
				scriviFileLog("Sulla textArea: Ripristino del DATABASE_old in corso...");
				// Restores the files in the same order backupDB saved them. A copy failure here
				// leaves the database partly restored and is rethrown to aggiorna.
				FileUtility.copia("./intradb/intradb_old.properties", "./intradb/intradb.properties");
				scriviFileLog("RipristinaDB():: ripristino intradb_old.properties");
				FileUtility.copia("./intradb/intradb_old.backup", "./intradb/intradb.backup");
				scriviFileLog("RipristinaDB():: ripristino intradb_old.backup");
				FileUtility.copia("./intradb/intradb_old.script", "./intradb/intradb.script");
				scriviFileLog("RipristinaDB():: ripristino intradb_old.script");
				FileUtility.copia("./intradb/intradb_old.data", "./intradb/intradb.data");
				scriviFileLog("RipristinaDB():: ripristino intradb_old.data");
				textArea.append(" COMPLETATO \n");
				scriviFileLog("Sulla textArea: Ripristino del DATABASE ... COMPLETATO");
				scriviFileLog("Ripristino()::FINE");
			}
			else
			{
				// No exception is raised in this case. aggiorna then calls deleteFilebackupDB,
				// which removes whichever _old files do exist.
				textArea.append(" RIPRISTINO NON POSSIBILE \n");
				scriviFileLog("Sulla textArea: Errore Ripristino del DATABASE ... Non ci sono i files _old da ripristinare");
			}
		}
		catch (Throwable thwExc) {
			scriviFileLog("Ripristino()::ECCEZIONE::Throwable::"+thwExc.getMessage());

			GestoreEccezioni gestEcc1 = new GestoreEccezioni("CARICAMENTO BASE DATI");
			gestEcc1.scriviErroreSuLogErr("UPDGRADE", thwExc);

			throw thwExc;
		}
	}

	/**
	 * Metodo principale per l'aggiornamento del sistema.
	 */
	private void aggiorna() {
		try {
			// Used with endTime for the elapsed-time message. Integer division truncates, so
			// 65,432 ms is reported as 65 seconds.
			long startTime = new Date().getTime();

			textArea.append("Aggiornamento alla versione 5.0.2 in corso \n");
      scriviFileLog("Sulla textArea: Aggiornamento alla versione 5.0.2 in corso");
			// When the first test fails, esisteTabProprieta is evaluated again in the else-if,
			// opening a second connection. For example, version 4.0.4 with the property tables
			// missing runs aggiornaPaesiCEE only. No backup is taken then, so flgDeleteFilesbackup
			// stays false and a later failure cannot restore the database.
			if(getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_404) && esisteTabProprieta() == false)
			{ // aggiorno la tabella PAESECEE con i nuovi paesi
				aggiornaPaesiCEE();
				scriviFileLog("aggiorna()::aggiornaPaesiCEE()");
			}
			else if(getNumeroVersioneInstallata().trim().equalsIgnoreCase(OLD_VERSIONE_404) || esisteTabProprieta() == true)
			{ // aggiorno le Proprieta di tutte le presentazioni salvate sul DB
				// esegue il backup del DB e poi lo aggiorna
				textArea.append("Aggiornamento dalla versione 4.0.4 in corso \n");
			  // Together with the test above, this branch is reached exactly when the property
			  // tables exist, whatever the installed version. If the version is 4.0.4 and the
			  // tables are missing, the first branch runs. If the version is not 4.0.4 and the
			  // tables are missing, neither branch runs and only the import formats are updated.
			  backupDB();
	      scriviFileLog("aggiorna()::backupDB()");

			  aggiornaDBIntradb();
				scriviFileLog("aggiorna()::aggiornaDBIntradb()");
				// ora aggiorniamo il database intraser
				aggiornaPaesiCEE();
				scriviFileLog("aggiorna()::aggiornaPaesiCEE()");
			}
			// aggiorna le tabelle dei Formati di Import Dati
			aggiornaTabFormatoFileImport();

			// The jar swap runs only after all database steps have returned without throwing. A
			// database failure goes straight to the outer handler and the application files stay
			// unchanged.
			try
			{
				scriviFileLog("aggiorna()::prima di Thread.sleep(10000)");
				Thread.sleep(10000);
				aggiornaJAR();
				scriviFileLog("aggiornaJAR()::FINE");

				// The _old database files are deleted only after the jar and every resource copy
				// succeeded. Until then they remain the source for RipristinaDB.
				if(flgDeleteFilesbackup == true)
					deleteFilebackupDB();
			}
			catch(Exception ex)
			{
				// Catches Exception only. An Error thrown by aggiornaJAR skips this block and
				// reaches the outer Throwable handler, which runs the same restore. If
				// RipristinaDB throws here, the outer handler catches it and tries the restore a
				// second time.
				scriviFileLog("aggiorna()::ECCEZIONE::Exception::"+ex.getMessage());
				textArea.append("\nErrore in fase di Aggiornamento alla versione 5.0.2.");
				if(flgDeleteFilesbackup == true)
				{ // ripristino del backup dei files DB
					RipristinaDB();
					deleteFilebackupDB();
				}
				// The return skips the elapsed-time and success messages, so after a failure the
				// text area ends with the error line.
				return;
			}
			long endTime = new Date().getTime();
      scriviFileLog("Aggiornamento alla versione 5.0.2 finito.");

     	textArea.append("Tempo impiegato per aggiornamento: " + (((endTime-startTime)/1000)) + " secondi");
			textArea.append("\nAggiornamento alla versione 5.0.2 effettuato.");
		}
		catch (Throwable thwEsc) {
			// Handles failures from backupDB, aggiornaDBIntradb, aggiornaPaesiCEE,
			// esisteTabProprieta and aggiornaTabFormatoFileImport. For example, if
			// aggiornaDBIntradb throws after backupDB completed, the flag is true: the live files
			// are replaced from the _old set, and then the _old set is deleted.
			scriviFileLog("aggiorna()::ECCEZIONE::Throwable::"+thwEsc.getMessage());
			textArea.append("\nErrore in fase di Aggiornamento alla versione 5.0.2.");
			try
			{
				if(flgDeleteFilesbackup == true)
				{ // ripristino del backup dei files DB
					RipristinaDB();
					deleteFilebackupDB();
				}
			}
			catch(Throwable th)
			{
				// A failure while restoring is logged but not rethrown, so aggiorna still returns
				// normally and the buttons get enabled.
				scriviFileLog("RipristinaDB()::ECCEZIONE::Throwable::"+th.getMessage());
				textArea.append("\nErrore in fase di Aggiornamento alla versione 5.0.2.");
			}
		}
	}


	/** aggiornaDBIntradb
	* Aggiunge le colonne dei campi proprietà alle tabelle di dettaglio, vi copia i valori
	* e infine elimina le tabelle delle proprietà
	*/
	private void aggiornaDBIntradb() throws Throwable {

		PreparedStatement prepStatement = null;
		Connection connection = null;
		try {
			Class.forName ("org.hsqldb.jdbcDriver" );
			// Opens the embedded HSQLDB file database at ./intradb/intradb. aggiornaDB later opens
			// its own connection to the same path while this one is still open.
			connection = DriverManager.getConnection( "jdbc:hsqldb:./intradb/intradb", "sa", "" );
			connection.setAutoCommit (true);
			scriviFileLog("aggiornaDBIntradb()::connection FATTA");

			String sSQLQuery = null;
			ArrayList aNomiTabelleOrigine = getNomiTabelleOrigine();
			ArrayList aNomiTabelleDestinazione = getNomiTabelleDestinazione();
			ArrayList aNomiCampiProprieta = getNomeCampiProprieta();
			// The origin and destination lists are indexed in parallel, both of length 2:
			// PROPRIETA pairs with DETTAGLIO, and PROPRIETAAGGREGATO pairs with
			// DETTAGLIOAGGREGATO.
			int nLunghezzaStack = aNomiTabelleOrigine.size();

			textArea.append("Connessione Database\n");

			for(int i=0;i<nLunghezzaStack;i++)
			{
				textArea.append("Modifica tabella "+aNomiTabelleDestinazione.get(i)+"\n");
				// aggiungo sulle tabelle DETTAGLIO e DETTAGLIOAGGREGATO la colonna come
				// contenitore del campo a fondo pagina
				for(int x=0;x<aNomiCampiProprieta.size();x++)
				{ // per i campi Periodicita e ValorePeriodicita non si aggiunge la colonna
					// Of the 21 column names, Periodicita and ValorePeriodicita are skipped, so
					// each destination table gets 19 ALTER statements. aggiornaDB still writes to
					// those two columns, so the code relies on them already existing in both
					// destination tables.
					if(!((String)aNomiCampiProprieta.get(x)).trim().equalsIgnoreCase("Periodicita")
						&& !((String)aNomiCampiProprieta.get(x)).trim().equalsIgnoreCase("ValorePeriodicita"))
					{

						// Each ALTER has its own empty catch, so a column that already exists, for
						// example on a second run, does not stop the migration. Any other ALTER
						// failure is silent as well.
						try {
							sSQLQuery = 	"ALTER TABLE " + aNomiTabelleDestinazione.get(i) + " ADD COLUMN "
											+ aNomiCampiProprieta.get(x) + " " + "varchar";
							scriviFileLog("aggiornaDBIntradb()::sSQLQuery::"+sSQLQuery);
							prepStatement = connection.prepareStatement(sSQLQuery);
							prepStatement.execute();
						} catch (Exception e) {}
					}
				}
				// The values for a table pair are copied only after that destination table has
				// received its columns.
				aggiornaDB((String)aNomiTabelleOrigine.get(i), (String)aNomiTabelleDestinazione.get(i));
			}

			// Closing and nulling the connection here makes the finally block skip it.
			// cancellatables runs only after this, and it ends with SHUTDOWN COMPACT on the same
			// database.
			if (connection != null) {
				connection.commit();
				connection.close();
				connection = null;
			}

			// cancello le tabelle PROPRIETA e PROPRIETAAGGREGATO
			cancellatables();

			scriviFileLog("aggiornaDBIntradb()::FINE");
		} catch (SQLException sqle) {
			// Auto-commit is on for this connection, so ALTERs that have already run are committed
			// and this rollback does not undo them. Undoing them relies on RipristinaDB in
			// aggiorna.
			if (connection != null) {
				connection.rollback();
				connection.close();
				connection = null;
			}
			textArea.append("Updateto502 Errore: " + sqle.getMessage() + "\n");
			scriviFileLog("aggiornaDBIntradb()::ECCEZIONE::SQLException::"+sqle.getMessage());
			throw sqle;
		}
		catch (Throwable thwExc) {
			scriviFileLog("aggiornaDBIntradb()::ECCEZIONE::Throwable::"+thwExc.getMessage());
			textArea.append("Errore: " + thwExc.getMessage());

			throw thwExc;
		}
		finally{
		  // Closes the statement from the last ALTER. The connection is normally already null
		  // here, so the commit and close below run only if a path left it open.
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
			}
			catch (Throwable thwExc) {
				scriviFileLog("aggiornaDBIntradb()::ECCEZIONE::Throwable::"+thwExc.getMessage());
				textArea.append("Errore: " + thwExc.getMessage());
				throw thwExc;
			}
  	}
	}

  // Copia, per ogni presentazione, i valori delle proprietà dalla tabella di origine
  // nelle colonne corrispondenti della tabella di destinazione
	private void aggiornaDB(String aTabOri, String aTabDest) throws Throwable {

	  Connection conn = null;
	  try{
  		scriviFileLog("aggiornaDB()::INIZIO");
  		Class.forName ("org.hsqldb.jdbcDriver" );
  		// Uses a separate connection to the same database as aggiornaDBIntradb and closes it
  		// itself at the end of this method.
  		conn = DriverManager.getConnection( "jdbc:hsqldb:./intradb/intradb", "sa", "" );
  		conn.setAutoCommit (true);
  		PreparedStatement prepStmt = null;
  		int ret = 0;
  		try {
        ArrayList aStackSQLQuery = getStackQuerySQL();
        ArrayList aStackNomiCampi = getNomeCampiProprieta();
        int nLunghezzaStack = aStackSQLQuery.size();
    		String sSQLQueryPre = "SELECT ID FROM PRESENTAZIONE";
    		scriviFileLog( "aggiornaDB()::sSQLQueryPre::"+ sSQLQueryPre );
    		Statement stmtPRE = conn.createStatement();
    		// Each presentation id drives 21 SELECTs against the origin table, plus one UPDATE per
    		// matching row. With 100 presentations that is 2,100 SELECTs for each table pair,
    		// which is why a 4.0.4 upgrade is warned to be slow.
    		ResultSet rsPRE = stmtPRE.executeQuery( sSQLQueryPre );
    		String vNome = "";

    		while( rsPRE.next() ) {
    			textArea.append("Elaborazione elenco " + rsPRE.getInt( "id" ) + " in corso ");

    			for(int i=0;i<nLunghezzaStack;i++) {
      			try{
        			// Index i pairs a label from getStackQuerySQL with the column name at the same
        			// index in getNomeCampiProprieta. Both lists must keep the same length and
        			// order, or values land in the wrong column.
        			vNome = (String)aStackSQLQuery.get(i);
        			vNome = vNome.toUpperCase();
        			// scrivo il SQL
        			conn.setAutoCommit( false );
        			// The label is uppercased above and compared with UPPER(NOME), so the match
        			// ignores case. The presentation id comes from the outer result set, so each
        			// SELECT is limited to one presentation.
        			String sSQLQuery = 		"SELECT  dettaglio, valore FROM "+ aTabOri+
        										" WHERE presentazione = " + rsPRE.getInt( "id" ) +
        										" AND UPPER(NOME) = '";
        			sSQLQuery = sSQLQuery + vNome + "'" ;
        			// Auto-commit is switched off before the first query, so every UPDATE made in
        			// this call forms one transaction. It is committed only by the commit after
        			// the loop, and an SQLException rolls back all of this call's updates.
        			Statement stmt = conn.createStatement();
        			ResultSet rs = stmt.executeQuery( sSQLQuery );
        			textArea.append( "." );
        			while( rs.next() ) {
          			// The destination row is the one whose ID equals the origin row's dettaglio
          			// within the same presentation. The value is bound as a parameter, so
          			// apostrophes in it need no escaping.
          			String strUPD = 	"UPDATE "+ aTabDest +" SET "+ aStackNomiCampi.get(i) + "=?" +
      													" WHERE PRESENTAZIONE="+ rsPRE.getInt( "id" ) +
      													" AND ID=" + rs.getInt( "dettaglio" );

          			prepStmt = conn.prepareStatement( strUPD );
          			prepStmt.setString( 1, rs.getString( "valore" ) );
          			ret = prepStmt.executeUpdate();
          			// Zero updated rows means no destination row has that ID in that presentation.
          			// It is only logged, and processing continues.
          			if( ret==0 ) {
            			scriviFileLog( "Errore Sql: "+ strUPD );
          			}
          			if (prepStmt != null) {
    			      prepStmt.close();
    	      		prepStmt = null;
            		}
        			}

			        if( rs != null ) {
				        rs.close();
				        rs = null;
			        }
    			    if( stmt != null ) {
    				    stmt.close();
    				    stmt = null;
    			    }
      			} catch( SQLException sqle ) {
        			// Closes and nulls the connection before rethrowing. The outer SQLException
        			// handler therefore finds conn null and skips its own rollback.
        			if( conn != null ) {
          			conn.rollback();
          			conn.close();
          			conn = null;
        			}
        			scriviFileLog( "aggiornaDB()::ECCEZIONE::AAA::SQLException::"+ sqle.getMessage() );
        			System.out.println( "SQLException: " + sqle.getMessage() );
        			textArea.append( "aggiornamentoBasiDati():Errore: " + sqle.getMessage() + "\n" );
        			throw sqle;
      			}
      		}

    			textArea.append(" completata.\n");
    		}

    		scriviFileLog( "aggiornaDB()::FINE" );
    		if( rsPRE != null ) {
    			rsPRE.close();
    			rsPRE = null;
    		}
    		if( stmtPRE != null ) {
    			stmtPRE.close();
    			stmtPRE = null;
    		}
    		// This commit makes permanent every UPDATE issued since auto-commit was switched off
    		// inside the loop.
    		if( conn != null ) {
    			conn.commit();
    			conn.close();
    			conn = null;
    		}
  		} catch( SQLException sqle ) {
  			scriviFileLog( "aggiornaDB()::ECCEZIONE::BBB::SQLException::"+ sqle.getMessage() );
  			textArea.append( "aggiornaDB(): Errore sql (" + sqle.getMessage() + ")\n" );
  			if( conn != null ) {
  				conn.rollback();
  				conn.close();
  				conn = null;
  			}
  			throw sqle;
  		}

	  }
  	catch (Throwable thwExc) {
		  scriviFileLog("aggiornaDB()::ECCEZIONE::CCC::Throwable::"+thwExc.getMessage());
		  textArea.append("Errore: " + thwExc.getMessage() + "\n");
		  throw thwExc;
  	}
	}


	private void aggiornaTabFormatoFileImport() throws Throwable {

		/** Elimina dalla tabella CAMPI i campi "Natura transazione", "Codice Magazzino" e
		 *  "Nomenclatura combinata" per i formati di import annuali e trimestrali
		 **/

		// TABELLA CAMPI
		String TRANSAZIONE = "Natura transazione";
		String NOMENCLATURA = "Nomenclatura combinata";
		String CODICE_MERCE = "Codice Magazzino";
		String ANNUALE = "Annuale";
		String TRIMESTRALE = "Trimestrale";

		PreparedStatement prepStatement = null;
		Connection connection = null;
		try {
			scriviFileLog("Aggiornamento tabella INTRASER.Campi");
		  	Class.forName ("org.hsqldb.jdbcDriver" );
  			// Connects to the intradb database, not to intraser, even though the log lines name
  			// INTRASER.
  			connection = DriverManager.getConnection( "jdbc:hsqldb:./intradb/intradb", "sa", "" );
			connection.setAutoCommit (true);

			String sSQLQuery = null;

			textArea.append("Connessione Database\n");
			// Aggiornamento tabelle CAMPI
			//
			// Eliminazione di Natura transazione e Nomenclatura dai FILE_IMPORT con tipo periodicità=ANNUALE/TRIMESTRALE
			// e sezioni aggiungibili=NO (SEZ=FALSE)
			textArea.append("Aggiorna proprietà Import Formato Sezione 2\n");
			// Removes "Natura transazione" and "Nomenclatura combinata" from CAMPI, with field
			// names trimmed and uppercased before comparison. This applies only to formats with
			// sezione1 false whose trimmed periodicita is 'Annuale' or 'Trimestrale'. That second
			// comparison is not uppercased, so a periodicita of "annuale" is not matched.
			sSQLQuery = "DELETE FROM CAMPI WHERE UPPER(RTRIM(LTRIM(nome))) IN ('" + TRANSAZIONE.toUpperCase() + "','" +
						NOMENCLATURA.toUpperCase() + "')" + " AND " +
						"formato IN (SELECT NOME FROM FORMATO WHERE sezione1 = false AND " +
						"RTRIM(LTRIM(periodicita)) IN ('" + ANNUALE + "','"+ TRIMESTRALE +"'))";

			prepStatement = connection.prepareStatement(sSQLQuery);
			int result = prepStatement.executeUpdate();
			textArea.append(result+" record eliminati\n");
			// The first statement is closed before the variable is reused. The second is closed in
			// the finally block.
			prepStatement.close();

			// Eliminazione di nomenclatura e Codice magazzino dai  FILE_IMPORT con tipo periodicità=ANNUALE/TRIMESTRALE
			// e sezioni aggiungibili=SI (SEZ=TRUE)
			textArea.append("Aggiorna proprietà Import Formato Sezione 1\n");
			// Same rule for formats with sezione1 true, except that "Codice Magazzino" is removed
			// instead of "Natura transazione"; "Nomenclatura combinata" goes in both cases.
			sSQLQuery = "DELETE FROM CAMPI WHERE UPPER(RTRIM(LTRIM(nome))) IN ('" + CODICE_MERCE.toUpperCase() + "','" +
						NOMENCLATURA.toUpperCase() + "')" + " AND " +
						"formato IN (SELECT NOME FROM FORMATO WHERE sezione1 = true AND " +
						"RTRIM(LTRIM(periodicita)) IN ('" + ANNUALE + "','"+ TRIMESTRALE +"'))";

			prepStatement = connection.prepareStatement(sSQLQuery);
			result = prepStatement.executeUpdate();
			textArea.append(result+" record eliminati\n");

			scriviFileLog("Fine Aggiornamento tabella INTRASER.Campi");

			// Closing and nulling here makes the finally block skip the connection. Only the
			// second statement is left for it to close.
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
			textArea.append("Updateto502 Errore: " + sqle.getMessage() + "\n");
			throw sqle;
		}
		catch (Throwable thwExc) {
			textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		}
		finally{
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
			}
			catch (Throwable thwExc) {
				textArea.append("Errore: " + thwExc.getMessage());
				throw thwExc;
			}
        }
	}

	private void aggiornaPaesiCEE() throws Throwable {

	  Connection conn = null;
  	PreparedStatement prepStmt = null;
  	int ret = 0;

	  try{
  		scriviFileLog("aggiornaPaesiCEE()::INIZIO");
  		Class.forName ("org.hsqldb.jdbcDriver" );
  		// Unlike the other methods, this one works on the separate intraser database.
  		conn = DriverManager.getConnection( "jdbc:hsqldb:./intradb/intraser", "sa", "" );
  		conn.setAutoCommit (true);

    		ArrayList aPaesiCEEUpdate = getPaesiCEEUpdate();
    		ArrayList aPaesiCEEInsert = getPaesiCEEInsert();
    		int nLunghezzaStack = aPaesiCEEInsert.size();

    		textArea.append("Aggiornamento Paesi CEE");
    		scriviFileLog("Sulla textArea: Aggiornamento Paesi CEE");

    		// cancello i paesi eventualmente gia' presenti prima di reinserirli
    		prepStmt = conn.prepareStatement("DELETE FROM PAESECEE WHERE CODICE IN ('CY','CZ','EE','HU','LT','LV','MT','PL','SI','SK')");
    		// Removing the ten codes first means the inserts below do not collide with rows from
    		// an earlier run, so the method can be repeated.
    		ret = prepStmt.executeUpdate();
    		scriviFileLog("Aggiornamento Paesi CEE: RECORD CANCELLATI PRIMA DELLA INSERT: "+ret);
    		if( prepStmt != null )
    		{
    			prepStmt.close();
    			prepStmt = null;
    		}

    		// Insert i and update i refer to the same country code. The update runs only when its
    		// insert affected at least one row, and it targets PAESEEXTRACEE rather than PAESECEE.
    		for(int i=0;i<nLunghezzaStack;i++) {
      			try{

        			prepStmt = conn.prepareStatement( (String)aPaesiCEEInsert.get(i));
        			ret = prepStmt.executeUpdate();

        			if( ret==0 ) {
          				scriviFileLog( "aggiornaPaesiCEE()::aPaesiCEEInsert.get(i)::"+aPaesiCEEInsert.get(i));
          				textArea.append( "Errore InsertPaesi CEE Sql: "+ aPaesiCEEInsert.get(i) + "\n" );
          				System.out.println(aPaesiCEEInsert.get(i));
        			}
        			else
        			{
        			    if( prepStmt != null ) {
                  			prepStmt.close();
                            prepStmt = null;
        				}
        				prepStmt = conn.prepareStatement( (String)aPaesiCEEUpdate.get(i));
                        ret = prepStmt.executeUpdate();

                        if( ret==0 )
                        {
                            scriviFileLog( "aggiornaPaesiCEE()::aPaesiCEEUpdate.get(i)::"+aPaesiCEEUpdate.get(i));
                            textArea.append( "Errore Update Paesi CEE Sql: "+ aPaesiCEEUpdate.get(i) + "\n" );
                            System.out.println(aPaesiCEEUpdate.get(i));
                        }
        			}
         			if( prepStmt != null ) {
                        prepStmt.close();
                        prepStmt = null;
                    }
        		} catch( SQLException sqle ) {
        			// With auto-commit on, this rollback does not undo statements already
        			// executed. The exception is not rethrown, so one failing country neither
        			// stops the remaining ones nor fails the upgrade.
        			if( conn != null ) {
        				conn.rollback();
        			}
        			if( prepStmt != null ) {
        				prepStmt.close();
        				prepStmt = null;
        			}
        			scriviFileLog( "aggiornaPaesiCEE()::ECCEZIONE::SQLException::"+ sqle.getMessage() );
        			System.out.println( "SQLException: " + sqle.getMessage() );
        			textArea.append( "aggiornaPaesiCEE():Errore: " + sqle.getMessage() + "\n" );
      			}
      		}

        	textArea.append(" completata.\n");
        	scriviFileLog( "aggiornaPaesiCEE()::FINE" );
        	// No explicit commit is needed because every statement was committed automatically.
        	if( conn != null ) {
        		conn.close();
        		conn = null;
        	}
	    }
 	catch (Throwable thwExc) {
      	scriviFileLog("aggiornaPaesiCEE()::ECCEZIONE::Throwable::"+thwExc.getMessage());
		textArea.append("Errore: " + thwExc.getMessage() + "\n");
		throw thwExc;
  	}
	}

	private void cancellatables() throws Throwable {

	  Connection conn = null;

	  try{
  		scriviFileLog("cancellatables()::INIZIO");
  		Class.forName ("org.hsqldb.jdbcDriver" );
  		conn = DriverManager.getConnection( "jdbc:hsqldb:./intradb/intradb", "sa", "" );
  		conn.setAutoCommit (true);

  		PreparedStatement prepStmt = null;

  		try {
        /** cancello le tabelle PROPRIETA e PROPRIETAAGGREGATO ***/
        String strDROP = "DROP TABLE PROPRIETA";
        // Both tables are dropped after their values have been copied into the detail tables.
        // SHUTDOWN COMPACT then closes the database, so no later statement can use this
        // connection.
        prepStmt = conn.prepareStatement(strDROP);
        prepStmt.executeUpdate();
        scriviFileLog("cancellatables()::strDROP::"+strDROP);

        strDROP = "DROP TABLE PROPRIETAAGGREGATO";
        prepStmt = conn.prepareStatement(strDROP);
        prepStmt.executeUpdate();
        scriviFileLog("cancellatables()::strDROP::"+strDROP);

        strDROP = "SHUTDOWN COMPACT";
        prepStmt = conn.prepareStatement(strDROP);
        prepStmt.executeUpdate();
        scriviFileLog("cancellatables()::strDROP::"+strDROP);

        textArea.append("DROP OLD TABLE\n");
        scriviFileLog("cancellatables()::FINE" );
  		} catch( SQLException sqle ) {
  			// SQL errors here are logged and swallowed. For example, if PROPRIETA is already gone,
  			// the first DROP fails, neither the second DROP nor SHUTDOWN runs, and the method
  			// returns normally.
  			scriviFileLog( "cancellatables()::ECCEZIONE::SQLException::"+ sqle.getMessage() );
  			textArea.append( "Cancella Tabelle: Errore sql " + sqle.getMessage() + "\n" );
  			if( conn != null ) {
  				conn.rollback();
  				conn.close();
  				conn = null;
  			}
  		}
	  }
  	catch (Throwable thwExc) {
  		scriviFileLog("cancellatables()::ECCEZIONE::Throwable::"+thwExc.getMessage());
  		textArea.append("Errore: " + thwExc.getMessage() + "\n");
  		throw thwExc;
  	}
	}

  /** getNomiTabelleOrigine
    Ricavare i nomi delle tabelle PROPRIETA E PROPRIETAAGGREGATO per avere la lista dei nomi
    dei campi inseriti a fondo pagina
  */
	private ArrayList getNomiTabelleOrigine() throws Throwable {

		scriviFileLog("getNomiTabelleOrigine()::INIZIO");
		ArrayList aStackNomiTabelleOri = new ArrayList();

		try {
			// The order here must match getNomiTabelleDestinazione, because aggiornaDBIntradb
			// pairs the two lists by index.
			aStackNomiTabelleOri.add("PROPRIETA");
			aStackNomiTabelleOri.add("PROPRIETAAGGREGATO");
		}
		catch (Throwable thwExc) {
			scriviFileLog("getNomiTabelleOrigine()::ECCEZIONE::Throwable::"+thwExc.getMessage());
	  	textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		}

		scriviFileLog("getNomiTabelleOrigine()::FINE");
		return aStackNomiTabelleOri;
	}

  /** getNomiTabelleDestinazione
    Ricavare i nomi delle tabelle DETTAGLIO e DETTAGLIOAGGREGATO per aggiungere i
    campi inseriti a fondo pagina
  */
	private ArrayList getNomiTabelleDestinazione() throws Throwable {

		scriviFileLog("getNomiTabelleDestinazione()::INIZIO");
		ArrayList aStackNomiTabelleDes = new ArrayList();

		try {
			aStackNomiTabelleDes.add("DETTAGLIO");
			aStackNomiTabelleDes.add("DETTAGLIOAGGREGATO");
		}
		catch (Throwable thwExc) {
			scriviFileLog("getNomiTabelleDestinazione()::ECCEZIONE::Throwable::"+thwExc.getMessage());
	  	textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		}

		scriviFileLog("getNomiTabelleDestinazione()::FINE");
		return aStackNomiTabelleDes;
	}

	/** Nomi delle proprietà cercati nella tabella di origine
  */
	private ArrayList getStackQuerySQL() throws Throwable {

		scriviFileLog("getStackQuerySQL()::INIZIO");
		ArrayList aStackQuerySQL = new ArrayList();

		try {
			// aggiornaDB uppercases each label and compares it with UPPER(NOME), so a stored name
			// matches regardless of case. Any other difference, such as an extra space, means no
			// match.
			aStackQuerySQL.add("Anno presentazione");
			aStackQuerySQL.add("Tipo periodicita");
			aStackQuerySQL.add("Valore periodicita");
			aStackQuerySQL.add("Iva partner");
			aStackQuerySQL.add("Segno");
			// The doubled apostrophe is SQL escaping. Inside the quoted literal built in
			// aggiornaDB it stands for a single apostrophe in the stored name; the same applies to
			// the "Unita''" label below.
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
		}
		catch (Throwable thwExc) {
			scriviFileLog("getStackQuerySQL()::ECCEZIONE::Throwable::"+thwExc.getMessage());
	  	textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		}

		return aStackQuerySQL;
	}

  /** getNomeCampiProprieta
    Nomi delle colonne che contengono i campi proprietà, nello stesso ordine di getStackQuerySQL
  */
	private ArrayList getNomeCampiProprieta() throws Throwable {

		scriviFileLog("getNomeCampiProprieta()::INIZIO");
		ArrayList aStackNomiCampi = new ArrayList();

		try {
			// Entry i is the column that receives the value of label i from getStackQuerySQL. The
			// 21 entries must stay aligned with those labels.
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
		}
		catch (Throwable thwExc) {
			scriviFileLog("getNomeCampiProprieta()::ECCEZIONE::Throwable::"+thwExc.getMessage());
	  	textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		}

		return aStackNomiCampi;
	}

  /** getPaesiCEEUpdate
    Update della data fine dei 10 nuovi paesi nella tabella PAESEEXTRACEE
  */
	private ArrayList getPaesiCEEUpdate() throws Throwable {

		scriviFileLog("getPaesiCEEUpdate()::INIZIO");
		ArrayList aStackPaesiCEE = new ArrayList();

		try {
			// Entry i here and entry i of getPaesiCEEInsert name the same country code;
			// aggiornaPaesiCEE pairs them by index.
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

			scriviFileLog("getPaesiCEEUpdate()::FINE");
		}
		catch (Throwable thwExc) {
			scriviFileLog("getPaesiCEEUpdate()::ECCEZIONE::Throwable::"+thwExc.getMessage());
	  	textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		}

		return aStackPaesiCEE;
	}

    /** getPaesiCEEInsert
      inserire i 10 nuovi paesi con le date del 01/05/2004
    */
	private ArrayList getPaesiCEEInsert() throws Throwable {

		scriviFileLog("getPaesiCEEInsert()::INIZIO");
		ArrayList aStackPaesiCEE = new ArrayList();

		try {
			// Each insert supplies five values by position with no column list, so it depends on
			// PAESECEE having exactly that column order.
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

			scriviFileLog("getPaesiCEEInsert()::FINE");
		}
		catch (Throwable thwExc) {
			scriviFileLog("getPaesiCEEInsert()::ECCEZIONE::Throwable::"+thwExc.getMessage());
	  	textArea.append("Errore: " + thwExc.getMessage());
			throw thwExc;
		}

		return aStackPaesiCEE;
	}

	/**
	 * Metodo per ricavare la versione del software installato.
	 * @return String : contiene il numero di versione installata.
	 */
  private String getNumeroVersioneInstallata()
  {
    // Returns "" when run.properties cannot be read, has no Versione key, or has a blank value.
    // The value is returned untrimmed; callers trim it before comparing.
    String versioneInstallata = "";
    // recupero la versione installata dal file run.properties
    Properties properties = getProperties(lockFile);
    if(properties != null && properties.getProperty("Versione")!= null &&
    !properties.getProperty("Versione").trim().equals(""))
    {
      versioneInstallata = properties.getProperty("Versione");
    }
    return versioneInstallata;
  }


	/** esisteTabProprieta
	* Verifica se esistono le tabelle Proprieta e ProprietaAggregato, ritorna true se esiste
	*/
	private boolean esisteTabProprieta() throws Throwable
	{
		Connection conn = null;
		PreparedStatement prepStmt = null;
		boolean ret=false;

		try{
			Class.forName ("org.hsqldb.jdbcDriver" );
 			conn = DriverManager.getConnection( "jdbc:hsqldb:./intradb/intradb", "sa", "" );
			conn.setAutoCommit (true);
 			try {
				// Existence is probed by counting rows in each table. Any failure of either query
				// jumps to the catch block, with ret still false.
				prepStmt = conn.prepareStatement("Select count(*) from PROPRIETA");
				ResultSet rs = prepStmt.executeQuery();
				rs.close();
				prepStmt.close();
				prepStmt = conn.prepareStatement("Select count(*) from PROPRIETAAGGREGATO");
				rs = prepStmt.executeQuery();
				rs.close();

          		if( prepStmt != null )
          		{
            		prepStmt.close();
            		prepStmt = null;
          		}
          		conn.close();
          		conn = null;
          		// ret becomes true only after both queries succeeded and the connection was
          		// closed.
          		ret=true;
          		scriviFileLog("esisteTabProprieta(): Esistono le tabelle Proprieta e ProrietaAggregato");
  			} catch (SQLException sqle) {
          		// Only error code -22 leaves ret false. Any other SQLException sets ret to true,
          		// and in that case the connection is not closed here.
          		if(sqle.getErrorCode()==-22) // non esiste almeno una tabella come elencato sopra
          		{
                if( conn != null )
          			{
                    conn.rollback();
                    conn.close();
                    conn = null;
         			}
          		}
          		else
                	ret=true;
			      	scriviFileLog("esisteTabProprieta(): ECCEZIONE: SQLException::"+ sqle.getErrorCode() + " - " + sqle.getMessage());
		        	chiudiFileLog();
  			}
       	}
		catch (Throwable thwExc) {
			scriviFileLog( "esisteTabProprieta():ECCEZIONE::Throwable::"+ thwExc.getMessage());
			chiudiFileLog();
			textArea.append("Errore: " + thwExc.getMessage() + "\n");
			throw thwExc;
		}
		return ret;
	}
	/**
	 * Metodo per verificare se lo IntraWeb è in esecuzione.
	 * @return boolean : true stato di esecuzione <br>
	 * 				false stato di non esecuzione <br>
	 */
	public boolean applicationIsRunning() {
		// The comparison is exact and case-sensitive: "Si" means running, and "si" or "SI" count
		// as not running.
		Properties properties = getProperties(lockFile);
		String lock = properties.getProperty("Running");
		return lock.equals("Si");
	}

	/**
	 * Metodo per il caricamento in memoria delle proprietà di un file.
	 */
	private Properties getProperties(File file) {
		// Returns null when the file cannot be opened. Callers that check for null, such as
		// getNumeroVersioneInstallata, then fall back to their default.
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
	 * Metodo per l'apertura in append del file di Log.
	 */
	private void apriFileLog() {
		// creiamo un oggetto di tipo FileOutputStream per lo scrittura sul file
		String sPathFileLog = "IntraUpgrade.log";
		try {
			// Opens IntraUpgrade.log in append mode, relative to the working directory, so runs
			// accumulate in one file.
			outpuStream = new FileOutputStream(sPathFileLog, true);
			// Creiamo l'oggetto PrintStream per formattare l'output
			printStream = new PrintStream(outpuStream);
		} catch (IOException ioExc) {
			// Se non è possibile scrivere nel file di LOG l'errore viene ignorato
			try {
				if (outpuStream != null) {
					outpuStream.close();
					outpuStream = null;
				}
				if (printStream != null) {
					printStream.close();
					printStream = null;
				}
			} catch (IOException e) {}
		}
	}

	/** scriviFileLog
	* Scrive una riga nel file di Log.
	*/
	private void scriviFileLog(String sTesto)
	{
		// Opening and closing the file for every line puts each line on disk at once, even if
		// System.exit follows right after. If opening failed, printStream is null; the resulting
		// exception is caught and that line is dropped.
		try {
			apriFileLog();
			printStream.println(sTesto);
			chiudiFileLog();
		} catch (Exception ioExc) {
			// Se non è possibile scrivere nel file di LOG l'errore viene ignorato
			try {
				if (outpuStream != null) {
					outpuStream.close();
					outpuStream = null;
				}
				if (printStream != null) {
					printStream.close();
					printStream = null;
				}
			} catch (IOException e) {}
		}
	}

	/** chiudiFileLog
	* Chiudere il file di Log e associati streams...
	*/
	private void chiudiFileLog() {
		//  Il try-catch è necessario nel caso in cui i file non sono effettivamente aperti
		try {
			// chiudo gli stream associati al file di log
			if (outpuStream != null) {
				// Both streams are nulled after closing, so a second call, as esisteTabProprieta
				// makes after scriviFileLog, does nothing.
				outpuStream.close();
				outpuStream = null;
			}
			if (printStream != null) {
				printStream.close();
				printStream = null;
			}
		} catch (IOException e) {}

	}
	
  /*****************************************************************************************
  * Stampare le informazioni relative al PC/sistema operativo                             *
  *                                                                                       *
  *****************************************************************************************/
  private void scriviInfoPC()
  {
	  long lMem = 0;
    scriviFileLog(" ");

    java.util.Date today = new java.util.Date();

    scriviFileLog("------------ Upgrade: " + today.toString() + " ------------");

    scriviFileLog("Sistema Operativo  : "+ System.getProperty("os.name"));
    scriviFileLog("Versione           : "+ System.getProperty("os.version"));

    // Java Runtime Environment Memory
    Runtime aRunTime = Runtime.getRuntime();
    // The logged figure is the byte count divided by 1024. For example, 268,435,456 bytes is
    // logged as 262144.
    lMem = aRunTime.totalMemory()/1024;
    scriviFileLog("Memoria totale     : "+ lMem +" Mbyte");
    lMem = aRunTime.freeMemory()/1024;
    scriviFileLog("Memoria disponibile: "+ lMem +" Mbyte");

    scriviFileLog("-----------------------------------------------");
  }
}
