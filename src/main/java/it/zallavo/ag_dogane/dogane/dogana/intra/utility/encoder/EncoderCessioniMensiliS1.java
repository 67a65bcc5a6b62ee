/*
 * Encodes one monthly sales detail as a fixed-width line: the VAT number and reference, record
 * type 1, the progressive number, then the detail fields. Statistical value, delivery terms and
 * transport mode are blanked when the obligated party's shipments flag is off.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes a monthly sales detail with record type 1. It has no foreign-currency amount and ends
 * with destination country and origin province.
 */
public class EncoderCessioniMensiliS1 extends EncoderDettaglio {

	public EncoderCessioniMensiliS1(final AbstractPresentazione presentazione, final BufferedWriter wr, final boolean isArr, final boolean isSped) {
		super(presentazione, wr, isArr, isSped);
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
		// These local copies let the blanking below change what is written without changing the
		// detail object.
		String valore= dettaglio.getValoreStatistico();
		String consegna=dettaglio.getCondizioniConsegna();
		String trasporto= dettaglio.getModoTrasporto();
		// without the shipments check the statistical fields are blanked
		if(!spedizioni){
			// Without the shipments flag, a row with a VAT state also gets statistical value 0. A
			// row without one keeps its statistical value but still gets transport 0 and a blank
			// delivery code.
			if(dettaglio.getStatoIva()!= null){
				valore="0";	
				trasporto="0";
				consegna=" ";
			}else{
				trasporto="0";
				consegna=" ";
			}
		} 
		wr.write(picture9(11, pivaDel));
		wr.write(picture9(6, presentazione.getNumRiferimento()));
		wr.write("1"); 
		wr.write(picture9(5, String.valueOf(n)));
		wr.write(pictureXUpper(2, dettaglio.getStatoIva()));
		wr.write(pictureXUpper(12, dettaglio.getNumericIva()));
		wr.write(picture9(13, dettaglio.getAmmontare()));
		// The transaction nature follows the amount directly, because sales rows have no
		// foreign-currency field.
		wr.write(pictureXUpper(1, dettaglio.getTransazione()));
		wr.write(picture9(8, dettaglio.getNomenclatura()));
		wr.write(picture9(10, dettaglio.getMassaNetta()));
		wr.write(picture9(10, dettaglio.getUnitaSupplementare()));
		wr.write(picture9(13, valore));
		wr.write(pictureXUpper(1, consegna));
		wr.write(picture9(1, trasporto));
		wr.write(pictureXUpper(2, dettaglio.getPaeseDestinazione()));
		wr.write(pictureXUpper(2, dettaglio.getProvinciaProvenienza()));
		wr.write(FINE_LINEA);
	}

}
