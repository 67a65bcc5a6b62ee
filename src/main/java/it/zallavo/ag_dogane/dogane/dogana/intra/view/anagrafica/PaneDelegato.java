/*
 * Modal dialog that creates, edits or deletes one AnagraficaDelegato, chosen by the operation code
 * given to the constructor. The constructor builds the fields and lays them out. For edit and
 * delete it fills them from the record, and then it shows the dialog. In create and edit, the OK
 * action checks every field, asks for confirmation in two warning cases, copies the fields back
 * into the record through getElementi and hands the record to the controller. In delete mode the
 * fields are read-only, and Cancella only sets a flag that the caller reads with
 * isPressedRemoveButton once the dialog is disposed.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.FactoryControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerSezioniDoganali;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DefaultTextButton;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Calendar;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * <b> Funzione: </b><br>
 * Classe di interfaccia per l'inserimento/modifica/cancellazione di un delegato.
 */
public class PaneDelegato extends HelpDialog {

    /**
     * Label-to-text spacing passed to every field of the form, including the sezione lookup
     * button, so all rows align.
     */
    private static final int LABEL_TEXTFIELD_DISTANCE = 200;

    /* Dichiarazione dei components dell'applicativo Swing */
    private PaneDueBottoni bottoni;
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
    private DefaultTextButton sezioneDoganale;
    private PaneText progressivoSede;

    /* Altri campi */
    private int tipoOperazione; // tipo di operazione; 1 = inserimento, 2 = modifica, 3 = cancellazione
    /**
     * Set only by actionCancella after the user answers Si. It stays false for every other way of
     * closing, including Esci and the window close.
     */
    private boolean pressionTastoCancella = false;
    /**
     * Record the form reads from in setElementi and writes into in getElementi. In create mode it
     * is replaced with a new AnagraficaDelegato after each successful insert, so the next entry
     * does not reuse the saved object.
     */
    private AnagraficaDelegato an;
    private ControlloreAnagrafica controllore;

    /**
     * Costruttore.
     * @param controllore controller
     * @param an anagrafica delegato
     * @param tipoOperazione tipo operazione
     * @param frame frame
     */
    public PaneDelegato(ControlloreAnagrafica controllore, AnagraficaDelegato an, int tipoOperazione, JFrame frame) {
        // The help topic starts as the generic one, and edit and delete switch it below through
        // setCommand.
        super(controllore, "Obbligato.index", "  Delegato", frame, true);
        this.controllore = controllore;
        this.an = an;
        this.tipoOperazione = tipoOperazione;
        // costruisciElementi must run first, because inserisciElementi adds the components it
        // creates and setElementi fills them.
        costruisciElementi();
        inserisciElementi();
        // Se stiamo modificando o cancellando un elemento esistente
        if (this.tipoOperazione == Costanti.MODIFICA_ANAGRAFICA_DELEGATO) {
            setElementi();
            setCommand("ModificaObbligato.index");
        } else if (this.tipoOperazione == Costanti.CANCELLAZIONE_ANAGRAFICA_DELEGATO) {
            setElementi();
            setCommand("CancellaObbligato.index");
        }
        // In create mode nothing is pre-filled, so the reference number field starts empty and has
        // to be typed.
        visualizza();
    }

    /**
     * Costruisce i vari components dell'applicazione Swing.
     */
    private void costruisciElementi() {
        this.piva = new PaneText("Partita Iva ", 8, LABEL_TEXTFIELD_DISTANCE);
        // Only create mode gets the 11-digit numeric document. In edit and delete the field keeps
        // its default document, and setElementi makes it read-only instead.
        if (this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_DELEGATO) {
            this.piva.setDocument(CheckDocument.fixedNumericDocument(11));
        }
        this.denominazione = new PaneText("Denominazione ", 10, LABEL_TEXTFIELD_DISTANCE);
        this.denominazione.setDocument(CheckDocument.fixedDocument(50));
        this.indirizzo = new PaneText("Indirizzo ", 10, LABEL_TEXTFIELD_DISTANCE);
        this.indirizzo.setDocument(CheckDocument.fixedDocument(50));
        this.cap = new PaneText("C.A.P.  ", 4, LABEL_TEXTFIELD_DISTANCE);
        this.cap.setDocument(CheckDocument.fixedNumericDocument(5));
        this.citta = new PaneText("Citta ", 10, LABEL_TEXTFIELD_DISTANCE);
        this.citta.setDocument(CheckDocument.fixedDocument(50));
        this.personaRif = new PaneText("Persona Rif. ", 8, LABEL_TEXTFIELD_DISTANCE);
        this.personaRif.setDocument(CheckDocument.fixedDocument(20));
        this.numeroTelefono = new PaneText("Numero Telefono", 7, LABEL_TEXTFIELD_DISTANCE);
        this.numeroTelefono.setDocument(CheckDocument.fixedDocumentTelefono(15));
        this.fax = new PaneText("Numero Fax ", 7, LABEL_TEXTFIELD_DISTANCE);
        this.fax.setDocument(CheckDocument.fixedDocumentTelefono(15));
        this.numeroRif = new PaneText("Numero Rif. ", 6, LABEL_TEXTFIELD_DISTANCE);
        this.numeroRif.setDocument(CheckDocument.fixedNumericDocument(6));
        this.codiceUA = new PaneText("Codice Utente", 4, LABEL_TEXTFIELD_DISTANCE);
        this.codiceUA.setDocument(CheckDocument.fixedDocument(4));
        // Sezioni doganali valide nell'anno corrente, come per l'obbligato
        String dataInizio = (new StringBuffer().append( Calendar.getInstance().get(Calendar.YEAR) ).append("0101") ).toString();
        String dataFine = (new StringBuffer().append( Calendar.getInstance().get(Calendar.YEAR) ).append("1231") ).toString();
        this.sezioneDoganale = new DefaultTextButton("Cod. Sezione Doganale", 5, LABEL_TEXTFIELD_DISTANCE,
                new BrokerSezioniDoganali().getTableModel(dataInizio, dataFine),
                "Codici Sezione Doganale", new int[] {150, 150}, 300,
                ControllorePrincipale.getGuiPrincipale());
        this.sezioneDoganale.setDocument(CheckDocument.fixedNumericDocument(6));
        this.progressivoSede = new PaneText("Progressivo Sede", 3, LABEL_TEXTFIELD_DISTANCE);
        this.progressivoSede.setDocument(CheckDocument.fixedNumericDocument(3));

        // Create and edit share the OK button wired to actionOk. Only delete gets Cancella, wired
        // to actionCancella.
        if (this.tipoOperazione != Costanti.CANCELLAZIONE_ANAGRAFICA_DELEGATO) {
            this.bottoni = new PaneDueBottoni("OK", "Esci", actionOk(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
        } else {
            this.bottoni = new PaneDueBottoni("Cancella", "Esci", actionCancella(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
        }
        this.bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
        this.bottoni.setNextFocusableSx(this.piva);

        /* Se sto cancellando */
        if (this.tipoOperazione == Costanti.CANCELLAZIONE_ANAGRAFICA_DELEGATO) {
            this.denominazione.setEditable(false);
            this.indirizzo.setEditable(false);
            this.cap.setEditable(false);
            this.citta.setEditable(false);
            this.personaRif.setEditable(false);
            this.numeroTelefono.setEditable(false);
            this.fax.setEditable(false);
            this.numeroRif.setEditable(false);
            this.codiceUA.setEditable(false);
            this.sezioneDoganale.setEditable(false);
            this.progressivoSede.setEditable(false);
        }
    }

    /**
     * Inserisce tutti i components all'interno del pannello di visualizzazione.
     */
    private void inserisciElementi() {
        // Zero rows means as many as needed. The twelve fields fill six rows of two in add order,
        // so Partita Iva pairs with Denominazione and Indirizzo with Citta.
        JPanel panel = new JPanel(new GridLayout(0, 2));
        panel.add(this.piva);
        panel.add(this.denominazione);
        panel.add(this.indirizzo);
        panel.add(this.citta);
        panel.add(this.cap);
        panel.add(this.personaRif);
        panel.add(this.numeroTelefono);
        panel.add(this.fax);
        panel.add(this.numeroRif);
        panel.add(this.codiceUA);
        panel.add(this.sezioneDoganale);
        panel.add(this.progressivoSede);
        panel.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

        JPanel pane = new JPanel();
        pane.setLayout(new BoxLayout(pane, BoxLayout.Y_AXIS));
        pane.add(panel);
        pane.add(this.bottoni);

        JPanel container = new JPanel();
        container.add(pane);
        getContentPane().add(container);
    }

    /**
     * Setta i vari elementi.
     */
    private void setElementi() {
        this.piva.set(this.an.getPIva());
        // La partita IVA identifica il delegato: si modifica solo in inserimento
        this.piva.setEditable((this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_DELEGATO));
        this.denominazione.set(this.an.getDenominazione());
        this.indirizzo.set(this.an.getIndirizzo());
        this.cap.set(this.an.getCAP());
        this.citta.set(this.an.getCitta());
        this.personaRif.set(this.an.getPersonaRiferimento());
        this.numeroTelefono.set(this.an.getTelefono());
        this.fax.set(this.an.getFax());
        // The number shown is not read from the record. The domain facade computes the next
        // reference number for this anagrafica, and the Integer it returns is formatted for
        // display. This runs for delete as well as for edit.
        Object numeroRiferimento = DomainFacadeProxy.executeMethod(
                "PaneDelegato.setElementi()",
                "nextNumRiferimento",
                new Class[]{Anagrafica.class},
                new Object[]{this.an});
        this.numeroRif.set(AbstractPresentazione.formatNumRiferimento(((Integer)numeroRiferimento).intValue()));
        this.codiceUA.set(this.an.getCodiceUA());
        this.sezioneDoganale.set(this.an.getSezDoganale());
        this.progressivoSede.set(this.an.getProgSede());
    }

    /**
     * Setta gli elementi dalla GUI nella struttura dati dell'anagrafica delegato.
     */
    private void getElementi() {
        // The Partita Iva is padded through StringUtility.fillZeri to 11 characters, the same form
        // that actionOk validated and checked for duplicates, so the stored value matches what was
        // checked.
        this.an.setPIva(StringUtility.fillZeri(11, this.piva.get()));
        this.an.setDenominazione(this.denominazione.get());
        this.an.setIndirizzo(this.indirizzo.get());
        this.an.setCAP(this.cap.get());
        this.an.setCitta(this.citta.get());
        this.an.setPersonaRiferimento(this.personaRif.get());
        this.an.setTelefono(this.numeroTelefono.get());
        this.an.setFax(this.fax.get());
        this.an.setCodiceUA(this.codiceUA.get());
        this.an.setSezDoganale(this.sezioneDoganale.get());
        this.an.setProgSede(this.progressivoSede.get());
        // An empty field falls back to 1. Otherwise the text is parsed as an int.
        if (!this.numeroRif.get().equals("")) {
            this.an.setNumRiferimento(Integer.parseInt(this.numeroRif.get()));
        } else {
            this.an.setNumRiferimento(1);
        }
    }

    /**
     * Imposta la dimensione della finestra di visualizzazione, la posiziona al centro del frame e la visualizza.
     */
    private void visualizza() {
        pack();
        MetodiUtili.centerWindow(this);
        setVisible(true);
    }

    /**
     * Pulisce i campi nel frame.
     */
    private void pulisciCampi() {
        this.piva.set("");
        this.denominazione.set("");
        this.indirizzo.set("");
        this.cap.set("");
        this.citta.set("");
        this.personaRif.set("");
        this.numeroTelefono.set("");
        this.fax.set("");
        this.numeroRif.set("");
        this.codiceUA.set("");
        this.sezioneDoganale.set("");
        this.progressivoSede.set("");
    }

    /**
     * ACTION LISTENER <br>
     * Valida i dati inseriti e, se corretti, inserisce un nuovo delegato
     * oppure modifica quello esistente.
     * @return Action
     */
    private Action actionOk() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Each check appends its message here instead of stopping, so the user sees every
                // error in a single dialog.
                StringBuffer erroreInserimento = new StringBuffer();
                FactoryControlloPIVA controlloPiva = new FactoryControlloPIVA(false);
                // Padded to 11 characters before any check. A value that is empty or all zeros
                // after padding counts as missing, so checkItalia runs only on a real number.
                String pIva = StringUtility.fillZeri(11, PaneDelegato.this.piva.get());

                // Partita Iva italiana
                if (pIva.equals("") || StringUtility.soloZeri(pIva)) {
                    erroreInserimento.append("Inserire Partita Iva.\n");
                } else if (!controlloPiva.checkItalia(pIva)) {
                    erroreInserimento.append("Partita Iva non corretta.\n");
                }
                // Only in create mode. In edit the Partita Iva is read-only and belongs to this
                // same record, so a lookup would find the record itself.
                if (PaneDelegato.this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_DELEGATO) {
                    if (PaneDelegato.this.controllore.delegatoPresente(pIva)) {
                        erroreInserimento.append("E' presente un delegato con la stessa Partita Iva.\n");
                    }
                }
                if (PaneDelegato.this.denominazione.get().equals("")) {
                    erroreInserimento.append("Inserire denominazione.\n");
                }
                // Stays 1 when the field is empty. That case already records an error, so saving
                // never proceeds with this value.
                int numRifToInt = 1;
                if (PaneDelegato.this.numeroRif.get().equals("")) {
                    erroreInserimento.append("Occorre inserire il numero dell'elenco successivo all'ultimo elenco riepilogativo \n"
                        + "presentato in dogana su supporto magnetico o telematicamente, inserire il valore 1 (uno) \n"
                        + "solo se in passato sono state presentare dichiarazioni intra esclusivamente su carta. \n");
                } else {
                    numRifToInt = Integer.parseInt(PaneDelegato.this.numeroRif.get());
                    // The used check comes first. A 0 that the facade reports as used therefore
                    // gets the already-used message, not the greater-than-zero one.
                    Object usato = DomainFacadeProxy.executeMethod(
                            "PaneDelegato.actionOk()",
                            "numRifUsato",
                            new Class[]{String.class, Integer.class},
                            new Object[]{pIva, new Integer(numRifToInt)});
                    if (((Boolean) usato).booleanValue()) {
                        erroreInserimento.append("Numero riferimento gia' utilizzato.\n");
                        PaneDelegato.this.numeroRif.requestFocus();
                    } else if (numRifToInt == 0) {
                        erroreInserimento.append("Il numero di riferimento deve essere maggiore di zero.\n");
                    }
                }
                // getErroreDatiRecordTesta returns an empty string when its three fields are
                // consistent, so appending it then adds nothing.
                erroreInserimento.append(getErroreDatiRecordTesta());

                // Any error blocks saving. The two confirmation dialogs below are asked only after
                // every hard check has passed.
                if (erroreInserimento.length() != 0) {
                    MsgView.error(erroreInserimento.toString());
                    return;
                }
                // Turns false as soon as the user answers No to either warning, and then nothing
                // is copied or saved.
                boolean procedi = true;
                // Avviso se esiste un obbligato con la stessa partita iva
                if (PaneDelegato.this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_DELEGATO && PaneDelegato.this.controllore.obbligatoPresente(pIva)) {
                    if (JOptionPane.showConfirmDialog(PaneDelegato.this, "Esiste gia' un obbligato con la stessa partita iva.\n"
                        + "Inserire comunque il delegato?", "Attenzione!!!", JOptionPane.YES_NO_OPTION,
                            JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                        procedi = false;
                    }
                }
                if (procedi) {
                    // Asked in create and edit alike. The message wording switches between
                    // Inserire and Modificare on the operation code.
                    Boolean minore = (Boolean) DomainFacadeProxy.executeMethod(
                            "PaneDelegato.actionOk()",
                            "numRifMinore",
                            new Class[]{String.class, Integer.class},
                            new Object[]{pIva, new Integer(numRifToInt)});
                    if (minore.booleanValue()) {
                        if (JOptionPane.showConfirmDialog(PaneDelegato.this, "Attenzione si sta inserendo un Numero riferimento\ninferiore del valore massimo finora utilizzato.\n"
                            + (PaneDelegato.this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_DELEGATO ? "Inserire" : "Modificare") + " comunque il delegato?", "Attenzione!!!",
                                JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.NO_OPTION) {
                            procedi = false;
                        }
                    }
                }
                if (!procedi) {
                    return;
                }
                // The fields are copied into the record only at this point, after validation and
                // both confirmations, so a rejected or declined attempt leaves the record
                // untouched.
                PaneDelegato.this.getElementi();
                if (PaneDelegato.this.tipoOperazione == Costanti.CREAZIONE_ANAGRAFICA_DELEGATO) {
                    if (!PaneDelegato.this.controllore.nuovoDelegato(PaneDelegato.this.an)) {
                        MsgView.info("Non e' stato possibile aggiungere il delegato.");
                    } else {
                        MsgView.info("Nuovo delegato aggiunto alla lista.");
                        // Un nuovo record per il prossimo inserimento
                        PaneDelegato.this.an = new AnagraficaDelegato();
                        PaneDelegato.this.pulisciCampi();
                    }
                    // Focus goes back to Partita Iva whether the insert failed or succeeded, ready
                    // for a correction or the next entry.
                    PaneDelegato.this.piva.requestFocus();
                } else {
                    // Every mode other than create reaches this branch. Delete mode never does,
                    // because it has no OK button.
                    if (!PaneDelegato.this.controllore.updateDelegato(PaneDelegato.this.an)) {
                        MsgView.info("Non e' stato possibile modificare il delegato.");
                    } else {
                        MsgView.info("Modifica delegato effettuata.");
                        // Edit closes the dialog on success, while create stays open for further
                        // inserts.
                        dispose();
                    }
                }
            }
        };
    }

    /**
     * Testo d'errore per codice utente, sezione doganale e progressivo sede; vuoto se corretti.
     */
    private String getErroreDatiRecordTesta() {
        StringBuffer errore = new StringBuffer();
        // Example: codice utente filled with sezione and progressivo empty is neither all present
        // nor all absent, so the all-or-none error is added.
        boolean tuttiPresenti = codiceUA.get().length() != 0 && sezioneDoganale.get().length() != 0 && progressivoSede.get().length() != 0;
        boolean tuttiAssenti = codiceUA.get().length() == 0 && sezioneDoganale.get().length() == 0 && progressivoSede.get().length() == 0;
        if (!tuttiPresenti && !tuttiAssenti)
            errore.append("I dati relativi al Cod.Utente, Cod.Sezione Doganale, Progressivo Sede devono essere o tutti presenti o tutti assenti.\n");
        // The code must be exactly 4 characters or empty; a three-character code fails here. The
        // case-insensitive ZENT comparison is reached only when the length is 4 or 0.
        if (codiceUA.get().length() != 4 && codiceUA.get().length() != 0) {
            errore.append("Il Codice Utente Abilitato deve essere di quattro cifre.\n");
        } else if (codiceUA.get().equalsIgnoreCase("ZENT")) {
            errore.append("Codice Utente non corretto.\n");
        }
        String codice = sezioneDoganale.get();
        // Empty passes. Otherwise the code must be known to BrokerSezioniDoganali, checked here
        // with isPresent and without the year range used for the lookup table.
        if (!(new BrokerSezioniDoganali().isPresent(codice) || codice.length() == 0))
            errore.append("Codice Sezione Doganale non corretto.\n");
        // Exactly 3 characters or empty: 12 is rejected and 012 is accepted.
        if (progressivoSede.get().length() != 3 && progressivoSede.get().length() != 0)
            errore.append("Il Progressivo Sede deve essere di tre cifre.\n");
        return errore.toString();
    }

    /**
     * ACTION LISTENER <br>
     * Esci dal dialog.
     * @return Action
     */
    private Action actionEsci() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                PaneDelegato.this.dispose();
            }
        };
    }

    /**
     * ACTION LISTENER <br>
     * Conferma la cancellazione del delegato: la esegue il chiamante.
     * @return Action
     */
    private Action actionCancella() {
        return new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // Any answer other than Si leaves the dialog open and the flag false.
                if (new RemovingConfirmationPanel("Confermi la cancellazione ?").getValue() == "Si") {
                    PaneDelegato.this.pressionTastoCancella = true;
                    PaneDelegato.this.dispose();
                }
            }
        };
    }

    /**
     * Verifica se e' premuto il tasto cancella.
     * @return true , false
     */
    public boolean isPressedRemoveButton() {
        // Meaningful once the dialog has been disposed. It is true only after a confirmed
        // Cancella.
        return this.pressionTastoCancella;
    }
}
