package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.utility;

import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoNomenclatura;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Draws the whole vector as a three-column table. Each page shows a 370-unit band of the same full
 * drawing, chosen by translate and clip.
 */
public class PrinterNomenclature implements Printable {

	//costanti per la larghezza della pagina-----------------------------------------------------------
	private final static Font DEFAULT_FONT= new Font("Serif", Font.PLAIN, 11);
	private final static Font TITLE_FONT = new Font("Serif", Font.BOLD, 11);
	//altezza dell'area delle descrizioni stampata su ogni pagina
	private final static int PAGE_HEIGHT_FOR_DESCRIPTIONS = 370;
	//array delle ascisse e delle larghezze delle colonne sulla pagina
	private final static int[] ASCISSE_COLONNE = {0,60,570};
	/**
	 * Column i starts at ASCISSE_COLONNE[i] and wraps at LARGHEZZA_COLONNE[i]. The row arrays
	 * index both, so a row can have at most three cells.
	 */
	private final static double[] LARGHEZZA_COLONNE = {50,500,30};
	//------------------------------------------------------------------------------------------------------
	
	//VettoreNomenclature di Testuali da stampare
	private Vector vectNomenclature;
	//numert di nomenclatura attuale
	private int nomenclaturaAttuale=0;
	//oggetto Grafics2D per stanpare le stringhe
	private Graphics2D g2d;
	//numero di pagine totali
	private int totNumPag;
	private double pageHeight;
	private double pageWidth;
	
	public PrinterNomenclature(Vector vect)
	{
		vectNomenclature=vect;
		// The page count is computed once here, from the vector as it is now.
		this.totNumPag=getNumPagineTotali();
		System.out.println("numero di pagine: "+totNumPag);
	}
	public int print(Graphics g, PageFormat pf, int pageIndex) throws PrinterException
	{
		pageHeight = pf.getImageableHeight();
		pageWidth = pf.getImageableWidth();
		double altezzaCorrente=0;
		//modifica il contesto grafico
		g2d=(Graphics2D)g;
		//setto il colore del carattere
		g2d.setPaint(Color.black);
		// trasla l'origine al punto di stampabilita'
		g2d.translate(pf.getImageableX(), pf.getImageableY());
			
		//posiziona l'intestazione della tabella (che non varia mai)
		String[] intestazioneTabella={"CODICE","DESCRIZIONE","U/S"};
		// The header and page number are drawn before the table translations, so they sit at the
		// same place on every page.
		posizionaStringa(intestazioneTabella,30,TITLE_FONT);
		//posiziona il counter di pagina in basso
		String numPag="Pagina "+Integer.toString(pageIndex+1);
		// At y 450 the page number sits just below the table band, which ends at 50 + 370 = 420.
		posizionaStringa(numPag,270,450,200,DEFAULT_FONT);
		
		//ricavo l'interlinea del font per lo spazio tra le righe
		FontMetrics fm = g2d.getFontMetrics(DEFAULT_FONT);
		int shift=fm.getLeading();
		
		//trasla l'origine del clipping sull'origine della tabella
		g2d.translate(0, 50);
		
		//setta il clipping dell'area da stampare
		g2d.translate(0, -pageIndex*PAGE_HEIGHT_FOR_DESCRIPTIONS);
		// After translating up by pageIndex*370, this clip maps back to the band just below the
		// header. For example, page index 2 shows table y 740 to 1110.
		g2d.setClip(0, pageIndex*PAGE_HEIGHT_FOR_DESCRIPTIONS,(int)Math.ceil(pageWidth),(int)Math.ceil(PAGE_HEIGHT_FOR_DESCRIPTIONS));
		
		int numNom=vectNomenclature.size();
		TestoNomenclatura nom=null;
		
		for(int i=0;i<numNom;i++)
		{
			nom=(TestoNomenclatura)vectNomenclature.elementAt(i);
			String[] riga={nom.getCodice(),nom.getDescrizione(),nom.getTipoUnitaSupplementare()};
			// A row that would cross a band boundary starts at the top of the next band.
			double altezzaRiga=posizionaStringa(riga,0,DEFAULT_FONT,false);
			int banda=(int)(altezzaCorrente/PAGE_HEIGHT_FOR_DESCRIPTIONS);
			if(altezzaRiga<=PAGE_HEIGHT_FOR_DESCRIPTIONS && altezzaCorrente+altezzaRiga>(banda+1)*PAGE_HEIGHT_FOR_DESCRIPTIONS)
				altezzaCorrente=(banda+1)*PAGE_HEIGHT_FOR_DESCRIPTIONS;
			// Every row is drawn on every page and the clip hides the rest. The next row starts
			// below this row's tallest column plus the font leading.
			altezzaCorrente=posizionaStringa(riga,altezzaCorrente,DEFAULT_FONT)+shift;
		}
		
		// This is checked only after drawing. Pages with index below totNumPag return
		// PAGE_EXISTS.
		if(pageIndex>=totNumPag)
		{
			return Printable.NO_SUCH_PAGE;
		}

		g2d.setClip(0, (int)(pageHeight*pageIndex),(int)Math.ceil(pageWidth),(int)Math.ceil(pageHeight));
		
		return Printable.PAGE_EXISTS;
		
	}
	
	//---------------------------------------------------------------------------------------------------------
	//metodo privato che posiziona una String in un punto preciso della pagina ritornando
	//l'altezza effettiva del testo stampato
	//serve per il numero di pagina
	//---------------------------------------------------------------------------------------------------------
	private double posizionaStringa(String s,double xPos,double y,float  w,Font f)
	{
		// Wraps s to width w from (xPos, y) and returns the lowest line bottom reached, or 0 if no
		// line is produced.
		double yMax=0;
		Point2D.Double pos = new Point2D.Double(xPos,y);
		AttributedString as = new AttributedString(s);
		as.addAttribute(TextAttribute.FONT,f);
		AttributedCharacterIterator aci = as.getIterator();
		// Line breaks are measured with this antialiased, fractional-metrics context, not with the
		// printer's g2d.
		FontRenderContext frc = new FontRenderContext(null,true,true);
		
		LineBreakMeasurer lbm = new LineBreakMeasurer(aci,frc);
		TextLayout textLayout;
		
		while ((textLayout = lbm.nextLayout(w)) != null) 
		{
			pos.y += textLayout.getAscent();
			textLayout.draw(g2d, (float)pos.x, (float)pos.y);
			pos.y += textLayout.getDescent() + textLayout.getLeading();
			if(pos.y>yMax)
			{
				yMax=pos.y;
			}
		}
		return yMax;	
	}
	/**
	 * Draws one row, every column starting at the same y, and returns the bottom of the tallest
	 * column.
	 */
	private double posizionaStringa(String[] s,double y,Font f)
	{
		return posizionaStringa(s,y,f,true);
	}
	/**
	 * As above; with disegna false the row is only measured, so from y 0 the result is its height.
	 */
	private double posizionaStringa(String[] s,double y,Font f,boolean disegna)
	{
		double altezzaCorrente=0;
		for(int i=0;i<s.length;i++)
		{
			// Null or empty cells become " ", because addAttribute throws IllegalArgumentException
			// on zero-length text. This writes into the caller's array.
			if((s[i]==null)||(s[i].length()==0))
				s[i]=" ";
			Point2D.Double pos = new Point2D.Double(ASCISSE_COLONNE[i],y);
			AttributedString as = new AttributedString(s[i]);
			as.addAttribute(TextAttribute.FONT,f);
			AttributedCharacterIterator aci = as.getIterator();
			FontRenderContext frc = new FontRenderContext(null,true,true);
			
			LineBreakMeasurer lbm = new LineBreakMeasurer(aci,frc);
			TextLayout textLayout;
		
			while ((textLayout = lbm.nextLayout((float)LARGHEZZA_COLONNE[i])) != null) 
			{
				pos.y += textLayout.getAscent();
				if(disegna)
					textLayout.draw(g2d, (float)pos.x, (float)pos.y);
				pos.y += textLayout.getDescent() + textLayout.getLeading();
				if(pos.y>altezzaCorrente)
					altezzaCorrente=pos.y;
			}
		}
		return altezzaCorrente;
	}
	//-------------------------------------------------------------------------------
	//metodo che fornisce il numero di pagine totali occorrenti per stampare la lista
	//-------------------------------------------------------------------------------
	public int getNumPagineTotali() 
	{
		// Assumes 25 lines per page. For example, 60 lines give 60/25 + 1 = 3 pages, and 50 lines
		// also give 3.
		return (this.getNumRighe()/25)+1;
	}
	//-------------------------------------------------------------------------------
	//metodo ausiliario che torna il numero di righe
	//(costanti relative alla dimensione del foglio in righe per il font + grande: 25);
	//-------------------------------------------------------------------------------
	private int getNumRighe()
	{
		// Starts at 1 and adds one line per entry plus one per wrap. It counts only characters of
		// the description, not drawn width.
		int numRighe=1;
		int numNomenclature=vectNomenclature.size();
		int count=0;
		TestoNomenclatura tmp;
		
		for(int i=0;i<numNomenclature;i++,numRighe++,count=0)
		{
			tmp=(TestoNomenclatura)vectNomenclature.elementAt(i);
			// Spaces are returned as tokens so they count toward the 121 characters. A token that
			// crosses the limit opens the next line with its own length. A null description throws
			// NullPointerException here.
			StringTokenizer str=new StringTokenizer(tmp.getDescrizione()," ",true);
			
			while(str.hasMoreTokens())
			{
				String tmpString=str.nextToken();
				count+=tmpString.length();
				if(count>121)// 121 è il num di caratteri a riga
				{
					count=tmpString.length();
					numRighe++;
				}
			}
		}
		return numRighe;
	}
}
