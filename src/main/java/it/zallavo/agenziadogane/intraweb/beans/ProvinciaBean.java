/*
 * Holds one record of four text values (a code, a name, a start date and an end date), each with a
 * plain getter and setter; it is Serializable and has a no-argument constructor, as JavaBeans
 * tools expect.
 */
package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Una provincia letta dal file della tabella delle province.
 */
public class ProvinciaBean implements Serializable {

	/**
	 * Every field starts as "", so getters return null only after a setter has stored null.
	 */
	private String codice = "";
	private String denominazione = "";
	private String dataInizio = "";
	private String dataFine = "";

	public ProvinciaBean()
	{
	}//F

	public String getCodice()
	{
		return codice;
	}

	public void setCodice(String codice)
	{
		this.codice = codice;
	}

	public String getDenominazione()
	{
		return denominazione;
	}

	public void setDenominazione(String denominazione)
	{
		this.denominazione = denominazione;
	}

	public String getDataInizio()
	{
		return dataInizio;
	}

	public void setDataInizio(String dataInizio)
	{
		this.dataInizio = dataInizio;
	}

	public String getDataFine()
	{
		return dataFine;
	}

	public void setDataFine(String dataFine)
	{
		this.dataFine = dataFine;
	}
}
