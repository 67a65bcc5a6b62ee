/*
 * Writes the header line of a presentation, with line kind "0" and progressive 00000. After the
 * filer number and reference it encodes the operation type, year and period, then the declarant
 * and delegate numbers with two flags. It ends with the detail count and total amount for each of
 * four sections, and section 2's total carries its sign inside the last digit.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;

public class EncoderFrontespizio extends Encoder {
    private Frontespizio frontespizio;
    private BufferedWriter wr=null;
    private String numeroRiferimento;

    public EncoderFrontespizio(AbstractPresentazione presentazione, BufferedWriter wr) {
	super();
	this.frontespizio = presentazione.getFrontespizio();
	this.numeroRiferimento = presentazione.getNumRiferimento();		
	this.wr = wr;
    }

    public void code() throws IOException {
	wr.write(INIZIO_LINEA);
	String pivaDel="";
	if(frontespizio.hasDelegato()){
	    pivaDel = frontespizio.getPIvaDelegato();
	}else{
	    pivaDel = frontespizio.getPIva();
	}
	wr.write(picture9(11, pivaDel));

	wr.write(picture9(6, numeroRiferimento));
	wr.write("0");
	wr.write(picture9(5, "0"));


	int tipoDich =32;

	// 'A' for purchases, 'C' otherwise
	if ("Acquisti/Servizi ricevuti".equals(frontespizio.getTipoOperazione().getTipo())){
	    tipoDich=65;
	} else {
	    tipoDich=67;
	}

	// write(int) emits one character, so 65 or 67 becomes a single letter, not digits.
	wr.write(tipoDich);
	wr.write(String.valueOf(frontespizio.getAnnoPresentazione()).substring(2));
	Periodicita p= frontespizio.getPeriodicita();
	wr.write(p.getTipo().charAt(0));
	int valore =p.getValore();
	// Only two digits fit, so 123 becomes 23.
	if(valore>99) valore=valore%100;
	wr.write(picture9(2, String.valueOf(valore)));
	wr.write(picture9(11, frontespizio.getPIva()));
	wr.write(frontespizio.getFlagPeriodicita());
	wr.write(frontespizio.getFlagPIVA());
	// This is written separately from pivaDel, and a null delegate number gives eleven zeros.
	wr.write(picture9(11, frontespizio.getPIvaDelegato()));
	wr.write(picture9(5, String.valueOf(frontespizio.getTotDettagliS1())));
	wr.write(picture9(13, String.valueOf(frontespizio.getAmmontareS1())));
	wr.write(picture9(5, String.valueOf(frontespizio.getTotDettagliS2())));
	wr.write(picture9(13, codificaSegnoAmmontare(frontespizio.getAmmontareS2())));
	wr.write(picture9(5, String.valueOf(frontespizio.getTotDettagliS3())));
	wr.write(picture9(13, String.valueOf(frontespizio.getAmmontareS3())));
	wr.write(picture9(5, String.valueOf(frontespizio.getTotDettagliS4())));
	wr.write(picture9(13, String.valueOf(frontespizio.getAmmontareS4())));
	wr.write(FINE_LINEA);

    }



    // a negative amount is written as its absolute value with 64 added to the last digit
    protected String codificaSegnoAmmontare(final BigDecimal a) {
	int seg =0;
	// longValue drops any fraction, so 12.75 counts as 12; a null amount throws
	// NullPointerException.
	long lval = a.longValue();
	if(lval<0) {
	    lval=Math.abs(lval);
	    seg = 64;
	}
	String strVal = String.valueOf(lval);
	// Adding 64 to the last digit's code moves it out of the digit range: -1234 becomes "123" plus
	// '4'+64, that is "123t". Non-negative amounts stay plain digits.
	return strVal.substring(0, strVal.length()-1)+(char)(strVal.charAt(strVal.length()-1)+seg);
    }

}
