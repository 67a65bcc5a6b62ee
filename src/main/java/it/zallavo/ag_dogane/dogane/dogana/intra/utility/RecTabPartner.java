/*
 * Holds one partner row with plain accessors; as in RecTabAnagrafica the getter is getpIva but the
 * setter is setPIva.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella partner (partner comunitari di un obbligato).
 */
public class RecTabPartner implements Serializable
{
	private String pIva;
	private String denominazione;
	/**
	 * Defaults to false until setCorretto is called, so an unset record reads as not correct.
	 */
	private boolean corretto;
	/**
	 * The owner is kept as a String key.
	 */
	private String obbligato;

	public RecTabPartner()
	{
	}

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

	public boolean getCorretto()
	{
		return corretto;
	}

	public void setCorretto(boolean corretto)
	{
		this.corretto = corretto;
	}

	public String getObbligato()
	{
		return obbligato;
	}

	public void setObbligato(String obbligato)
	{
		this.obbligato = obbligato;
	}
}
