/*
 * Builds the abstract Swing form for one section-four detail, which the acquisition and cession
 * subclasses complete. generaElementiInterni creates the fields, their input limits and their
 * lookup tables, and inserisciElementi places them in a nine-by-two grid. setElementiInterni
 * copies the detail's values into the fields. Each field's focus-lost listener writes the value
 * back to the same detail, first opening it for modification if it is not already open. Choosing a
 * year, or calling sincroDettaglio, reloads the lookup tables that depend on the year and the
 * periodicity.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS4AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaErogazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaPagamento;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerPaesi;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerSezioniDoganali;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DefaultTextButton;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneData;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonCodiciServizi;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

public abstract class PaneDettaglioS4 extends AbstractPaneDettaglio {

   private String[] anni;
   private PaneComboBox anno;
   private PaneText nrFattura, protocollo, progressivoSez3;
   private PaneData data;
   private DefaultTextButton erogazione, incasso, paesePagam, sezioneDoganale;
   private TextButtonCodiciServizi codServizio;

   /**
    * Typed view of the detail being edited; it is reassigned in the constructor and in
    * sincroDettaglio, and every listener below writes to it.
    */
   private IDettaglioS4AcqM dettaglio;

   public PaneDettaglioS4(ControllorePresentazione controller, IDettaglio detail) {
      super(controller, detail, false, "S4");
      setLayout(new GridLayout(9, 2, 0, 0));
      // Fails with ClassCastException unless the detail implements IDettaglioS4AcqM. The field is
      // set before costruisciPane because the overrides in this class dereference dettaglio.
      this.dettaglio = (IDettaglioS4AcqM) detail;

      costruisciPane();
   }

   protected abstract void addInValuta();

   protected abstract void inserisciElementiInterni();

   @Override
   protected void inserisciElementi() {
      addElemento(sezioneDoganale);
      addElemento(anno);
      addElemento(protocollo);
      addElemento(progressivoSez3);

      addElemento(partitaIva);
      // The amount is added with its combo hidden.
      ammontare.setVisibleCombo(false);
      addElemento(ammontare);
      inserisciElementiInterni();
      addElemento(nrFattura);
      addElemento(data);
      addElemento(codServizio);
      addElemento();
      addElemento(erogazione);
      addElemento(incasso);
      addElemento(paesePagam);
      addElemento();
   }

   @Override
   protected void generaElementiInterni() {
      // Presentation year used by the country and service-code lookups; a null year gives 0, and a
      // non-numeric value such as an empty string makes parseInt throw NumberFormatException. For
      // example "2015" gives 2015.
      final int pres = dettaglio.getAnnoPresentazione() == null ? 0 : Integer
            .parseInt(dettaglio.getAnnoPresentazione());
      this.anni = getAnni();
      anno = new PaneComboBox("Anno", anni, 40);
      anno.addItemListener(new AnnoPresentazioneListener());
      sezioneDoganale = new DefaultTextButton("Sezione Doganale", 5, SPAZIO_LABEL_TESTO,
            new BrokerSezioniDoganali().getTableModel(null, null), "Codici Sezione Doganale", new int[] { 150, 150 }, 300,
            ControllorePrincipale.getGuiPrincipale());
      sezioneDoganale.addTextFocusListener(new SezioneDoganaleFocus());
      // Each field gets a document that limits its input: six digits here, and below fifteen
      // characters for the invoice number, one for each modality and two letters for the country.
      sezioneDoganale.setDocument(CheckDocument.fixedNumericDocument(6));
      nrFattura = new PaneText("Nr. Fattura", 15, SPAZIO_LABEL_TESTO);
      nrFattura.addTextFocusListener(new NumeroFatturaFocus());
      nrFattura.setDocument(CheckDocument.fixedDocument(15));
      protocollo = new PaneText("Protocollo", 6, SPAZIO_LABEL_TESTO);
      protocollo.addTextFocusListener(new ProtocolloListener());
      protocollo.setDocument(CheckDocument.fixedNumericDocument(6));
      progressivoSez3 = new PaneText("Progressivo Sez. III", 5, SPAZIO_LABEL_TESTO);
      progressivoSez3.addTextFocusListener(new ProgressivoListener());
      progressivoSez3.setDocument(CheckDocument.fixedNumericDocument(5));

      data = new PaneData("Data Fattura", SPAZIO_LABEL_TESTO);
      // The three date parts are read and saved together only when the date field loses focus.
      data.addDataFocusListener(new DataFatturaFocus());

      erogazione = new DefaultTextButton("Mod. Erogazione", 3, SPAZIO_LABEL_TESTO, BrokerModalitaErogazione.instance()
            .getCampoRicercaTableModel(null, null), "Modalit\u00e0 di erogazione", new int[] { 50, 300 }, 300,
            ControllorePrincipale.getGuiPrincipale());
      erogazione.addTextFocusListener(new ModalitaErogazioneFocus());
      erogazione.setDocument(CheckDocument.fixedDocument(1));

      incasso = new DefaultTextButton("Mod. Incasso", 3, SPAZIO_LABEL_TESTO, BrokerModalitaPagamento
            .instance().getCampoRicercaTableModel(null, null), "Modalit\u00e0 di incasso", new int[] { 50, 300 }, 300,
            ControllorePrincipale.getGuiPrincipale());
      incasso.addTextFocusListener(new ModalitaIncassoFocus());
      incasso.setDocument(CheckDocument.fixedDocument(1));

      paesePagam = new DefaultTextButton("Paese Pagamento", 3,
            SPAZIO_LABEL_TESTO, BrokerPaesi.getIstance().getTableModelOrigineCompleto(pres,
                  1), "Paese di Pagamento", new int[] { 50, 300 }, 300,
                  ControllorePrincipale.getGuiPrincipale());
      paesePagam.addTextFocusListener(new PaesePagamentoFocus());
      paesePagam.setDocument(CheckDocument.fixedAlphaDocument(2));

      codServizio = new TextButtonCodiciServizi(controller, SPAZIO_LABEL_TESTO, pres);
      codServizio.addTextFocusListener(new CodiceServizioFocus());
      codServizio.setDocument(CheckDocument.fixedNumericDocument(6));

   }

   @Override
   protected void setElementiInterni() {
      // Values are copied from the detail into the fields with no listener writing back. The
      // fields are only written back to the detail on focus loss or year selection.
      sezioneDoganale.set(dettaglio.getSezDoganalePresentazione());
      protocollo.set(dettaglio.getProgPresentazione());
      progressivoSez3.set(dettaglio.getNumeroDettaglioPresentazione());
      // The combo is moved to the blank entry first, so selecting the stored year is always a
      // change from a different item.
      anno.setSelectedItem("");
      anno.setSelectedItem(dettaglio.getAnnoPresentazione());
      nrFattura.set(dettaglio.getNumeroFattura());
      // data:
      data.setAnno("");
      // The month is cleared to two spaces, while the year and day are cleared to empty strings.
      data.setMese("  ");
      data.setGiorno("");
      // A stored date is split by fixed offsets and needs at least ten characters in the form
      // year-month-day. For example "2015-03-21" gives year "2015", month "03" and day "21".
      if ((dettaglio.getDataFattura() != null) && !("".equals(dettaglio.getDataFattura().trim()))) {
         data.setAnno(dettaglio.getDataFattura().substring(0, 4));
         data.setMese(dettaglio.getDataFattura().substring(5, 7));
         data.setGiorno(dettaglio.getDataFattura().substring(8, 10));
         // If any extracted part is null or blank, all three parts are cleared, so the field never
         // shows a partial date.
         if ((data.getAnno() == null) || "".equals(data.getAnno().trim()) || (data.getMese() == null) || "".equals(data.getMese().trim())
               || (data.getGiorno() == null) || "".equals(data.getGiorno().trim())) {
            data.setAnno("");
            data.setMese("  ");
            data.setGiorno("");
         }
      }
      codServizio.set(dettaglio.getCodiceServizio());
      erogazione.set(dettaglio.getModalitaErogazione());
      incasso.set(dettaglio.getModalitaIncasso());
      paesePagam.set(dettaglio.getPaesePagamento());
   }

   @Override
   protected void setEditableInterno() {
      // The year combo and the amount fields are not touched here.
      protocollo.setEditable(editabile);
      sezioneDoganale.setEditable(editabile);
      progressivoSez3.setEditable(editabile);
      nrFattura.setEditable(editabile);
      data.setEnable(editabile);
      codServizio.setEditable(editabile);
      erogazione.setEditable(editabile);
      incasso.setEditable(editabile);
      paesePagam.setEditable(editabile);
      // Colours are applied only when editing is turned on. Turning editing off leaves whatever
      // colours were last applied.
      if (editabile) {
         protocollo.setBackground(Resources.COLORE_BOTTONI);
         progressivoSez3.setBackground(Resources.COLORE_BOTTONI);
         sezioneDoganale.setTextColors(Resources.COLORE_TESTO, Resources.COLORE_BOTTONI);
      }
   }

   @Override
   public void setFocus() {
      // The request is queued on the event dispatch thread, so it runs after the events already
      // pending there.
      SwingUtilities.invokeLater(new Runnable() {
         @Override
         public void run() {
            partitaIva.requestDefaultFocus();
         }
      });
   }

   @Override
   public Component getNextFocusable() {
      return partitaIva;
   }

   protected class AnnoPresentazioneListener implements ItemListener {

      @Override
      public void itemStateChanged(ItemEvent itemevent) {
         // Acts only on a selection, not on a deselection, and only when anno.get() is non-zero.
         // The selected year is stored in the detail and then used to reload the lookup tables.
         if (itemevent.getStateChange() == ItemEvent.SELECTED && (anno.get() != 0)) {
            String ann = (String) anno.getSelectedItem();
            if (!((Dettaglio) dettaglio).isInModifica()) {
               ((Dettaglio) dettaglio).apriInModifica();
            }
            dettaglio.setAnnoPresentazione(ann);
            // parseInt needs a numeric item; the selection here is expected to be one of the years
            // built by getAnni.
            aggiornaTableModel(Integer.parseInt(ann));
         }
      }

   }

   /**
    * Each focus listener below follows the same pattern: open the detail for modification if
    * needed, then call the setter with the field's current text. The cast to Dettaglio requires
    * the concrete detail to extend that class.
    */
   private class CodiceServizioFocus extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setCodiceServizio(codServizio.get());
      }

   }

   private class ModalitaIncassoFocus extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setModalitaIncasso(incasso.get());
      }

   }

   private class ModalitaErogazioneFocus extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setModalitaErogazione(erogazione.get());
      }

   }

   private class PaesePagamentoFocus extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setPaesePagamento(paesePagam.get());
      }

   }

   private class DataFatturaFocus extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         String anno = data.getAnno();
         String mese = data.getMese();
         String giorno = data.getGiorno();
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         // A null or blank part clears the stored date instead of saving a partial one.
         if ((anno == null) || "".equals(anno.trim()) || (mese == null) || "".equals(mese.trim()) || (giorno == null) || "".equals(giorno.trim())) {
            dettaglio.setDataFattura(null);
         } else {
            // The parts are joined in the same year-month-day layout that setElementiInterni
            // splits.
            dettaglio.setDataFattura(anno + "-" + mese + "-" + giorno);
         }
      }

   }

   private class SezioneDoganaleFocus extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setSezDoganalePresentazione(sezioneDoganale.get());
      }

   }

   private class ProgressivoListener extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setNumeroDettaglioPresentazione(progressivoSez3.get());
      }
   }

   private class ProtocolloListener extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setProgPresentazione(protocollo.get());
      }
   }

   private class NumeroFatturaFocus extends FocusAdapter {

      @Override
      public void focusLost(FocusEvent focusevent) {
         if (!((Dettaglio) dettaglio).isInModifica()) {
            ((Dettaglio) dettaglio).apriInModifica();
         }
         dettaglio.setNumeroFattura(nrFattura.get());
      }

   }

   /**
    * Builds a blank first entry followed by every year from 2010 up to
    * ApplicationLocker.getAnno(). For example, with 2012 the size is 2012 - 2010 + 1 = 3 plus the
    * blank, giving "", "2010", "2011", "2012". A last year of 2009 leaves only the blank. The
    * method also overwrites the anni field.
    */
   private String[] getAnni() {
      final int lastYear = ApplicationLocker.getAnno();
      final int firstYear = 2010;
      final int dim = lastYear - firstYear + 1;
      int yearCounter = 0;
      int i = 1;
      anni = new String[dim + 1];
      anni[0] = "";
      for (int k = 0; (k < dim) && (yearCounter <= lastYear); k++) {
         yearCounter = k + firstYear;
         anni[i++] = Integer.toString(yearCounter);
      }
      return anni;
   }

   /**
    * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.AbstractPaneDettaglio#sincroDettaglio()
    */
   @Override
   protected void sincroDettaglio() {
      // Takes the inherited idettaglio as the typed detail, then reloads the lookup tables for the
      // frontispiece's year rather than for the year chosen in the combo.
      dettaglio = (IDettaglioS4AcqM) idettaglio;
      aggiornaTableModel(controller.getPresentazione().getFrontespizio().getAnnoPresentazione());
   }

   /**
    * Swaps the lookup tables of four fields for the given year and the frontispiece's periodicity;
    * the service-code lookup is not reloaded here. dataAl is the year followed by "0101", for
    * example "20150101" for 2015, and dataDal comes from dataFormatoDB.
    */
   private void aggiornaTableModel(int pres) {
      Periodicita per = controller.getPresentazione().getFrontespizio().getPeriodicita();
      String dataAl = "" + pres + "0101";
      String dataDal = dataFormatoDB(pres, per, true);
      incasso.setTableModel(BrokerModalitaPagamento.instance().getCampoRicercaTableModel(dataDal, dataAl));
      erogazione.setTableModel(BrokerModalitaErogazione.instance().getCampoRicercaTableModel(dataDal, dataAl));
      paesePagam.setTableModel(BrokerPaesi.getIstance().getTableModelOrigineCompleto(pres, 1));
      sezioneDoganale.setTableModel(new BrokerSezioniDoganali().getTableModel(dataDal, dataAl));
   }

}
