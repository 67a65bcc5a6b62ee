package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli.ModelloTabellaCodici;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoAutoEsplicativo;

import java.util.Vector;

/**
 * Modello della tabella dei testi auto-esplicativi della nomenclatura: codice
 * e descrizione di ogni TestoAutoEsplicativo del vettore.
 */
public class ModelloTabellaTestiAutoEsplicativi extends ModelloTabellaCodici {

	/**
	 * @param vettore i testi auto-esplicativi da mostrare
	 */
	public ModelloTabellaTestiAutoEsplicativi(Vector vettore) {
		super(vettore);
		columnIdentifiers.add("Codice");
		columnIdentifiers.add("Descrizione");
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		TestoAutoEsplicativo t = (TestoAutoEsplicativo) dataVector.elementAt(rowIndex);
		String txt = "";
		switch (columnIndex) {
			case 0 :
				txt = t.getCodice();
				break;
			case 1 :
				txt = t.getDescrizione();
				break;
		}
		return txt;
	}
}
