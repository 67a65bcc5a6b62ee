package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.io.File;

/**
 * <strong>Title: </strong> Costanti.java <br>
 * <strong>Description: </strong>  Interfaccia che gestisce le costanti di utilizzo alla conversione
 IDEP -> UI. Nel dettaglio si utilizza per far puntare i mdb di IDEP (quelli che vengono
   creati dalla stessa applicazione windows IDEP) alla cartella nella quale si troverà la procedura
   di conversione. <br>
 */
public interface Costanti {

  /**
   * Fixed paths on drive C:, e.g. cartellaProgrammiIdep_CN8 is C:\Programmi\Idep_CN8 on Windows.
   */
  String cartellaDestinazione =
    "C:" + File.separator;
  String nomeFileDestinazione = "MDB.txt";
  String cartellaProgrammiIdep_CN8 =
    "C:"
      + File.separator
      + "Programmi"
      + File.separator
      + "Idep_CN8";
} // FINE interfaccia Costanti
