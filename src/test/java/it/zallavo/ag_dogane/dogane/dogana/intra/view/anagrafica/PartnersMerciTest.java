package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JOptionPane;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Partners (Anagrafica > Partners) and goods codes (Utilita' > Codici Magazzino) of the active
 * obbligato in the STAND-ALONE client, each job seen in the data database and on screen. The jobs
 * follow one another on the same data.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PartnersMerciTest {

	private static final String OBBLIGATO = "01234567897";
	private static final String PARTNER = "DE123456788";

	@BeforeClass
	public static void avviaClient() throws Exception {
		avvia();
		nuovoObbligato(OBBLIGATO, "ALFA SRL");
	}

	private static String testo(File f) throws Exception {
		BufferedReader r = new BufferedReader(new FileReader(f));
		StringBuffer s = new StringBuffer();
		for (String riga; (riga = r.readLine()) != null;)
			s.append(riga).append('\n');
		r.close();
		return s.toString();
	}

	private static File file(String nome, String testo) throws Exception {
		File f = new File(nome).getAbsoluteFile();
		FileWriter w = new FileWriter(f);
		w.write(testo);
		w.close();
		return f;
	}

	/** A first sheet holding one row of three cells: code, description, nomenclature. */
	private static File excel(String nome, String codice, String descrizione, String nomenclatura) throws Exception {
		File f = new File(nome).getAbsoluteFile();
		WritableWorkbook wb = Workbook.createWorkbook(f);
		WritableSheet s = wb.createSheet("merci", 0);
		s.addCell(new Label(0, 0, codice));
		s.addCell(new Label(1, 0, descrizione));
		s.addCell(new Label(2, 0, nomenclatura));
		wb.write();
		wb.close();
		return f;
	}

	private static Window partners() throws Exception {
		menu("Partners", "Crea/Modifica");
		return finestra("Partners");
	}

	private static Window merci() throws Exception {
		menu("Codici Magazzino", "Crea/Modifica");
		return finestra("Codici Magazzino");
	}

	private static void esci(Window w) throws Exception {
		premi(w, "Esci");
		chiusa(w);
	}

	/** A new partner: a wrong EU VAT number is refused, a right one is saved as correct. */
	@Test
	public void t01NuovoPartner() throws Exception {
		Window w = partners();
		scrivi(w, "Partita Iva ", "DE123456789");
		scrivi(w, "Denominazione ", "MULLER GMBH");
		premi(w, "Aggiungi");
		assertEquals("Partita Iva non corretta.\n", messaggio());
		scrivi(w, "Partita Iva ", PARTNER);
		premi(w, "Aggiungi");
		esci(w);
		assertEquals("MULLER GMBH", db("select denominazione from partner where piva = ?", PARTNER));
		assertEquals("true", db("select corretto from partner where piva = ?", PARTNER));
		assertEquals(OBBLIGATO, db("select obbligato from partner where piva = ?", PARTNER));
	}

	/** The selected partner takes the name typed in. */
	@Test
	public void t02ModificaPartner() throws Exception {
		Window w = partners();
		seleziona(w, PARTNER);
		assertEquals("MULLER GMBH", leggi(w, "Denominazione "));
		scrivi(w, "Denominazione ", "MULLER AG");
		premi(w, "Modifica");
		esci(w);
		assertEquals("MULLER AG", db("select denominazione from partner where piva = ?", PARTNER));
	}

	/** Esporta writes the partners in the export format. */
	@Test
	public void t03ExportPartners() throws Exception {
		Window w = partners();
		File f = new File("partners-export.txt").getAbsoluteFile();
		f.delete();
		premi(w, "Esporta");
		scegliFile("Export Partner", f);
		assertEquals("File generato correttamente", messaggio());
		esci(w);
		assertEquals(PARTNER + ",MULLER AG,SI\n", testo(f));
	}

	/** Rimuovi deletes the selected partner after the confirmation. */
	@Test
	public void t04RimuoviPartner() throws Exception {
		Window w = partners();
		seleziona(w, PARTNER);
		premi(w, "Rimuovi");
		rispondi("Conferma cancellazione", "Si");
		esci(w);
		assertNull(db("select piva from partner where piva = ?", PARTNER));
	}

	/** Leggi Da File: partners in the export format; a wrong VAT number is stored as not correct. */
	@Test
	public void t05ImportPartners() throws Exception {
		File f = file("partners-import.txt", "DE812345673,SCHMIDT KG,SI\r\nDE812345670,FALSCH GMBH\r\n");
		menu("Partners", "Leggi Da File");
		scegliFile("Import Partner", f);
		assertEquals("Sono presenti codici iva non validi nella lista dei partner.", messaggio());
		Window w = finestra("Partners");
		assertEquals("DE812345670 DE812345673", righe(w));
		esci(w);
		assertEquals("true", db("select corretto from partner where piva = ?", "DE812345673"));
		assertEquals("false", db("select corretto from partner where piva = ?", "DE812345670"));
		assertEquals("FALSCH GMBH", db("select denominazione from partner where piva = ?", "DE812345670"));
	}

	/** A new goods code, upper-cased, correct with an 8-digit nomenclature. */
	@Test
	public void t06NuovaMerce() throws Exception {
		Window w = merci();
		scrivi(w, "Codice Magazzino ", "art1");
		scrivi(w, "Descrizione ", "viti");
		scrivi(w, "Nomenclatura Combinata ", "73181590");
		premi(w, "Aggiungi");
		esci(w);
		assertEquals("VITI", db("select descrizione from merce where codice = ?", "ART1"));
		assertEquals("73181590", db("select nomenclaturacomb from merce where codice = ?", "ART1"));
		assertEquals("true", db("select corretto from merce where codice = ?", "ART1"));
	}

	/** The selected goods code takes the description typed in. */
	@Test
	public void t07ModificaMerce() throws Exception {
		Window w = merci();
		seleziona(w, "ART1");
		scrivi(w, "Descrizione ", "viti inox");
		premi(w, "Modifica");
		esci(w);
		assertEquals("VITI INOX", db("select descrizione from merce where codice = ?", "ART1"));
	}

	/** Esporta writes the goods codes in the export format. */
	@Test
	public void t08ExportMerci() throws Exception {
		Window w = merci();
		File f = new File("merci-export.txt").getAbsoluteFile();
		f.delete();
		premi(w, "Esporta");
		scegliFile("Export Merci", f);
		assertEquals("File generato correttamente", messaggio());
		esci(w);
		assertEquals("ART1,VITI INOX,73181590,SI\n", testo(f));
	}

	/**
	 * Stampa hands the goods codes to the printer job, which asks for the printer (or, with none
	 * on the host, says so); the test answers no.
	 */
	@Test
	public void t09StampaMerci() throws Exception {
		Window w = merci();
		premi(w, "Stampa");
		Window stampa = finestra("Print", "Message");
		if (((Dialog) stampa).getTitle().equals("Print"))
			premi(stampa, "Cancel");
		else
			rispondi("Message", Integer.valueOf(JOptionPane.OK_OPTION));
		chiusa(stampa);
		esci(w);
	}

	/** Rimuovi deletes the selected goods code after the confirmation. */
	@Test
	public void t10RimuoviMerce() throws Exception {
		Window w = merci();
		seleziona(w, "ART1");
		premi(w, "Rimuovi");
		rispondi("Conferma cancellazione", "Si");
		esci(w);
		assertNull(db("select codice from merce where codice = ?", "ART1"));
	}

	/** Leggi Da File, text: goods codes upper-cased; one without nomenclature is not correct. */
	@Test
	public void t11ImportMerciTesto() throws Exception {
		File f = file("merci-import.txt", "art2,dadi,73181600\r\nart3,rondelle,\r\n");
		menu("Codici Magazzino", "Leggi Da File");
		scegliFile("Import Codici Magazzino", f);
		assertEquals("Import eseguito.", messaggio());
		Window w = finestra("Codici Magazzino");
		assertEquals("ART2 ART3", righe(w));
		esci(w);
		assertEquals("DADI", db("select descrizione from merce where codice = ?", "ART2"));
		assertEquals("false", db("select corretto from merce where codice = ?", "ART3"));
	}

	/** Leggi Da File, Excel: the first three columns of the first sheet. */
	@Test
	public void t12ImportMerciExcel() throws Exception {
		File f = excel("merci-import.xls", "art4", "bulloni", "73181500");
		menu("Codici Magazzino", "Leggi Da File");
		scegliFile("Import Codici Magazzino", f);
		assertEquals("Import eseguito.", messaggio());
		Window w = finestra("Codici Magazzino");
		assertEquals("ART2 ART3 ART4", righe(w));
		esci(w);
		assertEquals("73181500", db("select nomenclaturacomb from merce where codice = ?", "ART4"));
	}

	/** Leggi Da File, Excel: a comma inside a cell stays in that cell's value. */
	@Test
	public void t13ImportMerciExcelVirgola() throws Exception {
		File f = excel("merci-virgola.xls", "art5", "viti, dadi", "73181500");
		menu("Codici Magazzino", "Leggi Da File");
		scegliFile("Import Codici Magazzino", f);
		assertEquals("Import eseguito.", messaggio());
		esci(finestra("Codici Magazzino"));
		assertEquals("VITI, DADI", db("select descrizione from merce where codice = ?", "ART5"));
	}

	/** A click on the Descrizione header of a list long enough to be merged orders it by description. */
	@Test
	public void t14OrdinaMerci() throws Exception {
		StringBuffer righe = new StringBuffer();
		for (int i = 0; i < 70; i++)
			righe.append("ord").append(100 + i).append(",descr ").append(100 + i * 37 % 70).append(",\r\n");
		menu("Codici Magazzino", "Leggi Da File");
		scegliFile("Import Codici Magazzino", file("merci-ordina.txt", righe.toString()));
		assertEquals("Import eseguito.", messaggio());
		Window w = finestra("Codici Magazzino");
		final javax.swing.JTable t = (javax.swing.JTable) trova(w, javax.swing.JTable.class, null);
		javax.swing.SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				javax.swing.table.JTableHeader h = t.getTableHeader();
				java.awt.Rectangle r = h.getHeaderRect(1);
				h.dispatchEvent(new java.awt.event.MouseEvent(h, java.awt.event.MouseEvent.MOUSE_CLICKED,
						System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + r.height / 2, 1, false));
			}
		});
		for (int i = 1; i < t.getRowCount(); i++)
			assertTrue(((String) t.getValueAt(i - 1, 1)).compareToIgnoreCase((String) t.getValueAt(i, 1)) <= 0);
		esci(w);
	}
}
