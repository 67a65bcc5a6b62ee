package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import static org.junit.Assert.assertEquals;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.Test;

public class CheckDocumentTest {

	/** Types each piece at the end, as a user would, and returns the text kept. */
	private static String digita(Document doc, String[] pezzi) throws BadLocationException {
		for (int i = 0; i < pezzi.length; i++)
			doc.insertString(doc.getLength(), pezzi[i], null);
		return doc.getText(0, doc.getLength());
	}

	@Test
	public void lunghezzaMassimaECifre() throws Exception {
		// An insert that would pass the limit is dropped whole, not cut.
		assertEquals("abcde", digita(CheckDocument.fixedDocument(5), new String[] {"abc", "def", "de", "f"}));
		assertEquals("123", digita(CheckDocument.fixedNumericDocument(3), new String[] {"12", "a", "3", "4"}));
	}

	@Test
	public void importoDecimale() throws Exception {
		assertEquals("1234567890123,45", digita(CheckDocument.fixedDecimalDocument(13, 2),
				new String[] {"1234567890123", "4", ",", "45", "6"}));
		// A point is a separator too, and only one is allowed.
		assertEquals("12.5", digita(CheckDocument.fixedDecimalDocument(13, 2),
				new String[] {"12.5", ".", ",", "-", "a"}));
		assertEquals("", digita(CheckDocument.fixedDecimalDocument(13, 2), new String[] {"12,345", "1,2,3", "-1"}));
		// A separator in front of 14 integer digits would leave 14 of them before it.
		Document doc = CheckDocument.fixedDecimalDocument(13, 2);
		digita(doc, new String[] {"1234567890123,4"});
		doc.insertString(0, "9", null);
		assertEquals("1234567890123,4", doc.getText(0, doc.getLength()));
	}

	@Test
	public void codici() throws Exception {
		// Letters are turned to upper case; digits are not letters.
		assertEquals("IT", digita(CheckDocument.fixedAlphaDocument(2), new String[] {"i", "1", "t", "x"}));
		assertEquals("7", digita(CheckDocument.fixedDocumentModoTrasporto(1), new String[] {"0", "6", "7"}));
		assertEquals("1", digita(CheckDocument.fixedDocumentModoTrasporto(1), new String[] {"1"}));
		assertEquals("A", digita(CheckDocument.fixedNaturaTransazioneDocument(1), new String[] {"0", "J", "a"}));
		assertEquals("9", digita(CheckDocument.fixedNaturaTransazioneDocument(1), new String[] {"9"}));
		assertEquals("I", digita(CheckDocument.fixedNaturaTransazioneDocument_ANN_TRIM(1), new String[] {"1", "i"}));
	}

	@Test
	public void spaziTelefonoDelimitatore() throws Exception {
		assertEquals("ab", digita(CheckDocument.fixedDocumentSenzaSpazi(10), new String[] {"a b", "a", "\t", "b"}));
		assertEquals("+39 06/12-3.4", digita(CheckDocument.fixedDocumentTelefono(15), new String[] {"+39 06/12-3.4", "x"}));
		assertEquals(";", digita(CheckDocument.fixedSeparatorDocument(1), new String[] {"a", "1", ";", ","}));
	}
}
