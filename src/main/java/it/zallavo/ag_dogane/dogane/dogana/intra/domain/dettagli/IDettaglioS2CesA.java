package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Annual sale correction of section 2, without IN_VALUTA and TASSO_DI_CAMBIO.
 */
public interface IDettaglioS2CesA extends IDettaglioSezione2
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
