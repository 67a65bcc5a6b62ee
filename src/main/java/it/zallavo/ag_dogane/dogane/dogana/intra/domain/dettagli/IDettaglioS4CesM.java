package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Monthly correction of a sale of services (section 4), without IN_VALUTA and TASSO_DI_CAMBIO.
 */
public interface IDettaglioS4CesM extends IDettaglioSezione4
{
	/**
	 * Every entry must be a key of MappaProprietaDettaglio. NOTE stays last: the views never show
	 * the last entry as a column.
	 */
	public static String[] nomiProprieta=
	{
	   IDettaglio.SEZIONE_DOGANALE_PRESENTAZIONE,
	   IDettaglio.ANNOPRESENTAZIONE,
	   IDettaglio.PROGRESSIVO_PRESENTAZIONE,
	   IDettaglio.NUMERO_DETTAGLIO_PRESENTAZIONE,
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
