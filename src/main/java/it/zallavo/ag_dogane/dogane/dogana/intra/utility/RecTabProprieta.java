package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record delle tabelle proprieta e proprietaaggregato degli archivi precedenti la
 * versione 5: una proprieta' (nome, valore) di un dettaglio di una presentazione.
 */
public class RecTabProprieta implements Serializable
{
	private int presentazione;
	private int dettaglio;
	private String nome;
	private String valore;

	public RecTabProprieta()
	{
	}

	public int getPresentazione()
	{
		return presentazione;
	}

	public void setPresentazione(int presentazione)
	{
		this.presentazione = presentazione;
	}

	public int getDettaglio()
	{
		return dettaglio;
	}

	public void setDettaglio(int dettaglio)
	{
		this.dettaglio = dettaglio;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public String getValore()
	{
		return valore;
	}

	public void setValore(String valore)
	{
		this.valore = valore;
	}
}
