/*
 * Decodes one monthly section 1 purchase line into the section's detail object by reading thirteen
 * fixed-position fields in order. Each read goes through the base class helpers, which add
 * problems to err instead of throwing, so one bad field does not stop the rest.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;

 /**
  * Monthly section 1 purchase record; starts are 1-based and lengths inclusive.
  */
 class DecoderSez1AcquistiMensile extends DecoderDettaglio {
	public DecoderSez1AcquistiMensile(Sezione sezione, ParserBufferedReader parser) {
		super(sezione, parser);
	}

	protected void parse() throws IOException, IndexOutOfBoundsException {
		// Reading starts at position 29; nothing before it is read here.
		dettaglio.setIva(tryReadingPartitaIva(29, 14));
		dettaglio.setAmmontare(tryReadingLongField(43, 13, "Ammontare"));
		dettaglio.setInValuta(tryReadingLongField(56, 13, "In Valuta"));
		dettaglio.setTransazione(tryReadingAlfaNumericField(69, 1, "Natura Transazione"));
		// Leading blanks are stripped and the code is zero-filled to length 8 by
		// tryReadingNomenclatura.
		dettaglio.setNomenclatura(tryReadingNomenclatura(70, 8));
		dettaglio.setMassaNetta(tryReadingLongField(78, 10, "Massa Netta"));
		dettaglio.setUnitaSupplementare(tryReadingLongField(88, 10, "Unita' Supplementare"));
		dettaglio.setValoreStatistico(tryReadingLongField(98, 13, "Valore Statistico"));
		dettaglio.setCondizioniConsegna(tryReadingAlfaNumericField(111, 1, "Condizioni Consegna"));
		// Read as an int, so a non-digit is reported as alphabetic and kept as raw text.
		dettaglio.setModoTrasporto(tryReadingIntField(112, 1, "Modo Trasporto"));
		dettaglio.setPaeseProvenienza(tryReadingAlfaNumericField(113, 2, "Paese Provenienza"));
		dettaglio.setPaeseOrigine(tryReadingAlfaNumericField(115, 2, "Paese Origine"));
		dettaglio.setProvinciaDestinazione(tryReadingAlfaNumericField(117, 2, "Provincia Destinazione"));
		// Runs after all reads. 118 is where the last field ends: 117 + 2 - 1.
		checkLen(118);
	}
}
