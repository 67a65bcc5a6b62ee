/*
 * Lets the user pick keywords for one year and shows the self-explanatory texts linked to the
 * chosen ones. Typing in the keyword field scrolls the available-keywords list to the broker's
 * first match. The arrow buttons move keywords into or out of the chosen list, and each change
 * reruns the search over the year's text vector and reloads the table. The chosen keywords live in
 * one Vector, shared by the second list and by every search. "Vai a" hands the code of the
 * selected row to the nomenclature controller and closes the dialog.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.modelli.ModelloTabellaTestiAutoEsplicativi;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Finestra per la ricerca dei testi per parole chiave */

public class PaneRicercaParoleChiave extends HelpDialog {
    /** anno */
    int anno;

    // GUI

    /** panel */
    private JPanel esterno;
    private JPanel container;
    private PaneText textFieldKeyWord;
    private JButton bottoneAggiungi;
    private JButton bottoneRimuovi;
    private JList paroleChiave;
    private JList paroleChiaveSelezionate;
    private PaneScrollTabellaTesti tabella;
    private Vector listaTesti;

    /** parole chiave disponibili */
    Vector listaParoleChiave;

    /**
     * Shared by the chosen-keywords list, which reads it directly, and by every search; it never
     * holds duplicates because the add button skips keywords already in it.
     */
    private Vector listaSelezionate = new Vector();

    /**
    * costruttore
    * @param padre frame
    * @param anno anno
    */
    public PaneRicercaParoleChiave(JFrame padre, int anno) {
        super(
                ControlloreNomenclatura.getInstance(),
                "ParoleChiave.index",
                "Ricerca per parole chiave",
                padre,
                true);
        this.anno = anno;
        // Read once, before costruisci hands this vector to the available-keywords list; the list
        // is not reloaded afterwards, even if anno changes.
        this.listaParoleChiave = BrokerNomenclature.getInstance().getListaParoleChiave(anno);
        costruisci();

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                dispose();
            }
        });

        // container exists only after costruisci has run, so that call must stay above this line.
        getContentPane().add(container);

        // Called last, once the content is in place, so pack sizes the dialog from the finished
        // layout.
        visualizza();
    }

    private void visualizza() {
        this.pack();
        this.setVisible(true);
    }

    private void costruisci() {
        esterno = new JPanel();
        textFieldKeyWord = new PaneText("Parola Chiave", 10, 130);
        textFieldKeyWord.addDocumentListener(new CodiceListener());

        paroleChiave = new JList(listaParoleChiave);
        paroleChiave.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollParoleChiave = new JScrollPane(paroleChiave);
        scrollParoleChiave.setPreferredSize(new Dimension(300, 150));

        // The JList reads listaSelezionate itself but is not told when the vector changes, so the
        // listeners call updateUI after each add or remove.
        paroleChiaveSelezionate = new JList(listaSelezionate);
        JScrollPane scrollSelezionate = new JScrollPane(paroleChiaveSelezionate);
        scrollSelezionate.setPreferredSize(new Dimension(300, 150));
        bottoneAggiungi = new JButton(Resources.Icons.frecciaDX);
        bottoneAggiungi.addActionListener(new AggiungiListener());
        bottoneRimuovi = new JButton(Resources.Icons.frecciaSX);
        bottoneRimuovi.addActionListener(new RimuoviListener());
        JPanel pannelloBottoni = new JPanel();
        pannelloBottoni.setLayout((new BoxLayout(pannelloBottoni, BoxLayout.Y_AXIS)));
        pannelloBottoni.add(bottoneAggiungi);
        pannelloBottoni.add(bottoneRimuovi);

        // The table starts empty; the searches later replace its rows through
        // aggiornaModelloTabella.
        listaTesti = new Vector();
        // table
        tabella =
                new PaneScrollTabellaTesti(
                        new ModelloTabellaTestiAutoEsplicativi(listaTesti));
        tabella.setDimensionetabella(new Dimension(700, 180));

        esterno.add(scrollParoleChiave);
        esterno.add(pannelloBottoni);
        esterno.add(scrollSelezionate);

        container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
        container.add(textFieldKeyWord);
        container.add(esterno);
        container.add(tabella);
        container.add(
                new PaneDueBottoni(
                        "Vai a",
                        "Esci",
                        new GoToListener(),
                        new EsciListener()));
    } // Fine costruisci

    /** gestisce gli eventi su text fields */
    private class CodiceListener implements DocumentListener {
        /**
         * Attribute-only changes leave the text as it is, so only inserts and removals trigger a
         * lookup.
         */
        public void changedUpdate(DocumentEvent e) {
        }

        public void insertUpdate(DocumentEvent e) {
            cercaCodice();
        }

        public void removeUpdate(DocumentEvent e) {
            cercaCodice();
        }

        private void cercaCodice() {
            String currentCode = null;
            currentCode = textFieldKeyWord.get().toUpperCase();
            // An empty field, e.g. after deleting the last character, leaves the current selection
            // as it is; otherwise the text is upper-cased before the lookup, and a null answer
            // from the broker also changes nothing.
            if (currentCode.length() != 0) {
                String codice =
                        BrokerNomenclature.getInstance().cercaPrimaParolaChiave(
                                currentCode,
                                anno);
                if (codice != null)
                    paroleChiave.setSelectedValue(codice, true);
            }
        }
    }

    private class AggiungiListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String selezionato = (String) paroleChiave.getSelectedValue();
            if (selezionato != null)
                if (!listaSelezionate.contains(selezionato)) {
                    listaSelezionate.add(selezionato);
                    paroleChiaveSelezionate.updateUI();
                    System.out.println("ANNO " + anno);
                    // The search keeps the texts whose codes the broker links to the chosen
                    // keywords for this year, in the order of the year's vector.
                    Vector testiAuto = ControllorePrincipale.getVectorTestiAuto(anno).ricercaParoleChiave(listaSelezionate);
                    tabella.getModel().aggiornaModelloTabella(testiAuto);
                }
        }
    }

    private class RimuoviListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            if (!paroleChiaveSelezionate.isSelectionEmpty()) {
                Object[] selezionati = paroleChiaveSelezionate.getSelectedValues();
                if (selezionati != null) {
                    int dim = selezionati.length;
                    for (int i = 0; i < dim; i++)
                        listaSelezionate.remove(selezionati[i]);
                    // Selection returns to the first remaining keyword; JList ignores this index
                    // when the list has become empty.
                    paroleChiaveSelezionate.setSelectedIndex(0);
                    paroleChiaveSelezionate.updateUI();
                }
                // Runs again after every removal; once all keywords are gone the search gets an
                // empty vector and returns no texts, so the table empties.
                Vector testiAuto = ControllorePrincipale.getVectorTestiAuto(anno).ricercaParoleChiave(listaSelezionate);
                tabella.getModel().aggiornaModelloTabella(testiAuto);
            }
        }
    }

    private class GoToListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // -1 means no row is selected, and then the dialog stays open.
            int row = (tabella.getTable()).getSelectedRow();
            if (row != -1) {
                ControlloreNomenclatura.getInstance().goToSelected(tabella.getModel().getCodiceTesto(row));
                dispose();
            }
        } // actionPerformed
    }

    private class EsciListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Closes without passing any code to the controller.
            dispose();
        } // actionPerformed
    }
}
