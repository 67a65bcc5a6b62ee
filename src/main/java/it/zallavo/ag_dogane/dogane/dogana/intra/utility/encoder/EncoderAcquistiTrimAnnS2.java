/*
 * Builds a section-2 purchase detail line like the monthly one but without the statistical value.
 * It writes the prefix, filer number, reference, kind "2" and progressive, then the period and a
 * two-character year, then the partner, sign, amounts, transaction and nomenclature.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;

import java.io.BufferedWriter;
import java.io.IOException;

public class EncoderAcquistiTrimAnnS2 extends EncoderDettaglio {

	public EncoderAcquistiTrimAnnS2(final AbstractPresentazione presentazione, final BufferedWriter wr, final boolean isArr) {
		super(presentazione, wr, isArr, false);
	}

	@Override
	public void code() throws IOException {
		wr.write(INIZIO_LINEA);
		String pivaDel="";
		if(frontespizio.hasDelegato()){
			pivaDel = frontespizio.getPIvaDelegato();
		}else{
			pivaDel = frontespizio.getPIva();
		}
		wr.write(picture9(11, pivaDel));
		wr.write(picture9(6, presentazione.getNumRiferimento()));
		wr.write("2"); 
		wr.write(picture9(5,String.valueOf(n)));

		Periodicita p= dettaglio.getTipo().getPeriodicita();
		// A quarterly value is written unpadded, so only a single-digit value keeps this field at
		// three positions; quarter 3 gives "003" and month 4 gives "040".
		if(p.getTipo().equals("Mensile    ")){	
			wr.write(picture9(2, String.valueOf(p.getValore())));
			wr.write("0");
		}else if(p.getTipo().equals("Trimestrale")){
			wr.write("00");
			wr.write(String.valueOf(p.getValore()));
		} else{
			wr.write("00");
			wr.write("0");
		}

		// substring(2) throws if the year string has fewer than two characters.
		wr.write(dettaglio.getAnnoPresentazione().substring(2));	
		wr.write(pictureXUpper(2, dettaglio.getStatoIva()));
		wr.write(pictureXUpper(12, dettaglio.getNumericIva()));
		wr.write(pictureXUpper(1, dettaglio.getSegno()));
		wr.write(picture9(13, dettaglio.getAmmontare()));
		wr.write(picture9(13, dettaglio.getInValuta())); 
		wr.write(pictureXUpper(1, dettaglio.getTransazione()));
		wr.write(picture9(8, dettaglio.getNomenclatura()));
		wr.write(FINE_LINEA);
	}
}
