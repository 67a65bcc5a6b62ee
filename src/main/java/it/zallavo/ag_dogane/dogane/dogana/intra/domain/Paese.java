package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/**
 *  classe che definisce l'oggetto "Paese"
 */
public class Paese implements Serializable {
	// codice iso del paese
	private String iso;

	// nome
	private String nome;

	// data inizio / fine vigenza
	// data di entrata a far parte dell CEE
	private String inizio, fine, entrataCee;


	/**
	 * costruisce un nuovo paese con il codice, il nome e le date specificati
	 *
	 * @param i codice iso
	 * @param n nome
	 * @param in data inizio vigenza
	 * @param f data fine vigenza
	 * @param e data di entrata nella CEE
	 */
	public Paese(String i, String n, String in, String f, String e) {
		this.iso = i;
		this.nome = n;
		this.inizio = in;
		this.fine = f;
		this.entrataCee = e;
	} // Paese


	/**
	 * costruisce un nuovo paese con il codice, il nome e le date specificati
	 *
	 * @param i codice iso
	 * @param n nome
	 * @param in data inizio vigenza
	 * @param f data fine vigenza
	 */
	public Paese(String i, String n, String in, String f) {
		this.iso = i;
		this.nome = n;
		this.inizio = in;
		this.fine = f;
		// With no entry date, "---" is stored, so getEntrataCee and getEntrataCeeNF both return
		// "---".
		this.entrataCee = "---";
	} // Paese


	/**
	 * restituisce l'oggetto utilizzabile come chiave
	 *
	 * @return ISO
	 */
	public Object getKey() {
		return iso;
	} // getKey


	/**
	 * restituisce il codice che identifica il paese
	 *
	 * @return ISO
	 */
	public String getCod() {
		return iso;
	} // getCod


	/**
	 * restituisce il nome del paese
	 *
	 * @return nome
	 */
	public String getNome() {
		return nome;
	} // getNome


	public String getInizio() {
		return toDate(inizio);
	} // getInizio

	public String getInizioNF() {
		return inizio;
	} // getInizioNF

	public String getFine() {
		return toDate(fine);
	} // getFine

	public String getFineNF() {
		return fine;
	} // getFineNF

	public String getEntrataCee() {
		return toDate(entrataCee);
	} // getEntrataCee

	public String getEntrataCeeNF() {
		return entrataCee;
	} // getEntrataCeeNF

	/**
	 * A non-numeric start reads as 0, and in getFineInt a non-numeric end reads as
	 * Integer.MAX_VALUE, so a missing bound compares as open.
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


	// metodo per la conversione in data delle stringhe
	protected String toDate(String s) {
		// Expects yyyyMMdd, e.g. "20040501" becomes "01 / 05 / 2004". An empty string stays empty.
		// "99999999", "00000000" and "---" mean no date and show "---". Null or a string too short
		// for the substrings throws.
		if (s.equals(""))
			return s;
		if (s.equals("99999999") || s.equals("00000000") || s.equals("---"))
			return "---";
		String anno = s.substring(0, 4);
		String mese = s.substring(4, 6);
		String giorno = s.substring(6);
		return "" + giorno + " / " + mese + " / " + anno;
	} // toDate


	/**
	 * returns string representation of this object
	 */
	public String toString() {
		return iso;
	} // toString


	public int getAnnoInizio() {
		try {
			// Any failure, null or a short string included, gives 0 here and Integer.MAX_VALUE in
			// getAnnoFine.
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

} // Paese
