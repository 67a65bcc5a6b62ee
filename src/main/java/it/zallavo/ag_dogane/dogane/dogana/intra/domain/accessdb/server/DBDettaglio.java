/*
 * Persists intra-community declaration details (Dettaglio) through the inherited DB statement
 * helpers. Goods details whose section is Sezione1 or Sezione2 go to the dettaglio table, service
 * details with Sezione3 or Sezione4 go to dettaglioserv, and aggregated goods details go to
 * dettaglioaggregato. Each write follows the same order: setMultiTransaction(1),
 * setPreparedStatement, bind the prepStmt parameters, execute, then multiCommit on success or
 * rollbackWork on SQLException. Inserts append CALL IDENTITY() so the executed statement yields
 * the generated key, which is written back into the Dettaglio with setDBID. The counts, the amount
 * list and the flag update work from a presentation id and never read the held Dettaglio.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one Dettaglio for the per-record operations (update, insert, insertWithKey, remove,
 * getDBID); the other public methods take everything they need as arguments and so work even when
 * no Dettaglio was supplied.
 */
public class DBDettaglio extends DB{
	/**
	 * Record read by the per-record methods; it stays null after the no-argument constructor, and
	 * those methods dereference it at once, so they need an instance built with a Dettaglio.
	 */
	Dettaglio dettaglio=null;
  /**
   * Binds this helper to d; update, insert, insertWithKey and remove all read their column values
   * and the DBID from it.
   */
  public DBDettaglio(Dettaglio d){
    dettaglio=d;
  }

  /**
   * Leaves dettaglio null, which suits only the presentation-level methods: the counts,
   * elencoAmmontare, insertAggregati, removeAllAggregati and updateFlagDettaglioErrato.
   */
  public DBDettaglio(){
    super();
  }

  /**
   * Rewrites every column of the existing row whose id equals dettaglio.getDBID(), choosing the
   * table by section; the row is matched by id alone. Returns false only when an SQLException
   * reaches the handler, true otherwise.
   */
  public boolean update(int idPresentazione){

    try{
      setMultiTransaction(1);
      Sezione sezione=dettaglio.getTipo().getSezione();

      // Sezione1 and Sezione2 share the goods table; the boolean sezione1 column records which of
      // the two a row belongs to.
      if(sezione instanceof Sezione1 || sezione instanceof Sezione2){
        setPreparedStatement(
          "UPDATE dettaglio "+
          "SET sezione1 = ?, periodicita = ?, valoreperiodicita=?, "+
          "errato=?,Annopres=?, Ivapartner=?, Segno=?, AmmEuro=?, AmmValuta=?, "+
          "NaturaTrans=?, codiceMag=?, Nomenclatura=?, Massa=?, "+
          "UnitaSuppl=?, Valstat=?, Condconsegna=?, ModoTrasporto=?, "+
          "PaeseOrig=?,PaeseDest=?, PaeseProv=?,ProvinciaProv=?,"+
          "ProvinciaDest=?, Note=? "+
          "WHERE id = ?", 1
        );
        // true for Sezione1 and false for Sezione2; contaDettagliSemplici and elencoAmmontare
        // filter on this same column.
        boolean sezione1=dettaglio.getTipo().getSezione() instanceof Sezione1;
        prepStmt.setBoolean(1, sezione1);
        prepStmt.setString(2,dettaglio.getTipo().getPeriodicita().getTipo());
        prepStmt.setInt(3,dettaglio.getTipo().getPeriodicita().getValore());
        prepStmt.setBoolean(4,dettaglio.isErrato());
        prepStmt.setString(5,dettaglio.getAnnoPresentazione());
        prepStmt.setString(6,dettaglio.getIva());
        prepStmt.setString(7,dettaglio.getSegno());
        prepStmt.setString(8,dettaglio.getAmmontare());
        prepStmt.setString(9,dettaglio.getInValuta());
        prepStmt.setString(10,dettaglio.getTransazione());
        prepStmt.setString(11,dettaglio.getCodiceMerce());
        prepStmt.setString(12,dettaglio.getNomenclatura());
        prepStmt.setString(13,dettaglio.getMassaNetta());
        prepStmt.setString(14,dettaglio.getUnitaSupplementare());
        prepStmt.setString(15,dettaglio.getValoreStatistico());
        prepStmt.setString(16,dettaglio.getCondizioniConsegna());
        prepStmt.setString(17,dettaglio.getModoTrasporto());
        prepStmt.setString(18,dettaglio.getPaeseOrigine());
        prepStmt.setString(19,dettaglio.getPaeseDestinazione());
        prepStmt.setString(20,dettaglio.getPaeseProvenienza());
        prepStmt.setString(21,dettaglio.getProvinciaProvenienza());
        prepStmt.setString(22,dettaglio.getProvinciaDestinazione());
        prepStmt.setString(23,dettaglio.getNote());
        // The last placeholder is the WHERE id, so the 23 SET values occupy indexes 1 to 23;
        // adding a column means renumbering this one as well.
        prepStmt.setInt(24,dettaglio.getDBID());
        
        System.out.println("DBDettaglio::update::dbid: "+dettaglio.getDBID());
        executeUpdate();
      }

      else if(sezione instanceof Sezione3 || sezione instanceof Sezione4){       
          // Service sections: the boolean sezione column is true for Sezione3 and false for
          // Sezione4, and the invoice date is stored as a DATE rather than a string.
          setPreparedStatement(
            "UPDATE dettaglioserv "+
            "SET sezione = ?, sezdogpresentazione=?, annopresentazione=?, progpresentazione=?, "+
            "numdettpresentazione=?, errato=?, ivapartner=?, ammeuro=?, ammvaluta=?, "+
            "idfattura=?, datafattura=?, codicecpa=?, moderogazione=?, modincasso=?, "+
            "paesepagamento=?, note=? "+
            "WHERE id = ?", 1
          );
        
        boolean sezione3 = sezione instanceof Sezione3;      
        
        prepStmt.setBoolean(1, sezione3);
        prepStmt.setString(2,dettaglio.getSezDoganalePresentazione());
        prepStmt.setString(3,dettaglio.getAnnoPresentazione());
        prepStmt.setString(4,dettaglio.getProgPresentazione());
        prepStmt.setString(5,dettaglio.getNumeroDettaglioPresentazione());
        prepStmt.setBoolean(6,dettaglio.isErrato());
        prepStmt.setString(7,dettaglio.getIva());
        prepStmt.setString(8,dettaglio.getAmmontare());
        prepStmt.setString(9,dettaglio.getInValuta());
        prepStmt.setString(10,dettaglio.getNumeroFattura());
        // A null or blank invoice date is stored as SQL NULL; any other value must be in the JDBC
        // yyyy-[m]m-[d]d form, or Date.valueOf throws IllegalArgumentException, which the
        // SQLException handler below does not catch.
        if(dettaglio.getDataFattura()==null || "".equals(dettaglio.getDataFattura().trim())){
          prepStmt.setNull(11, Types.DATE);
        }else{
          prepStmt.setDate(11, Date.valueOf(dettaglio.getDataFattura()));
        }
        prepStmt.setString(12,dettaglio.getCodiceServizio());
        prepStmt.setString(13,dettaglio.getModalitaErogazione());
        prepStmt.setString(14,dettaglio.getModalitaIncasso());
        prepStmt.setString(15,dettaglio.getPaesePagamento());
        prepStmt.setString(16,dettaglio.getNote());        
        prepStmt.setInt(17,dettaglio.getDBID());

        System.out.println("DBDettaglio::update::dbid: "+dettaglio.getDBID());
        executeUpdate();
      }

      // Also reached when the section is none of the four, in which case no statement ran and the
      // method still returns true.
      multiCommit(); 
    }catch(SQLException e){
      rollbackWork(e); 
      return false;
    }
    return true;
  }

  /**
   * Adds a new row for presentation idPresentazione and copies the generated id into dettaglio.
   * Returns false if no id row comes back, without calling multiCommit; otherwise returns the
   * negation of isError(), so a handled SQLException is reported through the error state.
   */
  public boolean insert(int idPresentazione){
    ResultSet idResultSet=null;    
    int dbid= 0;    
    try{
      setMultiTransaction(1);
      Sezione sezione=dettaglio.getTipo().getSezione();

      if(sezione instanceof Sezione1 || sezione instanceof Sezione2){
        boolean sezione1=sezione instanceof Sezione1;
        // CALL IDENTITY() returns the id generated by the insert
        setPreparedStatement(
          "INSERT INTO dettaglio "+
          "(presentazione,id,sezione1, periodicita, valoreperiodicita, "+
          "errato,Annopres, Ivapartner, Segno, AmmEuro, AmmValuta, "+
          "NaturaTrans, codiceMag, Nomenclatura, Massa, "+
          "UnitaSuppl, Valstat, Condconsegna, ModoTrasporto, "+
          "PaeseOrig,PaeseDest, PaeseProv,ProvinciaProv, "+
          "ProvinciaDest, Note) "+          
          "VALUES "+
          "(?,null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); "+
          "CALL IDENTITY();", 1);
        // Parameter 1 is the owning presentation and the id column gets a literal null, so each
        // field sits one index higher than in update; for example Note is 24 here and 23 there.
        prepStmt.setInt(1,idPresentazione);
        prepStmt.setBoolean(2, sezione1);
        prepStmt.setString(3,dettaglio.getTipo().getPeriodicita().getTipo());
        prepStmt.setInt(4,dettaglio.getTipo().getPeriodicita().getValore());
        prepStmt.setBoolean(5,dettaglio.isErrato());
        prepStmt.setString(6,dettaglio.getAnnoPresentazione());
        prepStmt.setString(7,dettaglio.getIva());
        prepStmt.setString(8,dettaglio.getSegno());
        prepStmt.setString(9,dettaglio.getAmmontare());
        prepStmt.setString(10,dettaglio.getInValuta());
        prepStmt.setString(11,dettaglio.getTransazione());
        prepStmt.setString(12,dettaglio.getCodiceMerce());
        prepStmt.setString(13,dettaglio.getNomenclatura());
        prepStmt.setString(14,dettaglio.getMassaNetta());
        prepStmt.setString(15,dettaglio.getUnitaSupplementare());
        prepStmt.setString(16,dettaglio.getValoreStatistico());
        prepStmt.setString(17,dettaglio.getCondizioniConsegna());
        prepStmt.setString(18,dettaglio.getModoTrasporto());
        prepStmt.setString(19,dettaglio.getPaeseOrigine());
        prepStmt.setString(20,dettaglio.getPaeseDestinazione());
        prepStmt.setString(21,dettaglio.getPaeseProvenienza());
        prepStmt.setString(22,dettaglio.getProvinciaProvenienza());
        prepStmt.setString(23,dettaglio.getProvinciaDestinazione());
        prepStmt.setString(24,dettaglio.getNote());
        // The result set carries the value of CALL IDENTITY(), which is read below as column 1.
        idResultSet = execute();        
      }
      else if(sezione instanceof Sezione3 || sezione instanceof Sezione4){          
          setPreparedStatement(
            "INSERT INTO dettaglioserv "+
            "(presentazione,id,sezione, sezdogpresentazione, annopresentazione, progpresentazione, "+
            "numdettpresentazione, errato, ivapartner, ammeuro, ammvaluta, "+
            "idfattura, datafattura, codicecpa, moderogazione, modincasso, "+
            "paesepagamento, Note) "+
            "VALUES "+
            "(?,null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); "+
            "CALL IDENTITY();", 1);
        
        boolean sezione3 = sezione instanceof Sezione3;
        
        prepStmt.setInt(1,idPresentazione);
        prepStmt.setBoolean(2, sezione3);
        prepStmt.setString(3,dettaglio.getSezDoganalePresentazione());
        prepStmt.setString(4,dettaglio.getAnnoPresentazione());
        prepStmt.setString(5,dettaglio.getProgPresentazione());
        prepStmt.setString(6,dettaglio.getNumeroDettaglioPresentazione());
        prepStmt.setBoolean(7,dettaglio.isErrato());
        prepStmt.setString(8,dettaglio.getIva());
        prepStmt.setString(9,dettaglio.getAmmontare());
        prepStmt.setString(10,dettaglio.getInValuta());
        prepStmt.setString(11,dettaglio.getNumeroFattura());
        if(dettaglio.getDataFattura()==null || "".equals(dettaglio.getDataFattura().trim())){
          prepStmt.setNull(12, Types.DATE);
        }else{
          prepStmt.setDate(12, Date.valueOf(dettaglio.getDataFattura()));
        }
        prepStmt.setString(13,dettaglio.getCodiceServizio());
        prepStmt.setString(14,dettaglio.getModalitaErogazione());
        prepStmt.setString(15,dettaglio.getModalitaIncasso());
        prepStmt.setString(16,dettaglio.getPaesePagamento());
        prepStmt.setString(17,dettaglio.getNote());
        idResultSet = execute();        
      }

      // A null result also covers a section that matched neither branch, so such a detail is
      // rejected with false.
      if ( (idResultSet != null) && idResultSet.next() ) {
        dbid = idResultSet.getInt(1);
        System.out.println("DBDettaglio::insert::bdid "+dbid);
        // Written back before the commit so that later update or remove calls on the same
        // Dettaglio address the new row.
        dettaglio.setDBID(dbid);
      }else{
        return false;
      }

      multiCommit(); 
    }catch(SQLException e){
      rollbackWork(e); 
    }
    idResultSet          = null;
    return !isError();
  }
  /**
   * Delegates to the held Dettaglio, so after a successful insert this is the generated id.
   */
  public int getDBID()
  {
    return dettaglio.getDBID();
  }

  /**
   * Runs the same inserts as insert but returns the generated id instead of a flag; 0 means no id
   * was read, including when the section matched no branch or an SQLException was raised before
   * the id was read.
   */
  public int insertWithKey(int idPresentazione){
    ResultSet idResultSet=null;
    int dbid=0;
    try{
      setMultiTransaction(1);
      Sezione sezione=dettaglio.getTipo().getSezione();
      if(sezione instanceof Sezione1 || sezione instanceof Sezione2){
        boolean sezione1=sezione instanceof Sezione1;
        setPreparedStatement(
          "INSERT INTO dettaglio "+
          "(presentazione,id,sezione1, periodicita, valoreperiodicita, "+
          "errato,Annopres, Ivapartner, Segno, AmmEuro, AmmValuta, "+
          "NaturaTrans, codiceMag, Nomenclatura, Massa, "+
          "UnitaSuppl, Valstat, Condconsegna, ModoTrasporto, "+
          "PaeseOrig,PaeseDest, PaeseProv,ProvinciaProv, "+
          "ProvinciaDest, Note) "+
          "VALUES "+
          "(?,null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); "+
          "CALL IDENTITY();", 1);
        prepStmt.setInt(1,idPresentazione);
        prepStmt.setBoolean(2, sezione1);
        prepStmt.setString(3,dettaglio.getTipo().getPeriodicita().getTipo());
        prepStmt.setInt(4,dettaglio.getTipo().getPeriodicita().getValore());
        prepStmt.setBoolean(5,dettaglio.isErrato());
        prepStmt.setString(6,dettaglio.getAnnoPresentazione());
        prepStmt.setString(7,dettaglio.getIva());
        prepStmt.setString(8,dettaglio.getSegno());
        prepStmt.setString(9,dettaglio.getAmmontare());
        prepStmt.setString(10,dettaglio.getInValuta());
        prepStmt.setString(11,dettaglio.getTransazione());
        prepStmt.setString(12,dettaglio.getCodiceMerce());
        prepStmt.setString(13,dettaglio.getNomenclatura());
        prepStmt.setString(14,dettaglio.getMassaNetta());
        prepStmt.setString(15,dettaglio.getUnitaSupplementare());
        prepStmt.setString(16,dettaglio.getValoreStatistico());
        prepStmt.setString(17,dettaglio.getCondizioniConsegna());
        prepStmt.setString(18,dettaglio.getModoTrasporto());
        prepStmt.setString(19,dettaglio.getPaeseOrigine());
        prepStmt.setString(20,dettaglio.getPaeseDestinazione());
        prepStmt.setString(21,dettaglio.getPaeseProvenienza());
        prepStmt.setString(22,dettaglio.getProvinciaProvenienza());
        prepStmt.setString(23,dettaglio.getProvinciaDestinazione());
        prepStmt.setString(24,dettaglio.getNote());
        idResultSet = execute();        
      }
      else if(sezione instanceof Sezione3 || sezione instanceof Sezione4){          
          setPreparedStatement(
            "INSERT INTO dettaglioserv "+
            "(presentazione,id,sezione, sezdogpresentazione, annopresentazione, progpresentazione, "+
            "numdettpresentazione, errato, ivapartner, ammeuro, ammvaluta, "+
            "idfattura, datafattura, codicecpa, moderogazione, modincasso, "+
            "paesepagamento, Note) "+
            "VALUES "+
            "(?,null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); "+
            "CALL IDENTITY();", 1);
        
        boolean sezione3 = sezione instanceof Sezione3;
        
        prepStmt.setInt(1,idPresentazione);
        prepStmt.setBoolean(2, sezione3);
        prepStmt.setString(3,dettaglio.getSezDoganalePresentazione());
        prepStmt.setString(4,dettaglio.getAnnoPresentazione());
        prepStmt.setString(5,dettaglio.getProgPresentazione());
        prepStmt.setString(6,dettaglio.getNumeroDettaglioPresentazione());
        prepStmt.setBoolean(7,dettaglio.isErrato());
        prepStmt.setString(8,dettaglio.getIva());
        prepStmt.setString(9,dettaglio.getAmmontare());
        prepStmt.setString(10,dettaglio.getInValuta());
        prepStmt.setString(11,dettaglio.getNumeroFattura());
        if(dettaglio.getDataFattura()==null || "".equals(dettaglio.getDataFattura().trim())){
          prepStmt.setNull(12, Types.DATE);
        }else{
          prepStmt.setDate(12, Date.valueOf(dettaglio.getDataFattura()));
        }
        prepStmt.setString(13,dettaglio.getCodiceServizio());
        prepStmt.setString(14,dettaglio.getModalitaErogazione());
        prepStmt.setString(15,dettaglio.getModalitaIncasso());
        prepStmt.setString(16,dettaglio.getPaesePagamento());
        prepStmt.setString(17,dettaglio.getNote());
        idResultSet = execute();        
      }
      if ( (idResultSet != null) && idResultSet.next() ) {
        dbid = idResultSet.getInt(1);
        System.out.println("DBDettaglio::insertWihtKey::bdid "+dbid);
        dettaglio.setDBID(dbid);
      }else{
        return dbid;
      }
      multiCommit();
    }catch(SQLException e){
      rollbackWork(e);
    }
    idResultSet = null;
    return dbid;
  }

  /**
   * Inserts each element of detColl into dettaglioaggregato in its own transaction, committed with
   * commitWork right after execute, so rows already inserted stay when a later one fails. An
   * SQLException goes to rollbackWork and the loop goes on; any other Throwable, such as an
   * element that is not a Dettaglio, shows a message and returns false. An empty collection
   * inserts nothing and returns !isError().
   */
  public boolean insertAggregati(Collection detColl, int idPresentazione){
    ResultSet idResultSet=null;
    for(Iterator i=detColl.iterator(); i.hasNext(); ){
      Dettaglio d=(Dettaglio)i.next();
      try{
        setMultiTransaction(1);
        boolean sezione1=d.getTipo().getSezione() instanceof Sezione1;
        // This table has no errato column, so there are 23 placeholders and every value after
        // valoreperiodicita sits one index lower than in insert.
        setPreparedStatement(
        "INSERT INTO dettaglioaggregato "+
        "(presentazione,id,sezione1, periodicita, valoreperiodicita,"+
        "Annopres, Ivapartner, Segno, AmmEuro, AmmValuta, "+
        "NaturaTrans, codiceMag, Nomenclatura, Massa, "+
        "UnitaSuppl, Valstat, Condconsegna, ModoTrasporto, "+
        "PaeseOrig,PaeseDest, PaeseProv,ProvinciaProv, "+
        "ProvinciaDest, Note) "+
        "VALUES "+
        "(?,null,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?); "+
        "CALL IDENTITY();", 1);
        prepStmt.setInt(1,idPresentazione);
        prepStmt.setBoolean(2, sezione1);
        prepStmt.setString(3,d.getTipo().getPeriodicita().getTipo());
        prepStmt.setInt(4,d.getTipo().getPeriodicita().getValore());
        prepStmt.setString(5,d.getAnnoPresentazione());
        prepStmt.setString(6,d.getIva());
        prepStmt.setString(7,d.getSegno());
        prepStmt.setString(8,d.getAmmontare());
        prepStmt.setString(9,d.getInValuta());
        prepStmt.setString(10,d.getTransazione());
        prepStmt.setString(11,d.getCodiceMerce());
        prepStmt.setString(12,d.getNomenclatura());
        prepStmt.setString(13,d.getMassaNetta());
        prepStmt.setString(14,d.getUnitaSupplementare());
        prepStmt.setString(15,d.getValoreStatistico());
        prepStmt.setString(16,d.getCondizioniConsegna());
        prepStmt.setString(17,d.getModoTrasporto());
        prepStmt.setString(18,d.getPaeseOrigine());
        prepStmt.setString(19,d.getPaeseDestinazione());
        prepStmt.setString(20,d.getPaeseProvenienza());
        prepStmt.setString(21,d.getProvinciaProvenienza());
        prepStmt.setString(22,d.getProvinciaDestinazione());
        prepStmt.setString(23,d.getNote());
        idResultSet = execute();
        commitWork();
        // The first element that yields no id stops the loop with false; elements before it are
        // already committed and have their DBIDs set.
        if ( (idResultSet != null) && idResultSet.next() ) {
          d.setDBID(idResultSet.getInt(1));
        }else{
          return false;
        }
      }
      catch(SQLException e){
        rollbackWork(e);
      }
      catch(Throwable e){
        MsgView.info("ERRORE - "+"Update proprieta dettaglio: "+e.getMessage());
        return false;
      }
    }
    idResultSet = null;
    return !isError();
  }

  /**
   * Deletes every dettaglioaggregato row of the presentation in one statement; returns false when
   * isError() reports a handled SQLException.
   */
  public boolean removeAllAggregati(Vector v, int idPresentazione){
    try {
      setMultiTransaction(1);
      setPreparedStatement("delete from dettaglioaggregato where presentazione=?", 1);
      prepStmt.setInt(1,idPresentazione);
      execute();
      multiCommit();
    }catch(SQLException e){
      rollbackWork(e);
    }
    if (isError()) return false;
    return true;
  }

  /**
   * Counts goods rows of the presentation by section: simpl true counts Sezione1 rows and false
   * counts Sezione2 rows, while service rows are never counted. Returns 0 whenever isError()
   * reports an error.
   */
  public long contaDettagliSemplici(int idPresentazione, boolean simpl){
    long count = 0;
    try{
      setPreparedStatement("SELECT count(*)  FROM dettaglio where "+
                           "presentazione = ? and sezione1 = ?", 1);
      prepStmt.setInt(1,idPresentazione);
      prepStmt.setBoolean(2,simpl);
      ResultSet result = execute();
      if ( (result != null) &&  result.next() ) {
        count=result.getInt(1);
      }
    } catch (SQLException e){
      rollbackWork(e);
    }
    if(isError()){
      return 0;
    }else{ 
      return count;
    }
  }

  /**
   * Adds the rows flagged errato in the goods table to those in the service table, e.g. 2 in
   * dettaglio plus 3 in dettaglioserv gives 5. On an SQLException the total read so far is
   * returned, so a failure in the second query still yields the first table's count.
   */
  public long contaDettagliErrati(int idPresentazione){
    long count = 0;
    try{
      setPreparedStatement( "select count(*) from dettaglio "+
                            "where presentazione =? and errato=true", 1 );
      prepStmt.setInt(1,idPresentazione);
      ResultSet resultdett= execute();
      if(resultdett!=null){
        if(resultdett.next()){
          count=resultdett.getInt(1);
        }
      }
      setPreparedStatement( "select count(*) from dettaglioserv "+
                            "where presentazione =? and errato=true", 1 );
      prepStmt.setInt(1,idPresentazione);
      ResultSet resultdettserv = execute();
      if(resultdettserv!=null){
        if(resultdettserv.next()){
          count+=resultdettserv.getInt(1);
        }
      }
      // One closing call serves both selects and comes only after the second result has been read.
      endSelect();
    }catch(SQLException e){
      endSelect(e);
    }
    return count;
  }

  /**
   * Sets the errato flag of one detail; servizio picks dettaglioserv over dettaglio. Both
   * presentation and id must match, so a detail id from another presentation changes no row.
   * Errors only go to rollbackWork, as nothing is returned.
   */
  public void updateFlagDettaglioErrato(int idPresentazione, int idDettaglio, boolean servizio, boolean errato){
    try{
      setMultiTransaction(1);
      if(servizio){
        setPreparedStatement("update dettaglioserv set errato = ? where presentazione = ? and id = ?", 1);
      }else{
        setPreparedStatement("update dettaglio set errato = ? where presentazione = ? and id = ?", 1);
      }
      prepStmt.setBoolean(1,errato);
      prepStmt.setInt(2,idPresentazione);
      prepStmt.setInt(3,idDettaglio);
      executeUpdate();
      multiCommit();
    }catch(SQLException e){
      rollbackWork(e);
    }
  }

  /**
   * Returns euro amounts for the goods rows of one presentation. With simpl true it is a
   * one-element array holding the database SUM of the Sezione1 amounts; with simpl false it holds
   * one signed amount string per Sezione2 row. The result is null when no row is read or the query
   * fails.
   */
  public String[] elencoAmmontare(int idPresentazione, boolean simpl){
			String[] listaTotali=null;
      try{
        if (simpl==true){
          // AmmEuro is text with a decimal comma, so REPLACE turns "1,50" into "1.50" before
          // CONVERT makes it numeric; null and empty amounts are filtered out so they never reach
          // the conversion.
          setPreparedStatement(
          "select SUM(CONVERT((REPLACE(AmmEuro,',','.')),decimal)) "+
          "\"totale\" from DETTAGLIO where presentazione = ? and sezione1=?"+
          " and AmmEuro is not null and AmmEuro !=''", 1);
          prepStmt.setInt(1, idPresentazione);
          prepStmt.setBoolean(2, simpl);
          ResultSet result = execute();
          if(result!=null){
            // An aggregate without GROUP BY always yields exactly one row; when no amount matches,
            // SUM is NULL and the single element is null.
            result.next();
            listaTotali=new String[1];
            listaTotali[0]=result.getString("totale");
            result=null;
          }
        }else{
          String ammontare="";
          String segno="";
          setPreparedStatement("select id,AmmEuro, Segno from dettaglio where presentazione = ? and sezione1 = ?", 1);
          prepStmt.setInt(1, idPresentazione);
          prepStmt.setBoolean(2, simpl);
          ResultSet result = execute();
          if(result!=null){
            while(result.next()){
              ammontare = (result.getString("AmmEuro")==null) ? "" : 
                               result.getString("AmmEuro");
              segno = result.getString("Segno");
              // grow the array by one for each row
              if(listaTotali==null){
                listaTotali=new String[1];
              }else{
                // Each row copies the whole array into a new one a slot longer, so n rows cost
                // about n squared over two element copies.
                String temp[]=listaTotali;
                listaTotali=new String[temp.length+1];
                System.arraycopy(temp,0,listaTotali,0,temp.length);
              }
              // Rows without an amount keep their slot as an empty string, so positions still
              // match the rows returned; otherwise the sign is prefixed, e.g. Segno "-" and
              // AmmEuro "12,30" give "-12,30".
              listaTotali[listaTotali.length-1]=((ammontare.equals("")) ? "" : segno+ammontare);
              ammontare = "";
              segno = "";
            }
          }
        }
      }catch(SQLException e){
        endSelect(e);
      }
      return listaTotali;
  }

  /**
   * Updates only the goods-row columns whose property values are non-null. Labels from
   * dettaglio.getTipo().getProprieta() are mapped to columns by getStruttura, e.g. "Segno"="-" and
   * "Massa netta"="12" give SET Segno= ?,Massa= ? bound to those two strings, followed by
   * presentazione and ID. Every Throwable, SQLException included, is shown through MsgView and not
   * rethrown.
   */
  private void insertProprieta(int idDettaglio, int idPresentazione) throws SQLException {
    List dettaglioProperties = Arrays.asList(dettaglio.getTipo().getProprieta());
    Iterator i = dettaglioProperties.iterator();
    String fieldValues = "";
    List values = new ArrayList();
    try {
      for (;i.hasNext();) {
        String s = (String)i.next();
        String valore = dettaglio.get(s);
        if (valore != null) {
          String colonna = this.getStruttura(s);
          fieldValues += colonna+"= ?,";
          values.add(valore);
          valore=null;
        }
      }
      // Drops the trailing comma; when no property had a value the string is empty, substring(0,
      // -1) throws, and the Throwable handler reports it.
      String assegnazioni = fieldValues.substring(0, fieldValues.length()-1);
      setPreparedStatement("update dettaglio set "+assegnazioni+" where presentazione=? AND ID=?", 1);
      int index = 1;
      // Values bind in the order their columns were appended, after which presentation and id take
      // the last two indexes.
      for (Iterator v = values.iterator(); v.hasNext();) {
        prepStmt.setString(index++, (String)v.next());
      }
      prepStmt.setInt(index++, idPresentazione);
      prepStmt.setInt(index, idDettaglio);
      execute();
    }catch(Throwable e) {
      MsgView.info("ERRORE - "+"Update proprieta dettaglio: "+e.getMessage());
    }
  }
  /**
   * Maps a property label to its dettaglio column by case-insensitive comparison; a label matching
   * none of the cases yields the literal "Errore", which insertProprieta then places in the SET
   * clause as a column name. A null label throws NullPointerException, which is shown and
   * rethrown.
   */
  private String getStruttura(String str) throws Throwable{
    String colonna=null;
    try{
      if (str.equalsIgnoreCase("Anno presentazione"))
        colonna="Annopres";
      else if (str.equalsIgnoreCase("Tipo periodicita"))
        colonna="Periodicita";
      else if (str.equalsIgnoreCase("Valore periodicita"))
        colonna="ValorePeriodicita";
      else if (str.equalsIgnoreCase("Iva partner"))
        colonna="Ivapartner";
      else if (str.equalsIgnoreCase("Segno"))
        colonna="Segno";
      else if (str.equalsIgnoreCase("Ammontare dell'operazione in Euro"))
        colonna="AmmEuro";
      else if (str.equalsIgnoreCase("Ammontare in valuta"))
        colonna="AmmValuta";
      else if (str.equalsIgnoreCase("Natura transazione"))
        colonna="NaturaTrans";
      else if (str.equalsIgnoreCase("Codice Magazzino"))
        colonna="CodiceMag";
      else if (str.equalsIgnoreCase("Nomenclatura combinata"))
        colonna="Nomenclatura";
      else if (str.equalsIgnoreCase("Massa netta"))
        colonna="Massa";
      else if (str.equalsIgnoreCase("Unita' supplementare"))
        colonna="UnitaSuppl";
      else if (str.equalsIgnoreCase("Valore statistico"))
        colonna="Valstat";
      else if (str.equalsIgnoreCase("Condizioni consegna"))
        colonna="Condconsegna";
      else if (str.equalsIgnoreCase("Modo trasporto"))
        colonna="ModoTrasporto";
      else if (str.equalsIgnoreCase("Paese origine"))
        colonna="PaeseOrig";
      else if (str.equalsIgnoreCase("Paese destinazione"))
        colonna="PaeseDest";
      else if (str.equalsIgnoreCase("Paese provenienza"))
        colonna="PaeseProv";
      else if (str.equalsIgnoreCase("Provincia provenienza"))
        colonna="ProvinciaProv";
      else if (str.equalsIgnoreCase("Provincia destinazione"))
        colonna="ProvinciaDest";
      else if (str.equalsIgnoreCase("Note"))
        colonna="Note";
      else
        colonna="Errore";
      str=null;
    }catch(Throwable e){
      MsgView.info("Errore: "+e.getMessage());
      throw e;
    }
    return colonna;
  }
  /**
   * Deletes the row with this detail's DBID from the table chosen by its section, without checking
   * the presentation. Returns !isError(), so a handled SQLException gives false.
   */
  public boolean remove() {
    try {
        setMultiTransaction(1);
      Sezione sezione=dettaglio.getTipo().getSezione();
      if(sezione instanceof Sezione1 || sezione instanceof Sezione2){
        setPreparedStatement("delete from dettaglio where id = ?", 1);
      }
      else if(sezione instanceof Sezione3 || sezione instanceof Sezione4){       
          setPreparedStatement("delete from dettaglioserv where id = ?", 1);
      }

      prepStmt.setInt(1, dettaglio.getDBID());
      execute();
      multiCommit();
    }catch(SQLException e){
      rollbackWork(e);
    }
    return !isError();
  }
}
