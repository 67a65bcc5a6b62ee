package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioSezione2;

import javax.swing.JPanel;

/**
 *	Pane di dettaglio per sezioni 2 cessioni.
 */
public class PaneDettaglioS2Ces extends PaneDettaglioS2 {
	/**
	 * Section 2 sales; paneGenerale then lays out one fewer component, and the grid still has 2
	 * columns.
	 */
	public PaneDettaglioS2Ces(ControllorePresentazione c, IDettaglioSezione2 det) {
		super(c,det);
	}
	
	@Override
	protected void addInValuta(JPanel griglia)	{
		// In valuta non va visualizzato nelle sezioni II cessioni
	}
	
}
