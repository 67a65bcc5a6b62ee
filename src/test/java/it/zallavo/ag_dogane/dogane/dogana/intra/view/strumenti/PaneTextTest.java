package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaneTextTest {

	@Test
	public void campiControllati() {
		// As PanePreparaInvio's progressivo sede: a value the document refuses is not shown.
		PaneText sede = new PaneText("Progressivo Sede", 3, 150);
		sede.setDocument(CheckDocument.fixedNumericDocument(3));
		sede.set("001");
		assertEquals("001", sede.get());
		sede.set("0a1");
		assertEquals("", sede.get());

		// As AbstractPaneDettaglio's ammontare.
		PaneTextCombo ammontare = new PaneTextCombo("Amm. Operazione", 12, new String[] {"+", "-"}, 100);
		ammontare.setDocument(CheckDocument.fixedDecimalDocument(13, 2));
		ammontare.setText("100,50");
		assertEquals("100,50", ammontare.getText());
		ammontare.setText("100,505");
		assertEquals("", ammontare.getText());

		// As PaneLoginUtente's password.
		PaneTextPassword password = new PaneTextPassword("Password", 12, 90);
		password.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
		password.set("segreta");
		assertEquals("segreta", password.get());
		password.set("seg reta");
		assertEquals("", password.get());
	}

	@Test
	public void dataFattura() {
		// PaneDettaglioS3 joins anno-mese-giorno and reads the parts back at fixed positions.
		PaneData data = new PaneData("Data Fattura", 108);
		data.setAnno("2010");
		data.setMese("03");
		data.setGiorno("5");
		assertEquals("2010-03-05", data.getAnno() + "-" + data.getMese() + "-" + data.getGiorno());
		// The blank month reads as empty, so the date is left unset rather than "2010-  -05".
		data.setMese("  ");
		assertEquals("", data.getMese());
		data.setAnno("20a0");
		assertEquals("", data.getAnno());
	}
}
