/*
 * Swing panel for editing a section-2 detail: year, periodicità with its month or quarter, segno,
 * valore statistico, and an in-valuta field that subclasses place. setElementiInterni copies the
 * detail's values into the widgets, and the listeners write each user change back to the detail,
 * first calling apriInModifica if the detail is not already being edited. Two CardLayout panels,
 * keyed by the padded periodicità strings, show the month or quarter combo and the valore
 * statistico field for the matching periodicità only. Choosing a periodicità also rebuilds the
 * natura transazione field and switches the nomenclatura card.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.Errore;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErroreDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS2AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioSezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemInValuta;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemPIva;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.DefaultTextButton;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *	Pane di dettaglio per sezioni 2 acquisti/cessioni
 */
public abstract class PaneDettaglioS2 extends AbstractPaneDettaglio
{	
	private String anni[];
	/**
	 * The padded strings double as card names and must equal what Periodicita.getTipo() returns,
	 * since setElementiInterni selects items and shows cards with that value.
	 */
	private final String TRIMESTRI[] = { "", "1", "2", "3", "4" };
	private final String MESE[] = { "", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
	private final String PERIODICITA[] = { "", "Trimestrale", "Mensile    ", "Annuale    " };
	/**
	 * Same list without Annuale, used once the chosen year is 2010 or later.
	 */
	private final String PERIODICITA_2010[] = { "", "Trimestrale", "Mensile    " };
	private PaneComboBox anno, periodicita, mese, trimestre;

	private String annoPres;
	private JPanel card, cardValoreStatistico;
	private PaneText valoreStatistico;
	private IDettaglioS2AcqM dettaglio;
	
	/**
	 * Costruttore.
	 */
	public PaneDettaglioS2(ControllorePresentazione cp, IDettaglioSezione2 det)
	{
		super(cp,det,false,"S2");		// Istanzia classe base
		// Typed alias of the detail; sincroDettaglio reassigns it from the base field idettaglio
		// so both refer to the same object.
		dettaglio = (IDettaglioS2AcqM)det;
		// Crea il pannello
		this.setBoxLayout(BoxLayout.Y_AXIS);
		costruisciPane();
	}
	
	@Override
	protected void inserisciElementi()
	{
		addElemento(panePeriodicita());
		addElemento(paneGenerale());
	}
	
	@Override
	protected void generaElementiInterni()
	{
		// Card names "" and "Annuale    " map to empty labels, so a combo appears only for
		// Trimestrale and Mensile.
		card = new JPanel(new CardLayout());
		cardValoreStatistico = new JPanel(new CardLayout());
		periodicita = new PaneComboBox("Periodicit" + ((char) 224), PERIODICITA, 70);	// a'
		periodicita.addItemListener(new PeriodicitaListener());
		// getAnni also assigns the anni field itself.
		anni = getAnni();
		anno = new PaneComboBox("Anno", anni, 40);
		anno.addItemListener(new AnnoPresentazioneListener());
		mese = new PaneComboBox("Mese", MESE, 60);
		mese.addItemListener(new ValorePeriodicitaMensileListener());
		trimestre = new PaneComboBox("Trimestre", TRIMESTRI, 60);
		trimestre.addItemListener(new ValorePeriodicitaTrimestraleListener());
		// preparo le varie cardLayout
		card.add(new JLabel(""), "");
		card.add(new JLabel(""), "Annuale    ");
		card.add(trimestre, "Trimestrale");
		card.add(mese, "Mensile    ");
		// tassi
		listaInValuta = (Vector)DomainFacadeProxy.executeMethod("PaneDettaglioS2.generaElementiInterni()",
																"getListaTassi",null,null);
		modelInValuta = new TableModelItemInValuta(listaInValuta);
		ammontare.addItemListener(new SegnoListener());
		valoreStatistico = new PaneText("Val. Statistico",9,SPAZIO_LABEL_TESTO);
		valoreStatistico.addTextFocusListener(new ValoreStatisticoFocus());
		// The document restricts the field to the fixed decimal format built by CheckDocument.
		valoreStatistico.setDocument(CheckDocument.fixedDecimalDocument(13,2));
		cardValoreStatistico.add(new JLabel(""), "");
		cardValoreStatistico.add(new JLabel(""), "Annuale    ");
		cardValoreStatistico.add(new JLabel(""), "Trimestrale");
		// Valore statistico is visible only under the Mensile card; the other periodicità cards
		// hold blank labels.
		cardValoreStatistico.add(valoreStatistico, "Mensile    ");
	}
	
	@Override
	protected void sincroDettaglio()
	{
		dettaglio = (IDettaglioS2AcqM)idettaglio;
	}

	@Override
	protected void setElementiInterni()
	{
		// reset
		anno.set(0);
		mese.set(0);
		trimestre.set(0);
		periodicita.set(0);
		//
		TipoDettaglio tipo = dettaglio.getTipo();
		// Periodicità is restored only when the detail has both a tipo and a year; otherwise the
		// combos stay empty.
		if(tipo != null && dettaglio.getAnnoPresentazione() != null)
		{
			Periodicita per = tipo.getPeriodicita();
			String s = per.getTipo();
			((CardLayout)(cardValoreStatistico.getLayout())).show(cardValoreStatistico,per.getTipo());
			periodicita.setSelectedItem(s);
			if(s.equals("Mensile    "))
				mese.setSelectedItem(String.valueOf(per.getValore()));
			if(s.equals("Trimestrale"))
				trimestre.setSelectedItem(String.valueOf(per.getValore()));
			((CardLayout)(card.getLayout())).show(card,s);
		}
		if(dettaglio.getAnnoPresentazione()!=null)
			anno.setSelectedItem(dettaglio.getAnnoPresentazione());
		inValuta.set(dettaglio.getInValuta());
		// A missing segno defaults to "+" and is also written to the detail, so later reads find a
		// value.
		if(dettaglio.getSegno()!=null)
			ammontare.setSelectedItem(dettaglio.getSegno());
		else
		{
			ammontare.setSelectedItem("+");
			dettaglio.setSegno("+");
		}
		valoreStatistico.set(dettaglio.getValoreStatistico());
		// The nomenclatura year follows the selected year; the empty entry is skipped because
		// parseInt would fail on "".
		annoPres = (String)anno.getSelectedItem();
		if(annoPres!=null && !annoPres.equals(""))
			nomenclatura.setAnno(Integer.parseInt(annoPres));
	}

	@Override
	protected void setEditableInterno()
	{
		periodicita.setEnabled(editabile);
		anno.setEnabled(editabile);
		mese.setEnabled(editabile);
		trimestre.setEnabled(editabile);
		inValuta.setEditable(editabile);
		ammontare.setEnabled(editabile);
		valoreStatistico.setEditable(editabile);
	}
	
	/**
	 * Costruisce l'array degli anni.
	 */
	private String[] getAnni()
	{
		// Worked example: if the locked year is 2012, a = 2012-1993+2 = 21, giving anni[0] = ""
		// and anni[1..20] = "2012" down to "1993", newest first.
		int ann = ApplicationLocker.getAnno();
		int a = ann-1993+2;	// dal 1993 in poi, piu' la voce vuota
		
		anni = new String[a];
		anni[0] = "";
		for(int i=1;i<a;i++)
			anni[i] = Integer.toString(ann-i+1);
		return anni;
	}
	
	/** 
	 * Classe di ascolto per il valore statistico.
	 */
	protected class ValoreStatisticoFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent fe)
		{
			// The field is normalised only while it is editable; the result is written both back
			// to the field and to the detail.
			String s = valoreStatistico.get().trim();
			if(!((Dettaglio)dettaglio).isInModifica())
				((Dettaglio)dettaglio).apriInModifica();
			if(valoreStatistico.getEditable())
				s = MetodiUtili.normalizzazioneImportiDecimali(s);
			valoreStatistico.set(s);
			dettaglio.setValoreStatistico(s);
		}
	}
	
	/** 
	 * Classe di ascolto per il segno.
	 */
	protected class SegnoListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent ie)
		{
			// Editing is opened only on SELECTED, but setSegno runs on the DESELECTED event too,
			// so the detail ends with the current combo selection.
			if(ie.getStateChange()==ItemEvent.SELECTED && !((Dettaglio)dettaglio).isInModifica())
				((Dettaglio)dettaglio).apriInModifica();
			dettaglio.setSegno((String)ammontare.getSelectedItem());
		}
	}
	
	/**
	 * Classe di ascolto per il campo di testo relativo al tasso.
	 */
	protected class InValutaFocus extends FocusAdapter
	{
		public void focusLost(FocusEvent fe)
		{
			// Besides storing the normalised rate, the amount text is resent to the detail with
			// '.' replaced by ',', and the rate controls are re-enabled through enableTassi.
			String s = inValuta.get().trim();
			if(inValuta.getEditable())
				s = MetodiUtili.normalizzazioneImportiDecimali(s);
			inValuta.set(s);
			dettaglio.setInValuta(s);
			idettaglio.setAmmontare(ammontare.getText().replace('.',','));
			enableTassi();
		}
	}
	
	/** 
	 * Classe di ascolto per la periodicita\'.
	 */
	protected class PeriodicitaListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent ie)
		{
			if(ie.getStateChange()==ItemEvent.SELECTED)
			{
				// Both card panels are switched before any domain update, so the display changes
				// even when the detail has no tipo.
				CardLayout cl = (CardLayout)(card.getLayout()); 
				String s = (String)periodicita.getSelectedItem();
				cl.show(card, s);
				cl = (CardLayout)(cardValoreStatistico.getLayout());
				cl.show(cardValoreStatistico,s);
				if(!((Dettaglio)dettaglio).isInModifica())
					((Dettaglio)dettaglio).apriInModifica();
				if(dettaglio.getTipo()==null)
					return;
				// A different periodicità replaces the detail's one; Annuale and Trimestrale also
				// clear valore statistico because only Mensile shows it, and Mensile starts with
				// no month value.
				if(!dettaglio.getTipo().getPeriodicita().getTipo().equals(s))
				{
					if(s.equals("Annuale    "))
					{	
						dettaglio.getTipo().cambiaPeriodicita(new Annuale());
						dettaglio.setValoreStatistico("");
						valoreStatistico.set("");
					}	
					else if(s.equals("Trimestrale"))
					{	
						dettaglio.getTipo().cambiaPeriodicita(new Trimestrale());
						dettaglio.setValoreStatistico("");
						valoreStatistico.set("");
					}						
					else if(s.equals("Mensile    "))
						dettaglio.getTipo().cambiaPeriodicita(new Mensile());
					// After a change, month and quarter return to the empty entry, so the user
					// must pick a new value.
					mese.set(0);
					trimestre.set(0);
				}
				else if(dettaglio.getTipo().getPeriodicita().getTipo().equals("Mensile    "))
				{	
					mese.set(dettaglio.getTipo().getPeriodicita().getValore());
					trimestre.set(0);
				}	
				else if(dettaglio.getTipo().getPeriodicita().getTipo().equals("Trimestrale"))
				{
					trimestre.set(dettaglio.getTipo().getPeriodicita().getValore());
					mese.set(0);
				}	
				else
				{
					mese.set(0);
					trimestre.set(0);
				}	
				// Natura transazione and nomenclatura depend on the periodicità, so they are
				// rebuilt after every selection.
				setCardLayoutTransazioneNomenclatura();
			}
		}
	}

	/** 
	 * Classe di ascolto per l'anno di presentazione dati.
	 */
	protected class AnnoPresentazioneListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent ie)
		{
			int a;
			
			if(ie.getStateChange()==ItemEvent.SELECTED)
			{
				// Index 0 is the empty entry and is ignored.
				if(anno.get()!=0)
				{
					String s = (String)anno.getSelectedItem();
					if(!((Dettaglio)dettaglio).isInModifica())
						((Dettaglio)dettaglio).apriInModifica();
					dettaglio.setAnnoPresentazione(s);
					nomenclatura.setAnno(Integer.parseInt((String)anno.getSelectedItem()));
					// The partita IVA table model is rebuilt with the detail after its year is
					// set.
					partitaIva.setTableModel(new TableModelItemPIva(lista,(Dettaglio)dettaglio));
					a = Integer.parseInt(s);
					// Example: "2010" loads PERIODICITA_2010 without Annuale, while "2009" loads
					// the full list.
					if(a>=2010)	// Va tolto l'annuale
						periodicita.updateModel(PERIODICITA_2010);
					else	// Va rimesso l'annuale
						periodicita.updateModel(PERIODICITA);
				}
			}
		}
	}
	
	/** 
	 * Classe di ascolto per valore di periodicita\' mensile.
	 */
	protected class ValorePeriodicitaMensileListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent ie)
		{
			// Index 0 is ignored; selecting "7" stores new Mensile(7) in the detail's tipo.
			if(ie.getStateChange()==ItemEvent.SELECTED && mese.get()!=0)
			{	
				if(!((Dettaglio)dettaglio).isInModifica())
					((Dettaglio)dettaglio).apriInModifica();
				dettaglio.getTipo().cambiaPeriodicita(new Mensile(Integer.parseInt((String)mese.getSelectedItem())));
			}
		}
	}
	
	/** 
	 * Classe di ascolto per valore di periodicita\' trimestrale.
	 */
	protected class ValorePeriodicitaTrimestraleListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent ie)
		{
			if(ie.getStateChange()==ItemEvent.SELECTED && trimestre.get()!=0)
			{	
				if(!((Dettaglio)dettaglio).isInModifica())
					((Dettaglio)dettaglio).apriInModifica();
				// Selecting quarter "3" stores new Trimestrale(3) in the detail's tipo.
				dettaglio.getTipo().cambiaPeriodicita(new Trimestrale(Integer.parseInt((String)trimestre.getSelectedItem())));
			}	
		}
	}
	
	/**
	 * Pannello periodicita\'.
	 * @return	pannello
	 */
	protected JPanel panePeriodicita()
	{
		JPanel pannello = new JPanel();
		// Year, periodicità and the month or quarter card sit on one centred row.
		pannello.setLayout(new FlowLayout(FlowLayout.CENTER,0,2));
		pannello.add(anno);
		pannello.add(periodicita);
		pannello.add(card);
		return pannello;
	}
	
	/**
	 * Each subclass decides whether the in-valuta field goes into the general grid.
	 */
	protected abstract void addInValuta(JPanel griglia); 

	/**
	 * Pannello generale.
	 * @return	pannello
	 */
	protected JPanel paneGenerale()
	{
		// GridLayout fills cells row by row, two per row; the blank labels pad the trailing cells.
		JPanel griglia = new JPanel(new GridLayout(6,2,0,0));
		griglia.add(partitaIva);
		ammontare.setVisibleCombo(true);
		griglia.add(ammontare);
		addInValuta(griglia);
		griglia.add(cardNaturaTransazione);
		griglia.add(cardNomenclatura);
		griglia.add(cardValoreStatistico);
		griglia.add(new JLabel(""));
		griglia.add(new JLabel(""));
		griglia.add(new JLabel(""));
		return griglia;
	}

	@Override
	public void setFocus()
	{
		// The focus request is queued on the event thread so it runs after the events already
		// pending.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
		  	{
				// The year combo is the first field of the panel, and getNextFocusable also
				// returns it.
				anno.requestDefaultFocus();
		  	}
		});
	}
	
	@Override
	public Component getNextFocusable()
	{
		return anno;
	}
	
	/** 
	 * Restituisce true se la periodicit' e' presente.
	 * @return	true la periodicit' e' presente
	 */
	public boolean periodicitaPresente()
	{
		boolean ret = true;
		// The detail's correction state is reset with an empty Errore before the check, so an
		// earlier periodicità error does not persist.
		StatoErroreDettaglio stato = (StatoErroreDettaglio)((Dettaglio)dettaglio).getStatoErrore();
		//	sollevo l'errore
		stato.nuovaCorrezione(new Errore());
		// Year and periodicità must be chosen, plus the month for Mensile or the quarter for
		// Trimestrale; Annuale needs nothing more. Example: "2009" with Trimestrale and an empty
		// quarter gives false.
		if(anno.getSelectedItem().equals(""))	ret = false;
		else if(periodicita.getSelectedItem().equals(""))	ret = false;
		else if(periodicita.getSelectedItem().equals("Mensile    "))	// Periodicita' mensile
		{
			if(mese.getSelectedItem().equals(""))	ret = false;
		}
		else if(periodicita.getSelectedItem().equals("Trimestrale"))	// Periodicita' trimestrale
		{
			if(trimestre.getSelectedItem().equals(""))	ret = false;
		}
		
		// setErrato is called whatever the result; only the extra message depends on ret.
		if(!ret)
			stato.addErrore(new Errore("I parametri che definiscono la periodicit" + ((char) 224) + " del dettaglio sono incompleti."));
		((Dettaglio)dettaglio).setErrato();
		
		return ret;
	}
	
	/**
	 * Metodo che popola i campi Nomenclatura e Natura transazione.
	 */
	@Override
	protected void setCardLayoutTransazioneNomenclatura()
	{
		// Without a tipo nothing is rebuilt.
		if(dettaglio.getTipo()!=null)
		{
			CardLayout cl_n = (CardLayout)(cardNomenclatura.getLayout());
			CardLayout cl_t = (CardLayout)(cardNaturaTransazione.getLayout());
			CardLayout cl_cm = (CardLayout)(cardCodiceMerce.getLayout());
			String tipo = (String)periodicita.getSelectedItem();
			// The natura transazione card is emptied and a new field is built each time, so its
			// model, document and focus listener match the selected periodicità.
			cardNaturaTransazione.removeAll();
			// Mensile, or an empty selection, uses the standard transaction model and shows the
			// nomenclatura card.
			if(!tipo.equals("Annuale    ") && !tipo.equals("Trimestrale"))
			{
				naturaTransazione = new DefaultTextButton("Nat. Transazione",2,SPAZIO_LABEL_TESTO,transazioneModel,
									"Natura Transazione",new int[]{50,500},500,ControllorePrincipale.getGuiPrincipale());
				naturaTransazione.addTextFocusListener(new NaturaTransazioneFocus());
				naturaTransazione.setDocument(CheckDocument.fixedNaturaTransazioneDocument(1));
				naturaTransazione.set(dettaglio.getTransazione());
				cardNaturaTransazione.add(naturaTransazione,NATURA_TRANSAZIONE_PRESENTE);
				cardNaturaTransazione.add(new JLabel(""),NATURA_TRANSAZIONE_ASSENTE);
				cl_n.show(cardNomenclatura,NOMENCLATURA_PRESENTE);
				cl_t.show(cardNaturaTransazione,NATURA_TRANSAZIONE_PRESENTE);
			}
			else																	
			{//Se la periodicità è Annuale o Trimestrale il codice nomenclatura deve risultare OBBLIGATORIAMENTE VUOTO
				// Clearing both the detail and the field keeps the hidden nomenclatura from
				// carrying an old code.
				cl_n.show(cardNomenclatura,NOMENCLATURA_ASSENTE);
				dettaglio.setNomenclatura(""); 
				nomenclatura.set("");
				// Annual and quarterly details use the _ANN_TRIM model and document for natura
				// transazione.
				naturaTransazione = new DefaultTextButton("Nat. Transazione",2,SPAZIO_LABEL_TESTO,transazioneModel_ANN_TRIM,
						"Natura Transazione",new int[]{50,500},500,ControllorePrincipale.getGuiPrincipale());
				naturaTransazione.addTextFocusListener(new NaturaTransazioneFocus());
				naturaTransazione.setDocument(CheckDocument.fixedNaturaTransazioneDocument_ANN_TRIM(1));
				cardNaturaTransazione.add(naturaTransazione,NATURA_TRANSAZIONE_PRESENTE);
				cardNaturaTransazione.add(new JLabel(""),NATURA_TRANSAZIONE_ASSENTE);
				naturaTransazione.set(dettaglio.getTransazione());
				cl_t.show(cardNaturaTransazione,NATURA_TRANSAZIONE_PRESENTE);
				
			}	
			
		}	
	}
	
}
