/*
 * Read-only base table model with bounds-checked row access and a column sort. order sorts the
 * rows by the text that getValueAt returns for the chosen column. The comparator caches those
 * strings once per sort, keyed by row identity, so each row's value is computed once and equal but
 * distinct rows keep their own keys.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

public class TableModelItem extends DefaultTableModel{
	public Object getSelectedItem(int index){
		// An out-of-range index, including -1 for no selection, yields null instead of throwing.
		if((index<0)||(index>=dataVector.size()))return null;
		else return dataVector.elementAt(index);
	}
	public void setSelectedItem( Object o , int index){
		if((index<0)||(index>=dataVector.size()))return;
		else dataVector.setElementAt(o,index);
	}

	public void order(int column) {
		Collections.sort(dataVector,new TableComparator(column));
		fireTableDataChanged();
	}

	class TableComparator implements Comparator {
		private int col;
		private Map values=new IdentityHashMap();

		public TableComparator(int col) {
			super();
			this.col=col;
			for(int i=0;i<dataVector.size();i++)
				values.put(dataVector.elementAt(i),getValueAt(i,col));
		}

		public int compare(Object a,Object b) {
			String elema=(String)values.get(a);
			String elemb=(String)values.get(b);
			return elema.compareTo(elemb);
		}
	}
	public boolean isCellEditable(int row, int column) { return false; }
}
