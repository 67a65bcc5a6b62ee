package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.math.BigDecimal;

/**
 * Una riga della tabella presentazione nel formato attuale: aggiunge fnf ("-1" o un intero
 * come testo) e chiama Sez3/Sez4 i totali che BnPresentazione chiama S3/S4.
 */
public class BnPresentazioneNew extends BnPresentazione
{
	private String fnf;

	public BnPresentazioneNew()
	{
	}

	/**
	 * Converte una presentazione del formato precedente; fnf resta quello della sorgente se
	 * anch'essa e' nel formato attuale, altrimenti null.
	 */
	public BnPresentazioneNew(BnPresentazione presentazione)
	{
		copia(presentazione);
		if (presentazione instanceof BnPresentazioneNew)
			fnf = ((BnPresentazioneNew) presentazione).getFnf();
	}

	public int getTotDettagliSez3()
	{
		return getTotaleDettagliS3();
	}

	public void setTotDettagliSez3(int totDettagliSez3)
	{
		setTotaleDettagliS3(totDettagliSez3);
	}

	public BigDecimal getAmmontareSez3()
	{
		return getAmmontareS3();
	}

	public void setAmmontareSez3(BigDecimal ammontareSez3)
	{
		setAmmontareS3(ammontareSez3);
	}

	public int getTotDettagliSez4()
	{
		return getTotaleDettagliS4();
	}

	public void setTotDettagliSez4(int totDettagliSez4)
	{
		setTotaleDettagliS4(totDettagliSez4);
	}

	public BigDecimal getAmmontareSez4()
	{
		return getAmmontareS4();
	}

	public void setAmmontareSez4(BigDecimal ammontareSez4)
	{
		setAmmontareS4(ammontareSez4);
	}

	public String getFnf()
	{
		return fnf;
	}

	public void setFnf(String fnf)
	{
		this.fnf = fnf;
	}
}
