/*
 * Builds and runs the main window of the signing tool. main sets up logging first, then builds the
 * window on the Swing event thread. The constructor lays out the components and then fills both
 * file lists through SyncFileList.sync. Each action object receives this instance and reaches the
 * frame, the lists and the logger only through the public getters. One import action and one
 * delete action are created for each destination type, and each is shared by its menu item, its
 * button and, for delete, the Delete key of the matching list.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action.ConfigRepositoryMenuAction;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action.DeleteElementList;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action.FirmaAction;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action.ImportaFileAction;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.LogConsoleAppender;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.SyncFileList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Applicazione di firma digitale delle dichiarazioni intrastat.
 * La finestra mostra i file della cartella dafirmare/ (da firmare) e della cartella firmati/
 * (firmati) e la console di log. Le cartelle, la configurazione e il log (FirmaDigitale.log) sono
 * relativi alla cartella di lavoro, cio&egrave; alla cartella di installazione.
 */
public class FirmaDigitale {

	/**
	 * The log file name is relative to the working directory. It is used twice: to preload the
	 * console, and as the target of the FileAppender, which opens it in append mode.
	 */
	private static final String FILE_LOG = "FirmaDigitale.log";

	/**
	 * A single static logger is shared by the whole application. Actions get it through getLogger,
	 * so everything they log goes to the same two appenders.
	 */
	private static Logger log = Logger.getLogger(FirmaDigitale.class);

	private JFrame frame;

	/**
	 * Single selection only. SyncFileList replaces its contents with an array of String file
	 * names.
	 */
	private JList listFileDaFirmare;

	/**
	 * Same rules as listFileDaFirmare, filled from the firmati/ folder.
	 */
	private JList listFileFirmati;

	/**
	 * Read-only area registered with LogConsoleAppender in initialize.
	 */
	private JTextArea console;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Runs on the main thread before any window exists, so the appenders are attached before
		// the first action can log.
		configuraLog();
		// Swing components are created and shown on the event dispatch thread.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					FirmaDigitale window = new FirmaDigitale();
					window.frame.setVisible(true);
				} catch (Exception e) {
					// If construction fails, the stack trace goes to standard error and the window
					// is never shown.
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Il log va nel file FirmaDigitale.log e nella console della finestra; all'avvio la console
	 * riporta il log delle sessioni precedenti.
	 */
	private static void configuraLog() {
		// Each line holds a day/month/year date with the time, the level left-aligned and padded
		// to five characters (for example "INFO "), a dash, the message and a newline.
		PatternLayout layout = new PatternLayout("%d{dd/MM/yyyy HH:mm:ss} %-5p - %m%n");

		LogConsoleAppender consoleAppender = new LogConsoleAppender();
		consoleAppender.setLayout(layout);
		// setFile is called only if the log already exists, so on the first launch the console
		// starts empty.
		if (new File(FILE_LOG).exists()) {
			consoleAppender.setFile(FILE_LOG);
		}
		log.addAppender(consoleAppender);

		try {
			// Append mode keeps earlier sessions in the file. If the file cannot be opened, the
			// IOException is printed and logging continues to the console appender only.
			log.addAppender(new FileAppender(layout, FILE_LOG, true));
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Messages below INFO, such as DEBUG, are dropped.
		log.setLevel(Level.INFO);
		// Without this, messages would also reach the root logger's appenders and could be written
		// twice.
		log.setAdditivity(false);
	}

	/**
	 * Create the application.
	 */
	public FirmaDigitale() {
		// initialize must run before sync, because sync reads the lists through the getters and
		// they are null until initialize creates them.
		initialize();
		SyncFileList.sync(this, FileDestDirType.FILE_DEST_DIR_DA_FIRMARE);
		SyncFileList.sync(this, FileDestDirType.FILE_DEST_DIR_FIRMATI);
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {
		frame = new JFrame();
		frame.setTitle("Firma Digitale");
		frame.setBounds(100, 100, 800, 600);
		// Closing the window ends the JVM, just like the Esci menu item.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		listFileDaFirmare = new JList();
		listFileDaFirmare.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		listFileFirmati = new JList();
		listFileFirmati.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		console = new JTextArea();
		console.setEditable(false);
		// The area must be registered before any action logs, because this is the component the
		// console appender writes to.
		LogConsoleAppender.setConsole(console);

		FirmaAction firmaAction = new FirmaAction(this);
		ConfigRepositoryMenuAction configRepositoryAction = new ConfigRepositoryMenuAction(this);
		ImportaFileAction importaDaFirmareAction = new ImportaFileAction(this, FileDestDirType.FILE_DEST_DIR_DA_FIRMARE);
		ImportaFileAction importaFirmatiAction = new ImportaFileAction(this, FileDestDirType.FILE_DEST_DIR_FIRMATI);
		// The delete actions are final because the anonymous key listeners below use them.
		final DeleteElementList eliminaDaFirmareAction = new DeleteElementList(this, FileDestDirType.FILE_DEST_DIR_DA_FIRMARE);
		final DeleteElementList eliminaFirmatiAction = new DeleteElementList(this, FileDestDirType.FILE_DEST_DIR_FIRMATI);

		// Menu
		JMenuBar menuBar = new JMenuBar();
		frame.setJMenuBar(menuBar);

		JMenu mnFile = new JMenu("File");
		menuBar.add(mnFile);
		JMenuItem mntmImportaDaFirmare = new JMenuItem("Importa file da firmare...");
		mntmImportaDaFirmare.addActionListener(importaDaFirmareAction);
		mnFile.add(mntmImportaDaFirmare);
		JMenuItem mntmImportaFirmato = new JMenuItem("Importa file firmato...");
		mntmImportaFirmato.addActionListener(importaFirmatiAction);
		mnFile.add(mntmImportaFirmato);
		mnFile.addSeparator();
		JMenuItem mntmFirma = new JMenuItem("Firma file selezionato");
		mntmFirma.addActionListener(firmaAction);
		mnFile.add(mntmFirma);
		mnFile.addSeparator();
		JMenuItem mntmEsci = new JMenuItem("Esci");
		mntmEsci.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.exit(0);
			}
		});
		mnFile.add(mntmEsci);

		JMenu mnConfigurazione = new JMenu("Configurazione");
		menuBar.add(mnConfigurazione);
		JMenuItem mntmConfiguraRepository = new JMenuItem("Configura Repository...");
		mntmConfiguraRepository.addActionListener(configRepositoryAction);
		mnConfigurazione.add(mntmConfiguraRepository);

		// Lista dei file da firmare
		JPanel panelDaFirmare = new JPanel(new BorderLayout());
		panelDaFirmare.setBorder(BorderFactory.createTitledBorder("File da firmare"));
		panelDaFirmare.add(new JScrollPane(listFileDaFirmare), BorderLayout.CENTER);
		JPanel buttonsDaFirmare = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton btnImportaDaFirmare = new JButton("Importa...");
		btnImportaDaFirmare.addActionListener(importaDaFirmareAction);
		buttonsDaFirmare.add(btnImportaDaFirmare);
		JButton btnFirma = new JButton("Firma");
		btnFirma.addActionListener(firmaAction);
		buttonsDaFirmare.add(btnFirma);
		JButton btnEliminaDaFirmare = new JButton("Elimina");
		btnEliminaDaFirmare.addActionListener(eliminaDaFirmareAction);
		buttonsDaFirmare.add(btnEliminaDaFirmare);
		panelDaFirmare.add(buttonsDaFirmare, BorderLayout.SOUTH);

		// Lista dei file firmati
		JPanel panelFirmati = new JPanel(new BorderLayout());
		panelFirmati.setBorder(BorderFactory.createTitledBorder("File firmati"));
		panelFirmati.add(new JScrollPane(listFileFirmati), BorderLayout.CENTER);
		JPanel buttonsFirmati = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JButton btnImportaFirmato = new JButton("Importa...");
		btnImportaFirmato.addActionListener(importaFirmatiAction);
		buttonsFirmati.add(btnImportaFirmato);
		JButton btnEliminaFirmato = new JButton("Elimina");
		btnEliminaFirmato.addActionListener(eliminaFirmatiAction);
		buttonsFirmati.add(btnEliminaFirmato);
		panelFirmati.add(buttonsFirmati, BorderLayout.SOUTH);

		// Il tasto Canc delle liste elimina il file selezionato
		listFileDaFirmare.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The same delete action is called directly with a null event, so its handler must
				// not depend on its ActionEvent argument.
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					eliminaDaFirmareAction.actionPerformed(null);
				}
			}
		});
		listFileFirmati.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					eliminaFirmatiAction.actionPerformed(null);
				}
			}
		});

		// One row with two columns and a 5-pixel horizontal gap puts the two lists side by side.
		JPanel panelListe = new JPanel(new GridLayout(1, 2, 5, 0));
		panelListe.add(panelDaFirmare);
		panelListe.add(panelFirmati);

		JScrollPane scrollConsole = new JScrollPane(console);
		scrollConsole.setBorder(BorderFactory.createTitledBorder("Log"));
		// Altezze iniziali fisse, indipendenti dal numero dei file e dalle righe di log
		panelListe.setPreferredSize(new Dimension(780, 380));
		scrollConsole.setPreferredSize(new Dimension(780, 150));

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panelListe, scrollConsole);
		// When the window is resized, 70% of the extra height goes to the lists and 30% to the
		// console. For example, growing the window by 100 px adds 70 px to the lists and 30 px to
		// the console.
		splitPane.setResizeWeight(0.7);
		frame.getContentPane().add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * The frame is exposed as the owner for the modal dialogs and message boxes.
	 */
	public Frame getParentFrame() {
		return frame;
	}

	public Logger getLogger() {
		return log;
	}

	/**
	 * @return nome del file selezionato nella lista dei file da firmare, null se nessuno
	 */
	public String getFileDaFirmareSelezionato() {
		// The cast holds because SyncFileList fills the list with String names. getSelectedValue
		// returns null when nothing is selected.
		return (String) listFileDaFirmare.getSelectedValue();
	}

	public JList getListFileDaFirmare() {
		return listFileDaFirmare;
	}

	public JList getListFileFirmati() {
		return listFileFirmati;
	}

}
