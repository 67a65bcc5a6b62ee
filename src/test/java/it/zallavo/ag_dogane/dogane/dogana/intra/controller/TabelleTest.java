/*
 * Starts one client for the whole class and checks its Tabelle menus: each test writes a
 * fixed-layout text file in the working directory, imports it through Aggiorna, then checks the
 * rows with SQL on the intraser database and in the Visualizza window. The login, the databases
 * and the main window are shared by all tests, so any import stays in place for the tests that run
 * after it. The year-based tables also check a refused file.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tabelle > Aggiorna and Tabelle > Visualizza of the STAND-ALONE client: each reference table
 * reloaded from a file in its fixed layout, then seen in the service database and in its window.
 */
public class TabelleTest {

	@BeforeClass
	public static void avviaClient() throws Exception {
		// avvia copies the installation, starts the client and logs in as admin, blocking until
		// the client is built.
		avvia();
	}

	/** Tabelle > Aggiorna > voce: the file replaces the old rows once the user agrees. */
	private static void ricarica(String voce, String titolo, String nome, String testo, boolean conferma) throws Exception {
		// cerca searches the menu bar recursively, so the Aggiorna submenu is found inside
		// Tabelle; the click runs later on the event thread, so the file chooser it opens does not
		// block this thread.
		menu("Aggiorna", voce);
		scegliFile(titolo, file(nome, testo));
		// When conferma is false no yes/no dialog may appear, or messaggio would wait for the
		// Intr@Web title and fail after the timeout.
		if (conferma)
			rispondi("Message", Integer.valueOf(JOptionPane.YES_OPTION));
		assertEquals("Import eseguito.", messaggio());
	}

	/** Tabelle > Visualizza > voce: the table window; returns its first column. */
	private static String vedi(String voce, String titolo) throws Exception {
		menu("Visualizza", voce);
		final Window w = finestra(titolo);
		String righe = righe(w);
		// The window is disposed and waited for, so a later finestra call cannot find it still
		// showing.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.dispose();
			}
		});
		return righe;
	}

	/** A country line: code, 3 blanks, validity from-to, name in 50 columns. */
	private static String paese(String codice, String nome) {
		// Worked example: paese("FR", "FRANCIA") gives "FR", three blanks, 16 validity digits and
		// FRANCIA padded to 50 columns: 71 characters plus the newline.
		return codice + "   2000010199999999" + String.format("%-50s", nome) + "\n";
	}

	/**
	 * db returns the first column of the first row as text, so count(*) comes back as "2".
	 */
	private static String servizio(String sql) throws Exception {
		return db("intraser", sql, null);
	}

	@Test
	public void paesiUE() throws Exception {
		ricarica("Paesi UE", "Import Paesi Cee", "paesi.txt", paese("FR", "FRANCIA") + paese("AT", "AUSTRIA"), true);
		assertEquals("2", servizio("select count(*) from paesecee"));
		String righe = vedi("Paesi UE", "Visualizzazione Paesi UE");
		assertTrue(righe, righe.indexOf("FRANCIA") != -1 && righe.indexOf("AUSTRIA") != -1);
	}

	@Test
	public void paesiExtraUE() throws Exception {
		ricarica("Paesi Extra UE", "Import Paesi Extra Cee", "extra.txt", paese("CH", "SVIZZERA"), true);
		assertEquals("SVIZZERA", servizio("select denominazione from paeseextracee"));
		String righe = vedi("Paesi Extra UE", "Visualizzazione Paesi Extra UE");
		assertTrue(righe, righe.indexOf("SVIZZERA") != -1);
	}

	@Test
	public void province() throws Exception {
		ricarica("Province", "Import Province", "province.txt", "01 TORINO                        TO1900010199999999\n", true);
		assertEquals("TORINO", servizio("select denominazione from provincia where codice = 'TO'"));
		String righe = vedi("Province", "Visualizzazione Province");
		assertTrue(righe, righe.indexOf("TORINO") != -1);
	}

	@Test
	public void sezioniDoganali() throws Exception {
		ricarica("Sezioni Doganali", "Import Sezioni Doganali", "sezioni.txt", "0571002000010120991231ROMA 1\n", true);
		assertEquals("ROMA 1", servizio("select denominazione from sezionedoganale where codice = '057100'"));
		String righe = vedi("Sezioni Doganali", "Visualizzazione Sezioni Doganali");
		assertTrue(righe, righe.indexOf("ROMA 1") != -1);
	}

	@Test
	public void modalitaPagamentoErogazione() throws Exception {
		ricarica("Modalità Pagamento", "Import Modalità Pagamento", "pagamento.txt", "A2010010120991231BONIFICO\n", true);
		assertEquals("BONIFICO", servizio("select descrizione from modalitapagamento where codice = 'A'"));
		// righe joins the first column, sorted, so the check passes if any shown code contains
		// that letter.
		assertTrue(vedi("Modalità di Pagamento", "Visualizzazione Modalità di Pagamento").indexOf("A") != -1);
		ricarica("Modalità Erogazione", "Import Modalità Erogazione", "erogazione.txt", "I2010010120991231ISTANTANEA\n", true);
		assertEquals("ISTANTANEA", servizio("select descrizione from modalitaerogazione where codice = 'I'"));
		assertTrue(vedi("Modalità di Erogazione", "Visualizzazione Modalità di Erogazione").indexOf("I") != -1);
	}

	/** The first line of the file is the year; a year not yet present is loaded without asking. */
	@Test
	public void nomenclatureCodiciServizi() throws Exception {
		// The file's first line is the year 2031 and then two codes, hence a count of 2.
		ricarica("Nomenclature Combinate", "Import Nomenclature Combinate", "nc.txt", "2031\n84713000  1\n01012100  0\n", false);
		assertEquals("2", servizio("select count(*) from nomenclaturacombinata where anno = 2031"));
		menu("Aggiorna", "Nomenclature Combinate");
		// ricarica is not used here because it expects "Import eseguito."; a year that is not a
		// number produces the failure message.
		scegliFile("Import Nomenclature Combinate", file("nc-errato.txt", "duemila\n84713000  1\n"));
		assertEquals("Import fallito.\n(il file non contiene un anno corretto)", messaggio());
		ricarica("Codici Servizi", "Import Codici CPA", "cpa.txt", "2026\n010101\n020202\n", true);
		assertEquals("2", servizio("select count(*) from codicecpa where anno = 2026"));
	}
}
