/*
 * Chooses which encoder class handles each part of the declaration. Section 1 and section 2
 * encoders depend on two tests: monthly periodicity versus any other, and purchases versus any
 * other operation type. The front page, sections 3 and 4 and the header record each have a single
 * implementation. All methods are static and keep no state between calls.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;

import java.io.BufferedWriter;
import java.io.File;

public class FactoryEncoder {
  private static boolean arrivi;
  private static boolean spedizioni;
public FactoryEncoder(boolean isArrivi, boolean isSpedizioni) {
  // variabili locali: i campi statici non vengono modificati
  boolean arrivi=isArrivi;
  boolean spedizioni=isSpedizioni;
}
/**
 * Matches the exact label "Acquisti/Servizi ricevuti"; any other text, even differing only in
 * case, is treated as a sale, and a null label throws NullPointerException.
 */
private static boolean isAcquisto(TipoOperazione top) {return (top.getTipo().equals("Acquisti/Servizi ricevuti")) ? true : false;}
/**
 * The label is compared with its trailing spaces, so a trimmed "Mensile" would fail the test and
 * route to the quarterly/annual encoders.
 */
private static boolean isMensile(Periodicita per) { return (per.getTipo().equals("Mensile    ")) ? true : false;}
public static Encoder getEncoderFrontespizio(AbstractPresentazione pres, BufferedWriter wr)
  { return new EncoderFrontespizio(pres, wr);}
/**
 * Monthly section 1 encoders receive both flags, while quarterly/annual ones receive only the flag
 * of their own direction: isArr for purchases, isSped for sales.
 */
public static EncoderDettaglio getEncoderS1(AbstractPresentazione pres,
  TipoOperazione top, Periodicita per, BufferedWriter wr, boolean isArr, boolean isSped) {
  EncoderDettaglio enc = null;
  if (isMensile(per)) {
    if (isAcquisto(top)) {
      System.out.println("Enc Acq Men S1"+ isArr);
      enc = new EncoderAcquistiMensiliS1(pres, wr, isArr, isSped);
    }
    else {
      System.out.println("Enc Cess Men S1"+ isSped);
      enc = new EncoderCessioniMensiliS1(pres, wr,isArr, isSped);
    }
  } 
  else  {
    if (isAcquisto(top))
      enc = new EncoderAcquistiTrimAnnS1(pres, wr, isArr);
    else
      enc = new EncoderCessioniTrimAnnS1(pres, wr, isSped);
  }
  return enc;
}
/**
 * Every section 2 encoder receives only the flag of its own direction.
 */
public static EncoderDettaglio getEncoderS2(AbstractPresentazione pres, 
  TipoOperazione top, Periodicita per, BufferedWriter wr, boolean isArr, boolean isSped) {
  EncoderDettaglio enc = null;
  if (isMensile(per)) {
    if (isAcquisto(top))
      enc = new EncoderAcquistiMensiliS2(pres, wr, isArr);
    else 
      enc = new EncoderCessioniMensiliS2(pres, wr, isSped);
  } 
  else {
    if (isAcquisto(top))
      enc = new EncoderAcquistiTrimAnnS2(pres, wr, isArr);
    else 
      enc = new EncoderCessioniTrimAnnS2(pres, wr, isSped);
  }
  return enc;
}
public static EncoderDettaglio getEncoderS3(AbstractPresentazione pres, BufferedWriter wr, boolean isArr, boolean isSped)
  { return new EncoderSezione3(pres, wr, isArr, isSped);}
 public static EncoderDettaglio getEncoderS4(AbstractPresentazione pres, BufferedWriter wr, boolean isArr, boolean isSped)
  { return new EncoderSezione4(pres, wr, isArr, isSped);}
/**
 * The returned encoder's code() reads fileScambi and writes the header file next to it.
 */
public static Encoder getRecordTesta(String[] dati, File fileScambi)
  { return new EncoderRecordTesta(dati, fileScambi);}
}
