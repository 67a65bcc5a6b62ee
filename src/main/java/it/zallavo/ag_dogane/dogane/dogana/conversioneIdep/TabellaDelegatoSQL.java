/*
 * Copies each entry of a delegato vector into the delegato table, one prepared INSERT per entry,
 * over a single connection from ConnessioneJdbc that is closed when the loop ends or fails.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class TabellaDelegatoSQL {
	
	private Vector delegato=null;
	
	private ConnessioneJdbc myConnJdbc=null;
	private Connection connJdbc=null;

	private Statement stmtJdbc=null;
	private ResultSet rs=null;
	
	public TabellaDelegatoSQL(Vector delegato){
		this.delegato=new Vector(0);
		// The caller's vector itself is kept, so later changes to it show up in inserisci.
		this.delegato=delegato;
	}
	
	/**
	 * Inserts each delegato entry, trimmed, as one row. Always returns false. An SQLException
	 * stops the loop at the failing entry and is only printed.
	 */
	public boolean inserisci(){
		boolean valore=false;
		PreparedStatement stmt=null;
		String piva="";	
		myConnJdbc=new ConnessioneJdbc();
		connJdbc=myConnJdbc.getConn();						
		try {
			for(int i=0;i<delegato.size();i++){															
				piva=(String)delegato.elementAt(i);				
				stmt=connJdbc.prepareStatement("INSERT INTO delegato (piva) VALUES (?)");
				// A null entry throws NullPointerException, which escapes inserisci; the finally
				// block still closes the connection.
				stmt.setString(1,piva.trim());
				stmt.execute();
				stmt.close();
			}
			connJdbc.close();
		} catch (SQLException e) {
			System.out.println("Errore SQL inserisciDelegato()="+e.getMessage());
		} finally {
			try {
				if (connJdbc != null) connJdbc.close();
			} catch (SQLException e) {
			}
		}
		return valore;
	}

}
