/*
 * Backs up and restores one obligated party's data for a year as a zip archive. The user picks the
 * archive path in a file chooser, and the actual work is handed to a ThreadStoricizza started on
 * its own thread. storicizza builds a fixed archive name from the year and VAT number. If that
 * archive already exists, it unpacks it and reads a version line from its info file, and it stops
 * when that version starts with a digit below 5. ripristina accepts a zip only when it holds
 * exactly two entries in the expected order, and it asks for confirmation before starting. Both
 * methods catch every Throwable, log it and show an error dialog.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileFilterExtension;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FiltroNome;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.NotEditableFileNameFileChooser;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;
import it.zallavo.agenziadogane.intraweb.utility.ZipUtility;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class BDStoricizza {

	private IControllorePrincipale controller;
	/**
	 * Stays null when the three-argument constructor is used; only storicizza reads it, so that
	 * constructor suits ripristina.
	 */
	private String anno;
	private AnagraficaObbligato obbligato;
	private ConfigAvvio configAvvio;
	private FileChooserHelp chooser;

	/**
	 * Working directory with a trailing separator. getFirstUnitLogic falls back to it on systems
	 * that are neither Windows nor the exact "Mac OS" name.
	 */
	private String pathApplication = new StringBuffer().append(System.getProperty("user.dir")).append(System.getProperty("file.separator")).toString();
	/**
	 * Subfolder under the root from getFirstUnitLogic where archives are proposed on backup and
	 * looked for on restore.
	 */
	private String dirStoricizzazione = "backup_parziale";
	/**
	 * Name of the info entry that carries the version line. storicizza reads it from the archive's
	 * folder after unpacking, and ripristina requires it as the second zip entry.
	 */
	private String nomeFileInfoRipristino = "infoversion.properties";

	public BDStoricizza(IControllorePrincipale controller, String anno, AnagraficaObbligato obbligato, ConfigAvvio conf) {
		this.controller = controller;
		configAvvio = conf;
		this.obbligato = obbligato;
		this.anno = anno;
	}

	public BDStoricizza(IControllorePrincipale controller, AnagraficaObbligato obbligato, ConfigAvvio conf) {
		this.controller = controller;
		configAvvio = conf;
		this.obbligato = obbligato;
	}

	public void storicizza(Component parent) {
		ThreadStoricizza task = null;
		try {

			// Records whether the archive existed before this run and is passed to the thread.
			boolean fileApertoInSovrascrittura;

			//preparo la cartella del file zip di backup
			new File(new StringBuffer().append(getFirstUnitLogic()).append(dirStoricizzazione).toString()).mkdirs();

			File dFileInfor = null;
			// Year "2015" and VAT number "123" give "ANNO[2015]_PIVA[123]_STOR"; the extension is
			// added later.
			String nomefile = new StringBuffer().append("ANNO[").append(anno).append("]_PIVA[").append(obbligato.getPIva()).append("]_STOR").toString();
			String path = new StringBuffer().append(getFirstUnitLogic()).append(dirStoricizzazione).toString();

			// The chooser gets the fixed name and starting folder, the filter is built from the
			// same name, and the all-files filter is switched off.
			chooser = new NotEditableFileNameFileChooser(controller, "Storicizzazione.index", path, nomefile);
			chooser.setApproveButtonText("Procedi");
			chooser.setDialogTitle("Storicizza soggetto obbligato");
			chooser.setFileFilter(new FiltroNome(nomefile, true));
			chooser.setAcceptAllFileFilterUsed(false);

			//utilizzo interfaccia grafica filechooser per selezionare il path del file di backup
			if (chooser.showSaveDialog(ControllorePrincipale.getGuiPrincipale()) == JFileChooser.APPROVE_OPTION) {
				//Controllo del nome del file: se non ha l'estensione, gliela aggiungo
				File f = new File(new StringBuffer().append(chooser.getCurrentDirectory()).append(System.getProperty("file.separator")).append(nomefile).toString());
				// The path is built from the chosen directory plus nomefile rather than from the
				// selected file, so the saved name is always the generated one.
				String path2 = f.getAbsolutePath();
				// The test runs on the file name only, so a dot in a directory name does not
				// stop ".zip" from being added.
				if (f.getName().lastIndexOf(".") == -1) {
					// For example, ".../ANNO[2015]_PIVA[123]_STOR" becomes
					// ".../ANNO[2015]_PIVA[123]_STOR.zip".
					path2 = new StringBuffer().append(path2).append(".zip").toString();
					f = new File(path2);
				}

				//controllo se file esiste
				fileApertoInSovrascrittura = f.exists();

				//creo file zip di backup
				if (!f.exists()) {
					// A new archive starts out as an empty file that the thread then fills.
					f.createNewFile();
				} else {
					//controllo versione del programma che ha effettuato l'ultima operazione
					if (ZipUtility.decompress(path2) == false) {
						MsgView.error("Impossibile modificare il file storicizzato");
						return;
					}
					String str = new StringBuffer().append(f.getParent()).append(System.getProperty("file.separator")).append(nomeFileInfoRipristino).toString();
					dFileInfor = new File(str);

					//leggo la versione dal file informativo
					String versione = getVersioneFileSto(dFileInfor);
					System.out.println(new StringBuffer().append("versione: ").append(getVersioneFileSto(dFileInfor)).toString());
					// Only the first character of the trimmed version is parsed, so "4.1.0" stops
					// here and "5.0.0" continues. An unreadable info file gives null, and the
					// resulting NullPointerException reaches the outer catch.
					if (Integer.parseInt(getVersioneFileSto(dFileInfor).trim().substring(0, 1)) < 5) {
						// The unpacked info file and the .TXT named after the archive (path2 minus
						// its last four characters, ".zip") are deleted before the user is told to
						// restore first.
						dFileInfor.delete();
						System.out.println(new StringBuffer().append(path2.trim().substring(0, path2.length() - 4)).append(".TXT").toString());
						dFileInfor = new File(new StringBuffer().append(path2.trim().substring(0, path2.length() - 4)).append(".TXT").toString());
						dFileInfor.delete();
						MsgView.info(new StringBuffer().append("Attenzione, l'anno selezionato è stato Storicizzato con la versione ").append(versione).append(".").append("\n").append("Per effettuare la Storicizzazione occorre prima effettuare il Ripristino").append("\n").append(" del file precedente, quindi eseguire l'operazione di Storicizzazione.").toString());
						return;
					} else {
						// On a file that already exists this creates nothing; the archive is left
						// in place for the thread to overwrite.
						f.createNewFile();
					}

				}

				// The controller must be a ControllorePrincipale; otherwise the ClassCastException
				// lands in the catch below.
				task = (new ThreadStoricizza((ControllorePrincipale) controller, Costanti.STORICIZZA, f, configAvvio, anno, parent, fileApertoInSovrascrittura));
				task.start();
			}

		} catch (Throwable x) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BDStoricizza.storicizza()", x);
			MsgView.error("ATTENZIONE: errore durante l'operazione di storicizzazione.\n" + "L'operazione e' stata annullata");

		}
	}

	/**
	 * Lets the user pick a zip, checks that its entries match what a backup contains, and after
	 * confirmation starts a ThreadStoricizza in restore mode.
	 */
	public void ripristina() {
		System.out.println("BDStoricizza::ripristina");

		ThreadStoricizza task = null;
		try {

			// The starting folder comes from the configuration key "ripristina", while the
			// preselected "*.zip" points at the backup folder.
			chooser = new FileChooserHelp(controller, "Ripristino.index", this.configAvvio.getPath("ripristina"));
			chooser.setDialogTitle("Ripristino elenchi del soggetto obbligato");
			chooser.setApproveButtonText("Procedi");
			chooser.setSelectedFile(new File(new StringBuffer().append(getFirstUnitLogic()).append(dirStoricizzazione).append(System.getProperty("file.separator")).append("*.zip").toString()));
			chooser.setAcceptAllFileFilterUsed(false);

			chooser.addChoosableFileFilter(new FileFilterExtension("File compresso (.zip)", "zip"));

			if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) != JFileChooser.APPROVE_OPTION)
				return;

			//Leggo il pathFile del file zip selezionato
			File fileStorico = chooser.getSelectedFile();
			// The expected data entry is the archive name with its last four characters replaced
			// by ".TXT", so "X_STOR.zip" expects "X_STOR.TXT". A name shorter than four characters
			// throws into the catch.
			String fileInfRipristino = new StringBuffer().append(fileStorico.getName().substring(0, fileStorico.getName().length() - 4)).append(".TXT").toString();
			if (!fileStorico.getPath().toLowerCase().endsWith(".zip") || !fileStorico.exists()) {
				MsgView.error("Formato del file di restore errato.");
				return;
			}

			// Exactly two entries are required: the .TXT first and the info file second, in that
			// order.
			int size = 1;
			ArrayList vectFileZip = ZipUtility.getEntry(fileStorico.getAbsolutePath());
			boolean esito = false;
			if (vectFileZip.size() == (size + 1) && ((String) vectFileZip.get(0)).equals(fileInfRipristino) && ((String) vectFileZip.get(1)).equals(nomeFileInfoRipristino)) {
				esito = true;
			}

			if (!esito) {
				MsgView.warning(new StringBuffer().append("ATTENZIONE: il file ").append(fileStorico.getAbsolutePath()).append("\n").append("non contiene i files previsti: operazione non effettuata").toString());
				return;

			}

			// "Ok" is option index 0, which equals YES_OPTION; "Annulla" or closing the dialog
			// does nothing.
			int ret = JOptionPane.showOptionDialog(ControllorePrincipale.getGuiPrincipale(), "L'operazione potrebbe durare alcuni secondi.\nSi desidera procedere ?", "Restore soggetto obbligato", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, new String[] { "Ok", "Annulla" }, null);
			if (ret == JOptionPane.YES_OPTION) {
				task = (new ThreadStoricizza((ControllorePrincipale) controller, Costanti.RIPRISTINA, fileStorico, configAvvio));
				task.start();
			}
		} catch (Throwable x) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BDStoricizza.ripristina()", x);
			MsgView.error("ATTENZIONE: si e' verificato un errore durante il ripristino dei dati.\n" + "L'operazione e' stata interrotta");
		}

	}

	/**
	 * Gives "c:" plus separator on Windows, a fixed string when os.name equals "Mac OS" ignoring
	 * case, and the working directory otherwise.
	 */
	private String getFirstUnitLogic() {
		String path = "";
		String osName = System.getProperty("os.name");
		if (osName.toLowerCase().startsWith("windows"))
			path = new StringBuffer().append("c:").append(System.getProperty("file.separator")).toString();
		else if (osName.equalsIgnoreCase("Mac OS"))
			path = "/Macintosh%20HD/";
		else
			path = pathApplication;
		return path;
	}

	/**
	 * Returns characters 9 to 13 of the first line that is longer than 8 characters and starts
	 * with "versione"; for example, "versione=5.1.2" gives "5.1.2". If no line matches, riga is
	 * left null by readLine, so null is returned. Any exception, including a matching line shorter
	 * than 14 characters, also gives null.
	 */
	private String getVersioneFileSto(File info) {
		boolean trovata = false;
		String riga = "";
		FileReader file;
		BufferedReader buffer = null;
		try {
			file = new FileReader(info);
			buffer = new BufferedReader(file);
			while (!trovata && (riga = buffer.readLine()) != null) {

				if (riga.length() > 8) {
					String x = riga.substring(0, 8);
					if (x.equals("versione")) {
						trovata = true;
						riga = riga.substring(9, 14);
					}
				}

			}
			buffer.close();
			file.close();
			return riga;
		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}
}
