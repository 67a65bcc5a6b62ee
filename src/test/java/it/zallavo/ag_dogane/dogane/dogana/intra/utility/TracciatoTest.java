/*
 * Writes a monthly purchases elenco with one section 1 line to scambi.cee through Tracciato and
 * compares the file byte for byte with the expected fixed-width text. It then runs the local check
 * twice: once on the file as written, once with two fields altered. The class setup must run
 * first, because it copies the installation folder into the working directory and selects
 * STAND-ALONE.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ProvaGui;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The customs exchange file (scambi.cee): records written by Tracciato through the encoders, read
 * back by the decoders of the local check.
 */
public class TracciatoTest {

	/**
	 * Every record begins with EUROY followed by this number, and the header repeats it after the
	 * period.
	 */
	private static final String OBBLIGATO = "01234567897";

	@BeforeClass
	public static void installazione() throws Exception {
		// Set before any AWT class is used, so the code can run without a display.
		System.setProperty("java.awt.headless", "true");
		ProvaGui.copia(new File(System.getProperty("progetto.dir"), "installazione"), new File(System.getProperty("user.dir")));
		BeanConfigurazioneClient.setTipoInstallazione("STAND-ALONE");
	}

	/**
	 * For elenco(7, true, true), the header gets reference 000007, A, year 26 and period M 03;
	 * passing false selects Cessione or Trimestrale(1) instead.
	 */
	static Presentazione elenco(int numRif, boolean acquisti, boolean mensile) {
		AnagraficaObbligato obbligato = new AnagraficaObbligato();
		obbligato.setPIva(OBBLIGATO);
		obbligato.setCheckArrivi(true);
		obbligato.setCheckSpedizioni(true);
		BigDecimal zero = new BigDecimal("0");
		Frontespizio f = new Frontespizio(obbligato, "", numRif, 2026, acquisti ? new Acquisto() : new Cessione(),
				mensile ? new Mensile(3) : new Trimestrale(1), 0, zero, 0, zero, 0, zero, 0, zero, "0", "0", Frontespizio.CORRETTO, 1);
		return new Presentazione(numRif, f);
	}

	private static IDettaglio riga(Sezione s) {
		return s.creaDettaglio();
	}

	/**
	 * Tracciato writes the header and section 1 records of an elenco in the fixed layout (CR LF
	 * ends each record); the check (decoders and ConvalidaRecords) reads it back without errors,
	 * and reports a record whose progressive or amount total is wrong.
	 */
	@Test
	public void scambiCeeScrittoERiletto() throws Exception {
		Presentazione p = elenco(7, true, true);
		IDettaglio d = riga(p.getElenco().getSezione1());
		// Written as DE followed by 123456788 padded with spaces to twelve characters.
		d.setIva("DE123456788");
		// Amounts are written as 13 zero-padded digits (1500 becomes 0000000001500); mass and
		// supplementary units use 10 digits.
		d.setAmmontare("1500");
		d.setInValuta("0");
		d.setTransazione("1");
		d.setNomenclatura("84713000");
		d.setMassaNetta("12");
		d.setUnitaSupplementare("3");
		d.setValoreStatistico("1600");
		d.setCondizioniConsegna("E");
		d.setModoTrasporto("3");
		d.setPaeseProvenienza("DE");
		d.setPaeseOrigine("DE");
		d.setProvinciaDestinazione("FI");
		// The detail record in the file comes from the line loaded into section 1 here.
		p.getElenco().getSezione1().loadDettaglioFromDB(d);
		// These set the header's section 1 count and amount to match the single line: 00001 and
		// 0000000001500 in the expected text.
		p.getFrontespizio().setTotDettaglioS1(1);
		p.getFrontespizio().setAmmontareS1(new BigDecimal("1500"));
		Vector v = new Vector();
		v.add(p);
		File file = new File("scambi.cee");
		assertTrue(new Tracciato(true, true).toFile(v, file, true, true));

		// Two records, each ended by CR LF. The header has 0 and 00000 after the reference; the
		// detail has 1 and progressive 00001.
		String atteso = "EUROY" + OBBLIGATO + "000007" + "0" + "00000" + "A" + "26" + "M" + "03" + OBBLIGATO + "0" + "0"
				+ "00000000000" + "00001" + "0000000001500" + "00000" + "0000000000000" + "00000" + "0000000000000" + "00000"
				+ "0000000000000" + "\r\n"
				+ "EUROY" + OBBLIGATO + "000007" + "1" + "00001" + "DE" + "123456788   " + "0000000001500" + "0000000000000"
				+ "1" + "84713000" + "0000000012" + "0000000003" + "0000000001600" + "E" + "3" + "DE" + "DE" + "FI" + "\r\n";
		// The comparison is exact, so any change in a field's width or padding fails here.
		assertEquals(atteso, new String(Files.readAllBytes(file.toPath())));
		assertTrue(verifica(file).indexOf("Controllo elenco terminato senza rilevazione di errori.") != -1);

		// progressive 00002 instead of 00001 and a total of 1400 instead of 1500
		Files.write(file.toPath(), atteso.replace("000007100001", "000007100002").replace("000010000000001500", "000010000000001400").getBytes());
		// The first replacement matches only the detail (reference, 1, progressive). The second
		// matches only the header, where count 00001 precedes the amount, while the detail's
		// amount follows the padded VAT number.
		String errori = verifica(file);
		assertTrue(errori, errori.indexOf("Progressivo 2 errato.") != -1);
		assertTrue(errori, errori.indexOf("Controllo elenco terminato con rilevazione di errori.") != -1);
	}

	/**
	 * Returns the local check's whole report text for the file.
	 */
	private static String verifica(File file) throws Exception {
		ParserBufferedReader pb = new ParserBufferedReader(file);
		String r = new ConvalidaRecords(pb).computeResultString();
		pb.close();
		return r;
	}
}
