package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Il contenuto di un backup totale: i delegati (AnagraficaDelegato) con i loro numeri di
 * riferimento usati (RecTabNumRifUtilizzato), i tassi di cambio (RecTabCambio), le formule dei
 * valori statistici (RecTabValoreStatistico) e i dati di ogni obbligato (BnDatiObbligatoNew, o
 * BnDatiObbligato negli archivi precedenti la versione 4).
 */
public class BeanBackUPTotale implements Serializable
{
	private ArrayList listaDatiDelegati = new ArrayList();
	private ArrayList listaNumRifDelegatiUtilizzati = new ArrayList();
	private ArrayList listaDatiCambio = new ArrayList();
	private ArrayList listaDatiValoriStatistici = new ArrayList();
	private ArrayList listaDatiObbligati = new ArrayList();

	public BeanBackUPTotale()
	{
	}

	public ArrayList getListaDatiDelegati()
	{
		return listaDatiDelegati;
	}

	public void setListaDatiDelegati(ArrayList listaDatiDelegati)
	{
		this.listaDatiDelegati = listaDatiDelegati;
	}

	public ArrayList getListaNumRifDelegatiUtilizzati()
	{
		return listaNumRifDelegatiUtilizzati;
	}

	public void setListaNumRifDelegatiUtilizzati(ArrayList listaNumRifDelegatiUtilizzati)
	{
		this.listaNumRifDelegatiUtilizzati = listaNumRifDelegatiUtilizzati;
	}

	public ArrayList getListaDatiCambio()
	{
		return listaDatiCambio;
	}

	public void setListaDatiCambio(ArrayList listaDatiCambio)
	{
		this.listaDatiCambio = listaDatiCambio;
	}

	public ArrayList getListaDatiValoriStatistici()
	{
		return listaDatiValoriStatistici;
	}

	public void setListaDatiValoriStatistici(ArrayList listaDatiValoriStatistici)
	{
		this.listaDatiValoriStatistici = listaDatiValoriStatistici;
	}

	public ArrayList getListaDatiObbligati()
	{
		return listaDatiObbligati;
	}

	public void setListaDatiObbligati(ArrayList listaDatiObbligati)
	{
		this.listaDatiObbligati = listaDatiObbligati;
	}
}
