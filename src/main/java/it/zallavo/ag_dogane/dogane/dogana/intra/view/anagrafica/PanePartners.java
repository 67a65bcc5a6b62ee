/*
 * Manages the partner list held by the anagrafica controller: a VAT and name form above a sortable
 * table and a row of buttons. Selecting a row copies it into the form. Aggiungi, Modifica and
 * Rimuovi validate the form or the selection and then call the controller's insertPartner,
 * modificaPartner or removePartner. After a successful change, aggiorna reloads the table from
 * getListaPartners and clears the form. Both public constructors go through the private one, which
 * builds everything, prefills the VAT field and shows the dialog.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.ControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.FactoryControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaPartners;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.Bottone;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

/**
 * <b> Funzione: </b><br>
 * Classe di interfaccia per la gestione dei partner dell'obbligato attivo:
 * inserimento, modifica, cancellazione ed export.
 */
public class PanePartners extends HelpDialog {

    /**
     * Gap between label and field used by both text panes, so the two fields line up.
     */
    private static final int LABEL_TEXTFIELD_DISTANCE = 100;

    private ControlloreAnagrafica controllore;
    private ModelloTabellaPartners modello;
    private JTable tabella;
    private PaneText piva;
    private PaneText denominazione;
    private PaneTreBottoni bottoni;

    /**
     * Costruttore per la gestione della lista dei partner.
     * @param controllore controller dell'anagrafica
     * @param partners lista dei partner (AnagraficaPartner) dell'obbligato attivo
     */
    public PanePartners(ControlloreAnagrafica controllore, Enumeration partners) {
        // An empty prefill starts the form blank.
        this(controllore, partners, "");
    }

    /**
     * Costruttore per l'inserimento di un partner non ancora in lista.
     * @param controllore controller dell'anagrafica
     * @param piva partita IVA del partner, con la sigla dello stato
     */
    public PanePartners(ControlloreAnagrafica controllore, String piva) {
        // The list comes from the controller, so the table shows the current partners with the
        // given VAT number already in the form.
        this(controllore, controllore.getListaPartners(), piva);
    }

    private PanePartners(ControlloreAnagrafica controllore, Enumeration partners, String piva) {
        super(controllore, "ImportPartners.index", "  Partners", ControllorePrincipale.getGuiPrincipale(), true);
        this.controllore = controllore;
        costruisciElementi(partners);
        // The prefill must come after costruisciElementi, which creates the piva field.
        this.piva.set(piva);
        visualizza();
    }

    /**
     * Costruisce i campi, la tabella e i bottoni.
     */
    private void costruisciElementi(Enumeration partners) {
        this.piva = new PaneText("Partita Iva ", 14, LABEL_TEXTFIELD_DISTANCE);
        this.piva.setDocument(CheckDocument.fixedDocumentSenzaSpazi(20));
        this.denominazione = new PaneText("Denominazione ", 30, LABEL_TEXTFIELD_DISTANCE);
        this.denominazione.setDocument(CheckDocument.fixedDocument(255));
        // Zero rows and one column in a GridLayout means a single column with as many rows as
        // components, so the two fields stack vertically.
        JPanel campi = new JPanel(new GridLayout(0, 1));
        campi.add(this.piva);
        campi.add(this.denominazione);
        campi.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        this.modello = new ModelloTabellaPartners(partners, null);
        this.tabella = new JTable(this.modello);
        this.tabella.setPreferredScrollableViewportSize(new Dimension(480, 200));
        this.tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Widths of 150, 270 and 60 add up to 480, the viewport width set above, so the three
        // columns fill the visible area.
        this.tabella.getColumnModel().getColumn(0).setPreferredWidth(150);
        this.tabella.getColumnModel().getColumn(1).setPreferredWidth(270);
        this.tabella.getColumnModel().getColumn(2).setPreferredWidth(60);
        // La riga selezionata si copia nei campi, per modificarla
        this.tabella.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                AnagraficaPartner partner = selezionato();
                // Events that are still adjusting are skipped, so the form is filled once per
                // finished selection; a null partner, as with an empty selection, leaves the
                // fields as they are.
                if (!e.getValueIsAdjusting() && partner != null) {
                    piva.set(partner.getPIva());
                    denominazione.set(partner.getDenominazione());
                }
            }
        });
        // Click sull'intestazione: ordinamento per colonna
        final JTableHeader header = this.tabella.getTableHeader();
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // columnAtPoint gives -1 when the click is not over a column; only a single click
                // on a real column sorts the model.
                int colonna = header.columnAtPoint(e.getPoint());
                if (e.getClickCount() == 1 && colonna != -1) {
                    modello.order(colonna);
                }
            }
        });
        JScrollPane scroll = new JScrollPane(this.tabella);
        scroll.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        // The three editing actions come first; Esporta and Esci are then appended to the same
        // button panel.
        this.bottoni = new PaneTreBottoni("Aggiungi", "Modifica", "Rimuovi",
                new ActionListener() { public void actionPerformed(ActionEvent e) { aggiungi(); } },
                new ActionListener() { public void actionPerformed(ActionEvent e) { modifica(); } },
                new ActionListener() { public void actionPerformed(ActionEvent e) { rimuovi(); } });
        this.bottoni.addBottone(new Bottone("Esporta", new ActionListener() {
            public void actionPerformed(ActionEvent e) { controllore.exportPartners(); }
        }));
        this.bottoni.addBottone(new Bottone("Esci", new ActionListener() {
            public void actionPerformed(ActionEvent e) { dispose(); }
        }));
        this.bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.add(campi);
        pane.add(scroll);
        pane.add(this.bottoni);
        JPanel container = new JPanel();
        container.add(pane);
        getContentPane().add(container);
    }

    /**
     * Maps the selected row to its partner through the model; the selection listener, modifica and
     * rimuovi all treat null as no selection.
     */
    private AnagraficaPartner selezionato() {
        return (AnagraficaPartner) this.modello.getSelectedItem(this.tabella.getSelectedRow());
    }

    /**
     * Errori su partita IVA (controllo del partner comunitario) e denominazione; vuoto se corretti.
     */
    private String errori(String pIva) {
        // Each problem adds one line ending in a newline, so several can be shown together: a
        // blank VAT number and a blank name give two lines. The VAT number arrives already trimmed
        // and upper-cased from the caller; the name is trimmed here.
        StringBuffer errore = new StringBuffer();
        if (pIva.equals("")) {
            errore.append("Inserire Partita Iva.\n");
        } else if (new FactoryControlloPIVA(false).verificaPartitaIvaPartner(pIva) != 0) {
            errore.append("Partita Iva non corretta.\n");
        }
        if (this.denominazione.get().trim().equals("")) {
            errore.append("Inserire denominazione.\n");
        }
        // An empty string means the form is valid; callers test its length.
        return errore.toString();
    }

    /**
     * Cerca nella lista dell'obbligato un partner con la partita IVA data.
     */
    private AnagraficaPartner cerca(String pIva) {
        // Fetched fresh from the controller rather than read from the table model, so the search
        // does not depend on the table's sort order.
        Enumeration partners = this.controllore.getListaPartners();
        while (partners.hasMoreElements()) {
            AnagraficaPartner partner = (AnagraficaPartner) partners.nextElement();
            // Matching goes through ControlloPIVA.confrontaPIva instead of String.equals; the
            // first match is returned.
            if (ControlloPIVA.confrontaPIva(pIva, partner.getPIva())) {
                return partner;
            }
        }
        return null;
    }

    /**
     * Inserisce il partner dei campi; se la partita IVA e' gia' in lista chiede di sostituirlo.
     */
    private void aggiungi() {
        // Normalised before it is checked and stored: " de123 " becomes "DE123".
        String pIva = this.piva.get().trim().toUpperCase();
        String errore = errori(pIva);
        if (errore.length() != 0) {
            MsgView.error(errore);
            return;
        }
        // The duplicate flag both triggers the question below and tells insertPartner to replace
        // the partner rather than add another.
        boolean sostituisci = cerca(pIva) != null;
        // Any answer other than Yes, including closing the dialog, leaves the list unchanged.
        if (sostituisci && JOptionPane.showConfirmDialog(this, "Partner gia' presente nella lista.\nSostituirlo?",
                "Attenzione!!!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        AnagraficaPartner partner = new AnagraficaPartner();
        partner.setPIva(pIva);
        partner.setDenominazione(this.denominazione.get().trim());
        // Marked correct because errori has just validated the VAT number.
        partner.setCorretto(true);
        // On failure the form keeps its contents for another try; the table is reloaded only on
        // success.
        if (!this.controllore.insertPartner(partner, sostituisci)) {
            MsgView.error("Non e' stato possibile aggiungere il partner.");
            return;
        }
        aggiorna();
    }

    /**
     * Modifica il partner selezionato con i valori dei campi.
     */
    private void modifica() {
        // The selected row gives the VAT number that identifies the record; the form gives the new
        // values, which may include a new VAT number.
        AnagraficaPartner partner = selezionato();
        if (partner == null) {
            MsgView.error("Nessuna riga selezionata !");
            return;
        }
        String pIva = this.piva.get().trim().toUpperCase();
        String errore = errori(pIva);
        if (errore.length() != 0) {
            MsgView.error(errore);
            return;
        }
        // Arguments are the old VAT number, the new VAT number and the trimmed name.
        if (!this.controllore.modificaPartner(partner.getPIva(), pIva, this.denominazione.get().trim())) {
            MsgView.error("Non e' stato possibile modificare il partner.");
            return;
        }
        aggiorna();
    }

    /**
     * Cancella il partner selezionato, dopo conferma.
     */
    private void rimuovi() {
        AnagraficaPartner partner = selezionato();
        if (partner == null) {
            MsgView.error("Nessuna riga selezionata !");
            return;
        }
        if (new RemovingConfirmationPanel("Confermi la cancellazione ?").getValue() != "Si") {
            return;
        }
        // The partner is removed by the VAT number stored in the selected row, not by what is
        // typed in the form.
        if (!this.controllore.removePartner(partner.getPIva())) {
            MsgView.error("Non e' stato possibile cancellare il partner.");
            return;
        }
        aggiorna();
    }

    /**
     * Ricarica la lista dal database e svuota i campi.
     */
    private void aggiorna() {
        // Clearing the selection before the reload means no row index from the old list stays
        // selected; the fields are then emptied for the next entry.
        this.tabella.clearSelection();
        this.modello.refresh(this.controllore.getListaPartners());
        this.piva.set("");
        this.denominazione.set("");
    }

    private void visualizza() {
        // Packed before centring, so the dialog is centred at its final size and then shown.
        pack();
        MetodiUtili.centerWindow(this);
        setVisible(true);
    }
}
