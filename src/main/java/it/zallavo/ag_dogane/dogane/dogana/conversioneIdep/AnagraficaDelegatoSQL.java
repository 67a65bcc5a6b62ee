package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/**
 * Copies into the HSQLDB anagrafica table the Declarants rows of the IDEP source whose Declarant
 * appears in the delegate vector.
 */
public class AnagraficaDelegatoSQL {

  //Nome della sorgente dati di IDEP
  private String ndb = "";

  //Username di Idep
  private String udb = "";

  //Password di Idep
  private String pdb = "";

  //Vettore dei numeri di riferimento
  private Vector numRif = null;

  //Vettore dei delegati
  private Vector delegato = null;

  //Classe gestione connessione database Access
  private Connessione myConn = null;

  //Connessione a database Access
  private Connection conn = null;

  //Classe gestione connessione database HSQLDB
  private ConnessioneJdbc myConnJdbc = null;

  //Connessione a database HSQLDB
  private Connection connJdbc = null;

  /**
   * Costruttore
   * @param nomeDB DSN di Idep
   * @param username Username di Idep
   * @param password Password di Idep
   * @param delegato Vettore dei Delegati
   * @param numRif Vettore dei numeri di riferimento
   */
  public AnagraficaDelegatoSQL(
    String nomeDB,
    String username,
    String password,
    Vector delegato,
    Vector numRif) {
    ndb = nomeDB;
    udb = username;
    pdb = password;
    this.delegato = delegato;
    this.numRif = numRif;
  }

  /**
   * Inizializza un anagrafica per ogni delegato (tenendo conto
       che un delegato di IDEP può esserlo per uno o più obbligati)        
   * @return Ritorna true se non ha riscontrato alcun errore, altrimenti false
   */
  public boolean inserisci() {
    ResultSet rs = null;
    Statement stmt = null;
    PreparedStatement pstmt = null;
    //Dati dell'elemento select di IDEP
    String declarant = "";
    String organisation = "";
    String streetAddress = "";
    String postCode = "";
    String postalDistrict = "";
    String contactPerson = "";
    String contactPhone = "";
    String contactFax = "";
    // Every delegate record is inserted with reference number 1.
    int numeroRiferimento = 1;
    try {
      //Connessione DB di IDEP 
      myConn = new Connessione(ndb, udb, pdb);
      conn = myConn.getConnessione();
      stmt = conn.createStatement();

      // Leggi tutte le anagrafiche su Declarants
      rs =
        stmt.executeQuery(
          "SELECT Declarant,Organisation,StreetAddress,PostCode,PostalDistrict,ContactPerson,ContactPhone,ContactFax FROM Declarants");

      //Connessione a database HSQLDB
      myConnJdbc = new ConnessioneJdbc();
      connJdbc = myConnJdbc.getConn();
      ResultSet rs2 = null;
      Statement stmt2 = connJdbc.createStatement();
      // Both connections stay open while Declarants is scanned, because each matching row may
      // cause a lookup and an insert on the HSQLDB side.
      while (rs.next()) {
        // ricerca il declarant tra i delegati
        declarant = rs.getString("Declarant");
        // Both sides are compared trimmed, so padding in the IDEP column does not prevent a match;
        // a null Declarant throws NullPointerException, which the SQLException handler does not
        // catch.
        if (isPresente(delegato, declarant.trim())) {
          // leggi i restanti dati
          organisation = rs.getString("Organisation");
          streetAddress = rs.getString("StreetAddress");
          postCode = rs.getString("PostCode");
          postalDistrict = rs.getString("PostalDistrict");
          contactPerson = rs.getString("ContactPerson");
          contactPhone = rs.getString("ContactPhone");
          contactFax = rs.getString("ContactFax");

          pstmt =
            connJdbc.prepareStatement(
              "SELECT piva FROM anagrafica WHERE piva=?");
          pstmt.setString(1, declarant.trim());
          rs2 = pstmt.executeQuery();
          boolean trovato = rs2.next();
          rs2.close();
          pstmt.close();
          // Insert only when no anagrafica row has this piva yet, so a repeated run or a repeated
          // declarant adds no duplicate.
          if (!trovato) {
            pstmt =
              connJdbc.prepareStatement(
                "INSERT INTO anagrafica (piva,denominazione,numrif,indirizzo,cap,citta,personaRiferimento,telefono,fax) VALUES (?,?,?,?,?,?,?,?,?)");
            pstmt.setString(1, declarant.trim());
            // Each field is trimmed before binding; a null column value is bound as null.
            pstmt.setString(2, trimOrNull(organisation));
            pstmt.setInt(3, numeroRiferimento);
            pstmt.setString(4, trimOrNull(streetAddress));
            pstmt.setString(5, trimOrNull(postCode));
            pstmt.setString(6, trimOrNull(postalDistrict));
            pstmt.setString(7, trimOrNull(contactPerson));
            pstmt.setString(8, trimOrNull(contactPhone));
            pstmt.setString(9, trimOrNull(contactFax));

            pstmt.execute();
            pstmt.close();
          }
        }
      } // end while

    } // end try
    catch (SQLException errore) {
      // ConnessioneJdbc turns autocommit on, so rows inserted before the error stay in anagrafica
      // when false is returned.
      System.out.println("Errore11 SQL inserisciAnagraficaDelegato()=" + errore.getMessage());
      return false;
    } finally {
      //Chiudi connessione e rilascia memoria
      try {
        if (connJdbc != null) connJdbc.close();
      } catch (SQLException e) {
        System.out.println("Errore11 SQL inserisciAnagraficaDelegato()=" + e.getMessage());
      }
      try {
        if (stmt != null) stmt.close();
      } catch (SQLException e) {
        System.out.println("Errore11 SQL inserisciAnagraficaDelegato()=" + e.getMessage());
      }
      try {
        if (conn != null) conn.close();
      } catch (SQLException e) {
        System.out.println("Errore11 SQL inserisciAnagraficaDelegato()=" + e.getMessage());
      }
    }
    return true;
  } // FINE METODO inserisciAnagraficaDelegato

  /**
   * Restituisce il valore senza spazi, oppure null se il valore è null
   */
  static String trimOrNull(String s) {
    return s == null ? null : s.trim();
  }

  /**
   * Verifica se un particolare valore è presente all'interno
    di un vettore. Ritorna true se è stato trovato, altrimenti false         
   * @param Vettore Vettore in cui ricercare il valore
   * @param valore Elemento da ricercare all'interno del vettore passato
   * @return Se trovato restituisce true, altrimenti false
   * @see Vector
   */
  private boolean isPresente(Vector Vettore, String valore) {
    // Linear scan that stops at the first element whose trimmed value equals valore; valore must
    // already be trimmed, elements must be Strings, and an empty vector gives false.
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

} // End class
