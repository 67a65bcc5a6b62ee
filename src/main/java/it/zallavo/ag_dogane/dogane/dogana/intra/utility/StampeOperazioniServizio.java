package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TabellaDettagli;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PersonalRendererTabellaElenco;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.AttributedString;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Classe che gestisce la stampa delle videate di servizio.
 */
public class StampeOperazioniServizio implements Printable 
{	
	/**
	 * Only these three codes are handled when choosing the table model in generaTabella and the
	 * legend and title in avviaStampa.
	 */
	public static final int STAMPA_TASSI_CAMBIO=1;
	public static final int STAMPA_VALORI_STATISTICI=2;
	public static final int STAMPA_CODICI_MERCE=3;

	private int tipoOperazione=0;
	private Vector datiServizio=null;
	private StringBuffer legenda=null;
	/**
	 * Short column headers printed in the table. creaLegenda pairs each one, by index, with its
	 * full description.
	 */
	private String[] nomiColonne={"A","B","C"};
	private String titolo=null;
	/**
	 * Two font heights are taken off the imageable height in dimensionaG2D to leave room for the
	 * title.
	 */
	private int fontHeight=17;
	private int fontDescent;
	private int numRowsOnAPage;
	private double pageHeight;
	private double pageWidth;
	private double tableWidth;
	private double scale;
	private double headerHeightOnPage;
	private double tableWidthOnPage;
	private double oneRowHeight;
	private double pageHeightForTable;
	private int totalNumPages=0;
	private Graphics2D graphics2=null;
	private PageFormat formatoPagina=null;
	private TabellaDettagli tableView=null;
	private PrinterJob printJob=null;
	private Book book=null;
	
	/**
	 * Costruttore.
	 * @param dati
	 * @param tipo
	 */
	public StampeOperazioniServizio(Vector dati,int tipo)
	{
		setDatiServizio(dati);
		setTipoOperazione(tipo);
		// Only the printer job and page format are prepared here. The legend, title and table are
		// built in avviaStampa.
		inizializzaStampa();
		
	}
	
	/**
	 * Metodo che inizializza le variabili di stampa.
	 */
	private void inizializzaStampa()
	{
		// Creo printJob con l"oggetto corrente di stampa
		printJob=PrinterJob.getPrinterJob();
		PageFormat formato=printJob.defaultPage();
		this.setFormatoPagina(formato);	
		// formato is the same object stored in formatoPagina, so the landscape setting also
		// applies to the stored format.
		formato.setOrientation(PageFormat.LANDSCAPE);
		book = new Book();
	}

	private void setDatiServizio(Vector vector) {
		datiServizio = vector;
	}
	
	public int getPageNumber() 
	{
		return totalNumPages;
	}

	/**
	 * Metodo dell'interfaccia java.awt.print.Printable.
	 */
	public int print(Graphics g, PageFormat formato, int indice) throws PrinterException 
	{
		int pagenum=indice;
	   	graphics2=(Graphics2D)g;
		// Imposta il colore
		graphics2.setColor(Color.black);    

		// Se sto stampando una pagina oltre l'ultima, ritorno
		if (pagenum >= totalNumPages) return Printable.NO_SUCH_PAGE;

		// Altrimenti, posiziono il sistema di coordinate, in modo da stampare la pagina
		// corrente
		graphics2.translate(formato.getImageableX(),formato.getImageableY());
		
		// Si stampano la legenda, il numero di pagina sotto la legenda e il titolo
		// in cima alla pagina; la tabella viene poi disegnata sotto l'intestazione.
		double y=headerHeightOnPage+2*(fontHeight-fontDescent);
		// The legend sits below the space reserved for the table rows of a page. The returned y
		// places the page number just under it.
		double yLegenda=posizionaStringa(legenda.toString(),0,y+pageHeightForTable,(float)tableWidthOnPage,new Font("serif",Font.PLAIN,10));
		String currentPage="- pagina "+(pagenum+1)+"/"+totalNumPages;
		FontMetrics fontMetric=graphics2.getFontMetrics(new Font("serif",Font.BOLD,12));
		// Centred on the table width: with a width of 700 and a text 80 wide, x = 310.
		posizionaStringa(currentPage,(tableWidthOnPage-fontMetric.stringWidth(currentPage))/2,yLegenda,(float)tableWidthOnPage,new Font("serif",Font.BOLD,12));
		posizionaStringa(titolo,0,fontHeight-fontDescent,(float)tableWidthOnPage,new Font("serif",Font.BOLD,12));
		graphics2.translate(0,y);		
		// Moves the origin up by the rows already printed. With 30 rows of 16 points per page,
		// page 2 (pagenum 1) shifts up 480.
		graphics2.translate(0f,-pagenum*pageHeightForTable);

		// The last page clips to the remaining rows only. With 75 rows and 30 per page, pagenum 2
		// shows 75 - 60 = 15 rows.
		if (pagenum+1==totalNumPages) 
		{
			int lastRow=tableView.getRowCount();
			int lastRowPrinted=numRowsOnAPage*pagenum;
			int rowsLeft=lastRow-lastRowPrinted;
		  	// The clip is expressed in the shifted coordinates, so it starts at
		  	// pageHeightForTable*pagenum.
		  	graphics2.setClip(0,(int)(pageHeightForTable*pagenum),(int)Math.ceil(tableWidthOnPage),(int)Math.ceil(oneRowHeight*rowsLeft));
		} 
		else 
		{
			graphics2.setClip(0,(int)(pageHeightForTable*pagenum),(int)Math.ceil(tableWidthOnPage),(int)Math.ceil(pageHeightForTable));
		}

		// The scale applies to the table painting only and is undone right after, so the next
		// translate and clip are in page units.
		graphics2.scale(scale,scale);
		tableView.paint(graphics2);
		graphics2.scale(1/scale,1/scale);
		// Undoes the page shift and moves up one header height, so the header is painted just
		// above the table rows.
		graphics2.translate(0f,pagenum*pageHeightForTable);
		graphics2.translate(0f,-headerHeightOnPage);
		graphics2.setClip(0,0,(int)Math.ceil(tableWidthOnPage),(int)Math.ceil(headerHeightOnPage));
		graphics2.scale(scale,scale);
		tableView.getTableHeader().paint(graphics2);  

		return Printable.PAGE_EXISTS;
	}

	private Vector getDatiServizio() {
		return datiServizio;
	}

	private PageFormat getFormatoPagina()
	{
		return formatoPagina;	
	}
	
	/**
	 * @param formato
	 */
	private void setFormatoPagina(PageFormat formato)
	{
		formatoPagina=formato;	
	}


	/**
	 * Metodo che costruisce la legenda.
	 * @param testiColonne
	 * @return StringBuffer
	 */
	private StringBuffer creaLegenda(String[] testiColonne)
	{
		StringBuffer legenda= new StringBuffer();
		int dim=testiColonne.length;
		for (int k=0; k<dim; k++)
		{
			legenda.append(nomiColonne[k]+"="+testiColonne[k]+";  ");			
		}
		return legenda;
	}
	
	/**
	 * Metodo costruisce il modello per la tabella da stampare.
	 */
	private void generaTabella()
	{
		// Creo il modello della tabella
		AbstractTableModel model=null;
		
		if(getTipoOperazione()==StampeOperazioniServizio.STAMPA_TASSI_CAMBIO)
		{
			model=new TableModelTassiCambio();
			((TableModelTassiCambio) model).refresh(datiServizio);
		}
		else if(getTipoOperazione()==StampeOperazioniServizio.STAMPA_VALORI_STATISTICI)
		{
			model=new TableModelValoriStatistici();	
			((TableModelValoriStatistici) model).refresh(datiServizio);
		}
		else if(getTipoOperazione()==StampeOperazioniServizio.STAMPA_CODICI_MERCE)
		{
			model=new TableModelCodiciMerce();
			((TableModelCodiciMerce) model).refresh(datiServizio);
		}
	
		// The table reads its rows from the model chosen by tipoOperazione.
		tableView=new TabellaDettagli(model);
	    // Class creato per differenziare la visualizzazione in base al tipo di dato contenuto nelle colonne della tabella.
		tableView.setDefaultRenderer(Object.class,new PersonalRendererTabellaElenco());
		tableView.setAlignmentX((float)0.5);		
		tableView.setBackground(Color.white);
		tableView.resizeColumnWidths();
		// Creo il JScrollPane che contiene la tabella
		JScrollPane scrollPane = new JScrollPane(tableView);		
		// Gli imposto la dimensione
		scrollPane.setPreferredSize(new Dimension(800,80));		 
		// Creo un JFrame per contenere il JScrollPane
		JFrame jframe=new JFrame();
		// Assegno il layout al panel
		jframe.getContentPane().setLayout(new BorderLayout());
		// Aggiungo il JScrollPane al JFrame
		jframe.getContentPane().add("Center",scrollPane);
		// Il JFrame si adatta alla dimensione del JScrollPane
		jframe.pack();
		// Imposto il double buffer a false sullo stampante
		RepaintManager.currentManager(jframe).setDoubleBufferingEnabled(false);

	}	

	/**
	 * Metodo che dimensiona lo spazio di stampa.
	 */
	private void dimensionaG2D()
	{
		// Trovo l"altezza "stampabile"...
		pageHeight=formatoPagina.getImageableHeight()-2*fontHeight;
		pageWidth=formatoPagina.getImageableWidth();
		tableWidth=tableView.getColumnModel().getTotalColumnWidth();
		scale=1.;
		// The scale only shrinks, never enlarges. A table 1000 wide on a 700-wide page gives 0.7.
		if(tableWidth>=pageWidth){scale=pageWidth/tableWidth;}					
		headerHeightOnPage=tableView.getTableHeader().getHeight()*scale;
		tableWidthOnPage=tableWidth*scale;
		oneRowHeight=(tableView.getRowHeight()*scale);
		// Four rows are kept free on each page below the last table row.
		numRowsOnAPage=(int)((pageHeight-headerHeightOnPage)/oneRowHeight)-4;
		pageHeightForTable=oneRowHeight*numRowsOnAPage;
		// For example, 75 rows at 30 per page gives ceil(2.5) = 3 pages. An empty table gives 0
		// pages.
		totalNumPages=(int)Math.ceil(((double)tableView.getRowCount())/numRowsOnAPage);
	}


	/**
	 * Posiziona la stringa formattandola con il font selezionato.
	 * @param testo
	 * @param x
	 * @param y
	 * @param wrappingWidth
	 * @param font
	 * @return punto limite
	 */
	private double posizionaStringa(String testo,double x, double y, float wrappingWidth,Font font) 
	{  
		double yLimite=0.;
		Point2D.Double pen = new Point2D.Double(x,y);
		AttributedString as = new AttributedString(testo);
		as.addAttribute(TextAttribute.FONT, font);
		// Creo un <code>LineBreakMeasurer</code> con l"oggetto iterator
		// per l"oggetto <code>AttributedCharacterIterator</code> e un FontRenderContext
		LineBreakMeasurer measurer = new LineBreakMeasurer(as.getIterator(),new FontRenderContext(null,true,true));
		// Metodo che costruisce il layout per la linea di testo
		TextLayout layout = measurer.nextLayout(wrappingWidth);
		// Ciclo per disegnare tutto l"oggetto TextLayout
		while (layout != null) 
		{
			// The ascent is added before drawing because TextLayout.draw takes the baseline, not
			// the top.
			pen.y += layout.getAscent(); 
			layout.draw(graphics2, (float)pen.x, (float)pen.y); 
			pen.y += layout.getDescent() + layout.getLeading(); 
			layout = measurer.nextLayout(wrappingWidth); 
			if(pen.y>yLimite){yLimite=pen.y;}
	 	}
		return yLimite;
	}
	
	/**
	 * Aggiunge il component al Book per la stampa.
	 */
	public void avviaStampa()
	{
		// Costruisco la leggenda
		switch(getTipoOperazione())
		{
			case StampeOperazioniServizio.STAMPA_TASSI_CAMBIO:
				legenda=creaLegenda(new String[]{"Codice","Denominazione","Valore"});
				titolo="Elenco tassi di cambio";
				break;
			case StampeOperazioniServizio.STAMPA_VALORI_STATISTICI:
				legenda=creaLegenda(new String[]{"Codice","Denominazione","Valore"});
				titolo="Elenco valori statistici";
				break;	
			case StampeOperazioniServizio.STAMPA_CODICI_MERCE:
				nomiColonne=new String[]{"A","B","C","D"};
				legenda=creaLegenda(new String[]{"Codice","Denominazione","Nomenclatura combinata","Corretto"});
				titolo="Elenco codici merce";
				break;	
		}
		// Creo la tabela 
		generaTabella();
		dimensionaG2D();
		// Aggiunge la pagina corrente al book da stampare
		book.append(this,getFormatoPagina(),getPageNumber());
		// Se il book ha almeno un foglio lancia il dialog per la stampa
		if(book.getNumberOfPages()>0)
		{
			// Imposto i fogli nel printJob
			printJob.setPageable(book);
			//Esegue la stampa del printJob con il suddetto Pageable
			if(printJob.printDialog())
			{
				try
				{
					// Stampa
					printJob.print();
				}
				catch(Exception exception)
				{
				    // Only a generic message is shown; the exception details are not reported.
				    MsgView.info("Errore di stampa");  
				}
			}
		}
		// Rilascio le risorse del JFrame usato per impaginare la tabella
		SwingUtilities.getWindowAncestor(tableView).dispose();
		// Riattivo il double buffer disattivato per la stampa
		RepaintManager.currentManager(tableView).setDoubleBufferingEnabled(true);
	}

	private int getTipoOperazione() {
		return tipoOperazione;
	}

	/**
	 * @param i
	 */
	private void setTipoOperazione(int i) {
		tipoOperazione = i;
	}
	
	// *************************** Dichiarazione delle classi interne **************************************
	// *****************************************************************************************************
	/**
	 * Modello per i codici merce.
	 */
	protected class TableModelCodiciMerce extends AbstractTableModel 
	{
		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() 
		{
			return datiServizio.size();
		}
	
		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() 
		{
			return nomiColonne.length;
		}
	
		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row,int col) 
		{		
			AnagraficaMerce anagrafica=(AnagraficaMerce)datiServizio.elementAt(row);
			switch(col) 
			{
				// The code is shown in upper case, while the sort ignores case.
				case 0:{return anagrafica.getCodice().toUpperCase();}
				case 1:{return anagrafica.getDescrizione();}
				case 2:{return anagrafica.getNomenclComb();}
				case 3:
				{
					if(anagrafica.getCorretto()){return "SI";}
					else {return "NO";}
				}
			}
			return "";
		}
	
		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col)
		{
			return nomiColonne[col];
		}

		
		/** 
		 * Refresh del modello.
		 */
		public void refresh(Vector dati) 
		{
			// The received rows are copied into a new vector, so sorting does not reorder the
			// caller's vector.
			int index0 = datiServizio.size();
			
			// Svuota il vector dei dati
			datiServizio = new Vector();
			
			int s = dati.size();
			
			// Copia nel vector i dati ricevuti dal pannello
			for(int i=0;i<s;i++) 
			{
				datiServizio.add(dati.elementAt(i));
			}
			
			// Ordina il vector per il codice
			Collections.sort(datiServizio,new OrdinaTabella());
			
			// Comunica al JTable di visualizzare i dati
			fireTableRowsInserted(index0,index0);
			
			// Comunica al JTable la cancellazione dei dati
			fireTableRowsDeleted(index0-1,index0-1);
		}	
		
		/**
		 * Classe interna per gestire l'ordinamento della tabella sulla base dei
		 * valori delle colonne.
		 */
		private class OrdinaTabella implements Comparator
		{
			public int compare(Object o1,Object o2)
			{
				String s1 = ((AnagraficaMerce) o1).getCodice();
				String s2 = ((AnagraficaMerce) o2).getCodice();
				
				// Comparison by code, ignoring case. A null code throws NullPointerException
				// during the sort.
				return (s1.toLowerCase().compareTo(s2.toLowerCase()));
			}
		}
	}
	/**
	 * Modello per i valori statistici.
	 */
	protected class TableModelValoriStatistici extends AbstractTableModel 
	{
		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() 
		{
			return datiServizio.size();
		}
	
		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() 
		{
			return nomiColonne.length;
		}
	
		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row,int col) 
		{		
			ValStat tab=(ValStat)datiServizio.elementAt(row);
			switch(col) 
			{
				case 0:{return tab.getCodice();}
				case 1:{return tab.getDenominazione();}
				case 2:{return tab.getValore().toString();}
			}
			return "";
		}
	
		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col)
		{
			return nomiColonne[col];
		}

		
		/** 
		 * Refresh del modello.
		 */
		public void refresh(Vector dati) 
		{
			int index0 = datiServizio.size();
			
			// Svuota il vector dei dati
			datiServizio = new Vector();
			
			int s = dati.size();
			
			// Copia nel vector i dati ricevuti dal pannello
			for(int i=0;i<s;i++) 
			{
				datiServizio.add(dati.elementAt(i));
			}
			
			// Ordina il vector per il codice
			Collections.sort(datiServizio,new OrdinaTabella());
			
			// Comunica al JTable di visualizzare i dati
			fireTableRowsInserted(index0,index0);
			
			// Comunica al JTable la cancellazione dei dati
			fireTableRowsDeleted(index0-1,index0-1);
		}	
		
		/**
		 * Classe interna per gestire l'ordinamento della tabella sulla base dei
		 * valori delle colonne.
		 */
		private class OrdinaTabella implements Comparator
		{
			public int compare(Object o1,Object o2)
			{
				String s1 = ((ValStat) o1).getCodice();
				String s2 = ((ValStat) o2).getCodice();
				
				return (s1.toLowerCase().compareTo(s2.toLowerCase()));
			}
		}
	}
	/**
	 * Modello per i tassi di cambio.
	 */
	protected class TableModelTassiCambio extends AbstractTableModel 
	{
		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount() 
		{
			return datiServizio.size();
		}
	
		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount() 
		{
			return nomiColonne.length;
		}
	
		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row,int col) 
		{		
			Cambio tab=(Cambio)datiServizio.elementAt(row);
			switch(col) 
			{
				case 0:{return tab.getCodice();}
				case 1:{return tab.getDenominazione();}
				case 2:
				{
					// Codice=999 -> valore D
					if(tab.getCodice().equalsIgnoreCase("999")){return "D";}
					else {return tab.getValore().toString().replace('.',',');}
				}
			}
			return "";
		}
	
		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col)
		{
			return nomiColonne[col];
		}

		
		/** 
		 * Refresh del modello.
		 */
		public void refresh(Vector dati) 
		{
			int index0 = datiServizio.size();
			
			// Svuota il vector dei dati
			datiServizio = new Vector();
			
			int s = dati.size();
			
			// Copia nel vector i dati ricevuti dal pannello
			for(int i=0;i<s;i++) 
			{
				datiServizio.add(dati.elementAt(i));
			}
			
			// Ordina il vector per il codice
			Collections.sort(datiServizio,new OrdinaTabella());
			
			// Comunica al JTable di visualizzare i dati
			fireTableRowsInserted(index0,index0);
			
			// Comunica al JTable la cancellazione dei dati
			fireTableRowsDeleted(index0-1,index0-1);
		}	
		
		/**
		 * Classe interna per gestire l'ordinamento della tabella sulla base dei
		 * valori delle colonne.
		 */
		private class OrdinaTabella implements Comparator
		{
			public int compare(Object o1,Object o2)
			{
				String s1 = ((Cambio) o1).getCodice();
				String s2 = ((Cambio) o2).getCodice();
									
				return (s1.toLowerCase().compareTo(s2.toLowerCase()));
			}
		}
	}
}
