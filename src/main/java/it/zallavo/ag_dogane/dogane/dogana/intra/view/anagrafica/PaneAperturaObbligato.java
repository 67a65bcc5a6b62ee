/*
 * Lets the user choose one obligated party from a single-selection table and open it through
 * ControlloreAnagrafica. The OK button and a double click on a row both lead to apri. apri
 * resolves the selected row through the table model, closes the dialog and asks the controller to
 * open the party by its VAT number. Esci only closes. The constructor builds, packs, centres and
 * shows the dialog, so it is complete before it appears.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaAnagrafiche;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableAnagrafiche;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * <b> Funzione: </b><br>
 * Classe di interfaccia per la scelta dell'obbligato da aprire (Cambia Obbligato).
 */
public class PaneAperturaObbligato extends HelpDialog {

    /**
     * Controller that does the actual opening; this dialog changes no data itself.
     */
    private ControlloreAnagrafica controllore;
    private ModelloTabellaAnagrafiche modello;
    private TableAnagrafiche tabella;
    private PaneDueBottoni bottoni;

    /**
     * Costruttore.
     * @param obbligati lista delle anagrafiche degli obbligati
     * @param controllore controller dell'anagrafica
     */
    public PaneAperturaObbligato(Enumeration obbligati, ControlloreAnagrafica controllore) {
        super(controllore, "Obbligato.index", "  Cambia Obbligato", ControllorePrincipale.getGuiPrincipale(), true);
        this.controllore = controllore;
        costruisciElementi(obbligati);
        visualizza();
    }

    /**
     * Costruisce la tabella degli obbligati e i bottoni.
     */
    private void costruisciElementi(Enumeration obbligati) {
        this.modello = new ModelloTabellaAnagrafiche(obbligati);
        this.tabella = new TableAnagrafiche(this.modello);
        // Single selection keeps getSelectedRow unambiguous, so apri always resolves exactly one
        // row.
        this.tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tabella.setPreferredScrollableViewportSize(new Dimension(400, 200));
        // Il doppio click apre l'obbligato come il bottone OK
        this.tabella.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Only a double click opens. Single clicks just change the selection that apri
                // reads.
                if (e.getClickCount() == 2) {
                    apri();
                }
            }
        });
        JScrollPane scroll = new JScrollPane(this.tabella);
        scroll.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        this.bottoni = new PaneDueBottoni("OK", "Esci", actionOk(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
        this.bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.add(scroll);
        pane.add(this.bottoni);
        JPanel container = new JPanel();
        container.add(pane);
        getContentPane().add(container);
    }

    /**
     * Apre l'obbligato selezionato e chiude il dialog.
     */
    private void apri() {
        // getSelectedRow gives -1 when no row is selected. A null item from the model is treated
        // as no choice: an error is shown and the dialog stays open.
        AnagraficaObbligato obbligato = (AnagraficaObbligato) this.modello.getSelectedItem(this.tabella.getSelectedRow());
        if (obbligato == null) {
            MsgView.error("Nessuna riga selezionata !");
            return;
        }
        // The dialog is disposed before apriObbligato, so whatever the controller shows next does
        // not open on top of this dialog.
        dispose();
        this.controllore.apriObbligato(obbligato.getPIva());
    }

    /**
     * OK and double click share apri, so both go through the same null check and open sequence.
     */
    private Action actionOk() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                apri();
            }
        };
    }

    private Action actionEsci() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        };
    }

    /**
     * Dimensiona, centra e visualizza il dialog.
     */
    private void visualizza() {
        // pack sizes the dialog to the 400x200 table viewport plus the buttons. Centring comes
        // after pack so it uses the final size.
        pack();
        MetodiUtili.centerWindow(this);
        setVisible(true);
    }
}
