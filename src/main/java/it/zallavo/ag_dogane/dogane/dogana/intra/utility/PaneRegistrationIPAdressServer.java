package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.GUIPrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * GUI principale di richiesta di inserimento dell'indirizzo IP del server
 * remoto RMI.
 * 
 * E' utilizzato nella fase di avvio.
 * 
 */
@SuppressWarnings("serial")
public class PaneRegistrationIPAdressServer extends HelpDialog {

  /**
   * Componente per inserimento indirizzo IP.
   */
  private PaneText paneIPAdress01;
  /**
   * Componente per inserimento indirizzo IP.
   */
  private PaneText paneIPAdress02;
  /**
   * Componente per inserimento indirizzo IP.
   */
  private PaneText paneIPAdress03;
  /**
   * Componente per inserimento indirizzo IP.
   */
  private PaneText paneIPAdress04;
  /**
   * Componente contenitore dei pannelli nella finestra di dialogo.
   */
  private JPanel container;
  /**
   * Componente contenente i bottoni OK/Modifica/Annulla.
   */
  private PaneTreBottoni bottoni;
  /**
   * Componente contenente il messaggio se errore d'indisponibilita' del
   * server.
   */
  private JPanel panelMessaggi;
  /**
   * Componente contenente i bottoni OK/Modifica/Annulla.
   */
  private JPanel panelBottoni;
  /**
   * Pannello di inserimento dell'indirizzo IP.
   */
  private JPanel inserisci;
  /**
   * Indirizzo IP del server in stringa.
   */
  private String ipAdress = "";
  /**
   * Array di stringhe degli indirizzi.
   */
  private String[] ip = { "", "", "", "" };
  /**
   * Riferimento al dialog stesso.
   */
  private PaneRegistrationIPAdressServer thisDialog;

  /**
   * Costruttore.
   * 
   * E' uilizzato nella fase di avvio.
   * 
   * @param principale
   *          Controllore principale
   * @param indirizzo
   *          Indirizzo trovato nei riferimenti
   */
  public PaneRegistrationIPAdressServer(final IControllorePrincipale principale, final String indirizzo) {
    super(principale, "Introduzione.index", "Intr@Web 11.0.4.0",
        new GUIPrincipale(Resources.Icons.browserZallavo.getImage()), true);
    // Closing from the title bar is ignored, so the dialog ends only through Ok, which stores the
    // address, or Annulla, which ends the program. The address must be split before creaElementi,
    // because creaElementi copies ip[] into the fields.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // gestisce la stringa contenente l'indirizzo IP del server
    suddividiIndirizzoIP(indirizzo);
    // crea gli elementi del panel
    creaElementi();
    // costruisce il panel per la dialog
    costruisciPane();
    // visualizza la pane
    visualizza();
    // riferimento al dialog
    thisDialog = this;
  }

  /**
   * Divide l'indirizzo IP in un array di stringhe.
   * 
   * @param indirizzo
   *          Indirizzo trovato nei riferimenti
   */
  private void suddividiIndirizzoIP(final String indirizzo) {
    int k = 0;
    final String indirizzoTrim = indirizzo.trim();

    // suddivide l'indirizzo in un array
    for (int i = 0; i < indirizzoTrim.length(); i++) {
      if (indirizzoTrim.charAt(i) == '.') {
        k++;
      } else {
        // Every character other than a dot is appended, so spaces inside the trimmed address stay
        // in their slot.
        ip[k] = ip[k] + indirizzoTrim.charAt(i);
      }
    }
  }

  /**
   * Crea gli elementi del dialog.
   */
  private void creaElementi() {
    // costruisco il pannello dei messagi
    panelMessaggi = new JPanel();
    // Each message line sits in its own row, gridy 0 to 12. The one constraints object can be
    // reused because setConstraints stores a copy of it.
    GridBagLayout layout = new GridBagLayout();
    GridBagConstraints constraints = new GridBagConstraints();
    panelMessaggi.setLayout(layout);

    JLabel label = new JLabel("Non e' stato possibile accedere al server per uno dei seguenti motivi: ");
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("a) il server potrebbe essere spento;");
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("b) potrebbe essersi verificato un errore di rete;");
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("c) il server RMI potrebbe essere spento o in errore;");
    constraints.gridx = 0;
    constraints.gridy = 3;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("d) il programma server di IntraWeb potrebbe non essere in esecuzione;");
    constraints.gridx = 0;
    constraints.gridy = 4;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("e) un firewall sulla rete impedisce la connessione;");
    constraints.gridx = 0;
    constraints.gridy = 5;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("f) l'indirizzo IP del server specificato sotto potrebbe essere errato.");
    constraints.gridx = 0;
    constraints.gridy = 6;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    // Rows 7 and 12 hold a single space, so they act as blank spacer lines between the message
    // blocks.
    label = new JLabel(" ");
    constraints.gridx = 0;
    constraints.gridy = 7;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("Risolvere il problema e riavviare l'applicazione. In particolare se si e'");
    constraints.gridx = 0;
    constraints.gridy = 8;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("nel caso f) premere il tasto Modifica e inserire il nuovo indirizzo IP");
    constraints.gridx = 0;
    constraints.gridy = 9;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("del server. Poi premere il tasto OK.");
    constraints.gridx = 0;
    constraints.gridy = 10;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel("Premendo il tasto Annulla l'applicazione verra' terminata.");
    constraints.gridx = 0;
    constraints.gridy = 11;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    label = new JLabel(" ");
    constraints.gridx = 0;
    constraints.gridy = 12;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(label, constraints);
    panelMessaggi.add(label);

    // costruisco il pannello di inserimento indirizzo
    inserisci = new JPanel();
    // A fresh layout and constraints for the input panel, so its rows stay separate from the
    // message panel. Row 11 here counts only within this panel.
    layout = new GridBagLayout();
    constraints = new GridBagConstraints();
    inserisci.setLayout(layout);

    // indirizzo IP
    paneIPAdress01 = new PaneText("", 3, 4);
    // The document is installed before set, so the split value is written into the document that
    // stays in the field.
    paneIPAdress01.setDocument(CheckDocument.fixedNumericDocument(3));
    paneIPAdress01.set(ip[0]);
    // Fields start read-only, and only Modifica makes them editable.
    paneIPAdress01.setEditable(false);
    constraints.gridx = 0;
    constraints.gridy = 11;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(paneIPAdress01, constraints);
    inserisci.add(paneIPAdress01);

    paneIPAdress02 = new PaneText("", 3, 4);
    paneIPAdress02.setDocument(CheckDocument.fixedNumericDocument(3));
    paneIPAdress02.set(ip[1]);
    paneIPAdress02.setEditable(false);
    constraints.gridx = 1;
    constraints.gridy = 11;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(paneIPAdress02, constraints);
    inserisci.add(paneIPAdress02);

    paneIPAdress03 = new PaneText("", 3, 4);
    paneIPAdress03.setDocument(CheckDocument.fixedNumericDocument(3));
    paneIPAdress03.set(ip[2]);
    paneIPAdress03.setEditable(false);
    constraints.gridx = 2;
    constraints.gridy = 11;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(paneIPAdress03, constraints);
    inserisci.add(paneIPAdress03);

    paneIPAdress04 = new PaneText("", 3, 4);
    paneIPAdress04.setDocument(CheckDocument.fixedNumericDocument(3));
    paneIPAdress04.set(ip[3]);
    paneIPAdress04.setEditable(false);
    constraints.gridx = 3;
    constraints.gridy = 11;
    constraints.anchor = GridBagConstraints.WEST;
    layout.setConstraints(paneIPAdress04, constraints);
    inserisci.add(paneIPAdress04);

    // nomi bottoni
    final String scrittaOk = "Ok";
    final String scrittaModifica = "Modifica";
    final String scrittaAnnulla = "Annulla";
    // azioni
    final Action actionOk = actionOk();
    final Action actionModifica = actionModifica();
    final Action actionAnnulla = actionAnnulla();

    bottoni = new PaneTreBottoni(scrittaOk, scrittaModifica, scrittaAnnulla, actionOk, actionModifica,
        actionAnnulla);
    // Width is left unbounded while height is capped at 250.
    bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));

    // costruisco il pannello dei bottoni
    panelBottoni = new JPanel();
    panelBottoni.add(bottoni);

  }

  /**
   * Costruisce il panel di inserimento dati in una dialog modale per
   * l'inserimento dell'indirizzo IP.
   */
  private void costruisciPane() {
    // costruisco la pnel per la dialog
    JPanel pnlDialog = new JPanel();
    pnlDialog.setLayout(new BoxLayout(pnlDialog, BoxLayout.Y_AXIS));
    pnlDialog.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

    pnlDialog.add(panelMessaggi);
    pnlDialog.add(inserisci);
    pnlDialog.add(panelBottoni);

    container = new JPanel();
    container.add(pnlDialog);
  }

  /**
   * Visualizza la dialog.
   */
  private void visualizza() {
    getContentPane().add(container);
    // pack() below replaces this size with the preferred size of the content. Centering comes
    // after pack so it uses the final size.
    setSize(650, 300);
    pack();
    MetodiUtili.centerWindow(this);
    // Shown last, once sized and centered.
    setVisible(true);
  }

  /**
   * Azione sul tasto Ok.
   * 
   * @return Azione
   */
  private Action actionOk() {
    return new AbstractAction() {
      /**
       * Flag di lancio azione.
       */
      private boolean onLaunching;

      {
        onLaunching = false;
      }

      /**
       * Registra l'indirizzo IP inserito e chiude la dialog.
       * 
       * @param evento
       *          Evento
       */
      public void actionPerformed(final ActionEvent evento) {
        // Set on entry and cleared on every exit path, including each early return. A new return
        // that skips the reset would leave the button doing nothing from then on.
        if (!onLaunching) {
          onLaunching = true;

          // controllo indirizzo IP
          if (paneIPAdress01.get().equals("")) {
            // Field by field in order: the first empty field, then the first above 255, gets
            // the focus and the dialog stays open.
            JOptionPane.showMessageDialog(ControllorePrincipale.getGuiPrincipale(),
                "Indirizzo IP: campo obbligatorio", "Intr@Web", JOptionPane.WARNING_MESSAGE);
            paneIPAdress01.requestFocus();
            onLaunching = false;
            return;
          }
          if (paneIPAdress02.get().equals("")) {
            JOptionPane.showMessageDialog(ControllorePrincipale.getGuiPrincipale(),
                "Indirizzo IP: campo obbligatorio", "Intr@Web", JOptionPane.WARNING_MESSAGE);
            paneIPAdress02.requestFocus();
            onLaunching = false;
            return;
          }
          if (paneIPAdress03.get().equals("")) {
            JOptionPane.showMessageDialog(ControllorePrincipale.getGuiPrincipale(),
                "Indirizzo IP: campo obbligatorio", "Intr@Web", JOptionPane.WARNING_MESSAGE);
            paneIPAdress03.requestFocus();
            onLaunching = false;
            return;
          }
          if (paneIPAdress04.get().equals("")) {
            JOptionPane.showMessageDialog(ControllorePrincipale.getGuiPrincipale(),
                "Indirizzo IP: campo obbligatorio", "Intr@Web", JOptionPane.WARNING_MESSAGE);
            paneIPAdress04.requestFocus();
            onLaunching = false;
            return;
          }

          PaneText[] parti = {paneIPAdress01, paneIPAdress02, paneIPAdress03, paneIPAdress04};
          for (int i = 0; i < parti.length; i++) {
            if (Integer.parseInt(parti[i].get().trim()) > 255) {
              JOptionPane.showMessageDialog(ControllorePrincipale.getGuiPrincipale(),
                  "Indirizzo IP: valore massimo 255", "Intr@Web", JOptionPane.WARNING_MESSAGE);
              parti[i].requestFocus();
              onLaunching = false;
              return;
            }
          }

          // salva l'indirizzo IP
          ipAdress = paneIPAdress01.get().trim() + "." + paneIPAdress02.get().trim() + "."
              + paneIPAdress03.get().trim() + "." + paneIPAdress04.get().trim();

          // chiude la dialog
          dispose();
          onLaunching = false;
        }
      }
    };
  }

  /**
   * Azione sul tasto Modifica.
   * 
   * @return Azione
   */
  private Action actionModifica() {
    return new AbstractAction() {
      /**
       * Flag di lancio azione.
       */
      private boolean onLaunching;

      {
        onLaunching = false;
      }

      /**
       * Permette la modifica dell'indirizzo IP.
       * 
       * @param evento
       *          Evento
       */
      public void actionPerformed(final ActionEvent evento) {
        if (!onLaunching) {
          // Disabled after one use because the fields stay editable from then on. Index 1 is
          // Modifica, the second of the three labels passed to PaneTreBottoni.
          onLaunching = true;
          // disabilita il bottone
          bottoni.getBottone(1).setEnabled(false);

          // abilita i campi per la modifica dell'indirizzo IP
          paneIPAdress01.setEditable(true);
          paneIPAdress02.setEditable(true);
          paneIPAdress03.setEditable(true);
          paneIPAdress04.setEditable(true);
          // focus sul primo campo
          paneIPAdress01.requestFocus();
          onLaunching = false;
        }
      }
    };
  }

  /**
   * Azione sul tasto Annulla.
   * 
   * @return Azione
   */
  private Action actionAnnulla() {
    return new AbstractAction() {
      /**
       * Flag di lancio azione.
       */
      private boolean onLaunching;

      {
        onLaunching = false;
      }

      /**
       * Permette l'annullo di questa maschera.
       * 
       * @param evento
       *          Evento
       */
      public void actionPerformed(final ActionEvent evento) {
        if (!onLaunching) {
          onLaunching = true;
          // OK ends the whole JVM. Cancel leaves this dialog open, and the flag is cleared below.
          if (JOptionPane.showConfirmDialog(thisDialog,
              "ATTENZIONE: scegliendo Annulla l'applicazione\n"
                  + "sara' terminata. Si conferma l'operazione ?",
              "Warning", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
            // chide l'applicazione
            System.exit(0);
          }
          onLaunching = false;
        }
      }
    };
  }

  /**
   * @return Torna l'indirizzo IP scelto
   */
  public String getIndirizzoIP() {
    // Holds the empty string until Ok succeeds, and the joined address after that.
    return ipAdress;
  }
}
