/*
 * Plain holder for one anagrafica row: a no-argument constructor plus one getter and setter per
 * column, with no checks or conversion, so each getter returns exactly what its setter last
 * stored, or null or 0 if that setter was never called. Only numrif is an int; every other column,
 * cap and telefono included, is kept as a String, so leading zeros survive.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella anagrafica (dati comuni di obbligati e delegati).
 */
public class RecTabAnagrafica implements Serializable
{
	private String pIva;
	private String denominazione;
	/**
	 * Primitive int, so when setNumrif is never called it reads 0, which cannot be told apart from
	 * a stored 0.
	 */
	private int numrif;
	private String indirizzo;
	private String cap;
	private String citta;
	private String personariferimento;
	private String telefono;
	private String fax;
	private String codiceUA;
	private String sezdoganale;
	private String progressivosede;

	public RecTabAnagrafica()
	{
	}

	/**
	 * The getter is spelled getpIva while the setter is setPIva; code that calls them or maps them
	 * by name must use these exact spellings.
	 */
	public String getpIva()
	{
		return pIva;
	}

	public void setPIva(String pIva)
	{
		this.pIva = pIva;
	}

	public String getDenominazione()
	{
		return denominazione;
	}

	public void setDenominazione(String denominazione)
	{
		this.denominazione = denominazione;
	}

	public int getNumrif()
	{
		return numrif;
	}

	public void setNumrif(int numrif)
	{
		this.numrif = numrif;
	}

	public String getIndirizzo()
	{
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo)
	{
		this.indirizzo = indirizzo;
	}

	public String getCap()
	{
		return cap;
	}

	public void setCap(String cap)
	{
		this.cap = cap;
	}

	public String getCitta()
	{
		return citta;
	}

	public void setCitta(String citta)
	{
		this.citta = citta;
	}

	public String getPersonariferimento()
	{
		return personariferimento;
	}

	public void setPersonariferimento(String personariferimento)
	{
		this.personariferimento = personariferimento;
	}

	public String getTelefono()
	{
		return telefono;
	}

	public void setTelefono(String telefono)
	{
		this.telefono = telefono;
	}

	public String getFax()
	{
		return fax;
	}

	public void setFax(String fax)
	{
		this.fax = fax;
	}

	public String getCodiceUA()
	{
		return codiceUA;
	}

	public void setCodiceUA(String codiceUA)
	{
		this.codiceUA = codiceUA;
	}

	public String getSezdoganale()
	{
		return sezdoganale;
	}

	public void setSezdoganale(String sezdoganale)
	{
		this.sezdoganale = sezdoganale;
	}

	public String getProgressivosede()
	{
		return progressivosede;
	}

	public void setProgressivosede(String progressivosede)
	{
		this.progressivosede = progressivosede;
	}
}
