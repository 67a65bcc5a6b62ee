package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Paese;
import it.zallavo.agenziadogane.intraweb.beans.PaeseBean;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Loads country lists from PAESECEE and PAESEEXTRACEE on first use and caches them in Vectors.
 * Each freshly loaded list starts with a placeholder whose code is two spaces. The update methods
 * clear the caches, so the next read loads them again.
 */
public class DBPaesiBrokerPaesi extends DB {

	private Vector vectPaesi = null;
	private Vector vectPaesiCEE = null;
	private Vector vectPaesiExtraCEE = null;
	private Vector vectPaesiCEESenzaItalia = null;
	private Vector vectPaesiSenzaItalia = null;
	/**
	 * Costruttore
	 * 
	 */
	public DBPaesiBrokerPaesi()	{
		super();
	}
	/**
	 * Restituisce se il codice è quello di un paese CEE
	 * @param String codice = codice del paese 
	 * @return boolean = true se valido, false se non valido
	 */
	public boolean isValidPaeseCEE(String codice) {
		if (codice == null) 
			return false;
		if (vectPaesiCEE == null) 
			refreshPaesiCEE();
		Enumeration vectEle = vectPaesiCEE.elements();
		while(vectEle.hasMoreElements()){
		  Paese currPaese = (Paese)vectEle.nextElement();
		  // Codes are compared ignoring case, so "it" matches "IT".
		  if(currPaese.getCod().compareToIgnoreCase(codice)==0)
		    return true;
		}
		return false;
	}
	/**
	 * Restituisce un vettore di bean Paese
	 * @return Vector = vettore contenente bean Paese
	 */
	public Vector getPaesiCEE() {
		if (vectPaesiCEE == null) 
			refreshPaesiCEE();
		return vectPaesiCEE;
	}
	/**
	 * Restituisce un vettore di bean Paese
	 * @return Vector = vettore contenente bean Paese
	 */
	public Vector getPaesiCEESenzaItalia() {
		if (vectPaesiCEESenzaItalia == null) 
			refreshVectPaesiCEESenzaItalia();
		return vectPaesiCEESenzaItalia;
	}
	/**
	 * Aggiorna il vettore contenente paesi CEE escluso l'italia
	 */
	private void refreshVectPaesiCEESenzaItalia() {
		ResultSet rs = null;
		vectPaesiCEESenzaItalia = new Vector();
		// Index 0 is always the blank placeholder, followed by the rows ordered by CODICE.
		vectPaesiCEESenzaItalia.add(new Paese("  ", "","" ,"",""));
		try {
			setPreparedStatement("select CODICE, DENOMINAZIONE, DATAINIZIO, DATAFINE, DATAINGRESSO from PAESECEE order by CODICE",2);
			rs = execute();
			if (rs != null) {
				while (rs.next()) {
					String codice=rs.getString("CODICE");
					// Only the exact uppercase code "IT" is excluded.
					if(codice.equals("IT")) 
						continue;
					vectPaesiCEESenzaItalia.add(new Paese(codice,rs.getString("DENOMINAZIONE"), rs.getString("DATAINIZIO"), rs.getString("DATAFINE"),rs.getString("DATAINGRESSO")));
				}
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
			// On failure the combined list is cleared too, so it is not rebuilt from a partial
			// list.
			vectPaesiCEESenzaItalia = null;
			vectPaesi = null;
		}
		rs = null;
	}

	/**
	 * Aggiorna il vettore contenente i bean Paesi della Comunita Europea
	 */
	private void refreshPaesiCEE() {
		ResultSet rs = null;
		vectPaesiCEE = new Vector();
		vectPaesiCEE.add(new Paese("  ", "","" ,"",""));
		try {
			setPreparedStatement("select CODICE, DENOMINAZIONE, DATAINIZIO, DATAFINE, DATAINGRESSO from PAESECEE order by CODICE",2);
			rs = execute();
			if (rs != null) {
				while (rs.next()) {
					vectPaesiCEE.add(new Paese(rs.getString("CODICE"), rs.getString("DENOMINAZIONE"), rs.getString("DATAINIZIO"), rs.getString("DATAFINE"),rs.getString("DATAINGRESSO")));
				}
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
			vectPaesiCEE = null;
			vectPaesi = null;
		}
		rs = null;
	}
	/**
	 * Aggiorna la tabella dei paesi CEE
	 * ATTENZIONE, SI DEVE PRIMA ESEGUIRE UN BACKUP!!!
	 * @param vectUpdate ArrayList
	 * @return boolean
	 * @throws IOException
	 */
	public boolean updatePaesiCEE(ArrayList vectUpdate) throws IOException {
		int i = 0;
		try {
			// The delete and every insert run before the single multiCommit. An empty list leaves
			// the table empty once committed.
			setMultiTransaction(2);
			setPreparedStatement("DELETE FROM paesecee",2);
			execute();
			i = 0;
			int numeroPaesi=vectUpdate.size();
			while (i < numeroPaesi) {
				PaeseBean paeseBean = (PaeseBean) vectUpdate.get(i);
				// There is no column list, so the values must follow the table's column order:
				// code, name, start date, end date, entry date.
				setPreparedStatement("INSERT INTO paesecee VALUES (?,?,?,?,?)",2);
				prepStmt.setString(1, paeseBean.getCodicePaeseIntra());
				prepStmt.setString(2, paeseBean.getDenominazione());
				prepStmt.setString(3, paeseBean.getDataInizioValidita());
				prepStmt.setString(4, paeseBean.getDataFineValidita());
				prepStmt.setString(5, paeseBean.getEntrataCee());
				execute();
				i++;
				
			}
			multiCommit();
		} catch (SQLException e1) {
			rollbackWork(e1);
		} catch (StringIndexOutOfBoundsException e1) {
			// StringIndexOutOfBoundsException is wrapped in an SQLException so that rollbackWork
			// can handle it.
			rollbackWork(new SQLException());
		}

		// Caches are cleared whether or not the update succeeded. The return value comes from
		// isError().
		vectPaesiCEE = null;
		vectPaesiCEESenzaItalia = null;
		vectPaesi = null;
		vectPaesiSenzaItalia = null;
		if (isError())
			return false;
		return true;
	}
	/**
	 * Restituisce se un paese non appartenente alla ex Comunita europea
	 * @param String codice = codice del paese 
	 * @return boolean = true se valido, false se non valido
	 */
	public boolean isValidPaeseExtraCEE(String codice) {

		if (codice == null) 
			return false;
		if (vectPaesiExtraCEE == null) 
			refreshPaesiExtraCEE();
		Enumeration vectEle = vectPaesiExtraCEE.elements();
		while(vectEle.hasMoreElements()){
		  Paese currPaese = (Paese)vectEle.nextElement();
		  if(currPaese.getCod().compareToIgnoreCase(codice)==0)
		    return true;
		}
		return false;
	}
	/**
	 * Restituisce un vettore di bean Paese
	 * @return Vector = vettore contenente bean Paese
	 */
	public Vector getPaesiExtraCEE() 	{
		if (vectPaesiExtraCEE == null) 
			refreshPaesiExtraCEE();

		return vectPaesiExtraCEE;
	}
	/**
	 * Aggiorna il vettore contenente i bean paesi diversi dalla Comunita europea
	 */
	private void refreshPaesiExtraCEE() {
		ResultSet rs = null;
		vectPaesiExtraCEE = new Vector();
		vectPaesiExtraCEE.add(new Paese("  ", "","" ,""));
		try {
			setPreparedStatement("select CODICE, DENOMINAZIONE, DATAINIZIO, DATAFINE from PAESEEXTRACEE order by CODICE",2);
			rs = execute();
			if (rs != null) {
				while (rs.next()) {
					vectPaesiExtraCEE.add(new Paese(rs.getString("CODICE"), rs.getString("DENOMINAZIONE"), rs.getString("DATAINIZIO"), rs.getString("DATAFINE")));
				}
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
			vectPaesiExtraCEE = null;
			vectPaesi = null;
		}
		rs = null;
	}
	
	/**
	 * Aggiorna la tabella dei paesi DIVERSI DALLA CEE
	 * ATTENZIONE, SI DEVE PRIMA ESEGUIRE UN BACKUP!!!
	 * @param vectUpdate = ArrayList
	 * @return boolean
	 * @throws IOException
	 */
	public boolean updatePaesiExtraCEE(ArrayList vectUpdate) throws IOException
	{
		int i = 0;
		try {
			setMultiTransaction(2);
			setPreparedStatement("DELETE FROM paeseextracee",2);
			execute();
			i = 0;
			int numeroPaesi=vectUpdate.size();
			while (i < numeroPaesi) {
				PaeseBean paeseBean = (PaeseBean) vectUpdate.get(i);
				setPreparedStatement("INSERT INTO paeseextracee VALUES (?,?,?,?)",2);
				prepStmt.setString(1, paeseBean.getCodicePaeseIntra());
				prepStmt.setString(2, paeseBean.getDenominazione());
				prepStmt.setString(3, paeseBean.getDataInizioValidita());
				prepStmt.setString(4, paeseBean.getDataFineValidita());
				execute();
				i++;
			}
			multiCommit();
		} 
		catch (SQLException e1) {
			rollbackWork(e1);
		}
		catch (StringIndexOutOfBoundsException e1) {
			rollbackWork(new SQLException(e1.getMessage()));
		}

		// The CEE-only lists are left as they are. The lists that include extra-CEE countries are
		// cleared.
		vectPaesiExtraCEE = null;
		vectPaesi = null;
		vectPaesiSenzaItalia = null;
		if (isError())
			return false;
		return true;
	}
	/**
	 * Restituisce se un paese è un codice valido alla data riferita
	 * @param String codice = codice del paese
	 * @param int anno = anno di riferimento
	 * @return boolean = true se valido, false se non valido
	 */
	public boolean isValidPaese(String codicePaese,int anno)
   {
     // Entries sharing a code are expected to be adjacent. Scanning stops at the first different
     // code after a match. Any matching entry whose year range covers anno makes the code valid,
     // and anno 0 accepts any match.
     boolean trovato = false;
     boolean valido = false;
     boolean primaTrovatoFinito = false;

     if(codicePaese!=null)
     {
       if(vectPaesi==null || vectPaesiCEE==null || vectPaesiExtraCEE==null)
         refreshPaesi();
       Enumeration vectEle = vectPaesi.elements();
       while(vectEle.hasMoreElements() && !primaTrovatoFinito)
       {
    	   Paese currPaese = (Paese)vectEle.nextElement();
         if(currPaese.getCod().compareToIgnoreCase(codicePaese)==0)
         {
           trovato = true;
           // valido se almeno una occorrenza del codice copre l'anno richiesto
           if(anno==0 || (anno<=currPaese.getAnnoFine() && anno>=currPaese.getAnnoInizio()))
             valido = true;
         }
         else
         {
           if(trovato==true)
             primaTrovatoFinito = true;
         }
       }
     }
     if(!trovato || !valido)
       return false;
     return true;
   }
	/**
	 * Restituisce se un paese è un codice valido alla data riferita
	 * @param String codice = codice del paese
	 * @param int anno = anno di riferimento
	 * @param int mese = mese di riferimento
	 * @return boolean = true se valido, false se non valido
	 */
	 public boolean isValidPaese(String codicePaese,int anno,int mese)
	   {
	     boolean valido = false;
	     boolean primaTrovatoFinito = false;

	     if(codicePaese!=null)
	     {
	       if(vectPaesi==null || vectPaesiCEE==null || vectPaesiExtraCEE==null)
	         refreshPaesi();
	       Enumeration vectEle = vectPaesi.elements();
	       while(vectEle.hasMoreElements() && !primaTrovatoFinito)
	       {
	         Paese currPaese = (Paese)vectEle.nextElement();
	         if(currPaese.getCod().compareToIgnoreCase(codicePaese)==0)
	         {
	         	// Builds a yyyyMM number: anno 2010 and mese 3 give 201003. It is compared with
	         	// the first six characters of the start and end values. Scanning stops at the
	         	// first entry that covers the date; unlike the year check, it does not stop when
	         	// the code changes.
	         	String meseStr=""+mese;
	         	if(meseStr.length()==1){
	         		meseStr="0"+meseStr;
	         	}
	           int dataint = Integer.parseInt(""+anno+meseStr);
	           int datainiziointeger = Integer.parseInt(currPaese.getInizioNF().substring(0,6));
	           
	           if(dataint<=Integer.parseInt(currPaese.getFineNF().substring(0,6)) && dataint>=datainiziointeger) {
	             valido = true;
	             primaTrovatoFinito = true;
	           }
	           System.out.println("DBPaesiBrokerPaesi::isValidPaese");
	         }
	       }
	     }
	     return valido;
	   }
	
	/**
	 * Aggiorna il vettore contenente tutti i bean presenti, comunitari e extra comunitari
	 */
	private void refreshPaesi() {
		// The result is the CEE list followed by the extra-CEE list. Only the first Paese whose
		// toString() is blank is removed. Each call builds a new list, so the lists are not
		// appended twice.
		Vector paesi = new Vector();
		if (vectPaesiCEE == null) 
			refreshPaesiCEE();
		if (vectPaesiExtraCEE == null) 
			refreshPaesiExtraCEE();
		if (vectPaesiCEE != null)
			paesi.addAll(vectPaesiCEE);
		if (vectPaesiExtraCEE != null)
			paesi.addAll(vectPaesiExtraCEE);
		vectPaesi = paesi;
		for(int i=0;i<vectPaesi.size();i++){
			if(((Paese) vectPaesi.elementAt(i)).toString().trim().equals("")){
				vectPaesi.remove(i) ;
				break;
			}
		}
	}

	/**
	 * Restituisce il vettore di tutti i paesi, comunitari ed extra comunitari
	 * @return Vector contenente bean paese
	 */
	public Vector getPaesi() {
		if (vectPaesi == null || vectPaesiCEE == null || vectPaesiExtraCEE == null) 
			refreshPaesi();
		return vectPaesi;
	}
	/**
	 * Vettore contenente tutti i paesi escluso l'italia
	 * @return Vector
	 */
	public Vector getPaesiSenzaItalia() {
		// Built once from the two cached lists, with each one's placeholder included. It is
		// cleared by both update methods.
		if (vectPaesiSenzaItalia == null) {
			Vector paesi = new Vector();
			Vector cee = this.getPaesiCEESenzaItalia();
			Vector extra = this.getPaesiExtraCEE();
			if (cee != null)
				paesi.addAll(cee);
			if (extra != null)
				paesi.addAll(extra);
			if (cee == null || extra == null)
				return paesi;
			vectPaesiSenzaItalia = paesi;
		}
		return vectPaesiSenzaItalia;
	}

}
