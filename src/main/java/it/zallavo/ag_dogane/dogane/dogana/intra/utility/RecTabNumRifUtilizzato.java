package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella numrifutilizzato: numero di riferimento gia' usato da un
 * presentatore (obbligato o delegato).
 */
public class RecTabNumRifUtilizzato implements Serializable
{
	private String presentatore;
	private int numRif;

	public RecTabNumRifUtilizzato()
	{
	}

	public String getPresentatore()
	{
		return presentatore;
	}

	public void setPresentatore(String presentatore)
	{
		this.presentatore = presentatore;
	}

	public int getNumRif()
	{
		return numRif;
	}

	public void setNumRif(int numRif)
	{
		this.numRif = numRif;
	}
}
