package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.modelli.ModelloTabellaTestiAutoEsplicativi;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Searches the year's auto-explanatory texts by keywords. "Vai a" moves the main table to the
 * chosen code, and help opens "TestoLibero.index".
 */
public class PaneRicercaLibera extends HelpDialog
{
	private final static String LEGENDA= "<html><font face=\"arial\" size=-2>" +
					"Inserire le parole da utilizzare per la ricerca.";
				
	private int anno;
	
	private JPanel esterno;
		//	dati del pannello
	private JPanel container;
	private PaneText textFieldKeyWord;
	private PaneScrollTabellaTesti tabella;

			//parte di dati che variano in base alla ricerca
	private Vector listaTesti;
	private Vector listaSelezionate=new Vector();
	//costruttore
	public PaneRicercaLibera(JFrame padre, int anno) 
	{
		super(ControlloreNomenclatura.getInstance(),"TestoLibero.index", "Ricerca Testi",padre, true);
		this.anno = anno;
		this.costruisciElementi();
		// Building must come before visualizza, which adds container to the content pane.
		this.visualizza(anno);
	}
	
	
	//schematicamente il pannello sarà suddiviso cosi
	/*  ______________________<----pannelloRicerca
	 * /	 |________________|bottone 
	 *		LEGENDA
	 * ______tabella________  <----Dialogo esterno
	 * |			 		|
	 * |_______________	|
	 * |_Vai a__|__Esci__|
	 */
	public void costruisciElementi()
	{
		//elementi per la gui
		this.esterno = new JPanel();
				//pannello con i dati relativi alla ricerca libera
				this.textFieldKeyWord=new PaneText("Parole Chiave",10,90);
				textFieldKeyWord.setDocument(CheckDocument.fixedDocument(30));
				JButton cerca=new JButton("Cerca");
				cerca.addActionListener(new CercaTestoListener());
				JLabel legenda=new JLabel(LEGENDA);
				
				JPanel pannelloRicerca=new JPanel();
				pannelloRicerca.setLayout(new FlowLayout(FlowLayout.LEFT));
					pannelloRicerca.add(textFieldKeyWord);
					pannelloRicerca.add(cerca);
					pannelloRicerca.add(legenda);

				JPanel centrale=new JPanel();
					centrale.add(pannelloRicerca);
						
				
				//tabella e modello vuoti
				this.tabella=new PaneScrollTabellaTesti(new ModelloTabellaTestiAutoEsplicativi(listaSelezionate));
				tabella.setDimensionetabella(new Dimension(700,180));
				
				PaneDueBottoni bottoni=new PaneDueBottoni("Vai a","Esci",new GoToListener(),new EsciListener());
			//aggiungiamo un pannello esterno che sarà quello che verrà visualizzato
			//in esterno gli aggiungiamo nell'ordine il pane con i dati relativi alla ricerca
			//libera dei testi, la tabella, e il pane con i bottoni 
		esterno.setLayout(new BoxLayout(esterno,BoxLayout.Y_AXIS));
			esterno.add(centrale);
			esterno.add(tabella);
			esterno.add(bottoni);
			//container contenente l'unico pannello del dialog
			container=new JPanel();
			//lo riempiamo con il pannello
			container.add(esterno);

	}
	public void visualizza(int anno)
	{
		this.anno=anno;
			this.getContentPane().add(container);
			this.pack();
			this.setVisible(true);
	}

	//classe listener che cerca le parole chiave inserite nei testi dell'anno
	//e aggiorna la tabella con i risultati
	private class CercaTestoListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			String s=textFieldKeyWord.get();
			// An empty field does nothing. A field of only spaces passes this check and yields an
			// empty keyword vector.
			if(s.length()!=0)
			{
				Vector parole=this.createKeywordsVector(s);
				this.cercaParola(parole);
			}
		}
		
		//costruisce il vector delle parole
		private Vector createKeywordsVector(String s)
		{
			Vector appoggio=new Vector();
			// Splits on spaces only. For example, "carne  bovina" gives [carne, bovina], while
			// tabs stay inside words.
			StringTokenizer st=new StringTokenizer(s," ");
			while(st.hasMoreTokens())
				appoggio.add(st.nextToken());
			return appoggio;
		}
		//ricerca le parole nei testi auto-esplicativi e aggiorna il modello della tabella
		private void cercaParola(Vector key)
		{
			// Uses the year stored by the constructor and visualizza.
			Vector appoggio=ControllorePrincipale.getVectorTestiAuto(anno).ricercaTestoLiberoAutoEsplicativi(key);
			tabella.getModel().aggiornaModelloTabella(appoggio);
		}
	
	}
	
	//classe che intercetta l'evento del JButton Vai a
	private class GoToListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			
			int row=0;
			if((row=tabella.getTable().getSelectedRow())!=-1)
			{
				ControlloreNomenclatura controller=ControlloreNomenclatura.getInstance();
				// Only a row with a non-empty code moves the main table and closes the dialog.
				// Otherwise the dialog stays open.
				if((tabella.getModel().getCodiceTesto(row))!=null && !tabella.getModel().getCodiceTesto(row).equals(""))
				{
					//il controller posiziona la tabella sul codice selezionato
					controller.goToSelected(tabella.getModel().getCodiceTesto(row));
					dispose();
				}
			}
		}
	}
	private class EsciListener implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			dispose();
		}
	}

}
