/*
 * Swing detail pane for a monthly S1 cession line, built on PaneDettaglioS1 hooks: it creates
 * fields for net mass, supplementary unit, statistical value, delivery conditions, transport mode,
 * destination country and origin province, fills them from an IDettaglioS1CesM, and writes each
 * value back when its field loses focus, opening the detail for modification first. Three
 * CardLayout panels show or hide statistical value, delivery conditions and transport mode, based
 * on the active obligated party's checkSpedizioni flag and on whether the VAT number is blank. The
 * country and province lookup lists depend on the presentation year and on a month derived from
 * the frontispiece periodicity.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1CesM;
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

@SuppressWarnings("serial")
public class PaneDettaglioS1CesM extends PaneDettaglioS1 {
	private PaneText massaNetta;
	private PaneText unitaSupplementare;
	private DefaultTextButton modoTrasporto;
	private DefaultTextButton condizioniConsegna;
	private DefaultTextButton provinciaProvenienza;
	private DefaultTextButton paeseDestinazione;
	private TextButtonValoreStatistico valoreStatistico;
	/**
	 * Supplies the active obligated party, whose checkSpedizioni flag decides which optional
	 * fields are visible.
	 */
	private IControllorePrincipale controllore;
	/**
	 * Typed view of the superclass detail; sincroDettaglio reassigns it from idettaglio so both
	 * refer to the same object.
	 */
	private IDettaglioS1CesM dettaglio;
	/**
	 * Each card panel holds a blank label under the name "" and one real field, so showing ""
	 * hides that field; until a card is shown, CardLayout displays the blank label added first.
	 */
	private JPanel card1;
	private JPanel card2;
	private JPanel card3;
	

	public PaneDettaglioS1CesM(ControllorePresentazione controllorePresentazione,IDettaglioS1CesM dettaglio) {
		super(controllorePresentazione,dettaglio,false,"Cessione Mensile S1");
		// dettaglio and controllore are assigned before costruisciPane runs, so anything it
		// triggers finds them set.
		this.dettaglio=dettaglio;
		this.controllore=controllorePresentazione.getControllorePrincipale();
		costruisciPane();
	}

	protected void sincroDettaglio() {
		dettaglio=(IDettaglioS1CesM)idettaglio;
	}

	protected void addInValuta() {
	}

	// Month used to pick the country list, derived from the frontispiece periodicity
	private int meseFrontespizio() {
		Object objPeriod=null;
		int mese=0;

		if (dettaglio.getTipo()!=null)
		{
			objPeriod= dettaglio.getTipo().getSezione().getFrontespizio().getPeriodicita();
			if (((Periodicita)objPeriod).getTipo().equalsIgnoreCase("Mensile    "))
				mese = ((Periodicita)objPeriod).getValore();

			else if (((Periodicita)objPeriod).getTipo().equalsIgnoreCase("Trimestrale"))
			{
				mese=((Periodicita)objPeriod).getValore();
				if (mese>=2)
					mese=6;
			}
			else if (((Periodicita)objPeriod).getTipo().equalsIgnoreCase(("Annuale    ")))
				mese=12;
		}
		
		return mese;
	}

	protected void generaElementiInterni() {

				partitaIva.addTextFocusListener(new iPartitaIvaFocus());
				massaNetta=new PaneText("Massa Netta",7,SPAZIO_LABEL_TESTO);
				massaNetta.addTextFocusListener(new  MassaNettaFocus());
				massaNetta.setDocument(CheckDocument.fixedNumericDocument(10));
				unitaSupplementare=new PaneText("Unita Supplem.",7,SPAZIO_LABEL_TESTO);
				unitaSupplementare.addTextFocusListener(new UnitaSupplementareFocus());
				unitaSupplementare.setDocument(CheckDocument.fixedNumericDocument(10));
				
				Class[] parametri=null;
				Vector listaValStat=null;
				// The statistical-value items are fetched through the domain facade proxy with no
				// arguments and wrapped in the table model used by the statistical value field's
				// lookup.
				listaValStat = (Vector) DomainFacadeProxy.executeMethod("PaneDettaglioS1CesM.generaElementiInterni()", 
						"getListaValStat", parametri, null);
				TableModelItemValoreStatistico dtm = new TableModelItemValoreStatistico(listaValStat, true);
				
				// unitaSupplementare and massaNetta are passed to this constructor, so they must
				// be created above before it, or it would receive null.
				valoreStatistico=new TextButtonValoreStatistico(dtm,SPAZIO_LABEL_TESTO,ammontare,unitaSupplementare,massaNetta,true);
				valoreStatistico.addTextFocusListener(new ValoreStatisticoFocus());
				valoreStatistico.setDocument(CheckDocument.fixedDecimalDocument(13,2));
				valoreStatistico.setAlignmentX(nomenclatura.getAlignmentX());
				condizioniConsegna=new DefaultTextButton("Cond. Consegna",2,SPAZIO_LABEL_TESTO,new ConsegnaTableModel(),"Condizioni di consegna",new int[]{50,300},300,ControllorePrincipale.getGuiPrincipale());
				condizioniConsegna.addTextFocusListener(new CondizioniConsegnaFocus());
				condizioniConsegna.setDocument(CheckDocument.fixedAlphaDocument(1));
				
				modoTrasporto=new DefaultTextButton("Modo Trasporto",2,SPAZIO_LABEL_TESTO,new TrasportoTableModel(),"Modo di Trasporto",new int[]{50,300},300,ControllorePrincipale.getGuiPrincipale());
				modoTrasporto.addTextFocusListener(new TrasportoFocus());
				modoTrasporto.setDocument(CheckDocument.fixedDocumentModoTrasporto(1));
				
				card1=new JPanel(new CardLayout());
				card1.add(new JLabel(""),"");
				card1.add(valoreStatistico,"ValoreStatistico");
				
				card2=new JPanel(new CardLayout());
				card2.add(new JLabel(""),"");
				card2.add(condizioniConsegna,"CondizioniDiConsegna");
				
				card3=new JPanel(new CardLayout());
				card3.add(new JLabel(""),"");
				card3.add(modoTrasporto,"ModoTraporto");
				

				
				// A null year becomes 0; a non-numeric string makes Integer.parseInt throw
				// NumberFormatException.
				String annoPresentazione = dettaglio.getAnnoPresentazione();
				int anno=0;
				if (annoPresentazione==null){
					anno=0;
				}else{
					anno=Integer.parseInt(annoPresentazione);
				}
				int mese = meseFrontespizio();
				paeseDestinazione=new DefaultTextButton("Paese Destinaz.",3,SPAZIO_LABEL_TESTO,BrokerPaesi.getIstance().getTableModelProvenienza(anno, mese),"Lista Paesi",new int[]{200,60},200,ControllorePrincipale.getGuiPrincipale());
				paeseDestinazione.addTextFocusListener(new PaeseDestinazioneFocus());
				paeseDestinazione.setDocument(CheckDocument.fixedAlphaDocument(2));
				
				provinciaProvenienza=new DefaultTextButton("Prov. Provenienza",3,SPAZIO_LABEL_TESTO,BrokerProvince.getIstance().getTableModel(anno),"Lista Province",new int[]{200,60},200,ControllorePrincipale.getGuiPrincipale());
				provinciaProvenienza.addTextFocusListener(new ProvinciaOrigineFocus());
				provinciaProvenienza.setDocument(CheckDocument.fixedAlphaDocument(2));
	}

	/**
	 * Rebuilds the country and province lookup lists each time, because year and periodicity can
	 * differ from when the fields were created.
	 */
	protected void setElementiInterni() {
		String annoPresentazione = dettaglio.getAnnoPresentazione();
		int anno=0;
		if (annoPresentazione==null){
			anno=0;
		}else{
			anno=Integer.parseInt(annoPresentazione);
		}
		int mese = meseFrontespizio();
		paeseDestinazione.setTableModel(BrokerPaesi.getIstance().getTableModelProvenienza(anno, mese));
		provinciaProvenienza.setTableModel(BrokerProvince.getIstance().getTableModel(anno));
		
		
		massaNetta.set(dettaglio.getMassaNetta());
		massaNetta.setEditable(editabile);
		unitaSupplementare.set(dettaglio.getUnitaSupplementare());
		unitaSupplementare.setEditable(editabile);

		// With no active obligated party, the cards are left as they are. With checkSpedizioni
		// set, all three optional fields are shown and filled. Otherwise only statistical value
		// can appear, and only when the VAT number is blank; delivery conditions and transport
		// mode are hidden and not reloaded.
		if (controllore.getObbligatoAttivo()!=null)
			if (controllore.getObbligatoAttivo().getCheckSpedizioni()==true)
			{
				CardLayout c = (CardLayout)card1.getLayout();
				CardLayout c2 = (CardLayout)card2.getLayout();
				CardLayout c3 = (CardLayout)card3.getLayout();
				
				c.show(card1,"ValoreStatistico");
				c2.show(card2,"CondizioniDiConsegna");
				c3.show(card3,"ModoTraporto");

				valoreStatistico.set(dettaglio.getValoreStatistico());
				valoreStatistico.setEditable(editabile);
				condizioniConsegna.set(dettaglio.getCondizioniConsegna());
				modoTrasporto.set(dettaglio.getModoTrasporto());
			}else
			{
				if ((partitaIva.get()==null) || (partitaIva.get().equals("")))
				{
					valoreStatistico.set(dettaglio.getValoreStatistico());
					((CardLayout)card1.getLayout()).show(card1,"ValoreStatistico");
				}else
					((CardLayout)card1.getLayout()).show(card1,"");
				
				CardLayout c2 = (CardLayout)card2.getLayout();
				CardLayout c3 = (CardLayout)card3.getLayout();
				
				c2.show(card2, "");
				c3.show(card3, "");
			}
		provinciaProvenienza.set(dettaglio.getProvinciaProvenienza());
		provinciaProvenienza.setEditable(editabile);
		paeseDestinazione.set(dettaglio.getPaeseDestinazione());
		paeseDestinazione.setEditable(editabile);
}

	/**
	 * Elements are added in display order; the two blank calls pad the layout after the province
	 * field.
	 */
	protected void inserisciElementiInterni() {
		addElemento(massaNetta);
		addElemento(unitaSupplementare);
		addElemento(card1);
		addElemento(card2);
		addElemento(card3);
		addElemento(paeseDestinazione);
		addElemento(provinciaProvenienza);
		
		addElemento();	
		addElemento();
	}

	protected void setEditableInterno() {
		massaNetta.setEditable(editabile);	
		unitaSupplementare.setEditable(editabile);
		valoreStatistico.setEditable(editabile);	
		condizioniConsegna.setEditable(editabile);	
		modoTrasporto.setEditable(editabile);	
		provinciaProvenienza.setEditable(editabile);	
		paeseDestinazione.setEditable(editabile);
	}
	
	
	/**
	 * Leaving the field trims the text and normalizes it as a decimal amount only when editable,
	 * then writes the same string both to the field and to the detail.
	 */
	protected class ValoreStatisticoFocus extends FocusAdapter{
		public void focusLost(FocusEvent e) {
			String content=valoreStatistico.get().trim();
			if (!((Dettaglio)dettaglio).isInModifica()) {
				((Dettaglio)dettaglio).apriInModifica();
			}
			if (valoreStatistico.getEditable())
				content=MetodiUtili.normalizzazioneImportiDecimali(content);
			valoreStatistico.set(content);
			dettaglio.setValoreStatistico(content);
		}
	}
	
		/**
		 * Applies only when an obligated party is active with checkSpedizioni off. It always
		 * clears the statistical value, then shows its field when the VAT number is blank or only
		 * spaces, and hides it otherwise.
		 */
		protected class iPartitaIvaFocus extends  PartitaIvaFocus{
			public void focusLost(FocusEvent e) {
				CardLayout c = (CardLayout)card1.getLayout();
				if (controllore.getObbligatoAttivo()!=null && controllore.getObbligatoAttivo().getCheckSpedizioni()==false)
				{
					valoreStatistico.set(null);
					dettaglio.setValoreStatistico("");
					if ((partitaIva.get()==null) || (partitaIva.get().trim().equals("")) )
						c.show(card1,"ValoreStatistico");
					else
						if(partitaIva.get().length()>0)
							c.show(card1,"");
				}
			}
		}

		/**
		 * Like the other field listeners below: it opens the detail for modification if it is not
		 * already, then stores the field text as typed.
		 */
		protected class CondizioniConsegnaFocus extends FocusAdapter{
			public void focusLost(FocusEvent e) {
				if (!((Dettaglio)dettaglio).isInModifica()) {
					((Dettaglio)dettaglio).apriInModifica();
				}
				dettaglio.setCondizioniConsegna(condizioniConsegna.get());
			}
		}

		protected class UnitaSupplementareFocus extends FocusAdapter{
			public void focusLost(FocusEvent e) {
				if (!((Dettaglio)dettaglio).isInModifica()) { 	
					((Dettaglio)dettaglio).apriInModifica();
				}
				dettaglio.setUnitaSupplementare(unitaSupplementare.get());
			}
		}
		
		protected class MassaNettaFocus extends FocusAdapter{
			public void focusLost(FocusEvent e) {
				if (!((Dettaglio)dettaglio).isInModifica()) {
					((Dettaglio)dettaglio).apriInModifica();
				}
				dettaglio.setMassaNetta(massaNetta.get());
			}
		}
		
		protected class TrasportoFocus extends FocusAdapter{
			public void focusLost(FocusEvent e) {
				if (!((Dettaglio)dettaglio).isInModifica()) 	{
					((Dettaglio)dettaglio).apriInModifica();
				}			
				dettaglio.setModoTrasporto(modoTrasporto.get());
			}
		}
			
		protected class PaeseDestinazioneFocus extends FocusAdapter{
			public void focusLost(FocusEvent e) {
				if (!((Dettaglio)dettaglio).isInModifica()) 	{
					((Dettaglio)dettaglio).apriInModifica();
				}
				dettaglio.setPaeseDestinazione(paeseDestinazione.get());
			}
		}
			
		protected class ProvinciaOrigineFocus extends FocusAdapter{
			public void focusLost(FocusEvent e) {
				if (!((Dettaglio)dettaglio).isInModifica()) 	{
					((Dettaglio)dettaglio).apriInModifica();
				}
				dettaglio.setProvinciaProvenienza(provinciaProvenienza.get());
			}
		}
}
