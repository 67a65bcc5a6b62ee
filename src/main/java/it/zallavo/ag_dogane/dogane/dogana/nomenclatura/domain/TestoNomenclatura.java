package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain;

import java.io.Serializable;

/**
 * Testo della nomenclatura combinata: codice (senza spazi), descrizione,
 * unita' supplementare e anni di validita'. Base dei testi ufficiali e dei
 * testi auto-esplicativi; viaggia via RMI dentro i VectorDiRicerca.
 */
public class TestoNomenclatura implements Serializable {

	private static final long serialVersionUID = -2604383914531127717L;

	private String codice;
	private String descrizione;
	private String tipoUnitaSupplementare;
	private String annoDa;
	private String annoA;
	private String capitolo;

	/**
	 * I due anni arrivano dal DB come stringhe (validfrom, validto);
	 * capitolo e' l'offkey del testo.
	 */
	public TestoNomenclatura(String codice, String descrizione, String tipoUnitaSupplementare, String annoDa, String annoA, String capitolo) {
		this.codice = notNull(codice);
		this.descrizione = notNull(descrizione);
		this.tipoUnitaSupplementare = notNull(tipoUnitaSupplementare);
		this.annoDa = annoDa;
		this.annoA = annoA;
		this.capitolo = capitolo;
	}

	public TestoNomenclatura(String codice, String descrizione, String tipoUnitaSupplementare, String annoDa, String annoA) {
		this(codice, descrizione, tipoUnitaSupplementare, annoDa, annoA, null);
	}

	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public String getTipoUnitaSupplementare() {
		return tipoUnitaSupplementare;
	}

	public String getCapitolo() {
		return capitolo;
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
