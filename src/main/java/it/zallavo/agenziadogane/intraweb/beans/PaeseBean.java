package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Un paese letto dal file della tabella dei paesi, da registrare nel database.
 * EntrataCee e' la data di ingresso nella Comunita' (vuota se non indicata).
 */
public class PaeseBean implements Serializable {

	private String codicePaeseIntra = "";
	private String dataInizioValidita = "";
	private String dataFineValidita = "";
	private String denominazione = "";
	private String entrataCee = "";

	public PaeseBean()
	{
	}//F

	public String getCodicePaeseIntra()
	{
		return codicePaeseIntra;
	}

	public void setCodicePaeseIntra(String codicePaeseIntra)
	{
		this.codicePaeseIntra = codicePaeseIntra;
	}

	public String getDataInizioValidita()
	{
		return dataInizioValidita;
	}

	public void setDataInizioValidita(String dataInizioValidita)
	{
		this.dataInizioValidita = dataInizioValidita;
	}

	public String getDataFineValidita()
	{
		return dataFineValidita;
	}

	public void setDataFineValidita(String dataFineValidita)
	{
		this.dataFineValidita = dataFineValidita;
	}

	public String getDenominazione()
	{
		return denominazione;
	}

	public void setDenominazione(String denominazione)
	{
		this.denominazione = denominazione;
	}

	public String getEntrataCee()
	{
		return entrataCee;
	}

	public void setEntrataCee(String entrataCee)
	{
		this.entrataCee = entrataCee;
	}
}
