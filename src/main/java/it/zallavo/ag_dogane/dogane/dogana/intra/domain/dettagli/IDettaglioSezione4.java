/*
 * Extends IDettaglioSezione3 with getters for the three presentation fields whose setters
 * IDettaglio declares.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

public interface IDettaglioSezione4 extends IDettaglioSezione3
{
  public String getSezDoganalePresentazione();
  public String getProgPresentazione();
  public String getNumeroDettaglioPresentazione();
  public void setNumeroDettaglioPresentazione(String numeroDettaglioPresentazione);
}
