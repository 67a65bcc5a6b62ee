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
 * Classe di lettura dei codici magazzino da un file scelto dall'utente:
 * testo (CSV, campi separati da virgola) o Excel, tramite ParserImporterMerci.
 */
public class MerciImporter {

    private static final String ID_CONFIG = "importMerci";

    private FileChooserHelp chooser;
    private ConfigAvvio configAvvio;

    /**
     * Costruttore classe.
     * @param helpController controller dell'help
     * @param helpId argomento dell'help
     * @param configAvvio configurazione di avvio (cartella dell'ultimo import)
     */
    public MerciImporter(IControlloreHelp helpController, String helpId, ConfigAvvio configAvvio) {
        this.configAvvio = configAvvio;
        chooser = new FileChooserHelp(helpController, helpId, configAvvio.getPath(ID_CONFIG));
        chooser.setDialogTitle("Import Codici Magazzino");
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileFilterExtension("File Excel (.xls)", "xls"));
        chooser.addChoosableFileFilter(new FileFilterExtension("File CSV (.csv)", "csv"));
        chooser.addChoosableFileFilter(new FileFilterExtension("File Testo (.txt)", "txt"));
    }

    /**
     * Legge le merci dal file scelto.
     * @return Vector di AnagraficaMerce; vuoto se l'utente annulla, null se il file e' errato
     */
    public Vector read() {
        if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) != JFileChooser.APPROVE_OPTION
                || chooser.getSelectedFile() == null) {
            return new Vector();
        }
        File file = chooser.getSelectedFile();
        Vector merci;
        if (file.getName().toLowerCase().endsWith(".xls")) {
            merci = new ParserImporterMerci(file).getMerci();
        } else {
            ParserBufferedReader reader;
            try {
                reader = new ParserBufferedReader(file);
            } catch (IOException e) {
                MsgView.error("Impossibile leggere il file " + file.getName());
                return null;
            }
            merci = new ParserImporterMerci(reader).getMerci();
            try {
                reader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (merci != null) {
            configAvvio.setPath(ID_CONFIG, file.getParent());
        }
        return merci;
    }
}
