package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/**
 *  classe che definisce l'oggetto "Provincia"
 */
public class Provincia implements Serializable {
	// codice
	private String cod;

	// nome
	private String nome;

	// data inizio / fine vigenza
	private String inizio, fine;


	// costruttore senza parametri
	public Provincia() {
	} // Provincia


	// costruisce una nuova provincia con il codice, il nome e le date specificati
	public Provincia(String c, String n, String i, String f) {
		this.cod = c;
		this.nome = n;
		this.inizio = i;
		this.fine = f;
	} // Provincia


	// resituisce l'oggetto utilizzabile come chiave
	public Object getKey() {
		return cod;
	} // getKey


	// restituisce il codice che identifica la provincia
	public String getCod() {
		return cod;
	} // getCod


	// restituisce il nome della provincia
	public String getNome() {
		return nome;
	} // getNome


	public String getInizio() {
		return toDate(inizio);
	} // getInizio


	public String getFine() {
		return toDate(fine);
	} // getFine


	/**
	 * An unparsable start reads as 0, and in getFineInt an unparsable end reads as
	 * Integer.MAX_VALUE, keeping a missing bound open.
	 */
	public int getInizioInt() {
		try {
			return Integer.parseInt(inizio);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	} // getInizioInt


	public int getFineInt() {
		try {
			return Integer.parseInt(fine);
		} catch (NumberFormatException nfe) {
			return Integer.MAX_VALUE;
		}
	} // getFineInt


	//  conversione in data
	protected String toDate(String s) {
		// Expects yyyyMMdd, e.g. "19950101" becomes "01 / 01 / 1995". Only "99999999" and
		// "00000000" map to "---". Unlike in Paese, "---" itself throws here, as do null and short
		// strings.
		if (s.equals(""))
			return s;
		if (s.equals("99999999") || s.equals("00000000"))
			return "---";
		String anno = s.substring(0, 4);
		String mese = s.substring(4, 6);
		String giorno = s.substring(6);
		return "" + giorno + " / " + mese + " / " + anno;
	} // toDate


	// returns the string representation of this object
	public String toString() {
		return cod;
	} // toString


	public int getAnnoInizio() {
		try {
			// Any exception, null included, gives 0 here and Integer.MAX_VALUE in getAnnoFine.
			return Integer.parseInt(inizio.substring(0, 4));
		} catch (Exception e) {
			return 0;
		}
	} // getAnnoInizio


	public int getAnnoFine() {
		try {
			return Integer.parseInt(fine.substring(0, 4));
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	} // getAnnoFine


} // Provincia
