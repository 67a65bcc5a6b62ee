package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Monthly correction of a purchase of services (section 4): the customs section, year, protocol
 * and detail number of the corrected return come first. PaneDettaglioS4 casts every section 4
 * detail, purchase or sale, to this type.
 */
public interface IDettaglioS4AcqM extends IDettaglioSezione4,IDettaglioAcquisto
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
