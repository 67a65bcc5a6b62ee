/*
 * Checks that constructing UtilityPdf deletes earlier-day files from the stampe folder, keeps
 * today's, and opens a new file there named with today's date and holding a one-page document of
 * 600 by 840 points.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.zallavo.agenziadogane.intraweb.utility.Costanti;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;

public class UtilityPdfTest {

	@Test
	public void apreUnFileDiOggiInStampeELasciaSoloQuelliDiOggi() throws Exception {
		File stampe = new File(Costanti.PATH_APPLICATION + "stampe");
		stampe.mkdirs();
		// Named in the same year-month-day-time pattern as the generated files, but for another
		// day.
		File diAltroGiorno = new File(stampe, "2001-Jan-1-10_00_00.pdf");
		diAltroGiorno.createNewFile();
		// Day without a leading zero and an abbreviated month name in the default locale, matching
		// the prefix that UtilityPdf gives its files.
		String oggi = new SimpleDateFormat("yyyy-MMM-d").format(new Date());
		File diOggi = new File(stampe, oggi + "-00_00_00.pdf");
		diOggi.createNewFile();

		UtilityPdf utility = new UtilityPdf();
		utility.getObject().end_page();

		assertFalse(diAltroGiorno.exists());
		assertTrue(diOggi.exists());
		File file = new File(utility.getNomeFile());
		assertEquals(stampe.getCanonicalFile(), file.getParentFile().getCanonicalFile());
		assertTrue(file.getName(), file.getName().startsWith(oggi + "-"));
		PdfReader reader = new PdfReader(file.getPath());
		assertEquals(1, reader.getNumberOfPages());
		assertEquals(600, reader.getPageSize(1).getWidth(), 0);
		assertEquals(840, reader.getPageSize(1).getHeight(), 0);
		reader.close();
	}
}
