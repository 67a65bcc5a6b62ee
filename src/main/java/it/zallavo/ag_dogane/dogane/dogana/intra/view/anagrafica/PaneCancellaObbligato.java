/*
 * Lets the user choose an obligated party and delete it while holding a server lock on it.
 * cancella resolves the selected row, runs the pre-lock checks and the lock request, then closes
 * this dialog and shows PaneObbligato in delete mode. The controller deletes the party only if
 * remove was pressed. The lock is released before the result is acted on. A successful deletion
 * then clears the remembered last-selected party and closes the active party if either one matches
 * the deleted VAT number.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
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
 * Classe di interfaccia per la scelta dell'obbligato da cancellare.
 */
public class PaneCancellaObbligato extends HelpDialog {

    private ControlloreAnagrafica controllore;
    /**
     * Startup configuration; its remembered last-selected party is cleared when that party is
     * deleted.
     */
    private ConfigAvvio configAvvio;
    private ModelloTabellaAnagrafiche modello;
    private TableAnagrafiche tabella;
    private PaneDueBottoni bottoni;

    /**
     * Costruttore.
     * @param obbligati lista delle anagrafiche degli obbligati
     * @param controllore controller dell'anagrafica
     * @param configAvvio configurazione di avvio
     */
    public PaneCancellaObbligato(Enumeration obbligati, ControlloreAnagrafica controllore, ConfigAvvio configAvvio) {
        super(controllore, "CancellaObbligato.index", "  Cancella Obbligato", ControllorePrincipale.getGuiPrincipale(), true);
        this.controllore = controllore;
        this.configAvvio = configAvvio;
        costruisciElementi(obbligati);
        visualizza();
    }

    /**
     * Costruisce la tabella degli obbligati e i bottoni.
     */
    private void costruisciElementi(Enumeration obbligati) {
        this.modello = new ModelloTabellaAnagrafiche(obbligati);
        this.tabella = new TableAnagrafiche(this.modello);
        this.tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.tabella.setPreferredScrollableViewportSize(new Dimension(400, 200));
        // Il doppio click equivale al bottone OK
        this.tabella.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2) {
                    cancella();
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
     * Mostra l'obbligato selezionato in cancellazione, bloccandolo (operazione 2), e lo cancella
     * se l'utente conferma.
     */
    private void cancella() {
        AnagraficaObbligato obbligato = (AnagraficaObbligato) this.modello.getSelectedItem(this.tabella.getSelectedRow());
        if (obbligato == null) {
            MsgView.error("Nessuna riga selezionata !");
            return;
        }
        // The ControllorePrincipale reached through the controller chain is used twice: to build
        // the lock and later to read the active party.
        ControllorePrincipale cp = (ControllorePrincipale) this.controllore.getControllorePresentazione().getControllorePrincipale();
        // Operation code 2, with the party's VAT number as the third argument and the delegate and
        // list arguments null.
        BlgGestioneLock blg = new BlgGestioneLock(cp, 2, obbligato.getPIva(), null, null);
        // If the checks fail, no lock exists yet, so no unlock is needed.
        if (!blg.eseguiControlliPreLock()) {
            return;
        }
        IntraWebLockResult esitoLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneCancellaObbligato.cancella()",
                "lock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
        // On a refusal the server's message is shown and the dialog stays open; nothing is locked.
        if (!esitoLock.getLockOK()) {
            MsgView.error(esitoLock.getMessaggioErrore());
            return;
        }
        // Disposed before the detail view opens; obbligato already holds the chosen record.
        dispose();
        PaneObbligato pane = new PaneObbligato(this.controllore, obbligato, Costanti.CANCELLAZIONE_ANAGRAFICA_OBBLIGATO, ControllorePrincipale.getGuiPrincipale());
        // cancellaObbligato mostra da solo il messaggio d'errore
        boolean cancellato = pane.isPressedRemoveButton() && this.controllore.cancellaObbligato(obbligato);
        // Because of the short-circuit &&, cancellaObbligato runs only when remove was pressed. In
        // both cases the lock is released here, before the follow-up steps, so those steps run
        // without holding it.
        esitoLock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneCancellaObbligato.cancella()",
                "unLock", new Class[] { LockEvent.class }, new Object[] { blg.getEventLock() });
        // A failed unlock is reported but does not stop the follow-up for a completed deletion.
        if (!esitoLock.getLockOK()) {
            MsgView.error(esitoLock.getMessaggioErrore());
        }
        if (cancellato) {
            // L'obbligato cancellato non va piu' riaperto all'avvio
            if (obbligato.getPIva().equals(this.configAvvio.getUltimoObbligatoSelezionato())) {
                // equals is called on the deleted party's VAT number, so a null stored value
                // compares false and is left unchanged. A different stored party is also kept.
                this.configAvvio.setUltimoObbligatoSelezionato(null);
            }
            // Se era l'obbligato attivo la vista resta senza obbligato
            if (cp.getObbligatoAttivo() != null && obbligato.getPIva().equals(cp.getObbligatoAttivo().getPIva())) {
                // The active party is checked for null before its VAT number is read. Passing null
                // opens no other party in place of the deleted one.
                this.controllore.apriObbligato(null);
            }
            // Shown only for a completed deletion, after the lock release and the updates to the
            // saved and active party.
            MsgView.info("Cancellazione obbligato effettuata.");
        }
    }

    /**
     * OK and double click share cancella, so both follow the same lock and unlock sequence.
     */
    private Action actionOk() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancella();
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
        // Packed and centred before being shown, so the dialog appears at its final size and
        // position.
        pack();
        MetodiUtili.centerWindow(this);
        setVisible(true);
    }
}
