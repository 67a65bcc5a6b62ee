/*
 * Writes one section 4 detail line with the same opening fields as section 3, followed by the
 * customs section, year, progressive and detail number of a presentation. After those come the
 * counterpart, amounts and invoice fields. Unlike section 3, an unparseable amount or a date
 * string that is not ten characters long does not stop the encoding; the field is written blank
 * instead.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.io.BufferedWriter;
import java.io.IOException;
import java.math.BigDecimal;

public class EncoderSezione4 extends EncoderDettaglio {
public EncoderSezione4(AbstractPresentazione pres, BufferedWriter wr, boolean isArr, boolean isSped) {
  super(pres, wr, isArr, isSped);
}
public void code() throws IOException {
  wr.write(INIZIO_LINEA);
  if (frontespizio.hasDelegato())
    wr.write(picture9(11, frontespizio.getPIvaDelegato()));
  else 
    wr.write(picture9(11, frontespizio.getPIva()));
  wr.write(picture9(6, presentazione.getNumRiferimento()));
  wr.write("4");
  wr.write(picture9(5, String.valueOf(n)));
  wr.write(picture9(6, dettaglio.getSezDoganalePresentazione()));
  // substring(2) keeps the last two digits of a four-digit year; a year string shorter than two
  // characters throws.
  wr.write(picture9(2, dettaglio.getAnnoPresentazione().substring(2)));
  wr.write(picture9(6, dettaglio.getProgPresentazione()));  
  wr.write(picture9(5, dettaglio.getNumeroDettaglioPresentazione()));
  wr.write(pictureXUpper(2, dettaglio.getStatoIva()));
  wr.write(pictureXUpper(12, dettaglio.getNumericIva()));
  // A NumberFormatException here yields an empty 13-digit field; a null amount still throws
  // NullPointerException, which is not caught.
  try {
    wr.write(picture9(13, new BigDecimal(dettaglio.getAmmontare().replace(',', '.')).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
  }
  catch (NumberFormatException e) {
    wr.write(picture9(13, ""));
  } 
  // As in section 3, the foreign-currency field appears only for purchases, and it is blank when
  // the value is missing or unparseable.
  if ("Acquisti/Servizi ricevuti".equals(frontespizio.getTipoOperazione().getTipo())) {
    try {
      if (dettaglio.getInValuta() != null && dettaglio.getInValuta().trim().length() > 0)
        wr.write(picture9(13, new BigDecimal(dettaglio.getInValuta().replace(',', '.')).setScale(0, BigDecimal.ROUND_HALF_UP).toString()));
      else
        wr.write(picture9(13, ""));
    }
    catch (NumberFormatException e) {
      wr.write(picture9(13, ""));
    }
  }
  wr.write(pictureXUpper(15, dettaglio.getNumeroFattura()));
  // Only a value exactly ten characters long after trimming is reordered to "ddmmyy"; anything
  // else, including null, gives a blank six-character field.
  if (dettaglio.getDataFattura() != null && dettaglio.getDataFattura().trim().length() == 10)
    wr.write(pictureXUpper(6, new StringBuffer()
      .append(dettaglio.getDataFattura().substring(8,10))
      .append(dettaglio.getDataFattura().substring(5,7))
      .append(dettaglio.getDataFattura().substring(2,4)).toString()));
  else
    wr.write(pictureXUpper(6, ""));
  wr.write(picture9(6, dettaglio.getCodiceServizio()));
  wr.write(pictureXUpper(1, dettaglio.getModalitaErogazione()));  
  wr.write(pictureXUpper(1, dettaglio.getModalitaIncasso()));
  wr.write(pictureXUpper(2, dettaglio.getPaesePagamento()));
  wr.write(FINE_LINEA);
}
}
