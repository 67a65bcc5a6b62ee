package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

/**
 * Tabella usata per stampare elenchi e tabelle di servizio.
 */
public class TabellaDettagli extends JTable {

	/**
	 * Space added to the widest content of each column.
	 */
	private static final int MARGINE_COLONNA = 10;

	public TabellaDettagli(TableModel model) {
		super(model);
	}

	/**
	 * Porta ogni colonna alla larghezza del suo contenuto piu' largo, intestazione
	 * compresa. Le colonne non vengono piu' adattate alla larghezza del contenitore,
	 * cosi' la larghezza totale e' quella del contenuto.
	 */
	public void resizeColumnWidths() {
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int colonne = getColumnCount();
		for (int c = 0; c < colonne; c++) {
			TableColumn colonna = getColumnModel().getColumn(c);
			TableCellRenderer rendererIntestazione = colonna.getHeaderRenderer();
			if (rendererIntestazione == null)
				rendererIntestazione = getTableHeader().getDefaultRenderer();
			Component comp = rendererIntestazione.getTableCellRendererComponent(
					this, colonna.getHeaderValue(), false, false, -1, c);
			int larghezza = comp.getPreferredSize().width;
			for (int r = 0; r < getRowCount(); r++) {
				comp = prepareRenderer(getCellRenderer(r, c), r, c);
				larghezza = Math.max(larghezza, comp.getPreferredSize().width);
			}
			colonna.setPreferredWidth(larghezza + MARGINE_COLONNA);
			colonna.setWidth(larghezza + MARGINE_COLONNA);
		}
	}

	/**
	 * Toglie la selezione da tutte le righe.
	 */
	public void deselectAll() {
		clearSelection();
	}
}
