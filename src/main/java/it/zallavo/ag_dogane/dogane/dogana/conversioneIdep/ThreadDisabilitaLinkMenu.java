/*
 * Runs a background thread that polls the shared JDBC database and disables a menu item as soon as
 * any of nine tables holds a row. While the item is enabled, each pass queries the tables in order
 * and then sleeps one second. setLinkMenu is expected before start, because run reads the item on
 * every pass. stopThread clears the volatile flag so the loop ends, and the single connection
 * opened at start is then closed.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JMenuItem;

public class ThreadDisabilitaLinkMenu extends Thread{

	private JMenuItem linkMenu=null; 
	
	/**
	 * volatile so that a stopThread call from another thread is seen by the polling loop.
	 */
	private volatile boolean vivo=true;
	private boolean controllo=true;
	
	public ThreadDisabilitaLinkMenu(){
	}
	
	public void run(){		
		Connection connJdbcCorrente=null;
		ConnessioneJdbc myConnJdbc=new ConnessioneJdbc();
		connJdbcCorrente=myConnJdbc.getConn();
		
		System.out.println("Thead di gestione link attivo");
		// Without a connection, ConnessioneJdbc throws and the thread ends at once.
		if(connJdbcCorrente!=null){
			while(vivo){
				try {
					if(this.linkMenu.isEnabled()==true){					
						// controllo is reset on each pass so that controllaLink stops querying
						// after the first table found with data.
						controllo=true;
						controllaLink(connJdbcCorrente,"select * from anagrafica");
						controllaLink(connJdbcCorrente,"select * from delegato");
						controllaLink(connJdbcCorrente,"select * from obbligato");
						controllaLink(connJdbcCorrente,"select * from partner");
						controllaLink(connJdbcCorrente,"select * from presentazione");
						controllaLink(connJdbcCorrente,"select * from numrifutilizzato");
						controllaLink(connJdbcCorrente,"select * from dettaglio");
						controllaLink(connJdbcCorrente,"select * from valorestatistico");
						controllaLink(connJdbcCorrente,"select * from merce");
						Thread.sleep(1000);					
					}
				} catch (Exception e) {					
				}
			}
		}		
		try {
			if(connJdbcCorrente!=null){
				connJdbcCorrente.close();
			}
		} catch (Exception e) {			
		}
		System.out.println("Thead di gestione disattivo");
	}
	
	// disabilita la voce di menu appena una tabella contiene dati
	private void controllaLink(Connection connJdbcDaControllare,String sql)throws Exception{
		ResultSet rs=null;		
		Statement stmt=null;
		// Once a table with data has been found, the remaining calls in the same pass return
		// without querying.
		if(controllo){
			stmt=connJdbcDaControllare.createStatement();
			rs=stmt.executeQuery(sql);
			if(rs.next()){
				this.linkMenu.setEnabled(false);
				controllo=false;
			}
			rs.close();
			stmt.close();			
		}
	}	

	public void setLinkMenu(JMenuItem linkMenu){
		this.linkMenu=linkMenu;
	}
	
	public JMenuItem getLinkMenu(){
		return this.linkMenu;
	}
	
	public void stopThread(){
		this.vivo=false;
	}
}
