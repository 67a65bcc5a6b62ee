/*
 * Decodes a section 2 detail record for acquisti. It first derives the reference period from
 * positions 29 to 33 and replaces the periodicity on the detail's tipo. Then it reads the
 * fixed-position fields, and the periodicity decides whether a statistical value follows and how
 * long the record must be. Invalid period values are added to err and parsing goes on.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;

/**
 * Decoder dei record sez.2 di acquisti/servizi ricevuti.
 */
class DecoderSez2Acquisti extends DecoderDettaglio {

	public DecoderSez2Acquisti(Sezione sezione, ParserBufferedReader reader) {
		super(sezione, reader);
	}

	/**
	 * Parsing.
	 * @throws IOException
	 * @throws IndexOutOfBoundsException
	 */
	protected void parse() throws IOException, IndexOutOfBoundsException {

		try {
			// Two-digit year with a pivot at 92: 93 becomes 1993, 05 becomes 2005 and 92 becomes
			// 2092.
			int anno = parser.readInt(32, 2);
			if (anno > 92)
				anno += 1900;
			else
				anno += 2000;
			
			dettaglio.setAnnoPresentazione(String.valueOf(anno));
			int mese = parser.readInt(29, 2);
			// A non-zero month means monthly, and the quarter digit at 31 must then be zero.
			// Out-of-range values are recorded, but the periodicity is still set.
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
			// A non-numeric digit skips the rest of the period block, so the periodicity keeps its
			// previous value.
			err.add("Periodicita' non numerica.");
		}
		
		dettaglio.setIva(tryReadingPartitaIva(34, 14));
		dettaglio.setSegno(tryReadingAlfaNumericField(48, 1, "Segno"));
		dettaglio.setAmmontare(tryReadingLongField(49, 13, "Ammontare"));
		dettaglio.setInValuta(tryReadingLongField(62, 13, "In Valuta"));
		dettaglio.setTransazione(tryReadingAlfaNumericField(75, 1, "Natura Transazione"));
		dettaglio.setNomenclatura(tryReadingNomenclatura(76, 8));
		
		int lunghezza = 83;
		// The match needs the padded label "Mensile    " exactly. Only monthly records carry the
		// 13-digit statistical value, which moves the expected end from 83 to 96.
		if (dettaglio.getTipo().getPeriodicita().getTipo().equals("Mensile    ")) {
			lunghezza = 96;
			dettaglio.setValoreStatistico(tryReadingLongField(84, 13, "Valore Statistico"));
		}
			
		checkLen(lunghezza);
	}


}
