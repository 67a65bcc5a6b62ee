/*
 * Fills a menu bar and a toolbar with the actions of the service-code window, and each action
 * forwards to a call on ControlloreCodiciServizi. createMenu adds the File, Ricerca and Help menus
 * in that order and then locks the toolbar in place. Only the print action also gets a toolbar
 * button, which is followed by a fixed-size separator. The controller passed in is kept in a field
 * and read by each action when it fires, not when the menus are built.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller.ControlloreCodiciServizi;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * Builds the File, Ricerca and Help menus into the given menu bar and toolbar. The constructor does
 * all the work, so callers can drop the instance.
 */
public class BarraMenuCodiciServizi {
    /**
     * Gap of 20 by 5 pixels left after the print button; GUICodiciServizi later appends the year
     * combo to the same toolbar, after this gap.
     */
    private static final Dimension SEPARATOR_DIM = new Dimension(20, 5);
    /**
     * Read by each action at click time, so it has to be set before any menu is used; the
     * constructor assigns it before building anything.
     */
    private ControlloreCodiciServizi controller;

    public BarraMenuCodiciServizi(ControlloreCodiciServizi contr, JMenuBar menu, JToolBar menuGraphic) {
        controller = contr;
        createMenu(menuGraphic, menu);
    }

    /**
     * Menus appear left to right in the order they are added here.
     */
    private void createMenu(JToolBar menuGraphic, JMenuBar menu) {
        menu.add(menuFile(menuGraphic));
        menu.add(menuRicerca(menuGraphic));
        menu.add(menuHelp(menuGraphic));
        // Keeps the user from dragging the toolbar out of the window.
        menuGraphic.setFloatable(false);
    }

    private JMenu menuFile(JToolBar menuGraphic) {
        JMenu menu = new JMenu("File");
        menu.setMnemonic('F');

        AbstractAction empty = null;

        // Hands the rows currently selected in the code table to the controller's print routine.
        AbstractAction stampaTesti = new AbstractAction("Stampa testi selezionati",
                Resources.Icons.Stampa) {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                controller.printCodiciServiziSelezionatiIText();
            }
        };
        // The same action object backs both the menu item and the toolbar button, so they share
        // text, icon and enabled state.
        JMenuItem ns = menu.add(stampaTesti);
        ns.setMnemonic('S');
        JButton b = menuGraphic.add(stampaTesti);
        b.setVerticalTextPosition(SwingConstants.CENTER);
        // Puts the button text to the left of the icon, vertically centred.
        b.setHorizontalTextPosition(SwingConstants.LEFT);
        b.setToolTipText("Stampa");
        menuGraphic.addSeparator(SEPARATOR_DIM);

        // Menu only, with no toolbar button; it goes through the controller's esci, the same path
        // as the window's close box.
        menu.add(new AbstractAction("Esci") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                controller.esci();
            }
        }).setMnemonic('E');

        return menu;
    }

    /**
     * The toolbar argument is not used, so the searches are reachable only from this menu.
     */
    private JMenuItem menuRicerca(JToolBar menuGraphic) {
        JMenu menu = new JMenu("Ricerca");
        menu.setMnemonic('R');

        // Both searches open a modal dialog on the year the window shows.
        menu.add(new AbstractAction("Testo libero") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                controller.apriPannelloRicercaLibera();
            }
        }).setMnemonic('T');

        menu.add(new AbstractAction("Parole chiave") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                controller.apriPannelloRicercaParoleChiave();
            }
        }).setMnemonic('P');

        return menu;
    }

    private JMenuItem menuHelp(JToolBar menuGraphic) {
        JMenu menu = new JMenu("Help");
        menu.setMnemonic('H');

        // Help is menu only; the toolbar argument is not used here either.
        AbstractAction a = new AbstractAction("Aiuto") {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                // The same help key the F1 handler in GUICodiciServizi opens.
                controller.viewHelp("VisualizzacodiciServizi.index");
            }
        };
        menu.add(a).setMnemonic('A');

        return menu;
    }
}
