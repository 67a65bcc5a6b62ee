/*
 * Writes one section-1 purchase detail line from the current dettaglio. After the prefix it writes
 * getPIvaDelegato() when hasDelegato(), else getPIva(), then the reference, line kind "1" and the
 * five-digit progressive n, then the detail fields in a fixed order and width.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.io.BufferedWriter;
import java.io.IOException;

public class EncoderAcquistiMensiliS1 extends EncoderDettaglio {

	public EncoderAcquistiMensiliS1(final AbstractPresentazione presentazione, final BufferedWriter wr, final boolean isArr, final boolean isSped) {
		super(presentazione, wr, isArr, isSped);
	}

	@Override
	public void code() throws IOException {
		wr.write(INIZIO_LINEA);
		String pivaDel = "";
		if (frontespizio.hasDelegato()) {
			pivaDel = frontespizio.getPIvaDelegato();
		} else {
			pivaDel = frontespizio.getPIva();
		}
		String valore = dettaglio.getValoreStatistico();
		String consegna = dettaglio.getCondizioniConsegna();
		String trasporto = dettaglio.getModoTrasporto();
		// without the arrivals check the statistical fields are blanked
		if (!arrivi) {
			// With a state set, the statistical value is zeroed too, and picture9 turns "0" into
			// twelve zeros plus "0"; with no state, it keeps the detail's value. In both cases
			// transport becomes "0" and delivery a single space.
			if (dettaglio.getStatoIva() != null) {
				valore = "0";
				trasporto = "0";
				consegna = " ";
			} else {
				trasporto = "0";
				consegna = " ";
			}
		}
		wr.write(picture9(11, pivaDel));
		wr.write(picture9(6, presentazione.getNumRiferimento()));
		wr.write("1");
		// n comes from setDettaglio, so code() must run after it; a progressive of 7 is written as
		// 00007.
		wr.write(picture9(5, String.valueOf(n)));
		wr.write(pictureXUpper(2, dettaglio.getStatoIva()));
		wr.write(pictureXUpper(12, dettaglio.getNumericIva()));
		wr.write(picture9(13, dettaglio.getAmmontare()));
		wr.write(picture9(13, dettaglio.getInValuta()));
		wr.write(pictureXUpper(1, dettaglio.getTransazione()));
		wr.write(picture9(8, dettaglio.getNomenclatura()));
		wr.write(picture9(10, dettaglio.getMassaNetta()));
		wr.write(picture9(10, dettaglio.getUnitaSupplementare()));
		wr.write(picture9(13, valore));
		wr.write(pictureXUpper(1, consegna));
		wr.write(picture9(1, trasporto));
		wr.write(pictureXUpper(2, dettaglio.getPaeseProvenienza()));
		wr.write(pictureXUpper(2, dettaglio.getPaeseOrigine()));

		wr.write(pictureXUpper(2, dettaglio.getProvinciaDestinazione()));
		wr.write(FINE_LINEA);
	}

}
