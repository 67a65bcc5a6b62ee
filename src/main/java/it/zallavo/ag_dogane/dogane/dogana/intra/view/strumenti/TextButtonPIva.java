package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemPIva;

/**
 * Partita IVA del partner, da digitare o da scegliere tra i partner validi per
 * il dettaglio.
 */
public class TextButtonPIva extends DefaultTextButton {

	public TextButtonPIva(TableModelItemPIva tableModel, int width) {
		super("Partita Iva", 12, width, tableModel, "Partners", new int[] {150, 300}, 300,
				ControllorePrincipale.getGuiPrincipale());
	}

	/**
	 * La riga scelta e' un AnagraficaPartner: nel campo va la sua partita IVA.
	 */
	protected String getString(Object obj) {
		return ((AnagraficaPartner) obj).getPIva();
	}
}
