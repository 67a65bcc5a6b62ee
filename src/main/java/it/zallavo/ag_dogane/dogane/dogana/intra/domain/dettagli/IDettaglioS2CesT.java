package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Quarterly sale correction of section 2: the same fields as the annual one.
 */
public interface IDettaglioS2CesT extends IDettaglioSezione2
{
	/**
	 * Every entry must be a key of MappaProprietaDettaglio. The section 2 views add "Anno
	 * presentazione" and the periodicity columns themselves and skip the first and the last entry
	 * of the monthly list, so ANNOPRESENTAZIONE comes first and NOTE last.
	 */
	public static String[] nomiProprieta=
	{
	   IDettaglio.ANNOPRESENTAZIONE,
	   IDettaglio.IVA,
	   IDettaglio.SEGNO,
	   IDettaglio.AMMONTARE,
	   IDettaglio.TRANSAZIONE,
	   IDettaglio.NOMENCLATURA,
	   IDettaglio.NOTE
	};
}
