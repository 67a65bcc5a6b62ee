/*
 * Stores and updates a Frontespizio in the presentazione table and keeps numrifutilizzato, a
 * record of each (presenter PIva, numRif) pair already used. insert and update bind the same
 * nineteen values in the same order, then add the pair to numrifutilizzato when it is absent. The
 * presenter is the delegate's PIva when it is set and the obligated party's PIva otherwise.
 * deleteNumRif removes one such pair, and stessoPeriodo looks for a stored row of the same party,
 * year, periodicity and operation type.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ResultInsertFrontespizio;

import java.sql.ResultSet;
import java.sql.SQLException;

 public class DBFrontespizio extends DB
{
	/**
	 * Stays null when the no-argument constructor is used; in that case only deleteNumRif, which
	 * takes its values as arguments, can run without a NullPointerException.
	 */
	Frontespizio frontespizio = null;

	/*!
	*	Costruttore
	*	\param f frontespizio
	*/
	public DBFrontespizio(Frontespizio f)
	{
		frontespizio = f;
	}

	public DBFrontespizio()
	{
	}

	public ResultInsertFrontespizio insert()
	{
		ResultSet rs = null;
		ResultInsertFrontespizio res = new ResultInsertFrontespizio();
  	    try
		{
			setMultiTransaction(1);

			// The first column gets null and the batch ends with CALL IDENTITY(); the first column
			// of the returned row is then read as the new id.
			setPreparedStatement("INSERT INTO presentazione values (null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); CALL IDENTITY();", 1);
			prepStmt.setInt(1, frontespizio.getNumRif());
			prepStmt.setString(2, frontespizio.getAnagraficaObbligato().getPIva());
			prepStmt.setString(3, frontespizio.getPIvaDelegato());
			prepStmt.setInt(4, frontespizio.getAnnoPresentazione());
			prepStmt.setString(5, frontespizio.getPeriodicita().getTipo());
			prepStmt.setInt(6, frontespizio.getPeriodicita().getValore());
			prepStmt.setString(7, frontespizio.getTipoOperazione().getTipo());
			prepStmt.setInt(8, (int)frontespizio.getTotDettagliS1());
			prepStmt.setBigDecimal(9, frontespizio.getAmmontareS1());
			prepStmt.setInt(10, (int)frontespizio.getTotDettagliS2());
			prepStmt.setBigDecimal(11, frontespizio.getAmmontareS2());
			prepStmt.setInt(12, (int)frontespizio.getTotDettagliS3());
			prepStmt.setBigDecimal(13, frontespizio.getAmmontareS3());
			prepStmt.setInt(14, (int)frontespizio.getTotDettagliS4());
			prepStmt.setBigDecimal(15, frontespizio.getAmmontareS4());
			prepStmt.setString(16, frontespizio.getFlagPeriodicita());
			prepStmt.setString(17, frontespizio.getFlagPIVA());
			prepStmt.setInt(18, frontespizio.getStato());
			prepStmt.setInt(19, frontespizio.getFNF());
			rs = execute();
			// The numrif bookkeeping and multiCommit() run only when that id row comes back;
			// otherwise control falls through to the isError() check without a commit.
			if(rs!=null && rs.next())
			{
				int id = rs.getInt(1);
	  		    // The id goes both into the frontespizio, where update later uses it in its WHERE
	  		    // clause, and into the returned result.
	  		    frontespizio.setDBID(id);	
	  		    res.setIdFrontespizio(id);
	  		    
	  		    String piva = "";
	  		    // Presenter choice: with a delegate of '' the obligated party's PIva is used, and
	  		    // any other delegate value wins. A null delegate throws a NullPointerException
	  		    // here.
	  		    if(frontespizio.getPIvaDelegato().equals(""))
	  		    {
	  		    	piva = frontespizio.getAnagraficaObbligato().getPIva();
	  		    }
	  		    else
	  		    {
	  		    	piva =frontespizio.getPIvaDelegato();
	  		    }
	  		    boolean valNumRif = false;
	  			setPreparedStatement("select * from numrifutilizzato where PRESENTATORE =? and NUMRIF = ? ", 1);
				prepStmt.setString(1,piva);
				prepStmt.setInt(2,frontespizio.getNumRif());
				ResultSet rsNumRif = execute();
				if(rsNumRif!=null && rsNumRif.next())
				{
				  valNumRif = true;	
				}
				endSelect();
				// Inserts only when the pair is absent, so each (presenter, numrif) pair is stored
				// once, however many presentazione rows reuse it.
				if(valNumRif == false)
				{	
		  		    // Inserisco il numero di riferimento in quanto non è stato utilizzato
		  		    setPreparedStatement("INSERT INTO numrifutilizzato values (?,?)", 1);
					prepStmt.setString(1, piva);
					prepStmt.setInt(2, frontespizio.getNumRif());
					execute();
				
				}				
				multiCommit();
			}
		}
		catch(SQLException ex)
		{
			rollbackWork(ex);
		}
		res.setIsErrore(!isError());
		return res;
	}

	public boolean update()
	{
		try
		{
			setMultiTransaction(1);

			setPreparedStatement("UPDATE presentazione SET " +
			                     "\tnumrif = ? , obbligato = ? , delegato = ?, anno = ?, tipoperiodicita = ?," +
			                     " valoreperiodicita = ?, tipooperazione = ?, totdettaglisez1 = ?, ammontaresez1 = ? ," +
			                     " totdettaglisez2 = ? , ammontaresez2 = ? , totdettaglisez3 = ? , ammontaresez3 = ? ," +
			                     " totdettaglisez4 = ? , ammontaresez4 = ? , flagPeriodicita = ? , flagpiva = ?, stato = ?, fnf=?" +
			                     " WHERE id = ? ", 1);

			prepStmt.setInt(1, frontespizio.getNumRif());
			prepStmt.setString(2, frontespizio.getAnagraficaObbligato().getPIva());
			prepStmt.setString(3, frontespizio.getPIvaDelegato());
			prepStmt.setInt(4, frontespizio.getAnnoPresentazione());
			prepStmt.setString(5, frontespizio.getPeriodicita().getTipo());
			prepStmt.setInt(6, frontespizio.getPeriodicita().getValore());
			prepStmt.setString(7, frontespizio.getTipoOperazione().getTipo());
			prepStmt.setInt(8, (int)frontespizio.getTotDettagliS1());
			prepStmt.setBigDecimal(9, frontespizio.getAmmontareS1());
			prepStmt.setInt(10, (int)frontespizio.getTotDettagliS2());
			prepStmt.setBigDecimal(11, frontespizio.getAmmontareS2());
			prepStmt.setInt(12, (int)frontespizio.getTotDettagliS3());
			prepStmt.setBigDecimal(13, frontespizio.getAmmontareS3());
			prepStmt.setInt(14, (int)frontespizio.getTotDettagliS4());
			prepStmt.setBigDecimal(15, frontespizio.getAmmontareS4());
			prepStmt.setString(16, frontespizio.getFlagPeriodicita());
			prepStmt.setString(17, frontespizio.getFlagPIVA());
			prepStmt.setInt(18, frontespizio.getStato());
			prepStmt.setInt(19, frontespizio.getFNF());
			prepStmt.setInt(20,frontespizio.getDBID());

			// Zero updated rows means no presentazione row has this DBID; the method then returns
			// false at once, before multiCommit().
			if(executeUpdate() == 0)
			{
				return false;
			}


		    String piva = "";
  		    if(frontespizio.getPIvaDelegato().equals(""))
  		    {
  		    	piva = frontespizio.getAnagraficaObbligato().getPIva();
  		    }
  		    else
  		    {
  		    	piva =frontespizio.getPIvaDelegato();
  		    }
		    
 		    boolean valNumRif = false;
  			setPreparedStatement("SELECT presentatore, numrif  FROM numrifutilizzato where presentatore=? and numrif =?;", 1);
			prepStmt.setString(1, piva);
			prepStmt.setInt(2,frontespizio.getNumRif());
			ResultSet rsNumRif = execute();
			// A null result set is treated like a found row, as already recorded, so no insert is
			// attempted.
			if(rsNumRif==null || rsNumRif.next())
			{
			  valNumRif = true;	
			}
		    if(!valNumRif)
		    {	
		    	setPreparedStatement("INSERT INTO numrifutilizzato values (?,?);", 1);
		    	prepStmt.setString(1, piva);
		    	prepStmt.setInt(2,frontespizio.getNumRif());
		    	execute();
		    	
		    }	
			
			multiCommit();
		}
		catch(SQLException ex)
		{
			rollbackWork(ex);
		}
		// As in insert, an SQLException is not rethrown: rollbackWork runs and the result comes
		// from isError().
		return !isError();
	}



	//cancella il numero di riferimento valido
  	public boolean deleteNumRif(String presentatore,int num)
  	{
  		// Runs without setMultiTransaction and uses commitWork() instead of multiCommit(). A row
  		// is deleted only when both the presenter and the number match.
  		try
  		{
  			//Elimino il precedente numero di riferimento utilizzato
  			setPreparedStatement("DELETE FROM numrifutilizzato where presentatore=? and numrif =?;", 1);
			prepStmt.setString(1,presentatore);
			prepStmt.setInt(2,num);
			execute();
  			
  			commitWork();
  		}
  		catch(SQLException ex)
  		{
  			rollbackWork(ex);
  			return false;
  		}
  		return !isError();
  	}


	public boolean stessoPeriodo()
	{
		boolean esiste = false;
		ResultSet rs = null;
  	    try
		{
			// Two rows count as the same period when the obligated PIva, year, periodicity type,
			// periodicity value and operation type all match; the delegate is not compared.
			setPreparedStatement("select anno,tipoperiodicita,valoreperiodicita,tipooperazione  from presentazione where OBBLIGATO =? " +
			"and anno =? and tipoperiodicita=? and valoreperiodicita=? and tipooperazione =?", 1);
			prepStmt.setString(1,frontespizio.getAnagraficaObbligato().getPIva());
			prepStmt.setInt(2,frontespizio.getAnnoPresentazione());
			prepStmt.setString(3, frontespizio.getPeriodicita().getTipo());
			prepStmt.setInt(4, frontespizio.getPeriodicita().getValore());
			prepStmt.setString(5, frontespizio.getTipoOperazione().getTipo());
			rs = execute();
			if(rs!=null && rs.next())
			{
				esiste = true;
	  	    }
	  	    endSelect();
 		}
 		catch(SQLException ex)
 		{
 			// An SQLException gives false, the same answer as no match.
 			endSelect(ex);
 			esiste = false;
 		}
 		finally
 		{
 			rs = null;
 		}
		return esiste;
	}
}
