package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Modello base delle tabelle dei testi: le righe sono gli elementi del
 * vettore dei dati (un testo per riga), la colonna 0 e' il codice. Le
 * sottoclassi aggiungono i nomi delle colonne e definiscono getValueAt.
 */
public abstract class ModelloTabellaCodici extends AbstractTableModel {

	/** un testo per riga */
	protected Vector dataVector;
	/** nomi delle colonne */
	protected Vector columnIdentifiers = new Vector();

	/**
	 * @param vettore i testi da mostrare
	 */
	public ModelloTabellaCodici(Vector vettore) {
		dataVector = (vettore == null) ? new Vector() : vettore;
	}

	public int getRowCount() {
		return dataVector.size();
	}

	public int getColumnCount() {
		return columnIdentifiers.size();
	}

	public String getColumnName(int column) {
		return (String) columnIdentifiers.elementAt(column);
	}

	/**
	 * Sostituisce le righe con i testi dati.
	 */
	public void aggiornaModelloTabella(Vector vettore) {
		dataVector = (vettore == null) ? new Vector() : vettore;
		fireTableDataChanged();
	}

	/**
	 * Il testo della riga indicata.
	 */
	public Object getTesto(int riga) {
		return dataVector.elementAt(riga);
	}

	/**
	 * Il codice della riga indicata.
	 */
	public String getCodiceTesto(int riga) {
		return (String) getValueAt(riga, 0);
	}

	/**
	 * La prima riga con il codice dato, -1 se non c'e'.
	 */
	public int ricercaCodice(String codice) {
		for (int i = 0; i < getRowCount(); i++) {
			if (getCodiceTesto(i).equals(codice))
				return i;
		}
		return -1;
	}
}
