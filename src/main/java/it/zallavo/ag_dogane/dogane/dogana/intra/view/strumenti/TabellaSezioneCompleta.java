/*
 * Shows detail rows in a fixed-size scrollable table with custom String rendering and no column
 * auto-resizing. selectAll marks the model rows and selects every view row; deselectAll clears
 * only the model's marks.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaDettagli;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TabellaDettagli;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TabellaSezioneCompleta extends TabellaDettagli {
	
	public TabellaSezioneCompleta(AbstractTableModel tableModel) {
		super(tableModel);
		setPreferredScrollableViewportSize(new Dimension(200,130));
		this.setDefaultRenderer(String.class, new RendererTabella());
		this.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	}

	//override dei metodi di TabellaDettagli
	public void selectAll() {
		((ModelloTabellaDettagli)getModel()).select();
		// With no rows, the view selection is skipped, because the interval 0 to -1 would throw.
		int size = this.getModel().getRowCount();
		if (size != 0)
			this.setRowSelectionInterval(0, size-1);
	}
	
	//override dei metodi di TabellaDettagli
	public void deselectAll() {
		if (this.getModel().getRowCount() != 0) {
			((ModelloTabellaDettagli)getModel()).deselect();
		}
	}
}
