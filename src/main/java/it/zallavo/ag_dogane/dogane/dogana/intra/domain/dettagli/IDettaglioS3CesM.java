package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Monthly sale of services (section 3), without IN_VALUTA and TASSO_DI_CAMBIO.
 */
public interface IDettaglioS3CesM extends IDettaglioSezione3
{
	/**
	 * Every entry must be a key of MappaProprietaDettaglio. NOTE stays last: the views never show
	 * the last entry as a column.
	 */
	public static String[] nomiProprieta=
	{
	   IDettaglio.IVA,
	   IDettaglio.AMMONTARE,
	   IDettaglio.NUMERO_FATTURA,
	   IDettaglio.DATA_FATTURA,
	   IDettaglio.CODICE_SERVIZIO,
	   IDettaglio.MODALITA_EROGAZIONE,
	   IDettaglio.MODALITA_INCASSO,
	   IDettaglio.PAESE_PAGAMENTO,
	   IDettaglio.NOTE
	};
}
