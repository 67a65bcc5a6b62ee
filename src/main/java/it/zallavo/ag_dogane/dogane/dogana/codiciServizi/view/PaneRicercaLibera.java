/*
 * Free-text search dialog. The user types words, and Cerca splits them on spaces and asks the
 * year's code collection from ControllorePrincipale for matching texts, which replace the table's
 * rows. The year is kept in a field, set by the constructor and again by visualizza, and every
 * search reads it. The constructor builds the components first and then calls visualizza, which
 * puts them in the content pane, packs the dialog and shows it.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller.ControlloreCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli.ModelloTabellaTestiAutoEsplicativi;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for free-text search over the texts of one year. "Vai a" passes the chosen code to
 * ControlloreCodiciServizi.
 */
public class PaneRicercaLibera extends HelpDialog {
    /**
     * Year searched by CercaTestoListener; it is assigned again in visualizza.
     */
    private int anno;

    /**
     * HTML, so the hint can use a smaller Arial font next to the search field.
     */
    private static final String LEGENDA =
            "<html><font face=\"arial\" size=-2>"
                    + "Inserire le parole da utilizzare per la ricerca.";

    private JPanel esterno;
    private JPanel container;
    private PaneText textFieldKeyWord;
    private PaneScrollTabellaCodici tabella;
    private Vector listaTesti;
    /**
     * Starts empty and is the table model's first data, so the table opens with no rows.
     */
    private Vector listaSelezionate = new Vector();

    /**
    * costruttore
    * @param padre 
    * @param anno 
    */
    public PaneRicercaLibera(JFrame padre, int anno) {
        super(
                ControlloreNomenclatura.getInstance(),
                "TestoLibero.index",
                "Ricerca Testi",
                padre,
                true);
        this.anno = anno;
        // The components have to exist before visualizza adds container to the content pane.
        costruisciElementi();
        visualizza(anno);
    }

    /** Costruzione elementi */
    public void costruisciElementi() {

        // elementi upper
        esterno = new JPanel();
        textFieldKeyWord = new PaneText("Parole Chiave", 10, 90);
        textFieldKeyWord.setDocument(CheckDocument.fixedDocument(30));

        JButton cerca = new JButton("Cerca");
        cerca.addActionListener(new CercaTestoListener());
        JLabel legend = new JLabel(LEGENDA);
        JPanel pannelloRicerca = new JPanel();
        pannelloRicerca.setLayout(new FlowLayout(FlowLayout.LEFT));
        pannelloRicerca.add(textFieldKeyWord);
        pannelloRicerca.add(cerca);
        pannelloRicerca.add(legend);
        JPanel centrale = new JPanel();
        centrale.add(pannelloRicerca);

        // table
        tabella =
                new PaneScrollTabellaCodici(
                        new ModelloTabellaTestiAutoEsplicativi(listaSelezionate));
        // The same 700 by 180 viewport as the keyword dialog's table.
        tabella.setDimensionetabella(new Dimension(700, 180));

        PaneDueBottoni buttons =
                new PaneDueBottoni("Vai a", "Esci", new GoToListener(), new EsciListener());

        esterno.setLayout(new BoxLayout(esterno, BoxLayout.Y_AXIS));
        esterno.add(centrale);
        esterno.add(tabella);
        esterno.add(buttons);

        container = new JPanel();
        container.add(esterno);
    }

    public void visualizza(int anno) {
        this.anno = anno;
        this.getContentPane().add(container);
        // Packs after adding container, so the dialog takes the preferred size of its panels.
        this.pack();
        this.setVisible(true);
    }

    private class CercaTestoListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            String chiave = textFieldKeyWord.get();
            // An empty field does nothing. A field of only spaces still gets through and passes an
            // empty keyword vector to the search.
            if (chiave.length() != 0) {
                Vector keyw = createKeywordsVector(chiave);
                cercaParola(keyw);
            }
        } // actionPerformed

        /**
         * Splits on spaces, and runs of spaces yield no empty tokens. Example: "servizi  di
         * trasporto" gives the three words "servizi", "di" and "trasporto".
         */
        private Vector createKeywordsVector(String chiave) {
            StringTokenizer st = null;
            Vector listaKeyWords = new Vector();
            String ss;
            st = new StringTokenizer(chiave, " ");
            while (st.hasMoreTokens()) {
                ss = st.nextToken();
                listaKeyWords.add(ss);
            }
            return listaKeyWords;
        }

        /**
         * Fetches the collection for the dialog's year, runs the word search on it and replaces
         * the table's rows with the result.
         */
        private void cercaParola(Vector chiavi) {
            Vector codice =
                    ControllorePrincipale.getVectorCodiciServiziAuto(anno)
                            .ricercaTestoLiberoAutoEsplicativi(chiavi);
            tabella.getModel().aggiornaModelloTabella(codice);

        }
    }

    private class GoToListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // -1 means no row is selected, and then the click is ignored.
            int row = tabella.getTable().getSelectedRow();
            if (row != -1) {
                ControlloreCodiciServizi controller = ControlloreCodiciServizi.getInstance();
                // A row whose code is null or empty keeps the dialog open. Otherwise the
                // controller moves the main table to that code and the dialog closes.
                if (tabella.getModel().getCodiceTesto(row) != null
                        && !tabella.getModel().getCodiceTesto(row).equals("")) {
                    controller.goToSelected(tabella.getModel().getCodiceTesto(row));
                    dispose();
                }
            }

        } // actionPerformed
    }

    private class EsciListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Closes only the dialog; the main window is left as it is.
            dispose();
        } // actionPerformed
    }
}
