/*
 * Replaces reference tables from a user-chosen file and opens table views of them: customs
 * sections, payment and supply modes, CPA codes, provinces, EU and non-EU countries and combined
 * nomenclatures. Each import follows one path: a help-aware file chooser opened in the directory
 * last stored in ConfigAvvio, a confirmation prompt, a broker update, and then, only on success,
 * saving the file's parent directory back under the same key. Views either wrap a broker's table
 * model in a PaneTabellaNomenclature or delegate to the nomenclature and service-code controllers.
 * The year and month captured at construction select which province and country data are shown.
 * Since the class extends ControlloreHelp, it passes itself to choosers and tables so that they
 * can open help pages.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller.ControlloreCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerCodiceCPA;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaErogazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaPagamento;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerPaesi;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerProvince;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerSezioniDoganali;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.PaneTabellaNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.YearRadioSelector;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * controller per le tabelle
 *
 */
public class ControlloreTabelle 
extends ControlloreHelp 
implements IControlloreTabelle {

    /**
     * Captured once in the constructor and read by the province and country views, so an instance
     * kept across a change of year keeps showing the year it was built in.
     */
    private int annoCorrente;
    /**
     * Month in the range 1 to 12, captured once at construction; only the two country views read
     * it.
     */
    private int meseCorrente;

    /** controller delle nomenclature */
    private ControlloreNomenclatura controlloreNomenclatura;

    /** controller delle Codici Servizi */
    private ControlloreCodiciServizi controlloreCodiciServizi;

    /** il riferimento a config avvio */
    private ConfigAvvio configAvvio = null;

    /**
     * costruttore
     * 
     */
    public ControlloreTabelle(ConfigAvvio configAvvio) {
        // The ControlloreHelp constructor fetches the shared HelpWindow, which the choosers and
        // tables below reach through this controller.
        super();

        Calendar calendar = Calendar.getInstance();

        annoCorrente = calendar.get(Calendar.YEAR);
        //il mese viene asservito a java.util.Calendar per cui Gennaio == 0
        meseCorrente = calendar.get(Calendar.MONTH);
        // Calendar.MONTH counts from 0, so one is added: a Calendar value of 2 for March becomes
        // 3, and 11 for December becomes 12.
        meseCorrente++;

        // Every import reads and writes its last directory through configAvvio, so it must be
        // non-null before any import method is called.
        this.configAvvio = configAvvio;
    }

    public void importSezioniDoganali() {
        // The chooser gets this controller and a help index name for its help, and opens in the
        // directory saved under the "importSezioniDoganali" key.
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaSezioniDoganali.index",
                configAvvio.getPath("importSezioniDoganali"));
        ofd.setDialogTitle("Import Sezioni Doganali");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            // An approved dialog that still yields no file ends the import silently, with nothing
            // replaced and no message.
            if (f == null) {
                return;
            }
            try {
                int result = JOptionPane.showConfirmDialog(
                        ControllorePrincipale.getGuiPrincipale(),
                        "I vecchi dati verranno rimossi.\nContinuare?",
                        "Message", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                        );
                // Any answer other than Yes, including closing the prompt, leaves the old data in
                // place.
                if (result == JOptionPane.YES_OPTION) {
                    // Unlike the other imports, this broker is created fresh on each call instead
                    // of being taken from a shared instance.
                    BrokerSezioniDoganali bc = new BrokerSezioniDoganali();
                    boolean res = bc.updateSezioniDoganali(f);
                    if (res) {
                        // The folder is stored only after a successful update, so after a failure
                        // the next chooser still opens where it did before.
                        configAvvio.setPath("importSezioniDoganali", f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (java.lang.StringIndexOutOfBoundsException ioob) {
                // This catch has to come before the Throwable one, which would otherwise make it
                // unreachable and rejected by Java; a string index error raised during the update
                // is reported as a malformed line in the file.
                MsgView.error("ATTENZIONE:" +
                " riscontrato carattere non\nconforme in una o piu' righe del file.");
            } catch (Throwable ex) {
                // Every other failure, including runtime errors thrown by the broker, ends here
                // and is shown as an I/O error without its message.
                MsgView.error("Import" +
                " fallito. (errore di I/O)"
                );
            }
        }
    }

    public void importModalitaPagamento() {
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaModalitaPagamento.index",
                configAvvio.getPath("importModalitaPagamento"));
        ofd.setDialogTitle("Import Modalità Pagamento");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            if (f == null) {
                return;
            }
            try {
                int result = JOptionPane.showConfirmDialog(
                        ControllorePrincipale.getGuiPrincipale(),
                        "I vecchi dati verranno rimossi.\nContinuare?",
                        "Message", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                        );
                if (result == JOptionPane.YES_OPTION) {
                    // Shared broker instance; the sequence matches importSezioniDoganali, but the
                    // generic error below also shows the exception message.
                    BrokerModalitaPagamento bc = BrokerModalitaPagamento.instance();
                    boolean res = bc.updateModalitaPagamento(f);
                    if (res) {
                        configAvvio.setPath("importModalitaPagamento", f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (java.lang.StringIndexOutOfBoundsException ioob) {
                MsgView.error("ATTENZIONE:" +
                " riscontrato carattere non\nconforme in una o piu' righe del file.");
            } catch (Throwable ex) {
                // The message is appended on a new line; string concatenation shows it as the text
                // null when the throwable carries no message.
                MsgView.error("Import" +
                " fallito. (errore di I/O)" + "\n" + ex.getMessage()
                );
            }
        }
    }

    public void importModalitaErogazione() {
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaModalitaErogazione.index",
                configAvvio.getPath("importModalitaErogazione"));
        ofd.setDialogTitle("Import Modalità Erogazione");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            if (f == null) {
                return;
            }
            try {
                int result = JOptionPane.showConfirmDialog(
                        ControllorePrincipale.getGuiPrincipale(),
                        "I vecchi dati verranno rimossi.\nContinuare?",
                        "Message", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                );
                if (result == JOptionPane.YES_OPTION) {
                    // Same sequence as importModalitaPagamento, run against the supply-mode broker
                    // and the "importModalitaErogazione" directory key.
                    BrokerModalitaErogazione bc = BrokerModalitaErogazione.instance();
                    boolean res = bc.updateModalitaErogazione(f);
                    if (res) {
                        configAvvio.setPath("importModalitaErogazione", f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (java.lang.StringIndexOutOfBoundsException ioob) {
                MsgView.error("ATTENZIONE:" +
                " riscontrato carattere non\nconforme in una o piu' righe del file.");
            } catch (Throwable ex) {
                MsgView.error("Import" +
                " fallito. (errore di I/O)" + "\n" + ex.getMessage()
                );
            }
        }
    }

    public void importCodiceCPA() {
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaCodiceCPA.index",
                configAvvio.getPath("importCodiceCPA"));
        ofd.setDialogTitle("Import Codici CPA");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            if (f == null) {
                return;
            }
            try {
                int result = JOptionPane.showConfirmDialog(
                        ControllorePrincipale.getGuiPrincipale(),
                        "I vecchi dati verranno rimossi.\nContinuare?",
                        "Message", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                );
                if (result == JOptionPane.YES_OPTION) {
                    BrokerCodiceCPA bc = BrokerCodiceCPA.instance();
                    boolean res = bc.updateCodiceCPA(f);
                    if (res) {
                        // The key written here must match the one read when the chooser was built,
                        // or the last folder would not be found on the next import.
                        configAvvio.setPath("importCodiceCPA", f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (java.lang.StringIndexOutOfBoundsException ioob) {
                MsgView.error("ATTENZIONE:" +
                " riscontrato carattere non\nconforme in una o piu' righe del file.");
            } catch (Throwable ex) {
                MsgView.error("Import" +
                " fallito. (errore di I/O)" + "\n" + ex.getMessage()
                );
            }
        }
    }

    /**
     * Echoes a text file to standard output line by line between start and end markers; an
     * IOException is printed to the console instead of being rethrown.
     */
    private void visualizzaMarcoFile(File file) {
        System.out.println("ControlloreTabelle::visualizzaMarcoFile");

        BufferedReader bufferedInputStream = null;
        try {
            FileReader fileReader = new FileReader(file);
            BufferedReader ds = new BufferedReader(fileReader);

            // The loop runs while the reader reports input is ready, and a null from readLine is
            // skipped rather than printed.
            while (ds.ready()) {
                String l = ds.readLine();
                if (l != null) {
                    System.out.println(l);
                }
            }
        } catch (IOException ex) {
            System.out.println("ControlloreTabelle::visualizzaMarcoFile::Exception: " + ex.getMessage());
        }
        System.out.println("ControlloreTabelle::visualizzaMarcoFile::terminato");
    }

    public void importProvince() {
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaProvince.index",
                configAvvio.getPath("importProvince"));
        ofd.setDialogTitle("Import Province");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            if (f == null) {
                return;
            }
            try {
                int result = JOptionPane.showConfirmDialog(
                        ControllorePrincipale.getGuiPrincipale(),
                        "I vecchi dati verranno rimossi.\nContinuare ?",
                        "Message", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                        );
                if (result == JOptionPane.YES_OPTION) {
                    // This import has no separate handler for string index errors, so malformed
                    // lines and any other failure all reach the Throwable branch below.
                    boolean res = BrokerProvince.getIstance().updateProvince(f);
                    if (res) {
                        configAvvio.setPath("importProvince", f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (Throwable thr) {
                // Among the imports, only this one also prints the throwable to standard output
                // before showing the dialog.
                System.out.println("---------------------::thwExc::" + thr);
                MsgView.error("Import"+ " fallito. (errore di I/O)");
            }
        }
    }

    public void importPaesiCEE() {
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaPaesiCEE.index", 
                configAvvio.getPath("importPaesiCee"));
        ofd.setDialogTitle("Import Paesi Cee");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            if (f == null) {
                return;
            }
            try {
                int result = JOptionPane.showConfirmDialog(
                        ControllorePrincipale.getGuiPrincipale(),
                        "I vecchi dati verranno rimossi.\nContinuare ?",
                        "Message", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                        );
                if (result == JOptionPane.YES_OPTION) {
                    // EU and non-EU countries share one broker with separate update methods; this
                    // call uses the EU one.
                    boolean res = BrokerPaesi.getIstance().updatePaesiCEE(f);
                    if (res) {
                        // Saved under "importPaesiCee", the same key the chooser read, so the next
                        // EU import opens in this folder.
                        configAvvio.setPath("importPaesiCee",
                                f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (Throwable thr) {
                MsgView.error("Import"+ " fallito. (errore di I/O)"
                );
            }
        }
    }

    public void importPaesiExtraCEE() {
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaPaesiExtraCEE.index",
                configAvvio.getPath("importPaesiExtraCee"));
        ofd.setDialogTitle("Import Paesi Extra Cee");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            if (f == null) {
                return;
            }
            try {
                int result = JOptionPane.showConfirmDialog(
                        ControllorePrincipale.getGuiPrincipale(),
                        "I vecchi dati verranno rimossi.\nContinuare ?",
                        "Message", JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE
                );
                if (result == JOptionPane.YES_OPTION) {
                    // Calls the non-EU update on the same broker instance that importPaesiCEE uses
                    // for the EU list.
                    boolean res = 
                        BrokerPaesi.getIstance().updatePaesiExtraCEE(f);
                    if (res) {
                        configAvvio.setPath("importPaesiExtraCee",
                                f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (Throwable thr) {
                MsgView.error("Import" +" fallito. (errore di I/O)"
                );
            }
        }
    }

    public void importNomenclatureCombinate() {
        final FileChooserHelp ofd = new FileChooserHelp(this,
                "AggiornaNomenclature.index",
                configAvvio.getPath("importNomenclature"));
        ofd.setDialogTitle("Import Nomenclature Combinate");
        if  (ofd.showOpenDialog(
                ControllorePrincipale.getGuiPrincipale()
                ) == JFileChooser.APPROVE_OPTION) {
            File f = ofd.getSelectedFile();
            if (f == null) {
                return;
            }
            try {
                // The file is opened only to read its first line, which must hold the nomenclature
                // year, and it is closed before the broker reads the file.
                BufferedReader r = new BufferedReader(new FileReader(f));
                String firstLine = r.readLine();
                System.out.println("file: " + f.getName());
                r.close();
                r = null;
                int anno = 0;
                int result = JOptionPane.YES_OPTION;

//              l'anno e' letto dalla prima riga del file
                anno = Integer.parseInt(firstLine);

                // This broker comes from the intra.utility package; visualizzaNomenclature checks
                // years against the BrokerNomenclature in the nomenclatura.domain package.
                BrokerNomenclature bn = BrokerNomenclature.getIstance();
                // The condition below short-circuits: if the year is not yet stored, the update
                // runs with no prompt; if it is present, the prompt is shown and the update runs
                // only on Yes.
                bn.isYearPresent(anno);
                // se l'anno e' gia' presente si chiede conferma prima di sovrascrivere
                if ((!BrokerNomenclature.
                        getIstance().isYearPresent(anno)) ||
                        (result = 
                                (JOptionPane.showConfirmDialog(ControllorePrincipale.
                                        getGuiPrincipale(),
                                        "I vecchi dati verranno rimossi.\nContinuare ?",
                                        "Message", JOptionPane.YES_NO_OPTION,
                                        JOptionPane.WARNING_MESSAGE
                                ))) == JOptionPane.YES_OPTION
                ) {
                    // The broker receives the whole File, first line included, not the year parsed
                    // above.
                    boolean res = bn.updateNomenclature(f);
                    if (res) {
                        configAvvio.setPath("importNomenclature",  f.getParent());
                        MsgView.info("Import eseguito.");
                    } else {
                        MsgView.error("Import fallito.");
                    }
                }
            } catch (NumberFormatException nfExc) {
                // Also reached for an empty file, since parseInt rejects the null first line.
                MsgView.error("Import" +
                " fallito.\n(il file non contiene un anno corretto)");
            } catch (Throwable thr) {
                MsgView.error("Import" +
                " fallito. (errore di I/O)"
                );
            }
        }
    }

    public void visualizzaProvince() {
        int larghezze[] = {200, 60};
        // Provinces are fetched for the year captured at construction only, with no month filter.
        PaneTabellaNomenclature tab =
            new PaneTabellaNomenclature(BrokerProvince.getIstance().
                    getTableModel(annoCorrente),
                    "Visualizzazione Province",
                    larghezze, 300, false);
        tab.visualizzaConHelp(this, "VisualizzaProvince.index");
    }

    public void visualizzaSezDoganali() {
        int larghezze[] = {200, 100};
        // As in the import, a new broker instance supplies the model, and no year is passed to it.
        BrokerSezioniDoganali bc = new BrokerSezioniDoganali();
        PaneTabellaNomenclature tab =
            new PaneTabellaNomenclature(bc.getTableModel(),
                    "Visualizzazione Sezioni Doganali",
                    larghezze, 300, false);
        tab.visualizzaConHelp(this, "VisualizzaSezioniDoganali.index");
    }

    public void visualizzaNomenclature() {
        int larghezze[] = {100, 200};
        // When the returned string is null or empty, the method ends without any message.
        String anno = YearRadioSelector.getNumeric(this, 
                "VisualizzaNomenclature.index",
                ControllorePrincipale.getGuiPrincipale(),
                "Anno ",
                "Scelta Anno", 4);
        if ((anno != null) && (!anno.equals(""))) {
            // The year string is parsed here for the presence check and again for the call below;
            // the check uses the nomenclatura.domain broker, not the one the import writes
            // through.
            if (it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature.getInstance().
                    isYearPresent(Integer.parseInt(anno))) {
                // Display is handed to the shared nomenclature controller, and the field keeps the
                // instance last obtained.
                controlloreNomenclatura = ControlloreNomenclatura.getInstance();
                controlloreNomenclatura.visualizzaNomenclature
                (
                        Integer.parseInt(anno), 
                        false,             
                        true 
                );
            } else {
                // Reached when the chosen year has no stored nomenclatures.
                MsgView.info("Non ci sono Nomenclature Combinate " +
                "relative all'anno selezionato.");
            }
        }
    }

    public void visualizzaPaesiCEE() {
        int larghezze[] = {200, 60};
        // EU countries are selected by both the year and the 1-based month captured at
        // construction.
        PaneTabellaNomenclature tab =
            new PaneTabellaNomenclature(
                    BrokerPaesi.getIstance()
                    .getTableModelCEE(annoCorrente, meseCorrente),
                    "Visualizzazione Paesi UE", 
            larghezze, 300, false);
        tab.visualizzaConHelp(this, "VisualizzaPaesiCEE.index");
    }

    public void visualizzaPaesiExtraCEE() {
        int larghezze[] = {200, 60};
        // Non-EU countries use the same year and month pair as the EU view.
        PaneTabellaNomenclature tab =
            new PaneTabellaNomenclature(
                BrokerPaesi.getIstance()
                .getTableModelExtraCEE(annoCorrente, meseCorrente),
                "Visualizzazione Paesi Extra UE",
                larghezze, 300, false);
        tab.visualizzaConHelp(this, "VisualizzaPaesiExtraCEE.index");
    }

    public void visualizzaModalitaPagamento() {
        int larghezze[] = {200, 60};
        // Both search arguments are null, so the table shows whatever the broker's search model
        // returns when given no criteria.
        PaneTabellaNomenclature tab =
            new PaneTabellaNomenclature(
                BrokerModalitaPagamento.instance().getCampoRicercaTableModel(null, null),
                "Visualizzazione Modalità di Pagamento",
                larghezze, 300, false);
        tab.visualizzaConHelp(this, "VisualizzaModalitaPagamento.index");
    }
    
    public void visualizzaCodiciServizi() {
        // Display is handed to the shared service-code controller with a fixed year argument
        // rather than annoCorrente, so this view does not follow the year captured at
        // construction.
        controlloreCodiciServizi = ControlloreCodiciServizi.getInstance();
        controlloreCodiciServizi.visualizzaCodiciServizi
        (
                2010,         
                false,
                true
        );
    }
    
    public void visualizzaModalitaErogazione() {
        int larghezze[] = {200, 60};
        // Uses the same null search arguments as the payment-mode view, through the supply-mode
        // broker.
        PaneTabellaNomenclature tab =
            new PaneTabellaNomenclature(
                BrokerModalitaErogazione.instance().getCampoRicercaTableModel(null, null),
                "Visualizzazione Modalità di Erogazione",
                larghezze, 300, false);
        tab.visualizzaConHelp(this, "VisualizzaModalitaerogazione.index");
    }
}
