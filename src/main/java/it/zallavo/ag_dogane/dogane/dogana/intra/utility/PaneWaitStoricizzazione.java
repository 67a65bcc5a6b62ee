package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel di waiting durante il processo di storicizzazione.
 * 
 * 
 */
@SuppressWarnings("serial")
public class PaneWaitStoricizzazione extends JDialog implements Runnable {

  /**
   * Controllore.
   */
  private IControllorePrincipale controllore;
  /**
   * Componente contenitore dei pannelli nella finestra di dialogo.
   */
  private JPanel container;
  /**
   * Componente pannello immagine.
   */
  private JPanel pnlImage;
  /**
   * Componente pannello dei contenuti della dialog.
   */
  private JPanel inserisci;
  /**
   * label contenete icona.
   */
  private JLabel lblImage;
  /**
   * Etichetta messaggio di operazione in corso.
   */
  private JLabel lblMessagge;
  /**
   * Etichetta vuota di separazione.
   */
  private JLabel lblLineEmpty;
  /**
   * Tipo operazione.
   * <ul>
   * <li>0 = storicizzazione.
   * <li>1 = ripristino storicizzazione.
   * </ul>
   */
  private int tipoOperazione;

  /**
   * Costruttore.
   * 
   * @param controllore
   *          Controllore principale
   * @param tipoOperazione
   *          Tipo operazione:
   *          <ul>
   *          <li>0 = storicizzazione.
   *          <li>1 = ripristino storicizzazione.
   *          </ul>
   */
  public PaneWaitStoricizzazione(final ControllorePrincipale controllore, final int tipoOperazione) {
    // Modal over the main application window. Closing from the title bar is ignored, so the dialog
    // goes away only through dispose().
    super(ControllorePrincipale.getGuiPrincipale(), "Attendere", true);
    // registra il tipo operazione
    this.tipoOperazione = tipoOperazione;
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    // crea gli elementi del panel
    creaElementi();
    // costruisce il panel per la dialog
    costruisciPane();
    // visualizza la pane
    visualizza();
  }

  /**
   * Crea gli elementi del dialog.
   */
  private void creaElementi() {

    // immagine
    lblImage = new JLabel(new ImageIcon(Costanti.PATH_APPLICATION + Costanti.DIR_RESOURCES + Costanti.FILE_SEPARATOR + Costanti.DIR_ICONS
        + Costanti.FILE_SEPARATOR + "trasffile.gif"));
    pnlImage = new JPanel();

    // The icon is loaded from resources/icons under PATH_APPLICATION. A missing file does not
    // throw; the label just has no image.
    pnlImage.add(lblImage);

    // A single space keeps the label one line high until run sets the text.
    lblMessagge = new JLabel(" ");
    lblMessagge.setForeground(Color.black);

    // etichetta vuota
    lblLineEmpty = new JLabel(" ");

    // costruisco il pannello di inserimento/gestione
    inserisci = new JPanel();
    // Image, blank line and message fill rows 0 to 2 of one centered column. The constraints
    // object is copied on each setConstraints, so reusing it is fine.
    final GridBagLayout layout = new GridBagLayout();
    final GridBagConstraints constraints = new GridBagConstraints();
    inserisci.setLayout(layout);

    // pannello immagine
    constraints.gridx = 0;
    constraints.gridy = 0;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(pnlImage, constraints);
    inserisci.add(pnlImage);

    // etichetta vuota
    constraints.gridx = 0;
    constraints.gridy = 1;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(lblLineEmpty, constraints);
    inserisci.add(lblLineEmpty);
    // messaggio
    constraints.gridx = 0;
    constraints.gridy = 2;
    constraints.anchor = GridBagConstraints.CENTER;
    layout.setConstraints(lblMessagge, constraints);
    inserisci.add(lblMessagge);
  }

  /**
   * Costruisce il panel da inserire nella dialog.
   */
  private void costruisciPane() {

    // costruisco la pane per la dialog
    JPanel pnlDialog = new JPanel();
    pnlDialog.setLayout(new BoxLayout(pnlDialog, BoxLayout.Y_AXIS));

    pnlDialog.add(inserisci);

    container = new JPanel();
    container.add(pnlDialog);
  }

  /**
   * Visualizza la dialog.
   */
  private void visualizza() {
    getContentPane().add(container);
    setSize(300, 160);
    MetodiUtili.centerWindow(this);
    // Construction returns at once because nothing here calls setVisible. The message is set
    // through run on the event dispatch thread.
    SwingUtilities.invokeLater(this);
  }

  /**
   * @return Label messaggio
   */
  public JLabel getLabelMessaggi() {
    return lblMessagge;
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
       * Permette l'annullo chiudendo la dialog.
       * 
       * @param evento
       *          Evento
       */
      public void actionPerformed(final ActionEvent evento) {
        // A repeated activation is ignored while the handler runs. Cancelling only disposes the
        // dialog.
        if (!onLaunching) {
          onLaunching = true;

          // chiude la dialog
          dispose();
          onLaunching = false;
        }
      }
    };
  }

  /**
   * Imposta il messaggio a seconda del tipo operazione.
   */
  public void run() {
    // Only 0 and 1 set a text. Any other value leaves the single space.
    switch (tipoOperazione) {
    case Costanti.STORICIZZA:
      lblMessagge.setText("Storicizzazione in corso... attendere");
      break;
    case Costanti.RIPRISTINA:
      lblMessagge.setText("Ripristino in corso... attendere");
      break;
    default:
      break;
    }

  }
}
