/*
 * Lists users by id, name and type name. The vector passed to the constructor or to refresh
 * becomes the row store itself, so order sorts the caller's vector in place, comparing the shown
 * text while ignoring case.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ModelloTabellaUtenti extends TableModelItem {
	public ModelloTabellaUtenti(Vector listaUtenti) {
		definisciNomiColonne();

		dataVector = listaUtenti;
	}

	private void definisciNomiColonne() {
		columnIdentifiers.add("Id utente");
		columnIdentifiers.add("Nome utente");
		columnIdentifiers.add("Tipologia utente");
	}

	public Object getValueAt(int riga,int colonna){
		return valoreDi(dataVector.elementAt(riga),colonna);
	}

	private Object valoreDi(Object elemento,int colonna){
		AnagraficaUtenteBean utente = (AnagraficaUtenteBean)elemento;
		switch(colonna){
			case 0: return utente.getUtente();
			case 1: return utente.getDescrizione();
			// The type code is parsed as an index into Costanti.TIPI_UTENTE, so code "2" shows
			// TIPI_UTENTE[2]. A non-numeric code throws NumberFormatException, and an index past
			// the array's end throws ArrayIndexOutOfBoundsException.
			case 2:	return Costanti.TIPI_UTENTE[Integer.parseInt(utente.getCodiceTipo())];
				}
		return "";
	}

	public void refresh(Vector listaUtenti) {
		dataVector = listaUtenti;

		// Unlike the constructor, this notifies listeners so the table redraws.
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
			String primo = (String)valoreDi(elemento0,colonna);
			String secondo = (String)valoreDi(elemento1,colonna);
			return primo.toLowerCase().compareTo(secondo.toLowerCase());
		}
	}
}
