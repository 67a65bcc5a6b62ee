/*
 * Holds one obbligato row with plain accessors; the getters for the two partita IVA fields are
 * spelled getpIva and getpIvadelegato while the setters use setPIva and setPIvadelegato, so any
 * name-based mapping must follow these spellings.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella obbligato.
 */
public class RecTabObbligatoNew implements Serializable
{
	private String pIva;
	private String pIvadelegato;
	/**
	 * Periodicity comes in pairs, a String with an int value, for acq and for ces, in the same
	 * shape as periodicita and valorePeriodicita in RecTabDettaglio; the int half reads 0 when
	 * never set.
	 */
	private String periodicitaacq;
	private int periodicitaacqval;
	private String periodicitaces;
	private int periodicitacesval;
	/**
	 * Same names as the two flags taken by the Tracciato constructor; both default to false.
	 */
	private boolean checkArrivi;
	private boolean checkSpedizioni;

	public RecTabObbligatoNew()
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

	public String getpIvadelegato()
	{
		return pIvadelegato;
	}

	public void setPIvadelegato(String pIvadelegato)
	{
		this.pIvadelegato = pIvadelegato;
	}

	public String getPeriodicitaacq()
	{
		return periodicitaacq;
	}

	public void setPeriodicitaacq(String periodicitaacq)
	{
		this.periodicitaacq = periodicitaacq;
	}

	public int getPeriodicitaacqval()
	{
		return periodicitaacqval;
	}

	public void setPeriodicitaacqval(int periodicitaacqval)
	{
		this.periodicitaacqval = periodicitaacqval;
	}

	public String getPeriodicitaces()
	{
		return periodicitaces;
	}

	public void setPeriodicitaces(String periodicitaces)
	{
		this.periodicitaces = periodicitaces;
	}

	public int getPeriodicitacesval()
	{
		return periodicitacesval;
	}

	public void setPeriodicitacesval(int periodicitacesval)
	{
		this.periodicitacesval = periodicitacesval;
	}

	public boolean getCheckArrivi()
	{
		return checkArrivi;
	}

	public void setCheckArrivi(boolean checkArrivi)
	{
		this.checkArrivi = checkArrivi;
	}

	public boolean getCheckSpedizioni()
	{
		return checkSpedizioni;
	}

	public void setCheckSpedizioni(boolean checkSpedizioni)
	{
		this.checkSpedizioni = checkSpedizioni;
	}
}
