/*
 * Lets the user pick one delegate from a table and open it for editing under a lock. The
 * constructor builds the table model from the given enumeration, lays out the table with OK and
 * Esci buttons, then packs, centres and shows the dialog. A double-click and OK both go to
 * modifica. modifica reads the selected row, runs the lock pre-checks and asks the domain facade
 * for a lock. It then disposes this dialog, opens PaneDelegato for the chosen record and finally
 * asks the facade to unlock with the same lock event.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaAnagrafiche;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableAnagrafiche;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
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
 * Classe di interfaccia per la scelta del delegato da modificare.
 */
public class PaneModificaDelegato extends HelpDialog {

    /**
     * Used to reach the main controller for the lock and handed on to PaneDelegato; the same
     * object also goes to the superclass.
     */
    private ControlloreAnagrafica controllore;
    /**
     * Table model built from the enumeration; modifica gets the chosen delegate back from it by
     * row index.
     */
    private ModelloTabellaAnagrafiche modello;
    private TableAnagrafiche tabella;
    private PaneDueBottoni bottoni;

    /**
     * Costruttore.
     * @param delegati lista delle anagrafiche dei delegati
     * @param controllore controller dell'anagrafica
     */
    public PaneModificaDelegato(Enumeration delegati, ControlloreAnagrafica controllore) {
        super(controllore, "ModificaObbligato.index", "  Modifica Delegato", ControllorePrincipale.getGuiPrincipale(), true);
        this.controllore = controllore;
        // Building happens before visualizza, so pack sizes the dialog around the finished table
        // and buttons.
        costruisciElementi(delegati);
        visualizza();
    }

    /**
     * Costruisce la tabella dei delegati e i bottoni.
     */
    private void costruisciElementi(Enumeration delegati) {
        this.modello = new ModelloTabellaAnagrafiche(delegati);
        this.tabella = new TableAnagrafiche(this.modello);
        // Single selection keeps getSelectedRow unambiguous, so modifica always acts on one
        // delegate.
        this.tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tabella.setPreferredScrollableViewportSize(new Dimension(400, 200));
        // Il doppio click equivale al bottone OK
        this.tabella.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click count of 2 is the second click of a double-click; a single click only
                // changes the selection.
                if (e.getClickCount() == 2) {
                    modifica();
                }
            }
        });
        JScrollPane scroll = new JScrollPane(this.tabella);
        scroll.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        this.bottoni = new PaneDueBottoni("OK", "Esci", actionOk(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
        // The width is unbounded but the height is capped, so in the vertical BoxLayout the button
        // row grows no taller than 250 pixels.
        this.bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.add(scroll);
        pane.add(this.bottoni);
        // The BoxLayout panel sits inside a plain panel, whose default FlowLayout keeps it at its
        // preferred size instead of stretching it over the content pane.
        JPanel container = new JPanel();
        container.add(pane);
        getContentPane().add(container);
    }

    /**
     * Apre in modifica il delegato selezionato, bloccandolo (operazione 3) finche' la modifica e' in corso.
     */
    private void modifica() {
        // getSelectedRow gives -1 when nothing is selected; any null item from the model is
        // reported as no selection.
        AnagraficaDelegato delegato = (AnagraficaDelegato) this.modello.getSelectedItem(this.tabella.getSelectedRow());
        if (delegato == null) {
            MsgView.error("Nessuna riga selezionata !");
            return;
        }
        // Lock request built from code 3 and the delegate's VAT number in the fourth argument; the
        // main controller is reached through the presentation controller.
        BlgGestioneLock blg = new BlgGestioneLock(
                (ControllorePrincipale) this.controllore.getControllorePresentazione().getControllorePrincipale(),
                3, null, delegato.getPIva(), null);
        // If the pre-checks fail, the method stops here without a message; no lock has been asked
        // for yet, so there is nothing to release.
        if (!blg.eseguiControlliPreLock()) {
            return;
        }
        // The facade's lock method is called by name with a LockEvent parameter type; the first
        // string labels the call with this method.
        IntraWebLockResult esitoLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneModificaDelegato.modifica()",
                "lock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
        // A refused lock shows the result's message and leaves this dialog open, so another row
        // can be tried.
        if (!esitoLock.getLockOK()) {
            MsgView.error(esitoLock.getMessaggioErrore());
            return;
        }
        // This dialog is disposed before the edit window is created, so the two are never on
        // screen together.
        dispose();
        new PaneDelegato(this.controllore, delegato, Costanti.MODIFICA_ANAGRAFICA_DELEGATO, ControllorePrincipale.getGuiPrincipale());
        // The unlock reuses the LockEvent from the lock and is sent once the PaneDelegato
        // constructor has returned; a failed unlock is only reported.
        esitoLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneModificaDelegato.modifica()",
                "unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
        if (!esitoLock.getLockOK()) {
            MsgView.error(esitoLock.getMessaggioErrore());
        }
    }

    /**
     * The OK button and the double-click both go through modifica, so they behave the same.
     */
    private Action actionOk() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                modifica();
            }
        };
    }

    /**
     * Esci only disposes the dialog; it requests no lock.
     */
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
        // pack runs first, so the window has its final size when it is centred and shown.
        pack();
        MetodiUtili.centerWindow(this);
        setVisible(true);
    }
}
