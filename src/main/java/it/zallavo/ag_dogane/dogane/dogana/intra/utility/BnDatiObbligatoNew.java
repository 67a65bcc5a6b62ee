package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;

import java.io.Serializable;
import java.util.Vector;

/**
 * Tutti i dati di un obbligato per il backup e il restore: le righe di anagrafica e obbligato,
 * i numeri di riferimento usati (RecTabNumRifUtilizzato), i partner (RecTabPartner), le merci
 * (RecTabMerce) e le presentazioni (BnPresentazioneNew) con i loro dettagli. Il costruttore
 * riempie solo anagrafica e obbligato; le liste le carica il servizio loadDatiObbl.
 */
public class BnDatiObbligatoNew implements Serializable
{
	private RecTabAnagrafica anagrafica = new RecTabAnagrafica();
	private RecTabObbligatoNew obbligato = new RecTabObbligatoNew();
	private Vector datiNumRifUtilizzato;
	private Vector datiPartners;
	private Vector datiMerce;
	private Vector datiPresentazione;

	public BnDatiObbligatoNew(AnagraficaObbligato o)
	{
		anagrafica.setPIva(o.getPIva());
		anagrafica.setDenominazione(o.getDenominazione());
		anagrafica.setNumrif(o.getNumRifDesiserato());
		anagrafica.setIndirizzo(o.getIndirizzo());
		anagrafica.setCap(o.getCAP());
		anagrafica.setCitta(o.getCitta());
		anagrafica.setPersonariferimento(o.getPersonaRiferimento());
		anagrafica.setTelefono(o.getTelefono());
		anagrafica.setFax(o.getFax());
		anagrafica.setCodiceUA(o.getCodiceUA());
		anagrafica.setSezdoganale(o.getSezDoganale());
		anagrafica.setProgressivosede(o.getProgSede());

		obbligato.setPIva(o.getPIva());
		// senza delegato la partita iva del delegato resta null
		if (o.getDelegato() != null)
			obbligato.setPIvadelegato(o.getDelegato().getPIva());
		if (o.getPeriodicitaAcquisti() != null) {
			obbligato.setPeriodicitaacq(o.getPeriodicitaAcquisti().getTipo());
			obbligato.setPeriodicitaacqval(o.getPeriodicitaAcquisti().getValore());
		}
		if (o.getPeriodicitaCessioni() != null) {
			obbligato.setPeriodicitaces(o.getPeriodicitaCessioni().getTipo());
			obbligato.setPeriodicitacesval(o.getPeriodicitaCessioni().getValore());
		}
		obbligato.setCheckArrivi(o.getCheckArrivi());
		obbligato.setCheckSpedizioni(o.getCheckSpedizioni());
	}

	/**
	 * Converte i dati letti da un archivio precedente la versione 4; le presentazioni restano
	 * BnPresentazione e vengono convertite al momento del ripristino.
	 */
	public BnDatiObbligatoNew(BnDatiObbligato vecchio)
	{
		anagrafica = vecchio.getAnagrafica();
		obbligato = vecchio.getObbligato();
		datiNumRifUtilizzato = vecchio.getDatiNumRifUtilizzato();
		datiPartners = vecchio.getDatiPartners();
		datiMerce = vecchio.getDatiMerce();
		datiPresentazione = vecchio.getDatiPresentazione();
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

	public void setDatiNumRifUtilizzato(Vector datiNumRifUtilizzato)
	{
		this.datiNumRifUtilizzato = datiNumRifUtilizzato;
	}

	public Vector getDatiPartners()
	{
		return datiPartners;
	}

	public void setDatiPartners(Vector datiPartners)
	{
		this.datiPartners = datiPartners;
	}

	public Vector getDatiMerce()
	{
		return datiMerce;
	}

	public void setDatiMerce(Vector datiMerce)
	{
		this.datiMerce = datiMerce;
	}

	public Vector getDatiPresentazione()
	{
		return datiPresentazione;
	}

	public void setDatiPresentazione(Vector datiPresentazione)
	{
		this.datiPresentazione = datiPresentazione;
	}
}
