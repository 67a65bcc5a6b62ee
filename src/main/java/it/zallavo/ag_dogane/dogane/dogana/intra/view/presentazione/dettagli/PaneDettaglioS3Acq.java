package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioSezione3;

/**
 * Classe che implementa il dettaglio del tipo Sezione 3 Acquisti.
 */
public class PaneDettaglioS3Acq extends PaneDettaglioS3 {

	/**
	 * Costruttore.
	 *
	 * @param presentazione
	 *            presentazione dichiarante
	 * @param sezione
	 *            sezione
	 */
	public PaneDettaglioS3Acq(
			final ControllorePresentazione presentazione, 
			final IDettaglioSezione3 sezione) {
		super(presentazione, sezione);
	}
	
	/**
	 * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PaneDettaglioS3#addInValuta()
	 */
	protected void addInValuta() {
		// Purchases show the inValuta field here, while the Ces variant leaves this method empty.
		addElemento(inValuta);
	}
	
	/**
	 * Inserisce gli elementi del dettaglio.
	 */
	protected void inserisciElementiInterni() {
		// Two elements in total, as PaneDettaglioS3 expects: inValuta plus an empty one.
		addInValuta();
		addElemento();
	}
	
}
