/*
 * Serializable holder for one record of the modalita' di erogazione table: code, start date, end
 * date and description, each set through its setter after the empty constructor.
 */
package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Una modalita' di erogazione letta dal file della tabella.
 */
public class ModalitaErogazioneBean implements Serializable {

	private String codice = "";
	/**
	 * Dates are kept as plain text with no parsing or check. Every field starts as an empty
	 * string, not null.
	 */
	private String dataInizio = "";
	private String dataFine = "";
	private String descrizione = "";

	public ModalitaErogazioneBean()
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

	public String getDescrizione()
	{
		return descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}
}
