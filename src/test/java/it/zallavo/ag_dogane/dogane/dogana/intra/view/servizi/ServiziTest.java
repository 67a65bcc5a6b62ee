/*
 * Drives the STAND-ALONE client's Utilita' dialogs for exchange rates and statistical-value
 * formulas through the static helpers of ClientePrincipaleDiProva. Each check is made twice: in
 * the dialog's table and in the data database. The client is started once, and tests run in name
 * order, so each one finds the data the previous one left. For example, t2 expects exactly CHF JPY
 * USD after import, which relies on t1 having removed GBP and refused CHF.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.servizi;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Utilita' > Tassi di Cambio and Formule Valori Statistici of the STAND-ALONE client: each job
 * seen in the data database and in the dialog's table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServiziTest {

	/**
	 * Starts the client once; every test reuses it, along with its database.
	 */
	@BeforeClass
	public static void avviaClient() throws Exception {
		avvia();
	}

	/** Add, modify and remove a rate; the reserved code 999, a duplicate code and an empty value are refused. */
	@Test
	public void t1TassiAggiungiModificaRimuovi() throws Exception {
		menu("Utilita'", "Tassi di Cambio");
		Window w = finestra("Tassi di cambio");
		scrivi(w, "Codice", "gbp");
		scrivi(w, "Descrizione", "Sterlina");
		scrivi(w, "1 Euro =", "0,85");
		premi(w, "Aggiungi");
		// Waits only after accepted actions, before reading the database. Refused actions are
		// checked through messaggio() instead.
		attendi();
		assertTrue(righe(w), righe(w).indexOf("GBP") != -1);
		// Traces the stored form of the input: "0,85" is saved as 0.850000 with a decimal point,
		// and "Sterlina" as STERLINA.
		assertEquals("0.850000", db("select valore from cambio where codicecambio = ?", "GBP"));
		assertEquals("STERLINA", db("select denominazione from cambio where codicecambio = ?", "GBP"));
		scrivi(w, "Codice", "GBP");
		scrivi(w, "1 Euro =", "1");
		premi(w, "Aggiungi");
		assertEquals("Codice tasso di cambio GBP gia' presente.", messaggio());
		// 999 is refused even though the rate value "1" left from the previous step is valid.
		scrivi(w, "Codice", "999");
		premi(w, "Aggiungi");
		assertEquals("Codice tasso di cambio 999 riservato al tasso di cambio variabile.", messaggio());
		scrivi(w, "Codice", "CHF");
		// The empty value is what gets CHF refused, so CHF never reaches the table; t2 depends on
		// this.
		scrivi(w, "1 Euro =", "");
		premi(w, "Aggiungi");
		assertEquals("Il valore tasso di cambio deve essere un numero decimale diverso da zero.", messaggio());

		seleziona(w, "GBP");
		// The field shows the stored 0.850000 with a decimal comma again.
		assertEquals("0,850000", leggi(w, "1 Euro ="));
		scrivi(w, "1 Euro =", "0,9");
		premi(w, "Modifica");
		attendi();
		assertEquals("0.900000", db("select valore from cambio where codicecambio = ?", "GBP"));

		seleziona(w, "GBP");
		premi(w, "Rimuovi");
		// Removal asks for confirmation first; the row disappears only after the Si answer.
		rispondi("Conferma cancellazione", "Si");
		attendi();
		assertNull(db("select valore from cambio where codicecambio = ?", "GBP"));
		assertTrue(righe(w), righe(w).indexOf("GBP") == -1);
		premi(w, "Esci");
		chiusa(w);
	}

	/**
	 * Export writes every rate to the file; import reads ';' lines, adds the codes not yet there and
	 * reopens the dialog with them;
	 * print reaches the printer (here there is none).
	 */
	@Test
	public void t2TassiEsportaImportaStampa() throws Exception {
		menu("Utilita'", "Tassi di Cambio");
		Window w = finestra("Tassi di cambio");
		premi(w, "Stampa");
		// No printer is installed, so Stampa ends in this message, which is dismissed with OK.
		assertEquals("No print service found.", rispondi("Message", Integer.valueOf(JOptionPane.OK_OPTION)));
		File esportati = new File("tassi.txt").getAbsoluteFile();
		// Deletes any export from an earlier run, so the check below reads only fresh output.
		esportati.delete();
		premi(w, "Esporta");
		scegliFile("Export Tassi di cambio", esportati);
		assertEquals("File generato correttamente", messaggio());
		assertTrue(new String(Files.readAllBytes(esportati.toPath())).indexOf("USD,DOLLARO USA,1,100000") != -1);

		// Three lines separated by ';' with CRLF endings and decimal commas; USD is already
		// present, while JPY and CHF are new.
		File daImportare = file("nuovi.txt", "JPY;Yen;130,5\r\nUSD;Dollaro;1,2\r\nCHF;Franco svizzero;0,95\r\n");
		premi(w, "Importa");
		chiusa(w);
		scegliFile("Import Tassi di cambio", daImportare);
		assertEquals("Import eseguito.", messaggio());
		w = finestra("Tassi di cambio");
		// The reopened dialog lists exactly these three codes. GBP is absent because t1 removed
		// it.
		assertEquals("CHF JPY USD", righe(w));
		// "130,5" is stored as 130.500000.
		assertEquals("130.500000", db("select valore from cambio where codicecambio = ?", "JPY"));
		premi(w, "Esci");
		chiusa(w);
	}

	/** Add, modify and remove a formula; a formula that cannot be worked out is refused. */
	@Test
	public void t3ValStatAggiungiModificaRimuovi() throws Exception {
		menu("Utilita'", "Formule Valori Statistici");
		Window w = finestra("Formule valori statistici");
		scrivi(w, "Codice", "F1");
		scrivi(w, "Descrizione", "Peso per valore");
		scrivi(w, "Formula", "(A+B");
		premi(w, "Aggiungi");
		// The unbalanced "(A+B" is refused with this message before anything is written.
		assertEquals("Numero di parentesi errato", messaggio());
		scrivi(w, "Formula", "a*1.5");
		premi(w, "Aggiungi");
		attendi();
		// The formula is stored in upper case with a decimal comma: "a*1.5" becomes "A*1,5".
		assertEquals("A*1,5", db("select formula from valorestatistico where codiceformula = ?", "F1"));

		seleziona(w, "F1");
		scrivi(w, "Formula", "B/2");
		premi(w, "Modifica");
		attendi();
		// Modifica replaces the formula of the selected code F1.
		assertEquals("B/2", db("select formula from valorestatistico where codiceformula = ?", "F1"));

		seleziona(w, "F1");
		premi(w, "Rimuovi");
		rispondi("Conferma cancellazione", "Si");
		attendi();
		assertNull(db("select formula from valorestatistico where codiceformula = ?", "F1"));
		premi(w, "Esci");
		chiusa(w);
	}

	/** Import reads ';' lines and reopens the dialog with them; export writes them back; print. */
	@Test
	public void t4ValStatImportaEsportaStampa() throws Exception {
		menu("Utilita'", "Formule Valori Statistici");
		Window w = finestra("Formule valori statistici");
		premi(w, "Importa");
		// As with rates, Importa closes the dialog first, then the chooser asks for the file.
		chiusa(w);
		scegliFile("Import Valori Statistici", file("formule.txt", "F2;Doppio;A*2\r\n"));
		assertEquals("Import eseguito.", messaggio());
		w = finestra("Formule valori statistici");
		assertTrue(righe(w), righe(w).indexOf("F2") != -1);

		File esportati = new File("formule-esportate.txt").getAbsoluteFile();
		esportati.delete();
		premi(w, "Esporta");
		scegliFile("Export Valori Statistici", esportati);
		assertEquals("File generato correttamente", messaggio());
		// Exports after the import, so the file must now contain F2.
		assertTrue(new String(Files.readAllBytes(esportati.toPath())).indexOf("F2") != -1);
		premi(w, "Stampa");
		assertEquals("No print service found.", rispondi("Message", Integer.valueOf(JOptionPane.OK_OPTION)));
		premi(w, "Esci");
		chiusa(w);
	}
}
