/*
 * Shows statistical values as code, description and formula, kept sorted by code while ignoring
 * case. The constructor sorts the caller's vector in place, because it uses that vector as the row
 * store. refresh copies the elements into a new vector first, so the passed list keeps its order.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ModelloTabellaValStat extends TableModelItem {
	public ModelloTabellaValStat(Vector listaValStat) {

		dataVector = listaValStat;
		Collections.sort(dataVector,new OrdinaTabella());
		columnIdentifiers.add("Codice");
		columnIdentifiers.add("Descrizione");
		columnIdentifiers.add("Formula");
	}

	public Object getValueAt(int riga,int colonna){
		ValStat valStat = (ValStat)dataVector.elementAt(riga);
		switch(colonna){
			case 0: return valStat.getCodice();
			case 1: return valStat.getDenominazione();
			// The value is shown through toString, so a null value throws NullPointerException.
			case 2: return valStat.getValore().toString();
		}
		return "";
	}

	public void refresh(Vector listaValStat) {
		dataVector = new Vector();
		for(int n=0,dim=listaValStat.size(); n<dim; n++)
			dataVector.add(listaValStat.elementAt(n));
		Collections.sort(dataVector,new OrdinaTabella());

		fireTableDataChanged();
	}

	/** Ordinamento per codice */
	public static class OrdinaTabella implements Comparator {
		public int compare(Object elemento0,Object elemento1) {
			String primo = ((ValStat)elemento0).getCodice();
			String secondo = ((ValStat)elemento1).getCodice();
			return primo.toLowerCase().compareTo(secondo.toLowerCase());
		}
	}
}
