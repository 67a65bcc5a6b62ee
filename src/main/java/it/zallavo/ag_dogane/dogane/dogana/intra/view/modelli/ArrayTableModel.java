/*
 * Returns the first cell of the selected row, or null when no row is selected.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import java.util.Vector;

public class ArrayTableModel extends TableModelItem {

    public Object getSelectedItem(int row) {
        Vector v = (Vector) super.getSelectedItem(row);
        if (row >= 0) return v.get(0);
        else return null;
    }
}
