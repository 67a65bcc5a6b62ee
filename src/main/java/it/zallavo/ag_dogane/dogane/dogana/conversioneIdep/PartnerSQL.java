/*
 * Copies partner records from each declarant's own database into the partner table of the shared
 * JDBC database. For every name in the obbligato Vector it opens that database via Connessione
 * with the stored user and password, and reads PsiPartners. It then inserts one row per partner,
 * tagged with the name it came from. The ConnessioneJdbc connection stays open across the whole
 * loop, while each per-declarant connection is closed once its rows are copied.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class PartnerSQL {
		
	private String udb="";
	private String pdb="";
	
	private Vector obbligato=null;
	
	private ConnessioneJdbc myConnJdbc=null;
	private Connection connJdbc=null;
	
	private Connessione myConn=null;
	private Connection conn=null;
	
	private Connessione myConn2=null;
	private Connection conn2=null;
	
	public PartnerSQL(String udb,String pdb,Vector obbligato){
		// The empty Vector is replaced at once by the argument, so this object shares the caller's
		// Vector.
		this.obbligato=new Vector(0);
		this.obbligato=obbligato;
		this.udb=udb;
		this.pdb=pdb;
	}
	
	public boolean inserisci(){
		boolean valore=false;
		myConnJdbc=new ConnessioneJdbc();
		connJdbc=myConnJdbc.getConn();
		try{
			PreparedStatement stmt=null;
			ResultSet rs=null;
			Statement stmt2=null;
			for(int i=0;i<obbligato.size();i++){
				String valore1="";
				String valore2="";
				String valore3="";
				String piva="";
				String denominazione="";
				boolean corretto=false;
				String obblig="";
				// Each element is both the database name to open and the obbligato value stored on
				// every row inserted for it.
				String ndb=(String)obbligato.elementAt(i);							
				myConn2=new Connessione(ndb,udb,pdb);
				conn2=myConn2.getConnessione();
				
				stmt2=conn2.createStatement();	
				rs=stmt2.executeQuery("SELECT partnervat,partnername,isvalid FROM PsiPartners");
				while(rs.next()){
					piva=rs.getString("partnervat");
					denominazione=rs.getString("partnername");
					// isvalid is compared as text, so only the exact string "1" marks the partner
					// as corretto; a null value throws NullPointerException, which the
					// SQLException handler does not catch.
					if(rs.getString("isvalid").equals("1")){
						corretto=true;
					} else{
						corretto=false;
					}
					// The previous row's prepared statement is closed before a new one is prepared
					// for this row.
					if(stmt!=null){
						stmt.close();
					}
					stmt=connJdbc.prepareStatement("INSERT INTO partner (piva,denominazione,corretto,obbligato) VALUES (?,?,?,?)");
					stmt.setString(1,piva.trim());
					stmt.setString(2,denominazione.trim());
					stmt.setBoolean(3,corretto);
					stmt.setString(4,(String)obbligato.elementAt(i));
					stmt.execute();	
				}
				rs.close();
				stmt2.close();																											
				if(stmt!=null){
					stmt.close();
				}
				valore1="";
				valore2="";
				valore3="";
				piva="";
				denominazione="";
				corretto=false;
				ndb="";
				conn2.close();
			}			
			connJdbc.close();			
		}catch(SQLException e){
			// An error on any declarant stops the loop, and later declarants are not processed.
			System.out.println("Errore in inserisciPartner()= "+e.getMessage());
		}finally{
			try{
				if(conn2!=null){
					conn2.close();
				}
			}catch(SQLException ex){
			}
			try{
				if(connJdbc!=null){
					connJdbc.close();
				}
			}catch(SQLException ex){
			}
		}
		return valore;		
	}	

}
