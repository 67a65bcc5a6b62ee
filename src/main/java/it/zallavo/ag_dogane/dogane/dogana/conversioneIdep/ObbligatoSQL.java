/*
 * Reads the declarant identifiers from the Declarants table of one database and returns them
 * trimmed in a Vector. The database is opened through Connessione with the name, user and password
 * given to the constructor. A new Vector is built on each call, so repeated calls do not
 * accumulate entries.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ObbligatoSQL {
	
	private String ndb="";
	private String udb="";
	private String pdb="";
	private Connessione myConn=null;
	private Connection conn=null;
	private Statement stmt=null; 
	private ResultSet rs=null;
	private Vector obbligato=null;
	
	public ObbligatoSQL(String ndb,String udb,String pdb){
		this.ndb=ndb;
		this.udb=udb;
		this.pdb=pdb;		
	}
	
	//ritorna il Vector che definisce l'obbligato
	public Vector getVettoreObbligato(){
		obbligato=new Vector(0);
		try{
			myConn=new Connessione(ndb,udb,pdb);
			conn=myConn.getConnessione();
			stmt=conn.createStatement();
			rs=stmt.executeQuery("SELECT Declarant FROM Declarants WHERE  TPDdetails=0 AND Declarant<>''");
			while(rs.next()){
				String dichiarante=rs.getString("Declarant").trim();
				obbligato.addElement(dichiarante);				
			}
					
		}catch(SQLException e){
			// On an SQL error the message is printed and the rows collected so far are returned,
			// which may be an empty Vector.
			System.out.println("Errore SQL getVettoreObbligato()="+e.getMessage());
		}finally{
			// Closing the statement also closes its result set under JDBC rules.
			try{ if(stmt!=null) stmt.close(); }catch(SQLException e){}
			try{ if(conn!=null) conn.close(); }catch(SQLException e){}
		}
		return obbligato;
	}

}
