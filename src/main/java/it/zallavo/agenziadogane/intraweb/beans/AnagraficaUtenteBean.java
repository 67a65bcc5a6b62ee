package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Un utente registrato: nome utente, password, descrizione (nome completo) e
 * codice del tipo ("1" amministratore, "2" compilatore, "3" visualizzatore:
 * indice di Costanti.TIPI_UTENTE).
 */
public class AnagraficaUtenteBean implements Serializable {

	private String utente = "";
	private String password = "";
	private String descrizione = "";
	private String codiceTipo = "";

	public AnagraficaUtenteBean()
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

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String password)
	{
		this.password = password;
	}

	public String getDescrizione()
	{
		return descrizione;
	}

	public void setDescrizione(String descrizione)
	{
		this.descrizione = descrizione;
	}

	public String getCodiceTipo()
	{
		return codiceTipo;
	}

	public void setCodiceTipo(String codiceTipo)
	{
		this.codiceTipo = codiceTipo;
	}
}
