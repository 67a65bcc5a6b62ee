/*
 * Exercises the nomenclature browser through the ControlloreNomenclatura singleton on a
 * STAND-ALONE client that ClienteDiProva.avvia starts once for the class. Each test opens its own
 * GUINomenclatura window with apri, and the @After method closes any browser still showing, so no
 * test needs another's window. Panes that block the calling thread are handled by quandoAppare. It
 * must be started before the controller call that opens the pane; it then acts on the pane on the
 * event thread, and verifica rethrows any failure. The colonna, seleziona and bottone helpers read
 * and drive the table by the code in column 0.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller;

import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.finestra;
import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.primo;
import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.quandoAppare;
import static it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva.tutti;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TextButtonNomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.GUINomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneRicercaLibera;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneRicercaParoleChiave;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneTestiIntroduzione;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneVisualizzaNoteCapitoli;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The nomenclature browser (Tabelle > Visualizza > Nomenclature Combinate) on the shipped sample,
 * and picking a code from a detail line.
 */
public class ControlloreNomenclaturaTest {

	/**
	 * Taken from getInstance, the same accessor the browser code is reached through.
	 */
	private final ControlloreNomenclatura controller = ControlloreNomenclatura.getInstance();

	@BeforeClass
	public static void avvia() throws Throwable {
		ClienteDiProva.avvia();
	}

	@After
	public void chiudi() throws Exception {
		// Calls esci only when a browser is actually showing, for example after a test that failed
		// before opening one.
		if (finestraAperta() != null)
			controller.esci();
	}

	/**
	 * Scans all windows and returns the first visible browser, or null.
	 */
	private static GUINomenclatura finestraAperta() {
		for (Window w : Window.getWindows())
			if (w instanceof GUINomenclatura && w.isShowing())
				return (GUINomenclatura) w;
		return null;
	}

	/** Opens the browser as ControlloreTabelle.visualizzaNomenclature does for a chosen year. */
	private JTable apri(int anno) throws Exception {
		// Checks the year first, so missing data fails here instead of showing up as an empty
		// table.
		assertTrue(BrokerNomenclature.getInstance().isYearPresent(anno));
		controller.visualizzaNomenclature(anno, false, true);
		// The browser's first JTable is the code table; finestra waits up to 10 s for the window.
		return primo(finestra(GUINomenclatura.class), JTable.class);
	}

	/**
	 * Reads column c of every row; the cast assumes the column holds strings.
	 */
	private static List<String> colonna(JTable t, int c) {
		List<String> valori = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++)
			valori.add((String) t.getValueAt(r, c));
		return valori;
	}

	/**
	 * Replaces the selection with the rows of the given codes; each code must appear in column 0.
	 */
	private static void seleziona(JTable t, String... codici) {
		t.clearSelection();
		for (String c : codici) {
			int r = colonna(t, 0).indexOf(c);
			t.addRowSelectionInterval(r, r);
		}
	}

	private static JButton bottone(java.awt.Container c, String testo) {
		for (JButton b : tutti(c, JButton.class))
			if (testo.equals(b.getText()))
				return b;
		// No button with exactly that text fails the test.
		throw new AssertionError("nessun bottone " + testo);
	}

	/** The codes of the chosen year with description and unit; changing the year reloads them. */
	@Test
	public void sfogliaECambiaAnno() throws Exception {
		JTable tabella = apri(2026);
		List<String> codici = colonna(tabella, 0);
		assertTrue(codici.containsAll(Arrays.asList("01", "0101", "01012100", "22042111", "84713000")));
		// 22042110 belongs only to 2025, and 22042111 only to 2026, so these two codes show which
		// year is loaded.
		assertFalse(codici.contains("22042110"));
		int r = codici.indexOf("22042111");
		assertEquals("Vini rossi in recipienti di capacita' <= 2 l", tabella.getValueAt(r, 1));
		assertEquals("l", tabella.getValueAt(r, 2));
		assertEquals("p/st", tabella.getValueAt(codici.indexOf("01012100"), 2));

		// Changing the year in the combo reloads the same table object, so tabella is read again
		// below without reopening it.
		primo(finestra(GUINomenclatura.class), JComboBox.class).setSelectedItem(Integer.valueOf(2025));
		codici = colonna(tabella, 0);
		assertTrue(codici.contains("22042110"));
		assertFalse(codici.contains("22042111"));
	}

	/** The selected codes go to a PDF in stampe/ and to a text file chosen by the user. */
	@Test
	public void stampaEdEsportaSelezionati() throws Throwable {
		JTable tabella = apri(2026);
		seleziona(tabella, "01012100", "84713000");

		File stampe = new File("stampe");
		// stampe may not exist before the first print, in which case it counts as zero files.
		int prima = stampe.exists() ? stampe.list().length : 0;
		controller.printNomenclatureSelezionateIText();
		File[] pdf = stampe.listFiles();
		assertEquals(prima + 1, pdf.length);
		// Sorts by modification time, so the PDF just written comes last.
		Arrays.sort(pdf, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
		String testo = new PdfTextExtractor(new PdfReader(pdf[pdf.length - 1].getPath())).getTextFromPage(1);
		assertTrue(testo, testo.contains("84713000") && testo.contains("Cavalli riproduttori di razza pura"));
		// Only the two selected codes are printed; 22042111 is in the table but was not selected.
		assertFalse(testo.contains("22042111"));

		final File esportato = new File("nomenclature.txt").getAbsoluteFile();
		esportato.delete();
		// The chooser is modal and export() blocks until it closes, so the chooser is handled from
		// this thread, started beforehand.
		ClienteDiProva.Esecuzione e = quandoAppare(JDialog.class, w -> {
			JFileChooser scelta = primo(w, JFileChooser.class);
			scelta.setSelectedFile(esportato);
			scelta.approveSelection();
		});
		assertTrue(controller.export());
		e.verifica();
		// Both "CODICE" plus four spaces and each 8-digit code plus two spaces take 10 characters,
		// and only the selected rows follow the header.
		assertEquals(Arrays.asList("CODICE    DESCRIZIONE    UNITA' SUPPLEMENTARE",
				"01012100  Cavalli riproduttori di razza pura  p/st",
				"84713000  Macchine automatiche portatili per l'elaborazione dell'informazione  p/st"),
				Files.readAllLines(esportato.toPath()));
	}

	/** Consulta: the introductory texts, and the notes of the selected code's chapter. */
	@Test
	public void testiIntroduzioneENoteCapitolo() throws Throwable {
		JTable tabella = apri(2026);
		// A one-element array lets the lambda, which runs on the event thread, hand the text back.
		final String[] letto = new String[1];
		ClienteDiProva.Esecuzione e = quandoAppare(PaneTestiIntroduzione.class, w -> letto[0] = primo(w, JTextArea.class).getText());
		controller.apriPannelloTestiIntroduzione();
		e.verifica();
		String introduzione = BrokerNomenclature.getInstance().getTestoCapitolo(PaneTestiIntroduzione.OFFKEY_INTRODUZIONE);
		// The pane shows the broker's introduction text, or this fixed message when the broker has
		// none.
		assertEquals(introduzione == null ? "Testi di introduzione non disponibili." : introduzione, letto[0]);

		// 01012910 is in chapter 1, so the notes pane shows that chapter's text.
		seleziona(tabella, "01012910");
		e = quandoAppare(PaneVisualizzaNoteCapitoli.class, w -> letto[0] = primo(w, JTextArea.class).getText());
		controller.apriPannelloNoteCapitoli();
		e.verifica();
		assertEquals("Capitolo 1: animali vivi (testo di esempio).", letto[0]);
	}

	/** Ricerca > Testo libero: the words find the codes, "Vai a" moves the browser to the chosen one. */
	@Test
	public void ricercaTestoLiberoEVaiA() throws Throwable {
		JTable tabella = apri(2026);
		final List<String> trovati = new ArrayList<String>();
		ClienteDiProva.Esecuzione e = quandoAppare(PaneRicercaLibera.class, w -> {
			primo(w, JTextField.class).setText("macchine");
			bottone(w, "Cerca").doClick();
			JTable risultati = primo(w, JTable.class);
			trovati.addAll(colonna(risultati, 0));
			// Picks the first result, 84713000; Vai a then moves the browser's selection to it.
			risultati.setRowSelectionInterval(0, 0);
			bottone(w, "Vai a").doClick();
		});
		controller.apriPannelloRicercaLibera();
		e.verifica();
		// "macchine" finds exactly these two codes, in this order.
		assertEquals(Arrays.asList("84713000", "84733080"), trovati);
		assertEquals("84713000", tabella.getValueAt(tabella.getSelectedRow(), 0));

		// A code that is not in the table leaves the previous selection as it was.
		controller.goToSelected("99999999");
		assertEquals("84713000", tabella.getValueAt(tabella.getSelectedRow(), 0));
	}

	/** Ricerca > Parole chiave: a typed prefix picks the keyword, adding it lists its codes. */
	@Test
	public void ricercaParoleChiaveEVaiA() throws Throwable {
		// The test is skipped, not failed, unless the clock's year is 2026.
		Assume.assumeTrue(Calendar.getInstance().get(Calendar.YEAR) == 2026);
		JTable tabella = apri(2026);
		final List<String> trovati = new ArrayList<String>();
		ClienteDiProva.Esecuzione e = quandoAppare(PaneRicercaParoleChiave.class, w -> {
			primo(w, JTextField.class).setText("cav");
			// Typing the prefix "cav" selects CAVALLI in the keyword list.
			assertEquals("CAVALLI", primo(w, JList.class).getSelectedValue());
			// Buttons are matched by comparing their icon to Resources.Icons.frecciaDX by
			// identity.
			for (JButton b : tutti(w, JButton.class))
				if (b.getIcon() == Resources.Icons.frecciaDX)
					b.doClick();
			JTable risultati = primo(w, JTable.class);
			trovati.addAll(colonna(risultati, 0));
			// Row 1 is 01012910, the second code listed for CAVALLI.
			risultati.setRowSelectionInterval(1, 1);
			bottone(w, "Vai a").doClick();
		});
		controller.apriPannelloRicercaParoleChiave();
		e.verifica();
		assertEquals(Arrays.asList("01012100", "01012910"), trovati);
		assertEquals("01012910", tabella.getValueAt(tabella.getSelectedRow(), 0));
	}

	/**
	 * The button of a detail line's code field opens the browser in selection mode (1900 = this
	 * year); Ok on an 8-digit code fills the field, Ok on a heading does nothing.
	 */
	@Test
	public void sceltaDaRigaDettaglio() throws Exception {
		// The field gets a ControllorePresentazione built with null.
		TextButtonNomenclatura campo = new TextButtonNomenclatura(new ControllorePresentazione(null), 100, 1900);
		primo(campo, JButton.class).doClick();
		GUINomenclatura gui = finestra(GUINomenclatura.class);
		JTable tabella = primo(gui, JTable.class);
		JButton ok = bottone(gui, "Ok");
		// In selection mode the browser has an enabled Ok button.
		assertTrue(ok.isEnabled());

		seleziona(tabella, "8471");
		ok.doClick();
		// 8471 is a heading, not an 8-digit code, so Ok leaves the field empty.
		assertEquals("", campo.get());
		seleziona(tabella, "84713000");
		ok.doClick();
		// With an 8-digit code selected, Ok writes it into the field.
		assertEquals("84713000", campo.get());
	}
}
