/*
 * Shows a vector of RecordLock rows in a three-column table, one column each for the operation
 * description, the workstation and the user id.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.RecordLock;

import java.util.Vector;

/**
 * Rows are RecordLock objects shown as operation, workstation and user.
 */
public class ModelloTabellaLock extends TableModelItem {

	public ModelloTabellaLock(Vector dataVector) {
		super();
		definisciNomiColonne();
		this.dataVector = dataVector;
	}
	
	private void definisciNomiColonne() {
		columnIdentifiers.add("Tipo operazione");
		columnIdentifiers.add("Postazione");
		columnIdentifiers.add("Utente");
	}
	
	public Object getValueAt(int r, int c) {
		// Every element of dataVector must be a RecordLock, or this cast throws
		// ClassCastException.
		RecordLock record = ((RecordLock)dataVector.elementAt(r));
		switch(c) {	
			// Descriptions are looked up by the operation type converted to a string.
			case 0: return ControllorePrincipale.getOperazioniNonConsentite().
						getDescrizioniOperazioni().get(String.valueOf(record.getTipoOperazione()));
			case 1: return record.getPostazione();
			case 2: return record.getIdUtente();
			// Any column past the third shows an empty string.
			default: return "";
		}
	}

	public void refresh(Vector dataVector) {
		// The vector is replaced, not copied, and listeners are told the whole table changed.
		this.dataVector = dataVector;
		fireTableDataChanged();

	}
}
