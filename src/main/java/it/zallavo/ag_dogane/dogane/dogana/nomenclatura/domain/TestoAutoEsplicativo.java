package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain;

import java.io.Serializable;

/**
 * Testo auto-esplicativo (descrizione breve) di un codice della nomenclatura.
 * Il capitolo (offkey) e' presente solo per le righe selezionabili.
 */
public class TestoAutoEsplicativo extends TestoNomenclatura implements Serializable {

	private static final long serialVersionUID = 5379204128811735210L;

	public TestoAutoEsplicativo(String codice, String descrizione, String tipoUnitaSupplementare, String annoDa, String annoA, String capitolo) {
		super(codice, descrizione, tipoUnitaSupplementare, annoDa, annoA, capitolo);
	}
}
