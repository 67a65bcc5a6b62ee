/*
 * Main window for browsing the service codes of one year, with a toolbar holding the year combo,
 * the code table and Ok/Esci buttons. The constructor builds the parts, lays them out, shows the
 * frame at 800 by 600 and loads the table for the starting year. The year listener is attached
 * only after that, so the first load does not fire it. Other code drives the window through
 * goToSelected, refreshPannello and setSelezioneAttiva, while user actions go to the
 * ControlloreCodiciServizi singleton. In selection mode, a double click or Ok sends one
 * six-character code to the controller.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller.ControlloreCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class GUICodiciServizi extends JFrame {

    private JMenuBar menuBar;
    private JToolBar toolbar;
    private PaneTabellaCodici tabella;
    private PaneDueBottoni bottoni;

    private PaneComboBox comboAnno;

    public GUICodiciServizi(int anno) {
        super("Codici CPA");
        // Closing the window also calls the controller's esci, the same path as the Esci button
        // and the File menu.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                chiudi();
            }
        });
        this.setIconImage(Resources.Icons.browserZallavo.getImage());
        costruisciElementi(anno);
        inserisciElementi();
        visualizza();
        // Loads the table and tells the controller the year; it runs before the listener below is
        // added, so setting the combo here does not start a second refresh.
        refreshPannello(anno);
        comboAnno.addItemListener(new AnniListener());

        // The key listener catches F1 only while the frame itself has focus; the root-pane action
        // below catches it whichever child has focus.
        this.addKeyListener(new F1HelpListener());
        getRootPane().registerKeyboardAction(new F1HelpListener(),
                KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    private void chiudi() {
        ControlloreCodiciServizi.getInstance().esci();
    }

    private void costruisciElementi(int anno) {
        menuBar = new JMenuBar();
        toolbar = new JToolBar();
        // Fills menuBar and toolbar in place; the instance itself is not kept.
        new BarraMenuCodiciServizi(ControlloreCodiciServizi.getInstance(), menuBar,
                toolbar);

        // The combo starts with the single entry "2010".
        comboAnno = new PaneComboBox("Anno", new String[] { "2010" }, 30);
        comboAnno.setBackground(new Color(204, 204, 204));
        tabella = new PaneTabellaCodici(anno);
        // Double clicks on table rows reach sendcodiciServiziSelezionata only while
        // selezioneAttiva is true.
        tabella.addMouseListener(new RowSelectionListener());
        bottoni = new PaneDueBottoni("Ok", "Esci", new OkListener(), new EsciListener());
    }

    private void inserisciElementi() {
        this.setJMenuBar(menuBar);
        JPanel esterno = new JPanel();
        // Stacks toolbar, table and buttons from top to bottom.
        esterno.setLayout(new BoxLayout(esterno, BoxLayout.Y_AXIS));
        JPanel appExt = new JPanel(new BorderLayout());
        // Places the year combo after the print button and separator that BarraMenuCodiciServizi
        // already put in the toolbar.
        toolbar.add(this.comboAnno, BorderLayout.EAST);
        appExt.add(toolbar, BorderLayout.NORTH);

        JPanel appInt = new JPanel();
        appInt.setLayout(new BoxLayout(appInt, BoxLayout.Y_AXIS));
        appInt.add(tabella);
        esterno.add(appExt);
        esterno.add(appInt);
        esterno.add(bottoni);

        this.getContentPane().add(esterno);
    }

    private void visualizza() {
        setSize(800, 600);
        setVisible(true);
    }

    /**
     * Returns what the table's getCodiciSelezionati yields; sendcodiciServiziSelezionata casts its
     * elements to TestoCodiciServizi.
     */
    public Vector getCodiciServiziSelezionati() {
        return tabella.getCodiciSelezionati();
    }

    public void goToSelected(String codice) {
        tabella.goToSelected(codice);
    }

    /**
     * Selects the year in the combo, reloads the table for it and then tells the controller, which
     * is updated only while the table exists.
     */
    public void refreshPannello(int anno) {
        comboAnno.setSelectedItem(String.valueOf(anno));
        if (tabella != null) {
            tabella.refreshModello(anno);
            ControlloreCodiciServizi.getInstance().changeAnno(anno);
        }
    }

    /**
     * Example: a single selected row with code "620100" (six characters) is passed to
     * letturaCodiciServizi. A single row with a code of any other length sends nothing, and so do
     * zero or several rows.
     */
    private void sendcodiciServiziSelezionata() {
        Vector selezionati = getCodiciServiziSelezionati();
        if (selezionati.size() == 1) {
            if (((TestoCodiciServizi) selezionati.firstElement()).getCodice()
                    .length() == 6) {
                ControlloreCodiciServizi.getInstance().letturaCodiciServizi(
                        ((TestoCodiciServizi) selezionati.firstElement()).getCodice());
            }
        } else if (selezionati.size() > 1) {
        }
    }

    private class AnniListener implements ItemListener {
        /**
         * Parses the combo's selected item as the new year (for example "2010" becomes 2010) and
         * refreshes the whole window for it.
         */
        public void itemStateChanged(ItemEvent e) {
            GUICodiciServizi.this.refreshPannello(Integer.parseInt(String.valueOf(comboAnno
                    .getSelectedItem())));
        }
    }

    private class F1HelpListener extends KeyAdapter implements ActionListener {
        /**
         * Fired by the F1 keyboard action registered on the root pane.
         */
        public void actionPerformed(ActionEvent e) {
            ControlloreCodiciServizi.getInstance().viewHelp("VisualizzacodiciServizi.index");
        }
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_F1) {
                ControlloreCodiciServizi.getInstance().viewHelp("VisualizzacodiciServizi.index");
            }
        }
    }

    private class RowSelectionListener extends MouseAdapter {
        public void mouseClicked(MouseEvent e) {
            // Needs both a double click and active selection mode; any other click has no effect
            // here.
            if (e.getClickCount() == 2 && selezioneAttiva) {
                sendcodiciServiziSelezionata();
            }
        }
    }

    private class EsciListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            chiudi();
        } // actionPerformed
    }

    private class OkListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            sendcodiciServiziSelezionata();
        } // actionPerformed
    }

    /**
     * False at start, so the window opens in browse mode until setSelezioneAttiva(true) is called.
     */
    private boolean selezioneAttiva = false;

    /**
     * Selection mode and year choice exclude each other. Turning selection on enables the Ok
     * button (button 0) and locks the year combo; turning it off does the reverse.
     */
    public void setSelezioneAttiva(boolean b) {
        selezioneAttiva = b;
        bottoni.getBottone(0).setEnabled(selezioneAttiva);
        comboAnno.setEnabled(!selezioneAttiva);
    }

    /**
     * Changes only the combo, and leaves selezioneAttiva and the Ok button as they are.
     */
    public void setComboAttiva(boolean b) {
        comboAnno.setEnabled(b);
    }
}
