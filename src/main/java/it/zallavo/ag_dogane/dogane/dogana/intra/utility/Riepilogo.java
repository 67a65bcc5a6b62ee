/*
 * Prints the INTRA summary form on a single page. The constructor stores the cover data, a
 * reference number and a copy of the delegate list. print then lays the form out from top to
 * bottom with a running y coordinate. Each posizionaStringa call draws text at that y and returns
 * the bottom of what it drew, which becomes the start of the next row. Section headers are framed
 * by a 450-wide rectangle spanning from the y before the header to the y returned after it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.text.AttributedString;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Printable that draws the whole INTRA summary in one call. Only page index 0 exists; any later
 * index returns NO_SUCH_PAGE.
 */
public class Riepilogo implements Printable
{

  // Variabili

  private Graphics2D g2d;

  /**
   * Used for body text and for every column drawn by the array form of posizionaStringa.
   */
  private static final Font DEFAULT_FONT = new Font ("Serif", Font.PLAIN, 11);
  private static final Font TITLE_FONT = new Font ("Serif", Font.BOLD, 11);

  // costanti per l'impaginazione

  private static final double[] COLONNE_OBBLIGATO = {20, 80, 90, 220, 310, 320};
  /**
   * Column x offsets above and wrap widths here are paired by index for the six-cell rows label, "
   * : ", value, label, " : ", value used by both the obligated-party and delegate blocks.
   */
  private static final float[] LARGHEZZE_OBBLIGATO = {65, 10, 120, 95, 10, 120};

  // Variabili contenenti i dati del riepilogo

  private Frontespizio frontespizio;
  /**
   * Shown in the period row as "Numero Riferimento " followed by this value.
   */
  private String numRiferimento;
  private Vector listaDelegati = new Vector();

  /**
   * The Enumeration is copied into a Vector because an enumeration can be walked only once, while
   * the print system may call print more than once for the same page.
   */
  public Riepilogo (String pNumRiferimento, Frontespizio pFrontespizio, Enumeration pDelegati)
  {
    this.frontespizio = pFrontespizio;
    this.numRiferimento = pNumRiferimento;
    while (pDelegati.hasMoreElements())
    {
      listaDelegati.add(pDelegati.nextElement());
    }
  }

  /**
   * Wraps one string to pLarghezzaRiga starting at (pOrigx, pOrigy), using font pFont. Each line
   * moves the pen down by ascent, draws, then moves down by descent plus leading. The method
   * returns the largest y reached, which is the bottom of the last line. A null or empty string is
   * drawn as a single space, so one line's height is still used. Each string is also printed to
   * standard output. The method draws on g2d, so it works only after print has set that field.
   */
  private double posizionaStringa (String pStringa, double pOrigx, double pOrigy, float pLarghezzaRiga, Font pFont)
  {
    double posizione = 0;
    String p = pStringa;
    System.out.println("stringa: "+pStringa+"***");
    if ((p==null) || (p.length() == 0))
    {
        p = " ";
    }
    Point2D.Double pen = new Point2D.Double (pOrigx, pOrigy);
    AttributedString curPara = new AttributedString (p);
    curPara.addAttribute (TextAttribute.FONT, pFont);
    LineBreakMeasurer measurer = new LineBreakMeasurer (curPara.getIterator(),new FontRenderContext(null,true,true));
    TextLayout layout = measurer.nextLayout (pLarghezzaRiga);
    while (layout != null)
    {
      pen.y = pen.y + layout.getAscent();
      layout.draw (g2d, (float) pen.x, (float) pen.y);
      pen.y = pen.y + layout.getDescent() + layout.getLeading();
      if (pen.y > posizione)
      {
        posizione = pen.y;
      }
      layout = measurer.nextLayout (pLarghezzaRiga);
    }
    return posizione;
  }

  /**
   * Draws several strings side by side on the same starting y, each wrapped to its own width at
   * its own x with DEFAULT_FONT. It returns the lowest bottom over all columns, so the next row
   * clears the tallest cell. For example, if one column wraps to two lines and another stays on
   * one, the two-line bottom is returned.
   */
  private double posizionaStringa (String[] pStringhe, double[] pPosx, double pPosy, float[] pLarghezzeRighe)
  {
    double posizione = 0;
    String[] stringhe = pStringhe;
    double[] posx = pPosx;
    float[] larghezzeRighe = pLarghezzeRighe;
    // When an array is null, fallbacks are used: the string "nulla", x 0 and width 0.
    if (stringhe == null)
    {
      String[] sInt = {"nulla"};
      stringhe = sInt;
    }
    if (posx == null)
    {
      double[] dInt = {0};
      posx = dInt;
    }
    if (larghezzeRighe == null)
    {
      float[] fInt = {0F};
      larghezzeRighe = fInt;
    }
    for (int num= 0; num < stringhe.length; num++)
    {
      String p = stringhe[num];
      // Null or empty cells print as "---", and that placeholder is also written back into the
      // caller's array.
      if ((p==null) || (p.length() == 0))
      {
        p = "---";
        stringhe[num] = p;
      }
      Point2D.Double pen = new Point2D.Double (posx[num], pPosy);
      AttributedString curPara = new AttributedString (p);
      curPara.addAttribute (TextAttribute.FONT, DEFAULT_FONT);
      LineBreakMeasurer measurer = new LineBreakMeasurer (curPara.getIterator(),new FontRenderContext(null,true,true));
      TextLayout layout = measurer.nextLayout (larghezzeRighe[num]);
      while (layout != null)
      {
        pen.y = pen.y + layout.getAscent();
        layout.draw (g2d, (float) pen.x, (float) pen.y);
        pen.y = pen.y + layout.getDescent() + layout.getLeading();
        if (pen.y > posizione)
        {
          posizione = pen.y;
        }
        layout = measurer.nextLayout (larghezzeRighe[num]);
      }
    }
    return posizione;
  }

  /**
   * Returns NO_SUCH_PAGE for any index above 0, so the whole form is drawn in the single call for
   * page 0.
   */
  public int print (Graphics g, PageFormat pf, int pageIndex)
  {
    if (pageIndex > 0)
    {
      return Printable.NO_SUCH_PAGE;
    }
    // Stored in the field so the posizionaStringa helpers can draw on it during this call.
    g2d = (Graphics2D) g;
    double posy = 0;
    AnagraficaObbligato obbligato = frontespizio.getAnagraficaObbligato();
    // After this translation, every coordinate below is relative to the top-left of the printable
    // area.
    g2d.translate (pf.getImageableX(), pf.getImageableY());
    g2d.setPaint(Color.black);

    // When the cover data is still editable, a warning line is printed first and the title starts
    // 20 units below it.
    if (frontespizio.isModificabile())
    {
      posy = posizionaStringa("Prospetto di stampa non valido ai fini della presentazione in dogana", 0, 0, 400, DEFAULT_FONT);
      posy += 20;
    }

    // The title depends on the operation type. "Acquisti/Servizi ricevuti" gives "  ELENCO
    // RIEPILOGATIVO DEGLI ACQUISTI INTRACOMUNITARI DI BENI". Any type that matches neither string
    // gives "  ELENCO RIEPILOGATIVO DI BENI".
    String intestazione = "  ELENCO RIEPILOGATIVO ";

    if (frontespizio.getTipoOperazione().getTipo().equals("Acquisti/Servizi ricevuti"))
    {
      intestazione += "DEGLI ACQUISTI INTRACOMUNITARI ";
    }
    else if (frontespizio.getTipoOperazione().getTipo().equals("Cessioni/Servizi resi"))
    {
      intestazione += "DELLE CESSIONI INTRACOMUNITARIE ";
    }

    intestazione += "DI BENI";
    posy = posizionaStringa (intestazione, 0, posy, 460, TITLE_FONT);
    posy += 40;
    double primoY = posy;
    posy = posizionaStringa (new String[]{" TIPO DI RIEPILOGO :", frontespizio.getPeriodicita().getTipo()},
                       new double[]{0, 125},posy, new float[]{200, 200});
    Rectangle2D rect = new Rectangle2D.Double (0, primoY, 450 , posy-primoY);
    g2d.draw(rect);
    posy += 10;

    String sAnno = Integer.toString(frontespizio.getAnnoPresentazione());
    String[] periodoRiferimento = null;
    double[] colonnePeriodo = null;
    float[] larghezzePeriodo = null;

    // These comparisons ignore case but not spaces, so the periodicity type must carry exactly the
    // trailing spaces written here. "Trimestrale" has none. If no branch matches, the three arrays
    // stay null and the array helper falls back to its placeholders.
    if (frontespizio.getPeriodicita().getTipo().equalsIgnoreCase("Annuale    "))
    {
      periodoRiferimento = new String[]{"Periodo di Riferimento:", "Anno "+sAnno, "Numero Riferimento "+this.numRiferimento};
      colonnePeriodo = new double[]{20,150, 280} ;
      larghezzePeriodo = new float[]{120,50,150} ;
    }

    else if (frontespizio.getPeriodicita().getTipo().equalsIgnoreCase("Mensile    "))
    {
      // For monthly and quarterly reports, the periodicity value is printed as the month or
      // quarter number.
      String sMese = Integer.toString(frontespizio.getPeriodicita().getValore());
      periodoRiferimento = new String[]{"Periodo di Riferimento:", "Anno "+sAnno,"Mese "+sMese, "Numero Riferimento "+this.numRiferimento};
      colonnePeriodo = new double[]{20, 150, 210, 270} ;
      larghezzePeriodo = new float[]{120, 50, 50, 150} ;
    }

    else if (frontespizio.getPeriodicita().getTipo().equalsIgnoreCase("Trimestrale"))
    {
      String sTrimestre = Integer.toString(frontespizio.getPeriodicita().getValore());
      periodoRiferimento = new String[]{"Periodo di Riferimento:", "Anno "+sAnno,"Trimestre "+sTrimestre, "Numero Riferimento "+this.numRiferimento};
      colonnePeriodo = new double[]{20, 150, 210, 280} ;
      larghezzePeriodo = new float[]{120, 50, 70, 150} ;
    }

    posy = posizionaStringa (periodoRiferimento, colonnePeriodo, posy, larghezzePeriodo);
    posy += 20;
    primoY = posy;
    posy = posizionaStringa (" DATI DI RIEPILOGO DEL SOGGETTO OBBLIGATO", 0, posy, 400, DEFAULT_FONT);
    rect = new Rectangle2D.Double (0, primoY, 450 , posy-primoY);
    g2d.draw(rect);
    posy = posizionaStringa (new String[]{"Partita Iva"," : ",obbligato.getPIva(),"Denominazione"," : ",obbligato.getDenominazione()},
                       COLONNE_OBBLIGATO,posy+5, LARGHEZZE_OBBLIGATO);
    // Empty address parts are replaced by a blank, so an empty cell prints as nothing instead of
    // "---".
    String indirizzo = " ";
    if (!"".equals(obbligato.getIndirizzo())) indirizzo = obbligato.getIndirizzo();
    String cap = " ";
    if (!obbligato.getCAP().equals("")) cap = obbligato.getCAP();
    posy = posizionaStringa (new String[]{"Indirizzo"," : ",indirizzo,"C.A.P."," : ",cap},
                       COLONNE_OBBLIGATO,posy, LARGHEZZE_OBBLIGATO);
    String citta = " ";
    if (!obbligato.getCitta().equals("")) citta = obbligato.getCitta();
    String telefono = " ";
    if (!obbligato.getTelefono().equals("")) telefono = obbligato.getTelefono();
    posy = posizionaStringa (new String[]{"Citta'"," : ",citta,"Telefono"," : ",telefono},
                       COLONNE_OBBLIGATO,posy, LARGHEZZE_OBBLIGATO);
    String fax = " ";
    if (!obbligato.getFax().equals("")) fax = obbligato.getFax();
    posy = posizionaStringa (new String[]{"Fax"," : ",fax},COLONNE_OBBLIGATO,posy, LARGHEZZE_OBBLIGATO);
    posy += 15;
    String sPrimoModello;
    String sVarCess;
    // Boolean flags are printed as "Si" or "No".
    if (frontespizio.getPrimoModello())
    {
      sPrimoModello = "Si";
    }
    else
    {
      sPrimoModello = "No";
    }
    if (frontespizio.getVarCess())
    {
      sVarCess = "Si";
    }
    else
    {
      sVarCess = "No";
    }
    posy = posizionaStringa (new String[]{"Primo Modello Presentato : "+sPrimoModello,"Cessazione Attivita'/Variazione P.Iva : "+sVarCess},
                       new double[]{20, 220},posy,new float[]{170,300});
    posy += 20;
    primoY = posy;
    posy = posizionaStringa (" DATI DI RIEPILOGO DEL SOGGETTO DELEGATO",0,posy,400,DEFAULT_FONT);
    rect = new Rectangle2D.Double (0, primoY, 450 , posy-primoY);
    g2d.draw(rect);
    posy += 5;
    // The whole list is scanned and the last delegate whose VAT number equals the cover's delegate
    // VAT wins. If none matches, only the section header is printed, followed by a 20-unit gap.
    Enumeration ele = listaDelegati.elements();
    AnagraficaDelegato delegato = null;
    while (ele.hasMoreElements())
    {
      AnagraficaDelegato del = (AnagraficaDelegato) ele.nextElement();
      if (del.getPIva().equals(frontespizio.getPIvaDelegato()))
      {
        delegato = del;
      }
    }

    if (delegato != null)
    {
      posy = posizionaStringa (new String[]{"Partita Iva"," : ",delegato.getPIva(),"Denominazione"," : ",delegato.getDenominazione()},
                         COLONNE_OBBLIGATO,posy,LARGHEZZE_OBBLIGATO);
      indirizzo = " ";
      if (!delegato.getIndirizzo().equals("")) indirizzo = delegato.getIndirizzo();
      cap = " ";
      if (!delegato.getCAP().equals("")) cap = delegato.getCAP();
      posy = posizionaStringa(new String[]{"Indirizzo"," : ",indirizzo,"C.A.P."," : ",cap},
                        COLONNE_OBBLIGATO,posy,LARGHEZZE_OBBLIGATO);
      citta = " ";
      if (!delegato.getCitta().equals("")) citta = delegato.getCitta();
      telefono = " ";
      if (!delegato.getTelefono().equals("")) telefono = delegato.getTelefono();
      posy = posizionaStringa (new String[]{"Citta: "," : ",citta,"Telefono"," : ",telefono},
                         COLONNE_OBBLIGATO,posy,LARGHEZZE_OBBLIGATO);
      fax = " ";
      if (!delegato.getFax().equals("")) fax = delegato.getFax();
      posy = posizionaStringa (new String[]{"Fax"," : ",fax},COLONNE_OBBLIGATO,posy,LARGHEZZE_OBBLIGATO);
      posy += 20;
    }

    else
    {
      posy = posy + 20;
    }

    primoY = posy;
    posy = posizionaStringa(" DATI RIASSUNTIVI DELL'ELENCO",0,posy,300,DEFAULT_FONT);
    rect = new Rectangle2D.Double (0, primoY, 450, posy-primoY);
    g2d.draw(rect);
    posy += 5;
    // The x of the amount column is 220, or 200 when the form is editable.
    int spaziatura = 220;
    if (frontespizio.isModificabile()) spaziatura = 200;
    posy = posizionaStringa ("SEZIONE 1:",20,posy,100,DEFAULT_FONT);
    // The decimal point of the amount's string form is swapped for a comma. For example, "1234.50"
    // prints as "1234,50".
    posy = posizionaStringa (new String[]{"Totale Righe Dettaglio:  "+Long.toString(frontespizio.getTotDettagliS1()),
                                       "Ammontare complessivo in euro:  "+frontespizio.getAmmontareS1().toString().replace('.',',')}
                      ,new double[]{40,spaziatura},posy, new float[]{150,250});
    posy += 10;
    posy = posizionaStringa ("SEZIONE 2:",20,posy,100, DEFAULT_FONT);
    posy = posizionaStringa (new String[]{"Totale Righe Dettaglio:  "+Long.toString(frontespizio.getTotDettagliS2()),
                                       "Ammontare complessivo in euro:  "+frontespizio.getAmmontareS2().toString().replace('.',',')}
                      ,new double[]{40,spaziatura},posy, new float[]{150,250});
    posy += 50;
    // Blank lines for date and signature, drawn as underscores.
    posy = posizionaStringa (new String[]{"DATA :","_____________","FIRMA :","______________________"}
                  ,new double[]{30,80,230,285},posy,new float[]{40,80,50,250});
    posy += 30;
    // A full-width rule, 30 units below the signature row, separates the office-use area.
    Line2D linea = new Line2D.Double(0,posy,450,posy);
    g2d.draw(linea);
    posy = posizionaStringa("SPAZIO RISERVATO ALL'UFFICIO",125,posy+15,250,DEFAULT_FONT);
    posy += 15;
    // drawString uses posy as the text baseline, cut to an int, so these two labels are not
    // wrapped or measured.
    g2d.drawString("Data di Presentazione",20,new Double(posy).intValue());
    g2d.drawString("Protocollo",310,new Double(posy).intValue());
    return Printable.PAGE_EXISTS;
  }
}
