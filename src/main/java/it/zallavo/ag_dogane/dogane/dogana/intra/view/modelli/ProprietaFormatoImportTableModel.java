/*
 * Numbered chooser table model with a single "Nome" column, set the same way by both constructors;
 * getNumColumnCount reports that one column to the superclass.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.ChooserPane;

import java.util.Vector;

public class ProprietaFormatoImportTableModel extends ChooserPane.ChooserTableModelNumbered {
	public ProprietaFormatoImportTableModel() {
		columnIdentifiers = new Vector();
		columnIdentifiers.add("Nome");
	}

	public ProprietaFormatoImportTableModel(Object[] data) {
		super(data);
		columnIdentifiers = new Vector();
		columnIdentifiers.add("Nome");
	}

	protected int getNumColumnCount() {
		return 1;
	}
}
