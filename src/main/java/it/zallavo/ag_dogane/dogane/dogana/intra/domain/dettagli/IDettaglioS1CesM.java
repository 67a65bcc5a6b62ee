/*
 * Takes the monthly contract without the purchase one, so its 14 labels leave out IN_VALUTA and
 * TASSO_DI_CAMBIO. Compared with IDettaglioS1AcqM, it lists PROVINCIA_PROVENIENZA and
 * PAESE_DESTINAZIONE instead of PAESE_PROVENIENZA, PAESE_ORIGINE and PROVINCIA_DESTINAZIONE.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

public interface IDettaglioS1CesM extends IDettaglio,IDettaglioMensile
{

  public static String[] nomiProprieta=
	{
	   IDettaglio.IVA,
	   IDettaglio.AMMONTARE,
	   IDettaglio.TRANSAZIONE,
	   IDettaglio.CODICE_MERCE,
	   IDettaglio.NOMENCLATURA,
	   IDettaglio.MASSA_NETTA,
	   IDettaglio.UNITA_SUPPLEMENTARE,
	   IDettaglio.FORMULA_VALORE_STATISTICO,
	   IDettaglio.VALORE_STATISTICO,
	   IDettaglio.CONDIZIONI_CONSEGNA,
	   IDettaglio.MODO_TRASPORTO,
	   IDettaglio.PROVINCIA_PROVENIENZA,
	   IDettaglio.PAESE_DESTINAZIONE,
	   IDettaglio.NOTE
	};

    /**
     * Redeclared IDettaglio accessors for the transport, province and destination fields listed
     * above.
     */
    public String getMassaNetta();
    public String getUnitaSupplementare();
    public String getCondizioniConsegna();
    public String getModoTrasporto();
    public String getProvinciaProvenienza();
    public String getPaeseDestinazione();

    public void setMassaNetta(String massaNetta);
    public void setUnitaSupplementare(String unitaSupplementare);
    public void setCondizioniConsegna(String condizioniConsegna);
    public void setModoTrasporto(String modoTrasporto);
    public void setProvinciaProvenienza(String provinciaProvenienza);
    public void setPaeseDestinazione(String paeseDestinazione);
}
