package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileFilterExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * Classe di lettura dei partner da un file di testo scelto dall'utente, nel formato
 * scritto da PartnerExporter: una riga per partner, campi separati da virgola,
 * PARTITA IVA (con la sigla dello stato),DENOMINAZIONE[,CORRETTO(SI/NO)].
 * La correttezza della partita IVA la stabilisce l'import sul server.
 */
public class PartnerImporter {

    private static final String ID_CONFIG = "importPartners";
    private static final String DELIMITATORE = ",";

    private FileChooserHelp chooser;
    private ConfigAvvio configAvvio;

    /**
     * Costruttore classe.
     * @param helpController controller dell'help
     * @param helpId argomento dell'help
     * @param configAvvio configurazione di avvio (cartella dell'ultimo import)
     */
    public PartnerImporter(IControlloreHelp helpController, String helpId, ConfigAvvio configAvvio) {
        this.configAvvio = configAvvio;
        chooser = new FileChooserHelp(helpController, helpId, configAvvio.getPath(ID_CONFIG));
        chooser.setDialogTitle("Import Partner");
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.addChoosableFileFilter(new FileFilterExtension("File Testo (.txt)", "txt"));
    }

    /**
     * Legge i partner dal file scelto.
     * @return Vector di AnagraficaPartner; vuoto se l'utente annulla, null se il file e' errato
     */
    public Vector read() {
        if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) != JFileChooser.APPROVE_OPTION
                || chooser.getSelectedFile() == null) {
            return new Vector();
        }
        File file = chooser.getSelectedFile();
        Vector partners = leggi(file);
        if (partners != null) {
            configAvvio.setPath(ID_CONFIG, file.getParent());
        }
        return partners;
    }

    /**
     * Legge il file riga per riga; le righe vuote si saltano.
     * @return i partner letti, null se il file non si legge o una riga e' errata
     */
    private Vector leggi(File file) {
        Vector partners = new Vector();
        BufferedReader rd = null;
        try {
            rd = new BufferedReader(new FileReader(file));
            String riga;
            while ((riga = rd.readLine()) != null) {
                if (riga.trim().equals(""))
                    continue;
                AnagraficaPartner partner = acquisisciPartner(riga);
                if (partner == null)
                    return null;
                partners.add(partner);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (rd != null)
                    rd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return partners;
    }

    /**
     * Partner di una riga: servono partita IVA e denominazione. Un ultimo campo SI/NO
     * (la colonna CORRETTO dell'export) si ignora; le altre virgole restano nella denominazione.
     * @return il partner, null se la riga e' errata
     */
    private AnagraficaPartner acquisisciPartner(String riga) {
        String[] campi = riga.split(DELIMITATORE, -1);
        int ultimo = campi.length;
        if (ultimo > 2 && (campi[ultimo - 1].trim().equalsIgnoreCase("SI") || campi[ultimo - 1].trim().equalsIgnoreCase("NO")))
            ultimo--;
        if (ultimo < 2 || campi[0].trim().equals(""))
            return null;
        StringBuffer denominazione = new StringBuffer(campi[1]);
        for (int i = 2; i < ultimo; i++)
            denominazione.append(DELIMITATORE).append(campi[i]);
        AnagraficaPartner partner = new AnagraficaPartner();
        partner.setPIva(campi[0].trim().toUpperCase());
        partner.setDenominazione(denominazione.toString().trim());
        return partner;
    }
}
