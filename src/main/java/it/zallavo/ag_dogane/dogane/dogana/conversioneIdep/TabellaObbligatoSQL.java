/*
 * Builds one row of the obbligato table in the shared JDBC database for each declarant database
 * named in the obbligato Vector. For each name it opens that database through Connessione and
 * reads the CategoryArrival and CategoryDispatch values from PsiSettings. It then inserts the
 * declarant with the frequency descriptions and check flags derived from those values. When the
 * delegato Vector is non-empty, its first element is written as pivadelegato on every row. The
 * method returns true only if every insert completes without an SQLException.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class TabellaObbligatoSQL {
	
	private Vector delegato=null;
	private Vector obbligato=null;
	
	private String ndb="";
	private String udb="";
	private String pdb="";
	private Connessione myConn=null;
	private Connection conn=null;
	private Statement stmt=null; 
	private ResultSet rs=null;
	
	private ConnessioneJdbc myConnJdbc=null;
	private Connection connJdbc=null;
	private Statement stmtJdbc=null;
	
	private String sql="";
	
	public TabellaObbligatoSQL(String ndb,String udb,String pdb,Vector obbligato,Vector delegato){
		// Both Vectors end up as the caller's own objects, because the freshly created empty
		// Vectors are replaced immediately.
		this.delegato=new Vector(0);
		this.delegato=delegato;		
		this.obbligato=new Vector(0);
		this.obbligato=obbligato;
		this.ndb=ndb;
		this.udb=udb;
		this.pdb=pdb;
	}
	
	public boolean inserisci(){
		boolean valore=false;
		try {						
			myConnJdbc=new ConnessioneJdbc();
			connJdbc=myConnJdbc.getConn();			
			for(int i=0;i<obbligato.size();i++){
				// This local ndb shadows the field; each element is both the database to open and
				// the piva stored in the row.
				String ndb=(String)obbligato.elementAt(i);
				
				myConn=new Connessione(ndb,udb,pdb);
				conn=myConn.getConnessione();
				int intArr=0;
				int intSpe=0;
				
				stmt=conn.createStatement();
				sql="SELECT SettingValue FROM PsiSettings WHERE SettingName='CategoryArrival' ";
				rs=stmt.executeQuery(sql);
				// If the setting row is missing, the value stays 0, which maps to an empty
				// description and a null check flag.
				if(rs.next()){
					intArr = rs.getInt("SettingValue");					
				}
				stmt.close();
				rs=null;							
				sql="";
				
				stmt=conn.createStatement();
				sql="";
				sql="SELECT SettingValue FROM PsiSettings WHERE SettingName='CategoryDispatch' ";
				rs=stmt.executeQuery(sql);
				if(rs.next()){
					intSpe = rs.getInt("SettingValue");					
				}
				stmt.close();
				rs=null;
				conn.close();
				sql="";
				
				String arr="";
				String spe="";
				String valore1="";
				String valore2="";
				String valore3="";
				String valore4="";
				
				// Only category 3 sets the check flag to "1"; any other value passes null to
				// setString. For example, CategoryArrival=2 gives periodicitaacq "Trimestrale" and
				// a null checkarrivi.
				if (intArr==3){
					arr="1";
				}else{							
					arr=null;
				}
				
				if (intSpe==3){								
					spe="1";
				}else{
					spe=null;
				}
				
				// Only the first delegato entry is used; the two branches differ only in whether
				// the pivadelegato column is written.
				if (delegato.size()>0){
					String piva=(String)delegato.elementAt(0);
					piva=piva.trim();
					PreparedStatement stmtJdbc=connJdbc.prepareStatement("INSERT INTO obbligato (piva,pivadelegato,periodicitaacq,periodicitaacqval,periodicitaces,periodicitacesval,checkarrivi,checkspedizioni) VALUES (?,?,?,?,?,?,?,?)");
					
					stmtJdbc.setString(1,(String)obbligato.elementAt(i));
					stmtJdbc.setString(2,piva.trim());
					stmtJdbc.setString(3,getDescrizioneCampo(intArr));
					// The periodicita val columns are written as "0" on every row in both
					// branches.
					stmtJdbc.setString(4,"0");
					stmtJdbc.setString(5,getDescrizioneCampo(intSpe));
					stmtJdbc.setString(6,"0");							
					stmtJdbc.setString(7,arr);
					stmtJdbc.setString(8,spe);							
					stmtJdbc.execute();
					stmtJdbc.close();
				}else{	
					PreparedStatement stmtJdbc=connJdbc.prepareStatement("INSERT INTO obbligato (piva,periodicitaacq,periodicitaacqval,periodicitaces,periodicitacesval,checkarrivi,checkspedizioni) VALUES (?,?,?,?,?,?,?)");																				
					stmtJdbc.setString(1,(String)obbligato.elementAt(i));						
					stmtJdbc.setString(2,getDescrizioneCampo(intArr));
					stmtJdbc.setString(3,"0");
					stmtJdbc.setString(4,getDescrizioneCampo(intSpe));
					stmtJdbc.setString(5,"0");							
					stmtJdbc.setString(6,arr);
					stmtJdbc.setString(7,spe);
					stmtJdbc.execute();					
					stmtJdbc.close();
				}							
			}
			connJdbc.close();
			valore=true;								
		} catch (SQLException e) {
			// Any SQL error stops the loop at the current declarant, closes both connections and
			// returns false; rows inserted earlier are not removed by this method.
			System.out.println("Errore SQL TabellaObbligatoSQL()="+e.getMessage());
			chiudi(conn);
			chiudi(connJdbc);
		}
		return valore;
	}
	
	/**
	 * Closes a connection if present and prints rather than throws any close error, so the catch
	 * block can close both connections in turn.
	 */
	private void chiudi(Connection c){
		if(c!=null){
			try {
				c.close();
			} catch (SQLException e) {
				System.out.println("Errore SQL TabellaObbligatoSQL()="+e.getMessage());
			}
		}
	}
	
	/**
	 * Maps 1, 2 and 3 to Annuale, Trimestrale and Mensile, each exactly eleven characters long
	 * with padding; any other code, 0 included, yields an empty string.
	 */
	private String getDescrizioneCampo(int campo){
		String stringa="";
		switch(campo){
			case 1:	stringa="Annuale    ";
					break;
			case 2:	stringa="Trimestrale";
					break;
			case 3:	stringa="Mensile    ";
					break;
		}
		return stringa;		
	}	

}
