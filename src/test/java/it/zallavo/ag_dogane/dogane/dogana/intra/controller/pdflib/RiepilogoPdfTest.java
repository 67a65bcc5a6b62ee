/*
 * Prints the fixture's riepilogo with one delegato and checks both pages: obbligato, delegato,
 * period, reference number and Sezione 3 totals on the first, and the office-use box on the
 * second.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione;

import java.io.File;
import java.util.Vector;

import org.junit.Test;

import com.pdflib.pdflib;

public class RiepilogoPdfTest {

	@Test
	public void stampaObbligatoDelegatoETotali() throws Exception {
		Presentazione p = ElencoDiProva.crea();
		File file = File.createTempFile("riepilogo", ".pdf");
		pdflib pdf = new pdflib();
		pdf.open_file(file.getPath());
		Vector delegati = new Vector();
		delegati.add(ElencoDiProva.delegato());

		// RiepilogoPdf takes the delegati as an Enumeration, hence elements() on the Vector.
		new RiepilogoPdf(pdf, p.getNumRiferimento(), p.getFrontespizio(), delegati.elements()).print();

		// With the warning and the delegato the office-use rows do not fit: they go on a second page.
		String[] pagine = ElencoDiProva.pagine(file.getPath());
		assertEquals(2, pagine.length);
		assertTrue(pagine[1], pagine[1].indexOf("SPAZIO RISERVATO ALL'UFFICIO") != -1);
		assertTrue(pagine[1], pagine[1].indexOf("Protocollo") != -1);
		String testo = pagine[0];
		assertTrue(testo, testo.indexOf("Prospetto di stampa non valido ai fini della presentazione in dogana") != -1);
		assertTrue(testo, testo.indexOf("DELLE CESSIONI INTRACOMUNITARIE DI BENI E DEI SERVIZI RESI") != -1);
		// Periodicita MENSILE with value 3 prints as Mese 3.
		assertTrue(testo, testo.indexOf("Mese 3") != -1);
		// Reference 12 is padded with zeros to six digits.
		assertTrue(testo, testo.indexOf("Numero Riferimento 000012") != -1);
		assertTrue(testo, testo.indexOf(": Rossi Servizi Srl") != -1);
		assertTrue(testo, testo.indexOf(": Studio Bianchi") != -1);
		assertTrue(testo, testo.indexOf("Totale Righe Dettaglio:  13") != -1);
		// The total set in crea, 13006.50, comes out with a comma as the decimal separator.
		assertTrue(testo, testo.indexOf("Ammontare complessivo in euro:  13006,50") != -1);
		file.delete();
	}
}
