/*
 * Nomenclature text extended with notes, a new-entry marker and an optional chapter. note and
 * isNew pass through notNull, while capitolo is kept as given, and isCapitolo reports whether it
 * is non-null.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain;

import java.io.Serializable;

public class TestoUfficiale extends TestoNomenclatura implements Serializable {

	private String isNew;
	private String capitolo;
	private String note;
	private static final long serialVersionUID = 3723671190839478146L;

	/**
	 * offkeySelezionato is not kept; capitolo is the text's offkey.
	 */
	public TestoUfficiale(String codice, String descrizione, String tipoUnitaSupplementare, String note, String isNew, String offkeySelezionato, String dataInizio, String dataFine, String capitolo) {

		super(codice, descrizione, tipoUnitaSupplementare, dataInizio, dataFine, capitolo);
		this.note = notNull(note);
		this.isNew = notNull(isNew);
		this.capitolo = capitolo;
	}

	/**
	 * Passes no chapter to the superclass; capitolo is kept only in this class.
	 */
	public TestoUfficiale(String codice, String descrizione, String tipoUnitaSupplementare, String note, String isNew, String capitolo, String dataInizio, String dataFine) {
		super(codice, descrizione, tipoUnitaSupplementare, dataInizio, dataFine);
		this.note = notNull(note);
		this.isNew = notNull(isNew);
		this.capitolo = capitolo;
	}

	public String isNew() {
		return isNew;
	}

	public String getNote() {
		return note;
	}
	/**
	 * Any non-null capitolo, even an empty one, counts as a chapter.
	 */
	public boolean isCapitolo() {
		boolean res = false;
		if (this.capitolo != null) res = true;
		return res;
	}
	public String getCapitolo() {
		return capitolo;
	}
}
