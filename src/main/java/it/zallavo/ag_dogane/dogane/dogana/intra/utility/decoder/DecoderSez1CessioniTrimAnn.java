/*
 * Decodes a section 1 cessioni detail record for quarterly or annual periodicity, reading only the
 * first four fields of the monthly layout at the same positions.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;

class DecoderSez1CessioniTrimAnn extends DecoderDettaglio {

	public DecoderSez1CessioniTrimAnn(Sezione sezione, ParserBufferedReader reader) {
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
		// 64 is where nomenclatura ends (57 + 8 - 1), since the statistical and transport fields
		// of the monthly layout are absent.
		checkLen(64);
	}


}
