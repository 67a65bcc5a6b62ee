/*
 * Holds one valore statistico row with plain accessors; no formula is parsed or evaluated here.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella valorestatistico (formule dei valori statistici).
 */
public class RecTabValoreStatistico implements Serializable
{
	private int id;
	private String codice;
	private String nomeFormula;
	/**
	 * The formula text is stored exactly as given, and no link between it, nomeFormula and codice
	 * is enforced in this class.
	 */
	private String formula;

	public RecTabValoreStatistico()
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

	public String getNomeFormula()
	{
		return nomeFormula;
	}

	public void setNomeFormula(String nomeFormula)
	{
		this.nomeFormula = nomeFormula;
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
