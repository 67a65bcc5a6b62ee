package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain;

import java.io.Serializable;

/**
 * Testo di un codice servizio (CPA): codice, descrizione e anni di validita'.
 * Base dei testi ufficiali e auto-esplicativi; viaggia via RMI dentro i
 * VectorCodiciServizi.
 */
public class TestoCodiciServizi implements Serializable {

	private static final long serialVersionUID = 6032911839614712265L;

	private String codice;
	private String descrizione;
	private String annoDa;
	private String annoA;

	public TestoCodiciServizi(String codice, String descrizione, String annoDa, String annoA) {
		this.codice = notNull(codice);
		this.descrizione = notNull(descrizione);
		this.annoDa = annoDa;
		this.annoA = annoA;
	}

	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

	/**
	 * Primo anno di validita'; 0 se non indicato.
	 */
	public int getAnnoDa() {
		return anno(annoDa);
	}

	/**
	 * Ultimo anno di validita'; 0 se non indicato.
	 */
	public int getAnnoA() {
		return anno(annoA);
	}

	protected String notNull(String s) {
		return (s == null) ? "" : s;
	}

	private int anno(String s) {
		if (s == null || s.trim().length() == 0)
			return 0;
		return Integer.parseInt(s.trim());
	}

	public String toString() {
		return codice + " " + descrizione;
	}
}
