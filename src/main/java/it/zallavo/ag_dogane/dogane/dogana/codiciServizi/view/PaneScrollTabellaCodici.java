/*
 * Wraps a TabellaTestiAutoEsplicativi, built on the given ModelloTabellaCodici, in a scroll pane,
 * and exposes the table, its model and a way to scroll to a code. moveToSelected asks the model
 * for the row of a code. If a row is found, it scrolls that row to the top of the viewport and
 * selects it.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli.ModelloTabellaCodici;

import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionListener;

public class PaneScrollTabellaCodici extends JPanel {
    // model
    private ModelloTabellaCodici modello;
    private TabellaTestiAutoEsplicativi tabella;
    private JScrollPane scroll;

    /** 
    * costruttore
    * @param m  
    */
    public PaneScrollTabellaCodici(ModelloTabellaCodici m) {
        // The model has to be stored before costruisciElementi builds the table on it.
        modello = m;
        costruisciElementi();
    }

    private void costruisciElementi() {
        tabella = new TabellaTestiAutoEsplicativi(modello);
        scroll = new JScrollPane(tabella);
        this.add(scroll);
    }

    /** 
    * addSelectionListener
    * @param s  
    */
    public void addSelectionListener(ListSelectionListener s) {
        // The listener is told of changes to the table's row selection.
        tabella.getSelectionModel().addListSelectionListener(s);
    }
    /** 
    * getTable
    * @return TabellaTestiAutoEsplicativi
    */
    public TabellaTestiAutoEsplicativi getTable() {
        return tabella;
    }

    /** Scorre la tabella fino alla riga indicata e la seleziona */
    private void goToTypedCodeRow(int riga) {
        // -1 means no row, and then the view and the selection stay as they are.
        if (riga != -1) {

            // Moves the viewport so that the top-left corner of the row's first cell sits at the
            // top-left of the visible area.
            scroll
                    .getViewport()
                    .setViewPosition(
                            tabella.getCellRect(riga, 0, true).getLocation());

            tabella.setSelectedRow(riga);
        }
    }

    /** 
    * getModel 
    * @return ModelloTabellaCodici
    */
    public ModelloTabellaCodici getModel() {
        // Reads the model from the table rather than from the field and casts it to
        // ModelloTabellaCodici.
        return (ModelloTabellaCodici) tabella.getModel();
    }

    /** 
    * setDimensionetabella
    * @param D  
    */
    public void setDimensionetabella(Dimension D) {
        // Sets the visible size of the table inside the scroll pane; both search dialogs use 700
        // by 180.
        tabella.setPreferredScrollableViewportSize(D);
    }

    /** 
    * moveToSelected 
    * @param code  
    */
    public void moveToSelected(String code) {
        goToTypedCodeRow(
                ((ModelloTabellaCodici) tabella.getModel()).ricercaCodice(code));
    }

    /**
     * JPanel's constructor calls updateUI before tabella exists, hence the null check; after that,
     * the call goes to the table.
     */
    public void updateUI() {
        if (tabella != null)
            tabella.updateUI();
    }

    /**
     * Mouse listeners are attached to the table, so clicks on its rows reach them.
     */
    public void addMouseListener(MouseListener s) {
        tabella.addMouseListener(s);
    }
}
