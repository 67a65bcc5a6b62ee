/*
 * Serializable holder that copies the VAT number, the delegate's VAT number and the two
 * periodicity type/value pairs of an AnagraficaObbligato into a RecTabObbligatoNew at
 * construction, and carries Vectors of presentation, property and detail data next to it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;

import java.io.Serializable;
import java.util.Vector;

public class SnArcObbligato implements Serializable
{
	RecTabObbligatoNew recObbligato = new RecTabObbligatoNew();
	RecTabProprieta recProprieta;
	RecTabDettaglio recDettaglio;
	Vector datiPresentazione,datiProprieta,datiDettaglio;

	public SnArcObbligato(AnagraficaObbligato obbligato) {

	recObbligato.setPIva(obbligato.getPIva());

	// A missing delegate is stored as a null VAT number, and a missing purchases or sales
	// periodicity as a null type with value 0.
	if (obbligato.getDelegato() != null)
	{
		recObbligato.setPIvadelegato(obbligato.getDelegato().getPIva());
	}
	else
		recObbligato.setPIvadelegato(null);

	if (obbligato.getPeriodicitaAcquisti() != null)
	{
		recObbligato.setPeriodicitaacq(obbligato.getPeriodicitaAcquisti().getTipo());
		recObbligato.setPeriodicitaacqval(obbligato.getPeriodicitaAcquisti().getValore());

	}
	else
	{
		recObbligato.setPeriodicitaacq(null);
		recObbligato.setPeriodicitaacqval(0);
	}

	if (obbligato.getPeriodicitaCessioni() != null)
	{
		recObbligato.setPeriodicitaces(obbligato.getPeriodicitaCessioni().getTipo());
		recObbligato.setPeriodicitacesval(obbligato.getPeriodicitaCessioni().getValore());

	}
	else
	{
		recObbligato.setPeriodicitaces(null);
		recObbligato.setPeriodicitacesval(0);
	}


	}



	public RecTabObbligatoNew getObbligato() {
		return recObbligato;
	}

	/**
	 * All three Vectors start null, and only datiPresentazione has a setter here.
	 */
	public Vector getDatiPresentazione() {
		return datiPresentazione;
	}

	public Vector getDatiProprieta() {
		return datiProprieta;
	}

	public Vector getDatiDettaglio() {
		return datiDettaglio;
	}


	public void setDatiPresentazione(Vector dati) {
		datiPresentazione = dati;
	}



}
