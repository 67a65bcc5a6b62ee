package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

public class TableAnagrafiche extends JTable {
	public TableAnagrafiche(AbstractTableModel modello) {
		super(modello);

		// Row heights are recomputed on every model change, because cell text can gain or lose
		// lines. This listener is told before the table itself, which drops all row heights on a
		// full data change, so the heights are set once the table has handled the event.
		getModel().addTableModelListener(
			new TableModelListener(){
				public void tableChanged(TableModelEvent event) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							setAltezzaRighe();
						}
					});
				}
			}
		);
		setAltezzaRighe();
	}

	/**
	 * Allows 20 pixels per line. For example, a row whose tallest cell has two "<br>" gets 3
	 * lines, which is 60 pixels.
	 */
	private void setAltezzaRighe() {
		int righe = getModel().getRowCount();
		for (int i = 0; i<righe; i++)
			setRowHeight(i,20*calcolaAndateACapo(i));
	}

	/**
	 * Calcola la quantità di andate a capo presenti nella riga passata.
	 *
	 * @param riga la riga della tabella di cui calcolare il numero di andate a capo
	 * @return il numero di andate a capo presenti nella riga
	 */
	private int calcolaAndateACapo(int riga) {
		int colonne = getModel().getColumnCount();
		int andateACapo = 1;
		int massimo = 1;
		for(int i = 0; i<colonne; i++) {
			andateACapo = 1;
			// Every cell in the model must be a String. Any other type throws ClassCastException,
			// and null throws NullPointerException.
			String contenuto = (String)getModel().getValueAt(riga,i);
			while(contenuto.indexOf("<br>")!=-1) {
				andateACapo++;
				contenuto = contenuto.substring(contenuto.indexOf("<br>")+3);
			}
			// The row height follows the cell with the most lines.
			if(massimo<andateACapo)
				massimo = andateACapo;
		}
		return massimo;
	}

	/** @see java.awt.Component#isManagingFocus() */
	public boolean isManagingFocus() { return false; }

	/** @see java.awt.Component#isFocusTraversable() */
	public boolean isFocusTraversable() { return false; }
}
