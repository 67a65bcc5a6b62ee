package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain;

import java.io.Serializable;

/**
 * Testo auto-esplicativo di un codice servizio (CPA): solo le righe con una
 * descrizione.
 */
public class TestoServiziAutoEsplicativo extends TestoCodiciServizi implements Serializable {

	private static final long serialVersionUID = 1580774562340935376L;

	public TestoServiziAutoEsplicativo(String codice, String descrizione, String annoDa, String annoA) {
		super(codice, descrizione, annoDa, annoA);
	}
}
