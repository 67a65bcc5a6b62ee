/*
 * Adds nineteen text columns to the inherited ones through private fields and plain accessors,
 * while the inherited columns are reached through the RecTabDettaglio getters and setters. Nothing
 * is parsed, checked or converted here and an unset column reads null, so a caller must not assume
 * any value in this record is well formed.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

/**
 * Record completo di un dettaglio merci (tabelle dettaglio e dettaglioaggregato): le colonne
 * comuni di RecTabDettaglio piu' le proprieta' del dettaglio, tutte come testo, cosi' come
 * sono scritte nel database (importi con la virgola decimale).
 */
public class RecTabDettaglioProp extends RecTabDettaglio
{
	private String annopres;
	private String ivapartner;
	private String segno;
	/**
	 * ammEuro and ammValuta are both text: a value such as "12,50" comes back exactly as stored,
	 * comma included, so a caller must convert it before any arithmetic or comparison, since
	 * string order puts "9,00" after "12,50".
	 */
	private String ammEuro;
	private String ammValuta;
	private String naturaTrans;
	private String codMag;
	private String nomenclatura;
	private String massa;
	private String unita;
	private String valoreStatistico;
	private String condizioni;
	private String modoTrasp;
	/**
	 * The three paese fields and the two prov fields are independent strings; nothing here ties
	 * origin, destination or provenance to each other or checks them against the inherited
	 * sezione1 flag.
	 */
	private String paeseOri;
	private String paeseDest;
	private String paeseProv;
	private String provProv;
	private String provDest;
	/**
	 * Free text, with no length limit enforced in this class.
	 */
	private String note;

	/**
	 * Leaves every own field null; the inherited package-visible fields keep their Java defaults
	 * (0, false, null) until set.
	 */
	public RecTabDettaglioProp()
	{
	}

	public String getAnnopres()
	{
		return annopres;
	}

	public void setAnnopres(String annopres)
	{
		this.annopres = annopres;
	}

	public String getIvapartner()
	{
		return ivapartner;
	}

	public void setIvapartner(String ivapartner)
	{
		this.ivapartner = ivapartner;
	}

	public String getSegno()
	{
		return segno;
	}

	public void setSegno(String segno)
	{
		this.segno = segno;
	}

	public String getAmmEuro()
	{
		return ammEuro;
	}

	public void setAmmEuro(String ammEuro)
	{
		this.ammEuro = ammEuro;
	}

	public String getAmmValuta()
	{
		return ammValuta;
	}

	public void setAmmValuta(String ammValuta)
	{
		this.ammValuta = ammValuta;
	}

	public String getNaturaTrans()
	{
		return naturaTrans;
	}

	public void setNaturaTrans(String naturaTrans)
	{
		this.naturaTrans = naturaTrans;
	}

	public String getCodMag()
	{
		return codMag;
	}

	public void setCodMag(String codMag)
	{
		this.codMag = codMag;
	}

	public String getNomenclatura()
	{
		return nomenclatura;
	}

	public void setNomenclatura(String nomenclatura)
	{
		this.nomenclatura = nomenclatura;
	}

	public String getMassa()
	{
		return massa;
	}

	public void setMassa(String massa)
	{
		this.massa = massa;
	}

	public String getUnita()
	{
		return unita;
	}

	public void setUnita(String unita)
	{
		this.unita = unita;
	}

	public String getValoreStatistico()
	{
		return valoreStatistico;
	}

	public void setValoreStatistico(String valoreStatistico)
	{
		this.valoreStatistico = valoreStatistico;
	}

	public String getCondizioni()
	{
		return condizioni;
	}

	public void setCondizioni(String condizioni)
	{
		this.condizioni = condizioni;
	}

	public String getModoTrasp()
	{
		return modoTrasp;
	}

	public void setModoTrasp(String modoTrasp)
	{
		this.modoTrasp = modoTrasp;
	}

	public String getPaeseOri()
	{
		return paeseOri;
	}

	public void setPaeseOri(String paeseOri)
	{
		this.paeseOri = paeseOri;
	}

	public String getPaeseDest()
	{
		return paeseDest;
	}

	public void setPaeseDest(String paeseDest)
	{
		this.paeseDest = paeseDest;
	}

	public String getPaeseProv()
	{
		return paeseProv;
	}

	public void setPaeseProv(String paeseProv)
	{
		this.paeseProv = paeseProv;
	}

	public String getProvProv()
	{
		return provProv;
	}

	public void setProvProv(String provProv)
	{
		this.provProv = provProv;
	}

	public String getProvDest()
	{
		return provDest;
	}

	public void setProvDest(String provDest)
	{
		this.provDest = provDest;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		this.note = note;
	}
}
