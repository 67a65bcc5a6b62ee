package it.zallavo.agenziadogane.intraweb.utility;

import java.math.BigDecimal;

/**
 * Analizza un numero decimale scritto come testo. Il separatore decimale
 * dell'applicazione e' la virgola ("1234,56"); e' letto anche il punto, la forma
 * che stampa BigDecimal.toString() ("1234.56"). Un segno iniziale e' ammesso e
 * non conta tra le cifre.
 */
public class ParserDecimal {

	private static final String SEPARATORE_DECIMALE = ",";

	private String testo = null;
	private String parteIntera = "";
	private String parteDecimale = "";
	private boolean negativo = false;
	private boolean decimale = false;

	public ParserDecimal(String testo)
	{
		this.testo = testo.trim();
		analizza();
	}//F

	/**
	 * Divide il testo in segno, parte intera e parte decimale.
	 * E' decimale se, tolto il segno, restano solo cifre con al piu' un separatore,
	 * o se il testo e' vuoto.
	 */
	private void analizza()
	{
		String numero = testo;
		if (numero.startsWith("-") || numero.startsWith("+"))
		{
			negativo = numero.startsWith("-");
			numero = numero.substring(1);
		}//E: if

		int posVirgola = numero.indexOf(',');
		int posPunto = numero.indexOf('.');
		int posSeparatore = (posVirgola != -1) ? posVirgola : posPunto;

		if (posSeparatore == -1)
			parteIntera = numero;
		else
		{
			parteIntera = numero.substring(0, posSeparatore);
			parteDecimale = numero.substring(posSeparatore + 1);
		}//E: if

		decimale = (testo.length() == 0) || (soloCifre(parteIntera) && soloCifre(parteDecimale)
				&& !(posVirgola != -1 && posPunto != -1)
				&& !(posSeparatore == -1 && parteIntera.length() == 0));
	}//F: analizza

	private static boolean soloCifre(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}//E: for
		return true;
	}//F: soloCifre

	/**
	 * Numero delle cifre prima del separatore.
	 */
	public int getNumberIntegerDigits()
	{
		return contaCifre(parteIntera);
	}//F: getNumberIntegerDigits

	/**
	 * Numero delle cifre dopo il separatore.
	 */
	public int getNumberFractionDigits()
	{
		return contaCifre(parteDecimale);
	}//F: getNumberFractionDigits

	private static int contaCifre(String s)
	{
		int cifre = 0;
		for (int i = 0; i < s.length(); i++)
		{
			if (Character.isDigit(s.charAt(i)))
				cifre++;
		}//E: for
		return cifre;
	}//F: contaCifre

	/**
	 * True se il testo e' un numero decimale: cifre, al piu' un separatore,
	 * eventuale segno. Il solo separatore (",") e' ammesso e vale zero, come il
	 * testo vuoto (un campo facoltativo lasciato vuoto: chi vuole un valore
	 * controlla da se' il vuoto).
	 */
	public boolean isDecimal()
	{
		return decimale;
	}//F: isDecimal

	/**
	 * Il separatore decimale dell'applicazione: la virgola.
	 */
	public String getDecimalSeparator()
	{
		return SEPARATORE_DECIMALE;
	}//F: getDecimalSeparator

	public double doubleValue()
	{
		return toBigDecimal().doubleValue();
	}//F: doubleValue

	/**
	 * Il valore con scala data, arrotondato alla meta' superiore: "1,2345675" a
	 * scala 6 da' 1.234568. Una parte mancante vale zero (",5" e' 0.5).
	 * Un testo che non e' un numero lancia NumberFormatException.
	 */
	public BigDecimal toBigDecimal(int scala)
	{
		return toBigDecimal().setScale(scala, BigDecimal.ROUND_HALF_UP);
	}//F: toBigDecimal

	private BigDecimal toBigDecimal()
	{
		if (!decimale)
			throw new NumberFormatException("Il valore " + testo + " non e' un numero decimale");
		String intera = (parteIntera.length() == 0) ? "0" : parteIntera;
		String decimali = (parteDecimale.length() == 0) ? "0" : parteDecimale;
		BigDecimal valore = new BigDecimal(intera + "." + decimali);
		return negativo ? valore.negate() : valore;
	}//F: toBigDecimal
}
