/*
 * Checks whether an anagrafica row exists for the declarant of the wrapped
 * AnagraficaObbligatoIDEPBean.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.agenziadogane.intraweb.beans.AnagraficaObbligatoIDEPBean;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DBAnagraficaIdep extends DB {
	
    private AnagraficaObbligatoIDEPBean anagraficaObbIdep = null;
    private int tipoConnessione;
    
    public DBAnagraficaIdep(AnagraficaObbligatoIDEPBean anagObb) {
		anagraficaObbIdep = anagObb;
	}
    
    private int getTipoConnessione(){
    		return tipoConnessione;	
    }
	
	
	
	
	/**
	 * Counts anagrafica rows whose piva equals the trimmed declarant and returns true when the
	 * count is above zero; for example, a count of 0 gives false and 2 gives true. A null
	 * declarant throws NullPointerException at trim, which the SQLException handler does not
	 * catch.
	 */
	public boolean existPIVA() {		
		boolean esitoQuery=false;
		ResultSet risultatoQuery = null;  
		String sqlQuery="";
		String varDichiarante=anagraficaObbIdep.getDeclarant();
		
		try {
			sqlQuery="SELECT count(*) FROM anagrafica WHERE piva=?";
			setPreparedStatement(sqlQuery,
					1);
			prepStmt.setString(1, varDichiarante.trim());
			risultatoQuery = execute();
			if( risultatoQuery != null ) {
				if( risultatoQuery.next() ) {
					int totOccorrenze = risultatoQuery.getInt(1);
					if(totOccorrenze<=0) esitoQuery=false; //controllo sul valore letto del count
					else esitoQuery=true;
				}				
			}
			// On success the select's transaction is committed here. On SQLException endSelect
			// logs and rolls back instead, and false is returned.
			this.endSelect();
		} catch (SQLException sqle) {
			this.endSelect(sqle);
		} 
		risultatoQuery = null;			
		return esitoQuery;
	}

	

}
