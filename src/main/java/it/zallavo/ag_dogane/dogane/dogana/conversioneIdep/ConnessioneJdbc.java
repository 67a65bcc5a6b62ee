package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnessioneJdbc {

	private Connection conn = null;

	/**
	 * Nel costruttore avviene la connessione a database HSQLDB         
	 * 
	 */
	public ConnessioneJdbc() {
		Connection conn2 = null;
		try {
			new DomainFacadeProxy();
			DomainFacadeProxy.getBeanConfigurazioneClient();
			String indirizzo = BeanConfigurazioneClient.getIndirizzoIP();
			String tipoInstallazione = BeanConfigurazioneClient.getTipoInstallazione();
			Class.forName("org.hsqldb.jdbcDriver");
			// CLIENT-SERVER, trimmed and in any case, connects to an HSQLDB server at the
			// configured address on port 9001; any other value opens the embedded database under
			// ./intradb relative to the working directory.
			if (tipoInstallazione.trim().equalsIgnoreCase(it.zallavo.agenziadogane.intraweb.utility.Costanti.VALUE_TIPO_INSTALLAZIONE_CLIENT_SERVER))
				conn2 = DriverManager.getConnection("jdbc:hsqldb:hsql://" + indirizzo + ":9001","sa","");
			else
				conn2 = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
			// With autocommit on, every statement run through this connection is made permanent at
			// once.
			conn2.setAutoCommit(true);
		} // End try
		catch (SQLException err) {
			conn2 = null;
			System.out.println("Errore SQL " + err.getMessage());
			throw new IllegalStateException("Errore SQL " + err.getMessage(), err);
		} // end catch
		catch (ClassNotFoundException cnf) {
			conn2 = null;
			System.out.println("non Trovata " + cnf.getMessage());
			throw new IllegalStateException("non Trovata " + cnf.getMessage(), cnf);
		} // end catch
		catch (Throwable ip) {
			System.out.println("Errore Ip " + ip.toString());
			throw new IllegalStateException("Errore Ip " + ip.toString(), ip);
		}
		setConn(conn2);
	} // End costruttore senza argomenti

	/**
	 * Metodo per la restituzione della connection
	 * 
	 * @return  connection
	 * @see Connection
	 */
	public Connection getConn() {
		return conn;
	}

	/**
	 * Metodo che assegna alla variabile globale la connection
	 * 
	 * @param connection 
	 * @see Connection
	 */
	private void setConn(Connection connection) {
		this.conn = connection;
	}
} // End ConnessioneJdbc
