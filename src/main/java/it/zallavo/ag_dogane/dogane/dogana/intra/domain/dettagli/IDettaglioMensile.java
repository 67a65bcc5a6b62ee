/*
 * Monthly detail; only redeclares the IDettaglio accessors for the statistical value.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

 public interface IDettaglioMensile extends IDettaglio
{
 public String getValoreStatistico();
 public void setValoreStatistico(String valoreStatistico);
}
