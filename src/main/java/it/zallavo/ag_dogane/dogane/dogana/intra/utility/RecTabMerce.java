/*
 * Holds one goods-code row with plain accessors and no checks; an unset id reads 0 and an unset
 * corretto reads false.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella merce (codici magazzino di un obbligato).
 */
public class RecTabMerce implements Serializable
{
	private int id;
	private String codice;
	private String descrizione;
	private String nomenclaturacomb;
	/**
	 * The owning obbligato is held as a String, like obbligato in RecTabPartner, not as an int key
	 * such as id.
	 */
	private String obbligato;
	/**
	 * Defaults to false, so a record built without setCorretto reads as an incorrect code.
	 */
	private boolean corretto;

	public RecTabMerce()
	{
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getCodice()
	{
		return codice;
	}

	public void setCodice(String codice)
	{
		this.codice = codice;
	}

	public String getDescrizione()
	{
		return descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public String getNomenclaturacomb()
	{
		return nomenclaturacomb;
	}

	public void setNomenclaturacomb(String nomenclaturacomb)
	{
		this.nomenclaturacomb = nomenclaturacomb;
	}

	public String getObbligato()
	{
		return obbligato;
	}

	public void setObbligato(String obbligato)
	{
		this.obbligato = obbligato;
	}

	public boolean getCorretto()
	{
		return corretto;
	}

	public void setCorretto(boolean corretto)
	{
		this.corretto = corretto;
	}
}
