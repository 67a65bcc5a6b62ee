package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.awt.Color;
import java.awt.Font;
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

/**
 * Classe di supporto per la stampa di una formatted string.
 */
public class PrintableFormattedString implements Printable {

	/**
	 * Text lines per page, not counting the title line.
	 */
	private static final int NUMERO_RIGHE_PER_PAGINA = 38;

    private String titolo;
    private String formattedString;
    private Graphics2D g2d;
    private int index = 0;
    private String[] righe;
    private int totalePagine;
    
    /**
     * Costruttore classe.
     * @param titolo titolo del report
     * @param formattedString stringa da stampare
     */
    public PrintableFormattedString(String titolo,String formattedString) {
        this.titolo=titolo;
        this.formattedString=formattedString;
        // The text is split once at construction, and each stored line is the text up to its '\n'.
        int numeroRighe=contaRighe();
        righe=new String[numeroRighe];
        for (int i=0;i<numeroRighe;i++)
           righe[i]=stringBreaker();
        // Example: 80 lines give (80+37)/38 = 3 pages, two full pages and 4 lines on the last.
        totalePagine=Math.max(1,(numeroRighe+NUMERO_RIGHE_PER_PAGINA-1)/NUMERO_RIGHE_PER_PAGINA);
    }

    /**
     * Calcola l'indentazione orizzontale in base
     * agli spazi iniziali della stringa.
     * @param riga stringa
     * @return indentazione
     */
    private double indenta(String riga) {

        int i=0;
        while (i<riga.length() && riga.charAt(i)==' ')
          ++i;
        // Each leading space indents by five units, so three spaces give 15.
        return new Integer(5*i).doubleValue();

    }

    /**
     * Ottiene il layout di una stringa di testo
     * e lo disegna sul file di stampa relativamente
     * al punto di partenza da cui effettuare il posizionamento
     * e la larghezza della pagina.
     * @param text testo
     * @param vPosition posizione verticale di partenza
     * @param breakWidth larghezza della pagina dove stampare
     * @return il posiziomanento sull'asse y
     * dell'ultimo disegno effettuato
     */
    protected double posizionaStringa(String text, double vPosition, float breakWidth) {

        double vDraw=0;

        String riga=text;
        // A null or empty line is drawn as one space so it still takes up one line of height.
        if (riga==null||riga.equals(""))
            riga=" ";
        double orizzIndentation=indenta(riga);
        Point2D.Double pen=new Point2D.Double(orizzIndentation,vPosition);
        AttributedString as=new AttributedString(" ");
        // The indent replaces the leading spaces, so the text itself is drawn trimmed.
        if (!riga.trim().equals(""))
          as=new AttributedString(riga.trim());
        as.addAttribute(TextAttribute.FONT, new Font("Serif", Font.PLAIN, 11));
        AttributedCharacterIterator aci=as.getIterator();
        LineBreakMeasurer measurer=new LineBreakMeasurer(aci, new FontRenderContext(null, true, true));
        // The width left for text shrinks by the indent, and longer text wraps onto further
        // layouts.
        TextLayout layout=measurer.nextLayout(breakWidth-new Float(orizzIndentation).floatValue());
        while (layout!=null) {
            pen.y+=layout.getAscent();
            layout.draw(g2d, (float)pen.x, (float)pen.y);
            pen.y=pen.y+layout.getDescent()+layout.getLeading();
            layout=measurer.nextLayout(breakWidth-new Float(orizzIndentation).floatValue());
            if (pen.y>vDraw)
                vDraw=pen.y;
          }

        // Returns the bottom of the last line drawn, which is where the next string starts.
        return vDraw;

    }

    /**
     * Costruisce una riga del testo in pagina.
     * @return riga linea del testo
     */
    private String stringBreaker() {

        StringBuffer buf=new StringBuffer();

        // Reads up to the next '\n', or the end of the text, and moves index past it.
        while (index<formattedString.length() && formattedString.charAt(index)!='\n') {
            try {
                buf.append(formattedString.charAt(index));
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            index++;
        }
        index++;

        return buf.toString();

    }

    /**
     * Conta le righe di stringa nella formatted string
     * @return numero di righe
     */
    private int contaRighe() {
        int counter=0;
        // A last line without a trailing '\n' is counted too.
        int length=formattedString.length();
        for (int i=0;i<length;i++) {
            if(formattedString.charAt(i)=='\n')
                counter++;
        }
        if (length>0 && formattedString.charAt(length-1)!='\n')
            counter++;
       return counter; 
    }
    
    /**
     * Ottiene il numero di pagine 
     * del report in esame. 
     * @return numero di pagine
     */
    public int getTotalePagine(){
        return totalePagine;
    }
    
   /**
    * Implementazione del metodo di stampa
    * dell'interfaccia Printable
    */ 
    public int print(Graphics g, PageFormat pf, int page)
                              throws PrinterException {

        // Kept in a field because posizionaStringa draws through it.
        g2d=(Graphics2D)g;

        // Moves the origin to the corner of the printable area, so all positions below are
        // relative to it.
        g2d.translate(pf.getImageableX(), pf.getImageableY());

        double portraitWidth;
        int result=Printable.PAGE_EXISTS;
        g2d.setPaint(Color.black);

        double lastElementBottom=0;
        // Lines on the last page: with 80 lines, 80-76 = 4.
        int righeUltimaPagina=righe.length-NUMERO_RIGHE_PER_PAGINA*(totalePagine-1);
        
        // Pages are 0-based. Page p shows lines 38*p to 38*p+37, and its title reads p+1.
        if (page<(totalePagine-1)) {
            portraitWidth=500;
            lastElementBottom=posizionaStringa(titolo+"              Pagina "+Integer.toString(page+1)+"/"+totalePagine,lastElementBottom,new Float(portraitWidth).floatValue());           
            // The gap below the title is 40 on full pages and 30 on the last.
            lastElementBottom+=40; 
            for(int i=0;i<NUMERO_RIGHE_PER_PAGINA;i++)
                lastElementBottom=posizionaStringa(righe[i+(NUMERO_RIGHE_PER_PAGINA*page)],lastElementBottom,new Float(460).floatValue());
            result=Printable.PAGE_EXISTS;
        }
        else if(page==(totalePagine-1)) {
            portraitWidth=500;
            lastElementBottom=posizionaStringa(titolo+"              Pagina "+Integer.toString(page+1)+"/"+totalePagine,lastElementBottom,new Float(portraitWidth).floatValue());           
            lastElementBottom+=30; 
            for(int i=0;i<righeUltimaPagina;i++)
                lastElementBottom=posizionaStringa(righe[i+(NUMERO_RIGHE_PER_PAGINA*page)],lastElementBottom,new Float(460).floatValue());
            result=Printable.PAGE_EXISTS;
        }
        else
            result=Printable.NO_SUCH_PAGE;

        return result;

    }
}
