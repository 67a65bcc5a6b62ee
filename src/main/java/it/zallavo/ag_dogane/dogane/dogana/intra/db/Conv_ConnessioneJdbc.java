package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/** Classe che fornisce la connessione al database HSQL o Access */
public class Conv_ConnessioneJdbc {

    private String dbName; // Nome del database da connettere
    private Connection conn = null;

    /**
     * Opens the HSQLDB database under ./intradb, relative to the working directory, with auto-commit
     * on. getConn returns null if the driver or connection fails.
     */
    public Conv_ConnessioneJdbc() {
        this("./intradb/intraser");
        conn = getHSQLConn("sa", "");
    }

    public Connection getConn() {
        return conn;
    }

    /**
     * Closes a connection that this class handed out, if there is one. An error on closing is
     * ignored, so this can run in a finally block.
     */
    public static void chiudi(Connection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (SQLException e) {
            }
        }
    }

    /**
     * Costruttore a cui deve essere passato
     * il nome del database da connettere
     */
    public Conv_ConnessioneJdbc(String dbName) {
        // Appended after "jdbc:hsqldb:" or "jdbc:odbc:", so it must already be in the form each
        // driver expects in its URL.
        this.dbName = dbName;

    }

    //Ritorna la connessione con hsql
    public Connection getHSQLConn(String user, String password) {

        Connection hConn = null;

        try {
            //Carico il driver per hsql
            Class.forName("org.hsqldb.jdbcDriver");
            System.out.println("Eseguita forName a org.hsqldb.jdbcDriver");

            //Mi connetto al db specificato
            hConn = DriverManager.getConnection("jdbc:hsqldb:" + dbName, user, password); //Connetto il database
            // Auto-commit makes every statement permanent as soon as it runs, so callers of this
            // connection need no commit.
            hConn.setAutoCommit(true);
            System.out.println("Eseguita connessione a " + dbName);
        } catch (SQLException e) {
            // Reset so a connection opened before setAutoCommit failed is not handed back.
            hConn = null;
            System.out.println("Errore SQL " + e.getMessage());
        } catch (java.lang.ClassNotFoundException e) {
            hConn = null;
            System.out.println("non Trovata " + e.getMessage());
        } catch (java.lang.Throwable ex) {
            System.out.println("Errore Ip " + ex.toString());
        }
        // Null after an SQL error or a missing driver; callers must check.
        return hConn;
    }

    //Ritorna la connessione con access
    public Connection getAccessConn(String user, String password) {

        Connection conn = null;

        try {
            // carica il driver ODBC; la classe java di ponte
            // bidirezionale ODBC-JDBC si chiama JdbcOdbcDriver !
            Class.forName( "sun.jdbc.odbc.JdbcOdbcDriver" );
            System.out.println( "Eseguita forName a ODBC" );

            conn = DriverManager.getConnection( "jdbc:odbc:" + dbName , user, password );
            System.out.println("Eseguita getConnection a jdbc:odbc:" + dbName + "," + user + ",****");
        } catch(SQLException e) {
            System.out.println("SqlException=" + e.getMessage());

        } catch(java.lang.ClassNotFoundException ex) {
            System.out.println("ClassNotFoundException=" + ex.getMessage());

        }
        // Null when the ODBC driver class is missing or the connection fails; nothing is thrown.
        return conn;
    }
}
