/*
 * Panel for section-2 acquisti details; it differs from the shared base only by adding the
 * in-valuta field to the general grid, right after the amount.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioSezione2;

import javax.swing.JPanel;

/**
 *	Pane di dettaglio per sezioni 2 acquisti.
 */
public class PaneDettaglioS2Acq extends PaneDettaglioS2 {
	public PaneDettaglioS2Acq(ControllorePresentazione c, IDettaglioSezione2 det) {
		super(c,det);
	}

	@Override
	protected void addInValuta(JPanel griglia) {		
		griglia.add(inValuta);
	}
}
