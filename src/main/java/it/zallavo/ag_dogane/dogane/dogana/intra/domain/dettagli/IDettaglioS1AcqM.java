/*
 * Combines the purchase and monthly contracts and sets the order of its 17 labels in
 * nomiProprieta, from IVA to NOTE. Unlike IDettaglioS1AcqA, TASSO_DI_CAMBIO comes before
 * IN_VALUTA. The goods, transport, country and province labels follow TRANSAZIONE.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

public interface IDettaglioS1AcqM extends IDettaglioAcquisto,IDettaglioMensile
{
 public static String[] nomiProprieta=
	{
	   IDettaglio.IVA,
	   IDettaglio.AMMONTARE,
	   IDettaglio.TASSO_DI_CAMBIO,
	   IDettaglio.IN_VALUTA,
	   IDettaglio.TRANSAZIONE,
	   IDettaglio.CODICE_MERCE,
	   IDettaglio.NOMENCLATURA,
	   IDettaglio.MASSA_NETTA,
	   IDettaglio.UNITA_SUPPLEMENTARE,
	   IDettaglio.FORMULA_VALORE_STATISTICO,
	   IDettaglio.VALORE_STATISTICO,
	   IDettaglio.CONDIZIONI_CONSEGNA,
	   IDettaglio.MODO_TRASPORTO,
	   IDettaglio.PAESE_PROVENIENZA,
	   IDettaglio.PAESE_ORIGINE,
	   IDettaglio.PROVINCIA_DESTINAZIONE,
	   IDettaglio.NOTE
	};
    /**
     * These redeclare accessors already in IDettaglio, so implementations gain no new methods from
     * them.
     */
    public String getMassaNetta();
    public String getUnitaSupplementare();
    public String getCondizioniConsegna();
    public String getModoTrasporto();
    public String getPaeseProvenienza();
    public String getPaeseOrigine();
    public String getProvinciaDestinazione();

    public void setMassaNetta(String massaNetta);
    public void setUnitaSupplementare(String unitaSupplementare);
    public void setCondizioniConsegna(String condizioniConsegna);
    public void setModoTrasporto(String modoTrasporto);
    public void setPaeseProvenienza(String paeseProvenienza);
    public void setPaeseOrigine(String paeseOrigine);
    public void setProvinciaDestinazione(String provinciaDestinazione);

}
