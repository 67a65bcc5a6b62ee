/*
 * Draws the fixture's frontespizio on the page that UtilityPdf opens, and checks that the single
 * resulting page carries the form title.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FrontespizioPdfTest {

	@Test
	public void intestaLaPaginaApertaDaUtilityPdf() throws Exception {
		UtilityPdf utility = new UtilityPdf();

		new FrontespizioPdf().createFrontespizio(utility.getObject(), ElencoDiProva.crea());
		// The page is ended before the file is read back.
		utility.getObject().end_page();

		String[] pagine = ElencoDiProva.pagine(utility.getNomeFile());
		assertEquals(1, pagine.length);
		assertTrue(pagine[0], pagine[0].indexOf(
				"ELENCO RIEPILOGATIVO DELLE CESSIONI INTRACOMUNITARIE DI BENI E DEI SERVIZI RESI E RICEVUTI") != -1);
	}
}
