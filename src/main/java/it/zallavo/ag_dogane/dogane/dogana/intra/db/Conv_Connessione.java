package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/** Classe che effettua la connessione al database Access */
public class Conv_Connessione implements Serializable {

    /**
     * Stays null when the constructor fails to load the driver or to connect.
     */
    private Connection connessione = null;

    /**
     * Costruttore a cui devono essere
     * passati i parametri per la connessione al db access
     * @param nomeDb :    Nome del database da connettere
     * @param userid :    Codice utente
     * @param password :  parola chiave
     */
    public Conv_Connessione(String nomeDb, String userid, String password) {
        Connection conn = null;

        // A failure here is only printed, never thrown, so the object is still built and callers
        // must check getConnessione() for null.
        try {
            // carica il driver ODBC; la classe java di ponte
            // bidirezionale ODBC-JDBC si chiama JdbcOdbcDriver !
            Class.forName( "sun.jdbc.odbc.JdbcOdbcDriver" );
            System.out.println( "Eseguita forName a ODBC" );

            // The password is never printed; four asterisks take its place in the log.
            System.out.println("Tentativo di getConnection a jdbc:odbc:" + nomeDb + "," + userid + ",****");
            conn = DriverManager.getConnection( "jdbc:odbc:" + nomeDb , userid, password );
            System.out.println("Eseguita getConnection a jdbc:odbc:" + nomeDb + "," + userid + ",****");
            setConnessione(conn);
            System.out.println("Eseguita connessione a db Access");

        } catch( SQLException e ) {
            System.out.println( "SqlException=" + e.getMessage() );

        } catch( java.lang.ClassNotFoundException ex ) {
            System.out.println( "ClassNotFoundException=" + ex.getMessage() );

        }
    }

    //Ritorna la connessione
    public Connection getConnessione() {
        // Null if the constructor could not connect.
        return connessione;
    }

    //Setta il valore della connessione
    private void setConnessione(Connection newConnessione) {
        connessione = newConnessione;
    }
}
