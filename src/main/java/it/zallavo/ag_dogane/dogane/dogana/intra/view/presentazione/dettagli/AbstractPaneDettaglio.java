/*
 * Builds the Swing detail pane for one detail record. It is an abstract base that creates the
 * shared fields (amount, currency amount, transaction nature, nomenclature, partner VAT, goods
 * code, notes), lets subclasses add their own, and keeps the shown values and the IDettaglio in
 * step. Subclasses call costruisciPane, which creates the widgets, places them through the
 * inserisciElementi hook and loads values with setElementi; setDettaglio later swaps the record
 * and reloads. Each focus-lost handler opens the record for modification and writes its field
 * back, while key and focus events re-run enableTassi to toggle the currency field.
 * setCardLayoutTransazioneNomenclatura shows or hides the nomenclature and goods-code fields by
 * presentation year and periodicity, and dataFormatoDB turns a year and period into yyyyMMdd
 * strings.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemCodiceMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemInValuta;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemPIva;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TransazioneTableModel;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DefaultTextButton;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTextCombo;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonCodiceMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonInValuta;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonNomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonPIva;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

public abstract class AbstractPaneDettaglio {
	
 	/**
 	 * Label spacing value passed to every labelled field built in generaElementi.
 	 */
 	protected static final int SPAZIO_LABEL_TESTO = 108;
	/**
	 * Static, so each transaction-nature table model is shared by every pane instance; the two
	 * differ only in the flag passed to the constructor.
	 */
	protected static final TransazioneTableModel transazioneModel = new TransazioneTableModel(false);
	protected static final TransazioneTableModel transazioneModel_ANN_TRIM = new TransazioneTableModel(true);
	protected ControllorePresentazione controller;
	protected IDettaglio idettaglio;
	protected boolean editabile;
	protected JPanel dettaglioPanel;
	protected JPanel containerPanel;
	protected PaneText textNote;
    /**
     * Card names for the CardLayout panels. The same text is reused for the nomenclature and
     * goods-code cards, which works because each name is only looked up inside its own panel.
     */
    protected final String NATURA_TRANSAZIONE_ASSENTE  = new String("Assente");
    protected final String NATURA_TRANSAZIONE_PRESENTE = new String("Presente");

    protected final String NOMENCLATURA_ASSENTE  = new String("Assente");
    protected final String NOMENCLATURA_PRESENTE = new String("Presente");

    protected TextButtonInValuta  inValuta;
	protected PaneTextCombo ammontare;
	protected DefaultTextButton naturaTransazione;
	protected TextButtonNomenclatura  nomenclatura;
	protected TextButtonPIva partitaIva;

	protected JPanel cardNomenclatura;
	protected JPanel cardNaturaTransazione;

	/**
	 * Partner list loaded once in generaElementi and reused each time setElementi rebuilds the VAT
	 * table model.
	 */
	protected Vector lista;
	protected Vector listaInValuta;

	protected TableModelItemPIva model;
	protected TableModelItemInValuta modelInValuta;
    
    protected TableModelItemCodiceMerce modelCodiceMerce;
    protected TextButtonCodiceMerce codiceMerce;
    public    JPanel cardCodiceMerce;
    protected final String CODICE_MERCE_ASSENTE  = new String("Assente");
    protected final String CODICE_MERCE_PRESENTE = new String("Presente");
    protected Vector listaCodiceMerce;

    /**
     * Last goods code and combined nomenclature seen; the focus handlers compare against them to
     * detect a real change before clearing or looking up the other field.
     */
    protected String sPrevCodiceMerce = "";
	protected String sPrevNomenclaturaCombinata = "";	

	/**
	 * Only creates the two panels. Every field stays null until a subclass calls costruisciPane,
	 * so setDettaglio, setEditable or enableTassi would fail with NullPointerException before
	 * that.
	 */
	public AbstractPaneDettaglio(ControllorePresentazione controller, IDettaglio idettaglio, boolean editabile, String text) {
		this.controller = controller;
		this.idettaglio = idettaglio;
		this.editabile = editabile;
		this.dettaglioPanel = new JPanel();
		this.containerPanel = new JPanel();
		// Stacks the detail panel above the notes field vertically.
		this.containerPanel.setLayout(new BoxLayout(containerPanel, BoxLayout.Y_AXIS));
	}

	public boolean periodicitaPresente() {
		return true;
	}

	protected void setBoxLayout(int axis) {
		dettaglioPanel.setLayout(new BoxLayout(dettaglioPanel, axis));
	}

	protected void setLayout(LayoutManager layout) {
		dettaglioPanel.setLayout(layout);
	}


	protected void addElemento(Component component) {
		dettaglioPanel.add(component);
	}

	/**
	 * Adds an empty label to fill a layout slot with nothing visible.
	 */
	protected void addElemento() {
		dettaglioPanel.add(new JLabel(""));
	}

	public abstract Component getNextFocusable();

	/**
	 * Order matters: the fields must exist before inserisciElementi places them, and setElementi
	 * reads them, so loading values comes last, after the notes field is added below the detail
	 * panel.
	 */
	protected void costruisciPane() {
		generaElementi();
		inserisciElementi();
		containerPanel.add(dettaglioPanel);
		containerPanel.add(textNote);
		setElementi();
	}

	public IDettaglio getDettaglio() {
		return idettaglio;
	}

	protected abstract void sincroDettaglio();

	/**
	 * The subclass syncs its own state through sincroDettaglio first; then every shown field is
	 * reloaded from the new record.
	 */
	public void setDettaglio(IDettaglio dettaglio) {
		this.idettaglio = dettaglio;
		sincroDettaglio();
		setElementi();
	}

	public abstract void setFocus();

	/**
	 * The title reads as operation type, periodicity and section separated by spaces. When the
	 * record is marked in error, "Errato" is appended and the border and text colour change. A
	 * record without a type gets no prefix.
	 */
	public TitledBorder getTitolo() {
		TitledBorder b = null;
		String periodo = "";
		if (idettaglio.getTipo() != null) {
			TipoDettaglio tipo = idettaglio.getTipo();
			periodo =
				(new StringBuffer())
					.append(tipo.getTipoOperazione().getTipo())
					.append(" ")
					.append(tipo.getPeriodicita().getTipo())
					.append(" ")
					.append(tipo.getSezione().toString())
					.append(" ")
					.toString();
		}
		// The cast needs idettaglio to be a Dettaglio; any other IDettaglio throws
		// ClassCastException here and in every focus handler.
		if(!((Dettaglio)this.idettaglio).isErrato())
		{
			b = BorderFactory.createTitledBorder(new LineBorder(Resources.COLORE_TESTO), periodo);
		}
		else
		{
			b =
				BorderFactory.createTitledBorder(
					new LineBorder(Resources.COLORE_TESTO1),
					periodo + "Errato");

			b.setTitleColor(Resources.COLORE_TESTO1);			
		}
		return b;
	}

	/**
	 * Copies every common value into its field and records the loaded nomenclature and goods code
	 * as the previous values, so the first focus loss is not taken as a change.
	 */
	protected void setElementi() {
		ammontare.setText(idettaglio.getAmmontare());
		naturaTransazione.set(idettaglio.getTransazione());
		inValuta.set(idettaglio.getInValuta());		
		nomenclatura.set(idettaglio.getNomenclatura());
		sPrevNomenclaturaCombinata = idettaglio.getNomenclatura();		

        String sAnnoNomenclatura=idettaglio.getAnnoPresentazione();
        // A record without a presentation year uses the current calendar year for the nomenclature
        // field.
        if(sAnnoNomenclatura==null) sAnnoNomenclatura=Integer.toString(Calendar.getInstance().get(Calendar.YEAR));
        nomenclatura.setAnno(Integer.parseInt(sAnnoNomenclatura));
                
		if(idettaglio.getNote() != null){
			String note = idettaglio.getNote();
			// Cut to 50 characters, the same limit the notes document enforces while typing, so a
			// longer stored note is shown truncated.
			if(note.length() > 50){
				note = note.substring(0,50);
			}
			textNote.set(note);
		}else{
			textNote.set(idettaglio.getNote());
		}
		partitaIva.set(idettaglio.getIva());
		// The VAT table model is rebuilt here because it holds the current Dettaglio, which
		// setDettaglio replaces.
		model = new TableModelItemPIva(lista, (Dettaglio)idettaglio);
		partitaIva.setTableModel(model);

		codiceMerce.set(idettaglio.getCodiceMerce());	
		sPrevCodiceMerce = idettaglio.getCodiceMerce();

		// Subclass values load first; the card choice, editability and currency-field state are
		// then applied over all fields.
		setElementiInterni();
		setCardLayoutTransazioneNomenclatura();
		setEditable(editabile);
		enableTassi();
	}

	protected void setCardLayoutTransazioneNomenclatura(){
		// This local goods list for the active obbligato shadows the partner list field, and only
		// whether it is empty matters here. Transaction nature is always shown.
		Vector lista = (Vector)DomainFacadeProxy.executeMethod("AbstractPaneDettaglio.setCardLayoutTransazioneNomenclatura()", "getListaMerce", new Class[] {AnagraficaObbligato.class}, new Object[] {controller.getControllorePrincipale().getObbligatoAttivo()});
			
		CardLayout cardNatura = (CardLayout)cardNaturaTransazione.getLayout();			
		cardNatura.show(cardNaturaTransazione, NATURA_TRANSAZIONE_PRESENTE);
		TipoDettaglio tipo = idettaglio.getTipo();
		// With no type, the nomenclature and goods-code cards keep whatever they last showed.
		if(tipo != null) {
			Periodicita per = tipo.getPeriodicita();
			CardLayout cardNomen = (CardLayout)cardNomenclatura.getLayout();
            CardLayout cardCodiceMerce = (CardLayout)this.cardCodiceMerce.getLayout();
            try {
    			// A null or non-numeric year throws NumberFormatException, caught below by hiding
    			// both fields.
    			int annoPresentazione = Integer.parseInt(idettaglio.getAnnoPresentazione());
    			// Example: year 2001 with Annuale hides both fields, while year 2000 with Annuale,
    			// or 2002 with Mensile, shows the nomenclature, and the goods code only when the
    			// goods list is non-empty.
    			if (annoPresentazione<2003) {
    				// Periodicity strings are padded to eleven characters, the length of
    				// "Trimestrale", so equals needs the padding exactly as written.
    				if (per.getTipo().equals("Annuale    ") && annoPresentazione>2000) {
    					cardNomen.show(cardNomenclatura, NOMENCLATURA_ASSENTE);
    					cardCodiceMerce.show(this.cardCodiceMerce, CODICE_MERCE_ASSENTE);
    				} else {
    					cardNomen.show(cardNomenclatura, NOMENCLATURA_PRESENTE);
    					if(lista != null && lista.size() > 0){
    						cardCodiceMerce.show(this.cardCodiceMerce, CODICE_MERCE_PRESENTE);
    					}else{
    						cardCodiceMerce.show(this.cardCodiceMerce, CODICE_MERCE_ASSENTE);
    					}
    				}
    			} else {
    				// l'anno di presentazione è dal 2003 in poi
					if (per.getTipo().equals("Mensile    ")) {					
						cardNomen.show(cardNomenclatura, NOMENCLATURA_PRESENTE);
						if(lista != null && lista.size() > 0){
							cardCodiceMerce.show(this.cardCodiceMerce, CODICE_MERCE_PRESENTE);
						}else{
							cardCodiceMerce.show(this.cardCodiceMerce, CODICE_MERCE_ASSENTE);
						}
					} else {
						// From 2003 on, any non-monthly periodicity, for example Trimestrale in
						// 2005, hides both fields.
						cardNomen.show(cardNomenclatura, NOMENCLATURA_ASSENTE);
						cardCodiceMerce.show(this.cardCodiceMerce, CODICE_MERCE_ASSENTE);
					}    					
    			}
            } catch (NumberFormatException e) {
                cardNomen.show(cardNomenclatura, NOMENCLATURA_ASSENTE);
                cardCodiceMerce.show(this.cardCodiceMerce, CODICE_MERCE_ASSENTE);
            }
		}
	}

	protected abstract void generaElementiInterni();

	protected abstract void setElementiInterni();

	/**
	 * Creation order matters: ammontare must exist before inValuta, which receives it, and
	 * nomenclatura must exist before inValuta and partitaIva copy its alignment and before
	 * codiceMerce is bound to it. The subclass hook runs last, so it can use all base widgets.
	 */
	private void generaElementi()
	{

		// Amount field with a sign chooser offering "+" and "-".
		ammontare = new PaneTextCombo("Amm. Operazione",12,new String[]{"+","-"},SPAZIO_LABEL_TESTO);
		ammontare.addTextFocusListener(new AbstractPaneDettaglio.AmmontareFocus());
		ammontare.setDocument(CheckDocument.fixedDecimalDocument(13,2));
		ammontare.addTextKeyListener(new AbstractPaneDettaglio.AmmontareKey());
        cardNaturaTransazione = new JPanel(new CardLayout());
		naturaTransazione  = new DefaultTextButton("Nat. Transazione",2,SPAZIO_LABEL_TESTO,transazioneModel,"Natura Transazione",new int[]{50,500},500,ControllorePrincipale.getGuiPrincipale());
		naturaTransazione.addTextFocusListener(new AbstractPaneDettaglio.NaturaTransazioneFocus());
		naturaTransazione.setDocument(CheckDocument.fixedNaturaTransazioneDocument(1));
		cardNaturaTransazione.add(naturaTransazione,NATURA_TRANSAZIONE_PRESENTE);
		cardNaturaTransazione.add(new JLabel(""),NATURA_TRANSAZIONE_ASSENTE);
		cardNomenclatura = new JPanel(new CardLayout());
		nomenclatura  = new TextButtonNomenclatura(controller,SPAZIO_LABEL_TESTO, 1900);
		nomenclatura.addTextFocusListener(new AbstractPaneDettaglio.NomenclaturaFocus());
		nomenclatura.setDocument(CheckDocument.fixedNumericDocument(8));
		cardNomenclatura.add(nomenclatura,NOMENCLATURA_PRESENTE);
		cardNomenclatura.add(new JLabel(""),NOMENCLATURA_ASSENTE);

		// Partner and exchange-rate lists are fetched by method name through DomainFacadeProxy,
		// once per pane; the partner list uses the active obbligato.
		lista = (Vector)DomainFacadeProxy.executeMethod("AbstractPaneDettaglio.generaElementi()", "getListaPartner", new Class[] {AnagraficaObbligato.class}, new Object[] {controller.getControllorePrincipale().getObbligatoAttivo()});
		listaInValuta = (Vector)DomainFacadeProxy.executeMethod("AbstractPaneDettaglio.generaElementi()", "getListaTassi", null, null);
		modelInValuta = new TableModelItemInValuta(listaInValuta);
		inValuta = new TextButtonInValuta(modelInValuta, SPAZIO_LABEL_TESTO, ammontare);
		inValuta.addTextFocusListener(new AbstractPaneDettaglio.InValutaFocus());
		inValuta.addTextKeyListener(new AbstractPaneDettaglio.InValutaKey());
		inValuta.setDocument(CheckDocument.fixedDecimalDocument(13,2));
		inValuta.setAlignmentX(nomenclatura.getAlignmentX());
		// Starts disabled; enableTassi decides once values are loaded.
		inValuta.setEnabled(false);
		model = new TableModelItemPIva(lista, (Dettaglio)idettaglio);
		partitaIva = new TextButtonPIva(model, SPAZIO_LABEL_TESTO);
		partitaIva.addTextFocusListener(new AbstractPaneDettaglio.PartitaIvaFocus());
		partitaIva.setDocument(CheckDocument.fixedDocument(14));
                partitaIva.setAlignmentX(nomenclatura.getAlignmentX());
		partitaIva.addTextKeyListener(new AbstractPaneDettaglio.PartitaIVAKey());			
		
		textNote = new PaneText("Note: ",30,35);		
		textNote.addTextFocusListener(new AbstractPaneDettaglio.TextNoteFocus());
		textNote.setDocument(CheckDocument.fixedDocument(50));
			
        // The cast needs the controller's principal controller to be a ControllorePrincipale.
        modelCodiceMerce = new TableModelItemCodiceMerce((ControllorePrincipale)controller.getControllorePrincipale());				
		cardCodiceMerce = new JPanel(new CardLayout());
		// The goods-code field is given the nomenclature field, linking the two.
		codiceMerce = new TextButtonCodiceMerce(modelCodiceMerce, SPAZIO_LABEL_TESTO, nomenclatura);
		codiceMerce.addTextFocusListener(new AbstractPaneDettaglio.CodiceMerceFocus());
		codiceMerce.setDocument(CheckDocument.fixedDocumentSenzaSpazi(25));	
		
		cardCodiceMerce.add(codiceMerce,CODICE_MERCE_PRESENTE);
		cardCodiceMerce.add(new JLabel(""),CODICE_MERCE_ASSENTE);
		
		generaElementiInterni();
	}

	/**
	 * The flag is stored so setElementi reapplies it after every reload; the subclass hook then
	 * handles its own fields.
	 */
	public void setEditable(boolean editabile) {
		this.editabile = editabile;
		ammontare.setEditable(this.editabile);
		inValuta.setEditable(this.editabile);
		naturaTransazione.setEditable(this.editabile);
		nomenclatura.setEditable(this.editabile);
		partitaIva.setEditable(this.editabile);
		codiceMerce.setEditable(this.editabile);
		textNote.setEditable(this.editabile);
		setEditableInterno();
	}

	protected abstract void setEditableInterno();

	protected abstract void inserisciElementi();



	public JPanel getPane() {
		return containerPanel;
	}


   	/**
	 * Determina se il codice stato indica un paese che non adotta l'euro
	 * 
	 */
	private boolean isStatoNonEuro(String cod){
        // Null or codes shorter than two characters count as euro; only the first two letters are
        // compared, ignoring case.
        String id="";
        if (cod!=null && cod.length()>=2)
            id=cod.substring(0,2);
        else return false;            		
		if(id.equalsIgnoreCase("DK") ||
		id.equalsIgnoreCase("SE") ||
		id.equalsIgnoreCase("GB") ||
		id.equalsIgnoreCase("CY") ||
		id.equalsIgnoreCase("CZ") ||
		id.equalsIgnoreCase("EE") ||
		id.equalsIgnoreCase("HU") ||
		id.equalsIgnoreCase("LT") ||
		id.equalsIgnoreCase("LV") ||
		id.equalsIgnoreCase("MT") ||
		id.equalsIgnoreCase("PL") ||
		id.equalsIgnoreCase("SI") ||
		id.equalsIgnoreCase("SK") ||
		id.equalsIgnoreCase("RO") ||
		id.equalsIgnoreCase("BG")
		){
			return true;
		}

		return false;
	}
    
    /**
     * Re-runs enableTassi on every key release, so the currency field toggles while typing, not
     * only on focus loss.
     */
    protected class PartitaIVAKey extends KeyAdapter
    {
        public void keyReleased(KeyEvent e)
        {
            enableTassi();
        }
    }
    
    protected class AmmontareKey extends KeyAdapter
    {
        public void keyReleased(KeyEvent e)
        {
            enableTassi();
        }
    }
    protected class InValutaKey extends KeyAdapter
    {
        public void keyReleased(KeyEvent e)
        {
            enableTassi();
        }
    }	
    
    /**
     * Abilita il campo 'in valuta' solo per stati non euro e quando esattamente uno tra
     * ammontare e valore in valuta è compilato
     * 
     */
    protected void enableTassi(){
        // Example: amount "100,00", currency blank and a partner code whose prefix is in the list
        // gives enabled. With both fields blank, both filled, or a prefix not in the list, the
        // field is disabled.
        if((ammontare.getText().trim().equals("") && inValuta.get().trim().equals(""))||
           ((!ammontare.getText().trim().equals("")) && (!(inValuta.get().trim().equals("")))) ||
           !isStatoNonEuro(partitaIva.get())) {
            inValuta.setEnabled(false);
        }else{
            inValuta.setEnabled(true);
        }
    }
	
    
	/**
	 * Normalises the currency amount only when editable, writes it back to both the field and the
	 * record, and also stores the amount again with dots turned into commas.
	 */
	protected class InValutaFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent f)
		{
			// Every handler opens the record for modification before its first write.
			if( !( (Dettaglio)idettaglio).isInModifica())
				((Dettaglio)idettaglio).apriInModifica();

			String inv = inValuta.get().trim();
			if(inValuta.getEditable()){
				inv = MetodiUtili.normalizzazioneImportiDecimali(inv);				
			}
			inValuta.set(inv);
			idettaglio.setInValuta(inv);
			idettaglio.setAmmontare(ammontare.getText().replace('.',','));
			enableTassi();			
		}
	}
	
	/**
	 * Trims the amount, normalises it only when editable, then shows and stores the same string
	 * and re-evaluates the currency field.
	 */
	protected class AmmontareFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent arg0) {
			if( !( (Dettaglio)idettaglio).isInModifica())
				((Dettaglio)idettaglio).apriInModifica();
			String amm = ammontare.getText().trim();
			if(ammontare.getEditable()){
				amm = MetodiUtili.normalizzazioneImportiDecimali(amm);				
			}
			ammontare.setText(amm);
			idettaglio.setAmmontare(amm);
			enableTassi();			
		}
	}
	
	/**
	 * Stores the transaction nature as typed, with no change tracking.
	 */
	protected class NaturaTransazioneFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent f)
		{
			if( !( (Dettaglio)idettaglio).isInModifica())
				((Dettaglio)idettaglio).apriInModifica();
			idettaglio.setTransazione (naturaTransazione.get());
		}
	}
	
	/**
	 * A null previous value counts as a change. A case-insensitive change clears the goods code in
	 * the field, in the remembered value and in the record, then the new nomenclature is stored.
	 */
	protected class NomenclaturaFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent f)
		{
			if( !( (Dettaglio)idettaglio).isInModifica())
				((Dettaglio)idettaglio).apriInModifica();
			
			if (sPrevNomenclaturaCombinata == null || !sPrevNomenclaturaCombinata.equalsIgnoreCase(nomenclatura.get())) {
				sPrevNomenclaturaCombinata = nomenclatura.get().toUpperCase();			
				codiceMerce.set("");
				sPrevCodiceMerce = "";
				idettaglio.setCodiceMerce("");
			}				
			idettaglio.setNomenclatura (nomenclatura.get());
		}
	}
	
	/**
	 * The VAT code decides the currency field through its prefix, so it is re-evaluated after
	 * storing.
	 */
	protected class PartitaIvaFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent f)
		{
			if( !( (Dettaglio)idettaglio).isInModifica())
				((Dettaglio)idettaglio).apriInModifica();
			idettaglio.setIva(partitaIva.get());			
			enableTassi();							
		}
	}	
	
	protected class CodiceMerceFocus extends FocusAdapter
    {
        /**
         * On a real change to a non-blank code, the combined nomenclature is looked up through the
         * facade and put in its field. Clearing the code leaves the nomenclature as it was. The
         * code is stored uppercase.
         */
        public void focusLost(FocusEvent arg0) {
            Vector lista = null;
            
            if( !( (Dettaglio)idettaglio).isInModifica())
                ((Dettaglio)idettaglio).apriInModifica();
            
            if (sPrevCodiceMerce == null || !sPrevCodiceMerce.equalsIgnoreCase(codiceMerce.get())) {
                sPrevCodiceMerce = codiceMerce.get().toUpperCase();
    
                // gestisco il cambio di codice merce, propagandolo alla nomenclatura
                if (!sPrevCodiceMerce.equals("")) {
                	// Ricerca della nomenclatura combinata a partire dal codice merce
                    String sNomenclaturaCombinata = (String)DomainFacadeProxy.executeMethod( "AbstractPaneDettaglio.focusLost()","getNomenclaturaCombinata", new Class[] {AnagraficaObbligato.class, String.class}, new Object[] {controller.getControllorePrincipale().getObbligatoAttivo(), sPrevCodiceMerce});  
                    nomenclatura.set(sNomenclaturaCombinata);
                }
            }
            
            idettaglio.setCodiceMerce(codiceMerce.get().toUpperCase());

            // impostazione dei dati memorizzati separatamente
            idettaglio.setNomenclatura(nomenclatura.get());
        	// Updating the remembered nomenclature here keeps NomenclaturaFocus from taking the
        	// looked-up value as a user change and clearing the code just entered.
        	sPrevNomenclaturaCombinata = nomenclatura.get();
        }
    }
	
	/**
	 * Stores the notes text as typed.
	 */
	protected class TextNoteFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent f)
		{
			if( !( (Dettaglio)idettaglio).isInModifica())
			 	((Dettaglio)idettaglio).apriInModifica();
			idettaglio.setNote(textNote.get());
		}
	}	

	/**
	 * Builds anno*100 plus a month into yyyyMM, then returns either the first day "yyyyMM01" or,
	 * when fineTrim is set, the last day of the period.
	 */
	protected String dataFormatoDB(int anno, Periodicita per, boolean fineTrim){
		int anno_mese = 0;
		anno_mese = anno_mese + (anno * 100);
		if( per != null ){
			if(per.getTipo().equals("Trimestrale")){
				if(fineTrim){
					int mese = 0;
					// The quarter's last month is valore*3. A value past 4 rolls into the next
					// year: 5 gives 15, so the year increases and the month becomes 3.
					mese = (per.getValore()*3);
					if(mese > 12){
						anno_mese = anno_mese + 100;
						mese = mese % 12;						
					}
					anno_mese = anno_mese + mese;
				}else{
					// Quarter start: valore 2 gives (1*3)+1 = 4, so 2005 returns "20050401".
					anno_mese = anno_mese + 
						((((per.getValore() - 1)*3) + 1));
				}
			}
			if(per.getTipo().equals("Mensile    ")){
				if(fineTrim){
					// December's end is written as month 0 of the next year; the date step below
					// turns it into the last day of December.
					if(per.getValore() == 12){
						anno_mese = anno_mese + 100;						
					}else{
						anno_mese = anno_mese + (per.getValore());
					}
				}else{
					anno_mese = anno_mese + (per.getValore());
				}
			}
			// Annual start is January; the annual end uses month 0 of the next year, so 2005 gives
			// "20051231".
			if(per.getTipo().equals("Annuale    ")){
				if(fineTrim){
					anno_mese = anno_mese + 100;
				}else{
					anno_mese = anno_mese + 1;
				}
			}			
		}
		if(fineTrim){
			// il mese (base 0) indica il mese successivo: il giorno prima del primo è l'ultimo del periodo
			Calendar data = Calendar.getInstance();
			// Example: Mensile 5 in 2005 gives 200505; MONTH 5 is June, and June 1 minus one day
			// gives "20050531". Trimestrale 4 gives 200512; MONTH 12 rolls into January 2006,
			// which gives "20051231".
			data.set(Calendar.YEAR,  (anno_mese / 100));
			data.set(Calendar.MONTH,  (anno_mese % 100));
			// The day is set to 1 before going back one day, so the result is the last day of the
			// month whatever today's date is.
			data.set(Calendar.DATE, 1);
			data.add(Calendar.DATE, -1);
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			return format.format(data.getTime());
		}else
			return Integer.toString(anno_mese) + "01";
	}	
	
}
