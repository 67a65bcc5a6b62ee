package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Utilita' > Archivi - Manutenzione of the STAND-ALONE client: backups to zip files and their
 * restore, archiving a year of an obbligato and restoring it, each seen in the data database.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ArchiviTest {

	private static final String PIVA = "01234567897";
	private static final String ELENCO = "select anno from presentazione where obbligato = ?";
	private static ControllorePrincipale cp;

	/** An obbligato, opened, with one elenco of 2025. */
	@BeforeClass
	public static void avviaClient() throws Exception {
		cp = avvia();
		aggiorna("insert into anagrafica values ('" + PIVA + "','ALFA SRL',2,'','','','','','','A1B2','057100','001')");
		aggiorna("insert into obbligato values ('" + PIVA + "','','Mensile    ',1,'Mensile    ',1,0,0)");
		aggiorna("insert into presentazione values (null,1,'" + PIVA + "','',2025,'Mensile    ',3,'Acquisti/Servizi ricevuti',0,0,0,0,0,0,0,0,'','',0,0)");
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				cp.getControlloreAnagrafica().apriObbligato(PIVA);
			}
		});
		assertEquals(PIVA, cp.getObbligatoAttivo().getPIva());
	}

	private static File nuovo(String nome) {
		File f = new File(nome).getAbsoluteFile();
		f.delete();
		return f;
	}

	/** BackUp > Totale, then Restore > Totale brings back what was changed since. */
	@Test
	public void t1BackUpRestoreTotale() throws Exception {
		File zip = nuovo("totale.zip");
		menu("BackUp", "Totale");
		scegliFile("BackUp Totale", zip);
		assertEquals("L'operazione di Back-up e' stata completata.", messaggio());
		assertTrue(zip.length() > 0);

		aggiorna("update anagrafica set denominazione = 'CAMBIATA' where piva = '" + PIVA + "'");
		aggiorna("delete from cambio");
		menu("Restore", "Totale");
		scegliFile("Restore TOTALE", zip);
		rispondi("Restore totale", "Ok");
		assertEquals("Restore terminato", messaggio());
		assertEquals("ALFA SRL", db("select denominazione from anagrafica where piva = ?", PIVA));
		assertEquals("DOLLARO USA", db("select denominazione from cambio where codicecambio = ?", "USD"));
		assertEquals("2025", db(ELENCO, PIVA));
	}

	/** BackUp > Soggetto Obbligato from the list of obbligati, then Restore > Soggetto Obbligato. */
	@Test
	public void t2BackUpRestoreSoggettoObbligato() throws Exception {
		File zip = nuovo("alfa.zip");
		menu("BackUp", "Soggetto Obbligato");
		Window lista = finestra("Lista soggetti obbligati");
		assertEquals(PIVA, righe(lista));
		premi(lista, "BackUp");
		assertEquals("Nessuna riga selezionata !", messaggio());
		seleziona(lista, PIVA);
		premi(lista, "BackUp");
		scegliFile("BackUp soggetto obbligato", zip);
		assertEquals("L'operazione di Back-up e' stata completata.", messaggio());
		premi(lista, "Esci");
		chiusa(lista);

		aggiorna("delete from presentazione where obbligato = '" + PIVA + "'");
		menu("Restore", "Soggetto Obbligato");
		scegliFile("Restore soggetto obbligato", zip);
		rispondi("Restore soggetto obbligato", "Ok");
		assertEquals("Restore effettuato correttamente", messaggio());
		assertEquals("2025", db(ELENCO, PIVA));
	}

	/**
	 * Storicizzazione of 2025 moves its elenchi into a zip, in the folder chosen with the chooser's
	 * approve button; Ripristino brings them back.
	 */
	@Test
	public void t3StoricizzazioneRipristino() throws Exception {
		menu("Archivi - Manutenzione", "Storicizzazione");
		Window w = finestra("Storicizzazione soggetto obbligato");
		premi(w, "Storicizza");
		assertEquals("Selezionare l'anno da storicizzare.", messaggio());
		scrivi(w, "Anno da storicizzare", "1");
		premi(w, "Storicizza");
		File zip = new File("ANNO[2025]_PIVA[" + PIVA + "]_STOR.zip").getAbsoluteFile();
		zip.delete();
		approvaCartella("Storicizza soggetto obbligato", zip.getParentFile());
		assertEquals("Operazione di Storicizzazione completata.", messaggio());
		premi(w, "Esci");
		chiusa(w);
		assertNull(db(ELENCO, PIVA));
		assertTrue(zip.length() > 0);

		menu("Archivi - Manutenzione", "Ripristino");
		scegliFile("Ripristino elenchi del soggetto obbligato", zip);
		rispondi("Restore soggetto obbligato", "Ok");
		assertEquals("Ripristino effettuato correttamente", messaggio());
		assertEquals("2025", db(ELENCO, PIVA));
	}

	/**
	 * Restore > Totale of a backup of the previous version: the database files themselves, which
	 * the restore knows by their CONFIGAVVIO table.
	 */
	@Test
	public void t4RestoreTotaleVersionePrecedente() throws Exception {
		aggiorna("create table configavvio (utente varchar(10))");
		aggiorna("checkpoint");
		File cartella = new File("vecchio").getAbsoluteFile();
		cartella.mkdirs();
		File zip = new File(cartella, "vecchio.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		String[] nomi = { "intradb.backup", "intradb.data", "intradb.properties", "intradb.script" };
		for (int i = 0; i < nomi.length; i++) {
			out.putNextEntry(new ZipEntry(nomi[i]));
			File f = new File("intradb", nomi[i]);
			if (f.exists())
				out.write(Files.readAllBytes(f.toPath()));
		}
		out.putNextEntry(new ZipEntry("infoversion.properties"));
		out.write("versione=11.0.3.0\r\n".getBytes());
		out.close();

		aggiorna("delete from presentazione where obbligato = '" + PIVA + "'");
		menu("Restore", "Totale");
		scegliFile("Restore TOTALE", zip);
		rispondi("Restore totale", "Ok");
		assertEquals("Restore terminato", messaggio());
		assertEquals("2025", db(ELENCO, PIVA));
	}

	/**
	 * BackUp > Totale to a name typed without extension, in a folder with a dot in its name: the
	 * file gets ".zip", which Restore asks for.
	 */
	@Test
	public void t5BackUpTotaleSenzaEstensione() throws Exception {
		File cartella = new File("archivi.2025").getAbsoluteFile();
		cartella.mkdirs();
		File zip = nuovo("archivi.2025/totale.zip");
		menu("BackUp", "Totale");
		scegliFile("BackUp Totale", new File(cartella, "totale"));
		assertEquals("L'operazione di Back-up e' stata completata.", messaggio());
		assertTrue(zip.length() > 0);
	}
}
