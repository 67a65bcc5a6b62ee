/*
 * Backs a goods table with four columns: code in upper case, description, combined nomenclature
 * and a SI/NO flag for the correct state. refresh loads the rows from an enumeration into a new
 * vector and sorts them by code. order re-sorts by any column through the inner comparator, which
 * compares the same text the table shows, ignoring case.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class ModelloTabellaMerci extends TableModelItem {
	public ModelloTabellaMerci(Enumeration listaMerci) {
		columnIdentifiers.add("Codice");
		columnIdentifiers.add("Descrizione");
		columnIdentifiers.add("Nomenclatura Combinata");
		columnIdentifiers.add("Corretto");
	}

	public Object getValueAt(int riga,int colonna){
		return valoreCella((AnagraficaMerce)dataVector.elementAt(riga),colonna);
	}

	private Object valoreCella(AnagraficaMerce merce,int colonna){
		switch(colonna){
			// Upper-casing here also sets the sort key for column 0, so codes sort without regard
			// to case.
			case 0: return merce.getCodice().toUpperCase();
			case 1: return merce.getDescrizione();
			case 2: return merce.getNomenclComb();
			// The boolean flag is returned as text so that the comparator can cast every column's
			// value to String.
			case 3: if(merce.getCorretto()) return "SI"; else return "NO";
		}
		// Any column index past the four above shows an empty string.
		return "";
	}

	public void refresh(Enumeration listaMerci) {
		dataVector = new Vector();
		while(listaMerci.hasMoreElements()) dataVector.add(listaMerci.nextElement());
		Collections.sort(dataVector,new OrdinaTabella(0));

		fireTableDataChanged();
	}

	public void order(int colonna) {
		Collections.sort(dataVector,new OrdinaTabella(colonna));
		fireTableDataChanged();
	}

	/** Ordinamento per colonna */
	public class OrdinaTabella implements Comparator {
		int colonna;

		public OrdinaTabella(int colonna) { this.colonna = colonna; }

		public int compare(Object elemento0,Object elemento1) {
			// The comparison uses the displayed text of the column, read directly from each row.
			String primo = (String)valoreCella((AnagraficaMerce)elemento0,colonna);
			String secondo = (String)valoreCella((AnagraficaMerce)elemento1,colonna);
			return primo.toLowerCase().compareTo(secondo.toLowerCase());
		}
	}
}
