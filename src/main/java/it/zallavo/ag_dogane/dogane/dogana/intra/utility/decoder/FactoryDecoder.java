/*
 * Chooses the decoder for a record: frontespizio always gets DecoderFrontespizio, while dettaglio
 * dispatches on the runtime class of the section. It then looks at the operation label and, for
 * section 1 only, the periodicity. Labels are compared as exact strings, so any label other than
 * "Acquisti/Servizi ricevuti" is handled as cessioni. Null is returned for an unknown section or a
 * missing operation or periodicity.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

public class FactoryDecoder {

	/**
	 * Frontespizio
	 * @param reader
	 * @return decoder frontespizio
	 */
	public static Decoder frontespizio(ParserBufferedReader reader) {
		return new DecoderFrontespizio(reader);
	}
	
	/**
	 * Dettaglio
	 * @param reader
	 * @param sezione sezione del dettaglio
	 * @return decoder dettaglio
	 */
	public static Decoder dettaglio(ParserBufferedReader reader, Sezione sezione, TipoOperazione operazione, Periodicita periodicita) {
		// Checked in section order; a section of none of these four types yields null.
		if (sezione instanceof Sezione1) {
			return dettaglioS1(reader, sezione, operazione, periodicita);
		} else if (sezione instanceof Sezione2) {
			return dettaglioS2(reader, sezione, operazione);
		} else if (sezione instanceof Sezione3) {
			return dettaglioS3(reader, sezione, operazione);
		} else if (sezione instanceof Sezione4) {
			return dettaglioS4(reader, sezione, operazione);
		} else {
			return null;
		}
	}

	protected static Decoder dettaglioS1(ParserBufferedReader reader, Sezione sezione, TipoOperazione operazione, Periodicita periodicita) {
		
		// Section 1 layouts need both values, so if either is null there is no decoder.
		if (operazione == null || periodicita == null)
			return null;
		
		DecoderDettaglio dettaglio;

		if(operazione.getTipo().equals("Acquisti/Servizi ricevuti")) {

			// Periodicity labels are padded to a fixed width, so "Mensile    " must keep its
			// trailing spaces. Quarterly and annual share one layout.
			if(periodicita.getTipo().equals("Mensile    "))
				dettaglio = new DecoderSez1AcquistiMensile(sezione, reader);
			else
				dettaglio = new DecoderSez1AcquistiTrimAnn(sezione, reader);

		} else  {
			
			if(periodicita.getTipo().equals("Mensile    "))
				dettaglio = new DecoderSez1CessioniMensile(sezione, reader);
			else
				dettaglio = new DecoderSez1CessioniTrimAnn(sezione, reader);

		}
		return dettaglio;
	}


	/**
	 * There is no periodicity argument because the section 2 decoders read it from the record
	 * itself.
	 */
	protected static Decoder dettaglioS2(ParserBufferedReader reader, Sezione sezione, TipoOperazione operazione) {
		if (operazione == null)
			return null;
		DecoderDettaglio dettaglio;

		if(operazione.getTipo().equals("Acquisti/Servizi ricevuti")) {

			dettaglio = new DecoderSez2Acquisti(sezione, reader);

		} else {

			dettaglio = new DecoderSez2Cessioni(sezione, reader);

		}

		return dettaglio;
	}
	
	protected static Decoder dettaglioS3(ParserBufferedReader reader, Sezione sezione, TipoOperazione operazione) {
		if (operazione == null)
			return null;
		DecoderSezione3 dettaglio;
		// The boolean sets the 13-position offset that makes room for In Valuta.
		if (operazione.getTipo().equals("Acquisti/Servizi ricevuti"))
			dettaglio = new DecoderSezione3(sezione, reader, true);
		else
			dettaglio = new DecoderSezione3(sezione, reader, false);
		return dettaglio;
	}
	
	protected static Decoder dettaglioS4(ParserBufferedReader reader, Sezione sezione, TipoOperazione operazione) {
		if (operazione == null)
			return null;
		DecoderSezione4 dettaglio;
		// Same choice as for section 3: true for acquisti, false for everything else.
		if (operazione.getTipo().equals("Acquisti/Servizi ricevuti"))
			dettaglio = new DecoderSezione4(sezione, reader, true);
		else
			dettaglio = new DecoderSezione4(sezione, reader, false);
		return dettaglio;
	}
}
