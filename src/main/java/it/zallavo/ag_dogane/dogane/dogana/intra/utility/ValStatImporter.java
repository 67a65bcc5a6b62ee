package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileFilterExtension;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Legge i valori statistici da un file di testo scelto dall'utente, una riga per
 * elemento con i campi separati da ';' (vedi ParserImporterValStat).
 */
public class ValStatImporter {

	private FileChooserHelp chooser;
	private ConfigAvvio configAvvio;
	private String idConfig = "importValStat";

	public ValStatImporter(IControlloreHelp helpController, String helpId, ConfigAvvio configAvvio) {
		this.configAvvio = configAvvio;
		// Si parte dalla cartella usata nell'ultimo import
		chooser = new FileChooserHelp(helpController, helpId, configAvvio.getPath(idConfig));
		chooser.setDialogTitle("Import Valori Statistici");
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(new FileFilterExtension("File Testo (.txt)", "txt"));
		chooser.addChoosableFileFilter(new FileFilterExtension("File CSV (.csv)", "csv"));
	}

	/**
	 * @return i valori statistici letti; null se l'utente annulla o se il file e' errato
	 * (il motivo e' gia' stato mostrato).
	 */
	public Vector read() {
		if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		try {
			ParserBufferedReader reader = new ParserBufferedReader(file);
			Vector letti;
			try {
				letti = new ParserImporterValStat(reader).getValStat();
			}
			finally {
				reader.close();
			}
			if (letti != null)
				configAvvio.setPath(idConfig, file.getParent());
			return letti;
		}
		catch (IOException e) {
			MsgView.error("Impossibile leggere il file " + file.getAbsolutePath());
			return null;
		}
	}
}
