package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Monthly purchase of services (section 3). The year comes from the frontespizio, so it is not
 * listed. PaneDettaglioS3 casts every section 3 detail, purchase or sale, to this type.
 */
public interface IDettaglioS3AcqM extends IDettaglioSezione3,IDettaglioAcquisto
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
