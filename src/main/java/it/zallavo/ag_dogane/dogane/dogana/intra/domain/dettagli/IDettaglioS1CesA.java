package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Sale counterpart of IDettaglioS1AcqA, without IN_VALUTA and TASSO_DI_CAMBIO.
 */
public interface IDettaglioS1CesA extends IDettaglio
{
	/**
	 * Each entry must exist as a key in MappaProprietaDettaglio.
	 */
	public static String[] nomiProprieta=
	{
	   IDettaglio.IVA,
	   IDettaglio.AMMONTARE,
	   IDettaglio.TRANSAZIONE,
	   IDettaglio.NOTE
	};
}
