/*
 * Lays out one section of an intra declaration as landscape pages on a pdflib handle that the
 * caller supplies and gets back. The constructor fixes the column list and a letter legend from
 * the section's detail properties. print then walks the section's details. When the row budget
 * runs out it starts a new page with a page counter, the legend, the title and a lettered header
 * row. It draws one bordered row per detail, followed by a notes row unless the cover page is
 * approved or sent. Drawing failures reach the caller as a PrinterException. The inner table model
 * exposes the same columns, with notes rows interleaved.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import com.pdflib.pdflib;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TabellaDettagli;

import java.awt.print.PrinterException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Vector;

public class ElencoPdf {
    
	private StringBuffer legenda ;
	private String[] proprietaDettaglio;
	/**
	 * Ordered column names: entry i is labelled NOMI_COLONNE[i], and entry 0 is always the
	 * progressive number drawn in the fixed first box.
	 */
	private Vector nomiProprieta;
	/**
	 * Number of pages actually begun by the last print; 0 before print has run.
	 */
	private int totalNumPages;
    private int previousPrinted;
    private final Sezione sezione; 
    private Frontespizio frontespizio;
    private TabellaDettagli tableView; 
    private boolean arrivi;
    private boolean spedizioni;
    
    private String titolo;
    private TableModelElencoS1 dataModel;
    private pdflib pdflibObj;
    /**
     * Right x of the last row drawn by aggiungiRiga; aggiungiRigaNote reads it to size the notes
     * box, so a normal or header row must be drawn before any notes row.
     */
    private int ultima_colonna_tot;
    
    /**
     * String hash codes of column names, matched in getLarghezza; a name whose hash matches none
     * of them gets the default width.
     */
    public static final int AMMONTARE = 881522;
	public static final int IVA = 165782876;
	public static final int TRANSAZIONE = 665718241;
	public static final int NOMENCLATURA = 1692960923;
	public static final int IN_VALUTA = -127700292;
	public static final int VALORE_STATISTICO =  1064505950;
	public static final int MASSA_NETTA = -443026761;
	public static final int UNITA_SUPPLEMENTARE = 1203942885;
	public static final int CONDIZIONI_CONSEGNA = 274265938;
	public static final int MODO_TRASPORTO =  -1151190965;
	public static final int PAESE_PROVENIENZA = 1613643661;
	public static final int PAESE_ORIGINE = 569615781;
	public static final int PROVINCIA_DESTINAZIONE = 1419259088;
	public static final int PAESE_DESTINAZIONE = 179752137;
	public static final int PROVINCIA_PROVENIENZA = 1388130004;
	public static final int SEGNO = 79763638;
	public static final int ANNOPRESENTAZIONE = -1195713601;
	public static final int TIPO_PERIODICITA_INTERNA = -667726513;
	public static final int VALORE_PERIODICITA_INTERNA = 620822204;
	public static final int CODICE_MERCE = 952876591;
	public static final int  PROGRESSIVO =  -1495551115;
	public static final int STATO  = 0;
	public static final int NOTE =2434066;
	private static final int MODALITA_EROGAZIONE = 384147026;
	private static final int MODALITA_INCASSO = 1818357909;
	private static final int PAESE_PAGAMENTO = 1083987570;
    
	/**
	 * Column letters, 23 in all, so the legend and header can label at most 23 columns before
	 * indexing past the array.
	 */
	private static final String[] NOMI_COLONNE = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "Z",};
    
    /**
     * The legend is built here, after sezione and frontespizio are set, because generaLegenda
     * reads both; for a Sezione1 it also reads the first detail, so the section needs at least
     * one.
     */
    public ElencoPdf(pdflib pdflibObj,  Sezione sezione, Frontespizio frontespizio, int previousPrinted, boolean arrivi, boolean spedizioni) {
        super();
        this.pdflibObj=pdflibObj;
        this.sezione = sezione;
        this.frontespizio = frontespizio;
        this.previousPrinted = previousPrinted;
        this.arrivi=arrivi;
        this.spedizioni=spedizioni;
        generaLegenda();
    }
    private void removeCampoNote(){
        int n=this.sezione.listaDettagliAggregatiToPrint.size()/2;
        for(int i=0; i<n;i++){
            this.sezione.listaDettagliAggregatiToPrint.removeElementAt(i+1);
        }
    }
    /**
     * Fills nomiProprieta and legenda from the section type: Sezione2 gets three fixed period
     * columns plus a monthly TipoDettaglio's properties, Sezione1 uses its first detail's
     * properties, and others use a monthly TipoDettaglio's properties. In every branch the last
     * property is left out.
     */
    private void generaLegenda() { 
        this.legenda = new StringBuffer();
        this.nomiProprieta = new Vector();

        Object o = null;
              
        nomiProprieta.add("Progressivo");
		if(this.sezione instanceof Sezione2) {
			nomiProprieta.add("Anno presentazione");
			nomiProprieta.add("Tipo periodicita");
			nomiProprieta.add("Valore periodicita");
			o = new TipoDettaglio(new Mensile(),this.sezione.getTipoOperazione(), this.sezione);
			this.proprietaDettaglio = ((TipoDettaglio) o).getProprieta();;
			int nl = this.proprietaDettaglio.length;
			// Starting at 1 skips property 0, which the fixed "Progressivo" column already covers;
			// stopping at nl-1 skips the last one.
			for(int j=1;j<nl-1;j++) {
				nomiProprieta.add(this.proprietaDettaglio[j]);
			}
		}
		else if(this.sezione instanceof Sezione1) {
		    AnagraficaObbligato anagraficaObbligato=this.frontespizio.getAnagraficaObbligato();
		    this.proprietaDettaglio = sezione.getDettaglioInPrint(0).getTipo().getProprieta();;
			int nl = this.proprietaDettaglio.length;
			for(int j=0;j<nl-1;j++) {
				nomiProprieta.add(this.proprietaDettaglio[j]);
			}
			System.out.println("Elenco::generaLegenda()::proprietaDettaglio["+(nl-1)+"]::"+this.proprietaDettaglio[nl-1]);
			
			// Puts "Codice Magazzino" just before "Nomenclatura combinata". For example,
			// [Progressivo, X, Nomenclatura combinata] becomes [Progressivo, X, Codice Magazzino,
			// Nomenclatura combinata].
			int i=nomiProprieta.indexOf("Nomenclatura combinata");
			if(i>-1 && nomiProprieta.indexOf("Codice Magazzino")==-1) {
				nomiProprieta.insertElementAt("Codice Magazzino", i);
			}
			// The warehouse column survives only when the section has no aggregated details and
			// the obbligato's goods list is non-empty. For example, with no aggregates and three
			// goods, rimuovi stays false; with any aggregate it is removed.
			i=nomiProprieta.indexOf("Codice Magazzino");
			if(i>-1) {
				Vector listaMerce=null;
				// The goods list is fetched through the facade proxy by method name; the
				// AnagraficaObbligato class is resolved once and cached in the static field.
				listaMerce = (Vector) DomainFacadeProxy.executeMethod("Elenco.generaLegenda","getListaMerce",new Class[]{anagraficaObbligatoClass==null? anagraficaObbligatoClass=classForName("it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato"):anagraficaObbligatoClass},new Object[]{frontespizio.getAnagraficaObbligato()});
				boolean rimuovi=false;
				if(sezione.getListaDettagliAggregati()!=null && sezione.getListaDettagliAggregati().size()>0) {
					rimuovi=true;
				}
				else if(listaMerce!=null && listaMerce.size()>0) {
					rimuovi=false;
				}
				else {
					rimuovi=true;
				}
				if(rimuovi) {
					nomiProprieta.remove(i);
				}
			}
			// Since && binds tighter than ||, delivery terms and transport mode are dropped when
			// arrivals are off for purchases, or when shipments are off for sales.
			if(!(anagraficaObbligato.getCheckArrivi()) && tipoOperazione().equals("Acquisti/Servizi ricevuti") || !(anagraficaObbligato.getCheckSpedizioni()) && tipoOperazione().equals("Cessioni/Servizi resi")) {
			    nomiProprieta.remove("Condizioni consegna");
			    nomiProprieta.remove("Modo trasporto");
			}
		}
		else {
			o = new TipoDettaglio(new Mensile(),this.sezione.getTipoOperazione(), this.sezione);
			this.proprietaDettaglio = ((TipoDettaglio) o).getProprieta();;
			int nl = this.proprietaDettaglio.length;
			for(int j=0;j<nl-1;j++) {
				nomiProprieta.add(this.proprietaDettaglio[j]);
			}
		}	
        // These two names are removed for every section type; Vector.remove does nothing when a
        // name is absent.
        nomiProprieta.remove("Codice Tasso di cambio");
        nomiProprieta.remove("Codice Formula Valore Statistico");
		int size = nomiProprieta.size();
		// Pairs letter i with column i, giving text such as "A=Progressivo;  B=...;  " that is
		// shown at the foot of each page.
		for(int i=0;i<size;i++) {
			legenda.append(NOMI_COLONNE[i]+"="+nomiProprieta.elementAt(i)+";  ");
		}
		o = null;
	}
  
  /**
   * Builds the one-line page title from the operation, periodicity, section number, reference
   * number and the VAT numbers of presenter and obbligato.
   */
  private String componiTitolo() {
    final StringBuffer buffer = new StringBuffer("Elenco ");
    buffer.append(tipoOperazione()+" ");
    
    // The comparison includes the trailing padding spaces, so any other periodicity string, even
    // an unpadded "Mensile", yields "Trimestrali".
    if ((frontespizio.getPeriodicita().getTipo()).equals("Mensile    "))  buffer.append("Mensili ") ;
    else buffer.append("Trimestrali ") ;
    
    
    if (this.sezione instanceof Sezione1)						buffer.append("di Sezione 1;  ") ;
    else if (this.sezione instanceof Sezione2)					buffer.append("di Sezione 2;  ") ;
    else if (this.sezione instanceof Sezione3)					buffer.append("di Sezione 3;  ");
    else if (this.sezione instanceof Sezione4)					buffer.append("di Sezione 4;  ");
    
    buffer.append("N. Riferimento: ");
    buffer.append(Integer.toString(frontespizio.getNumRif()));
    buffer.append("  Presentatore: ");
    
    // The presenter is the delegate's VAT number when it is non-empty, else the obbligato's own;
    // the delegate value must not be null, since equals is called on it.
    if(!(frontespizio.getPIvaDelegato().equals(""))) {
      buffer.append(frontespizio.getPIvaDelegato());
    }
    else {
      buffer.append(frontespizio.getPIva());
    }
    buffer.append("  Obbligato: ");
    buffer.append(frontespizio.getPIva());
        
    return buffer.toString();
  }
    
  /**
   * Draws an 18-point-high box from x 2 to ultima_colonna_tot at height y, and writes "Note:" plus
   * the detail's "Note" value 5 points above the bottom; num and testa are not used.
   */
  private void aggiungiRigaNote(Dettaglio dettaglio, pdflib pdf, int y, int num, boolean testa) throws OutOfMemoryError, IllegalArgumentException, IndexOutOfBoundsException, ClassCastException, ArithmeticException, InternalError, UnknownError, IOException, RuntimeException {
        int x1=2;
        int x2 = 2;
        pdf.moveto(x1,y);
        pdf.lineto(this.ultima_colonna_tot, y);
        pdf.lineto(this.ultima_colonna_tot, y+18);
        pdf.lineto(x1, y+18);
        pdf.lineto(x1, y);
        pdf.stroke();
        pdf.show_boxed(" Note:  "+dettaglio.get("Note"), x1 ,
                       y+5,
                       this.ultima_colonna_tot-x1-x2,
                       10,
                       "left",
                       "");
    }
	/**
	 * Draws one row at height y: the first box spans x 2 to 28, then each further column sits to
	 * the right with its width from getLarghezza. For a header (testa) it writes centred letters;
	 * otherwise it writes right-aligned values. With testa set, dettaglio is never read, so null
	 * is accepted.
	 */
	private void aggiungiRiga(Dettaglio dettaglio, pdflib pdf, int y, int num, boolean testa) throws OutOfMemoryError, IllegalArgumentException, IndexOutOfBoundsException, ClassCastException, ArithmeticException, InternalError, UnknownError, IOException, RuntimeException {
		int x1=2;
		int x2 = 28;
		pdf.moveto(x1,y);
		pdf.lineto(x2, y);
		pdf.lineto(x2, y+18);
		pdf.lineto(x1, y+18);
		pdf.lineto(x1, y);
		pdf.stroke();
		if(testa) {
			pdf.show_boxed(NOMI_COLONNE[0]+"",
		                    x1 ,
		                    y+5,
		                    25,
		                    10,
		                    "center",
		                    "");
		}
		else {
			pdf.show_boxed(num+"",
		                    x1 ,
		                    y+5,
		                    x2-x1-2,
		                    10,
		                    "right",
		                    "");
		}
		// Example: after the first box ends at 28, a column with the default width spans 28 to 98,
		// and its text box is 68 wide so that 2 points stay free before the next line.
		for(int i=1;i<nomiProprieta.size();i++) {
			x1 = x2;
			x2 +=getLarghezza(nomiProprieta.elementAt(i));
			pdf.moveto(x1,y);
			pdf.lineto(x2, y);
			pdf.lineto(x2, y+18);
			pdf.lineto(x1, y+18);
			// Only three sides are stroked; the left side is the previous box's right edge,
			// already drawn.
			pdf.stroke();
			String value="";
			// Sezione2 rows: index 2 shows the periodicity type, and index 3 shows its value, or
			// "--" for the padded annual type; other columns are read from the detail by name.
			if(sezione instanceof Sezione2) {
				if(!testa) {
					if(i==2) value=dettaglio.getTipo().getPeriodicita().getTipo();
					else if (i==3) {
						if(dettaglio.getTipo().getPeriodicita().getTipo().equalsIgnoreCase("Annuale    "))
							value="--";
						else value=Integer.toString(dettaglio.getTipo().getPeriodicita().getValore());
					}
					else value=dettaglio.get(nomiProprieta.elementAt(i)+"");
				}
			}
			else {
				if(!testa) {
					AnagraficaObbligato anagraficaObbligato=this.frontespizio.getAnagraficaObbligato();
					// The statistical value prints as "--" when the flag for this operation's
					// direction is off; otherwise it prints the detail's value.
					if ((nomiProprieta.elementAt(i).toString()).equalsIgnoreCase("Valore statistico")) {
						if((!(anagraficaObbligato.getCheckArrivi())) && tipoOperazione().equals("Acquisti/Servizi ricevuti") || (!(anagraficaObbligato.getCheckSpedizioni())) && tipoOperazione().equals("Cessioni/Servizi resi"))
							value="--";
						else value=dettaglio.get(nomiProprieta.elementAt(i)+"");
						// Regardless of the flag, the real value is shown when "Iva partner" is
						// empty and the hash of the transaction nature is below 65. For a single
						// character the hash is its char code, so a digit such as "1" (49)
						// qualifies, and so does an empty string (0).
						if (((dettaglio.get("Natura transazione")).hashCode() <65) && ((dettaglio.get("Iva partner")).equalsIgnoreCase("")))
							value=dettaglio.get(nomiProprieta.elementAt(i)+"");

					} else if("Data Fattura".equals(nomiProprieta.elementAt(i).toString())) {
						// Expects the year in chars 0-3, the month in 5-6 and the day in 8-9, and
						// rewrites it as dd/MM/yyyy; the separators are not checked. A shorter or
						// non-numeric value throws, which print passes on as a PrinterException.
						String dataFattura=dettaglio.get(nomiProprieta.elementAt(i)+"");
						if (dataFattura != null && !dataFattura.equals("")) {
							Calendar cal=Calendar.getInstance();
							cal.set(Calendar.YEAR, Integer.parseInt(dataFattura.substring(0,4)));
							cal.set(Calendar.MONTH,Integer.parseInt(dataFattura.substring(5,7))-1);
							cal.set(Calendar.DATE, Integer.parseInt(dataFattura.substring(8,10)));
							SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
							value=sdf.format(cal.getTime());
						}
					} else {
						value=dettaglio.get(nomiProprieta.elementAt(i)+"");
					}
				}
			}
			if(testa) {
				pdf.show_boxed(NOMI_COLONNE[i],
			                    x1 ,
			                    y+5,
			                    x2-x1-2,
			                    10,
			                    "center",
			                    "");

			}
			else {
				pdf.show_boxed(value,
			                    x1 ,
			                    y+5,
			                    x2-x1-2,
			                    10,
			                    "right",
			                    "");

			}
		}
		// The final right edge is kept so that a following notes row spans exactly the same width.
		this.ultima_colonna_tot = x2;
	}
	
	// column width, keyed by the hash code of the property name
	private int getLarghezza(Object o) {
		// The default applies to any name whose hash matches no case below.
		int larghezza=70;
		switch(o.toString().hashCode()) {
			case AMMONTARE: larghezza=75; break;
			case IVA: larghezza=75; break;
			case TRANSAZIONE: larghezza=15; break;
			case NOMENCLATURA: larghezza=40; break;
			case IN_VALUTA: larghezza=75; break;
			case VALORE_STATISTICO: larghezza=75; break;
			case MASSA_NETTA: larghezza=50; break;
			case UNITA_SUPPLEMENTARE: larghezza=50; break;
			case CONDIZIONI_CONSEGNA: larghezza=15; break;
			case MODO_TRASPORTO: larghezza=15; break;
			case PAESE_PROVENIENZA: larghezza=17; break;
			case PAESE_ORIGINE: larghezza=17; break;
			case PROVINCIA_DESTINAZIONE: larghezza=17; break;
			case PAESE_DESTINAZIONE: larghezza=17; break;
			case SEGNO: larghezza=15; break;
			case ANNOPRESENTAZIONE: larghezza=25; break;
			case TIPO_PERIODICITA_INTERNA: larghezza=50; break;
			case VALORE_PERIODICITA_INTERNA: larghezza=30; break;
			case CODICE_MERCE: larghezza=140; break;
			case PROGRESSIVO: larghezza=24; break;
			case NOTE: larghezza=250; break;
			case MODALITA_EROGAZIONE: larghezza=30; break;
			case MODALITA_INCASSO: larghezza=30; break;
			case PAESE_PAGAMENTO: larghezza=30; break;
			case PROVINCIA_PROVENIENZA: larghezza=17; break;
		}
		return larghezza;
	}
    
  /**
   * Draws every detail of the section on 842×595-point pages, on the pdflib object held since
   * construction, and returns that same object. The caller is responsible for the document around
   * these pages.
   */
  public pdflib print() throws PrinterException {
    int LEFT_MARGIN = 20;
    int TOP_MARGIN = 20;
    int rowWidth = 840;
    int rowHeight = 18;
    int numPages = 0;
    int k = 0;
    
    try {
		// The count assumes 24 data rows per page: one row per detail once approved or sent, two
		// (detail plus notes) otherwise. For example, 30 unapproved details make 60 rows, so 60/24
		// = 2 remainder 12, which gives 3 pages.
		int totalPages = (this.sezione.getNumDettagli()/24);
		if( (this.sezione.getNumDettagli() % 24) > 0){
			totalPages++;
		}
		if(this.frontespizio.isApprovato() || this.frontespizio.isInviato()){
			totalPages = (this.sezione.getNumDettagli()*1/24);
			if( (this.sezione.getNumDettagli() * 1 % 24) > 0){
				totalPages++;
			}
		} else {
			totalPages = (this.sezione.getNumDettagli()*2/24);
			if( (this.sezione.getNumDettagli() * 2 % 24) > 0){
			totalPages++;
			}   
		}
		
		int numRows = 0;
		// pdflib's origin is bottom-left, so rows move down the page by decreasing y from the
		// header at 540.
		int rowIndex = 560;
    	int index = 0;
		Dettaglio dettaglio = null;
		int riga=0;
    	for (; index < this.sezione.getNumDettagli(); index++) {
			
			// A page starts at the first detail, or once numRows reaches 25, that is, the header
			// counted as 1 plus 24 data rows. With notes rows this means 12 details per page.
			if( (numRows >= 25) || (numRows == 0)  ){
				if(numRows >= 25){
					pdflibObj.end_page();
				}
				pdflibObj.begin_page(842, 595);									
				int yTitolo = 560;
				pdflibObj.set_parameter("serial", "PDFLIB-SERIAL-PLACEHOLDER");
				int font = pdflibObj.findfont("Helvetica-Bold", "host", 0);
				pdflibObj.setfont(font, 10);
				numPages++;
				
				// Page counter at y 20 and legend at y 40 sit at the foot; title at 560 and header
				// at 540 sit at the top.
				pdflibObj.show_boxed( "- pagina "+numPages+"/"+totalPages+" - ", LEFT_MARGIN, 20, 800, 20, "center", "" );
				pdflibObj.show_boxed( legenda.toString(), LEFT_MARGIN, 40, 800, 40, "center", "" );
				pdflibObj.show_boxed( componiTitolo(), LEFT_MARGIN, yTitolo, rowWidth, 20, "center", "" );
				
				int yIntestazione = 540;
				font = pdflibObj.findfont("Helvetica-Bold", "host", 0);
				pdflibObj.setfont(font, 8);
				numRows = 1;
				// On the first page dettaglio is still null, which is fine because header rows
				// never read it.
				aggiungiRiga(dettaglio, pdflibObj, yIntestazione, riga, true );
				rowIndex = yIntestazione - rowHeight;
			}
			
			// Rows come from getDettaglioInVisualizzazione, while the title and the table model
			// read getDettaglioInPrint.
			dettaglio = (Dettaglio) this.sezione.getDettaglioInVisualizzazione(index);
			riga++;
			aggiungiRiga(dettaglio, pdflibObj, rowIndex, riga, false );
			rowIndex-=rowHeight;
			// The notes row sits directly under its detail and takes a second row slot, which is
			// why numRows is increased twice here.
			if(!this.frontespizio.isApprovato() && !this.frontespizio.isInviato()){
				aggiungiRigaNote(dettaglio, pdflibObj, rowIndex, riga, false );
				rowIndex-=rowHeight;
				numRows++;
			}
			numRows++;
    	}
		// Closes the page left open by the loop.
		pdflibObj.end_page();
		totalNumPages = numPages;
    	
    }
    catch (final OutOfMemoryError e) {
      // This and the handlers below report the failure to the caller as a PrinterException, so a
      // partial document is never returned as complete.
      throw erroreStampa(e);
    }
    catch (final IllegalArgumentException e) {
      throw erroreStampa(e);
    }
    catch (final IndexOutOfBoundsException e) {
      throw erroreStampa(e);
    }
    catch (final ClassCastException e) {
      throw erroreStampa(e);
    }
    catch (final ArithmeticException e) {
      throw erroreStampa(e);
    }
    catch (final InternalError e) {
      throw erroreStampa(e);
    }
    catch (final UnknownError e) {
      throw erroreStampa(e);
    }
    catch (final IOException e) {
      throw erroreStampa(e);
    }
    catch (final RuntimeException e) {
      throw erroreStampa(e);
    }
    return pdflibObj;  
  }
  
  /**
   * Row and column view of the same columns, with notes rows on odd indexes while the cover page
   * is neither approved nor sent; getRowCount doubles the row count to match.
   */
  protected class TableModelElencoS1 {
      
    
    public Object getValueAt(final int riga, final int colonna) {
      Object o = null;
      final String s = (String) nomiProprieta.elementAt(colonna);
      final Dettaglio dettaglio = sezione.getDettaglioInPrint(riga);
	
	  // Notes row: column 0 is the "Note:" label, column 1 holds the note text (null when the
	  // detail has none), and every other column is empty.
	  if (riga % 2 == 1 && !frontespizio.isApprovato() && !frontespizio.isInviato()) {
		if(colonna == 0){
		  o =  new String("Note:");
		} else if(colonna == 1){
		  if(dettaglio.getNote() != null) {
		  	o =  dettaglio.getNote().toString();
		  }

		}else if(colonna == 2){
		  o =  new String("");
		}else if(colonna == 3){
		  o =  new String("");
		}else{
		  o =  new String("");
		}
	  } else {
		
		if(colonna == 0){
			if(frontespizio.isApprovato() || frontespizio.isInviato()){
					o =  new Integer(riga+1);
				} else {
					// Data rows sit on even indexes, so row 0 shows 1, row 2 shows (3)/2+1 = 2,
					// and row 4 shows 3.
					o =  new Integer((riga+1)/2 + 1);
				}
					
			}else {
				
			  // For Sezione1, a monthly detail whose direction flag is off (shipments for
			  // non-purchases, arrivals for "Acquisto") gets conditions " " and transport "0".
			  // When "Iva partner" is set it also gets statistical value "0"; every other column
			  // is read by name.
			  if(sezione instanceof Sezione1) {
				  if(!(sezione.getDettaglioInPrint(riga).getTipo().getSezione().getFrontespizio().getTipoOperazione().toString().trim().equalsIgnoreCase("Acquisto"))) {
					  if (!(spedizioni) && (sezione.getDettaglioInPrint(riga).getTipo().getPeriodicita().getTipo().trim().equalsIgnoreCase("Mensile"))) {
						  Object osv = sezione.getDettaglioInPrint(riga).getProprieta("Iva partner");
						  if((osv!= null) && !(osv.toString().trim().equals(""))) {
							  if((s.trim().equalsIgnoreCase("Valore statistico")))
								  o=new String("0");
							  else if(s.trim().equalsIgnoreCase("Condizioni consegna"))
								  o=new String(" ");
							  else if(s.trim().equalsIgnoreCase("Modo trasporto"))
								  o=new String("0");
							  else
								  o=sezione.getDettaglioInPrint(riga).getProprieta(s);
						  }
						  else {
							  if(s.trim().equalsIgnoreCase("Condizioni consegna"))
								  o=new String(" ");
							  else if(s.trim().equalsIgnoreCase("Modo trasporto"))
								  o=new String("0");
							  else	  
							  	o=sezione.getDettaglioInPrint(riga).getProprieta(s);
						  }
					  }
					  else o=sezione.getDettaglioInPrint(riga).getProprieta(s);
				  }
			 	  else {
					  if (!(arrivi) && (sezione.getDettaglioInPrint(riga).getTipo().getPeriodicita().getTipo().trim().equalsIgnoreCase("Mensile"))) {
						  Object osv = sezione.getDettaglioInPrint(riga).getProprieta("Iva partner");
						  if((osv!= null) && !(osv.toString().trim().equals(""))) {
							  if((s.trim().equalsIgnoreCase("Valore statistico")))
								  o=new String("0");
							  else if(s.trim().equalsIgnoreCase("Condizioni consegna"))
								  o=new String(" ");
							  else if(s.trim().equalsIgnoreCase("Modo trasporto"))
								  o=new String("0");
							  else	  
							  	o=sezione.getDettaglioInPrint(riga).getProprieta(s);
						  }
						  else {
							  if(s.trim().equalsIgnoreCase("Condizioni consegna"))
								  o=new String(" ");
							  else if(s.trim().equalsIgnoreCase("Modo trasporto"))
								  o=new String("0");
							  else	  
							  	o=sezione.getDettaglioInPrint(riga).getProprieta(s);
						  }
					  }
					  else o=sezione.getDettaglioInPrint(riga).getProprieta(s);
				  }
			  }
			  else if(colonna == 1){
				  o =  dettaglio.getAnnoPresentazione();
			  }else if(colonna == 2){
				  o=dettaglio.getTipo().getPeriodicita().getTipo();
				  System.out.println("PERIODICITA "+o);
			  }
			  else if(colonna == 3){
			  	// Exact match on the padded annual type; any other type shows its numeric value as
			  	// a string.
			  	if(dettaglio.getTipo().getPeriodicita().getTipo().equals("Annuale    ")) {
			  		o = new String("---");
			  	}
			  	else {
			  		o = new Integer(dettaglio.getTipo().getPeriodicita().getValore()).toString();
			  	}
			  }else{
					o= sezione.getDettaglioInPrint(riga).getProprieta((String) nomiProprieta.elementAt(colonna));
			  }
			}
		}
      return o;
    }
    
    public int getRowCount() {
        int nRows;
        if(frontespizio.isApprovato() || frontespizio.isInviato()) {
            nRows = sezione.getNumDettagli();
        } else {
            nRows = sezione.getNumDettagli()*2;
        }
        return nRows;
    }
    
    public int getColumnCount() {
    	
    	return nomiProprieta.size();
    }
    
    public String getColumnName(final int i) {
    	
      // Throws for any index past the 23 letters.
      return ElencoPdf.NOMI_COLONNE[i];
      
    }
  }
  
  /**
   * Reads the first print detail, so it needs a non-empty section; the title and both direction
   * checks rely on it.
   */
  private String tipoOperazione() {
    return sezione.getDettaglioInPrint(0).getTipo().getTipoOperazione().getTipo();
  }
  
    /**
     * Valid only after print has run; it returns 0 before that.
     */
    public int getPageNumber() {
        return totalNumPages;
    }

    /**
     * Keeps the original throwable as the cause, so its stack trace stays available through the
     * PrinterException.
     */
    private static PrinterException erroreStampa(Throwable e) {
        PrinterException p = new PrinterException(e.toString());
        p.initCause(e);
        return p;
    }
    
	/**
	 * Filled lazily the first time generaLegenda needs the AnagraficaObbligato class.
	 */
	static Class anagraficaObbligatoClass;
	static Class classForName(String nomeClasse) {
	    try {
	        return Class.forName(nomeClasse);
	    }
	    catch (ClassNotFoundException e) {
	        // Turns the checked lookup failure into an unchecked error, keeping the original as
	        // its cause.
	        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	    }
	}
	
}
