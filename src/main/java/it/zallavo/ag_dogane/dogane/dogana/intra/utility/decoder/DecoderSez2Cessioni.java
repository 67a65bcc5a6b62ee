/*
 * Decodes a section 2 detail record for cessioni, with the same period decoding as the acquisti
 * variant but no In Valuta field. So natura transazione, nomenclatura and the optional statistical
 * value start 13 positions earlier. The periodicity derived from the record decides the final
 * length.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;

/**
 * Decoder dei record sez.2 di cessioni.
 */
class DecoderSez2Cessioni extends DecoderDettaglio {

	public DecoderSez2Cessioni(Sezione sezione, ParserBufferedReader reader) {
		super(sezione, reader);
	}

	/**
	 * Parsing.
	 * @throws IOException
	 * @throws IndexOutOfBoundsException
	 */
	protected void parse() throws IOException, IndexOutOfBoundsException {

		try {
			// Years above 92 map to 19xx and the rest to 20xx: 99 gives 1999, 10 gives 2010.
			int anno = parser.readInt(32, 2);
			if (anno > 92)
				anno += 1900;
			else
				anno += 2000;
			
			dettaglio.setAnnoPresentazione(String.valueOf(anno));
			int mese = parser.readInt(29, 2);
			// A set month means monthly, and the quarter digit must be zero. A non-zero quarter
			// alone means quarterly, and both zero means annual. Range errors are only logged.
			if (mese != 0) {
				// mensile
				if (mese > 12 || mese < 1)
					err.add("Valori ammessi per la periodicità mensile sono 1..12.");
				if (parser.readInt(31, 1) != 0)
					err.add("Incongruenza nel periodo di riferimento.");
				dettaglio.getTipo().cambiaPeriodicita(new Mensile(mese));
			} else {
				// trimestrale o annuale
				int trimestre = parser.readInt(31, 1);
				if (trimestre != 0) {
					if (trimestre > 4 || trimestre < 1)
						err.add("Valori ammessi per la periodicità trimestrale sono 1..4.");
					dettaglio.getTipo().cambiaPeriodicita(new Trimestrale(trimestre));
				} else {
					dettaglio.getTipo().cambiaPeriodicita(new Annuale(anno));
				}
			}
			
		} catch (NumberFormatException e) {
			// Reached when any period digit is not numeric; the periodicity keeps its previous
			// value.
			err.add("Periodicita' non numerica.");
		}
		
		dettaglio.setIva(tryReadingPartitaIva(34, 14));
		dettaglio.setSegno(tryReadingAlfaNumericField(48, 1, "Segno"));
		dettaglio.setAmmontare(tryReadingLongField(49, 13, "Ammontare"));
		dettaglio.setTransazione(tryReadingAlfaNumericField(62, 1, "Natura Transazione"));
		dettaglio.setNomenclatura(tryReadingNomenclatura(63, 8));
		
		int lunghezza = 70;
		// Monthly records add the statistical value at 71, so the record must reach 83 instead of
		// 70.
		if (dettaglio.getTipo().getPeriodicita().getTipo().equals("Mensile    ")) {
			lunghezza = 83;
			dettaglio.setValoreStatistico(tryReadingLongField(71, 13, "Valore Statistico"));
		}
			
		checkLen(lunghezza);
	}


}
