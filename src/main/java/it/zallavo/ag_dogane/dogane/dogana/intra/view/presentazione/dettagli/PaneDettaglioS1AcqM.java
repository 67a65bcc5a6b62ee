/*
 * Pane titled "Acquisto Mensile S1" that adds eight data fields after the shared ones and keeps
 * each in step with an IDettaglioS1AcqM. generaElementiInterni builds the fields, lookup buttons
 * and three CardLayout panels. setElementiInterni reloads the country and province lists for the
 * presentation year and periodicity, copies stored values in, and picks which cards show from the
 * active obbligato's getCheckArrivi flag. On focus loss, the focus listeners write each field back
 * to the detail, first opening it for modification.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerPaesi;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerProvince;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ConsegnaTableModel;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemValoreStatistico;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TrasportoTableModel;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DefaultTextButton;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonValoreStatistico;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.CardLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class PaneDettaglioS1AcqM extends PaneDettaglioS1 {
  private PaneText massaNetta;
  private PaneText unitaSupplementare;
  private DefaultTextButton condizioniConsegna;
  private DefaultTextButton modoTrasporto;
  private DefaultTextButton paeseProvenienza;
  private DefaultTextButton paeseOrigine;
  private DefaultTextButton provinciaDestinazione;

  private IDettaglioS1AcqM dettaglio;

  private TextButtonValoreStatistico valoreStatistico;
  /**
   * Taken from the presentation controller; its getObbligatoAttivo result decides which cards are
   * visible.
   */
  private IControllorePrincipale controllore;

  /**
   * Costruttore
   *
   */
  public PaneDettaglioS1AcqM(
    ControllorePresentazione controllore,
    IDettaglioS1AcqM dettaglio
  ) {
    super(
      controllore,
      dettaglio,
      false,
      "Acquisto Mensile S1");
    // Both fields are set before costruisciPane() so any hook it runs, such as
    // generaElementiInterni reading the presentation year, finds them non-null.
    this.dettaglio = dettaglio;
    this.controllore = controllore.getControllorePrincipale();
    costruisciPane();
  }
  protected void sincroDettaglio() {
    // Keeps the typed field on the same object as the inherited idettaglio; a different detail
    // type there throws ClassCastException.
    this.dettaglio = (IDettaglioS1AcqM) idettaglio;
  }
  /**
   * Add in valuta
   *
   */
  protected void addInValuta() {
    addElemento(inValuta);
  }
  /**
   * Get mese frontespizio
   *
   */
  private int meseFrontespizio() {
    // Stays 0 when the detail has no tipo or the periodicity type matches none of the three
    // strings below.
    int mese = 0;
    if (dettaglio.getTipo() != null) {
      Periodicita periodicita = dettaglio.getTipo().getSezione().getFrontespizio().getPeriodicita();

      // The comparison ignores case but not the trailing spaces, which pad each literal to eleven
      // characters like "Trimestrale"; in this branch the period value is returned unchanged.
      if (periodicita.getTipo().equalsIgnoreCase("Mensile    ")) {
        mese = periodicita.getValore();
      }
      else if (periodicita.getTipo().equalsIgnoreCase("Trimestrale")) {
        mese = periodicita.getValore();
        // Period 1 stays 1; any period of 2 or more becomes 6, so a value of 3 gives 6.
        if (mese >= 2) {
          mese = 6;
        }
      }
      else if (periodicita.getTipo().equalsIgnoreCase("Annuale    ")) {
        mese = 12;
      }
    }
    return mese;
  }

  /**
   * Builds the inner fields. massaNetta and unitaSupplementare must exist before valoreStatistico
   * because they go into its constructor together with the inherited ammontare.
   */
  protected void generaElementiInterni() {
    // Genera componenti interni
    massaNetta = new PaneText("Massa Netta", 7, SPAZIO_LABEL_TESTO);
    // Each field gets a focus listener that pushes its text into the detail when focus leaves, and
    // a CheckDocument document that governs what text it accepts.
    massaNetta.addTextFocusListener(new MassaNettaFocus());
    massaNetta.setDocument(CheckDocument.fixedNumericDocument(10));

    unitaSupplementare = new PaneText("Unita Supplem.", 7, SPAZIO_LABEL_TESTO);
    unitaSupplementare.addTextFocusListener(new UnitaSupplementareFocus());
    unitaSupplementare.setDocument(CheckDocument.fixedNumericDocument(10));
    // Fetched through the domain facade proxy by method name, with this method's name as the first
    // argument; the result is cast to Vector, so any other return type throws ClassCastException.
    Vector listaValStat = (Vector) DomainFacadeProxy.executeMethod(
      "PaneDettaglioS1AcqM.generaElementiInterni()",
      "getListaValStat",
      null,
      null);
    TableModelItemValoreStatistico tbmValoreStatistico = new TableModelItemValoreStatistico(
      listaValStat,
      true);
    valoreStatistico = new TextButtonValoreStatistico(
      tbmValoreStatistico,
      SPAZIO_LABEL_TESTO,
      ammontare,
      unitaSupplementare,
      massaNetta,
      true);
    valoreStatistico.addTextFocusListener(new ValoreStatisticoFocus());
    valoreStatistico.setDocument(CheckDocument.fixedDecimalDocument(13, 2));
    // Reads the inherited nomenclatura, which must already be built when this runs.
    valoreStatistico.setAlignmentX(nomenclatura.getAlignmentX());
    condizioniConsegna = new DefaultTextButton(
      "Cond. Consegna",
      2,
      SPAZIO_LABEL_TESTO,
      new ConsegnaTableModel(),
      "Condizioni di consegna",
      new int[] { 50, 300 },
      300,
      ControllorePrincipale.getGuiPrincipale());
    condizioniConsegna.addTextFocusListener(new CondizioniConsegnaFocus());
    condizioniConsegna.setDocument(CheckDocument.fixedAlphaDocument(1));
    modoTrasporto = new DefaultTextButton(
      "Modo Trasporto",
      2,
      SPAZIO_LABEL_TESTO,
      new TrasportoTableModel(),
      "Modo di Trasporto",
      new int[] { 50, 300 },
      300,
      ControllorePrincipale.getGuiPrincipale());
    modoTrasporto.addTextFocusListener(new TrasportoFocus());
    modoTrasporto.setDocument(CheckDocument.fixedDocumentModoTrasporto(1));

    // Each card panel holds an empty label named "" and one real field. CardLayout shows the first
    // component added, so the blank label is visible until setElementiInterni or the VAT listener
    // switches cards. Names passed to show must match these exactly, because show does nothing for
    // an unknown name.
    card1 = new JPanel(new CardLayout());
    card1.add(new JLabel(""), "");
    card1.add(valoreStatistico, "ValoreStatistico");

    card2 = new JPanel(new CardLayout());
    card2.add(new JLabel(""), "");
    card2.add(condizioniConsegna, "CondizioniDiConsegna");

    card3 = new JPanel(new CardLayout());
    card3.add(new JLabel(""), "");
    card3.add(modoTrasporto, "ModoTraporto");

    // A null year gives filter 0; a non-numeric year makes Integer.parseInt throw
    // NumberFormatException. The same parse is repeated in setElementiInterni.
    String annoPresentazione = dettaglio.getAnnoPresentazione();
    int valoreFiltro;
    if (annoPresentazione == null)
      valoreFiltro = 0;
    else
      valoreFiltro = Integer.parseInt(annoPresentazione);

    //recupero il valore per la periodicità
    int mese = meseFrontespizio();
    // The provenance list is filtered by year and by the month from meseFrontespizio, while the
    // origin and province lists get only the year here.
    paeseProvenienza = new DefaultTextButton(
      "Paese Provenien.",
      3,
      SPAZIO_LABEL_TESTO,
      BrokerPaesi.getIstance().getTableModelProvenienza(
        valoreFiltro,
        mese),
      "Lista Paesi",
      new int[] { 200, 60 },
      500,
      ControllorePrincipale.getGuiPrincipale());
    paeseProvenienza.addTextFocusListener(new PaeseProvenienzaListener());
    paeseProvenienza
      .setDocument(CheckDocument.fixedAlphaDocument(2));
    paeseOrigine = new DefaultTextButton(
      "Paese Origine",
      3,
      SPAZIO_LABEL_TESTO,
      BrokerPaesi.getIstance().getTableModelOrigineCompleto(valoreFiltro),
      "Lista Paesi",
      new int[] { 200, 60 },
      500,
      ControllorePrincipale.getGuiPrincipale());
    paeseOrigine.addTextFocusListener(new PaeseOrigineListener());
    paeseOrigine
      .setDocument(CheckDocument.fixedAlphaDocument(2));
    provinciaDestinazione = new DefaultTextButton(
      "Prov. Destinazione",
      3,
      SPAZIO_LABEL_TESTO,
      BrokerProvince.getIstance().getTableModel(valoreFiltro),
      "Lista Provincie",
      new int[] { 200, 60 },
      500,
      ControllorePrincipale.getGuiPrincipale());
    provinciaDestinazione.addTextFocusListener(new ProvinciaDestinazioneListener());
    provinciaDestinazione
      .setDocument(CheckDocument.fixedAlphaDocument(2));

    // Adds iPartitaIvaFocus to the inherited VAT field so that leaving it can show or hide the
    // valore statistico card.
    partitaIva.addTextFocusListener(new iPartitaIvaFocus());

  }
  /**
   * Imposta Elementi Interni
   *
   */
  protected void setElementiInterni() {
    // The three lookup table models are rebuilt from the detail's current year and periodicity,
    // replacing those set in generaElementiInterni; only then are the stored values copied into
    // the fields.
    String annoPresentazione = dettaglio.getAnnoPresentazione();
    int valoreFiltro;
    if (annoPresentazione == null)
      valoreFiltro = 0;
    else
      valoreFiltro = Integer.parseInt(annoPresentazione);
    //recupero il valore per la periodicità
    int mese = meseFrontespizio();
    paeseProvenienza.setTableModel(BrokerPaesi
      .getIstance()
      .getTableModelProvenienza(valoreFiltro, mese));
    // Here origin is filtered by the month as well as the year.
    paeseOrigine.setTableModel(BrokerPaesi
      .getIstance()
      .getTableModelOrigineCompleto(valoreFiltro, mese));
    provinciaDestinazione.setTableModel(BrokerProvince
      .getIstance()
      .getTableModel(valoreFiltro));

    massaNetta.set(dettaglio.getMassaNetta());
    massaNetta.setEditable(editabile);
    unitaSupplementare.set(dettaglio.getUnitaSupplementare());
    unitaSupplementare.setEditable(editabile);
    // With no active obbligato the cards stay on whatever they last showed. With getCheckArrivi
    // true, all three cards show their fields, loaded from the detail. Otherwise only card1 shows
    // its field, and card2 and card3 show their blank label.
    if (controllore.getObbligatoAttivo() != null) {
      if (controllore.getObbligatoAttivo().getCheckArrivi()) {
        CardLayout cl1 = (CardLayout) card1.getLayout();
        CardLayout cl2 = (CardLayout) card2.getLayout();
        CardLayout cl3 = (CardLayout) card3.getLayout();
        cl1.show(card1, "ValoreStatistico");
        cl2.show(card2, "CondizioniDiConsegna");
        cl3.show(card3, "ModoTraporto");
        condizioniConsegna.set(dettaglio.getCondizioniConsegna());
        modoTrasporto.set(dettaglio.getModoTrasporto());
        valoreStatistico.set(dettaglio.getValoreStatistico());
        valoreStatistico.setEditable(editabile);
      }
      else {
        // A null or empty stored value is shown as an empty string; in both branches the field
        // takes editabile and card1 shows valoreStatistico.
        if (dettaglio.getValoreStatistico() == null
          || dettaglio.getValoreStatistico().length() == 0) {
          valoreStatistico.set("");
          valoreStatistico.setEditable(editabile);
          ((CardLayout) card1.getLayout()).show(
            card1,
            "ValoreStatistico");

        }
        else {
          valoreStatistico.set(dettaglio.getValoreStatistico());
          valoreStatistico.setEditable(editabile);
          ((CardLayout) card1.getLayout()).show(
            card1,
            "ValoreStatistico");

        }
        CardLayout cl2 = (CardLayout) card2.getLayout();
        CardLayout cl3 = (CardLayout) card3.getLayout();
        cl2.show(card2, "");
        cl3.show(card3, "");
      }

    }
    paeseProvenienza.set(dettaglio.getPaeseProvenienza());
    paeseOrigine.set(dettaglio.getPaeseOrigine());
    provinciaDestinazione.set(dettaglio.getProvinciaDestinazione());
  }
  /**
   * Inserisci elementi interni
   *
   */
  protected void inserisciElementiInterni() {
    // Six shared elements plus these eight fill the 14 cells of the grid: the two quantities, the
    // three cards, then the two countries and the province.
    addElemento(massaNetta);
    addElemento(unitaSupplementare);
    addElemento(card1);
    addElemento(card2);
    addElemento(card3);
    addElemento(paeseProvenienza);
    addElemento(paeseOrigine);
    addElemento(provinciaDestinazione);
  }

  /**
   * Applies editabile to all eight inner fields, including the two card fields that may be hidden.
   */
  protected void setEditableInterno() {
    massaNetta.setEditable(editabile);
    unitaSupplementare.setEditable(editabile);
    valoreStatistico.setEditable(editabile);
    condizioniConsegna.setEditable(editabile);
    modoTrasporto.setEditable(editabile);
    paeseProvenienza.setEditable(editabile);
    paeseOrigine.setEditable(editabile);
    provinciaDestinazione.setEditable(editabile);
  }
  /**
   * Provincia Destinazione Listener
   *
   */
  protected class ProvinciaDestinazioneListener extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      // Each listener below keeps the same order: open the detail for modification if it is not
      // already open, then store the field's current text. The cast to Dettaglio throws
      // ClassCastException if the implementation is not a Dettaglio.
      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      dettaglio.setProvinciaDestinazione(provinciaDestinazione.get());
    }
  }
  /**
   * Paese Origine Listener
   *
   */
  protected class PaeseOrigineListener extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      dettaglio.setPaeseOrigine(paeseOrigine.get());
    }
  }
  /**
   * Paese Provenienza Listener
   *
   */
  protected class PaeseProvenienzaListener extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      dettaglio.setPaeseProvenienza(paeseProvenienza.get());
    }
  }
  /**
   * Trasporto Focus
   *
   */
  protected class TrasportoFocus extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      dettaglio.setModoTrasporto(modoTrasporto.get());
    }
  }
  /**
   * Condizioni Consegna Focus
   *
   */
  protected class CondizioniConsegnaFocus extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      dettaglio.setCondizioniConsegna(condizioniConsegna.get());
    }
  }
  /**
   * Unita Supplementare Focus
   *
   */
  protected class UnitaSupplementareFocus extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      dettaglio.setUnitaSupplementare(unitaSupplementare.get());
    }
  }
  /**
   * Valore Statistico Focus
   *
   */
  protected class ValoreStatisticoFocus extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      // The trimmed text goes through MetodiUtili.normalizzazioneImportiDecimali only when the
      // field is editable, and the result is written to both the field and the detail so they
      // match.
      String valore = valoreStatistico.get().trim();
      if (valoreStatistico.getEditable())
        valore = MetodiUtili.normalizzazioneImportiDecimali(valore);

      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      valoreStatistico.set(valore);
      dettaglio.setValoreStatistico(valore);
    }
  }
  /**
   * Focus
   *
   */
  protected class MassaNettaFocus extends FocusAdapter {
    public void focusLost(FocusEvent e) {
      if (!((Dettaglio) dettaglio).isInModifica()) {
        ((Dettaglio) dettaglio).apriInModifica();
      }
      dettaglio.setMassaNetta(massaNetta.get());
    }
  }
  protected class iPartitaIvaFocus extends PartitaIvaFocus {
    /**
     * Replaces PartitaIvaFocus.focusLost without calling super and acts only when an obbligato is
     * active with getCheckArrivi false. For example, a blank VAT number shows card1's field; any
     * other text hides it and clears the value, with null in the field and an empty string in the
     * detail.
     */
    public void focusLost(FocusEvent e) {
      if (controllore.getObbligatoAttivo() != null
        && !controllore.getObbligatoAttivo().getCheckArrivi()) {
        CardLayout cl1 = (CardLayout) card1.getLayout();
        if (partitaIva.get() == null || partitaIva.get().trim().equals("")) {
          cl1.show(
            card1,
            "ValoreStatistico");
        }
        else if (partitaIva.get().length() > 0) {
          cl1.show(card1, "");
          valoreStatistico.set(null);
          dettaglio.setValoreStatistico("");
        }
      }
    }
  }

  /**
   * Built in generaElementiInterni and switched by setElementiInterni and iPartitaIvaFocus; card1
   * holds valoreStatistico, card2 condizioniConsegna, card3 modoTrasporto.
   */
  private JPanel card1;
  private JPanel card2;
  private JPanel card3;

}
