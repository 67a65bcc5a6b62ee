package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella dettaglio (e dettaglioaggregato, che non ha la colonna errato):
 * le sole colonne comuni a tutti i dettagli. I campi sono visibili nel package perche'
 * RecTabDettaglioServProp e RecTabDettaglioProp li scrivono direttamente.
 */
public class RecTabDettaglio implements Serializable
{
	int presentazione;
	int id;
	boolean sezione1;
	String periodicita;
	int valorePeriodicita;
	boolean errato;

	public RecTabDettaglio()
	{
	}

	public int getPresentazione()
	{
		return presentazione;
	}

	public void setPresentazione(int presentazione)
	{
		this.presentazione = presentazione;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public boolean getSezione1()
	{
		return sezione1;
	}

	public void setSezione1(boolean sezione1)
	{
		this.sezione1 = sezione1;
	}

	public String getPeriodicita()
	{
		return periodicita;
	}

	public void setPeriodicita(String periodicita)
	{
		this.periodicita = periodicita;
	}

	public int getValorePeriodicita()
	{
		return valorePeriodicita;
	}

	public void setValorePeriodicita(int valorePeriodicita)
	{
		this.valorePeriodicita = valorePeriodicita;
	}

	public boolean getErrato()
	{
		return errato;
	}

	public void setErrato(boolean errato)
	{
		this.errato = errato;
	}
}
