/*
 * Shows submissions in a chooser table as code, VAT number and the obliged party's name, reading
 * the last two through each submission's frontispiece.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.ChooserPane;

import java.util.Vector;

public class ModelloTabellaPresentazione extends ChooserPane.ChooserTableModel {
	public ModelloTabellaPresentazione() {
		this(null);
	}
	public ModelloTabellaPresentazione(Vector listaPresentazioni) {
		super(listaPresentazioni);
		// A fresh vector replaces whatever column names the superclass set, leaving exactly these
		// three.
		columnIdentifiers = new Vector();
		columnIdentifiers.add("Codice");
		columnIdentifiers.add("Partita Iva");
		columnIdentifiers.add("Denominazione");
	}

	public Object getValueAt(int riga,int colonna){
		AbstractPresentazione presentazione = (AbstractPresentazione)dataVector.elementAt(riga);
		String valore ="";
		switch(colonna){
			// Column 0 uses the submission's toString; any other column index outside 0 to 2
			// yields an empty string.
			case 0:valore= presentazione.toString();break;
			case 1:valore= presentazione.getFrontespizio().getPIva();break;
			case 2:valore= presentazione.getFrontespizio().getAnagraficaObbligato().getDenominazione();break;
		}
		return valore;
	}
}
