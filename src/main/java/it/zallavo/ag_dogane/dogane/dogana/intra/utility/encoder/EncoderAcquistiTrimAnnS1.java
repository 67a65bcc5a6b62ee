/*
 * Encodes one quarterly or annual purchase detail as a single fixed-width line, reading the header
 * from the constructor and the row and progressive number that setDettaglio stored before code()
 * runs.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes a quarterly or annual purchase detail with record type 1. It stops after the commodity
 * code, with no mass, statistical value, delivery or transport.
 */
public class EncoderAcquistiTrimAnnS1 extends EncoderDettaglio {

	public EncoderAcquistiTrimAnnS1(final AbstractPresentazione presentazione, final BufferedWriter wr, final boolean isArr) {
		super(presentazione, wr, isArr, false);
	}

	@Override
	public void code() throws IOException {
		wr.write(INIZIO_LINEA);
		String pivaDel="";
		// When a delegate is present, its VAT number replaces the declarant's in the first field
		// of the row.
		if(frontespizio.hasDelegato()){
			pivaDel = frontespizio.getPIvaDelegato();
		}else{
			pivaDel = frontespizio.getPIva();
		}
		wr.write(picture9(11, pivaDel));
		wr.write(picture9(6, presentazione.getNumRiferimento()));
		// Record type 1 marks a detail row; type 2 is used for corrections.
		wr.write("1"); 
		wr.write(picture9(5,String.valueOf(n)));
		wr.write(pictureXUpper(2, dettaglio.getStatoIva()));
		wr.write(pictureXUpper(12, dettaglio.getNumericIva()));
		wr.write(picture9(13, dettaglio.getAmmontare()));
		wr.write(picture9(13, dettaglio.getInValuta())); 
		wr.write(pictureXUpper(1, dettaglio.getTransazione()));
		wr.write(picture9(8, dettaglio.getNomenclatura()));		
		wr.write(FINE_LINEA);
	}
}
