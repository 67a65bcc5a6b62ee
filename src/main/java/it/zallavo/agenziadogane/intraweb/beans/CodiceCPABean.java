/*
 * Serializable holder for one CPA code and its year, filled through setters after the no-argument
 * constructor.
 */
package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Un codice CPA di un anno.
 */
public class CodiceCPABean implements Serializable {

	/**
	 * The year is 0 until set. The code starts as an empty string, not null.
	 */
	private int anno;
	private String codice = "";

	public CodiceCPABean()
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
}
