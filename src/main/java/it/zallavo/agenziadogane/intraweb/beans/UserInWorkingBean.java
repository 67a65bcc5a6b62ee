package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Lo stato di lavoro di un utente: se risultava gia' collegato da una postazione
 * (utenteGiaLoggato, letto dal database) e se questo accesso lo ha registrato
 * come collegato (utenteLoggato).
 */
public class UserInWorkingBean implements Serializable {

	private String utente = "";
	private String nomeCompleto = "";
	private String nomePostazione = "";
	private boolean utenteGiaLoggato;
	private boolean utenteLoggato;

	public UserInWorkingBean()
	{
	}//F

	public String getUtente()
	{
		return utente;
	}

	public void setUtente(String utente)
	{
		this.utente = utente;
	}

	public String getNomeCompleto()
	{
		return nomeCompleto;
	}

	public void setNomeCompleto(String nomeCompleto)
	{
		this.nomeCompleto = nomeCompleto;
	}

	public String getNomePostazione()
	{
		return nomePostazione;
	}

	public void setNomePostazione(String nomePostazione)
	{
		this.nomePostazione = nomePostazione;
	}

	public boolean getUtenteGiaLoggato()
	{
		return utenteGiaLoggato;
	}

	public void setUtenteGiaLoggato(boolean utenteGiaLoggato)
	{
		this.utenteGiaLoggato = utenteGiaLoggato;
	}

	public boolean getUtenteLoggato()
	{
		return utenteLoggato;
	}

	public void setUtenteLoggato(boolean utenteLoggato)
	{
		this.utenteLoggato = utenteLoggato;
	}
}
