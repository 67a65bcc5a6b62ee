package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Quarterly purchase of section 1: the annual fields plus warehouse code and nomenclature, which
 * CtrlAnnualeTrimestrale checks for quarterly details.
 */
public interface IDettaglioS1AcqT extends IDettaglioAcquisto
{
	/**
	 * Every entry must be a key of MappaProprietaDettaglio. NOTE stays last: the views never
	 * show the last entry as a column.
	 */
	public static String[] nomiProprieta=
	{
	   IDettaglio.IVA,
	   IDettaglio.AMMONTARE,
	   IDettaglio.IN_VALUTA,
	   IDettaglio.TRANSAZIONE,
	   IDettaglio.TASSO_DI_CAMBIO,
	   IDettaglio.CODICE_MERCE,
	   IDettaglio.NOMENCLATURA,
	   IDettaglio.NOTE
	};
}
