/*
 * Official text of a services code: the base text's code, description and validity years plus a
 * note, held per instance and serializable.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain;

import java.io.Serializable;

/**
 * Testo ufficiale di un codice servizio (CPA).
 */
public class TestoServiziUfficiale extends TestoCodiciServizi implements Serializable {

	private static final long serialVersionUID = -4410167364270960329L;

	private String note;

	public TestoServiziUfficiale(String codice, String descrizione, String annoDa, String annoA, String note) {
		super(codice, descrizione, annoDa, annoA);
		// notNull turns a null note into an empty string, as the base does for code and
		// description.
		this.note = notNull(note);
	}
}
