/*
 * Prints a two-column table of code and description, one row per TestoCodiciServizi in the
 * supplied Vector, through the java.awt.print Printable callback. The constructor estimates the
 * page count from description lengths; print then lays out every row on each call and uses a
 * translation plus a clipping window of fixed height to show only the slice for the requested
 * page. Both posizionaStringa variants wrap text with LineBreakMeasurer and draw through the g2d
 * field, so they must run inside print after g2d is set.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.utility;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoCodiciServizi;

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
import java.text.AttributedString;
import java.util.StringTokenizer;
import java.util.Vector;

public class PrinterCodiciServizi implements Printable {
    
    private static final Font DEFAULT_FONT = new Font("Serif", Font.PLAIN, 11);
    private static final Font TITLE_FONT = new Font("Serif", Font.BOLD, 11);
    /**
     * Indexed by column: index 0 is the code, index 1 the description; each column's x comes from
     * here and its wrap width from LARGHEZZA_COLONNE at the same index.
     */
    private static final int[] ASCISSE_COLONNE = { 0, 570 };
    private static final double[] LARGHEZZA_COLONNE = { 50, 500 };
    /**
     * Vertical span of the row area shown per page, used both to shift the content and to size the
     * clip.
     */
    private static final int PAGE_HEIGHT_FOR_DESCRIPTIONS = 370;
    
    private Vector vectCodiciServizi;
    private int codiceServizioAttuale = 0;
    private Graphics2D g2d;
    private int totNumPag;
    private double pageHeight;
    private double pageWidth;
    
    public PrinterCodiciServizi(Vector vectCodiciServizi) {
        this.vectCodiciServizi = vectCodiciServizi;
        totNumPag = getNumPagineTotali();
        
        System.out.println("numero di pagine: " + totNumPag);
    }
    
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        
        pageHeight = pageFormat.getImageableHeight();
        pageWidth = pageFormat.getImageableWidth();
        
        double yCorrente = 0;
        
        g2d = (Graphics2D) graphics;
        g2d.setPaint(Color.black);
        
        g2d.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
        
          posizionaStringa(new String[] { "CODICE", "DESCRIZIONE" }, 30, TITLE_FONT);
          
          posizionaStringa("Pagina "
          + Integer.toString(pageIndex + 1), 270,450,200,
          DEFAULT_FONT);
        
        FontMetrics fontMetrics = g2d.getFontMetrics(DEFAULT_FONT);
        final int ascent = fontMetrics.getAscent();
        final int descent = fontMetrics.getDescent();
        final int leading = fontMetrics.getLeading();
        
        g2d.translate(0, 50);
        
        // Example: for pageIndex 1 the content moves up 370 and the clip keeps y 370 to 740, so
        // rows laid out in that band appear just under the header.
        g2d.translate(0, -pageIndex * PAGE_HEIGHT_FOR_DESCRIPTIONS);
        
        g2d.setClip(0, pageIndex * PAGE_HEIGHT_FOR_DESCRIPTIONS,
                (int) Math.ceil(this.pageWidth),
                (int) Math.ceil(PAGE_HEIGHT_FOR_DESCRIPTIONS));
        
        int size = vectCodiciServizi.size();
        TestoCodiciServizi tcs = null;
        
        // Each row starts at the bottom returned for the previous one, so a wrapped description
        // pushes all later rows down.
        for (int i = 0; i < size; i++) {
            tcs = (TestoCodiciServizi) vectCodiciServizi.elementAt(i);
            
            yCorrente = posizionaStringa(new String[] { tcs.getCodice(),
                    tcs.getDescrizione() }, yCorrente, DEFAULT_FONT);
            
            yCorrente += leading;
            
        }
        if (pageIndex >= totNumPag) // non ci sono più pagine
            return Printable.NO_SUCH_PAGE;
        
        g2d.setClip(0, (int) (pageHeight * pageIndex), (int) Math
                .ceil(this.pageWidth), (int) Math.ceil(this.pageHeight));
        
        return Printable.PAGE_EXISTS;
    }
        
      /**
       * Wraps string to width w starting at (x, y); each line advances by its ascent before
       * drawing and by descent plus leading after. The returned value is the absolute bottom of
       * the last line, not the height of the text.
       */
      private double posizionaStringa(String string, double x, double y,
              float w, Font font) {
          double actualHeight = 0;
          
          Point2D.Double pen = new Point2D.Double(x, y);
          
          AttributedString text = new AttributedString(string);
          text.addAttribute(TextAttribute.FONT, font);
          
          LineBreakMeasurer measurer = new LineBreakMeasurer(text.getIterator(),
                  new FontRenderContext(null, true, true));
              
          TextLayout textLayout = measurer.nextLayout(w);
          
          while (textLayout != null) {
              pen.y += textLayout.getAscent();
              textLayout.draw(g2d, (float) pen.x, (float) pen.y);
              pen.y += textLayout.getDescent() + textLayout.getLeading();
              
              if (pen.y > actualHeight) {
                  actualHeight = pen.y;
              }
              
              textLayout = measurer.nextLayout(w);
          }
          
          return actualHeight;
      }
      
    /**
     * Draws one table row, one column per array element, and returns the bottom of the taller
     * column so the next row clears it. Null or empty cells are replaced by a space in the
     * caller's array, because adding an attribute to an empty AttributedString throws
     * IllegalArgumentException.
     */
    private double posizionaStringa(String[] strings, double y, Font font) {
        double actualHeight = 0;
        
        for (int j = 0; j < strings.length; j++) {
            if ((strings[j] == null) || (strings[j].length() == 0)) {
                strings[j] = " ";
            }
            
            Point2D.Double pen = new Point2D.Double(ASCISSE_COLONNE[j], y);
            
            AttributedString text = new AttributedString(strings[j]);
            text.addAttribute(TextAttribute.FONT, font);
            
            LineBreakMeasurer measurer = new LineBreakMeasurer(text
                    .getIterator(), new FontRenderContext(null, true, true));
            
            TextLayout textLayout = measurer
                    .nextLayout((float) LARGHEZZA_COLONNE[j]);
            
            while (textLayout != null) {
                pen.y += textLayout.getAscent();
                textLayout.draw(g2d, (float) pen.x, (float) pen.y);
                pen.y += textLayout.getDescent() + textLayout.getLeading();
                
                if (pen.y > actualHeight) {
                    actualHeight = pen.y;
                }
                
                textLayout = measurer.nextLayout((float) LARGHEZZA_COLONNE[j]);
            }
        }
        
        return actualHeight;
    }
    
    /**
     * Assumes 25 lines per page: 24 estimated lines give 1 page, 25 to 49 give 2.
     */
    public int getNumPagineTotali() {
        return (getNumRighe() / 25) + 1;
    }
    
    /**
     * Estimates printed lines from descriptions only: spaces are kept as tokens and their lengths
     * summed, and once the running total passes 121 a new line starts with the current token. Each
     * entry adds one more line, and the count starts at 1.
     */
    private int getNumRighe() {
        int nR = 1;
        int ls = 0;
        StringTokenizer st = null;
        TestoCodiciServizi tcs = null;
        
        int size = vectCodiciServizi.size();
        
        for (int i = 0; i < size; i++) {
            tcs = (TestoCodiciServizi) vectCodiciServizi.elementAt(i);
            st = new StringTokenizer(tcs.getDescrizione(), " ", true);
            
            while (st.hasMoreTokens()) {
                String nt = st.nextToken();
                ls += nt.length();
                if (ls > 121) {
                    ls = nt.length();
                    nR++;
                }
            }
            nR++;
            ls = 0;
        }
        return nR;
    }
}
