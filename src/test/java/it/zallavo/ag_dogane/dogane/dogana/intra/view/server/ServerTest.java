/*
 * Starts the server from its own installation copy in a separate JVM before any test, and keeps
 * that process and the startup state it reports in static fields that every test shares.
 * NAME_ASCENDING makes the tests run in the order a_, ab_, b_, c_. The first three therefore find
 * the server up, and c_chiudi, which shuts it down, runs last. The @AfterClass method still ends
 * the process if an earlier failure left it running.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.GuidaCliente;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ProvaGui;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactory;

import java.io.File;
import java.rmi.Naming;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The server started from its own copy of the installation in a JVM of its own: its two HSQLDB
 * servers, the RMI registry on 1099 with KEY_INTRAWEB, PRONTO; a CLIENT-SERVER client from another
 * copy logs in through it and leaves; Chiudi ends the server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTest {

	/**
	 * The one server process for the whole class; c_chiudi and ferma both end it.
	 */
	private static ProvaGui.Processo server;
	/**
	 * The STATO text the server reported; a_serverPronto treats null as a startup that never
	 * finished.
	 */
	private static String stato;

	@BeforeClass
	public static void avvia() throws Exception {
		File cartella = ProvaGui.installa(new File(System.getProperty("user.dir"), "server"), null);
		server = new ProvaGui.Processo(cartella, GuidaServer.class);
		// Waits up to 240000 ms (four minutes) for the server to report STATO, because it must
		// start both HSQLDB servers and bind to RMI first.
		stato = server.attendi("STATO", 240000);
	}

	@AfterClass
	public static void ferma() throws Exception {
		// Stays null if installa or the process launch threw, so there is nothing to end.
		if (server != null)
			server.fine(0);
	}

	@Test
	public void a_serverPronto() throws Exception {
		assertNotNull("il server non ha finito l'avvio", stato);
		assertTrue(stato, stato.indexOf("Binding nel RMI Registry in corso... OK") != -1);
		assertTrue(stato, stato.endsWith("SERVER Intr@Web 11.0.4.0 PRONTO"));
		// No port is given in the URL, so RMI uses the default registry port 1099.
		DomainFacadeFactory f = (DomainFacadeFactory) Naming.lookup("rmi://127.0.0.1/KEY_INTRAWEB");
		// The admin user with an empty password must log in remotely and come back named
		// Amministratore.
		assertEquals("Amministratore", f.effettuaLogin("admin", "").getNomeUtente());
		// the two database servers on the ports of serverproperty.xml
		assertEquals("1", conta("jdbc:hsqldb:hsql://127.0.0.1:9001", "select count(*) from utenti where utente = 'admin'"));
		// The second database only has to hold some officialtext rows; no exact count is expected.
		assertTrue(Integer.parseInt(conta("jdbc:hsqldb:hsql://127.0.0.1:9002", "select count(*) from officialtext")) > 0);
	}

	/** Importing exchange rates whose codes are already in the table adds no row. */
	@Test
	public void ab_importTassiGiaPresenti() throws Exception {
		DomainFacadeFactory f = (DomainFacadeFactory) Naming.lookup("rmi://127.0.0.1/KEY_INTRAWEB");
		Vector tassi = f.getListaTassi();
		assertTrue(tassi.size() > 0);
		// Every code in the list read back is already stored, so the row count must not change.
		f.importTassi(tassi);
		assertEquals(tassi.size(), f.getListaTassi().size());
	}

	@Test
	public void b_clienteClientServer() throws Exception {
		File cartella = ProvaGui.installa(new File(System.getProperty("user.dir"), "client"), "CLIENT-SERVER");
		// The client copy starts without an intradb folder.
		ProvaGui.cancella(new File(cartella, "intradb"));
		ProvaGui.Processo cliente = new ProvaGui.Processo(cartella, GuidaCliente.class);
		String principale = cliente.attendi("PRINCIPALE", 120000);
		assertNotNull("finestra principale non comparsa", principale);
		assertTrue(principale, principale.startsWith("PRINCIPALE Intr@Web - utente: Amministratore | albero=true"));
		// The client must exit on its own with code 0 within 120 s after showing its main window.
		assertEquals("il client non si e' chiuso da solo", Integer.valueOf(0), cliente.fine(120000));
	}

	@Test
	public void c_chiudi() throws Exception {
		// Sends the CHIUDI command to the server process; the server must then exit with code 0
		// within 60 s.
		server.scrivi("CHIUDI");
		assertEquals("il server non si e' chiuso", Integer.valueOf(0), server.fine(60000));
		try {
			// Only a ConnectException counts as success: a lookup that still works hits fail, and
			// any other exception fails the test.
			Naming.lookup("rmi://127.0.0.1/KEY_INTRAWEB");
			fail("registry ancora attivo");
		} catch (java.rmi.ConnectException e) {
		}
	}

	/**
	 * Runs a single-value query as sa with an empty password and returns the first column of the
	 * first row as text; every caller passes a count(*) query, which always yields one row.
	 */
	private static String conta(String url, String sql) throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		Connection c = DriverManager.getConnection(url, "sa", "");
		ResultSet rs = c.createStatement().executeQuery(sql);
		rs.next();
		String n = rs.getString(1);
		c.close();
		return n;
	}
}
