/*
 * Looks up and stores statistic-value formulas in VALORESTATISTICO, keyed by formula code.
 * isPresente tests whether a code exists, and inserisciValoreStatistico adds a code, a name and a
 * formula. Errors go to the server exception log through GestoreEccezioni.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.agenziadogane.intraweb.beans.ValoreStatisticoIDEPBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.ResultSet;
import java.sql.SQLException;

 public class DBInserimentoValoreStatisticoIdep extends DB
{

	/*!
	* 	@return  vero se gia' presente altrimenti falso
	*  @param p_codiceFormula  codiceFormula
	*/
	public boolean isPresente(String p_codiceFormula)
	{
		boolean esito = false;
		ResultSet rs = null;
		
		try
		{
			// Matches the code exactly as passed, untrimmed, while inserisciValoreStatistico
			// stores trimmed values, so ' F1' does not find a stored 'F1'.
			setPreparedStatement("SELECT CODICEFORMULA FROM VALORESTATISTICO WHERE CODICEFORMULA = ?", 1);
			prepStmt.setString(1, p_codiceFormula);
			rs = execute();
			if(rs!=null && rs.next())
			{
				esito = true; 
			}
			else
			{
				esito = false;
			}			
		}
		catch (SQLException ex)
		{
			 (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("DBInserimentoValoreStatisticoIdep.isPresente()",ex);
		}
		finally
		{
			try
			{
				if(rs!=null)
				{
					rs.close();
					rs=null;
				}
			}
			catch (SQLException ex) 
            {
	            (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("DBInserimentoValoreStatisticoIdep.isPresente()",ex);
			}
		}	 
		// An SQLException is logged and leaves the result false, so a failed lookup looks like an
		// absent code.
		return esito;
	}
	
	
	
	public boolean inserisciValoreStatistico(ValoreStatisticoIDEPBean valoreStatisticoIDEPBean)
    {
           
    	try
    	{
    	setPreparedStatement("INSERT INTO valorestatistico (codiceformula,nomeformula,formula) VALUES (?,?,?)", 1);
    	
    	// All three values are trimmed before binding; a null field throws a NullPointerException,
    	// which the SQLException handler does not catch.
    	prepStmt.setString(1, valoreStatisticoIDEPBean.getCodiceformula().trim());
    	prepStmt.setString(2, valoreStatisticoIDEPBean.getNomeformula().trim());
    	prepStmt.setString(3, valoreStatisticoIDEPBean.getFormula().trim());
    	
        executeUpdate();
		commitWork();
    	} 
   	    catch (SQLException ex) 
        {
			rollbackWork(ex);
  	        (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("DBInserimentoValoreStatisticoIdep.inserisciValoreStatistico()",ex);
        } 
   		// The result comes from isError(), read after rollbackWork when the insert failed.
   		return !isError();
    }
	
}
