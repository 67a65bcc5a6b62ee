/*
 * Prints the fixture's Sezione 3 through ElencoPdf into a temporary file, then checks the
 * extracted text: the header with the reference and both partite IVA, the page counters, the
 * column legend, and which details and notes land on each of the two pages.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione;

import java.io.File;

import org.junit.Test;

import com.pdflib.pdflib;

public class ElencoPdfTest {

	@Test
	public void stampaDodiciDettagliConLeNotePerPagina() throws Exception {
		Presentazione p = ElencoDiProva.crea();
		File file = File.createTempFile("elenco", ".pdf");
		pdflib pdf = new pdflib();
		pdf.open_file(file.getPath());

		new ElencoPdf(pdf, p.getElenco().getSezione3(), p.getFrontespizio(), 0, false, true).print();

		// Thirteen details with their note lines take 26 lines, 24 to a page.
		String[] pagine = ElencoDiProva.pagine(file.getPath());
		assertEquals(2, pagine.length);
		assertTrue(pagine[0], pagine[0].indexOf("Elenco Cessioni/Servizi resi Mensili di Sezione 3;  N. Riferimento: 12"
				+ "  Presentatore: 09876543210  Obbligato: 01234567897") != -1);
		assertTrue(pagine[0], pagine[0].indexOf("- pagina 1/2 -") != -1);
		assertTrue(pagine[0], pagine[0].indexOf("B=Iva partner;") != -1);
		// Detail 1 has an IVA ending in 1 % 10 and the date 2024-03-11, printed as 11/03/2024.
		assertTrue(pagine[0], pagine[0].indexOf("DE123456781") != -1);
		assertTrue(pagine[0], pagine[0].indexOf("11/03/2024") != -1);
		assertTrue(pagine[0], pagine[0].indexOf("Note:  nota 12") != -1);
		assertTrue(pagine[1], pagine[1].indexOf("- pagina 2/2 -") != -1);
		// Detail 13, with amount 1000 + 13, is the one pushed onto page 2 after twelve details
		// with notes fill page 1.
		assertTrue(pagine[1], pagine[1].indexOf("1013") != -1);
		assertTrue(pagine[1], pagine[1].indexOf("Note:  nota 13") != -1);
		file.delete();
	}
}
