package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;

/**
 * Un soggetto obbligato dei dati IDEP: declarant e' la sua partita IVA.
 */
public class AnagraficaObbligatoIDEPBean implements Serializable {

	private String declarant = "";

	public AnagraficaObbligatoIDEPBean()
	{
	}//F

	public String getDeclarant()
	{
		return declarant;
	}

	public void setDeclarant(String declarant)
	{
		this.declarant = declarant;
	}
}
