/*
 * Reads the ReturnLines of return numrif ordered by AggregatedLineNumber and writes one
 * dettaglioAggregato row per run of rows sharing that key, with the run's numeric values summed.
 * The constructor picks one of eight private methods from ReturnType, ReturnFlow and
 * ReturnCategory, and each makes one control-break pass over the rows. Per group,
 * inserisciDettaglioAggregato inserts a header row and returns its generated id, and
 * inserisciProprietaAggregato then fills one column per call with an UPDATE. toStrNumber cuts
 * values to integers before summing, and the field stmt carries the query statement from
 * selectReturnLine to the method that reads and closes it.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Every other member is private, so an instance exists only for the writes its constructor
 * performs. After trimming, the two ReturnType tests exclude each other, and so do the two
 * ReturnFlow tests. At most one insert method therefore runs per instance, and a combination that
 * matches none of them writes nothing and reports nothing.
 */
public class DettaglioAggregatoSQL {


	/**
	 * Interfaccia dettaglio
	 */
	private IDettaglio dettaglio = null;

	private Connection conn = null;
	private Connection connJdbc = null;
	/**
	 * Set by selectReturnLine and closed by the insert method after its loop. It must stay open
	 * while the rows are read, because closing a JDBC Statement also closes its ResultSet.
	 */
	private Statement stmt = null;

	/**
	 * Bound as a string into the presentazione column on insert, but parsed with Integer.parseInt
	 * for every property update. Text that is not an int makes each of those updates fail with a
	 * printed error.
	 */
	private String idp = "";
	/**
	 * Used only as the sezione1 column of each inserted header row; the choice of method depends
	 * on ReturnType, not on this value.
	 */
	private String sez1 = "";
	/**
	 * Inserted into periodicita, and valperiodo into valoreperiodicita, for every header row. The
	 * Sezione 2 methods write both again through the Tipo periodicita and Valore periodicita
	 * labels, which getNomeProprieta maps to the same columns because unquoted SQL names ignore
	 * case.
	 */
	private String tipoperiodo = "";
	private String valperiodo = "";
	/**
	 * Spliced into the ReturnLines query as the ReturnNumber filter; being an int, it can appear
	 * there only as digits.
	 */
	private int numrif = 0;
	private String ReturnCategory = "";
	private String ReturnType = "";
	private String ReturnFlow = "";
	/**
	 * Written as Anno presentazione by the four Sezione 2 methods alone; the Sezione 1 methods
	 * leave that column untouched.
	 */
	private String anno="";

	/**
	 * The constructor reads return numrif and writes its aggregated details straight away.
	 * ReturnType, ReturnFlow and ReturnCategory pick the method and must be non-null, because they
	 * are trimmed before comparing. The boolean results of the insert methods are discarded, so a
	 * failure shows only as printed messages. conn is used for reading ReturnLines and connJdbc for
	 * every insert and update. idp must be numeric text, since it is later parsed as an int.
	 */
	public DettaglioAggregatoSQL(Connection conn,Connection connJdbc,String idp,String sez1,String tipoperiodo,String valperiodo,int numrif,String ReturnCategory,String ReturnType,String ReturnFlow,String anno) {
		this.conn = conn;
		this.connJdbc = connJdbc;
		this.idp = idp;
		this.sez1 = sez1;
		this.tipoperiodo = tipoperiodo;
		this.valperiodo = valperiodo;
		this.numrif = numrif;
		this.ReturnCategory = ReturnCategory;
		this.ReturnType = ReturnType;
		this.ReturnFlow = ReturnFlow;
		this.anno=anno;		

		// Type "1" leads to the Sezione 1 methods and type "4" to the Sezione 2 methods. Any other
		// type, after trimming, returns without querying ReturnLines.
		if (ReturnType.trim().equals("1")) {
			/*Se ReturnType=1 (AGGREGATI SEZIONE 1) */
			if (ReturnFlow.trim().equalsIgnoreCase("A")) {	
				/*se ReturnFlow=A(ACQUISTI)*/
				if (ReturnCategory.trim().equals("3")) {
					inserisciAggregatiAcquistiMensiliSezione1();
				}
				else {
					// Every category other than "3" lands here, including blank or unexpected
					// values, not just the quarterly and annual codes.
					inserisciAggregatiAcquistiTrimestraliAnnualiSezione1();
				}
			}/* Fine AGGREGATI ACQUISTI SEZIONE 1*/
			// Flow is compared ignoring case, so "a" and "d" behave like "A" and "D"; a flow that
			// is neither skips section 1 entirely.
			if (ReturnFlow.trim().equalsIgnoreCase("D")) {
				/*se ReturnFlow=D(CESSIONI)*/
				if (ReturnCategory.trim().equals("3")) {/*se ReturnCategory=3 (PERIODICITA MENSILE)*/
					inserisciAggregatiCessioniMensiliSezione1();
				}
				else {/*altrimenti (PERIODICITA TRIMESTRALE o ANNUALE)*/
					inserisciAggregatiCessioniTrimestraliAnnualiSezione1();
				}
			}/*fine AGGERGATI CESSIONI DI BENI SEZIONE 1*/
		}/*fine AGGREGATI SEZIONE 1*/

		if (ReturnType.trim().equals("4")) {/*se ReturnType=4 (AGGREGATI SEZIONE 2)*/
			

			if (ReturnFlow.trim().equalsIgnoreCase("A")) {
				/*se ReturnFlow=A (AGGREGATI ACQUISTI SEZIONE 2)*/
				if (ReturnCategory.trim().equals("3")) {
					/*se ReturnCategory=3 (PERIODICITA MENSILE)*/
					inserisciAggregatiAcquistiMensiliSezione2();
				}
				else {
					/*altrimenti (PERIODICITA TRIMESTRALE o ANNUALE)*/
					inserisciAgregatiAcquistiTrimestraliAnnualiSezione2();
				}

			}/*fine controllo AGGREGATI ACQUISTI SEZIONE 2*/

			if (ReturnFlow.trim().equalsIgnoreCase("D")) {
				/*se ReturnFlow=D (AGGREGATI CESSIONI SEZIONE 2*/
				if (ReturnCategory.trim().equals("3")) { /*se ReturnCategory=3 (Priodicita mensile)*/
					inserisciAggregatiCessioniMensiliSezione2();
				}
				else {/*altrimenti (PERIODICITA TRIMESTRALE o ANNUALE)*/
					inserisciAggregatiCessioniTrimestraliAnnualiSezione2();
				}

			}/*fine controllo AGGREGATI CESSIONI SEZIONE 2*/

		} /* fine AGGREGATI SEZIONE 2*/
	}


	/**
	 * Handles section 2 quarterly or annual sales. For each group it writes the year, the period
	 * type and value, the partner VAT of the group's first row, the summed euro amount, the sign
	 * and the list of line numbers. It returns true once the rows have been read to the end
	 * without an SQLException from the result set. Failures inside the two insert helpers are
	 * printed there and leave the result true. With no rows nothing is written, and the result is
	 * still true.
	 */
	private boolean inserisciAggregatiCessioniTrimestraliAnnualiSezione2() {
		DettaglioAggregatoBean dettBn = null;	
		// First row of the open group. Its descriptive fields, here the partner VAT, are written
		// for the whole group, so differing VAT numbers within one group are not reported.
		DettaglioAggregatoBean dettBn2 = null;
		// Row handled in the previous iteration; it is read only by the branch that writes a group
		// while t is still 0.
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		// LineNumber values of the rows folded into the open group, printed later in the Note
		// column. At each key change it is cleared and restarted with the triggering row.
		Vector vtor = new Vector(0);
		try {
			// If selectReturnLine returned null after an SQLException, the next() call below
			// throws NullPointerException. This method's handler does not catch it, so it
			// propagates out of the constructor.
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				// The first key is read ahead so that lastlno starts equal to it.
				// AggregatedLineNumber must not be null, because lastlno.trim() is called in every
				// iteration.
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    // first makes the first iteration reuse firstlno instead of reading the column again
		    // from the same row; both give the same text.
		    int first = 0;
		    // f guards the first assignment of dettBn2. After that the key-change branch assigns
		    // it, so f stays 1 for the rest of the pass.
		    int f = 0;
		    // t becomes 1 once the open group has a summed row. The first row sets it, because
		    // firstlno compares that row with its own key, unless the key has surrounding spaces.
		    int t = 0;
		    String segno="";
		
		    // Running int total of the open group. Addition wraps silently past Integer.MAX_VALUE.
		    // A single value too long for int makes parseInt throw NumberFormatException, which
		    // escapes the SQLException handler and the constructor.
		    int sumInvoiceValue=0;			   
	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();	
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    // toStrNumber truncates, so "99.99" is stored as "99" and summed as 99; a null column
		    // becomes "0".
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
			// Kept as a BigDecimal only to be printed in the Note list. Its toString shows the
			// value's scale, so 10 read with scale 2 appears as 10.00.
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			// segno follows the sign of the most recently summed row. At a key change it keeps
			// the sign of the group that just ended. "-0" also counts as negative.
			if (lastlno.trim().equals(currentLine)) {
			if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
			else {segno="+";}
			}
			
			 
						
			// Rows arrive sorted by AggregatedLineNumber, so equal keys are adjacent and a group
			// ends at the first different key. Only lastlno is trimmed, so a key carrying
			// surrounding spaces does not match even its own repeat.
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 // Example: values "100" and "-30" in one group give 100 and then 70; a blank
	        	 // value adds 0.
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");			        		
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				// A new detail row is inserted at every key change and describes the group that
				// just ended. The row that triggered the change is summed and added to vtor only
				// after that write, as the first row of the next group.
				String detaggre = inserisciDettaglioAggregato();	
			    // When t is 1, the totals come from the running sums and the descriptive fields
			    // from dettBn2. The other branch writes a single row's values from dettBnPrec and
			    // first appends that row's number to vtor.
			    if (t == 1) {
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	// The total is passed as plain digits. Formatting and sign removal happen in
			    	// inserisciProprietaAggregato, so Segno is the only place where the sign of
			    	// this amount survives.
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    }

			    // Example: a group read from LineNumber 10 and 11 gets the Note <<Lista dettagli
			    // aggregati : 10 11 >>.
			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				// Sums, flags and the line list are reset after each write, and the next group
				// starts from the row that triggered the change.
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
				if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
				else {segno="+";}
	
		    // The triggering row is already counted in the new group, so t is set and later rows
		    // with the same key simply add to the sums.
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			lastlno = currentLine;
			// next() runs before the end-of-data check, so the last group is written inside the
			// loop while dettBn2, the sums and vtor still describe it.
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					
	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    // ok turns true only when the whole pass has completed. An SQLException thrown by the
		    // result set leaves ok false and prints the message.
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAgregatiAcquistiTrimestraliAnnualiSezione2 = " + ex.toString());
		}
		return ok;
	}
	
	/**
	 * Handles section 2 quarterly or annual purchases. It groups like the sales variant above and
	 * adds the InvoiceValueForeign total as Ammontare in valuta. That total loses a leading minus
	 * and gets no ",00" suffix, and Segno follows the euro amount only.
	 */
	private boolean inserisciAgregatiAcquistiTrimestraliAnnualiSezione2() {
		DettaglioAggregatoBean dettBn = null;	
		DettaglioAggregatoBean dettBn2 = null;
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		Vector vtor = new Vector(0);
		try {
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    int first = 0;
		    int f = 0;
		    int t = 0;
		    String segno="";
		
		    int sumInvoiceValue=0;	
		    // Foreign-currency total, summed and reset in step with sumInvoiceValue; a blank
		    // InvoiceValueForeign adds 0.
		    int sumInvoiceValueForeign=0;
	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();	
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
		    // InvoiceValueForeign is truncated like the euro value, so "12.50" is summed as 12.
		    dettBn.setInvoiceValueForeign(toStrNumber(rsRetLin.getString("InvoiceValueForeign")));
		    	
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			// The sign is taken from the euro value alone, so a row with InvoiceValue "5" and
			// InvoiceValueForeign "-8" counts as "+".
			if (lastlno.trim().equals(currentLine)) {
			if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
			else {segno="+";}
			}
			
			 
						
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");		
	        	 // Example: foreign values "-20" and "5" sum to -15, which reaches the table as
	        	 // 15.
	        	 sumInvoiceValueForeign+=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");	
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				String detaggre = inserisciDettaglioAggregato();	
			    if (t == 1) {
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());
			    	
			    }

			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				// Both totals of the new group start from the triggering row, in euro and in
				// foreign currency; no other row has been added yet.
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
				sumInvoiceValueForeign=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");
				if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
				else {segno="+";}
	
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			lastlno = currentLine;
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         // Same end-of-data write as the sales variant, with the foreign total included.
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
	     					
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());
	     					
	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAgregatiAcquistiTrimestraliAnnualiSezione2 = " + ex.toString());
		}
		return ok;
	}
	
	/**
	 * Handles section 2 monthly sales. Besides the euro total and the sign, it sums
	 * StatisticalValue and takes the transaction nature and CN8 code from the group's first row.
	 * Rows of one group with different codes are therefore reported under the first row's codes.
	 */
	private boolean inserisciAggregatiCessioniMensiliSezione2() {
		DettaglioAggregatoBean dettBn = null;	
		DettaglioAggregatoBean dettBn2 = null;
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		Vector vtor = new Vector(0);
		try {
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    int first = 0;
		    int f = 0;
		    int t = 0;
		    String segno="";
		
		    int sumInvoiceValue=0;	
		    int sumInvoiceValueForeign=0;
		    int sumStatisticValue=0;
	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();	
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    dettBn.setTransactionCodeA(rsRetLin.getString("TransactionCodeA"));
		    dettBn.setCN8Code(rsRetLin.getString("CN8Code"));
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
		    // StatisticalValue is truncated like the amount, so 12.5 and 7.9 add up to 19, not 20.
		    dettBn.setStatisticValue(toStrNumber(rsRetLin.getString("StatisticalValue")));
		    	
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			if (lastlno.trim().equals(currentLine)) {
			if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
			else {segno="+";}
			}
			
			 
						
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");		
	        	 // Both sums advance on the same rows and are reset together, so the euro and
	        	 // statistical totals cover the same set of lines.
	        	 sumStatisticValue+=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");		
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				String detaggre = inserisciDettaglioAggregato();	
			    if (t == 1) {
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    	// Natura transazione and Nomenclatura combinata pass through
			    	// inserisciProprietaAggregato unchanged, and a null code is stored as an empty
			    	// string.
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
			    	// Valore statistico drops a leading minus when written. A total of 0 is
			    	// written as "0", not as the empty text used for blank values.
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));			    	
			    	
			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());	
			    	
			    }

			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
				sumStatisticValue=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");
				if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
				else {segno="+";}
	
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			lastlno = currentLine;
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         // Final group of the monthly sales pass, written with the same nine properties plus
	         // the Note as at a key change.
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());
	     					
	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAggregatiCessioniMensiliSezione2 = " + ex.toString());
		}
		return ok;
	}
	
	/**
	 * Handles section 2 monthly purchases. It combines the euro, foreign and statistical totals
	 * with the first row's transaction nature and CN8 code. Each detail gets ten properties plus
	 * the Note, the widest set among the Sezione 2 methods.
	 */
	private boolean inserisciAggregatiAcquistiMensiliSezione2() {
		DettaglioAggregatoBean dettBn = null;	
		DettaglioAggregatoBean dettBn2 = null;
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		Vector vtor = new Vector(0);
		try {
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    int first = 0;
		    int f = 0;
		    int t = 0;
		    String segno="";
		
		    int sumInvoiceValue=0;	
		    int sumInvoiceValueForeign=0;
		    int sumStatisticValue=0;
	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();	
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    dettBn.setTransactionCodeA(rsRetLin.getString("TransactionCodeA"));
		    dettBn.setCN8Code(rsRetLin.getString("CN8Code"));
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
		    dettBn.setInvoiceValueForeign(toStrNumber(rsRetLin.getString("InvoiceValueForeign")));
		    // The three numeric columns are normalised by toStrNumber as they are read, so the
		    // sums below work only on integer text.
		    dettBn.setStatisticValue(toStrNumber(rsRetLin.getString("StatisticalValue")));
		    	
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			if (lastlno.trim().equals(currentLine)) {
			if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
			else {segno="+";}
			}
			
			 
						
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");		
	        	 sumInvoiceValueForeign+=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");		
	        	 // Statistical values follow the same int rules as the amounts: a blank adds 0,
	        	 // and an out-of-range value throws NumberFormatException out of the method.
	        	 sumStatisticValue+=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");		
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				String detaggre = inserisciDettaglioAggregato();	
			    if (t == 1) {
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    	// Each property is its own UPDATE on the row just inserted. If one fails, the
			    	// columns written before it keep their values and the pass goes on.
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));			    	
			    	
			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());	
			    	
			    }

			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
				sumInvoiceValueForeign=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");
				sumStatisticValue=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");
				if ((dettBn.getInvoiceValue().startsWith("-"))) { segno="-";}
				else {segno="+";}
	
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			// lastlno takes the untrimmed key; it is trimmed again at the next comparison.
			lastlno = currentLine;
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         // End of data: the group still open is written here with the same property set.
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Anno presentazione", this.anno);
	     					inserisciProprietaAggregato(idp,detaggre,"Tipo periodicita",this.tipoperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Valore periodicita",this.valperiodo);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     			    	inserisciProprietaAggregato(idp,detaggre,"Segno",segno);
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());	
	     					
	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAggregatiAcquistiMensiliSezione2 = " + ex.toString());
		}
		return ok;
	}
	
	/**
	 * Handles section 1 quarterly or annual sales. It groups like the section 2 methods but writes
	 * only the partner VAT, the euro total, the transaction nature and the Note. No sign is
	 * tracked, so a negative total is stored without its minus once inserisciProprietaAggregato
	 * strips it. The period reaches the row only through the header insert.
	 */
	private boolean inserisciAggregatiCessioniTrimestraliAnnualiSezione1() {
		DettaglioAggregatoBean dettBn = null;	
		DettaglioAggregatoBean dettBn2 = null;
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		Vector vtor = new Vector(0);
		try {
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    int first = 0;
		    int f = 0;
		    int t = 0;
		
		    int sumInvoiceValue=0;		
	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();	
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    dettBn.setTransactionCodeA(rsRetLin.getString("TransactionCodeA"));
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
		    	
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			 
						
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 // Example: "-40" and "15" give -25, which is written as 25,00.
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				String detaggre = inserisciDettaglioAggregato();	
			    if (t == 1) {
			    	// Natura transazione is the first row's TransactionCodeA; later rows of the
			    	// group add only their amount and line number.
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());


			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());

			    }

			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				// The new group's sum restarts from the row that closed the previous group.
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
	
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			lastlno = currentLine;
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         // The open group is flushed after the last row, so a pass over a single row writes
	         // one detail for that row alone.
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());

	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAggregatiCessioniTrimestraliAnnualiSezione1 = " + ex.toString());
		}
		return ok;
	}
	/**
	 * Handles section 1 quarterly or annual purchases. It extends the sales variant with the
	 * summed InvoiceValueForeign, written as Ammontare in valuta without sign or decimal suffix.
	 */
	private boolean inserisciAggregatiAcquistiTrimestraliAnnualiSezione1() {
		DettaglioAggregatoBean dettBn = null;	
		DettaglioAggregatoBean dettBn2 = null;
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		Vector vtor = new Vector(0);
		try {
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    int first = 0;
		    int f = 0;
		    int t = 0;
		
		    int sumInvoiceValue=0;		
		    int sumInvoiceValueForeign=0;
	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();	
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    dettBn.setTransactionCodeA(rsRetLin.getString("TransactionCodeA"));
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
		    // Foreign values are truncated like the euro ones, so "3.75" becomes "3".
		    dettBn.setInvoiceValueForeign(toStrNumber(rsRetLin.getString("InvoiceValueForeign")));
		    	
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			 
						
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
	        	 // Foreign sums follow the same blank-as-zero rule: "7" and a blank give 7.
	        	 sumInvoiceValueForeign+=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				String detaggre = inserisciDettaglioAggregato();	
			    if (t == 1) {
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	// Each property targets its own column of the same row, so the order of these
			    	// updates does not change the stored result.
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());


			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());

			    }

			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
				sumInvoiceValueForeign=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");
	
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			lastlno = currentLine;
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());

	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAggregatiAcquistiTrimestraliAnnualiSezione1 = " + ex.toString());
		}
		return ok;
	}
	
	/**
	 * Handles section 1 monthly sales. It sums the invoice value, net mass, supplementary units
	 * and statistical value, and copies eight descriptive fields, partner VAT included, from the
	 * group's first row. PartnerCountry is written as Paese destinazione and Region as Provincia
	 * provenienza, which getNomeProprieta maps to PaeseDest and ProvinciaProv.
	 */
	private boolean inserisciAggregatiCessioniMensiliSezione1() {
		DettaglioAggregatoBean dettBn = null;	
		DettaglioAggregatoBean dettBn2 = null;
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		Vector vtor = new Vector(0);
		try {
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    int first = 0;
		    int f = 0;
		    int t = 0;
		
		    int sumInvoiceValue=0;		
		    // Net-mass total of the open group in whole units, since toStrNumber has cut each
		    // value to its integer part.
		    int sumNettMass=0;
		    int sumSupplementaryUnits=0;
		    int sumStatisticValue=0;

	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    dettBn.setTransactionCodeA(rsRetLin.getString("TransactionCodeA"));
		    dettBn.setPsiGoodsCode(rsRetLin.getString("PsiGoodsCode"));
		    dettBn.setCN8Code(rsRetLin.getString("CN8Code"));
		    dettBn.setTransactionCodeB(rsRetLin.getString("TransactionCodeB"));
		    dettBn.setTransportMode(rsRetLin.getString("TransportMode"));
		    dettBn.setPartnerCountry(rsRetLin.getString("PartnerCountry"));
		    dettBn.setRegion(rsRetLin.getString("Region"));
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
		    
		    // A NetMass below 1 contributes 0: "0.75" becomes "0" and "-0.4" becomes "-0".
		    dettBn.setNettMass(toStrNumber(rsRetLin.getString("NetMass")));
		    
		    dettBn.setSupplementaryUnits(toStrNumber(rsRetLin.getString("SupplementaryUnits")));
		    dettBn.setStatisticValue(toStrNumber(rsRetLin.getString("StatisticalValue")));
		    
		    	
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			 
						
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
	        	 // The four sums advance together. A row with a non-numeric remnant in any of
	        	 // them, such as "1-2", makes parseInt throw and ends the pass with nothing
	        	 // written for the open group.
	        	 sumNettMass+=Integer.parseInt((dettBn.getNettMass()!=null && !dettBn.getNettMass().trim().equals(""))?dettBn.getNettMass():"0");
	        	 sumSupplementaryUnits+=Integer.parseInt((dettBn.getSupplementaryUnits()!=null && !dettBn.getSupplementaryUnits().trim().equals(""))?dettBn.getSupplementaryUnits():"0");
	        	 sumStatisticValue+=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				String detaggre = inserisciDettaglioAggregato();	
			    if (t == 1) {
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
			    	// Codice magazzino carries the first row's PsiGoodsCode, which is not summed.
			    	inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBn2.getPsiGoodsCode());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
			    	// Massa netta is written without a leading minus, so a total of -15 is stored
			    	// as 15, and zero is stored as "0".
			    	inserisciProprietaAggregato(idp,detaggre,"Massa netta",Integer.toString(sumNettMass));
			    	inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",Integer.toString(sumSupplementaryUnits));
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));
			    	// Condizioni consegna holds TransactionCodeB, and Modo trasporto holds the
			    	// TransportMode of the group's first row.
			    	inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBn2.getTransactionCodeB());
			    	inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBn2.getTransportMode());
			    	inserisciProprietaAggregato(idp,detaggre,"Paese destinazione",dettBn2.getPartnerCountry());
			    	inserisciProprietaAggregato(idp,detaggre,"Provincia provenienza",dettBn2.getRegion());

			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
			    	inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBnPrec.getPsiGoodsCode());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
			    	inserisciProprietaAggregato(idp,detaggre,"Massa netta",dettBnPrec.getNettMass());
			    	inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",dettBnPrec.getSupplementaryUnits());
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());
			    	inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBnPrec.getTransactionCodeB());
			    	inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBnPrec.getTransportMode());
			    	inserisciProprietaAggregato(idp,detaggre,"Paese destinazione",dettBnPrec.getPartnerCountry());
			    	inserisciProprietaAggregato(idp,detaggre,"Provincia provenienza",dettBnPrec.getRegion());
			    	

			    }

			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
				sumNettMass=Integer.parseInt((dettBn.getNettMass()!=null && !dettBn.getNettMass().trim().equals(""))?dettBn.getNettMass():"0");
			    sumSupplementaryUnits=Integer.parseInt((dettBn.getSupplementaryUnits()!=null && !dettBn.getSupplementaryUnits().trim().equals(""))?dettBn.getSupplementaryUnits():"0");
			    sumStatisticValue=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			lastlno = currentLine;
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBn2.getPsiGoodsCode());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Massa netta",Integer.toString(sumNettMass));
	     					inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",Integer.toString(sumSupplementaryUnits));
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBn2.getTransactionCodeB());
	     					inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBn2.getTransportMode());
	     					inserisciProprietaAggregato(idp,detaggre,"Paese destinazione",dettBn2.getPartnerCountry());
	     					inserisciProprietaAggregato(idp,detaggre,"Provincia provenienza",dettBn2.getRegion());
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBnPrec.getPsiGoodsCode());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Massa netta",dettBnPrec.getNettMass());
	     					inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",dettBnPrec.getSupplementaryUnits());
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());
	     					inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBnPrec.getTransactionCodeB());
	     					inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBnPrec.getTransportMode());
	     					inserisciProprietaAggregato(idp,detaggre,"Paese destinazione",dettBnPrec.getPartnerCountry());
	     					inserisciProprietaAggregato(idp,detaggre,"Provincia provenienza",dettBnPrec.getRegion());

	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAggregatiCessioniMensiliSezione1 = " + ex.toString());
		}
		return ok;
	}
	/**
	 * Handles section 1 monthly purchases and is the widest method: five sums and nine first-row
	 * fields per detail, fourteen properties plus the Note. PartnerCountry is written as Paese
	 * provenienza, OriginCountry as Paese origine and Region as Provincia destinazione, which
	 * getNomeProprieta maps to PaeseProv, PaeseOrig and ProvinciaDest.
	 */
	private boolean inserisciAggregatiAcquistiMensiliSezione1() {
		DettaglioAggregatoBean dettBn = null;	
		DettaglioAggregatoBean dettBn2 = null;
		DettaglioAggregatoBean dettBnPrec = null;
		BigDecimal lNo = null;
		BigDecimal lNoPrec = null;
		boolean ok = false;
		int i=0;
		Vector vtor = new Vector(0);
		try {
			ResultSet rsRetLin = selectReturnLine();
		    String currentLine = "";
			boolean isok = rsRetLin.next();
			String firstlno = "";
			if (isok) {
				firstlno = rsRetLin.getString("AggregatedLineNumber");
			}
		    String lastlno = firstlno;
		    int first = 0;
		    int f = 0;
		    int t = 0;
		
		    int sumInvoiceValue=0;
		    int sumInvoiceValueForeign=0;
		    int sumNettMass=0;
		    int sumSupplementaryUnits=0;
		    int sumStatisticValue=0;

	    
		    // le righe con lo stesso AggregatedLineNumber vengono sommate in un unico dettaglio aggregato
		    while (isok) {
		    
		    currentLine = "";
		    
		    if (first == 0) {
		    	currentLine = firstlno;
		    	first = 1;
		    }
		    else {
		    	currentLine = rsRetLin.getString("AggregatedLineNumber");
		    }
		    
		    dettBn = new DettaglioAggregatoBean();
		    dettBn.setPartnerVat(rsRetLin.getString("PartnerVat"));
		    dettBn.setTransactionCodeA(rsRetLin.getString("TransactionCodeA"));
		    dettBn.setPsiGoodsCode(rsRetLin.getString("PsiGoodsCode"));
		    dettBn.setCN8Code(rsRetLin.getString("CN8Code"));
		    dettBn.setTransactionCodeB(rsRetLin.getString("TransactionCodeB"));
		    dettBn.setTransportMode(rsRetLin.getString("TransportMode"));
		    dettBn.setPartnerCountry(rsRetLin.getString("PartnerCountry"));
		    // OriginCountry is read only by this method; the other seven insert methods do not use
		    // it.
		    dettBn.setOriginCountry(rsRetLin.getString("OriginCountry"));
		    dettBn.setRegion(rsRetLin.getString("Region"));
		    dettBn.setInvoiceValue(toStrNumber(rsRetLin.getString("InvoiceValue")));
		    dettBn.setInvoiceValueForeign(toStrNumber(rsRetLin.getString("InvoiceValueForeign")));
		    dettBn.setNettMass(toStrNumber(rsRetLin.getString("NetMass")));
		    dettBn.setSupplementaryUnits(toStrNumber(rsRetLin.getString("SupplementaryUnits")));
		    dettBn.setStatisticValue(toStrNumber(rsRetLin.getString("StatisticalValue")));
		    	
			lNo = rsRetLin.getBigDecimal("LineNumber");
			
			 
						
			if (lastlno.trim().equals(currentLine)) {
						
				
	        	 if (f == 0) {
	        		dettBn2 = dettBn;
	        		f = 1;
	        	 }
	        			        		 
	        	 sumInvoiceValue+=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
	        	 sumInvoiceValueForeign+=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");
	        	 // Example: NetMass values "10.5" and "4.9" add 10 and 4, for a total of 14.
	        	 sumNettMass+=Integer.parseInt((dettBn.getNettMass()!=null && !dettBn.getNettMass().trim().equals(""))?dettBn.getNettMass():"0");
	        	 sumSupplementaryUnits+=Integer.parseInt((dettBn.getSupplementaryUnits()!=null && !dettBn.getSupplementaryUnits().trim().equals(""))?dettBn.getSupplementaryUnits():"0");
	        	 sumStatisticValue+=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");
	        		 t=1;
	        	
	        	 if (t == 1) {
	        		 vtor.add(lNo);
	        	 }
		         
					
			}
			else {
				String codiceMagazzinoSez1="0";
				String detaggre = inserisciDettaglioAggregato();	
			    if (t == 1) {
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
			    	inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBn2.getPsiGoodsCode());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
			    	inserisciProprietaAggregato(idp,detaggre,"Massa netta",Integer.toString(sumNettMass));
			    	inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",Integer.toString(sumSupplementaryUnits));
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));
			    	inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBn2.getTransactionCodeB());
			    	inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBn2.getTransportMode());
			    	inserisciProprietaAggregato(idp,detaggre,"Paese provenienza",dettBn2.getPartnerCountry());
			    	inserisciProprietaAggregato(idp,detaggre,"Paese origine",dettBn2.getOriginCountry());
			    	inserisciProprietaAggregato(idp,detaggre,"Provincia destinazione",dettBn2.getRegion());


			    }
			    else {
			    	vtor.add(lNoPrec);
			    	inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
			    	inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());
			    	inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
			    	inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBnPrec.getPsiGoodsCode());
			    	inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
			    	inserisciProprietaAggregato(idp,detaggre,"Massa netta",dettBnPrec.getNettMass());
			    	inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",dettBnPrec.getSupplementaryUnits());
			    	inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());
			    	inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBnPrec.getTransactionCodeB());
			    	inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBnPrec.getTransportMode());
			    	inserisciProprietaAggregato(idp,detaggre,"Paese provenienza",dettBnPrec.getPartnerCountry());
			    	inserisciProprietaAggregato(idp,detaggre,"Paese origine",dettBnPrec.getOriginCountry());
			    	inserisciProprietaAggregato(idp,detaggre,"Provincia destinazione",dettBnPrec.getRegion());

			    }

			    String aggregati = getListaAggregati(vtor);
				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
						
				sumInvoiceValue=Integer.parseInt((dettBn.getInvoiceValue()!=null && !dettBn.getInvoiceValue().trim().equals(""))?dettBn.getInvoiceValue():"0");
				sumInvoiceValueForeign=Integer.parseInt((dettBn.getInvoiceValueForeign()!=null && !dettBn.getInvoiceValueForeign().trim().equals(""))?dettBn.getInvoiceValueForeign():"0");
				sumNettMass=Integer.parseInt((dettBn.getNettMass()!=null && !dettBn.getNettMass().trim().equals(""))?dettBn.getNettMass():"0");
			    sumSupplementaryUnits=Integer.parseInt((dettBn.getSupplementaryUnits()!=null && !dettBn.getSupplementaryUnits().trim().equals(""))?dettBn.getSupplementaryUnits():"0");
			    sumStatisticValue=Integer.parseInt((dettBn.getStatisticValue()!=null && !dettBn.getStatisticValue().trim().equals(""))?dettBn.getStatisticValue():"0");
		    f = 1;
    	    t = 1;
    	    vtor.removeAllElements();
    	    vtor.add(lNo);
    	    dettBn2 = dettBn;
			}
			
			lastlno = currentLine;
			isok = rsRetLin.next();
			dettBnPrec = dettBn;
			lNoPrec = lNo;

			
	         // The last group is written with the same fourteen properties and Note as at a key
	         // change.
	         if (! isok) {
	        
	        	 
	        	 String codiceMagazzinoSez1="0";
	     				String detaggre = inserisciDettaglioAggregato();
	     			   
	     				if (t == 1) {
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBn2.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",Integer.toString(sumInvoiceValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",Integer.toString(sumInvoiceValueForeign));
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBn2.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBn2.getPsiGoodsCode());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBn2.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Massa netta",Integer.toString(sumNettMass));
	     					inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",Integer.toString(sumSupplementaryUnits));
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",Integer.toString(sumStatisticValue));
	     					inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBn2.getTransactionCodeB());
	     					inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBn2.getTransportMode());
	     					inserisciProprietaAggregato(idp,detaggre,"Paese provenienza",dettBn2.getPartnerCountry());
	     					inserisciProprietaAggregato(idp,detaggre,"Paese origine",dettBn2.getOriginCountry());
	     					inserisciProprietaAggregato(idp,detaggre,"Provincia destinazione",dettBn2.getRegion());
	     					
	     				}
	     				else {
	     					vtor.add(lNoPrec);
	     					inserisciProprietaAggregato(idp,detaggre,"Iva partner",dettBnPrec.getPartnerVat());
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare dell'operazione in Euro",dettBnPrec.getInvoiceValue());		    	
	     					inserisciProprietaAggregato(idp,detaggre,"Ammontare in valuta",dettBnPrec.getInvoiceValueForeign());
	     					inserisciProprietaAggregato(idp,detaggre,"Natura transazione",dettBnPrec.getTransactionCodeA());
	     					inserisciProprietaAggregato(idp,detaggre,"Codice magazzino",dettBnPrec.getPsiGoodsCode());
	     					inserisciProprietaAggregato(idp,detaggre,"Nomenclatura combinata",dettBnPrec.getCN8Code());
	     					inserisciProprietaAggregato(idp,detaggre,"Massa netta",dettBnPrec.getNettMass());
	     					inserisciProprietaAggregato(idp,detaggre,"Unita' supplementare",dettBnPrec.getSupplementaryUnits());
	     					inserisciProprietaAggregato(idp,detaggre,"Valore statistico",dettBnPrec.getStatisticValue());
	     					inserisciProprietaAggregato(idp,detaggre,"Condizioni consegna",dettBnPrec.getTransactionCodeB());
	     					inserisciProprietaAggregato(idp,detaggre,"Modo trasporto",dettBnPrec.getTransportMode());
	     					inserisciProprietaAggregato(idp,detaggre,"Paese provenienza",dettBnPrec.getPartnerCountry());
	     					inserisciProprietaAggregato(idp,detaggre,"Paese origine",dettBnPrec.getOriginCountry());
	     					inserisciProprietaAggregato(idp,detaggre,"Provincia destinazione",dettBnPrec.getRegion());

	     				}
	     				
	     				String aggregati = getListaAggregati(vtor);
	     				inserisciProprietaAggregato(idp,detaggre,"Note",aggregati);
	     			
	    
		
		}
		}//fine while
		
		
			rsRetLin.close();
			stmt.close();
		    ok = true;
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciAggregatiAcquistiMensiliSezione1 = " + ex.toString());
		}
		return ok;
	}
	
	/**
	 * Runs the query that feeds the insert methods, for ReturnNumber = numrif. Ordering by
	 * AggregatedLineNumber puts equal keys next to each other, which the control-break passes rely
	 * on. Rows within one key have no fixed order, so the database decides which row comes first
	 * in a group. On SQLException it prints the error and returns null.
	 */
	private ResultSet selectReturnLine() {
		String mySql = "";
		ResultSet rs1 = null;
		try {
			// The column list covers the fields of all eight insert methods; each of them reads
			// LineNumber and AggregatedLineNumber.
			mySql = "SELECT PartnerVat, TransactionCodeA, PsiGoodsCode," 
					+ "CN8Code,TransactionCodeB,TransportMode,PartnerCountry," 
					+ "OriginCountry,Region,InvoiceValue,InvoiceValueForeign,"
					+ "NetMass,SupplementaryUnits,StatisticalValue,LineNumber,"
					+ "AggregatedLineNumber " 
					+ "FROM ReturnLines WHERE ReturnNumber=" + numrif + " order by AggregatedLineNumber";
			// The statement goes into the field rather than a local, because the caller must keep
			// it open while reading and close it afterwards.
			stmt = conn.createStatement();
			rs1 = stmt.executeQuery(mySql);
		} catch (SQLException ex) {
			System.out.println("Errore in DettaglioAggregatoSQL.selectReturnLine=" + ex.toString());
		}
		return rs1;
	}


	// restituisce la parte intera del valore, tenendo solo il segno meno e le cifre
	private String toStrNumber(String val) {
		String ret = "";
		int i = 0;
		String value = "";

		// Null or empty gives "0". Text without digits, such as "abc", passes this test and comes
		// out as "", which the callers then count as 0.
		if (val == null || val.equals("")) {
			value = "0";
		}
		else {
			  // ".0000" is looked for first, and the last "." otherwise; both drop the fraction.
			  // So "1234.0000" and "1234.56" give "1234", and "-7.9" gives "-7": truncation toward
			  // zero, not rounding.
			  i = val.indexOf(".0000");
			  if (i != -1) {
				value = val.substring(0,i);
			  }
			  else if (val.lastIndexOf(".") != -1) {
				 value = val.substring(0,val.lastIndexOf("."));
			  }
			  else {
				 value = val;
			  }
		  }
		// Keeps '-' and the ASCII digits in their order and drops everything else, such as
		// grouping commas or spaces, so "1,234.50" gives "1234". An inner minus survives, so "5-3"
		// stays "5-3" and makes the callers' parseInt throw.
		for(i = 0; i < value.length(); i++) {

			if (value.substring(i,i+1).equals("-")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("0")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("1")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("2")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("3")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("4")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("5")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("6")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("7")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("8")) {
				ret = ret + value.substring(i,i+1);
			}
			if (value.substring(i,i+1).equals("9")) {
				ret = ret + value.substring(i,i+1);
			}
		}
		// A lone minus, as from "-.5", becomes "0"; "-0" is not a lone minus and is returned as it
		// is.
		if (ret.trim().equalsIgnoreCase("-")) {
			ret = "0";
		}
		return ret;
	}

	//inserisce un nuovo dettaglio aggregato e ne restituisce l'id
	private String inserisciDettaglioAggregato() {
		String aggregato = "0";
		String mySql = "";
		// This local hides the field stmt, so the ReturnLines statement that the calling loop is
		// still reading is not touched here.
		Statement stmt = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			// Only the four header columns are set here; every other column is filled afterwards
			// by inserisciProprietaAggregato using the id returned by this method.
			mySql = "INSERT INTO dettaglioAggregato (presentazione,"
					+ "sezione1,periodicita,valoreperiodicita) VALUES (?,?,?,?)";

			pstmt = connJdbc.prepareStatement(mySql);
			pstmt.setString(1, this.idp);
			pstmt.setString(2, this.sez1);
			pstmt.setString(3, this.tipoperiodo);
			pstmt.setString(4, this.valperiodo);
			pstmt.executeUpdate();
			pstmt.close();

			stmt = connJdbc.createStatement();
			// The generated id is read back with CALL IDENTITY() on connJdbc, the connection that
			// ran the insert, straight after it and before another insert can produce a newer id.
			rs = stmt.executeQuery("CALL IDENTITY()");

			// If the query yields no row, the id stays "0".
			if (rs != null && rs.next()) {
				aggregato = rs.getString(1);
			}

			if (rs != null) {
				rs.close();
			}
			stmt.close();
		} catch (SQLException ex) {
			System.out.println("Errrore in DettaglioAggregatoSQL.inserisciDettaglioAggregato = " + ex.toString());
		}
		// On SQLException the id stays "0", and the caller still sends its property updates with
		// id 0.
		return aggregato;
	}

	/**
	 * Stores one value in one column of the detail row identified by presentation and id. Five
	 * labels are normalised first. All five lose a leading minus; the euro amount also gets ",00"
	 * appended, or becomes "0,00" when blank, while the other four become "" when blank. The label
	 * becomes a column name through getNomeProprieta and is spliced into the SQL text, while the
	 * value and keys are bound parameters. Failures are printed, not thrown.
	 */
	private int inserisciProprietaAggregato(String idPresentazione, String chiaveDettaglio, String aLabelPropieta, String aValorePropieta) {

		int ret = -99;

		// Aggiungiamo la virgola nelle quantità
		// ------------------------------------------------------------------------------------------------------------
		if (aLabelPropieta.trim().equalsIgnoreCase("Ammontare dell'operazione in Euro")) {
			if (aValorePropieta == null || aValorePropieta.equals("")) { // attributo in input nullo
				aValorePropieta = "0,00";
			}
			else { // attributo in input valorizzato
				aValorePropieta = aValorePropieta + ",00";
                                // startsWith guarantees that the first '-' is at index 0, so the
                                // substring removes just that character.
                                if(aValorePropieta.startsWith("-")){
                                  //estraggo il valore senza segno
                                  aValorePropieta=aValorePropieta.substring(aValorePropieta.indexOf("-")+1);
                                }

			}   
		}

		// Unlike the euro amount, no ",00" is added, and a blank value stays empty instead of
		// becoming 0.
		if (aLabelPropieta.trim().equalsIgnoreCase("Ammontare in valuta")) {
			if (aValorePropieta == null || aValorePropieta.equals("")) { // attributo in input nullo
				aValorePropieta = "";
			}
			else { // attributo in input valorizzato
					if(aValorePropieta.startsWith("-")){
							//estraggo il valore senza segno
							aValorePropieta=aValorePropieta.substring(aValorePropieta.indexOf("-")+1);
					}
			}
		}
		//Massa netta
		if (aLabelPropieta.trim().equalsIgnoreCase("Massa netta")) {
			// The same minus stripping applies to net mass, supplementary units and statistical
			// value, so "-15" is stored as "15".
			if (aValorePropieta == null || aValorePropieta.equals("")) { // attributo in input nullo
				aValorePropieta = "";
			}
			else { // attributo in input valorizzato
					if(aValorePropieta.startsWith("-")){
							//estraggo il valore senza segno
						aValorePropieta=aValorePropieta.substring(aValorePropieta.indexOf("-")+1);
					}
			}
		}

		//Unita supplementare
		if (aLabelPropieta.trim().equalsIgnoreCase("Unita' supplementare")) {
			if (aValorePropieta == null || aValorePropieta.equals("")) { // attributo in input nullo
				aValorePropieta = "";
			}
			else { // attributo in input valorizzato
				   if(aValorePropieta.startsWith("-")){
							   //estraggo il valore senza segno
							   aValorePropieta=aValorePropieta.substring(aValorePropieta.indexOf("-")+1);
					}
				
				
			}
		}
		//Valore statistico
		if (aLabelPropieta.trim().equalsIgnoreCase("Valore statistico")) {
			if (aValorePropieta == null || aValorePropieta.equals("")) { // attributo in input nullo
				aValorePropieta = "";
			}
			else { // attributo in input valorizzato
					if(aValorePropieta.startsWith("-")){
							   //estraggo il valore senza segno
						aValorePropieta=aValorePropieta.substring(aValorePropieta.indexOf("-")+1);
                    }
			
			}
		}
		// ------------------------------------------------------------------------------------------------------------

		try {
			// The column name is concatenated because JDBC parameters cannot stand for
			// identifiers. A label not known to getNomeProprieta becomes the column name verbatim,
			// and the SQL error that follows is only printed.
			String aSql = "update dettaglioaggregato set " + getNomeProprieta(aLabelPropieta)
					+ "=? where presentazione=? AND id=?";
			// Each property write prints its SQL text to standard output, so a detail produces one
			// printed line per property.
			System.out.println("sqlUpdateDettaglioProprieta= " + aSql);
			try {
				PreparedStatement aPrepStmt = connJdbc.prepareStatement(aSql);
				// A null value of a label that is not normalised above is stored as "", like the
				// empty values of the normalised labels.
				aPrepStmt.setString(1, aValorePropieta != null ? aValorePropieta : "");
				// A non-numeric idPresentazione or chiaveDettaglio throws NumberFormatException
				// here. The inner handler catches only SQLException, so the outer Throwable
				// handler prints it under the getNomeProprieta message.
				aPrepStmt.setInt(2, Integer.parseInt(idPresentazione));
				aPrepStmt.setInt(3, Integer.parseInt(chiaveDettaglio));
				// The update touches the row with this presentation and id; after a failed header
				// insert the id is "0".
				aPrepStmt.executeUpdate();
				aPrepStmt.close();
			} catch (SQLException e1) {
				System.out.println("Errore inserisciProprieta=" + e1.toString());
			}
		} catch (Throwable e) {
			System.out.println("ERRORE - getNomeProprieta: " + e.getMessage());
		}
		return ret;
	}
	
	
	/**
	 * Builds the Note text: each element's toString followed by one space, between fixed
	 * delimiters. An empty vector gives "<<Lista dettagli aggregati : >>", and three lines give
	 * "<<Lista dettagli aggregati : 10 11 12 >>".
	 */
	private String getListaAggregati(Vector v) {
	
		String ret = "<<Lista dettagli aggregati : ";
		for (int i = 0; i < v.size(); i++) {
			// A null element prints as the word null.
			ret = ret + v.elementAt(i) + " ";
		}
		ret = ret + ">>";

		return ret;
	}
	
	

	// restituisce il nome della colonna di dettaglioaggregato per l'etichetta della proprieta
	private String getNomeProprieta(String aKey) throws Throwable{
		String aRet = null;
		try {
			// Labels are matched ignoring case but, unlike the tests in
			// inserisciProprietaAggregato, they are not trimmed, so a label with a trailing space
			// falls through to the default.
			if (aKey.equalsIgnoreCase("Anno presentazione")) {
				aRet = "Annopres";
			}
			else if (aKey.equalsIgnoreCase("Tipo periodicita")) {
				aRet = "Periodicita";
			}
			else if (aKey.equalsIgnoreCase("Valore periodicita")) {
				aRet = "ValorePeriodicita";
			}
			else if (aKey.equalsIgnoreCase("Iva partner")) {
				aRet = "Ivapartner";
			}
			else if (aKey.equalsIgnoreCase("Segno")) {
				aRet = "Segno";
			}
			else if (aKey.equalsIgnoreCase("Ammontare dell'operazione in Euro")) {
				aRet = "AmmEuro";
			}
			else if (aKey.equalsIgnoreCase("Ammontare in valuta")) {
				aRet = "AmmValuta";
			}
			else if (aKey.equalsIgnoreCase("Natura transazione")) {
				aRet = "NaturaTrans";
			}
			else if (aKey.equalsIgnoreCase("Codice Magazzino")) {
				// The callers pass "Codice magazzino", and equalsIgnoreCase lets it match this
				// spelling.
				aRet = "codiceMag";
			}
			else if (aKey.equalsIgnoreCase("Nomenclatura combinata")) {
				aRet = "Nomenclatura";
			}
			else if (aKey.equalsIgnoreCase("Massa netta")) {
				aRet = "Massa";
			}
			else if (aKey.equalsIgnoreCase("Unita' supplementare")) {
				aRet = "UnitaSuppl";
			}
			else if (aKey.equalsIgnoreCase("Valore statistico")) {
				aRet = "Valstat";
			}
			else if (aKey.equalsIgnoreCase("Condizioni consegna")) {
				aRet = "Condconsegna";
			}
			else if (aKey.equalsIgnoreCase("Modo trasporto")) {
				aRet = "ModoTrasporto";
			}
			else if (aKey.equalsIgnoreCase("Paese origine")) {
				aRet = "PaeseOrig";
			}
			else if (aKey.equalsIgnoreCase("Paese destinazione")) {
				aRet = "PaeseDest";
			}
			else if (aKey.equalsIgnoreCase("Paese provenienza")) {
				aRet = "PaeseProv";
			}
			else if (aKey.equalsIgnoreCase("Provincia provenienza")) {
				aRet = "ProvinciaProv";
			}
			else if (aKey.equalsIgnoreCase("Provincia destinazione")) {
				aRet = "ProvinciaDest";
			}
			else if (aKey.equalsIgnoreCase("Note")) {
				aRet = "Note";
			}
			else {
				// Any other label is returned unchanged and ends up as the column name in the
				// UPDATE text.
				aRet = aKey;
			}
		}
		catch(Throwable e) {
			// Only a null key can raise an error here, through equalsIgnoreCase; it is printed and
			// rethrown to the caller.
			System.out.println("Errore: " + e.getMessage());
			throw e;
		}
		return aRet;
	}
}
