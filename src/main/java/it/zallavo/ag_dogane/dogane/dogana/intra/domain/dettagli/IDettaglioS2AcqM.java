package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

/**
 * Monthly purchase correction of section 2: adds the statistical value. PaneDettaglioS2 casts every
 * section 2 detail, purchase or sale, to this type.
 */
public interface IDettaglioS2AcqM extends IDettaglioSezione2,IDettaglioAcquisto,IDettaglioMensile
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
	   IDettaglio.IN_VALUTA,
	   IDettaglio.TASSO_DI_CAMBIO,
	   IDettaglio.TRANSAZIONE,
	   IDettaglio.NOMENCLATURA,
	   IDettaglio.FORMULA_VALORE_STATISTICO,
	   IDettaglio.VALORE_STATISTICO,
	   IDettaglio.NOTE
	};
}
