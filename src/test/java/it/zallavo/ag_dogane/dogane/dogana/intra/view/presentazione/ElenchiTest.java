package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import static it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.ClienteElenchi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import it.zallavo.agenziadogane.intraweb.utility.Resources;

import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Elenchi of the STAND-ALONE client, from the Elenco menu and the tree, each job seen in the data
 * database and on screen. The jobs follow one another on the same data.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ElenchiTest {

	private static final String OBBLIGATO = "01234567897";
	private static ControllorePrincipale cp;

	@BeforeClass
	public static void avviaClient() throws Exception {
		cp = avvia();
		assertEquals("Nuovo obbligato aggiunto alla lista.", nuovoObbligato(OBBLIGATO, "ALFA SRL"));
	}

	/** Nuovo elenco: the frontespizio of the open obbligato with the next reference number. */
	@Test
	public void t1NuovoElenco() throws Exception {
		menu("Elenco", "Nuovo");
		compare(javax.swing.AbstractButton.class, "Conferma");
		assertEquals("1", leggi(principale(), "Num.Riferimento"));
		scrivi(principale(), "Tipo Operazione", "1");
		scrivi(principale(), "Mese ", "3");
		foto("t1-frontespizio");
		premi(principale(), "Conferma");
		compare(javax.swing.AbstractButton.class, "Modifica Dettagli");
		foto("t1-creato");
		assertEquals("Mensile    3 Acquisti/Servizi ricevuti 0",
				db("select tipoperiodicita || valoreperiodicita || ' ' || tipooperazione || ' ' || stato from presentazione where obbligato = ? and numrif = 1", OBBLIGATO));
	}

	/** Waits for a column of the lines of elenco 1 (in the order of insertion) to read so. */
	private static void dettagli(String colonna, String atteso) throws Exception {
		aspetta(atteso, "select " + colonna + " from dettaglio where presentazione = (select id from presentazione where obbligato = ? and numrif = 1) order by id", OBBLIGATO);
	}

	/** Waits for the state of elenco 1 to read so (0 corretto, 1 errato, 2 approvato, 3 inviato). */
	private static void stato(String atteso) throws Exception {
		aspetta(atteso, "select stato from presentazione where obbligato = ? and numrif = 1", OBBLIGATO);
	}

	/**
	 * Modifica Dettagli, section 1 (monthly purchases): lines are added, changed and deleted; a
	 * wrong field marks the line errato and the elenco follows, until it is mended.
	 */
	@Test
	public void t2DettagliSezione1() throws Exception {
		premi(principale(), "Modifica Dettagli");
		Container s1 = scheda("Sez I Vista Singola");
		riempi(s1, new String[] { "Partita Iva", "DE123456788", "Amm. Operazione", "1500", "Nat. Transazione", "1",
				"Nomenclatura", "84713000", "Massa Netta", "12", "Unita Supplem.", "3", "Paese Provenien.", "DE",
				"Paese Origine", "DE", "Prov. Destinazione", "FI" });
		foto("t2-riga1");
		premi(s1, "Ok");
		assertEquals("Vuoi inserire il nuovo Partner nella Lista ?", rispondi("Partner non presente", "No"));
		riempi(s1, new String[] { "Partita Iva", "DE123456788", "Amm. Operazione", "200", "Nat. Transazione", "1",
				"Nomenclatura", "84733080", "Massa Netta", "1", "Paese Provenien.", "DE", "Paese Origine", "DE",
				"Prov. Destinazione", "PO" });
		premi(s1, "Ok");
		dettagli("ammeuro", "1500,00 200,00");
		stato("0");

		vaiA(s1, 1);
		assertEquals("1500,00", leggi(s1, "Amm. Operazione"));
		scrivi(s1, "Nomenclatura", "99999999");
		premi(s1, "Ok");
		assertTrue(messaggio().indexOf("Nomenclatura") != -1);
		foto("t2-errato");
		dettagli("errato", "true false");
		stato("1");
		scrivi(s1, "Nomenclatura", "84713000");
		premi(s1, "Ok");
		assertEquals("Dettaglio modificato correttamente", messaggio());
		dettagli("errato", "false false");
		stato("0");

		vaiA(s1, 2);
		premi(s1, "Elimina");
		assertEquals("Eliminare dettaglio n.2?", rispondi("Conferma cancellazione", "Si"));
		dettagli("ammeuro", "1500,00");
		assertEquals("1", db("select totdettaglisez1 from presentazione where obbligato = ? and numrif = 1", OBBLIGATO));
	}

	/** Vista Completa: the selected lines are copied, pasted as new lines and deleted. */
	@Test
	public void t3CopiaIncollaCancella() throws Exception {
		Container completa = scheda("Sez I Vista Completa");
		final JTable t = tabella(completa);
		assertEquals(1, t.getRowCount());
		seleziona(t, 0, 0);
		premi(completa, "Copia");
		premi(completa, "Incolla");
		dettagli("ammeuro", "1500,00 1500,00");
		premi(completa, "Incolla");
		dettagli("ammeuro", "1500,00 1500,00 1500,00");
		attendi();
		assertEquals(3, t.getRowCount());
		foto("t3-incollati");
		seleziona(t, 1, 2);
		premi(completa, "Cancella");
		assertEquals("Eliminare i dettagli selezionati ?", rispondi("Conferma cancellazione", "Si"));
		dettagli("ammeuro", "1500,00");
		attendi();
		assertEquals(1, t.getRowCount());
		aspetta("1", "select totdettaglisez1 from presentazione where obbligato = ? and numrif = 1", OBBLIGATO);
	}

	/** Chiudi elenco, then a click on the tree opens it again; Modifica Frontespizio saves the change. */
	@Test
	public void t4ChiudiApriModificaFrontespizio() throws Exception {
		menu("Elenco", "Chiudi elenco");
		attendi();
		assertNull(trova(principale(), AbstractButton.class, "Modifica Dettagli"));
		albero("000001", false);
		compare(AbstractButton.class, "Modifica Dettagli");
		assertEquals("000001", leggi(principale(), "Num.Riferimento"));
		menu("Elenco", "Modifica Frontespizio");
		Window w = finestra("Modifica Frontespizio");
		foto("t4-modifica");
		premi(w, " Primo Modello");
		premi(w, "Ok");
		Thread.sleep(2000);
		aspetta("7", "select flagpiva from presentazione where obbligato = ?", OBBLIGATO);
	}

	/** Approva aggregates the lines of sections 1 and 2 and locks the elenco; Sblocca undoes both. */
	@Test
	public void t5ApprovaSblocca() throws Exception {
		albero("000001", false);
		compare(AbstractButton.class, "Modifica Dettagli");
		menu("Elenco", "Approva/Sblocca Approva");
		rispondi("Approva", Integer.valueOf(JOptionPane.YES_OPTION));
		assertEquals("Elenco approvato e Aggregazione dettagli effettuata.", messaggio());
		stato("2");
		aspetta("1500", "select ammeuro from dettaglioaggregato where presentazione = (select id from presentazione where obbligato = ? and numrif = 1)", OBBLIGATO);
		foto("t5-approvato");
		albero("000001", false);
		compare(AbstractButton.class, "Modifica Dettagli");
		menu("Elenco", "Approva/Sblocca Approva");
		assertEquals("L'elenco puo' essere riaperto in modifica.", messaggio());
		stato("0");
		aspetta(null, "select ammeuro from dettaglioaggregato where presentazione = (select id from presentazione where obbligato = ? and numrif = 1)", OBBLIGATO);
	}

	/** The sending file that Prepara Invio writes for that user code: header, then the scambi.cee records. */
	private static File preparaInvio(String voce, String codiceUtente) throws Exception {
		File cartella = new File("invio-" + codiceUtente).getAbsoluteFile();
		cartella.mkdirs();
		menu(voce, "Prepara Invio");
		Window w = finestra("Scelta presentatore");
		premi(w, null, JRadioButton.class);
		premi(w, "Ok");
		w = finestra("Scelta elenchi");
		premiIcona(w, Resources.Icons.freccia2DX);
		premi(w, "Ok");
		scegliFile("Salva File di Invio", new File(cartella, "scambi.cee"));
		w = finestra("Prepara Invio");
		assertEquals(codiceUtente, leggi(w, "Cod. Utente Abilitato"));
		foto("invio-" + codiceUtente);
		premi(w, "Ok");
		String salvato = messaggio();
		String[] file = cartella.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.indexOf(".I") != -1;
			}
		});
		assertTrue(salvato, salvato.startsWith("File \"" + file[0] + "\" salvato"));
		chiusa(w);
		return new File(cartella, file[0]);
	}

	private static String[] righe(File f) throws Exception {
		BufferedReader r = new BufferedReader(new FileReader(f));
		Vector v = new Vector();
		for (String l; (l = r.readLine()) != null;)
			v.add(l);
		r.close();
		return (String[]) v.toArray(new String[v.size()]);
	}

	/**
	 * Approva, then Web > Invio per Entrate > Prepara Invio: the approved elenco goes into the
	 * sending file (header, frontespizio, aggregated line) and becomes inviato; Sblocca Inviato
	 * brings it back to approvato.
	 */
	@Test
	public void t6InvioEntrateSbloccaInviato() throws Exception {
		albero("000001", false);
		compare(AbstractButton.class, "Modifica Dettagli");
		menu("Elenco", "Approva/Sblocca Approva");
		rispondi("Approva", Integer.valueOf(JOptionPane.YES_OPTION));
		messaggio();
		stato("2");
		String[] r = righe(preparaInvio("Invio per Entrate", "ZENT"));
		assertEquals(3, r.length);
		assertTrue(r[0], r[0].startsWith("ZENT"));
		assertTrue(r[1], r[1].startsWith("EUROY01234567897000001000000A26M03"));
		assertTrue(r[2], r[2].startsWith("EUROY01234567897000001100001DE123456788   0000000001500"));
		stato("3");
		albero("000001", false);
		compare(AbstractButton.class, "Visualizza Dettagli");
		menu("Elenco", "Sblocca Inviato");
		stato("2");
	}

	/** Web > Invio per Dogane > Prepara Invio: the file carries the obbligato's user code. */
	@Test
	public void t7InvioDogane() throws Exception {
		File invio = preparaInvio("Invio per Dogane", "A1B2");
		assertTrue(invio.getName(), invio.getName().startsWith("A1B2") && invio.getName().endsWith(".I01"));
		assertEquals(3, righe(invio).length);
		stato("3");
	}

	/** Web > Verifica scambi.cee and Verifica file di invio: the result is shown and saved. */
	@Test
	public void t8Verifica() throws Exception {
		menu("Web", "Verifica scambi.cee");
		scegliFile("Verifica file scambi.cee", new File("invio-A1B2", "scambi.cee").getAbsoluteFile());
		Window w = finestra("Report errori verifica file");
		foto("t8-verifica");
		JTextArea testo = (JTextArea) trova(w, JTextArea.class, null);
		assertTrue(testo.getText(), testo.getText().indexOf("Controllo elenco terminato senza rilevazione di errori.") != -1);
		premi(w, "Salva");
		File salvato = new File("verifica.txt").getAbsoluteFile();
		scegliFile(null, salvato);
		premi(w, "Esci");
		chiusa(w);
		assertEquals(testo.getText().trim(), new String(Files.readAllBytes(salvato.toPath())).trim());

		menu("Web", "Verifica file di invio");
		scegliFile("Verifica Interchange", new File("invio-A1B2").getAbsoluteFile().listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.indexOf(".I") != -1;
			}
		})[0]);
		w = finestra("Report errori verifica file");
		testo = (JTextArea) trova(w, JTextArea.class, null);
		assertTrue(testo.getText(), testo.getText().indexOf("Controllo elenco terminato senza rilevazione di errori.") != -1);
		premi(w, "Esci");
		chiusa(w);
	}

	/** File > Stampa: frontespizio and section 1 of the open elenco go into a PDF in stampe/. */
	@Test
	public void t9Stampa() throws Exception {
		albero("000001", false);
		compare(AbstractButton.class, "Visualizza Dettagli");
		long inizio = System.currentTimeMillis();
		menu("File", "Stampa");
		Window w = finestra("Stampa");
		premi(w, "Frontespizio");
		premi(w, "Elenco Sezione 1");
		premi(w, "Ok");
		chiusa(w);
		// the PDF is named after the clock: year, month, day and time
		String oggi = new SimpleDateFormat("yyyy-MMM-d").format(new Date());
		File pdf = null;
		for (long fine = System.currentTimeMillis() + ATTESA; pdf == null && System.currentTimeMillis() < fine; Thread.sleep(200)) {
			File[] stampe = new File("stampe").listFiles();
			for (int i = 0; stampe != null && i < stampe.length; i++)
				if (stampe[i].getName().startsWith(oggi) && stampe[i].lastModified() >= inizio - 1000 && stampe[i].length() > 0)
					pdf = stampe[i];
		}
		assertTrue("nessun PDF in stampe/", pdf != null);
	}

	/** A second elenco, quarterly sales, is created and then deleted with Elenco > Cancella Elenco. */
	@Test
	public void tACancellaElenco() throws Exception {
		menu("Elenco", "Nuovo");
		compare(AbstractButton.class, "Conferma");
		assertEquals("2", leggi(principale(), "Num.Riferimento"));
		scrivi(principale(), "Tipo Operazione", "2");
		scrivi(principale(), "Trimestre ", "1");
		premi(principale(), "trimestre completo");
		premi(principale(), "Conferma");
		compare(AbstractButton.class, "Modifica Dettagli");
		aspetta("Trimestrale1", "select tipoperiodicita || valoreperiodicita from presentazione where obbligato = ? and numrif = 2", OBBLIGATO);
		menu("Elenco", "Cancella Elenco");
		assertEquals("Vuoi cancellare l'elenco 000002 ?", rispondi("Conferma cancellazione", "Si"));
		aspetta(null, "select id from presentazione where obbligato = ? and numrif = 2", OBBLIGATO);
	}

	/** Elenco > Importa > Scambi.cee > File singolo: the file's elenco (reference 5) becomes a new elenco with its line. */
	@Test
	public void tZImportaScambiCee() throws Exception {
		File scambi = new File("importa/scambi.cee").getAbsoluteFile();
		scambi.getParentFile().mkdirs();
		String testo = new String(Files.readAllBytes(new File("invio-A1B2", "scambi.cee").toPath()));
		Files.write(scambi.toPath(), testo.replaceAll("01234567897000001", "01234567897000005").getBytes());
		menu("Scambi.cee", "File singolo");
		scegliFile("Import file scambi.cee", scambi);
		Window w = finestra("Risultato dell'operazione di input del file");
		foto("t9-importa");
		assertTrue(((JTextArea) trova(w, JTextArea.class, null)).getText().indexOf("numero 000005") != -1);
		premi(w, "Esci");
		chiusa(w);
		aspetta("1500", "select ammeuro from dettaglio where presentazione = (select id from presentazione where obbligato = ? and numrif = 5)", OBBLIGATO);
	}
}
