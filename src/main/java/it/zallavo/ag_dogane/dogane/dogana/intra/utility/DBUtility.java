/*
 * Opens a connection to the embedded HSQLDB database under ./intradb and later sends it SHUTDOWN;
 * shutdown only acts on the connection stored by isDbFree, so isDbFree must run first.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DBUtility {
	
	private Connection con = null;
	
	public  void shutdown() {
		
		try {
			if (con != null && !con.isClosed()) {
				PreparedStatement prepStmt = con.prepareStatement("SHUTDOWN");
				prepStmt.execute();						
			}
		} catch (SQLException sql) {
			System.err.println("DB.execute() SQLException: " + sql.getMessage());
		}
	}

	public  boolean isDbFree() {

		boolean dbFree = true;
		// Clearing con first means a failed attempt leaves shutdown with nothing to close.
		con = null;
		try {
			Class.forName("org.hsqldb.jdbcDriver" );
			con = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb","sa","");				
		}catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("DB occupato");
			// Any exception, from loading the driver or from connecting, counts as the database
			// being busy.
			dbFree = false;
		}			
		return dbFree;
	}
}
