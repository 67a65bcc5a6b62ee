/*
 * Writes one section 3 detail line to the shared writer, opening with INIZIO_LINEA and closing
 * with FINE_LINEA. Between them come the VAT number of the delegate (the declarant's if no
 * delegate is set), the reference number, the section digit "3" and the counter n, then the
 * counterpart, amounts and invoice fields from dettaglio. Any unparseable amount or malformed date
 * raises an exception out of code().
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;

public class EncoderSezione3 extends EncoderDettaglio {
public EncoderSezione3 (AbstractPresentazione pres, BufferedWriter wr, boolean isArr, boolean isSped) {
  super(pres, wr, isArr, isSped);
}
public void code() throws IOException {
  wr.write(INIZIO_LINEA);
  if (frontespizio.hasDelegato())
    wr.write(picture9(11, frontespizio.getPIvaDelegato()));
  else
    wr.write(picture9(11, frontespizio.getPIva()));
  wr.write(picture9(6, presentazione.getNumRiferimento()));
  wr.write("3");
  // n, inherited from EncoderDettaglio, is written as a five-digit numeric field.
  wr.write(picture9(5, String.valueOf(n)));
  wr.write(pictureXUpper(2, dettaglio.getStatoIva()));
  wr.write(pictureXUpper(12, dettaglio.getNumericIva()));
  // The comma becomes a dot so amounts like "12,50" parse. Rounding is half up, giving
  // "13". An unparseable amount throws NumberFormatException out of code().
  wr.write(picture9(13, new BigDecimal(dettaglio.getAmmontare().replace(',', '.')).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
  // The 13-digit foreign-currency field exists only for purchases; for other operation types it is
  // absent, not blanked, so the line is 13 characters shorter.
  if ("Acquisti/Servizi ricevuti".equals(frontespizio.getTipoOperazione().getTipo())) {
    if (dettaglio.getInValuta() != null && dettaglio.getInValuta().trim().length() > 0)
      wr.write(picture9(13, new BigDecimal(dettaglio.getInValuta().replace(',', '.')).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
    else
      wr.write(picture9(13, ""));
  }
  wr.write(pictureXUpper(15, dettaglio.getNumeroFattura()));
  // Takes characters 8-9, 5-6 and 2-3, so a ten-character "yyyy-mm-dd" string becomes "ddmmyy"; a
  // shorter string throws StringIndexOutOfBoundsException.
  wr.write(pictureXUpper(6, new StringBuffer()
    .append(dettaglio.getDataFattura().substring(8,10))
    .append(dettaglio.getDataFattura().substring(5,7))
    .append(dettaglio.getDataFattura().substring(2,4)).toString()));
  wr.write(picture9(6, dettaglio.getCodiceServizio()));
  wr.write(pictureXUpper(1, dettaglio.getModalitaErogazione()));
  wr.write(pictureXUpper(1, dettaglio.getModalitaIncasso()));
  wr.write(pictureXUpper(2, dettaglio.getPaesePagamento()));
  wr.write(FINE_LINEA);
}
}
