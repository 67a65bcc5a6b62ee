/*
 * Holds one formula record as three text values (a code, a name and the formula text itself), each
 * with a getter and setter; it is Serializable and built by a no-argument constructor.
 */
package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Una formula del valore statistico dei dati IDEP.
 */
public class ValoreStatisticoIDEPBean implements Serializable {

	/**
	 * Fields start as "", so getters never return null unless a setter stored it.
	 */
	private String codiceformula = "";
	private String nomeformula = "";
	private String formula = "";

	public ValoreStatisticoIDEPBean()
	{
	}//F

	public String getCodiceformula()
	{
		return codiceformula;
	}

	public void setCodiceformula(String codiceformula)
	{
		this.codiceformula = codiceformula;
	}

	public String getNomeformula()
	{
		return nomeformula;
	}

	public void setNomeformula(String nomeformula)
	{
		this.nomeformula = nomeformula;
	}

	public String getFormula()
	{
		return formula;
	}

	public void setFormula(String formula)
	{
		this.formula = formula;
	}
}
