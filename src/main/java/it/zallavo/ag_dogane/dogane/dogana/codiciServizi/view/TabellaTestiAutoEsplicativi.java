package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli.ModelloTabellaCodici;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Tabella dei testi: codice stretto, descrizione larga e, se c'e', una terza
 * colonna stretta (unita' supplementare).
 */
public class TabellaTestiAutoEsplicativi extends JTable {

	public TabellaTestiAutoEsplicativi(ModelloTabellaCodici modello) {
		super(modello);
		getTableHeader().setReorderingAllowed(false);
		TableColumnModel colonne = getColumnModel();
		colonne.getColumn(0).setPreferredWidth(90);
		colonne.getColumn(1).setPreferredWidth(560);
		if (colonne.getColumnCount() > 2)
			colonne.getColumn(2).setPreferredWidth(50);
	}

	/**
	 * Seleziona la sola riga indicata.
	 */
	public void setSelectedRow(int riga) {
		setRowSelectionInterval(riga, riga);
	}
}
