/*
 * Persists a FormatoImport and its ordered field list, choosing the table from the format's
 * section. Sezione1 and Sezione2 formats live in FORMATO and any other section in FORMATOSERVIZI.
 * The field names go to campi, keyed by format name and stored with their array position. Each
 * instance wraps the one format given at construction, and isPresent, insert, update and remove
 * all read it. The writing methods start with setMultiTransaction(1), end with multiCommit(), call
 * rollbackWork on SQLException and report success through the inherited isError() flag.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;

import java.sql.ResultSet;
import java.sql.SQLException;

 public class DBFormatoImport extends DB
{

  /**
   * Read by every method and never null-checked, so a null passed to the constructor fails with a
   * NullPointerException at the first getter call.
   */
  FormatoImport formatoImport = null;

  public DBFormatoImport(FormatoImport formatoImport)
  {
  	this.formatoImport = formatoImport;
  }

  public boolean isPresent()
  {
  	ResultSet rs = null;
  	boolean esito = false;
  	Sezione sezione = formatoImport.getTipoDettaglio().getSezione();
  	try
  	{
  		// The same split recurs in every method: sections 1 and 2 are looked up in FORMATO,
  		// anything else in FORMATOSERVIZI.
  		if(sezione instanceof Sezione1 || sezione instanceof Sezione2)
		{
			setPreparedStatement("select * from FORMATO where UPPER(NOME) = ?", 1);
		}
  		else
        {
          setPreparedStatement("select * from FORMATOSERVIZI where UPPER(NOME) = ?", 1);
        }
	  	// Both the column and the parameter are upper-cased, so the lookup ignores case: a stored
	  	// 'Csv1' matches a format named 'CSV1'.
	  	prepStmt.setString(1,formatoImport.getNome().toUpperCase());
	  	rs = execute();
	  	if(rs!=null && rs.next())
	  	{
	  		esito = true;
	  	}
	  	endSelect();
  	}
  	catch(SQLException ex)
  	{
      // An SQLException yields false, so a failed query cannot be told apart from a missing
      // format.
      endSelect(ex);
  		esito = false;
  	}
  	finally
  	{
  		rs = null;
  	}
  	return esito;
  }

  public boolean update()
  {
  	try
  	{
  		// The header update, the field deletion and the re-insertion all sit between
  		// setMultiTransaction(1) and multiCommit(). An SQLException at any step skips the commit
  		// and goes to rollbackWork.
  		setMultiTransaction(1);
  		Sezione sezione = formatoImport.getTipoDettaglio().getSezione();
  		if(sezione instanceof Sezione1 || sezione instanceof Sezione2)
		{
	  		setPreparedStatement("UPDATE FORMATO SET delimitatore = ?, tipoOperazione = ?, periodicita=?, sezione1=? WHERE nome = ?", 1);
	  		// The sezione1 flag is true for Sezione1 and false for Sezione2; no other section
	  		// reaches this branch.
	  		boolean sez1 = (sezione instanceof Sezione1)?true:false;
	  		prepStmt.setString(1,String.valueOf(formatoImport.getDelimitatore()));
	  		prepStmt.setString(2,formatoImport.getTipoDettaglio().getTipoOperazione().getTipo());
	  		prepStmt.setString(3,formatoImport.getTipoDettaglio().getPeriodicita().getTipo());
	  		prepStmt.setBoolean(4,sez1);
	  		// The WHERE clause matches nome exactly, unlike the upper-cased comparison in
	  		// isPresent.
	  		prepStmt.setString(5,formatoImport.getNome());
	  		executeUpdate();
		}
  		else
        {
          setPreparedStatement("UPDATE FORMATOSERVIZI SET delimitatore = ?, tipoOperazione = ?, periodicita=?, sezione3=? WHERE nome = ?", 1);
          // The sezione3 flag is true only for Sezione3 and false for any other section outside 1
          // and 2.
          boolean sez3 = (sezione instanceof Sezione3)?true:false;
          prepStmt.setString(1,String.valueOf(formatoImport.getDelimitatore()));
          prepStmt.setString(2,formatoImport.getTipoDettaglio().getTipoOperazione().getTipo());
          prepStmt.setString(3,formatoImport.getTipoDettaglio().getPeriodicita().getTipo());
          prepStmt.setBoolean(4,sez3);
          prepStmt.setString(5,formatoImport.getNome());
          executeUpdate();
        }
  		// Fields are replaced wholesale: every campi row for the name is deleted and the current
  		// array is reinserted, so removed or reordered fields leave no stale rows.
  		setPreparedStatement("DELETE FROM campi WHERE formato = ?", 1);
  		prepStmt.setString(1,formatoImport.getNome());
  		execute();
  		for(int i=0;i<formatoImport.getProprietaFormato().length;i++)
  		{
  			setPreparedStatement("insert into campi values(?,?,?)", 1);
	  		prepStmt.setString(1,formatoImport.getNome());
	  		prepStmt.setString(2,formatoImport.getProprietaFormato()[i]);
	  		// The third column is the array index, which keeps the field order: ['a','b'] becomes
	  		// (nome,'a',0) and (nome,'b',1).
	  		prepStmt.setInt(3,i);
	  		execute();
  		}
  		multiCommit();
  	}
  	catch(SQLException ex)
  	{
  		rollbackWork(ex);
  		return false;
  	}
  	// Without an exception, the result still comes from isError(), the error flag kept by the base
  	// class.
  	if(isError())
  	{
  		return false;
  	}
  	else
  	{
  		return true;
  	}
  }

  public boolean insert()
  {
  	try
  	{
  		setMultiTransaction(1);
  		Sezione sezione = formatoImport.getTipoDettaglio().getSezione();
  		if(sezione instanceof Sezione1 || sezione instanceof Sezione2)
		{
	  		boolean sez1 = (sezione instanceof Sezione1)?true:false;
	  		// This is a positional insert, so the five values must follow the column order of the
	  		// table: name, delimiter, operation type, periodicity, then flag.
	  		setPreparedStatement("insert into FORMATO values(?,?,?,?,?)", 1);
	  		prepStmt.setString(1,formatoImport.getNome());
	  		prepStmt.setString(2,String.valueOf(formatoImport.getDelimitatore()));
	  		prepStmt.setString(3,formatoImport.getTipoDettaglio().getTipoOperazione().getTipo());
	  		prepStmt.setString(4,formatoImport.getTipoDettaglio().getPeriodicita().getTipo());
	  		prepStmt.setBoolean(5,sez1);
	  		execute();
		}
  		else
        {
          boolean sez3 = (sezione instanceof Sezione3)?true:false;
          setPreparedStatement("insert into FORMATOSERVIZI values(?,?,?,?,?)", 1);
          prepStmt.setString(1,formatoImport.getNome());
          prepStmt.setString(2,String.valueOf(formatoImport.getDelimitatore()));
          prepStmt.setString(3,formatoImport.getTipoDettaglio().getTipoOperazione().getTipo());
          prepStmt.setString(4,formatoImport.getTipoDettaglio().getPeriodicita().getTipo());
          prepStmt.setBoolean(5,sez3);
          execute();
        }
  		// Writes the same field rows as update, with the array index as position.
  		for(int i=0;i<formatoImport.getProprietaFormato().length;i++)
  		{
  			setPreparedStatement("insert into campi values(?,?,?)", 1);
	  		prepStmt.setString(1,formatoImport.getNome());
	  		prepStmt.setString(2,formatoImport.getProprietaFormato()[i]);
	  		prepStmt.setInt(3,i);
	  		execute();
  		}
  		multiCommit();
  	}
  	catch(SQLException ex)
  	{
  		rollbackWork(ex);
  	}
  	// Unlike update and remove, an SQLException does not return early here; after rollbackWork,
  	// the result comes from isError().
  	return !isError();
  }

  public boolean remove()
  {
  	try
  	{
  		setMultiTransaction(1);
  		// The campi rows, which reference the format by name, are deleted before the format row
  		// itself.
  		setPreparedStatement("delete from campi where formato = ?", 1);
  		prepStmt.setString(1,formatoImport.getNome());
	  	execute();
	  	Sezione sezione = formatoImport.getTipoDettaglio().getSezione();
		if(sezione instanceof Sezione1 || sezione instanceof Sezione2)
		{
	  		setPreparedStatement("delete from formato where nome = ?", 1);
		}
		else
		{
          setPreparedStatement("delete from formatoservizi where nome = ?", 1);
 		}
  		prepStmt.setString(1,formatoImport.getNome());
	  	execute();
	  	multiCommit();
  	}
  	catch(SQLException ex)
  	{
  		rollbackWork(ex);
  		return false;
  	}
  	if(isError())
  	{
  		return false;
  	}
  	else
  	{
  		return true;
  	}
  
  }

}
