package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;
import java.util.Vector;

/**
 * I dati di un obbligato come li scrivevano i backup delle versioni precedenti la 4: viene solo
 * letto da un archivio e convertito in BnDatiObbligatoNew. Le presentazioni sono BnPresentazione.
 */
public class BnDatiObbligato implements Serializable
{
	private RecTabAnagrafica anagrafica;
	private RecTabObbligatoNew obbligato;
	private Vector datiNumRifUtilizzato;
	private Vector datiPartners;
	private Vector datiMerce;
	private Vector datiPresentazione;

	public BnDatiObbligato()
	{
	}

	public RecTabAnagrafica getAnagrafica()
	{
		return anagrafica;
	}

	public RecTabObbligatoNew getObbligato()
	{
		return obbligato;
	}

	public Vector getDatiNumRifUtilizzato()
	{
		return datiNumRifUtilizzato;
	}

	public Vector getDatiPartners()
	{
		return datiPartners;
	}

	public Vector getDatiMerce()
	{
		return datiMerce;
	}

	public Vector getDatiPresentazione()
	{
		return datiPresentazione;
	}
}
