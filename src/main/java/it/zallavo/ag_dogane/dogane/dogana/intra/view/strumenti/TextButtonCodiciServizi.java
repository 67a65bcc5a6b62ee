package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;

/**
 * Codice servizio (CPA), da digitare o da scegliere nel visualizzatore dei codici
 * servizi, come TextButtonNomenclatura.
 */
public class TextButtonCodiciServizi extends TextButtonNomenclatura {

	public TextButtonCodiciServizi(ControllorePresentazione controller, int width, int anno) {
		super("Codice Servizio", controller, width, anno);
	}

	protected void attivaSelezione(int anno) {
		controller.attivaSelezioneCodiciServizi(anno);
	}
}
