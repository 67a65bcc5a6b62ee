/*
 * Decodes a section 3 detail record whose layout depends on whether it is acquisti, since the
 * constructor fixes an offset that shifts every field after Ammontare. The year comes from the
 * section's frontespizio. The invoice date is validated and rewritten as yyyy-MM-dd, and field
 * errors build up in err.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class DecoderSezione3 extends DecoderDettaglio {

	/**
	 * Set to 13 for acquisti, the width of the In Valuta field at 56, and to 0 otherwise, so
	 * numero fattura starts at 69 or at 56.
	 */
	private int incremento;
	
	// acquisti = true per Acquisti/Servizi Ricevuti
	public DecoderSezione3(Sezione sezione, ParserBufferedReader reader, boolean acquisti) {
		super(sezione, reader);
		if (acquisti)
			incremento = 13;
		else
			incremento = 0;
	}

	/**
	 * Parsing.
	 * @throws IOException
	 * @throws IndexOutOfBoundsException
	 */
	protected void parse() throws IOException, IndexOutOfBoundsException {

		// Not read from the record but taken from the frontespizio's presentation year.
		dettaglio.setAnnoPresentazione( Integer.toString( sez.getFrontespizio().getAnnoPresentazione() ) );
		dettaglio.setIva(tryReadingPartitaIva(29, 14));
		dettaglio.setAmmontare(tryReadingLongField(43, 13, "Ammontare"));
		if (incremento > 0)
			dettaglio.setInValuta(tryReadingLongField(56, 13, "In Valuta"));
		
		dettaglio.setNumeroFattura(tryReadingAlfaNumericField(56 + incremento, 15, "Numero fattura"));

		try {
			
			// The date is ddMMyy and its year is always 20xx: "150324" becomes "2024-03-15".
			// Non-lenient parsing rejects impossible dates such as 310224.
			String dataFattura = tryReadingAlfaNumericField(71 + incremento, 6, "Data fattura");
			// verifica che la data sia numerica
			Integer.parseInt(dataFattura);
		
			String giorno = dataFattura.substring(0,2);
			String mese = dataFattura.substring(2,4);
			int anno = Integer.parseInt(dataFattura.substring(4,6));
			anno += 2000;
			SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
			sdf.setLenient(false);
			sdf.parse(
				new StringBuffer().append(anno).append("-").append(mese).append("-").append(giorno).toString()
			);
			// altra verifica
			if (Integer.parseInt(mese) == 0 || Integer.parseInt(giorno) == 0) {
				throw new Exception("Il campo Data Fattura ha un formato non valido.");
			}
			dettaglio.setDataFattura( new StringBuffer().append(anno).append("-").append(mese).append("-").append(giorno).toString());
			 
		} catch (Exception e) {
			// Any failure, numeric or calendar, logs one error and clears the date.
			err.add("Il campo Data Fattura ha un formato non valido.");
			dettaglio.setDataFattura(null);
		}
		
		dettaglio.setCodiceServizio(tryReadingCodiceNumerico(77 + incremento, 6, "Codice servizio"));
		dettaglio.setModalitaErogazione(tryReadingAlfaNumericField(83 + incremento, 1, "Modalità erogazione"));
		dettaglio.setModalitaIncasso(tryReadingAlfaNumericField(84 + incremento, 1, "Modalità incasso"));
		dettaglio.setPaesePagamento(tryReadingAlfaNumericField(85 + incremento, 2, "Paese pagamento"));
		// 86 is the end of the two-character country field at 85 without offset, or 99 with it.
		checkLen(86 + incremento);
	}

}
