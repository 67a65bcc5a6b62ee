package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import static it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.ClienteElenchi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import it.zallavo.agenziadogane.intraweb.utility.Resources;

import javax.swing.JTable;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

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
	/** The monthly purchases elenco of tB, open to changes: the import tests read lines into it. */
	private static String elencoMensile;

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

	/** Elenco > Nuovo for the open obbligato: the elenco shown after Conferma; returns its number. */
	private static String nuovoElenco(String tipoOperazione, String periodo, String valore) throws Exception {
		menu("Elenco", "Nuovo");
		compare(AbstractButton.class, "Conferma");
		String numero = leggi(principale(), "Num.Riferimento");
		scrivi(principale(), "Tipo Operazione", tipoOperazione);
		scrivi(principale(), periodo, valore);
		if (periodo.startsWith("Trimestre"))
			premi(principale(), "trimestre completo");
		premi(principale(), "Conferma");
		compare(AbstractButton.class, "Modifica Dettagli");
		return numero;
	}

	/** Waits for a column of the lines of elenco numero in that table (in the order of insertion) to read so. */
	private static void righe(String tabella, String numero, String colonna, String atteso) throws Exception {
		aspetta(atteso, "select " + colonna + " from " + tabella + " where presentazione = (select id from presentazione where obbligato = ? and numrif = "
				+ Integer.parseInt(numero) + ") order by id", OBBLIGATO);
	}

	private static void statoElenco(String numero, String atteso) throws Exception {
		aspetta(atteso, "select stato from presentazione where obbligato = ? and numrif = " + Integer.parseInt(numero), OBBLIGATO);
	}

	/**
	 * Sections 2, 3 and 4 of a monthly purchases elenco: a line added in each; a wrong service
	 * code marks the section 3 line errato and the elenco follows, until it is mended; the
	 * section 4 line is deleted.
	 */
	@Test
	public void tBDettagliSezioni2a4() throws Exception {
		// DE123456788 was refused as a partner in t2: no question this time
		String num = elencoMensile = nuovoElenco("1", "Mese ", "4");
		premi(principale(), "Modifica Dettagli");
		Container s2 = scheda("Sez II Vista Singola");
		riempi(s2, new String[] { "Anno", "1", "Periodicit\u00e0", "2", "Mese", "3", "Partita Iva", "DE123456788",
				"Amm. Operazione", "100", "Nat. Transazione", "1", "Nomenclatura", "84713000", "Val. Statistico", "100" });
		foto("tB-sez2");
		premi(s2, "Ok");
		righe("dettaglio", num, "ammeuro || ' ' || valoreperiodicita || ' ' || sezione1", "100,00 3 false");

		Container s3 = scheda("Sez III Vista Singola");
		riempi(s3, new String[] { "Partita Iva", "DE123456788", "Amm. Operazione", "300", "Nr. Fattura", "F1",
				"Codice Servizio", "620100", "Mod. Erogazione", "I", "Mod. Incasso", "B", "Paese Pagamento", "DE" });
		scriviData(s3, "Data Fattura", "10", 4, "2026");
		foto("tB-sez3");
		premi(s3, "Ok");
		Container s4 = scheda("Sez IV Vista Singola");
		// the years run from 2010: 17 is 2026, the year of the elenco
		riempi(s4, new String[] { "Sezione Doganale", "057100", "Anno", "17", "Protocollo", "123456", "Progressivo Sez. III", "1",
				"Partita Iva", "DE123456788", "Amm. Operazione", "50", "Nr. Fattura", "F2",
				"Codice Servizio", "620100", "Mod. Erogazione", "I", "Mod. Incasso", "B", "Paese Pagamento", "DE" });
		scriviData(s4, "Data Fattura", "11", 4, "2026");
		premi(s4, "Ok");
		righe("dettaglioserv", num, "ammeuro || ' ' || sezione", "300,00 true 50,00 false");
		statoElenco(num, "0");

		s3 = scheda("Sez III Vista Singola");
		vaiA(s3, 1);
		scrivi(s3, "Codice Servizio", "999999");
		premi(s3, "Ok");
		assertTrue(messaggio().indexOf("Codice Servizio") != -1);
		foto("tB-errato");
		righe("dettaglioserv", num, "errato", "true false");
		statoElenco(num, "1");
		scrivi(s3, "Codice Servizio", "691010");
		premi(s3, "Ok");
		assertEquals("Dettaglio modificato correttamente", messaggio());
		righe("dettaglioserv", num, "errato || ' ' || codicecpa", "false 691010 false 620100");
		statoElenco(num, "0");

		s4 = scheda("Sez IV Vista Singola");
		vaiA(s4, 1);
		premi(s4, "Elimina");
		rispondi("Conferma cancellazione", "Si");
		righe("dettaglioserv", num, "ammeuro", "300,00");
	}

	/**
	 * A quarterly sales elenco, section 1: a line is added; a wrong partner VAT number marks it
	 * errato and the elenco follows, until it is mended.
	 */
	@Test
	public void tCDettagliCessioniTrimestrali() throws Exception {
		String num = nuovoElenco("2", "Trimestre ", "1");
		premi(principale(), "Modifica Dettagli");
		Container s1 = scheda("Sez I Vista Singola");
		riempi(s1, new String[] { "Partita Iva", "FR40303265045", "Amm. Operazione", "700", "Nomenclatura", "84713000" });
		foto("tC-riga");
		premi(s1, "Ok");
		rispondi("Partner non presente", "No");
		righe("dettaglio", num, "ammeuro || ' ' || ivapartner", "700,00 FR40303265045");
		statoElenco(num, "0");

		vaiA(s1, 1);
		scrivi(s1, "Partita Iva", "FR40303265046");
		premi(s1, "Ok");
		String errore = messaggio();
		assertTrue(errore, errore.toLowerCase().indexOf("iva") != -1);
		foto("tC-piva-errata");
		righe("dettaglio", num, "errato", "true");
		statoElenco(num, "1");
		scrivi(s1, "Partita Iva", "FR40303265045");
		premi(s1, "Ok");
		assertEquals("Dettaglio modificato correttamente", messaggio());
		righe("dettaglio", num, "errato", "false");
		statoElenco(num, "0");
	}

	/** A line with a partner not in the list: Si opens Partners on its VAT number, Aggiungi saves it. */
	@Test
	public void tCNuovoPartnerDaDettaglio() throws Exception {
		Container s1 = scheda("Sez I Vista Singola");
		vaiA(s1, 0);
		riempi(s1, new String[] { "Partita Iva", "DE812345673", "Amm. Operazione", "90", "Nomenclatura", "84713000" });
		premi(s1, "Ok");
		assertEquals("Vuoi inserire il nuovo Partner nella Lista ?", rispondi("Partner non presente", "Si"));
		Window w = finestra("Partners");
		assertEquals("DE812345673", leggi(w, "Partita Iva "));
		scrivi(w, "Denominazione ", "SCHMIDT KG");
		premi(w, "Aggiungi");
		premi(w, "Esci");
		chiusa(w);
		aspetta("SCHMIDT KG " + OBBLIGATO, "select denominazione || ' ' || obbligato from partner where piva = ?", "DE812345673");
	}

	/** The fields of section 1 monthly purchases that the formats of the tests leave out. */
	private static final String[] ESCLUSI = { "Codice Tasso di cambio", "Ammontare in valuta", "Codice Magazzino",
			"Codice Formula Valore Statistico", "Valore statistico", "Condizioni consegna", "Modo trasporto", "Note",
			"Provincia destinazione" };

	/** The tables of the container, in the order they are laid out. */
	private static Vector tabelle(Container c, Vector v) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JTable)
				v.add(c.getComponent(i));
			else if (c.getComponent(i) instanceof Container)
				tabelle((Container) c.getComponent(i), v);
		}
		return v;
	}

	private static JTable tabellaN(Container c, int indice) {
		return (JTable) tabelle(c, new Vector()).get(indice);
	}

	/** Selects the rows of the table that show one of those texts, then clicks the table once. */
	private static void selezionaRighe(final JTable t, final String[] testi) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				t.clearSelection();
				for (int r = 0; r < t.getRowCount(); r++)
					for (int c = 0; c < t.getColumnCount(); c++)
						if (Arrays.asList(testi).contains(String.valueOf(t.getValueAt(r, c))))
							t.addRowSelectionInterval(r, r);
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
			}
		});
	}

	/** Dettagli > Nuovo Formato File, section 1 monthly purchases: delimitatore 0 tab, 1 Excel, 2 the character. */
	private static void nuovoFormato(Window w, String nome, int delimitatore, String carattere, String[] esclusi) throws Exception {
		scrivi(w, "Nome formato", nome);
		Vector radio = new Vector();
		raccogli(w, radio);
		final JRadioButton r = (JRadioButton) radio.get(delimitatore);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				r.setSelected(true);
			}
		});
		if (carattere != null)
			scrivi(w, "Carattere delimitatore", carattere);
		scrivi(w, "Tipo operazione", "0");
		scrivi(w, "Sezione", "0");
		scrivi(w, "Periodicita", "1");
		premi(w, "Ok");
		Window campi = finestra("Campi del formato " + nome);
		selezionaRighe(tabellaN(campi, 1), esclusi);
		premiIcona(campi, Resources.Icons.frecciaSX);
		attendi();
		foto("tD-campi-" + nome);
		premi(campi, "Ok");
		assertEquals("Formato Import creato.", messaggio());
	}

	private static void raccogli(Container c, Vector v) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			if (c.getComponent(i) instanceof JRadioButton)
				v.add(c.getComponent(i));
			else if (c.getComponent(i) instanceof Container)
				raccogli((Container) c.getComponent(i), v);
		}
	}

	/**
	 * Dettagli > Nuovo Formato File: a text format (';') and an Excel one with the chosen fields;
	 * Modifica Formato File adds a field at the end of the text format.
	 */
	@Test
	public void tDFormatiImport() throws Exception {
		menu("Dettagli", "Nuovo Formato File");
		Window w = finestra("Formato Import");
		nuovoFormato(w, "TESTO", 2, ";", ESCLUSI);
		// the Excel format keeps the two optional decimal columns, left empty in the sheet
		nuovoFormato(finestra("Formato Import"), "FOGLIO", 1, null, new String[] { "Codice Tasso di cambio", "Codice Magazzino",
				"Codice Formula Valore Statistico", "Condizioni consegna", "Modo trasporto", "Note" });
		premi(finestra("Formato Import"), "Esci");
		chiusa(w);
		assertEquals("FOGLIO:Acquisti/Servizi ricevuti:Mensile     TESTO:Acquisti/Servizi ricevuti:Mensile    ",
				db("select nome || ':' || tipooperazione || ':' || periodicita from formato where sezione1 = ? order by nome", "true"));
		assertEquals("\uffff", db("select delimitatore from formato where nome = ?", "FOGLIO"));
		assertEquals(";", db("select delimitatore from formato where nome = ?", "TESTO"));
		String campi = "Iva partner Ammontare dell'operazione in Euro Natura transazione Nomenclatura combinata Massa netta "
				+ "Unita' supplementare Paese provenienza Paese origine";
		assertEquals(campi, db("select nome from campi where formato = ? order by posizione", "TESTO"));

		menu("Dettagli", "Modifica Formato File");
		w = finestra("Modifica Formato Import");
		selezionaRighe(tabellaN(w, 0), new String[] { "TESTO" });
		selezionaRighe(tabellaN(w, 1), new String[] { "Provincia destinazione" });
		premiIcona(w, Resources.Icons.frecciaDX);
		attendi();
		foto("tD-modifica");
		premi(w, "Ok");
		assertEquals("Modifiche apportate correttamente", messaggio());
		assertEquals(campi + " Provincia destinazione", db("select nome from campi where formato = ? order by posizione", "TESTO"));
		premi(w, "Esci");
		chiusa(w);
	}

	/** Dettagli > Leggi da File into section 1 of the open elenco, with that saved format. */
	private static void leggiDaFile(String formato, File file) throws Exception {
		menu("Dettagli", "Leggi da File");
		Window w = finestra("Selezione sezione");
		premi(w, null, JRadioButton.class);
		premi(w, "Ok");
		w = finestra("Formato Import");
		selezionaRighe(tabellaN(w, 0), new String[] { formato });
		foto("tE-formato-" + formato);
		premi(w, "Ok");
		scegliFile(null, file);
	}

	/**
	 * Dettagli > Leggi da File into section 1 of the monthly elenco: a text file with the ';'
	 * format, then an Excel sheet with the Excel format (columns the format lacks, and its empty
	 * amount in currency and statistical value, stay empty); a
	 * line with a wrong code, and a row whose last two cells are missing, come in marked errato and
	 * the elenco follows.
	 */
	@Test
	public void tELeggiDaFile() throws Exception {
		String sezione1 = "select ammeuro || ' ' || nomenclatura || ' ' || provinciadest || ' ' || errato from dettaglio where sezione1 = true"
				+ " and presentazione = (select id from presentazione where obbligato = ? and numrif = " + Integer.parseInt(elencoMensile) + ") order by id";
		albero("00000" + elencoMensile, false);
		compare(AbstractButton.class, "Modifica Dettagli");
		File testo = new File("dettagli.txt").getAbsoluteFile();
		Files.write(testo.toPath(), ("DE123456788;15x0;1;84713000;5;2;DE;DE;FI\r\n").getBytes());
		leggiDaFile("TESTO", testo);
		assertEquals("Formato del file di import errato.\nIl valore del campo Ammontare in Euro non e' decimale", messaggio());
		albero("00000" + elencoMensile, false);
		compare(AbstractButton.class, "Modifica Dettagli");
		Files.write(testo.toPath(), ("DE123456788;250.50;1;84713000;5;2;DE;DE;FI\r\nDE123456788;80;1;84733080;1;;DE;DE;PO\r\n").getBytes());
		leggiDaFile("TESTO", testo);
		assertEquals("Import Dettagli eseguito correttamente.", messaggio());
		aspetta("250,50 84713000 FI false 80,00 84733080 PO false", sezione1, OBBLIGATO);
		statoElenco(elencoMensile, "0");

		File foglio = new File("dettagli.xls").getAbsoluteFile();
		WritableWorkbook libro = Workbook.createWorkbook(foglio);
		WritableSheet dati = libro.createSheet("dettagli", 0);
		String[][] righe = { { "DE123456788", "30", "", "1", "84733080", "2", "", "", "DE", "DE", "FI" },
				{ "DE123456788", "45,5", "", "1", "99999999", "3", "", "", "DE", "DE", "FI" },
				{ "DE123456788", "12", "", "1", "84733080", "1", "", "", "DE" } };
		for (int r = 0; r < righe.length; r++)
			for (int c = 0; c < righe[r].length; c++)
				if (righe[r][c].length() > 0)
					dati.addCell(new Label(c, r, righe[r][c]));
		libro.write();
		libro.close();
		// the import closes the elenco: it is opened again from the tree
		albero("00000" + elencoMensile, false);
		compare(AbstractButton.class, "Modifica Dettagli");
		leggiDaFile("FOGLIO", foglio);
		assertEquals("Import Dettagli eseguito correttamente.", messaggio());
		foto("tE-importati");
		aspetta("250,50 84713000 FI false 80,00 84733080 PO false 30,00 84733080 FI false 45,50 99999999 FI true 12,00 84733080   true",
				sezione1, OBBLIGATO);
		statoElenco(elencoMensile, "1");
	}

	/** Modifica Formato File > Rimuovi: the Excel format is deleted with its fields. */
	@Test
	public void tFRimuoviFormato() throws Exception {
		menu("Dettagli", "Modifica Formato File");
		Window w = finestra("Modifica Formato Import");
		selezionaRighe(tabellaN(w, 0), new String[] { "FOGLIO" });
		premi(w, "Rimuovi");
		assertEquals("Il formato selezionato verr\u00e0 rimosso.\nContinuare?", rispondi("Conferma cancellazione", "Si"));
		assertEquals("Formato Import rimosso.", messaggio());
		assertEquals(1, tabellaN(w, 0).getRowCount());
		premi(w, "Esci");
		chiusa(w);
		assertEquals("TESTO", db("select nome from formato where nome like ?", "%O"));
		assertNull(db("select nome from campi where formato = ?", "FOGLIO"));
	}

	/** Nuovo Formato File: after a format is created, the dialog shown again for the next one starts from the first periodicity. */
	@Test
	public void tGNuovoFormatoDaCapo() throws Exception {
		menu("Dettagli", "Nuovo Formato File");
		Window w = finestra("Formato Import");
		nuovoFormato(w, "MENSILE", 0, null, ESCLUSI);
		w = finestra("Formato Import");
		JComboBox periodicita = (JComboBox) trova(trova(w, JLabel.class, "Periodicita").getParent(), JComboBox.class, null);
		assertEquals(0, periodicita.getSelectedIndex());
		premi(w, "Esci");
		chiusa(w);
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
		// the tree on the left shows the elenchi again, the imported one too
		albero("000005", false);
		compare(AbstractButton.class, "Modifica Dettagli");
		assertEquals("000005", leggi(principale(), "Num.Riferimento"));
		foto("tZ-albero");
	}
}
