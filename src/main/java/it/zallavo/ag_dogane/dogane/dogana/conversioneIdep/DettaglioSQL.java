/*
 * Inserts one row into the HSQLDB dettaglio table for a declaration, reads back the key generated
 * for it, and passes that key, the Access connection and the period and return data to a new
 * ProprietaSQL. Both connections come already open from the caller and are not closed here. The
 * result is the insert count, or -99 when the insert itself fails.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DettaglioSQL {

  //Connessione a database Access
  private Connection conn = null;
  private Connection connJdbc = null;

  private String idp = "";
  private String sez1 = "";
  private String tipoperiodo = "";
  private String valperiodo = "";
  private int ciclo = 0;
  private int numrif = 0;
  private String ReturnCategory = "";
  private String ReturnType = "";
  private String ReturnFlow = "";
  private String LineNumber = "";
  private String anno = "";

  /**
   * Costruttore che memorizza le connessioni e i dati del dettaglio da inserire
   * 
   */
  public DettaglioSQL(
    Connection conn,
    Connection connJdbc,
    String idp,
    String sez1,
    String tipoperiodo,
    String valperiodo,
    int ciclo,
    int numrif,
    String ReturnCategory,
    String ReturnType,
    String ReturnFlow,
    String LineNumber,
    String anno) {
    this.conn = conn;
    this.connJdbc = connJdbc;
    this.idp = idp;
    this.sez1 = sez1;
    this.tipoperiodo = tipoperiodo;
    this.valperiodo = valperiodo;
    this.ciclo = ciclo;
    this.numrif = numrif;
    this.ReturnCategory = ReturnCategory;
    this.ReturnType = ReturnType;
    this.ReturnFlow = ReturnFlow;
    this.LineNumber = LineNumber;
    this.anno = anno;
  }

  /**
   * Inserisce una riga nella tabella dettaglio e ne inserisce le proprieta tramite ProprietaSQL
       
   * @return Ritorna il risultato dell'inserimento, oppure -99 in caso di errore
   */
  public int inserisci() {
    int risultato = -99;
    //Statement di JDBC
    Statement sDettaglio = null;
    ResultSet rsDettaglio = null;
    PreparedStatement pDettaglio = null;
    try {

      // Stays "0" if CALL IDENTITY() yields no row, and ProprietaSQL then receives "0" as the
      // detail id.
      String iddettaglio = "0";

      // The errato column is always written as false. The four parameters are bound in the column
      // order listed.
      pDettaglio =
        this.connJdbc.prepareStatement(
          "INSERT INTO dettaglio (presentazione,sezione1,periodicita,valoreperiodicita,errato) VALUES (?,?,?,?,false)");
      pDettaglio.setString(1, idp);
      pDettaglio.setString(2, sez1);
      pDettaglio.setString(3, tipoperiodo);
      pDettaglio.setString(4, valperiodo);
      risultato = pDettaglio.executeUpdate();
      pDettaglio.close();

      sDettaglio = this.connJdbc.createStatement();
      // IDENTITY() gives the last key generated on this connection, so it must run on the same
      // connJdbc right after the insert. Any other insert in between would return the wrong id.
      rsDettaglio = sDettaglio.executeQuery("CALL IDENTITY()");

      if (rsDettaglio != null) {
        if (rsDettaglio.next()) {
          iddettaglio = rsDettaglio.getString(1);
        }
      }
      rsDettaglio.close();
      sDettaglio.close();

      // inserisci proprieta dettaglio
      new ProprietaSQL(
          conn,
          connJdbc,
          idp,
          iddettaglio,
          numrif,
          ReturnCategory,
          ReturnType,
          ReturnFlow,
          LineNumber,
          anno,
          tipoperiodo,
          valperiodo);

    } catch (SQLException errore) {
      System.out.println("Errore inserisci Dettaglio = " + errore.toString());
    } finally {
      // The same objects are closed again here so they are released when an exception skips the
      // closes above. Closing an already closed JDBC object has no effect.
      try { if (rsDettaglio != null) rsDettaglio.close(); } catch (SQLException e) { }
      try { if (sDettaglio != null) sDettaglio.close(); } catch (SQLException e) { }
      try { if (pDettaglio != null) pDettaglio.close(); } catch (SQLException e) { }
    } // end catch
    // For example, if the insert succeeds but the identity query or ProprietaSQL throws an
    // SQLException, the result is still 1. It is -99 only when the insert was not done, and errors
    // are otherwise just printed.
    return risultato;
  } // FINE METODO inserisciDettaglio
} // END CLASS
