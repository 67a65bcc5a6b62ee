package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.server.PaneAvviaServer;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;

import org.hsqldb.Server;

/**
 * Thread che avvia il server hsqldb del database di servizio
 * all'avviamento dell'applicazione
 *
 */
public class ThreadConnectionDBServizio extends Thread {
	
	/**
	 * Starts the server for the "intraser" database on its own port. Unlike the Dati database, no
	 * probe, backup or restore is done here.
	 */
	public void run() {
		//settaggio dei parametri di connessione al database di servizio
		String[] argomenti = {"-port", PaneAvviaServer.getBeanImpostazioniServer().getPortaDBServizio(), 
							  "-database", new StringBuffer().append(Costanti.PATH_DB).append("intraser").toString()
		};
		Server serverConnectionDBServizio = new Server();
		serverConnectionDBServizio.main(argomenti);

	}   
	
}
