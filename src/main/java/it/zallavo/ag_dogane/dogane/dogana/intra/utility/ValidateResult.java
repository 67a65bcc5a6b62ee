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
import java.text.AttributedString;

/**
 *	  Utility per la stampa del prospetto dei risultati della validazione.
 *
 *	  stringBreaker non dipende da un buffered reader ma da una stringa.
 *	  posizionaStringa tiene traccia dell'ascissa così da poter posizionare
 *    il dettaglio indentato rispetto al testo del risultato relativo al campo.
 */
public class ValidateResult implements Printable{
	private String result;
	private Graphics2D g2d;
	private int index=0;
	private String[] righe;
	
	/**
	 * The result is split into lines once, here, so print can index them by page.
	 */
	public ValidateResult(String risultato){

      		this.result=risultato;
      		int dim=contaRighe();

      		righe=new String[dim];
      		for(int i=0;i<dim;i++){
      			righe[i]=stringBreaker();
      		}
	}

    /**
	  * Metodo privato per tenere conto di un'eventuale spaziatura IN TESTA
	  * alla riga considerata, al fine di creare un indentamento
	  * dei 3 campi di dettaglio che si capisca a colpo d'occhio da quale
	  * Sezione provengono.
	  */
	 private double indenta(String riga){
	 	int spazio;
	 	
	 	// Counts the leading spaces.
	 	for (spazio=0; spazio<riga.length() && riga.charAt(spazio) == ' '; ++spazio) ;
	 
	  	// Each leading space indents by 5 units, e.g. 3 spaces give 15.
	 	return (5* (new Integer(spazio).doubleValue())  );
	 }
     
	/************************************************************************************
	 *   posizionaStringa(String riga, double y, float xMax)
	 *   il float xMax rappresenta la x massima cui si desidera arrivare.
	 *
	 *   Restituisce y_acc, corrispondente al valore
	 *   più alto assunto dalla y in output.
	 *************************************************************************************/
	protected double posizionaStringa(String riga, double y,float xMax){
		
		TextLayout layout;
		double y_acc=0.0;
		
	    Point2D.Double pen = new Point2D.Double();
	    pen.y=y;
	    String riga2=riga;
	    // Null or empty lines become one space because addAttribute on zero-length text throws
	    // IllegalArgumentException.
	    if (riga2==null || riga2.equals("")) {riga2=" ";}
	   
	    double indent=indenta(riga2);
	    
    
	    pen.x = indent;
	    AttributedString atStr = new AttributedString(" ");
    
	    if (!riga2.trim().equals("")) atStr = new AttributedString(riga2.trim());
    
	    atStr.addAttribute(TextAttribute.FONT, new Font("serif", Font.PLAIN, 11));
	    LineBreakMeasurer measurer = new LineBreakMeasurer(atStr.getIterator(),new FontRenderContext(null, true, true));
	    // The wrap width is xMax minus the indent, so indented lines still end at xMax.
	    while ((layout = measurer.nextLayout(xMax-new Float(indent).floatValue())) != null) {
       		pen.y += layout.getAscent();
		    layout.draw(g2d, (float) pen.x, (float) pen.y);
    		pen.y += layout.getDescent() + layout.getLeading();
    		// Keeps the bottom of the lowest drawn line; callers use it as the y of the next line.
    		if(pen.y>y_acc){
    			y_acc=pen.y;
    		}
    	}/*fine while*/
    	return y_acc; 
	}
   	
   
	/**
	 * Returns the text from index up to the next '\n' and moves index past it. Without a
	 * newline ahead it returns the text up to the end of the string.
	 */
	private String stringBreaker(){
		StringBuffer buf=new StringBuffer();
	    while (index<result.length() && result.charAt(index)!='\n'){
	   		try{
  				buf.append(result.charAt(index));
  			}catch (Exception e){
  				e.printStackTrace();
  			}/*fine catch*/
  			index++;
  		}/*fine while*/
  		index++;
  		return buf.toString();
	}
  	
  	/**
  	 * Counts lines: newlines except one in the last position, plus one for a non-empty text,
  	 * e.g. "a\nb\n" gives 2 and "a\nb" gives 2.
  	 * This bounds the number of stringBreaker calls in the constructor.
  	 */
  	private int contaRighe(){
  		int righe=result.length()>0?1:0;
  		int lung=result.length();
		for(int i=0;i<lung-1;i++){
  			if(result.charAt(i)=='\n')righe++;
  		}
  		return righe;
  	}
  
  
  	/**
  	 * Prints 38 lines per page after a header. The page count is righe/38 rounded up, at least 1,
  	 * e.g. 80 lines give 3 pages with 4 lines on the last; 76 lines give 2 full pages.
  	 */
  	public int print(Graphics g, PageFormat format, int pagenum) throws PrinterException {
		String HEADER="Risultati della Verifica ";
		final float X_MAX=500.0F;
		
	    //cast
	    g2d = (Graphics2D)g;
	   
	    //translate 
	    g2d.translate(format.getImageableX() , format.getImageableY());
    
	    //setta il colore
	    g2d.setPaint(Color.black);
   
	    double y;
	    y=0;
	    int righe=contaRighe();
	    
	    int righePerPagina=38;
	    int pagine=Math.max(1,(righe+righePerPagina-1)/righePerPagina);
	    double y_acc=0.0;
	    
	    int righeUltimaPagina=righe-(pagine-1)*righePerPagina;
	    
	    if(pagenum<pagine-1){
	    	// Full pages leave 40 units below the header and the last page leaves 30. Body lines
	    	// wrap at 460, the header at X_MAX.
	    	y_acc=posizionaStringa(HEADER+"              "+"Pagina "+Integer.toString(pagenum+1)+"/"+pagine,y,X_MAX);
	    	y=y_acc+40;
	    	for(int i=0;i<righePerPagina;i++) {
	    		y_acc=posizionaStringa(this.righe[i+(righePerPagina*pagenum)],y,460); 	          					
	    		y=y_acc;
	    	}/*fine for*/
	    	return Printable.PAGE_EXISTS;
		}else{
			if(pagenum==pagine-1){
				y_acc=posizionaStringa(HEADER+"              "+"Pagina "+Integer.toString(pagenum+1)+"/"+pagine,y,X_MAX);
	    		y=y_acc+30;
	    		for(int i=0;i<righeUltimaPagina;i++){
	    			y_acc=posizionaStringa(this.righe[i+(righePerPagina*pagenum)],y,460); 	          					
	    			y=y_acc;
	    		}/*fine for*/
	    		return Printable.PAGE_EXISTS;	
	        }else{
	   	        return Printable.NO_SUCH_PAGE;
	        }/*fine else*/
		}/*fine if pagenum==pagine-1*/
	}/*fine metodo print*/

}
