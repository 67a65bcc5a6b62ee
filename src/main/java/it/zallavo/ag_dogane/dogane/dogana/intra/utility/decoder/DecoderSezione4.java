/*
 * Decodes a section 4 detail record that starts with presentation fields (customs section,
 * two-digit year, protocol, progressive) at fixed positions. It then reads invoice and service
 * fields shifted by the acquisti offset. Amount, foreign-currency amount and service code are
 * stored only when they parse to a positive number. A blank invoice date is skipped without error.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;
import java.text.SimpleDateFormat;

public class DecoderSezione4 extends DecoderDettaglio {

	/**
	 * Set to 13 for acquisti to make room for In Valuta at 75; every later field moves by this
	 * amount.
	 */
	private int incremento;

	// acquisti = true per Acquisti/Servizi Ricevuti
	public DecoderSezione4(Sezione sezione, ParserBufferedReader reader, boolean acquisti) {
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
		dettaglio.setSezDoganalePresentazione(tryReadingCodiceNumerico(29, 6, "Sezione doganale"));
		
		// Two-digit year: above 92 means 19xx, otherwise 20xx. A non-numeric year records an
		// error.
		try {
			int anno = parser.readInt(35, 2);
			if (anno > 92)
				anno += 1900;
			else
				anno += 2000;
			dettaglio.setAnnoPresentazione(String.valueOf(anno));
		} catch (NumberFormatException e) {
			err.add("Il campo Anno presentazione ha un formato non valido.");
		}
		
		dettaglio.setProgPresentazione(tryReadingLongField(37, 6, "Protocollo dichiarazione"));
		dettaglio.setNumeroDettaglioPresentazione(tryReadingLongField(43, 5, "Progressivo sez. 3"));
		dettaglio.setIva(tryReadingPartitaIva(48, 14));
		// A zero amount parses to 0 and so leaves Ammontare unset rather than storing zero.
		String ammontare = tryReadingLongField(62, 13, "Ammontare");
		if (Long.parseLong(ammontare) > 0)
			dettaglio.setAmmontare(ammontare);
		
		if (incremento > 0) {
			String inValuta =  tryReadingLongField(75, 13, "In Valuta");
			if (Long.parseLong(inValuta) > 0)
				dettaglio.setInValuta(inValuta);
			
		}
		dettaglio.setNumeroFattura(tryReadingAlfaNumericField(75 + incremento, 15, "Numero fattura"));

		String dataFattura = tryReadingAlfaNumericField(90 + incremento, 6, "Data fattura");
		// A null or blank date is accepted silently, and no separate check for day or month zero
		// follows.
		if((dataFattura != null && dataFattura.trim().length() > 0)){
			try {
				String giorno = dataFattura.substring(0,2);
				String mese = dataFattura.substring(2,4);
				// The year is taken as 20xx: "010123" gives "2023-01-01", and non-lenient parsing
				// rejects a day such as 32.
				int annoFattura = Integer.parseInt(dataFattura.substring(4,6));		
				annoFattura += 2000;
				SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
				sdf.setLenient(false);
				sdf.parse(
					new StringBuffer().append(annoFattura).append("-").append(mese).append("-").append(giorno).toString()
				);
				dettaglio.setDataFattura( 
					new StringBuffer().append(annoFattura).append("-").append(mese).append("-").append(giorno).toString());
			} catch (Exception e) {
				// On any failure the error is logged and the date is cleared.
				err.add("Il campo Data Fattura ha un formato non valido.");
				dettaglio.setDataFattura(null);
			}
		}
		
		String codiceServizio = tryReadingCodiceNumerico(96 + incremento, 6, "Codice servizio");
		// The service code is kept only when greater than zero.
		if (Long.parseLong(codiceServizio) > 0)
			dettaglio.setCodiceServizio(codiceServizio);
		
		dettaglio.setModalitaErogazione(tryReadingAlfaNumericField(102 + incremento, 1, "Modalità erogazione"));
		dettaglio.setModalitaIncasso(tryReadingAlfaNumericField(103 + incremento, 1, "Modalità incasso"));
		dettaglio.setPaesePagamento(tryReadingAlfaNumericField(104 + incremento, 2, "Paese pagamento"));

		// 105 is the end of the country field at 104 without offset, or 118 with it.
		checkLen(105 + incremento);
	}
	


}
