/*
 * Copies statistical formulas from each declarant database named in the obbligato Vector into the
 * valorestatistico table of the shared JDBC database, skipping codes already present. For each
 * name it opens that database via Connessione and reads the StatisticalFormulas rows with
 * isValid=-1. It cuts each formula name to its first three characters and inserts the row unless
 * isPresente finds that code. isPresente opens its own ConnessioneJdbc connection on each call,
 * separate from the connection used for inserts.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class ValoreStatisticoSQL {
	
	private String udb="";
	private String pdb="";
	Vector obbligato=null;
	
	private ConnessioneJdbc myConnJdbc=null;
	private Connection connJdbc=null;
	
	private Connection connJdbcNew=null;
	private ConnessioneJdbc myConnJdbcNew=null;
	
	private Connessione myConn=null;
	private Connection conn=null;
	
	private Vector codiceFormula=null;
	
	public ValoreStatisticoSQL(String udb,String pdb,Vector obbligato){
		this.obbligato=new Vector(0);
		this.obbligato=obbligato;
		this.udb=udb;
		this.pdb=pdb;
	}
	
	public boolean inserisci(){
		boolean valore=false;
		try{
			ResultSet rs=null;
			Statement stmt=null;
			myConnJdbcNew=new ConnessioneJdbc();
			connJdbcNew=myConnJdbcNew.getConn();			
			for(int i=0;i<obbligato.size();i++){								
				String ndb=(String)obbligato.elementAt(i);
				myConn=new Connessione(ndb,udb,pdb);
				conn=myConn.getConnessione();
				String valore1="";
				String valore2="";
				String valore3="";
				String codiceFormula="";
				String descrizioneFormula="";
				String formula="";
				stmt=conn.createStatement();	
				rs=stmt.executeQuery("SELECT formulaname,description,formula FROM StatisticalFormulas WHERE isValid=-1");
				while(rs.next()){
					codiceFormula=rs.getString("formulaname");
					// Names of three or more characters are cut to three, so "ABCD" becomes "ABC",
					// while shorter names are kept whole. Distinct names that share a prefix
					// therefore map to one code, and only the first one reaching the insert is
					// stored.
					if (codiceFormula.length()>=3){
						codiceFormula=codiceFormula.substring(0,3);
					}					
					descrizioneFormula=rs.getString("description");
					formula=rs.getString("formula");
					// The presence check runs once for every source row, opening and closing a
					// connection each time.
					if(!isPresente(codiceFormula)){
						PreparedStatement stmtIns=connJdbcNew.prepareStatement("INSERT INTO valorestatistico (codiceformula,nomeformula,formula) VALUES (?,?,?)");
						stmtIns.setString(1,codiceFormula.trim());
						// A null description or formula throws NullPointerException, which is not
						// an SQLException, so it leaves the method after the finally block closes
						// the connections.
						stmtIns.setString(2,descrizioneFormula.trim());
						stmtIns.setString(3,formula.trim());
						stmtIns.execute();	
						stmtIns.close();
					}					
				}
				rs.close();
				stmt.close();				
				valore1="";
				valore2="";
				valore3="";
				codiceFormula="";
				descrizioneFormula="";
				formula="";
				conn.close();
			}
			connJdbcNew.close();
		} catch (SQLException e){
			// An SQL error stops the loop at the current declarant, and later declarants are not
			// processed.
			System.out.println("Errore in inserisciValoreStatistico()= "+e.getMessage());
		} finally {
			try {
				if (conn != null) conn.close();
			} catch (SQLException e) {
			}
			try {
				if (connJdbcNew != null) connJdbcNew.close();
			} catch (SQLException e) {
			}
		}
		return valore;		
	}
	
	private boolean isPresente(String formula){
		codiceFormula=new Vector(0);
		PreparedStatement stmtJdbc=null;
		ResultSet rsJdbc=null;
		boolean isPresente=false;		
		try {						
			myConnJdbc=new ConnessioneJdbc();
			connJdbc=myConnJdbc.getConn();
			
			stmtJdbc=connJdbc.prepareStatement("SELECT codiceformula FROM valorestatistico where codiceformula=?");
			stmtJdbc.setString(1,formula);
			rsJdbc=stmtJdbc.executeQuery();
			// Any matching row means the code exists; on an SQL error the method returns false, so
			// the caller goes ahead with the insert.
			if(rsJdbc.next()){
				isPresente=true;
			}else{
				isPresente=false;		
			}
			rsJdbc.close();
			stmtJdbc.close();
			stmtJdbc=null;					
			connJdbc.close();			
		} catch (SQLException e) {
			System.out.println("Errore SQL getValoreStatistico()="+e.getMessage());
		} finally {
			try {
				if (connJdbc != null) connJdbc.close();
			} catch (SQLException e) {
			}
		}
		return isPresente;
	}

}
