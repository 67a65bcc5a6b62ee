/*
 * Builds the one elenco that the PDF tests share, and reads back the text of a written PDF. crea
 * fills in an obbligato and a monthly Frontespizio for March 2024 with reference 12 and its
 * Sezione 3 totals set directly, then adds thirteen Sezione 3 details. pagine opens a PDF with
 * PdfReader and extracts each page's text so the tests can search it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Presentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;

import java.io.File;
import java.math.BigDecimal;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * A monthly elenco of services sold (March 2024, n. 12) by an obbligato through a delegato, with
 * thirteen details in Sezione 3, loaded as from the database; and the reading of a PDF's pages.
 */
class ElencoDiProva {

	/**
	 * The page header prints this as the obbligato, and PIVA_DELEGATO as the presentatore.
	 */
	static final String PIVA_OBBLIGATO = "01234567897";
	static final String PIVA_DELEGATO = "09876543210";

	static Presentazione crea() {
		AnagraficaObbligato obbligato = new AnagraficaObbligato();
		obbligato.setPIva(PIVA_OBBLIGATO);
		obbligato.setDenominazione("Rossi Servizi Srl");
		obbligato.setIndirizzo("Via Roma 1");
		obbligato.setCAP("00100");
		obbligato.setCitta("Roma");
		obbligato.setTelefono("06123456");
		obbligato.setFax("06654321");
		Frontespizio f = new Frontespizio(obbligato, 12, PIVA_DELEGATO, 2024,
				TipoOperazione.getInstance(TipoOperazione.CESSIONE), Periodicita.create(Periodicita.MENSILE, 3), "", "");
		// The section totals are set on the frontespizio rather than summed from the details
		// below; the riepilogo prints these values, 13 rows and 13006,50.
		f.setTotDettaglioS3(13);
		f.setAmmontareS3(new BigDecimal("13006.50"));
		Presentazione p = new Presentazione(12, f);
		Sezione3 sezione = p.getElenco().getSezione3();
		// For i from 1 to 13, the IVA ends in i % 10 (DE123456781 for i = 1 and 11, DE123456780
		// for 10), the amount is 1000 + i (1001 to 1013) and the invoice date runs from 2024-03-11
		// to 2024-03-23.
		for (int i = 1; i <= 13; i++) {
			Dettaglio d = new Dettaglio(new TipoDettaglio(Periodicita.create(Periodicita.MENSILE, 3),
					f.getTipoOperazione(), sezione));
			// Every setter call below sits between apriInModifica and chiudiModifica, the same
			// pairing the domain tests use.
			d.apriInModifica();
			d.setIva("DE12345678" + (i % 10));
			d.setAmmontare(Integer.toString(1000 + i));
			d.set("Numero Fattura", "F" + i);
			d.set("Data Fattura", "2024-03-" + (10 + i));
			d.set("Codice Servizio", "620100");
			d.set("Modalita Erogazione", "I");
			d.set("Modalita Incasso", "B");
			d.set("Paese di Pagamento", "DE");
			d.setNote("nota " + i);
			d.chiudiModifica();
			// The detail goes into the same Sezione3 that its TipoDettaglio was built with.
			sezione.loadDettaglioFromDB(d);
		}
		return p;
	}

	static AnagraficaDelegato delegato() {
		AnagraficaDelegato d = new AnagraficaDelegato();
		d.setPIva(PIVA_DELEGATO);
		d.setDenominazione("Studio Bianchi");
		d.setIndirizzo("Corso Italia 5");
		d.setCAP("20100");
		d.setCitta("Milano");
		d.setTelefono("02123456");
		return d;
	}

	/** The text of each page, page 1 first. */
	static String[] pagine(String nomeFile) throws Exception {
		PdfReader reader = new PdfReader(new File(nomeFile).getAbsolutePath());
		PdfTextExtractor estrattore = new PdfTextExtractor(reader);
		String[] testi = new String[reader.getNumberOfPages()];
		for (int i = 0; i < testi.length; i++)
			testi[i] = estrattore.getTextFromPage(i + 1);
		reader.close();
		return testi;
	}
}
