package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Copies into HSQLDB anagrafica the Declarants rows with TPDdetails = 0 whose Declarant is in the
 * obbligato vector, numbering each from the LastReturnNumber setting of that party's own data
 * source.
 */
public class AnagraficaObbligatoSQL implements Serializable {

  //Nome della sorgente dati di IDEP
  private String ndb = "";

  //Username di Idep
  private String udb = "";

  //Password di Idep
  private String pdb = "";

  //Vettore degli obbligati
  private Vector obbligato = null;

  //Vettore dei delegati
  private Vector delegato = null;

  //Classe gestione connessione database Access
  private Connessione myConn = null;

  //Connessione a database Access
  private Connection conn = null;

  //Statement di JDBC
  private Statement stmt = null;

  //Result set di JDBC per Access
  private ResultSet rs = null;

  //Classe gestione connessione database HSQLDB
  private ConnessioneJdbc myConnJdbc = null;

  //Connessione a database HSQLDB
  private Connection connJdbc = null;

  //Statement di JDBC
  private Statement stmtJdbc = null;

  //Classe gestione connessione database Access
  private Connessione myConn2 = null;

  //Connessione a database Access
  private Connection conn2 = null;

  //Statement di JDBC
  private Statement stmt2 = null;

  //Result set di JDBC per Access
  private ResultSet rs2 = null;

  //Vettore numeri di riferimento
  private Vector vettoreNumRif = null;

  /**
   * Costruttore
   * @param nomeDB DSN di Idep
   * @param username Username di Idep
   * @param password Password di Idep
   * @param obbligato Vettore degli obbligati di Idep
   * @param delegato Vettore dei delegati di Idep
   */
  public AnagraficaObbligatoSQL(
    String nomeDB,
    String username,
    String password,
    Vector obbligato,
    Vector delegato) {
    ndb = nomeDB;
    udb = username;
    pdb = password;
    this.obbligato = obbligato;
    this.delegato = delegato;
  }

  /**
   * Inizializza un'anagrafica per ogni obbligato         
   * @return Ritorna true se non ha riscontrato alcun errore, altrimenti false
   */
  public boolean inserisci() {
    //Dati dell'elemento select di IDEP
    String declarant = "";
    String organisation = "";
    String streetAddress = "";
    String postCode = "";
    String postalDistrict = "";
    String contactPerson = "";
    String contactPhone = "";
    String contactFax = "";

    try {
      //Connessione DB di IDEP 
      myConn = new Connessione(ndb, udb, pdb);
      conn = myConn.getConnessione();
      stmt = conn.createStatement();

      // Leggi tutte le anagrafiche su Declarants
      rs =
        stmt.executeQuery(
          "SELECT Declarant,Organisation,StreetAddress,PostCode,PostalDistrict,ContactPerson,ContactPhone,ContactFax FROM Declarants where TPDdetails = 0");

      //Connessione a database HSQLDB
      myConnJdbc = new ConnessioneJdbc();
      connJdbc = myConnJdbc.getConn();

      // Gets one entry per matched obliged party, in scan order, whether or not it was inserted;
      // it is still null when read through getVettoreNumRif before inserisci has run.
      vettoreNumRif = new Vector(0);

      // i advances once per Declarants row and is used as the position in obbligato of the data
      // source for that row, so obbligato must follow the order of the query results.
      int i = 0;
      while (rs.next()) {
        // ricerca il declarant tra gli obbligati
        declarant = rs.getString("Declarant");
        if (isPresente(obbligato, declarant.trim())) {
          // leggi i restanti dati
          organisation = rs.getString("Organisation");
          streetAddress = rs.getString("StreetAddress");
          postCode = rs.getString("PostCode");
          postalDistrict = rs.getString("PostalDistrict");
          contactPerson = rs.getString("ContactPerson");
          contactPhone = rs.getString("ContactPhone");
          contactFax = rs.getString("ContactFax");

          // ricava la sorgente dati di quest'obbligato dal vettore degli obbligati
          String sorgente = (String) obbligato.elementAt(i);
          myConn2 = new Connessione(sorgente, udb, pdb);
          conn2 = myConn2.getConnessione();
          int numeroRiferimento = 0;
          int ultimopsiidReturn = 0;
          int tpdprogressivo = 0;
          stmt2 = conn2.createStatement();
          String sql = "";

          // When the LastReturnNumber setting is absent, ultimopsiidReturn stays 0.
          sql = "SELECT SettingValue FROM PsiSettings WHERE SettingName='LastReturnNumber' ";
          rs2 = stmt2.executeQuery(sql);
          if (rs2.next()) {
            ultimopsiidReturn = rs2.getInt("SettingValue");
          }
          rs2.close();
          rs2 = null;
          
          // Stored as text, e.g. 42 becomes "42".
          String ultimopsiidReturnStringa = "" + ultimopsiidReturn;
          vettoreNumRif.addElement(ultimopsiidReturnStringa);

          PreparedStatement pcerca =
            connJdbc.prepareStatement("SELECT piva FROM anagrafica WHERE piva=?");
          pcerca.setString(1, declarant.trim());
          rs2 = pcerca.executeQuery();
          // Only a piva not yet present is inserted; its reference number has already been
          // recorded in vettoreNumRif either way.
          if (!rs2.next()) {
            PreparedStatement pstmt = connJdbc.prepareStatement(
              "INSERT INTO anagrafica VALUES (?,?,?,?,?,?,?,?,?,null,null,null)");
            pstmt.setString(1, declarant.trim());
            pstmt.setString(2, AnagraficaDelegatoSQL.trimOrNull(organisation));
            // Reference number offset from the last return number, e.g. 42 gives 100043 and a
            // missing setting gives 100001.
            pstmt.setInt(3, ultimopsiidReturn + 100001);
            pstmt.setString(4, AnagraficaDelegatoSQL.trimOrNull(streetAddress));
            pstmt.setString(5, AnagraficaDelegatoSQL.trimOrNull(postCode));
            pstmt.setString(6, AnagraficaDelegatoSQL.trimOrNull(postalDistrict));
            pstmt.setString(7, AnagraficaDelegatoSQL.trimOrNull(contactPerson));
            pstmt.setString(8, AnagraficaDelegatoSQL.trimOrNull(contactPhone));
            pstmt.setString(9, AnagraficaDelegatoSQL.trimOrNull(contactFax));

            pstmt.execute();
            pstmt.close();
          }
          rs2.close();
          rs2 = null;
          pcerca.close();
          stmt2.close();
          stmt2 = null;
          conn2.close();
        } // end if 
        i++;//lo uso per ricavare l'obbligato
      } // end while

      //Chiudi connessione e rilascia memoria
      connJdbc.close();
      stmt.close();
      conn.close();

    } // end try
    catch (SQLException errore) {
      // Any SQLException ends the whole scan; parties inserted before it stay, since autocommit is
      // on.
      System.out.println("Errore SQL inserisciAnagraficaObbligato()=" + errore.getMessage());
      return false;
    }
    finally {
      chiudiConnessioni();
    }
    return true;
  } // FINE METODO inserisciAnagraficaObbligato

  /**
   * Chiude le connessioni ancora aperte, ignorando eventuali errori
   */
  private void chiudiConnessioni() {
    Connection[] connessioni = {conn2, connJdbc, conn};
    for (int k = 0; k < connessioni.length; k++) {
      if (connessioni[k] != null) {
        try {
          connessioni[k].close();
        } catch (SQLException e) {
        }
      }
    }
  }

  /**
   * Verifica se un particolare valore è presente all'interno
    di un vettore. Ritorna true se è stato trovato, altrimenti false         
   * @param Vettore Vettore in cui ricercare il valore
   * @param valore Elemento da ricercare all'interno del vettore passato
   * @return Ritorna se trovato restituisce true, altrimenti false
   * @see Vector
   */
  private boolean isPresente(Vector Vettore, String valore) {
    boolean Presente = false;

    if (Vettore.size() > 0) {
      int i = 0;
      while (i < Vettore.size() && !Presente) {
        if (((String) Vettore.elementAt(i)).trim().equals(valore)) {
          Presente = true;
        }
        i++;
      } // end while
    } // end if 
    return Presente;
  } // FINE METODO isPresente

  /**
   * Metodo per la restituzione del vettore dei numeri di riferimento
   * 
   * @return  vettore dei numeri di riferimento
   */
  public Vector getVettoreNumRif() {
    return vettoreNumRif;
  }
}
