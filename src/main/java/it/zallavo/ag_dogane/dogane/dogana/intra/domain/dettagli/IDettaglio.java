/*
 * Declares one detail line of a declaration, with every field held as a String, and fixes the
 * label that names each field. The text of each label constant is the key MappaProprietaDettaglio
 * uses to give that field's width and format. The nomiProprieta arrays of the sub-interfaces list
 * these labels in field order, and the sub-interfaces redeclare the accessors each kind of detail
 * uses.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;

public interface IDettaglio
{
	/**
	 * The constant's text is itself the lookup key, so editing a label changes which map entry it
	 * finds; labels must stay distinct.
	 */
	public final static String AMMONTARE="Ammontare dell'operazione in Euro";

	/**
	 * STATO has no entry in MappaProprietaDettaglio, so getProperty(STATO) returns null.
	 */
	public final static String STATO="Stato";


	public final static String IVA="Iva partner";

	public final static String TRANSAZIONE="Natura transazione";


	public final static String NOMENCLATURA="Nomenclatura combinata";

	public final static String IN_VALUTA="Ammontare in valuta";

	public final static String VALORE_STATISTICO="Valore statistico";

	public final static String MASSA_NETTA="Massa netta";

	public final static String UNITA_SUPPLEMENTARE="Unita' supplementare";

	public final static String CONDIZIONI_CONSEGNA="Condizioni consegna";

	public final static String MODO_TRASPORTO="Modo trasporto";

	public final static String PAESE_PROVENIENZA="Paese provenienza";

	public final static String PAESE_ORIGINE="Paese origine";

	public final static String PROVINCIA_DESTINAZIONE="Provincia destinazione";

	public final static String PAESE_DESTINAZIONE="Paese destinazione";

	public final static String PROVINCIA_PROVENIENZA="Provincia provenienza";

	public final static String SEGNO="Segno";


	public final static String ANNOPRESENTAZIONE="Anno presentazione";


	public final static String NOTE="Note";


	/**
	 * These two labels have map entries, one 1 wide and one numeric and 2 wide, but no accessors
	 * in this interface.
	 */
	public final static String TIPO_PERIODICITA_INTERNA="Tipo periodicita";

	public final static String VALORE_PERIODICITA_INTERNA="Valore periodicita";


	/**
	 * Their label texts are "Codice Magazzino", "Codice Tasso di cambio" and "Codice Formula
	 * Valore Statistico", with map widths 25, 3 and 3.
	 */
	public final static String CODICE_MERCE="Codice Magazzino";
	public final static String TASSO_DI_CAMBIO="Codice Tasso di cambio";
	public final static String FORMULA_VALORE_STATISTICO="Codice Formula Valore Statistico";


	/**
	 * Invoice and payment labels; this interface declares only setters for these fields, so they
	 * cannot be read back through IDettaglio.
	 */
	public final static String NUMERO_FATTURA="Numero Fattura";
	public final static String DATA_FATTURA="Data Fattura";
	public final static String CODICE_SERVIZIO="Codice Servizio";
	public final static String MODALITA_EROGAZIONE="Modalita Erogazione";
	public final static String MODALITA_INCASSO="Modalita Incasso";
	public final static String PAESE_PAGAMENTO="Paese di Pagamento";

	/**
	 * Presentation labels; their getters are declared only in IDettaglioSezione4.
	 */
	public final static String SEZIONE_DOGANALE_PRESENTAZIONE="Sezione Doganale";

	public final static String PROGRESSIVO_PRESENTAZIONE="Progressivo Protocollo";

	public final static String NUMERO_DETTAGLIO_PRESENTAZIONE="Progressivo Dettaglio Sez. 3";

   /**
    * getTipo has no matching setter in this interface.
    */
   public TipoDettaglio getTipo();
   public String getNote();
   public void setNote(String note);
   public String getAmmontare();
   public void setAmmontare(String ammontare);
   public String getIva();
   public void setIva(String iva);
   /**
    * getStatoIva and getNumericIva have no setters here; setIva is the only Iva-related setter
    * declared.
    */
   public String getStatoIva();
   public String getNumericIva();
   public String getTransazione();
   public void setTransazione(String transazione);
   public String getNomenclatura();
   public void setNomenclatura(String nomenclatura);
   public String getAnnoPresentazione();
   public void setAnnoPresentazione(String annoPresentazione);

   public String getCodiceMerce();
   public void setCodiceMerce(String codiceMerce);

   public String getPaeseProvenienza();
   public void setPaeseProvenienza(String paeseProvenienza);

   public String getCondizioniConsegna();
   public void setCondizioniConsegna(String condizioniConsegna);

   public String getPaeseOrigine();
   public void setPaeseOrigine(String paeseOrigine);
   public String getModoTrasporto();
   public void setModoTrasporto(String modoTrasporto);
   public String getUnitaSupplementare();
   public void setUnitaSupplementare(String unitaSupplementare);
   public String getValoreStatistico();
   public void setValoreStatistico(String valoreStatistico);
   public String getInValuta();
   public void setInValuta(String inValuta);
   public String getProvinciaDestinazione();
   public void setProvinciaDestinazione(String provinciaDestinazione);
   public String getMassaNetta();
   public void setMassaNetta(String massaNetta);
   public String getProvinciaProvenienza();
   public void setProvinciaProvenienza(String provinciaProvenienza);
   public String getSegno();
   public void setSegno(String segno);
   public String getPaeseDestinazione();
   public void setPaeseDestinazione(String paeseDestinazione);


   public void setNumeroFattura(String numeroFattura);
   public void setDataFattura(String dataFattura);
   public void setCodiceServizio(String codiceServizio);
   public void setModalitaErogazione(String modalitaErogazione);
   public void setModalitaIncasso(String modalitaIncasso);
   public void setPaesePagamento(String paesePagamento);

   public void setSezDoganalePresentazione(String sezDoganalePresentazione);
   public void setProgPresentazione(String progPresentazione);
   public void setNumeroDettaglioPresentazione(String numeroDettaglioPresentazione);

}
