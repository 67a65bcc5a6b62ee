/*
 * Decodes one fixed-width section 1 detail record for cessioni with monthly periodicity into the
 * inherited dettaglio object. Each field is read by start position and width through the inherited
 * tryReading helpers, and a length check comes last. The fields sit end to end: 29+14 gives 43,
 * 43+13 gives 56, and so on up to the two-character province at 102.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;

class DecoderSez1CessioniMensile extends DecoderDettaglio {

	public DecoderSez1CessioniMensile(Sezione sezione, ParserBufferedReader reader) {
		super(sezione, reader);
	}

	/**
	 * Parsing.
	 * @throws IOException
	 * @throws IndexOutOfBoundsException
	 */
	protected void parse() throws IOException, IndexOutOfBoundsException {

		dettaglio.setIva(tryReadingPartitaIva(29, 14));
		dettaglio.setAmmontare(tryReadingLongField(43, 13, "Ammontare"));
		dettaglio.setTransazione(tryReadingAlfaNumericField(56, 1, "Natura Transazione"));
		dettaglio.setNomenclatura(tryReadingNomenclatura(57, 8));
		dettaglio.setMassaNetta(tryReadingLongField(65, 10, "Massa Netta"));
		dettaglio.setUnitaSupplementare(tryReadingLongField(75, 10, "Unita' Supplementare"));
		dettaglio.setValoreStatistico(tryReadingLongField(85, 13, "Valore Statistico"));
		dettaglio.setCondizioniConsegna(tryReadingAlfaNumericField(98, 1, "Condizioni Consegna"));
		dettaglio.setModoTrasporto(tryReadingIntField(99, 1, "Modo Trasporto"));
		dettaglio.setPaeseDestinazione(tryReadingAlfaNumericField(100, 2, "Paese Destinazione"));
		dettaglio.setProvinciaProvenienza(tryReadingAlfaNumericField(102, 2, "Provincia Provenienza"));
		// 103 is the last position the province field covers: 102 + 2 - 1.
		checkLen(103);
	}


}
