package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Getters of the invoice and service fields of sections 3 and 4. Their setters are already
 * declared in IDettaglio.
 */
public interface IDettaglioSezione3 extends IDettaglio
{
  public String getNumeroFattura();
  public String getDataFattura();
  public String getCodiceServizio();
  public String getModalitaErogazione();
  public String getModalitaIncasso();
  public String getPaesePagamento();
}
