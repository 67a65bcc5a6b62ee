/*
 * Reads and replaces rows of the NOMENCLATURACOMBINATA table, always through connection type 2.
 * The checks cover whether a year exists, whether a code exists in a year, and a code's
 * supplementary-unit flag. getNomenclature returns a year's codes and caches them in vect, keyed
 * by annoOld. updateNomenclature replaces a year's rows inside one multi-transaction and clears
 * that cache, so the next getNomenclature call reads the table again.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerNomenclature;
import it.zallavo.agenziadogane.intraweb.beans.NomenclaturaCombinataBean;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

public class DBNomenclature extends DB {
  /**
   * Result of the last getNomenclature call; null means there is no cache, and it is set to null
   * on a query error and by updateNomenclature.
   */
  private Vector vect=null;
  /**
   * Year that vect belongs to; the cache is used only while vect is also non-null, so the first
   * call always queries.
   */
  private int annoOld=0;

	public DBNomenclature() {
		super();
	}
	/**
   * isYearPresent : verifica se esistono nomenclature per l'anno indicato
   */
	public boolean isYearPresent(int anno) {
		ResultSet rs=null;

		boolean ok = false;
		try {
			// A single matching row is enough; ok stays false when no row matches or an
			// SQLException occurs.
			setPreparedStatement("select anno from NOMENCLATURACOMBINATA where ANNO = ?", 2);
			prepStmt.setInt(1, anno);
			if ((rs=execute())!=null) {
				if (rs.next()) {
					ok = true;
				}
			}
			endSelect();
		} 
		catch(SQLException e) { 
			endSelect(e); 
		}
		finally {
			rs=null;
		}
		return ok;
	}
	/**
	 * isCodValid : verifica se il codice esiste per l'anno indicato
	 * 
	 * @param anno
	 * @param codice
	 * @return true se il codice esiste
	 */
	public boolean isCodValid(int anno, String codice) {
	  System.out.println("DBNomenclature. anno: " + anno + ", codice: " + codice);
		ResultSet rs=null;
		
		boolean ok = false;
		try {
			setPreparedStatement("select codice from NOMENCLATURACOMBINATA where CODICE =? AND ANNO = ?", 2); 
			prepStmt.setString(1, codice);
			prepStmt.setInt(2, anno);
			if ((rs=execute())!=null) {
				if (rs.next()) {
					ok = true;
					System.out.println("codice esistente");
				}
			}
			endSelect(); 
		} 
		catch(SQLException e) { 
			endSelect(e); 
		}
		finally {
			rs=null;
		}
		return ok;
	}
	/**
   * hasUnitaSupplementareDBNomenclature : indica se il codice prevede l'unita' supplementare
   *
   */
	public boolean hasUnitaSupplementareDBNomenclature(Integer annoMovimento, String codiceNomenclatura) {
		boolean hasUnitaSuppl=false;

		// A null annoMovimento throws NullPointerException here, before any query runs.
		int anno=annoMovimento.intValue();
		String codice=codiceNomenclatura;

		ResultSet rs=null;
		
		try {
			setPreparedStatement("select unitasupplementare from NOMENCLATURACOMBINATA where CODICE = ? AND ANNO = ?", 2);
			prepStmt.setString(1, codice);
			prepStmt.setInt(2, anno);
			rs=execute();
			if (rs!=null) {
				if (rs.next()) {
					// With no row for the code and year the result stays false, the same as for a
					// code without a supplementary unit.
					hasUnitaSuppl = rs.getBoolean("unitasupplementare");	
				}
			}
			endSelect();
		} 
		catch(SQLException e) { 
			endSelect(e); 
		}
		return hasUnitaSuppl;
  }
	
  /**
   * getNomenclature : estrae le tipologie di nomenclature by anno
   */

  public Vector getNomenclature(int anno) {
  	// Calling getNomenclature(2021) twice returns the same Vector object the second time without a
  	// query; a different year queries again and overwrites the cache.
  	if ((vect!=null))
  		if (anno==annoOld) {
  			return vect;
  		}
  	// Set before the query; if the query fails, vect becomes null, so the next call with this year
  	// queries again.
  	annoOld=anno;
    ResultSet rs=null;

    vect=new Vector();
    try {
      setPreparedStatement("select CODICE, UNITASUPPLEMENTARE from NOMENCLATURACOMBINATA where ANNO=?",2);
      prepStmt.setInt(1, anno);
      rs=execute();
      if (rs!=null) {
        while (rs.next()) {
 vect.add(new BrokerNomenclature.Nomenclatura(anno, rs.getString("CODICE"), rs.getBoolean("UNITASUPPLEMENTARE"))); 
        }
      }
      endSelect(); 
    } 
    catch(SQLException e) { 
      endSelect(e); 
      // The caller gets null instead of a partly filled list.
      vect=null;
    }
    return vect;
  }
  
  /** 
   * updateNomenclature
   * Update che consente l'upload dell'archivio della nomenclatura
   **/
	public boolean updateNomenclature(ArrayList lista)   throws IOException {
		try {
			setMultiTransaction(2);
			int i = 0;
			int sizeListaNomenclature = lista.size();
			// Only the first bean's year is deleted; beans of other years are inserted beside
			// their existing rows. An empty list deletes nothing and inserts nothing.
			if (sizeListaNomenclature > 0) {
				NomenclaturaCombinataBean nomenclaturaCombinataBean = (NomenclaturaCombinataBean) lista
						.get(0);
				setPreparedStatement("DELETE FROM nomenclaturacombinata WHERE anno=?",
						2);
				prepStmt.setInt(1, nomenclaturaCombinataBean.getAnno());
				execute();
			}
			while (i < sizeListaNomenclature) {
				NomenclaturaCombinataBean nomenclaturaCombinataBean = (NomenclaturaCombinataBean) lista
						.get(i);
				setPreparedStatement("INSERT INTO nomenclaturacombinata "
						+ "VALUES (?,?,?)", 2);
				prepStmt.setInt(1, nomenclaturaCombinataBean.getAnno());
				prepStmt.setString(2, nomenclaturaCombinataBean.getCodice());
				prepStmt.setBoolean(3, nomenclaturaCombinataBean
						.getFlagUnitaSupplementare());
				execute();
				i++;
			} // end while
			multiCommit();
		} // end try
		catch (SQLException sql) {
			rollbackWork(sql);
		}
		catch (StringIndexOutOfBoundsException se) {
			// Rolled back with the message "File vuoto"; the return value then comes from
			// isError().
			SQLException sql = new SQLException("File vuoto");
			rollbackWork(sql);
		}
		// Cleared after success and failure alike, so getNomenclature reloads from the table.
		vect = null;
		return !isError();
	} // end updateNomenclature

  
} // end DBNomenclature
