/*
 * Lays out and prints a section's details as a paged table, one Printable page at a time. The
 * constructor does all the setup, in order. It drops note rows when the form is approved or sent,
 * builds the column list and its letter legend, builds a Swing table over the inner model, and
 * derives scale, rows per page and page count from the page format. print then draws, for each
 * page, the title, that page's rows with the header, the legend and a page counter, using sizes
 * kept in fields. The inner model reads each cell straight from the section and decides per row
 * whether it shows a detail or its note.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TabellaDettagli;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RendererTabellaElenco;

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
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.table.AbstractTableModel;

public class Elenco implements Printable {  
	
  
  /**
   * Column i is headed, and keyed in the legend, by the letter at index i; the 23 letters skip W,
   * X and Y, and the code relies on there being no more than 23 columns.
   */
  private static final String[] NOMI_COLONNE = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","Z"};
  
  private StringBuffer legenda;
  private String[] proprietaDettaglio;
  private Vector nomiProprieta;
  /**
   * Pages needed for all table rows, set by dimensionaG2D; print answers NO_SUCH_PAGE from this
   * page onward.
   */
  private int totalNumPages;
  /**
   * Pages printed before this list; print subtracts it from the index it receives, so a pageIndex
   * equal to this value is the list's first page.
   */
  private int previousPrinted;

  private final Sezione sezione;  

  private Frontespizio frontespizio;
  private TabellaDettagli tableView;

  private boolean arrivi;
  private boolean spedizioni;  
    
   
  private String titolo;
  /**
   * Graphics of the page being printed, set at the start of print and used by posizionaStringa,
   * which therefore works only inside print.
   */
  private Graphics2D g2;  
  private PageFormat elencoPageFormat;
  /**
   * Height in points of one title line; two of them are taken off the imageable height and kept
   * above the table.
   */
  private int fontHeight = 17;
  private int fontDescent;
  private int numRowsOnAPage;
  private double pageHeight;
  private double pageWidth;
  private double tableWidth;
  /**
   * 1 when the table fits the page width, otherwise the ratio that shrinks it to fit; the OnPage
   * sizes and oneRowHeight below are already multiplied by it.
   */
  private double scale;
  private double headerHeightOnPage;
  private double tableWidthOnPage;
  private double oneRowHeight;
  /**
   * Height of a full page of rows in page units, and also the vertical step from one page's rows
   * to the next in scaled table coordinates.
   */
  private double pageHeightForTable;
  
  /**
   * Class objects cached on first use through loadClass.
   */
  static Class anagraficaObbligatoClass;
  static Class objectClass;

  public Elenco(final Sezione sezione, final Frontespizio frontespizio, 
                int previousPrinted, PageFormat elencoPageFormat,
								boolean arrivi, boolean spedizioni) {
    super();	  
	  
    this.sezione = sezione;    
    this.frontespizio = frontespizio;    
    this.previousPrinted = previousPrinted;    
    this.elencoPageFormat = elencoPageFormat;
    
    this.arrivi = arrivi;
    this.spedizioni = spedizioni;
    
    // Approved or sent forms print without note rows; the table model checks the same two flags to
    // stop showing note rows.
    if(frontespizio.isApprovato() || frontespizio.isInviato()) {
    	removeCampoNote();
    }
        
    // Order matters: the table model needs nomiProprieta from generaLegenda, and dimensionaG2D
    // needs the laid-out table from generaTabella.
    generaLegenda();
    generaTabella(arrivi, spedizioni);    
    dimensionaG2D();
  }
  
  // Removes the note rows, which alternate with the detail rows
  private void removeCampoNote() {
  	 
  	int size = sezione.listaDettagliAggregatiToPrint.size();
  	  	
  	// Each removal shifts later elements left by one, so removing at index+1 hits the next note:
  	// [D0,N0,D1,N1,D2,N2] has size 6, gives 3 passes removing positions 1, 2 and 3, and leaves
  	// [D0,D1,D2].
  	int sizeToDel = (size/2);
  	  	  	
  	for(int index = 0;index<sizeToDel;index++) {
  		sezione.listaDettagliAggregatiToPrint.removeElementAt(index+1);
  	}
  	
  }
  
  /**
   * Builds nomiProprieta, the ordered property names that become the table columns, with
   * Progressivo always first, and legenda, the text pairing each column letter with its name.
   */
  private void generaLegenda() {
    legenda = new StringBuffer();
    nomiProprieta = new Vector();
    nomiProprieta.add("Progressivo");
            
    if(sezione instanceof Sezione2) {
      nomiProprieta.add("Anno presentazione");
      nomiProprieta.add("Tipo periodicita");
      nomiProprieta.add("Valore periodicita");
      // For Sezione2 the names come from a monthly detail type for the section's operation; the
      // loop takes all of them but the first and the last.
      proprietaDettaglio = 
        new TipoDettaglio(new Mensile(), sezione.getTipoOperazione(),
                          sezione).getProprieta();
      int length = proprietaDettaglio.length;
      for(int i=1; i<length-1; i++) {
        nomiProprieta.add(proprietaDettaglio[i]);
      }
    } else {
      // Otherwise the first detail in print supplies the names, so the section needs at least one
      // detail; all names but the last are used.
      proprietaDettaglio = sezione.getDettaglioInPrint(0).getTipo().getProprieta();            
      int lengthProp= proprietaDettaglio.length-1;
      for(int i=0;i<lengthProp; i++) {
        nomiProprieta.add(proprietaDettaglio[i]);
      }   
      
      System.out.println("Elenco::generaLegenda()::proprietaDettaglio["+(lengthProp)+"]::"+proprietaDettaglio[lengthProp]);
      
      // If the combined nomenclature column is present without a warehouse code column, one is
      // inserted just before it, pushing it one place to the right.
      int indexNCmb = nomiProprieta.indexOf("Nomenclatura combinata");
      if(indexNCmb > -1){
      	int indexCmbMag = nomiProprieta.indexOf("Codice Magazzino");
      	if(indexCmbMag == -1) nomiProprieta.insertElementAt("Codice Magazzino", indexNCmb);
      }
      
      int indexCmbMag = nomiProprieta.indexOf("Codice Magazzino");  
      if(indexCmbMag > -1) {
      	
        // Fetches the obligated party's goods list through the facade, by method name and
        // parameter type.
        Vector listaMerce = (Vector)DomainFacadeProxy.executeMethod(
  	        "Elenco.generaLegenda",
  	        "getListaMerce",
  	        new Class[] { 
  	          (anagraficaObbligatoClass == null ? anagraficaObbligatoClass=loadClass("it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato") : anagraficaObbligatoClass)
  	        },
  	        new Object[] { 
  	        		frontespizio.getAnagraficaObbligato()
  	        });
  	    
        
        // The warehouse code column is dropped when the section has aggregated details, or else
        // when the goods list is null or empty; it stays only with no aggregated details and at
        // least one goods entry.
        boolean nonMostraColonna = false;
  	    
  	    if(sezione.getListaDettagliAggregati()!=null && sezione.getListaDettagliAggregati().size()>0){
  	    	nonMostraColonna = true;
  	    }
  	    else{	    
  	    	if(!(listaMerce!=null && listaMerce.size()>0)){
  	    		nonMostraColonna = true;
  	    	}	  
  	    }
  	    
  	    
  	    if(nonMostraColonna){
  	    	nomiProprieta.remove(indexCmbMag);	    
  	    }
        
      }
    }
    // These two columns are dropped whichever branch ran; Vector.remove does nothing when a name
    // is absent.
    nomiProprieta.remove("Codice Tasso di cambio");
    nomiProprieta.remove("Codice Formula Valore Statistico");
    
    int size = nomiProprieta.size();
    for(int i=0; i<size; i++) {
      // Example: names [Progressivo, Anno presentazione] give "A=Progressivo;  B=Anno
      // presentazione;  ".
      legenda.append(NOMI_COLONNE[i]+"="+nomiProprieta.elementAt(i)+";  ");
    }
  }  

  private void generaTabella( boolean arrivi, boolean spedizioni) {
    JFrame frame = new JFrame();
    TableModelElencoS1 model = new TableModelElencoS1();
    tableView = new TabellaDettagli(model);

    // RendererTabellaElenco is registered for Object, the column class AbstractTableModel reports
    // by default, so it draws the cells of every column.
    tableView.setDefaultRenderer(objectClass == null ? objectClass=loadClass("java.lang.Object") : objectClass, new RendererTabellaElenco(nomiProprieta));    
    tableView.setBackground(Color.white);
    tableView.setGridColor(Color.black);
    tableView.getTableHeader().setForeground(Color.black);
        
    tableView.resizeColumnWidths();
    JScrollPane scrollPane = new JScrollPane(tableView);
    scrollPane.setPreferredSize(new Dimension(800,80));
    frame.getContentPane().setLayout(new BorderLayout());
    frame.getContentPane().add("Center",scrollPane);
    // Packing lays out the scroll pane, table and header so the sizes read by dimensionaG2D are
    // set; the frame is then disposed without being shown.
    frame.pack();    
    frame.dispose();
  }
  
  /**
   * Example: imageable height 700 gives pageHeight 666; with scale 1, header 20 and rows 16,
   * (666-20)/16 = 40.375 is cut to 40, minus 4 gives 36 rows per page and pageHeightForTable 576,
   * and 100 rows need ceil(100/36) = 3 pages.
   */
  private void dimensionaG2D() {
    pageHeight = elencoPageFormat.getImageableHeight()-2*fontHeight;
    pageWidth = elencoPageFormat.getImageableWidth();
    tableWidth = tableView.getColumnModel().getTotalColumnWidth();
    scale=1;
    if (tableWidth >= pageWidth) {
      scale =  pageWidth/tableWidth;
    }
    headerHeightOnPage =
      tableView.getTableHeader().getHeight()*scale;
    tableWidthOnPage = tableWidth*scale;
    oneRowHeight = tableView.getRowHeight()*scale;
    // Four rows are held back because print draws the legend and page counter below the row area.
    numRowsOnAPage =
      (int)((pageHeight-headerHeightOnPage)/oneRowHeight)-4;
    pageHeightForTable = oneRowHeight*numRowsOnAPage;
    totalNumPages = 
      (int)Math.ceil(((double)tableView.getRowCount())/numRowsOnAPage);        
  }

  
  /**
   * Periodicity is matched against space-padded strings, and any type other than annual or monthly
   * is titled quarterly. The presenter is the delegate's VAT number unless that is empty; then it
   * is the obligated party's, so both fields can show the same number.
   */
  private String componiTitolo() {
    StringBuffer newTitolo = new StringBuffer("Elenco ");
    if (tipoOperazione().equals("Acquisti/Servizi ricevuti")) {
      newTitolo.append("Acquisti ");
    } else {
      newTitolo.append("Cessioni ");
    }
    if (frontespizio.getPeriodicita().getTipo().equals("Annuale    ")) {
      newTitolo.append("Annuali ");
    } else {
      if (frontespizio.getPeriodicita().getTipo().equals("Mensile    ")) {
        newTitolo.append("Mensili ");
      } else {
        newTitolo.append("Trimestrali ");
      }
    }
    if (sezione instanceof Sezione1) {
      newTitolo.append("di Sezione 1;  ");
    } else {
      newTitolo.append("di Sezione 2;  ");
    }
    newTitolo.append("N. Riferimento: ");
    newTitolo.append(Integer.toString(frontespizio.getNumRif()));
    newTitolo.append("  Presentatore: ");
    if (!frontespizio.getPIvaDelegato().equals("")) {
      newTitolo.append(frontespizio.getPIvaDelegato());
    } else {
      newTitolo.append(frontespizio.getPIva());
    }
    newTitolo.append("  Obbligato: ");
    newTitolo.append(frontespizio.getPIva());
    return newTitolo.toString();
  }

  
  /**
   * Draws text wrapped to width, starting with its top at (xPos, yPos), and returns the y just
   * below the last line. Each line moves the pen down by its ascent before drawing, since
   * TextLayout draws at the baseline, then by its descent and leading.
   */
  private double posizionaStringa(final String firstLine,
                                  double xPos, double yPos,
                                  float width, Font font) {
    double maxy=0;
    Point2D.Double pen = new Point2D.Double(xPos,yPos);      
    AttributedString descStr = new AttributedString(firstLine);
    descStr.addAttribute(TextAttribute.FONT, font);
    AttributedCharacterIterator iterator = descStr.getIterator();
    LineBreakMeasurer measurer = 
      new LineBreakMeasurer(iterator, 
                            new FontRenderContext(null,true,true));
    TextLayout layout = measurer.nextLayout(width);
    while(layout!=null) {
      pen.y += layout.getAscent();
      layout.draw(g2,(float)pen.x,(float)pen.y);
      pen.y += layout.getDescent() + layout.getLeading();
			if(pen.y>maxy)
				maxy=pen.y;
      layout=measurer.nextLayout(width);
    }
    
		return maxy;
  }

  
  /**
   * Draws one page: title at the top, then the header and this page's rows, with the legend and
   * page counter below the row area; the table is shifted up by whole pages and clipped so only
   * this page's rows show.
   */
  public int print(final Graphics gfx,final PageFormat pageFormat, int pageIndex)
    throws PrinterException {
    
    g2 = (Graphics2D)gfx;
    g2.setColor(Color.black);
    int pageNumber = pageIndex-previousPrinted;
    if( pageNumber >= totalNumPages) return Printable.NO_SUCH_PAGE;
    g2.translate(pageFormat.getImageableX(),pageFormat.getImageableY());
    
		double yPos;
    
		// Rows start below the space for two title lines and the header; the header is later
		// painted in the band just above this position.
		yPos=headerHeightOnPage + 2 * (fontHeight - fontDescent);
		
    // The legend sits just below the space kept for a full page of rows, and the page counter is
    // centred just under it.
    double yLegend=posizionaStringa(legenda.toString(), 0.0, yPos+pageHeightForTable,
    																(float)tableWidthOnPage,
                                    new Font("Serif", Font.PLAIN, 10));
		// The page counter is 1-based, so pageNumber 1 of 3 reads "- pagina 2/3", and it is
		// centred in the table width using the bold font's metrics.
		String ctpage = "- pagina " + (pageNumber+1) + "/" + totalNumPages;
  	FontMetrics metrics = g2.getFontMetrics(new Font("Serif", Font.BOLD, 12));
  	posizionaStringa(ctpage,
  										(tableWidthOnPage - metrics.stringWidth(ctpage)) / 2.0, 
  										yLegend,
  										(float) tableWidthOnPage,
                      new Font("Serif", Font.BOLD, 12));

    titolo = componiTitolo();
    posizionaStringa(titolo, 0.0, fontHeight-fontDescent, 
    											(float) tableWidthOnPage,
                          new Font("Serif", Font.BOLD, 12));    
    
    g2.translate(0,yPos);
    // Moving the origin up by pageNumber whole pages brings row pageNumber*numRowsOnAPage to yPos;
    // this happens before scaling, in page units, which line up because pageHeightForTable is
    // built from scaled row heights.
    g2.translate(0,-pageNumber*pageHeightForTable);
    // The last page clips to the rows left: with 100 rows at 36 per page, page index 2 shows
    // 100-72 = 28 rows.
    if(pageNumber+1==totalNumPages) {
      int rowsDisplayed = numRowsOnAPage*pageNumber;
      int rowsLeft = tableView.getRowCount()-rowsDisplayed;
      g2.setClip(0, (int)(pageHeightForTable*pageNumber),
                 (int) Math.ceil(tableWidthOnPage),
                 (int) Math.ceil(oneRowHeight*rowsLeft));
    } else {
      g2.setClip(0, (int)(pageHeightForTable*pageNumber),
                 (int) Math.ceil(tableWidthOnPage),
                 (int)Math.ceil(pageHeightForTable));
    }
    RepaintManager currentManager = RepaintManager.currentManager(tableView);
    boolean doubleBuffering = currentManager.isDoubleBufferingEnabled();
    // Double buffering is off while painting so the table draws directly onto the printer
    // graphics; the earlier setting is restored after the header.
    currentManager.setDoubleBufferingEnabled(false);
    g2.scale(scale,scale);
    tableView.paint(g2);
    // Undoes the scale and the page shift, leaving the origin at yPos.
    g2.scale(1/scale,1/scale);
    g2.translate(0,pageNumber*pageHeightForTable);

    // The header is painted in the band just above the rows, clipped to its height, with the same
    // scale.
    g2.translate(0,-headerHeightOnPage);
    g2.setClip(0,0,
      (int) Math.ceil(tableWidthOnPage), (int) Math.ceil(headerHeightOnPage));
    g2.scale(scale,scale);
    tableView.getTableHeader().paint(g2);
    currentManager.setDoubleBufferingEnabled(doubleBuffering);

    return Printable.PAGE_EXISTS;
  }


  
  /**
   * Reads the operation type from the first detail in print, so the section needs at least one
   * detail.
   */
  private String tipoOperazione() {
    Dettaglio dettaglio = sezione.getDettaglioInPrint(0);
    return dettaglio.getTipo().getTipoOperazione().getTipo();
  }


  
  /**
   * Returns the page count, not a page index.
   */
  public int getPageNumber() {
    return totalNumPages;
  }



  /**
   * Serves table cells straight from the section: column names are the letters in NOMI_COLONNE,
   * and column i shows the property named at position i of nomiProprieta.
   */
  protected class TableModelElencoS1 extends AbstractTableModel {

    
    /**
     * Unless the form is approved or sent, every detail takes two rows, the detail and then its
     * note.
     */
    public int getRowCount() {    	
    	if(frontespizio.isApprovato() || frontespizio.isInviato()) {
    		return sezione.getNumDettagli();
    	} else {
    		return sezione.getNumDettagli()*2;
    	}
    }

    
    public int getColumnCount() {
      return nomiProprieta.size();
    }
    
    
    public String getColumnName(int columnIndex) {      
      return NOMI_COLONNE[columnIndex];
    }

    
    public Object getValueAt(int rowIndex, int columnIndex) {
      Object result = null;
      String proprieta =  
        (String)nomiProprieta.elementAt(columnIndex);      

      // The same rowIndex goes to getDettaglioInPrint for detail rows and note rows alike.
      Dettaglio dettaglio = sezione.getDettaglioInPrint(rowIndex);
      
      // Odd rows of a form neither approved nor sent are note rows: "Note:" in column 0, the note
      // text in column 1 (null when there is no note), empty text elsewhere.
      if(rowIndex % 2 == 1 && !frontespizio.isApprovato() && !frontespizio.isInviato()) {
      	if(columnIndex == 0) {
      		result = new String("Note:");
      	} else {
      		if(columnIndex == 1) {
      			if(dettaglio.getNote() != null)   
      				result = dettaglio.getNote().toString();
      		} else {
      			if(columnIndex == 2) {
      				result = new String("");
      			} else {
      				if(columnIndex == 3) {
      					result = new String("");
      				} else {
      					result = new String("");
      				}
      			}
      		}
      	}
      } else {
      
      	// Progressive number from 1: one per row when approved or sent, otherwise one per detail
      	// and note pair, so rows 0, 2 and 4 give 1, 2 and 3.
      	if(columnIndex == 0) {
      		if(frontespizio.isApprovato() || frontespizio.isInviato()) {
      			result = new Integer(rowIndex + 1);
      		} else {
      			result = new Integer((rowIndex+1)/2+1);
      		}
      	} else {
      		if(sezione instanceof Sezione1) {
      			// For Sezione1, monthly details get fixed values when the form's operation is
      			// Acquisto and arrivi is false. Condizioni consegna becomes a space, Modo
      			// trasporto 0, and Valore statistico also 0 when Iva partner is filled in. Other
      			// properties and all other cases show the detail's own value.
      			if(dettaglio.getTipo().getSezione().getFrontespizio().getTipoOperazione().toString().trim().equalsIgnoreCase("Acquisto")) {
      				if(!arrivi) {
      					if(dettaglio.getTipo().getPeriodicita().getTipo().trim().equalsIgnoreCase("Mensile")) {
      						Object valore = dettaglio.getProprieta("Iva partner");
      						if(valore != null && !valore.toString().trim().equals("")) {
      							if(proprieta.trim().equalsIgnoreCase("Valore statistico")) {
      								result = new String("0");
      							} else {
      								if(proprieta.trim().equalsIgnoreCase("Condizioni consegna")) {
      									result = new String(" ");
      								} else {
      									if(proprieta.trim().equalsIgnoreCase("Modo trasporto")) {
      										result = new String("0");
      									} else {
      										result = dettaglio.getProprieta(proprieta);
      									}
      								}
      							}
      						} else {
      							if(proprieta.trim().equalsIgnoreCase("Condizioni consegna")) {
      								result = new String(" ");
      							} else {
      								if(proprieta.trim().equalsIgnoreCase("Modo trasporto")) {
      									result = new String("0");
      								} else {
      									result = dettaglio.getProprieta(proprieta);
      								}
      							}
      						}
      					} else {
      						result = dettaglio.getProprieta(proprieta);
      					}
      				} else {
      					result = dettaglio.getProprieta(proprieta);
      				}
      			} else {
      				// Same rules as the Acquisto branch for any other operation, keyed on
      				// spedizioni instead of arrivi.
      				if(!spedizioni) {
      					if(dettaglio.getTipo().getPeriodicita().getTipo().trim().equalsIgnoreCase("Mensile")) {
      						Object valore = dettaglio.getProprieta("Iva partner");
      						if(valore != null && !valore.toString().trim().equals("")) {
      							if(proprieta.trim().equalsIgnoreCase("Valore statistico")) {
      								result = new String("0");
      							} else {
      								if(proprieta.trim().equalsIgnoreCase("Condizioni consegna")) {
      									result = new String(" ");
      								} else {
      									if(proprieta.trim().equalsIgnoreCase("Modo trasporto")) {
      										result = new String("0");
      									} else {
      										result = dettaglio.getProprieta(proprieta);
      									}
      								}
      							}
      						} else {
      							if(proprieta.trim().equalsIgnoreCase("Condizioni consegna")) {
      								result = new String(" ");
      							} else {
      								if(proprieta.trim().equalsIgnoreCase("Modo trasporto")) {
      									result = new String("0");
      								} else {
      									result = dettaglio.getProprieta(proprieta);
      								}
      							}
      						}
      					} else {
      						result = dettaglio.getProprieta(proprieta);
      					}
      				} else {
      					result = dettaglio.getProprieta(proprieta);
      				}
      			}
      		} else {
      			
            // For any other section, columns 1 to 3 are the fixed year, periodicity type and
            // periodicity value placed first in generaLegenda.
            if(columnIndex == 1) {
              result = dettaglio.getAnnoPresentazione();
            } else {
      				if(columnIndex == 2) {
                result = dettaglio.getTipo().getPeriodicita().getTipo();                
                System.out.println("PERIODICITA "+result);
                
      				} else {
             if(columnIndex == 3) {
               // Annual periodicity prints "---" instead of a value; the match uses the
               // space-padded name.
               if(dettaglio.getTipo().getPeriodicita().getTipo().
                                         equals("Annuale    ")) {
                 result = new String("---");
               } else {
                 result = new Integer(dettaglio.getTipo().getPeriodicita().
                   getValore()).toString();
               }
             } else {
              proprieta = (String) nomiProprieta.elementAt(columnIndex);
              result = dettaglio.getProprieta(proprieta);
            }
          }
          }
        }
      }
    }      
    return result;
  }
}

   /**
    * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError with the
    * original as its cause.
    */
   private static Class loadClass(String className) {
     try {
       return Class.forName(className);
     } catch (ClassNotFoundException exc) {
       throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exc);
     }
   }
}
