/*
 * Writes one section-2 purchase detail line. It uses the same prefix, filer number, reference and
 * progressive as the other detail encoders, with line kind "2", then a three-position period
 * field, the last two characters of the year, and the detail fields, including the sign and the
 * statistical value.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;

import java.io.BufferedWriter;
import java.io.IOException;

public class EncoderAcquistiMensiliS2 extends EncoderDettaglio {

	public EncoderAcquistiMensiliS2(final AbstractPresentazione presentazione, final BufferedWriter wr, final boolean isArr) {
		super(presentazione,wr,isArr,false);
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
		wr.write(picture9(5, String.valueOf(n)));
		Periodicita p= dettaglio.getTipo().getPeriodicita();
		// The match is exact, so the monthly type must carry its trailing spaces. Monthly writes
		// the two-digit value then "0", quarterly writes "00" then the unpadded value, and any
		// other type writes "000".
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

		// Keeps all but the first two characters, so a four-character year leaves two.
		wr.write(dettaglio.getAnnoPresentazione().substring(2));
		wr.write(pictureXUpper(2, dettaglio.getStatoIva()));
		wr.write(pictureXUpper(12, dettaglio.getNumericIva()));
		wr.write(pictureXUpper(1, dettaglio.getSegno()));
		wr.write(picture9(13, dettaglio.getAmmontare()));
		wr.write(picture9(13, dettaglio.getInValuta()));
		wr.write(pictureXUpper(1, dettaglio.getTransazione()));
		wr.write(picture9(8, dettaglio.getNomenclatura()));
		wr.write(picture9(13, dettaglio.getValoreStatistico()));
		wr.write(FINE_LINEA);
	}

}
