package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Quarterly purchase of services (section 3): the same fields as the monthly one.
 */
public interface IDettaglioS3AcqT extends IDettaglioSezione3,IDettaglioAcquisto
{
	/**
	 * Every entry must be a key of MappaProprietaDettaglio. NOTE stays last: the views never show
	 * the last entry as a column.
	 */
	public static String[] nomiProprieta=
	{
	   IDettaglio.IVA,
	   IDettaglio.AMMONTARE,
	   IDettaglio.IN_VALUTA,
	   IDettaglio.TASSO_DI_CAMBIO,
	   IDettaglio.NUMERO_FATTURA,
	   IDettaglio.DATA_FATTURA,
	   IDettaglio.CODICE_SERVIZIO,
	   IDettaglio.MODALITA_EROGAZIONE,
	   IDettaglio.MODALITA_INCASSO,
	   IDettaglio.PAESE_PAGAMENTO,
	   IDettaglio.NOTE
	};
}
