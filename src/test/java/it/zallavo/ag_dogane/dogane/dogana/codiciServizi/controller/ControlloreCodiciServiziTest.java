package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller;

import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.finestra;
import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.primo;
import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.quandoAppare;
import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.tutti;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.GUICodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.PaneRicercaLibera;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.PaneRicercaParoleChiave;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The service-code (CPA) browser on the shipped sample, opened from a detail line's service-code
 * field as the sections 3 and 4 open it.
 */
public class ControlloreCodiciServiziTest {

	private final ControlloreCodiciServizi controller = ControlloreCodiciServizi.getInstance();

	@BeforeClass
	public static void avvia() throws Throwable {
		ClienteDiProva.avvia();
	}

	@AfterClass
	public static void chiudi() {
		ControlloreCodiciServizi.getInstance().esci();
	}

	private static List<String> codici(JTable t) {
		List<String> valori = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++)
			valori.add((String) t.getValueAt(r, 0));
		return valori;
	}

	private static void premi(java.awt.Container c, String testo) {
		for (JButton b : tutti(c, JButton.class))
			if (testo.equals(b.getText()))
				b.doClick();
	}

	/**
	 * Ricerca > Testo libero and Parole chiave on the browser as the Tabelle menu opens it (2010):
	 * a whole word of a text or a keyword finds the codes of that year, "Vai a" selects one.
	 */
	@Test
	public void ricercheEVaiA() throws Throwable {
		controller.visualizzaCodiciServizi(2010, false, true);
		JTable tabella = primo(finestra(GUICodiciServizi.class), JTable.class);
		final List<List<String>> trovati = new ArrayList<List<String>>();
		ClienteDiProva.Esecuzione e = quandoAppare(PaneRicercaLibera.class, w -> {
			for (String parola : new String[] { "cavalli", "legal", "Legali" }) {
				primo(w, JTextField.class).setText(parola);
				premi(w, "Cerca");
				trovati.add(codici(primo(w, JTable.class)));
			}
			primo(w, JTable.class).setRowSelectionInterval(0, 0);
			premi(w, "Vai a");
		});
		controller.apriPannelloRicercaLibera();
		e.verifica();
		assertEquals(Arrays.asList(Arrays.asList(), Arrays.asList(), Arrays.asList("691010")), trovati);
		assertEquals("691010", tabella.getValueAt(tabella.getSelectedRow(), 0));

		// 493100 has the keyword too, but is not valid in 2010
		trovati.clear();
		e = quandoAppare(PaneRicercaParoleChiave.class, w -> {
			primo(w, JTextField.class).setText("serv");
			assertEquals("SERVIZI", primo(w, JList.class).getSelectedValue());
			for (JButton b : tutti(w, JButton.class))
				if (b.getIcon() == Resources.Icons.frecciaDX)
					b.doClick();
			trovati.add(codici(primo(w, JTable.class)));
			primo(w, JTable.class).setRowSelectionInterval(0, 0);
			premi(w, "Vai a");
		});
		controller.apriPannelloRicercaParoleChiave();
		e.verifica();
		assertEquals(Arrays.asList(Arrays.asList("620100", "691010")), trovati);
		assertEquals("620100", tabella.getValueAt(tabella.getSelectedRow(), 0));
	}

	/**
	 * The field's button lists the codes of the line's year; going to a code selects it, the
	 * selected codes print to a PDF, and Ok puts the chosen code into the field.
	 */
	@Test
	public void elencoVaiAStampaEScelta() throws Exception {
		TextButtonCodiciServizi campo = new TextButtonCodiciServizi(new ControllorePresentazione(null), 108, 2025);
		primo(campo, JButton.class).doClick();
		GUICodiciServizi gui = finestra(GUICodiciServizi.class);
		JTable tabella = primo(gui, JTable.class);
		assertEquals(Arrays.asList("493100", "620100", "691010"), codici(tabella));
		assertEquals("Servizi legali", tabella.getValueAt(2, 1));

		controller.goToSelected("493100");
		assertEquals(0, tabella.getSelectedRow());
		tabella.addRowSelectionInterval(1, 1);
		File stampe = new File("stampe");
		int prima = stampe.exists() ? stampe.list().length : 0;
		controller.printCodiciServiziSelezionatiIText();
		File[] pdf = stampe.listFiles();
		assertEquals(prima + 1, pdf.length);
		Arrays.sort(pdf, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		String testo = new PdfTextExtractor(new PdfReader(pdf[pdf.length - 1].getPath())).getTextFromPage(1);
		assertTrue(testo, testo.contains("493100") && testo.contains("620100"));
		assertFalse(testo.contains("691010"));

		tabella.setRowSelectionInterval(2, 2);
		for (JButton b : tutti(gui, JButton.class))
			if ("Ok".equals(b.getText()))
				b.doClick();
		assertEquals("691010", campo.get());

		// a line of another year lists only the codes valid in that year
		controller.visualizzaCodiciServizi(2026, true, false);
		assertEquals(Arrays.asList("620100", "691010"), codici(tabella));
	}
}
