package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioSezione3;

/**
 * Classe che implementa il dettaglio del tipo Sezione 3 Cessioni.
 */
public class PaneDettaglioS3Ces extends PaneDettaglioS3 {

	/**
	 * Costruttore.
	 * 
	 * @param presentazione
	 *            presentazione dichiarante
	 * @param sezione 
	 * 			  sezione
	 */
	public PaneDettaglioS3Ces(
			final ControllorePresentazione presentazione,
			final IDettaglioSezione3 sezione) {
		// Sales have no inValuta field, so addInValuta below does nothing.
		super(presentazione, sezione);
	}

	/**
	 * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PaneDettaglioS3#addInValuta()
	 */
	protected void addInValuta() {
	}
	
	/**
	 * Inserisce gli elementi del dettaglio.
	 */
	protected void inserisciElementiInterni() {
		// Two empty elements keep the count equal to the Acq variant, so the later fields line up.
		addElemento();
		addElemento();
	}

}
