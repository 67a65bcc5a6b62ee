/*
 * Purchase detail; only redeclares the IDettaglio accessors for the amount in currency.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

 public interface IDettaglioAcquisto extends IDettaglio
{
 public String getInValuta();
 public void setInValuta(String inValuta);
}
