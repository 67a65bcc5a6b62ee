/*
 * Adds the ordered list of six labels, from IVA to NOTE, that make up this detail.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

public interface IDettaglioS1AcqA extends IDettaglioAcquisto
{
	public static String[] nomiProprieta=
	{
	   IDettaglio.IVA,
	   IDettaglio.AMMONTARE,
	   IDettaglio.IN_VALUTA,
	   IDettaglio.TRANSAZIONE,
	   IDettaglio.TASSO_DI_CAMBIO,
	   IDettaglio.NOTE
	};
}
