/*
 * Dialog for creating, editing or deleting an "obbligato" record (VAT number, address, contacts,
 * filing periodicities, reference number, delegate and three submission header codes). The
 * constructor builds the components, lays them out, and for edit or delete fills them from the
 * record before showing the dialog. When a periodicity combo changes, a card layout under it shows
 * or hides the matching annual-value checkbox. OK validates every field and collects all errors
 * into one message, asks for confirmation in borderline cases, copies the fields back into the
 * record, and calls the controller to insert or update it. Delete only records the user's
 * confirmation, which the caller reads through isPressedRemoveButton after the dialog closes.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.FactoryControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerSezioniDoganali;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DefaultTextButton;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneCheckBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <b> Funzione: </b><br>
 * Classe di interfaccia per l'inserimento/modifica/cancellazione di un obbligato.
 */
public class PaneObbligato extends HelpDialog {

    /* Periodicita' possibili */
    private static final String[] PERIODICITA = 
        new String[] { "", "Trimestrale", "Mensile    " };

    /**
     * Passed as the last sizing argument to every labelled field, combo and text button, so all
     * rows share the same label offset.
     */
    private static final int LABEL_TEXTFIELD_DISTANCE = 200;

    /* Dichiarazione dei components dell'applicativo Swing */
    private PaneDueBottoni bottoni;
    /**
     * Field panels; their text is read back into the record by getElementi and cleared by
     * pulisciCampi, so a new field needs an entry in all three methods plus setElementi.
     */
    private PaneText piva;
    private PaneText denominazione;
    private PaneText indirizzo;
    private PaneText cap;
    private PaneText citta;
    private PaneText personaRif;
    private PaneText numeroTelefono;
    private PaneText fax;
    private PaneText numeroRif;
    private PaneText codiceUA;
    private PaneText progressivoSede;
    /* Valore annuo vuoto */
    private final String ValoreAnnuoVUOTO = "ValoreAnnuoVuoto";

    /* CardLayout */
    private JPanel card1;
    /**
     * Each card panel sits directly below one periodicity combo in the two-column grid. It holds
     * one card per combo string, and only the monthly card contains a checkbox.
     */
    private JPanel card2;
    /**
     * Annual-value checkboxes; they can stay selected only while their periodicity is monthly,
     * because setValoreAnnuoVUOTO clears them otherwise.
     */
    private PaneCheckBox checkArrivi;
    private PaneCheckBox checkSpedizioni;
    /**
     * Text button whose text holds the delegate's VAT number. selectedDelegato matches this text
     * against the controller's delegate list to find the delegate object.
     */
    private DefaultTextButton delegato;
    private DefaultTextButton sezioneDoganale;
    /**
     * Combos built from PERIODICITA, so item index 0 is blank, 1 is quarterly and 2 is monthly;
     * toInt and toPeriodicita rely on this order.
     */
    private PaneComboBox periodicitaAcq;
    private PaneComboBox periodicitaCes;

    /* Altri campi */
    private int tipoOperazione; // tipo di operazione; 1 = inserimento, 2 = modifica, 3 = cancellazione
    /**
     * Set only by the delete action after the user confirms, and read by the caller through
     * isPressedRemoveButton.
     */
    private boolean pressionTastoCancella = false;
    /**
     * Record being edited. getElementi writes the form into it. After a successful insert it is
     * replaced with a fresh instance, so the next insertion does not reuse the saved object.
     */
    private AnagraficaObbligato an;
    private IControlloreAnagrafica controllore;
    /**
     * Delegate VAT number as it was when the form was filled. actionOk compares the current text
     * with it.
     */
    private String valoreInizialePIVADelegato = "";

    /**
     * Costruttore.
     * @param controllore controller
     * @param an anagrafica obbligato
     * @param tipoOperazione tipo operazione
     * @param frame frame
     */
    public PaneObbligato(IControlloreAnagrafica controllore, AnagraficaObbligato an, int tipoOperazione, JFrame frame) {
        // The string after the controller is the help/command key for the base dialog. For edit
        // and delete, setCommand below replaces it with an operation-specific key.
        super(controllore, "Obbligato.index", "  Obbligato", frame, true);
        // Settaggio campi
        this.controllore = controllore;
        this.an = an;
        this.tipoOperazione = tipoOperazione;
        // Order matters: the components must exist before inserisciElementi lays them out and
        // before setElementi fills them. visualizza must come last, after the content is in place.
        costruisciElementi();
        inserisciElementi();

        // Se stiamo modificando o cancellando un elemento esistente
        if (this.tipoOperazione == Costanti.MODIFICA_ANAGRAFICA_OBBLIGATO) {
            // Fills the fields from the existing record; on creation the fields stay empty.
            setElementi();
            setCommand("ModificaObbligato.index");
        } else if (this.tipoOperazione == Costanti.CANCELLAZIONE_ANAGRAFICA_OBBLIGATO) {
            setElementi();
            setCommand("CancellaObbligato.index");
        }
        visualizza();
    }

    /**
     * Restituisce un vettore contenente le anagrafiche dei delegati.
     * @return anagrafiche dei delegati
     */
    private Vector vectorDelegati() {
        // Builds the data for the delegate chooser: a blank delegate first, then every delegate
        // the controller returns, in enumeration order.
        Enumeration listaAnagraficaDelegati = this.controllore.getListaAnagraficaDelegati();
        Vector vector = new Vector();

        // Placeholder row with empty VAT number and name, giving the chooser a blank entry at
        // index 0. TableModelDelegati renders it as an empty row.
        AnagraficaDelegato delegato = new AnagraficaDelegato();
        delegato.setPIva("");
        delegato.setDenominazione("");
        vector.add(delegato);
        while (listaAnagraficaDelegati.hasMoreElements()) {
            vector.add(listaAnagraficaDelegati.nextElement());
        }
        return vector;
    }

    /**
     * Costruisce i vari components dell'applicazione Swing.
     */
    private void costruisciElementi() {
        
    	// Partita iva
        this.piva = new PaneText("Partita Iva ", 8, LABEL_TEXTFIELD_DISTANCE);
        // Resets the field background to white on focus gain; see PivaNomeFocus.
        this.piva.addTextFocusListener(new PivaNomeFocus());
        // The 11-digit numeric restriction applies only on creation. For edit and delete the VAT
        // number comes from the stored record and setElementi makes the field read-only.
        if (this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_OBBLIGATO) {
            this.piva.setDocument(CheckDocument.fixedNumericDocument(11));
        }
        // Ragione sociale
        this.denominazione = new PaneText("Denominazione ", 10, LABEL_TEXTFIELD_DISTANCE);
        this.denominazione.addTextFocusListener(new PivaNomeFocus());
        // Length limits are enforced by the documents as the user types, so the stored strings
        // never exceed these sizes: 50 for names and addresses, 5 digits for CAP, 20 for the
        // contact, 15 for phone and fax.
        this.denominazione.setDocument(CheckDocument.fixedDocument(50));
        // Indirizzo
        this.indirizzo = new PaneText("Indirizzo ", 10, LABEL_TEXTFIELD_DISTANCE);
        this.indirizzo.setDocument(CheckDocument.fixedDocument(50));
        // CAP
        this.cap = new PaneText("C.A.P.  ", 4, LABEL_TEXTFIELD_DISTANCE);
        this.cap.setDocument(CheckDocument.fixedNumericDocument(5));
        // Citta
        this.citta = new PaneText("Citta ", 10, LABEL_TEXTFIELD_DISTANCE);
        this.citta.setDocument(CheckDocument.fixedDocument(50));
        // Nome
        this.personaRif = new PaneText("Persona Rif. ", 8, LABEL_TEXTFIELD_DISTANCE);
        this.personaRif.setDocument(CheckDocument.fixedDocument(20));
        // Telefono
        this.numeroTelefono = new PaneText("Numero Telefono", 7, LABEL_TEXTFIELD_DISTANCE);
        this.numeroTelefono.setDocument(CheckDocument.fixedDocumentTelefono(15));
        // Fax
        this.fax = new PaneText("Numero Fax ", 7, LABEL_TEXTFIELD_DISTANCE);
        this.fax.setDocument(CheckDocument.fixedDocumentTelefono(15));
        // Periodicita' acquisti
        this.periodicitaAcq = new PaneComboBox("Periodicita Acquisti/Servizi Ricevuti", PERIODICITA, LABEL_TEXTFIELD_DISTANCE);
        // Both combos share the same listener class. Any selection change re-evaluates both cards
        // and both checkboxes, not just the one that changed.
        this.periodicitaAcq.addItemListener(new PeriodicitaListener());
        this.periodicitaAcq.setEnabled(true);
        // Periodicita' cessioni
        this.periodicitaCes = new PaneComboBox("Periodicita Cessioni/Servizi Resi", PERIODICITA, LABEL_TEXTFIELD_DISTANCE);
        this.periodicitaCes.addItemListener(new PeriodicitaListener());
        this.periodicitaAcq.setEnabled(true);
        // numero di riferimento
        this.numeroRif = new PaneText("Numero Rif. ", 6, LABEL_TEXTFIELD_DISTANCE);
        // At most six digits, which is why the later Integer.parseInt in actionOk cannot overflow
        // an int.
        this.numeroRif.setDocument(CheckDocument.fixedNumericDocument(6));
        this.numeroRif.setRequestFocusEnabled(true);
        // Checkbox arrivi
        this.checkArrivi = new PaneCheckBox("Valore annuo degli arrivi > 20.000.000 Euro", false);
        // Inserisce cardlayout nel primo JPanel
        this.card1 = new JPanel(new CardLayout());
        // Card names match the PERIODICITA strings exactly, including the trailing spaces in
        // "Mensile    ", so a card can be shown by passing the selected combo text. Only the
        // monthly card holds the checkbox; the blank, quarterly and "Annuale    " cards are empty
        // labels.
        card1.add(new JLabel(""), "");
        card1.add(this.checkArrivi, "Mensile    ");
        card1.add(new JLabel(""), "Trimestrale");
        card1.add(new JLabel(""), "Annuale    ");
        // Checkbox Spedizioni
        this.checkSpedizioni = new PaneCheckBox("Valore annuo delle spedizioni > 20.000.000 Euro", false);
        // Inserisce cardlayout nel secondo JPanel
        this.card2 = new JPanel(new CardLayout());
        card2.add(new JLabel(""), "");
        card2.add(this.checkSpedizioni, "Mensile    ");
        card2.add(new JLabel(""), "Trimestrale");
        card2.add(new JLabel(""), "Annuale    ");
        // Panel contenente 2 bottoni OK e ESCI
        if (this.tipoOperazione != Costanti.CANCELLAZIONE_ANAGRAFICA_OBBLIGATO) {
            // The OK action is used for both creation and editing, and actionOk branches on
            // tipoOperazione. Delete mode gets the Cancella action instead, so actionOk never runs
            // for deletion.
            this.bottoni = new PaneDueBottoni( "OK", "Esci", actionOk(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
        } else {
            this.bottoni = new PaneDueBottoni( "Cancella", "Esci", actionCancella(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
        }
        // Height is capped at 250 so the vertical BoxLayout does not stretch the button row; width
        // is left unbounded.
        this.bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
        this.bottoni.setNextFocusableSx(this.piva);

        // The chooser's table model is built once here from vectorDelegati. Delegates added or
        // removed elsewhere while the dialog is open are not listed, which is why actionOk checks
        // again that the chosen delegate still exists.
        this.delegato = new DefaultTextButton("Delegato", 8, LABEL_TEXTFIELD_DISTANCE,
                new TableModelDelegati(vectorDelegati()), "List Delegati", new int[] {
                200, 60 }, 500, ControllorePrincipale.getGuiPrincipale());

        // Direct typing is disabled, so the delegate can only be set through the chooser or by
        // setElementi.
        this.delegato.setEditable(false);
        this.delegato.setEnabled(true);
        this.delegato.setTextColors(Resources.COLORE_TESTO, Color.white);
        // Read here for insertion; setElementi reads it again once the delegate for a modification
        // is loaded. actionOk compares against this value to decide
        // whether the lock and existence checks on the delegate run.
        this.valoreInizialePIVADelegato = this.delegato.get().trim();
        
        this.codiceUA = new PaneText("Codice Utente", 4, LABEL_TEXTFIELD_DISTANCE);
        this.codiceUA.setDocument(CheckDocument.fixedDocument(4));
        
        
        // The current year with "0101" and "1231" appended gives the first and last day of the
        // current calendar year. The customs-section table is loaded for that range.
        String dataInizio = (new StringBuffer().append( Calendar.getInstance().get(Calendar.YEAR) ).append("0101") ).toString();
        String dataFine = (new StringBuffer().append( Calendar.getInstance().get(Calendar.YEAR) ).append("1231") ).toString();
        this.sezioneDoganale = new DefaultTextButton("Cod. Sezione Doganale", 5, LABEL_TEXTFIELD_DISTANCE, 
                new BrokerSezioniDoganali().getTableModel(dataInizio, dataFine),
                "Codici Sezione Doganale", new int[] {150, 150}, 300, 
                ControllorePrincipale.getGuiPrincipale());
        
        // The section code accepts at most six digits. Its validity against the section list is
        // checked only at OK time by codSezioneEsatto.
        this.sezioneDoganale.setDocument(CheckDocument.fixedNumericDocument(6));
        this.progressivoSede = new PaneText("Progressivo Sede", 3, LABEL_TEXTFIELD_DISTANCE);
        this.progressivoSede.setDocument(CheckDocument.fixedNumericDocument(3));
        
        /* Se sto cancellando */
        if (tipoOperazione == Costanti.CANCELLAZIONE_ANAGRAFICA_OBBLIGATO) {
            denominazione.setEditable(false);
            indirizzo.setEditable(false);
            cap.setEditable(false);
            citta.setEditable(false);
            personaRif.setEditable(false);
            numeroTelefono.setEditable(false);
            fax.setEditable(false);
            periodicitaAcq.setEnabled(false);
            periodicitaCes.setEnabled(false);
            numeroRif.setEditable(false);
            delegato.setEditable(false);
            this.codiceUA.setEditable(false);
            this.sezioneDoganale.setEditable(false);
            this.progressivoSede.setEditable(false);
            this.checkArrivi.setEnabled(false);
            this.checkSpedizioni.setEnabled(false);
        }
    }

    /**
     * Inserisce tutti i components all'interno del pannello di visualizzazione.
     */
    private void inserisciElementi() {
        // inserisco i vari componenti in un JPanel
        JPanel panel = new JPanel(new GridLayout(0, 2));
            // Partita Iva
        panel.add(this.piva);
            // Denominazione
        panel.add(this.denominazione);
            // Indirizzo
        panel.add(this.indirizzo);
            // Citta
        panel.add(this.citta);
            // Cap
        panel.add(this.cap);
            // Persona Rif
        panel.add(this.personaRif);
            // Numero Telefono
        panel.add(this.numeroTelefono);
            // Numero Fax
        panel.add(this.fax);
            // Periodicita' trasmissioni acquisti 
        panel.add(this.periodicitaAcq);
            // Periodicita' trasmissioni cessioni
        panel.add(this.periodicitaCes);

        // In the two-column grid the cells fill row by row, so card1 lands directly under the
        // purchases combo and card2 under the sales combo.
        panel.add(this.card1);
        panel.add(this.card2);
        
        // Placed after the cards, so the reference number starts a new grid row next to the
        // delegate.
        panel.add(this.numeroRif);
            // Delegato
        panel.add(this.delegato);
            // Codice UA
        panel.add(this.codiceUA);
            // Sezione doganale
        panel.add(this.sezioneDoganale);
            // Progressivo sede
        panel.add(this.progressivoSede);
        // Setta il colore del bordo
        panel.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        // Pannello contenente JPanel e bottoni
        JPanel pane = new JPanel();
        // Vertical box: the field grid on top, the button row below.
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));

        pane.add(panel);
        pane.add(this.bottoni);

        // Aggiunge al JFrame principale il tutto
        JPanel container = new JPanel();
        container.add(pane);
        // The intermediate container uses the default FlowLayout, so the form keeps its preferred
        // size instead of stretching with the dialog.
        getContentPane().add(container);
    }

    /**
     * Converts a stored periodicity into a combo index, matching PERIODICITA order: monthly to 2,
     * quarterly to 1, any other type to 0 (blank), and null to -1. For example, a Trimestrale
     * record selects index 1, "Trimestrale".
     */
    private int toInt(Periodicita periodicita){
        if(periodicita == null){ return -1; }
        if(periodicita.getTipo().equals("Mensile    ")){
            return 2;
        }else if(periodicita.getTipo().equals("Trimestrale")){
            return 1;
        }else{
            return 0;
        }
    }

    /**
     * Setta i vari elementi.
     */
    private void setElementi() {
        // Copies every stored value into the form. The reference number is the exception: it is
        // not the stored value but the next number computed for this record.
        this.piva.set(this.an.getPIva());
        // The VAT number is the record's key, so it is editable only on creation. This method runs
        // only for edit and delete, so here the field is always made read-only.
        this.piva.setEditable((this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_OBBLIGATO));
        this.denominazione.set(this.an.getDenominazione());
        this.indirizzo.set(this.an.getIndirizzo());
        this.cap.set(this.an.getCAP());
        this.citta.set(this.an.getCitta());
        this.personaRif.set(this.an.getPersonaRiferimento());
        this.numeroTelefono.set(this.an.getTelefono());
        this.fax.set(this.an.getFax());
        
        // Calls the domain method nextNumRiferimento reflectively through the proxy, passing the
        // record. The result is cast to Integer below, so the proxy must return an Integer here.
        Object numeroRiferimento = DomainFacadeProxy.executeMethod(
                "PaneObbligato.setElementi()",
                "nextNumRiferimento",
                new Class[]{Anagrafica.class},
                new Object[]{this.an});
        // The integer is formatted by AbstractPresentazione before display. getElementi later
        // parses the field text back with Integer.valueOf.
        this.numeroRif.set(AbstractPresentazione.formatNumRiferimento(((Integer)numeroRiferimento).intValue()));
        
        this.periodicitaAcq.set(toInt(this.an.getPeriodicitaAcquisti()));
        this.periodicitaCes.set(toInt(this.an.getPeriodicitaCessioni()));
        
        // With no delegate, the field keeps its initial empty text, so the initial delegate value
        // captured on the next line is empty.
        if (this.an.getDelegato() != null) {
            this.delegato.set(this.an.getDelegato().toString());
        }
        this.valoreInizialePIVADelegato = this.delegato.get().trim();
        this.codiceUA.set(this.an.getCodiceUA());
        this.sezioneDoganale.set(this.an.getSezDoganale());
        this.progressivoSede.set(this.an.getProgSede());
        // The checkboxes are restored before the cards are shown. The card calls below do not fire
        // the combo listener, so restored checkbox values are kept even if the combos were set
        // first.
        this.checkArrivi.set(this.an.getCheckArrivi());
        this.checkSpedizioni.set(this.an.getCheckSpedizioni());
        
        CardLayout layoutCard1 = (CardLayout) this.card1.getLayout();
        CardLayout layoutCard2 = (CardLayout) this.card2.getLayout();
        
        // Shows the card named by the stored periodicity type, or the blank card when none is set.
        // This reproduces what setValoreAnnuoVUOTO would show for the same selection.
        if (this.an.getPeriodicitaAcquisti() != null) {
            layoutCard1.show(this.card1, this.an.getPeriodicitaAcquisti().getTipo());
        } else {
            layoutCard1.show(this.card1, "");
        }
        if (this.an.getPeriodicitaCessioni() != null) {
            layoutCard2.show(this.card2, this.an.getPeriodicitaCessioni().getTipo());
        } else {
            layoutCard2.show(this.card2, "");
        }
    }
    
    /**
     * Inverse of toInt: 1 gives a new Trimestrale, 2 a new Mensile, and any other index, including
     * 0 for the blank item, gives null, meaning no periodicity.
     */
    private Periodicita toPeriodicita(int valore){
        if(valore == 1){
            return new Trimestrale();
        }else if(valore == 2){
            return new Mensile();
        }else{
            return null;
        }
    }

    /**
     * Setta gli elementi dalla GUI nella struttura dati dell'anagrafica obbligato.
     */
    public void getElementi() {
        // Copies the form into the record. The VAT number goes through fillZeri with length 11,
        // the same transformation actionOk applies before its checks, so the validated and the
        // stored values agree.
        this.an.setPIva(StringUtility.fillZeri(11, this.piva.get()));
        this.an.setCAP(this.cap.get());
        this.an.setCitta(this.citta.get());
        this.an.setDenominazione(this.denominazione.get());
        this.an.setIndirizzo(this.indirizzo.get());
        this.an.setFax(this.fax.get());
        this.an.setPersonaRiferimento(this.personaRif.get());
        this.an.setPeriodicitaAcquisti(toPeriodicita(this.periodicitaAcq.get()));
        this.an.setPeriodicitaCessioni(toPeriodicita(this.periodicitaCes.get()));
        this.an.setTelefono(this.numeroTelefono.get());
        // Resolves the delegate from the displayed VAT number. If the field is blank or no
        // delegate matches, the record's delegate becomes null.
        this.an.setDelegato(selectedDelegato());
        this.an.setCodiceUA(this.codiceUA.get());
        this.an.setSezDoganale(this.sezioneDoganale.get());
        this.an.setProgSede(this.progressivoSede.get());
        this.an.setCheckArrivi(this.checkArrivi.isSelected());
        this.an.setCheckSpedizioni(this.checkSpedizioni.isSelected());
        // An empty reference field stores 1. actionOk reports an empty field as an error before
        // calling this method, so the fallback matters only for other callers of this public
        // method.
        if(!this.numeroRif.get().equals("")){
            an.setNumRiferimento(Integer.valueOf(this.numeroRif.get()));
        }else{
            an.setNumRiferimento(1);
        }
    }
    
    /**
     * Scans the controller's current delegate list and returns the first delegate whose VAT number
     * equals the field text exactly, with no trimming. Returns null when nothing matches,
     * including when the list is empty.
     */
    private AnagraficaDelegato selectedDelegato() {
        AnagraficaDelegato delegato = new AnagraficaDelegato();
        Enumeration listaAnagraficaDelegati = this.controllore.getListaAnagraficaDelegati();
        StringBuffer descrizione = new StringBuffer();
        while (listaAnagraficaDelegati.hasMoreElements()) {
            delegato = (AnagraficaDelegato) listaAnagraficaDelegati.nextElement();
            descrizione.append(delegato.getPIva());
            if (this.delegato.get().equals(descrizione.toString())) {
                return delegato;
            }
            // Clears the buffer so each iteration compares only the current delegate's VAT number.
            descrizione.delete(0, descrizione.length());
        }//fine while
        return null;
    }

    /**
     * Imposta la dimensione della finestra di visualizzazione, la posiziona al centro del frame e la visualizza.
     */
    private void visualizza() {
        // pack() right after resizes the dialog to its content's preferred size, so the final size
        // comes from the layout. The window is then centred and shown.
        setSize(420, 350);
        pack();
        MetodiUtili.centerWindow(this);
        setVisible(true);
    }

    /**
     * Pulisce i campi nel frame.
     */
    private void pulisciCampi() {
        // Resets the form for another insertion after a successful save.
        this.piva.set("");
        this.denominazione.set("");
        this.indirizzo.set("");
        this.cap.set("");
        this.citta.set("");
        this.personaRif.set("");
        this.numeroTelefono.set("");
        this.fax.set("");
        this.numeroRif.set("");
        this.delegato.set("");
        // Selecting the blank item fires the combo listener when the selection changes, which
        // shows the blank cards and clears both checkboxes.
        this.periodicitaAcq.setSelectedItem("");
        this.periodicitaCes.setSelectedItem("");
        this.codiceUA.set("");
        this.sezioneDoganale.set("");
        this.progressivoSede.set("");
        this.checkArrivi.set(false);
        this.checkSpedizioni.set(false);
    }

    /**
     * Inserisce il valore annuo vuoto. Setta la card.
     */
    private void setValoreAnnuoVUOTO() {

        // A null selection is treated as the blank item, so the blank card is shown.
        String acq = (this.periodicitaAcq.getSelectedItem() == null) ? "" : (String) this.periodicitaAcq.getSelectedItem();
        String ces = (this.periodicitaCes.getSelectedItem() == null) ? "" : (String) this.periodicitaCes.getSelectedItem();

        CardLayout layoutCard1 = (CardLayout) this.card1.getLayout();
        CardLayout layoutCard2 = (CardLayout) this.card2.getLayout();

        // Card names equal the combo strings, so the selected text picks the card directly. For
        // example, "Mensile    " reveals the checkbox, and "Trimestrale" shows an empty label.
        layoutCard1.show(this.card1, acq);
        layoutCard2.show(this.card2, ces);

        // Clears a checkbox whose card is now hidden. Without this, a checkbox ticked under
        // monthly and then hidden would still be saved by getElementi as selected.
        if (!acq.equals("Mensile    ")) {
            this.checkArrivi.set(false);
        }
        if (!ces.equals("Mensile    ")) {
            this.checkSpedizioni.set(false);
        }
    }

    /**
     * ACTION LISTENER <br>
     * Valida i dati inseriti e, se corretti, inserisce un nuovo obbligato
     * oppure modifica quello esistente.
     * @return Action
     */
    private Action actionOk() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // The lock and existence checks on the delegate run only when the delegate differs
                // from the initial value, ignoring case and surrounding spaces, and is not blank.
                // If either check fails, the action stops before any field validation.
                if(!valoreInizialePIVADelegato.equalsIgnoreCase(PaneObbligato.this.delegato.get().trim()))
                {
                    if(!PaneObbligato.this.delegato.get().trim().equals(""))
                    {
                        // The lock helper is built from the main controller, reached through the
                        // presentation controller, with the delegate VAT number as its only
                        // non-null key.
                        BlgGestioneLock bgl = new BlgGestioneLock(
                                (ControllorePrincipale)controllore.getControllorePresentazione().getControllorePrincipale(),
                                3,
                                null,
                                PaneObbligato.this.delegato.get().trim(),
                                null);
                        // Stops silently here if the delegate is in use; no message is shown by
                        // this method.
                        if(bgl.isDelegatoInUso(PaneObbligato.this.delegato.get().trim()))
                            return;
                        // The controller is cast to ControlloreAnagrafica for this lookup. A null
                        // result means the chosen delegate no longer exists, so the save is
                        // refused.
                        if(((ControlloreAnagrafica)controllore).getDelegato(PaneObbligato.this.delegato.get().trim()) == null)
                        {
                            MsgView.error("ATTENZIONE: e' probabile che il delegato\n"
                                    + "impostato sia stato cancellato da un'altra\n"
                                    + "postazione. Impossibile procedere.");
                            
                            return;
                        }
                    }
                }
                
                // All validation problems are appended to this buffer, so the user sees every
                // error in one message instead of one at a time.
                StringBuffer erroreInserimento = new StringBuffer();
                FactoryControlloPIVA controlloPiva = new FactoryControlloPIVA(false);
                // The padded VAT number is used for every check and for the reference-number
                // lookups below. The empty check and the all-zero check together catch a blank
                // field however fillZeri pads it.
                String pIva = StringUtility.fillZeri(11, PaneObbligato.this.piva.get());

                // C'e' l'errore sulla partita Iva.
                if (pIva.equals("") || StringUtility.soloZeri(pIva)) {
                    erroreInserimento.append("Inserire Partita Iva.\n");
                } else if (!controlloPiva.checkItalia(pIva)) {
                    erroreInserimento.append("Partita Iva non corretta.\n");
                }// fine if
                // Se sto inserendo un nuovo obbligato controllo se
                // ha la partita iva gia presente.
                if (PaneObbligato.this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_OBBLIGATO) {
                    // Only on creation is the VAT number checked for uniqueness, because when
                    // editing the VAT number is fixed to the record's own.
                    if (PaneObbligato.this.controllore.obbligatoPresente(pIva)) {
                        erroreInserimento.append("E' presente un obbligato con la stessa Partita Iva.\n");
                    }
                }
                // C'e' l'errore sulla denominazione
                if (PaneObbligato.this.denominazione.get().equals("")) {
                    erroreInserimento.append("Inserire denominazione.\n");
                }

                // Se non e' stata scelta ne' la periodicita' acquisti ne'
                // la periodicita' cessioni.
                if ((PaneObbligato.this.periodicitaAcq.getSelectedItem() == ""
                        || PaneObbligato.this.periodicitaAcq.getSelectedItem() == null)
                        && (PaneObbligato.this.periodicitaCes.getSelectedItem() == ""
                        || PaneObbligato.this.periodicitaCes.getSelectedItem() == null)) {
                    erroreInserimento.append("Selezionare periodicita' acquisti o cessioni.\n");
                }
                // Stays 1 only when the field is empty. In that case an error is already recorded
                // and nothing is saved, so this default never reaches the database.
                int numRifToInt = 1;

                // Numero di riferimento
                if (PaneObbligato.this.numeroRif.get().equals("")) {
                    erroreInserimento.append("Occorre inserire il numero dell'elenco successivo all'ultimo elenco riepilogativo \n"
                        + "presentato in dogana su supporto magnetico o telematicamente, inserire il valore 1 (uno) \n"
                        + "solo se in passato sono state presentare dichiarazioni intra esclusivamente su carta. \n");
                } else {
                    // The numeric six-digit document guarantees digits only and no overflow here.
                    numRifToInt = Integer.parseInt(PaneObbligato.this.numeroRif.get());
                    Integer integerNumRifToInt = new Integer(numRifToInt);

                    // Cerca un numero di riferimento gia utilizzato
                    Object usato = DomainFacadeProxy.executeMethod(
                            "PaneObbligato.actionOk()", 
                            "numRifUsato", 
                            new Class[]{String.class, Integer.class}, 
                            new Object[]{pIva, integerNumRifToInt});
                    
                    if (((Boolean) usato).booleanValue()) {
                        erroreInserimento.append("Numero riferimento gia' utilizzato.\n");
                        PaneObbligato.this.numeroRif.requestFocus();
                    } else if (numRifToInt == 0) {
                    	erroreInserimento.append("Il numero di riferimento deve essere maggiore di zero.\n");
                    }
                }

                // Adds the header-code checks. They contribute an empty string when everything is
                // consistent.
                erroreInserimento.append(getErroreDatiRecordTesta());

                /* Se c'e' qualche errore */
                if (erroreInserimento.length() != 0) {
                    // With any error, nothing is saved and the dialog stays as it is for
                    // correction.
                    MsgView.error(erroreInserimento.toString());
                } else {
                    /* Se stiamo inserendo */
                    if (PaneObbligato.this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_OBBLIGATO) {
                        // inserisco un nuovo obbligato

                        boolean voglioInserire = true;

                        // Visualizzo un messaggio di warning se si sta inserendo un obbligato
                        // con la stessa partita iva di un delegato.
                        if (PaneObbligato.this.controllore.delegatoPresente(pIva)) {
                            // A VAT number shared with a delegate is allowed, but only after
                            // explicit confirmation. Answering No cancels the insertion.
                            if (JOptionPane.showConfirmDialog(PaneObbligato.this, "Esiste gia' un delegato con la stessa partita iva.\n"
                                + "Inserire comunque l'obbligato?", "Attenzione!!!", JOptionPane.YES_NO_OPTION,
                                    JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                                voglioInserire = false;
                            }
                        }

                        // Verifica se il num. rif. e' minore del num.rif. massimo (ovvero : se si sta tentando
                        // di inserire un elenco riepilogativo in date superate )
                        Integer integerNumRifToInt = new Integer(numRifToInt);
                        // Asks the domain whether the reference number is lower than the highest
                        // already used for this VAT number. The call runs even if the user already
                        // declined above; only the result is ignored then.
                        Boolean minore = (Boolean) DomainFacadeProxy.executeMethod(
                                "PaneObbligato.actionOk()", 
                                "numRifMinore", 
                                new Class[]{String.class, Integer.class}, 
                                new Object[]{pIva, integerNumRifToInt});
                        
                        if (voglioInserire) {
                            if (minore.booleanValue() == true) {
                                // This second confirmation is shown only if the user has not
                                // already declined and the number is lower than the maximum.
                                if (JOptionPane.showConfirmDialog(PaneObbligato.this, "Attenzione si sta inserendo un Numero riferimento\ninferiore del valore massimo finora utilizzato.\n"
                                    + "Inserire comunque l'obbligato?", "Attenzione!!!",
                                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                                    voglioInserire = false;
                                }
                            }
                        }
                        if (voglioInserire) {
                            // The form is copied into the record only after all checks and
                            // confirmations pass, so a cancelled attempt leaves the record
                            // unchanged.
                            PaneObbligato.this.getElementi();
                            if (!PaneObbligato.this.controllore.nuovoObbligato(PaneObbligato.this.an)) {
                                // il pannello di inserimento obbligati resta aperto
                                MsgView.info("Non e' stato possibile aggiungere l'obbligato.");
                            } else {
                                // si azzerano i campi per un nuovo inserimento
                                MsgView.info("Nuovo obbligato aggiunto alla lista.");
                                // On success the dialog stays open for another insertion. A new
                                // empty record is used so the saved one is not modified by the
                                // next save.
                                PaneObbligato.this.an = new AnagraficaObbligato();
                                PaneObbligato.this.pulisciCampi();
                            }
                        }
                    } else { // ovvero stiamo modificando
                        // modifico un Obbligato gia' esistente
                        boolean voglioModificare = true;

                        // Verifica se il num. rif. e' minore del num.rif. massimo (ovvero : se si sta tentando
                        // di inserire un elenco riepilogativo in date superate )
                        Integer integerNumRifToInt = new Integer(numRifToInt);
                        // Same lower-reference-number check as for insertion, using the record's
                        // fixed VAT number.
                        Boolean minore = (Boolean) DomainFacadeProxy.executeMethod(
                                "PaneObbligato.actionOk()",
                                "numRifMinore",
                                new Class[]{String.class, Integer.class}, 
                                new Object[]{pIva, integerNumRifToInt});

                        if (voglioModificare) {
                            if (minore.booleanValue() == true) {
                                if (JOptionPane.showConfirmDialog(PaneObbligato.this,"Attenzione si sta inserendo un Numero riferimento\ninferiore del valore massimo finora utilizzato.\n"
                                        + "Modificare comunque l'obbligato?", "Attenzione!!!", JOptionPane.YES_NO_OPTION,
                                            JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                                    voglioModificare = false;
                                }
                            }
                        }
                        if (voglioModificare) {
                            PaneObbligato.this.getElementi();
                            // If the update fails, the dialog stays open with the user's values.
                            // On success the controller reopens the record by VAT number and the
                            // dialog closes.
                            if (!PaneObbligato.this.controllore.updateObbligato(PaneObbligato.this.an)) {
                                MsgView.info("Non e' stato possibile modificare l'obbligato.");
                            } else {
                                MsgView.info("Modifica obbligato effettuata.");
                                PaneObbligato.this.controllore.apriObbligato(pIva);
                                dispose();
                            }
                        }
                    }
                    // Runs after every attempted save, successful or not, including after dispose
                    // in the edit case.
                    PaneObbligato.this.piva.requestFocus();
                }
            }
        };
    }
    
    
    /**
     * Validates the three header fields together: all-or-none presence, a four-character user code
     * that is not one specific reserved value, a section code found in the section list, and a
     * three-digit branch number. Returns the concatenated messages, or an empty string.
     */
    private String getErroreDatiRecordTesta() {
        
        StringBuffer erroreDatiRecordTestaToReturn = new StringBuffer();
        
        // Only a partial set is an error. For example, user code filled, section code empty and
        // branch number "001" is neither all present nor all absent, so the message is added.
        if (!datiPreparaInvioTuttiPresenti())
            if (!datiPreparaInvioTuttiAssenti())            
                erroreDatiRecordTestaToReturn.append("I dati relativi al Cod.Utente, Cod.Sezione Doganale, Progressivo Sede devono essere o tutti presenti o tutti assenti.\n");
        // Length 0 passes here because presence is covered by the all-or-none check above. The
        // reserved-code comparison is done only when the length check passes and ignores case.
        if (codiceUA.get().length() != 4 && codiceUA.get().length() != 0) {
            erroreDatiRecordTestaToReturn.append("Il Codice Utente Abilitato deve essere di quattro cifre.\n");
        }
        else {
            if (codiceUA.get().equalsIgnoreCase("ZENT")) {
                erroreDatiRecordTestaToReturn.append("Codice Utente non corretto.\n");
            }
        }
        // An empty section code is accepted; a non-empty one must be known to
        // BrokerSezioniDoganali.
        if (!codSezioneEsatto()) 
            erroreDatiRecordTestaToReturn.append("Codice Sezione Doganale non corretto.\n");
        
        // As for the user code, empty passes here and any other length besides three is rejected.
        if (progressivoSede.get().length() != 3 && progressivoSede.get().length() != 0) 
            erroreDatiRecordTestaToReturn.append("Il Progressivo Sede deve essere di tre cifre.\n");
        
        return erroreDatiRecordTestaToReturn.toString();
    }

    /**
     * Verifica se il codice UA, il codice sezione doganale e il progressivo sede sono tutti pieni.
     * @return true se presenti, false altrimenti
     */
    private boolean datiPreparaInvioTuttiPresenti() {
        // True only if all three header fields have text; one empty field makes it false.
        return codiceUA.get().length() != 0
            && sezioneDoganale.get().length() != 0
            && progressivoSede.get().length() != 0;
    }
    

    /**
     * Verifica se il codice UA, il codice sezione doganale e il progressivo sede sono tutti vuoti.
     * @return true se assenti, false altrimenti
     */
    private boolean datiPreparaInvioTuttiAssenti() {
        // True only if all three header fields are empty.
        return codiceUA.get().length() == 0
            && sezioneDoganale.get().length() == 0
            && progressivoSede.get().length() == 0;
    }
    
    
    /**
     * Builds a new broker on each call and accepts either an empty code or one the broker reports
     * as present.
     */
    private boolean codSezioneEsatto() {
        String codice = sezioneDoganale.get(); 
        return (new BrokerSezioniDoganali().isPresent(codice) || codice.length() == 0);
    }
    

    /**
     * ACTION LISTENER <br>
     * Esci dal dialog.
     * @return Action
     */
    private Action actionEsci() {
        // The per-action flag ignores a second activation while dispose is still running, for
        // example a repeated key press.
        return new AbstractAction() {
            
            private boolean onLaunching = false;
            
            public void actionPerformed(ActionEvent e) {
                if(!onLaunching)
                {
                    this.onLaunching = true;
                    PaneObbligato.this.dispose();
                    this.onLaunching = false;
                }
            }
        };
    }

    /**
     * ACTION LISTENER <br>
     * Cancella obbligato.
     * 
     * @return Action
     */
    private Action actionCancella() {
        // Same re-entry guard as the exit action, here covering the time the confirmation panel is
        // open.
        return new AbstractAction() {

            private boolean onLaunching = false;
            
            public void actionPerformed(ActionEvent e) {
                if(!onLaunching)
                {
                    this.onLaunching = true;
                    // Only when the confirmation panel returns "Si" is deletion flagged and the
                    // dialog closed. Any other answer leaves the dialog open and the flag false.
                    // The record itself is not deleted here.
                    if (new RemovingConfirmationPanel("Confermi la cancellazione ?").getValue() == "Si") {
                        PaneObbligato.this.pressionTastoCancella = true;
                        PaneObbligato.this.dispose();
                    }
                    this.onLaunching = false;
                }
            }
            
        };
    }
    
    /**
     * Verifica se e' premuto il tasto cancella.
     * 
     * @return true , false
     */
    public boolean isPressedRemoveButton() {
        // The caller is expected to read this after the dialog closes. It is true only if deletion
        // was confirmed.
        return this.pressionTastoCancella;
    }

    /**
     * Getter.
     * @return partita IVA
     */
    private String getValoreInizialePIVADelegato() {
        return this.valoreInizialePIVADelegato;
    }

    /**
     * <b> Funzione: </b><br>
     * Classe generica per il cambio del colore di FOCUS all'interno di un oggetto di tipo JTextField.
     */
    private class PivaNomeFocus extends FocusAdapter {

        /**
         * Costruttore.
         */
        public PivaNomeFocus() {
            super();
        }

        /**
         * Renderizza il components al gain del focus.
         * @param e evento di focus
         */
        public void focusGained(FocusEvent e) {
            ((JTextField) e.getSource()).setBackground(Color.white);
        }
    }

    /**
     * <b> Funzione: </b><br/>
     * Gestione della selezione della periodicita.
     */
    protected class PeriodicitaListener implements ItemListener {

        /**
         * Costruttore.
         */
        public PeriodicitaListener() {
            // do nothing
        }

        /*
         * (non-Javadoc)
         * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
         */
        public void itemStateChanged(ItemEvent e) {
            // A selection change fires a DESELECTED event for the old item and a SELECTED event
            // for the new one. Reacting only to SELECTED updates the cards once per change.
            if (e.getStateChange() == ItemEvent.SELECTED) {
                setValoreAnnuoVUOTO();
            }
        }
    }

    /**
     * <b> Funzione: </b><br/>
     * Modello della tabella dei delegati: partita iva e denominazione.
     */
    private class TableModelDelegati extends TableModelItem {
    	
        /**
         * Costruttore.
         * @param dataVector vettore della tabella delegati
         */
        public TableModelDelegati(Vector dataVector) {
            // Uses the given vector directly as the row data. Each element must be an
            // AnagraficaDelegato, because getValueAt casts every row; row 0 is the blank
            // placeholder from vectorDelegati.
            this.dataVector = dataVector;
            this.columnIdentifiers.add("Partita Iva");
            this.columnIdentifiers.add("Denominazione");
        }

        /*
         * (non-Javadoc)
         * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // Column 0 shows the VAT number and column 1 the name. Any other column index yields
            // an empty string rather than an error.
            AnagraficaDelegato item = (AnagraficaDelegato) this.dataVector.elementAt(rowIndex);

            switch (columnIndex) {
            case 0:
                return item.getPIva();
            case 1:
                return item.getDenominazione();
            default:
                return "";
            }
        }
    }
}
