/*
 * Writes imported aggregate data. inserisciDettaglioAggregato adds a dettaglioAggregato row for a
 * presentazione and returns its generated key as a string. inserisciProprietaAggregato adds one
 * name/value row to proprietaAggregato, normalizing the value first for five known property names.
 * Both methods read from a PresentazioneIdepBean and commit right after their statement; errors
 * are written to the server exception log through GestoreEccezioni instead of being thrown.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.agenziadogane.intraweb.beans.PresentazioneIdepBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.ResultSet;
import java.sql.SQLException;

 public class DBInserimentoDettaglioAggregatoIdep extends DB
{
    

	        public String inserisciDettaglioAggregato(PresentazioneIdepBean presentazioneIdepBean)
            {
                    String esito = "";
                    ResultSet rs = null;
                    
                    try 
                    {
                             // The batch ends with CALL IDENTITY(), so the returned result set
                             // carries the key of the new row in its first column.
                             setPreparedStatement("INSERT INTO dettaglioAggregato (presentazione,sezione1,periodicita,valoreperiodicita) VALUES (?,?,?,?); CALL IDENTITY();", 1);
                    	
                             // Every value is bound as a string here, while
                             // inserisciProprietaAggregato parses the same getIdp() as an int.
                             prepStmt.setString(1, presentazioneIdepBean.getIdp());
                    	     prepStmt.setString(2, presentazioneIdepBean.getSezione1());
                    	     prepStmt.setString(3, presentazioneIdepBean.getTipoperiodicita());
                    	     prepStmt.setString(4, presentazioneIdepBean.getValoreperiodicita());
                    	     
                    	     rs = execute();
                    	     if(rs!=null && rs.next())
                	     {
                	    	 // Stays '' when no row comes back or when anything is thrown, so the
                	    	 // caller receives an empty string rather than an exception.
                	    	 esito =rs.getString(1);
                	    	 
                	    	
                	     }
                	     
                    	    // The commit runs whether or not a key row was returned.
                    	    commitWork();
            	
               	    } 
                    catch (Throwable t) 
                   {
                    	  (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("DBInserimentoDettaglioAggregatoIdep.inserisciDettaglioAggregato()",t);
                   } 
                   finally 
                   {
            		// rollbackWork runs only if closing the result set fails; a failure of the
            		// insert itself is only logged in the Throwable handler.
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
           		rollbackWork(ex);
            	       (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("DBInserimentoDettaglioAggregatoIdep.inserisciDettaglioAggregato()",ex);
            		}
                        
                     }
                      return 	esito;
             }

        
      public int  inserisciProprietaAggregato(PresentazioneIdepBean presentazioneIdepBean)
	    {
    	     int esito = -99;
    	
    	     String p_nome = presentazioneIdepBean.getNome();
    	     String p_valore = presentazioneIdepBean.getValore();
    	     
    	     // Names are compared after trim and ignoring case. For the euro amount, null or ''
    	     // becomes '0,00'; otherwise ',00' is appended and a leading minus is dropped, so
    	     // '-150' becomes '-150,00' and then '150,00'.
    	     if(p_nome.trim().equalsIgnoreCase("Ammontare dell'operazione in Euro"))
    	     {
    		   if(p_valore== null || p_valore.equals(""))
    		   {
    			   p_valore = "0,00";
    		   }
    		   else
    		   {
    			   p_valore =p_valore + ",00";
    			   if(p_valore.startsWith("-"))
    			   {
    				   p_valore = p_valore.substring(p_valore.indexOf("-")+1);
    			   }
    		   }
    	     } 
    	    
    	     // The other four known names keep their text but lose a leading minus, and null
    	     // becomes '': '-3,5' is stored as '3,5'.
    	     if(p_nome.trim().equalsIgnoreCase("Ammontare in valuta"))
    	     {
    		   if(p_valore== null || p_valore.equals(""))
    		   {
    			   p_valore = "";
    		   }
    		   else
    		   {
    			   if(p_valore.startsWith("-"))
    			   {
    				   p_valore = p_valore.substring(p_valore.indexOf("-")+1);
    			   }
    		   }
    	     } 
    	     
    	     if(p_nome.trim().equalsIgnoreCase("Massa netta"))
    	     {
    		   if(p_valore== null || p_valore.equals(""))
    		   {
    			   p_valore = "";
    		   }
    		   else
    		   {
    			   if(p_valore.startsWith("-"))
    			   {
    				   p_valore = p_valore.substring(p_valore.indexOf("-")+1);
    			   }
    		   }
    	     } 

    	     
    	     if(p_nome.trim().equalsIgnoreCase("Unita' supplementare"))
    	     {
    		   if(p_valore== null || p_valore.equals(""))
    		   {
    			   p_valore = "";
    		   }
    		   else
    		   {
    			   if(p_valore.startsWith("-"))
    			   {
    				   p_valore = p_valore.substring(p_valore.indexOf("-")+1);
    			   }
    		   }
    	     } 

    	     
    	     
    	     if(p_nome.trim().equalsIgnoreCase("Valore statistico"))
    	     {
    		   if(p_valore== null || p_valore.equals(""))
    		   {
    			   p_valore = "";
    		   }
    		   else
    		   {
    			   if(p_valore.startsWith("-"))
    			   {
    				   p_valore = p_valore.substring(p_valore.indexOf("-")+1);
    			   }
    		   }
    	     } 
    	     	    
    	  	 	try 
    	  	 	{
    	    
	    		 setPreparedStatement("INSERT INTO proprietaAggregato (presentazione,dettaglio,nome,valore) VALUES (?,?,?,?)", 1);
	    	    
	    		 // Both ids are parsed with Integer.parseInt; a null or non-numeric id throws
	    		 // NumberFormatException, which the SQLException handler does not catch.
	    		 prepStmt.setInt(1, Integer.parseInt(presentazioneIdepBean.getIdp()));
	    		 prepStmt.setInt(2, Integer.parseInt(presentazioneIdepBean.getIdD()));
                     // The name from getNome() is stored as is, not in the trimmed form used for
                     // matching above.
                     prepStmt.setString(3, presentazioneIdepBean.getNome());
	                prepStmt.setString(4, p_valore); 
	                
	                executeUpdate();
	                commitWork();
    	    	    } 
    	             catch (SQLException ex) 
        	          {
    	     			rollbackWork(ex);
    	     	       (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER)).scriviErroreSuLogErr("DBInserimentoDettaglioAggregatoIdep.inserisciProprietaAggregato()",ex);
    	               } 
    	   	 	
    	   	 	return  esito;
	    	    }
	    	 
	    	 
	}
