/*
 * Opens a JDBC-ODBC connection to the named data source on construction and hands it out through
 * getConnessione.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

public class Conv_Connessione implements java.io.Serializable {

	private java.sql.Connection connessione = null;

public Conv_Connessione(String nomeDb, String userid, String password) {
	
	
	java.sql.Connection conn = null;
	
	try{
		
		// The driver class must load before getConnection; either failure is only printed, so
		// getConnessione then returns null.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		
		conn = java.sql.DriverManager.getConnection("jdbc:odbc:"+nomeDb, userid, password);
		
		setConnessione(conn);
		
		
	} catch (java.sql.SQLException e) {
		System.out.println("SqlException="+e.getMessage());
	} catch (ClassNotFoundException ex){
		System.out.println("ClassNotFoundException="+ex.getMessage());
	}
	
	

}
public java.sql.Connection getConnessione() {
	return connessione;
}
private void setConnessione(java.sql.Connection newConnessione) {
	connessione = newConnessione;
}
}
