package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The STAND-ALONE client started in a JVM of its own, since leaving ends with System.exit:
 * admin logs in, the main window marks the installation as running, File > Esci asks, closes
 * the client and leaves Running=No.
 */
public class EsciClienteTest {

	@Test
	public void esciLasciaRunningNo() throws Exception {
		File cartella = ProvaGui.installa(new File(System.getProperty("user.dir"), "cliente"), "STAND-ALONE");
		ProvaGui.Processo cliente = new ProvaGui.Processo(cartella, GuidaCliente.class);
		String principale = cliente.attendi("PRINCIPALE", 120000);
		assertNotNull("finestra principale non comparsa", principale);
		assertTrue(principale, principale.startsWith("PRINCIPALE Intr@Web - utente: Amministratore | albero=true | Running=Si"));
		assertEquals("il client non si e' chiuso da solo", Integer.valueOf(0), cliente.fine(120000));
		assertEquals("No", ProvaGui.running(cartella));
	}
}
