/*
 * Builds the detail form for S3 entries (invoice number and date, service code, supply and
 * collection modes, payment country) on top of the shared amount and VAT-number fields.
 * generaElementiInterni creates the fields and their lookup tables, inserisciElementi lays them
 * into the grid, and setElementiInterni copies values from the IDettaglioS3AcqM into them. Focus
 * listeners write each field back to the detail when focus leaves it. sincroDettaglio rebuilds the
 * lookup tables for the declaration period, and subclasses fill the two cells after the amount
 * through inserisciElementiInterni.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS3AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaErogazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaPagamento;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerPaesi;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DefaultTextButton;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneData;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonCodiciServizi;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

/**
 * Classe che implementa la finestra di dettaglio partite per il tipo S3.
 */
public abstract class PaneDettaglioS3 extends AbstractPaneDettaglio {

	/** 
	 * campo testuale <code>PaneText</code> per il numero di fattura
	 */
	private PaneText nrFattura;
	
	/** 
	 * campo <code>PaneData</code> per la data della fattura
	 */
	private PaneData data;
	
	/** 
	 * campo testuale <code>DefaultTextButton</code> per la modalità di erogazione
	 */
	private DefaultTextButton erogazione;
	
	/** 
	 * campo testuale <code>DefaultTextButton</code> per la modalità di incasso
	 */
	private DefaultTextButton incasso;
	
	/** 
	 * campo testuale <code>DefaultTextButton</code> per il codice del paese di pagamento
	 */
	private DefaultTextButton paesePagam;
	
	/**
	 * codice servizio.
	 */
	private TextButtonCodiciServizi codServizio;

	/** 
	 * riferimento al dettaglio trattato dalla corrente istanza di classe
	 */
	private IDettaglioS3AcqM dettaglio;

	/**
	 * Costruttore.
	 *
	 * @param presentazione
	 *            presentazione dichiarante
	 * @param dettaglio
	 *            dettaglio di riferimento
	 */
	public PaneDettaglioS3(
			final ControllorePresentazione presentazione, 
			final IDettaglio dettaglio) {
		super(presentazione, dettaglio, false, "S3");
		// Seven rows of two cells, filled left to right, so the elements added in
		// inserisciElementi pair up row by row.
		setLayout(new GridLayout(7, 2, 0, 0));
		// The typed reference is assigned before costruisciPane runs, so that the field hooks
		// reading it find it set.
		this.dettaglio = (IDettaglioS3AcqM) dettaglio;
		costruisciPane();
	}
	
	/**
	 * Aggiunge allo strumento il campo in valuta.
	 */
	protected abstract void addInValuta();
	
	/**
	 * Inserisce gli elementi interni specifici nello strumento dettaglio.
	 */
	protected abstract void inserisciElementiInterni();

	/**
	 * @see AbstractPaneDettaglio#inserisciElementi()
	 */
	@Override
	protected void inserisciElementi() {
		addElemento(partitaIva);
		// The amount field is added with its combo hidden.
		ammontare.setVisibleCombo(false);
		addElemento(ammontare);
		inserisciElementiInterni();
		addElemento(nrFattura);
		addElemento(data);
		addElemento(codServizio);
		// Rows come out as VAT number and amount, the two subclass cells, invoice number and date,
		// service code and a blank, supply and collection modes, then payment country and a blank.
		// The empty addElemento calls keep this pairing aligned.
		addElemento();
		addElemento(erogazione);
		addElemento(incasso);
		addElemento(paesePagam);
		addElemento();
	}

	/**
	 * @see AbstractPaneDettaglio#generaElementiInterni()
	 */
	@Override
	protected void generaElementiInterni() {
		// A missing year becomes 0. A non-numeric string makes parseInt throw
		// NumberFormatException, while "2010" gives 2010.
		int anno = (dettaglio.getAnnoPresentazione() == null) ? 0 : Integer.parseInt(dettaglio.getAnnoPresentazione());
		nrFattura = new PaneText("Nr. Fattura", 15, SPAZIO_LABEL_TESTO);
		nrFattura.addTextFocusListener(new NumeroFatturaFocus());
		nrFattura.setDocument(CheckDocument.fixedDocument(15));
		data = new PaneData("Data Fattura", SPAZIO_LABEL_TESTO);
		data.addDataFocusListener(new DataFatturaFocus());
		// The supply and collection lookups start with null bounds. sincroDettaglio later swaps in
		// models limited to the period's start and end dates.
		erogazione = new DefaultTextButton(
				"Mod. Erogazione", 3, SPAZIO_LABEL_TESTO, BrokerModalitaErogazione.instance().getCampoRicercaTableModel(null, null), 
				"Modalità di erogazione", new int[]{50, 300},
				300, ControllorePrincipale.getGuiPrincipale());
		erogazione.addTextFocusListener(new ModalitaErogazioneFocus());
		erogazione.setDocument(CheckDocument.fixedDocument(1));
		incasso = new DefaultTextButton(
				"Mod. Incasso", 3, SPAZIO_LABEL_TESTO, BrokerModalitaPagamento.instance().getCampoRicercaTableModel(null, null), 
				"Modalità di incasso", new int[]{50, 300},
				300, ControllorePrincipale.getGuiPrincipale());
		incasso.addTextFocusListener(new ModalitaIncassoFocus());
		incasso.setDocument(CheckDocument.fixedDocument(1));
		// The country lookup is first built for the year and the value 1. sincroDettaglio replaces
		// it with one covering the period's first and last months.
		paesePagam = new DefaultTextButton(
				"Paese Pagamento", 3, SPAZIO_LABEL_TESTO, BrokerPaesi.getIstance().getTableModelOrigineCompleto(anno, 1), 
				"Paese di Pagamento", new int[]{50, 300},
				300, ControllorePrincipale.getGuiPrincipale());
		paesePagam.addTextFocusListener(new PaesePagamentoFocus());
		paesePagam.setDocument(CheckDocument.fixedAlphaDocument(2));
		// The service code field gets the controller and the same year used for the country
		// lookup.
		codServizio = new TextButtonCodiciServizi(controller, SPAZIO_LABEL_TESTO, anno);
		codServizio.addTextFocusListener(new CodiceServizioFocus());
		codServizio.setDocument(CheckDocument.fixedNumericDocument(6));
	}
	
	/**
	 * @see AbstractPaneDettaglio#setElementiInterni()
	 */
	@Override
	protected void setElementiInterni() {
		nrFattura.set(dettaglio.getNumeroFattura());
		// The date is cleared first, with the month as two spaces, so a missing or malformed
		// stored date leaves a blank field and not stale values.
		data.setAnno("");
		data.setMese("  ");
		data.setGiorno("");
		// A stored date is read only when it is exactly ten characters, as "yyyy-mm-dd". For
		// "2010-03-15" the substrings give year "2010", month "03" and day "15", and the
		// separators at positions 4 and 7 are skipped.
		if (dettaglio.getDataFattura() != null && dettaglio.getDataFattura().length() == 10) {
			data.setAnno(dettaglio.getDataFattura().substring(0,4));
			data.setMese(dettaglio.getDataFattura().substring(5,7));
			data.setGiorno(dettaglio.getDataFattura().substring(8,10));
			// If any split part is blank after trimming, the whole date is reset to the blank
			// state.
			if (data.getAnno() == null || "".equals(data.getAnno().trim()) 
					|| data.getMese() == null || "".equals(data.getMese().trim())
					|| data.getGiorno() == null || "".equals(data.getGiorno().trim())) {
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
	
	/**
	 * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.AbstractPaneDettaglio#setEditableInterno()
	 */
	@Override
	protected void setEditableInterno() {
		// editabile is the inherited flag. The date is switched with setEnable, while every other
		// field uses setEditable.
		nrFattura.setEditable(editabile);
		data.setEnable(editabile);
		codServizio.setEditable(editabile);
		erogazione.setEditable(editabile);
		incasso.setEditable(editabile);
		paesePagam.setEditable(editabile);		
	}
	
	/**
	 * @see AbstractPaneDettaglio#setFocus()
	 */
	@Override
	public void setFocus() {
		// The focus request is queued on the event dispatch thread, so it runs after the events
		// already pending there.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				partitaIva.requestDefaultFocus();
			}
		});
	}

	/**
	 * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.AbstractPaneDettaglio#getNextFocusable()
	 */
	@Override
	public Component getNextFocusable() {
		// Focus moves on to the VAT-number field.
		return partitaIva;
	}
	
	/**
	 * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.AbstractPaneDettaglio#sincroDettaglio()
	 */
	@Override
	protected void sincroDettaglio() {
		// Refreshes the typed reference from the inherited idettaglio, so later listener writes
		// reach the current detail.
		dettaglio = (IDettaglioS3AcqM) idettaglio;
		Frontespizio frontespizio = controller.getPresentazione().getFrontespizio();
		Periodicita periodicita = frontespizio.getPeriodicita();
		int annoPresentazione = frontespizio.getAnnoPresentazione();
		int valore = periodicita.getValore();
		int meseInizio = -1;
		int meseAltro = -1;
		// The type string is compared with its trailing padding included, so only an exact
		// "Mensile    " counts as monthly.
		if ("Mensile    ".equals(periodicita.getTipo())) {
			// For a monthly period the value is the month itself, so the first and last months are
			// the same.
			meseAltro = valore;
			meseInizio = valore;
		} else {
			// primo mese del trimestre indicato
			switch(valore) {
				case 1: meseInizio = 1; break;
				case 2: meseInizio = 4; break;
				case 3: meseInizio = 7; break;
				case 4: meseInizio = 10; break;
				default: break;
			}
			meseAltro = meseInizio + 2;
		}
		// dataFormatoDB gives the period's end date here and its start date on the next line. Both
		// bound the payment and supply mode lookups.
		String dataFine = dataFormatoDB(annoPresentazione, periodicita, false);
		String dataInizio = dataFormatoDB(annoPresentazione, periodicita, true);
		incasso.setTableModel(
				BrokerModalitaPagamento.instance().getCampoRicercaTableModel(dataInizio, 
						dataFine));
		erogazione.setTableModel(
				BrokerModalitaErogazione.instance().getCampoRicercaTableModel(dataInizio, 
						dataFine));
		paesePagam.setTableModel(
				BrokerPaesi.getIstance().getTableModelOrigineCompleto(annoPresentazione, meseInizio, 
						meseAltro));
		// The year is stored as a string, which is the form generaElementiInterni parses when the
		// fields are rebuilt.
		dettaglio.setAnnoPresentazione(Integer.toString(annoPresentazione));
	}
	
	/**
	 * Each listener below first opens the detail for modification if it is not already open, then
	 * copies its field into the detail. The cast requires the detail object to be a Dettaglio as
	 * well, otherwise a ClassCastException is thrown.
	 */
	private class CodiceServizioFocus extends FocusAdapter {
		
		public void focusLost(FocusEvent event) {
			if (!((Dettaglio) dettaglio).isInModifica())
				((Dettaglio) dettaglio).apriInModifica();
			// The code is written as the field returns it, with no check here.
			dettaglio.setCodiceServizio(codServizio.get());
		}
		
	}
	
	private class ModalitaIncassoFocus extends FocusAdapter {
		
		public void focusLost(FocusEvent event) {
			if (!((Dettaglio) dettaglio).isInModifica())
				((Dettaglio) dettaglio).apriInModifica();
			dettaglio.setModalitaIncasso(incasso.get());
		}
		
	}
	
	private class ModalitaErogazioneFocus extends FocusAdapter {
		
		public void focusLost(FocusEvent event) {
			if (!((Dettaglio) dettaglio).isInModifica())
				((Dettaglio) dettaglio).apriInModifica();
			dettaglio.setModalitaErogazione(erogazione.get());
		}
		
	}
	
	private class PaesePagamentoFocus extends FocusAdapter {
		
		public void focusLost(FocusEvent event) {
			if (!((Dettaglio) dettaglio).isInModifica())
				((Dettaglio) dettaglio).apriInModifica();
			// The country is written as typed, limited by the two-letter document set in
			// generaElementiInterni.
			dettaglio.setPaesePagamento(paesePagam.get());
		}
		
	}
	
	private class DataFatturaFocus extends FocusAdapter {
		
		public void focusLost(FocusEvent event) {
			if (!((Dettaglio) dettaglio).isInModifica())
				((Dettaglio) dettaglio).apriInModifica();
			String anno = data.getAnno();
			String mese = data.getMese();
			String giorno = data.getGiorno();
			// The date is stored only when all three parts are non-null and non-empty, as
			// "anno-mese-giorno", the form setElementiInterni splits. Otherwise it is cleared to
			// null. Only the month is trimmed for the check, since its blank value is two spaces.
			if (anno != null && !"".equals(anno) 
					&& mese != null && !"".equals(mese.trim()) 
					&& giorno != null && !"".equals(giorno)) {
				// With year "2010", month "03" and day "15" this builds "2010-03-15", ten
				// characters, which setElementiInterni accepts on reload.
				String dataFattura = new StringBuffer()
					.append(anno).append("-")
					.append(mese).append("-")
					.append(giorno).toString();
				dettaglio.setDataFattura(dataFattura);
			} else {
				dettaglio.setDataFattura(null);
			}
				
		}
		
	}
	
	private class NumeroFatturaFocus extends FocusAdapter {
		
		public void focusLost(FocusEvent event) {
			if (!((Dettaglio) dettaglio).isInModifica())
				((Dettaglio) dettaglio).apriInModifica();
			// The invoice number is copied as entered.
			dettaglio.setNumeroFattura(nrFattura.get());
		}
		
	}
	
}
