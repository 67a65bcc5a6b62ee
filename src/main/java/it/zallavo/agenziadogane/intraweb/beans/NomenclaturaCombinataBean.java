/*
 * Serializable holder for one combined nomenclature code of a year, plus a flag telling whether it
 * has a supplementary unit.
 */
package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Un codice della nomenclatura combinata di un anno, con l'indicazione
 * dell'unita' supplementare.
 */
public class NomenclaturaCombinataBean implements Serializable {

	/**
	 * The year defaults to 0 and the code to an empty string.
	 */
	private int anno;
	private String codice = "";
	/**
	 * Defaults to false. The getter uses the get prefix, not is.
	 */
	private boolean flagUnitaSupplementare;

	public NomenclaturaCombinataBean()
	{
	}//F

	public int getAnno()
	{
		return anno;
	}

	public void setAnno(int anno)
	{
		this.anno = anno;
	}

	public String getCodice()
	{
		return codice;
	}

	public void setCodice(String codice)
	{
		this.codice = codice;
	}

	public boolean getFlagUnitaSupplementare()
	{
		return flagUnitaSupplementare;
	}

	public void setFlagUnitaSupplementare(boolean flagUnitaSupplementare)
	{
		this.flagUnitaSupplementare = flagUnitaSupplementare;
	}
}
