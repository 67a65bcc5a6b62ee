/*
 * Opens a connection to the file-based HSQLDB database ./intradb/intraser on construction; getConn
 * returns it, or null after an SQL or driver-loading error.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

public class Conv_ConnessioneJdbc {

    private java.sql.Connection conn = null;

public Conv_ConnessioneJdbc() {
	
	
	java.sql.Connection lConn=null;	
	
	try {
	    Class.forName("org.hsqldb.jdbcDriver");
	    lConn = java.sql.DriverManager.getConnection("jdbc:hsqldb:./intradb/intraser", "sa", "");
		// Auto-commit makes each loader insert permanent as soon as it runs, so earlier rows
		// survive a later failure.
		lConn.setAutoCommit(true);

		}catch( java.sql.SQLException e){ 		  		
			lConn = null;
			System.out.println("Errore SQL " + e.getMessage());							
		}catch( ClassNotFoundException e){ 		  		
			lConn = null;
			System.out.println("non Trovata " + e.getMessage());							
		}
		catch(Throwable ex){
		    System.out.println("Errore Ip " + ex.toString());
		}
	setConn(lConn);
	
	
}
public java.sql.Connection getConn() {
	return conn;
}
private void setConn(java.sql.Connection newConn) {
	conn = newConn;
}
}
