/*
 * Reads one detail record at fixed positions: VAT number, amount, amount in currency, transaction
 * nature and combined nomenclature, then checks the record length.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;

 class DecoderSez1AcquistiTrimAnn extends DecoderDettaglio {
	public DecoderSez1AcquistiTrimAnn(Sezione sezione, ParserBufferedReader parser) {
		super(sezione, parser);
	}

	protected void parse() throws IOException, IndexOutOfBoundsException {
		dettaglio.setIva(tryReadingPartitaIva(29, 14));
		dettaglio.setAmmontare(tryReadingLongField(43, 13, "Ammontare"));
		dettaglio.setInValuta(tryReadingLongField(56, 13, "In Valuta"));
		dettaglio.setTransazione(tryReadingAlfaNumericField(69, 1, "Natura Transazione"));
		dettaglio.setNomenclatura(tryReadingNomenclatura(70, 8));
		// The nomenclature starts at 70 and is 8 characters long, so it ends at 77, which is the
		// exact record length required.
		checkLen(77);
	}
}
