/*
 * Holds one exchange-rate row with plain getters and setters and no validation.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.math.BigDecimal;
import java.io.Serializable;

/**
 * Record della tabella cambio (tassi di cambio).
 */
public class RecTabCambio implements Serializable
{
	private int id;
	private String codice;
	private String denominazione;
	/**
	 * In this class the rate is the only column held as BigDecimal rather than text or int, so it
	 * keeps its exact decimal scale; it stays null until setValore is called.
	 */
	private BigDecimal valore;

	public RecTabCambio()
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

	public String getDenominazione()
	{
		return denominazione;
	}

	public void setDenominazione(String denominazione)
	{
		this.denominazione = denominazione;
	}

	public BigDecimal getValore()
	{
		return valore;
	}

	public void setValore(BigDecimal valore)
	{
		this.valore = valore;
	}
}
