package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Help > Impostazioni and Informazioni, a Web link and File > Aggiorna Software of the
 * STAND-ALONE client.
 */
public class AiutoWebAggiornamentoTest {

	private static ControllorePrincipale cp;

	@BeforeClass
	public static void avviaClient() throws Exception {
		cp = avvia();
	}

	/** The results of a check are printed as the printer object is built (here there is no printer). */
	@Test
	public void stampaRisultatiVerifica() throws Exception {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cp.printValidateResult("Verifica del file scambi.cee\nNessun errore\n");
			}
		});
		assertEquals("No print service found.", rispondi("Message", Integer.valueOf(JOptionPane.OK_OPTION)));
	}

	/** Help > Impostazioni shows the installation and the user logged in. */
	@Test
	public void impostazioni() throws Exception {
		menu("Help", "Impostazioni");
		Window w = finestra("Impostazioni");
		assertEquals("STAND-ALONE", cella(w, "Tipo installazione"));
		assertEquals("Administrator", cella(w, "Tipologia utente"));
		assertEquals(new File(".").getAbsoluteFile().getParent(), cella(w, "Cartella applicazione"));
		premi(w, "OK");
		chiusa(w);
	}

	@Test
	public void informazioni() throws Exception {
		menu("Help", "Informazioni su ...");
		Window w = finestra("Informazioni");
		premi(w, "OK");
		chiusa(w);
	}

	/** A Web link goes to the browser launcher of this platform (on Linux it runs mozilla). */
	@Test
	public void sitoWeb() throws Exception {
		PrintStream err = System.err;
		ByteArrayOutputStream scritto = new ByteArrayOutputStream();
		System.setErr(new PrintStream(scritto, true));
		try {
			menu("Web", "Sito IntraWeb");
			attendi();
		} finally {
			System.setErr(err);
		}
		assertTrue(scritto.toString(), scritto.toString().indexOf(
				"command=mozilla http://www.agenziadogane.gov.it/wps/wcm/connect/ed/Servizi/Intrastat/Software+Intrastat") != -1);
	}

	/** File > Aggiorna Software unpacks the package into ./update/ (the update itself is declined). */
	@Test
	public void aggiornaSoftware() throws Exception {
		File pacchetto = new File("pacchetto.zip").getAbsoluteFile();
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(pacchetto));
		out.putNextEntry(new ZipEntry("intrawebupdate.jar"));
		out.write("aggiornamento".getBytes());
		out.close();
		menu("File", "Aggiorna Software");
		scegliFile("Aggiornamento Software", pacchetto);
		assertEquals("Si desidera procedere con l'aggiornamento del software ?", rispondi("Chiusura applicazione", "Annulla"));
		assertEquals(13, new File("update", "intrawebupdate.jar").length());
	}
}
