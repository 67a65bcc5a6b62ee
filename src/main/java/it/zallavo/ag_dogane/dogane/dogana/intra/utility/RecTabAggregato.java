package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/**
 * Record della tabella aggregato: il dettaglio aggregato (id di dettaglioaggregato)
 * e il dettaglio (id di dettaglio) che vi confluisce.
 */
public class RecTabAggregato implements Serializable
{
	private int aggregato;
	private int dettaglio;

	public RecTabAggregato()
	{
	}

	public int getAggregato()
	{
		return aggregato;
	}

	public void setAggregato(int aggregato)
	{
		this.aggregato = aggregato;
	}

	public int getDettaglio()
	{
		return dettaglio;
	}

	public void setDettaglio(int dettaglio)
	{
		this.dettaglio = dettaglio;
	}
}
