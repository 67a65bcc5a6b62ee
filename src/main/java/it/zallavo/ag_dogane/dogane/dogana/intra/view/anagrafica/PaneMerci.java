/*
 * Dialog for the codici magazzino of the active obbligato: a form of three fields above a sortable
 * table, with buttons to add, modify, remove, export and print. The constructor takes the lock
 * through the domain facade with the BlgGestioneLock event, then builds and shows the dialog. It
 * sends unLock with the same event once setVisible returns, and if locking fails it reports the
 * error and returns without showing anything. Add, modify and remove go through
 * ControlloreAnagrafica, and after each success aggiorna reloads the table from the controller and
 * clears the fields. Selecting a row copies it into the fields, which is how a row is prepared for
 * Modifica.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaMerci;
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
 * Classe di interfaccia per la gestione dei codici magazzino dell'obbligato attivo:
 * inserimento, modifica, cancellazione, export e stampa.
 */
public class PaneMerci extends HelpDialog {

    private static final int LABEL_TEXTFIELD_DISTANCE = 160;

    private ControlloreAnagrafica controllore;
    private ModelloTabellaMerci modello;
    private JTable tabella;
    private PaneText codice;
    private PaneText descrizione;
    private PaneText nomenclatura;
    private PaneTreBottoni bottoni;

    /**
     * Costruttore. Il lock (operazione 19) preparato dal chiamante si prende all'apertura
     * e si rilascia alla chiusura.
     * @param controllore controller dell'anagrafica
     * @param merci lista delle merci (AnagraficaMerce) dell'obbligato attivo
     * @param blg lock della gestione codici magazzino, con i controlli gia' eseguiti
     */
    public PaneMerci(ControlloreAnagrafica controllore, Enumeration merci, BlgGestioneLock blg) {
        super(controllore, "Merce.index", "  Codici Magazzino", ControllorePrincipale.getGuiPrincipale(), true);
        this.controllore = controllore;
        IntraWebLockResult esitoLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneMerci()",
                "lock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
        if (!esitoLock.getLockOK()) {
            MsgView.error(esitoLock.getMessaggioErrore());
            return;
        }
        costruisciElementi(merci);
        visualizza();
        // An unlock failure is only reported, because the dialog has already closed by this point.
        esitoLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneMerci()",
                "unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
        if (!esitoLock.getLockOK()) {
            MsgView.error(esitoLock.getMessaggioErrore());
        }
    }

    /**
     * Costruisce i campi, la tabella e i bottoni.
     */
    private void costruisciElementi(Enumeration merci) {
        this.codice = new PaneText("Codice Magazzino ", 25, LABEL_TEXTFIELD_DISTANCE);
        this.codice.setDocument(CheckDocument.fixedDocumentSenzaSpazi(25));
        this.descrizione = new PaneText("Descrizione ", 25, LABEL_TEXTFIELD_DISTANCE);
        this.descrizione.setDocument(CheckDocument.fixedDocument(255));
        this.nomenclatura = new PaneText("Nomenclatura Combinata ", 8, LABEL_TEXTFIELD_DISTANCE);
        this.nomenclatura.setDocument(CheckDocument.fixedNumericDocument(8));
        JPanel campi = new JPanel(new GridLayout(0, 1));
        campi.add(this.codice);
        campi.add(this.descrizione);
        campi.add(this.nomenclatura);
        campi.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        // Il costruttore del modello non carica le righe: le carica refresh
        this.modello = new ModelloTabellaMerci(merci);
        this.modello.refresh(merci);
        this.tabella = new JTable(this.modello);
        this.tabella.setPreferredScrollableViewportSize(new Dimension(560, 200));
        this.tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tabella.getColumnModel().getColumn(0).setPreferredWidth(140);
        this.tabella.getColumnModel().getColumn(1).setPreferredWidth(250);
        this.tabella.getColumnModel().getColumn(2).setPreferredWidth(110);
        this.tabella.getColumnModel().getColumn(3).setPreferredWidth(60);
        // La riga selezionata si copia nei campi, per modificarla
        this.tabella.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                AnagraficaMerce merce = selezionata();
                if (!e.getValueIsAdjusting() && merce != null) {
                    codice.set(merce.getCodice());
                    descrizione.set(merce.getDescrizione());
                    nomenclatura.set(merce.getNomenclComb());
                }
            }
        });
        // Click sull'intestazione: ordinamento per colonna
        final JTableHeader header = this.tabella.getTableHeader();
        // columnAtPoint gives -1 outside any column, so such clicks are ignored, and only single
        // clicks trigger a sort.
        header.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                int colonna = header.columnAtPoint(e.getPoint());
                if (e.getClickCount() == 1 && colonna != -1) {
                    modello.order(colonna);
                }
            }
        });
        JScrollPane scroll = new JScrollPane(this.tabella);
        scroll.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        this.bottoni = new PaneTreBottoni("Aggiungi", "Modifica", "Rimuovi",
                new ActionListener() { public void actionPerformed(ActionEvent e) { aggiungi(); } },
                new ActionListener() { public void actionPerformed(ActionEvent e) { modifica(); } },
                new ActionListener() { public void actionPerformed(ActionEvent e) { rimuovi(); } });
        // Export and print work on the controller's data, not on the fields or the current
        // selection.
        this.bottoni.addBottone(new Bottone("Esporta", new ActionListener() {
            public void actionPerformed(ActionEvent e) { controllore.exportMerci(); }
        }));
        this.bottoni.addBottone(new Bottone("Stampa", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                controllore.getControllorePresentazione().getControllorePrincipale().stampaCodiciMerci();
            }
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

    private AnagraficaMerce selezionata() {
        // Maps the view's selected row to the model item. With no selection the row is -1, and
        // every caller treats a null result as no selection.
        return (AnagraficaMerce) this.modello.getSelectedItem(this.tabella.getSelectedRow());
    }

    /**
     * Cerca tra le merci dell'obbligato quella con il codice dato.
     */
    private AnagraficaMerce cerca(String codiceMerce) {
        // Searches the controller's current list rather than the table model, with an exact,
        // case-sensitive match on the stored codice. aggiungi passes an already uppercased code.
        Enumeration merci = this.controllore.getListaMerci();
        while (merci.hasMoreElements()) {
            AnagraficaMerce merce = (AnagraficaMerce) merci.nextElement();
            if (codiceMerce.equals(merce.getCodice())) {
                return merce;
            }
        }
        return null;
    }

    /**
     * Inserisce la merce dei campi; se il codice e' gia' in lista chiede di sostituirla.
     */
    private void aggiungi() {
        // Code and description are trimmed and uppercased before use, so " ab1 " and "AB1" are the
        // same code.
        String codiceMerce = this.codice.get().trim().toUpperCase();
        if (codiceMerce.equals("")) {
            MsgView.error("Codice Magazzino obbligatorio.");
            return;
        }
        // A duplicate code is not an error. After a Yes it goes to insertMerce with sostituisci
        // true, and any other answer leaves everything unchanged.
        boolean sostituisci = cerca(codiceMerce) != null;
        if (sostituisci && JOptionPane.showConfirmDialog(this, "Codice Magazzino gia' presente nella lista.\nSostituirlo?",
                "Attenzione!!!", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION) {
            return;
        }
        AnagraficaMerce merce = new AnagraficaMerce();
        merce.setCodice(codiceMerce);
        merce.setDescrizione(this.descrizione.get().trim().toUpperCase());
        merce.setNomenclComb(this.nomenclatura.get());
        // Come nell'import: corretta se la nomenclatura ha le 8 cifre
        merce.setCorretto(merce.getNomenclComb().length() >= 8);
        if (!this.controllore.insertMerce(merce, sostituisci)) {
            MsgView.error("Non e' stato possibile aggiungere il codice magazzino.");
            return;
        }
        // Reached only after a successful insert, so a failed one keeps the typed values for
        // correction.
        aggiorna();
    }

    /**
     * Modifica la merce selezionata con i valori dei campi.
     */
    private void modifica() {
        AnagraficaMerce merce = selezionata();
        if (merce == null) {
            MsgView.error("Nessuna riga selezionata !");
            return;
        }
        String codiceMerce = this.codice.get().trim().toUpperCase();
        if (codiceMerce.equals("")) {
            MsgView.error("Codice Magazzino obbligatorio.");
            return;
        }
        // The selected object and the new values go separately to the controller, which applies
        // them. The nomenclatura is passed untrimmed, as typed.
        if (!this.controllore.modificaMerce(merce, codiceMerce, this.descrizione.get().trim().toUpperCase(), this.nomenclatura.get())) {
            MsgView.error("Non e' stato possibile modificare il codice magazzino.");
            return;
        }
        aggiorna();
    }

    /**
     * Cancella la merce selezionata, dopo conferma.
     */
    private void rimuovi() {
        AnagraficaMerce merce = selezionata();
        if (merce == null) {
            MsgView.error("Nessuna riga selezionata !");
            return;
        }
        // Any answer other than Si ends the removal silently.
        if (new RemovingConfirmationPanel("Confermi la cancellazione ?").getValue() != "Si") {
            return;
        }
        if (!this.controllore.removeMerce(merce)) {
            MsgView.error("Non e' stato possibile cancellare il codice magazzino.");
            return;
        }
        aggiorna();
    }

    /**
     * Ricarica la lista dal database e svuota i campi.
     */
    private void aggiorna() {
        // The selection is cleared before the reload so that no old row index points into the new
        // rows. The fields are emptied last.
        this.tabella.clearSelection();
        this.modello.refresh(this.controllore.getListaMerci());
        this.codice.set("");
        this.descrizione.set("");
        this.nomenclatura.set("");
    }

    private void visualizza() {
        // The dialog is sized to its content before centring, so the centring uses its final size.
        pack();
        MetodiUtili.centerWindow(this);
        setVisible(true);
    }
}
