/*
 * Serializable record holding the values of one detail row: two integer counters, a section flag,
 * a periodicity type and value, an error flag and a set of string fields. The fields are only
 * stored and returned, with no checks or conversion. Amounts, mass, units and statistical value
 * are kept as strings, so any numeric parsing or formatting happens in the code that fills or
 * reads the record.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

public class RecTabProprietaDett implements Serializable
{

  // Variabili

  int presentazione;
  /**
   * Fields have no access modifier, so other code in this package can read and write them directly
   * without going through the setters.
   */
  int dettaglio;
  boolean sezione1;
  String periodicita;
  int valorePeriodicita;
  boolean errato;


  /**
   * The string fields below start as null until their setter is called; nothing here replaces null
   * with an empty value.
   */
  String annopres;
  String ivapartner;
  String segno;
  String ammeuro;
  String ammvaluta;
  String natura;
  String magazzino;
  String nomenclatura;
  String massa;
  String unita;
  String valstat;
  String condizioni;
  String modotrasp;
  String paeseori;
  String paesedest;
  String paeseprov;
  String provprov;
  String provdest;
  String note;

  /**
   * Empty constructor; every value is set afterwards through the setters.
   */
  public RecTabProprietaDett()
  {
  }

  public void setSezione1(boolean pSezione1)
  {
    sezione1 = pSezione1;
  }

  public boolean getSezione1()
  {
    return sezione1;
  }

  public void setPeriodicita(String pPeriodicita)
  {
    periodicita = pPeriodicita;
  }

  public String getPeriodicita()
  {
    return periodicita;
  }

  public void setValorePeriodicita(int pValore)
  {
    valorePeriodicita = pValore;
  }

  public int getValorePeriodicita()
  {
    return valorePeriodicita;
  }

  public void setErrato(boolean pErrato)
  {
    errato = pErrato;
  }

  public boolean getErrato()
  {
    return errato;
  }

  public void setPresentazione(int pPres)
  {
    presentazione = pPres;
  }

  public int getPresentazione()
  {
    return presentazione;
  }

  public void setDettaglio(int pDett)
  {
    dettaglio = pDett;
  }

  public int getDettaglio()
  {
    return dettaglio;
  }

  public void setAnnopres(String pAnnopres)
  {
    annopres = pAnnopres;
  }

  public String getAnnopres()
  {
    return annopres;
  }

  public void setIvapartner(String pIvaPartner)
  {
    ivapartner = pIvaPartner;
  }

  public String getIvapartner()
  {
    return ivapartner;
  }

  public void setSegno(String pSegno)
  {
    segno = pSegno;
  }

  public String getSegno()
  {
    return segno;
  }

  /**
   * From here on some accessor names differ from the field they touch: AmmEuro maps to ammeuro,
   * NaturaTrans to natura, CodMag to magazzino and ValoreStatistico to valstat.
   */
  public void setAmmEuro(String pAmmEuro)
  {
    ammeuro = pAmmEuro;
  }

  public String getAmmEuro()
  {
    return ammeuro;
  }

  public void setAmmValuta(String pAmmValuta)
  {
    ammvaluta = pAmmValuta;
  }

  public String getAmmValuta()
  {
    return ammvaluta;
  }

  /**
   * Stores the value in the field natura; getNaturaTrans returns the same field.
   */
  public void setNaturaTrans(String pNatura)
  {
    natura = pNatura;
  }

  public String getNaturaTrans()
  {
    return natura;
  }

  /**
   * Writes the field magazzino, which getCodMag reads back.
   */
  public void setCodMag(String pCodiceMagazzino)
  {
    magazzino = pCodiceMagazzino;
  }

  public String getCodMag()
  {
    return magazzino;
  }

  public void setNomenclatura(String pNomenclatura)
  {
    nomenclatura = pNomenclatura;
  }

  public String getNomenclatura()
  {
    return nomenclatura;
  }

  public void setMassa(String pMassa)
  {
    massa = pMassa;
  }

  public String getMassa()
  {
    return massa;
  }

  public void setUnita(String pUnita)
  {
    unita = pUnita;
  }

  public String getUnita()
  {
    return unita;
  }

  /**
   * Writes valstat; the value stays a string, so "12,50" and "12.50" are stored as given.
   */
  public void setValoreStatistico(String pValore)
  {
    valstat = pValore;
  }

  public String getValoreStatistico()
  {
    return valstat;
  }

  public void setCondizioni(String pCondizioni)
  {
    condizioni = pCondizioni;
  }

  public String getCondizioni()
  {
    return condizioni;
  }

  public void setModoTrasp(String pModoTrasp)
  {
    modotrasp = pModoTrasp;
  }

  public String getModoTrasp()
  {
    return modotrasp;
  }

  public void setPaeseOri(String pPaeseOrigine)
  {
    paeseori = pPaeseOrigine;
  }

  public String getPaeseOri()
  {
    return paeseori;
  }

  public void setPaeseDest(String pPaeseDest)
  {
    paesedest = pPaeseDest;
  }

  public String getPaeseDest()
  {
    return paesedest;
  }

  public void setPaeseProv(String pPaeseProv)
  {
    paeseprov = pPaeseProv;
  }

  public String getPaeseProv()
  {
    return paeseprov;
  }

  public void setProvProv(String pProvProv)
  {
    provprov = pProvProv;
  }

  public String getProvProv()
  {
    return provprov;
  }

  public void setProvDest(String pProvDest)
  {
    provdest = pProvDest;
  }

  public String getProvDest()
  {
    return provdest;
  }

  /**
   * Note is the last free-text field; like the others, it is kept exactly as passed, null
   * included.
   */
  public void setNote(String pNote)
  {
    note = pNote;
  }

  public String getNote()
  {
    return note;
  }

}
