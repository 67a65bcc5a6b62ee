package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemCodiceMerce;

/**
 * Codice merce (di magazzino) dell'obbligato. Scegliendolo dalla tabella si
 * riporta anche la sua nomenclatura combinata nel campo della nomenclatura.
 */
public class TextButtonCodiceMerce extends DefaultTextButton {

	private TextButtonNomenclatura nomenclatura;

	public TextButtonCodiceMerce(TableModelItemCodiceMerce tableModel, int width, TextButtonNomenclatura nomenclatura) {
		super("Codice Merce", 15, width, tableModel, "Codici merce", new int[] {150, 250, 150}, 300,
				ControllorePrincipale.getGuiPrincipale());
		this.nomenclatura = nomenclatura;
	}

	/**
	 * The goods of the active obbligato are read again each time the table opens.
	 */
	protected TableModelItem getTableModel() {
		((TableModelItemCodiceMerce) tableModel).refresh();
		return tableModel;
	}

	protected String getString(Object obj) {
		AnagraficaMerce merce = (AnagraficaMerce) obj;
		nomenclatura.set(merce.getNomenclComb());
		return merce.getCodice().toUpperCase();
	}
}
