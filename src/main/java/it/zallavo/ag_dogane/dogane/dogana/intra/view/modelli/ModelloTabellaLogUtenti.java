/*
 * Shows a vector of UserInWorkingBean rows in a three-column table of user, full name and
 * workstation, replaced in full by refresh.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;

import java.util.Vector;

/**
 * Rows are UserInWorkingBean objects shown as user, full name and workstation.
 */
public class ModelloTabellaLogUtenti extends TableModelItem{

	public ModelloTabellaLogUtenti(Vector dataVector) {
		super();
		definisciNomiColonne();
		this.dataVector = dataVector;
	}
	
	private void definisciNomiColonne() {
		columnIdentifiers.add("Utente");
		columnIdentifiers.add("Nome completo");
		columnIdentifiers.add("Postazione");
	}
	
	public Object getValueAt(int r, int c) {
		// Each element of dataVector must be a UserInWorkingBean, or the cast fails.
		UserInWorkingBean utenteInLavoro = ((UserInWorkingBean)dataVector.elementAt(r));
		switch(c) {	
			case 0: return utenteInLavoro.getUtente();
			case 1: return utenteInLavoro.getNomeCompleto();
			case 2: return utenteInLavoro.getNomePostazione();
			default: return "";
		}
	}

	public void refresh(Vector dataVector) {
		// Listeners are told the whole table changed, since row count and content may both differ.
		this.dataVector = dataVector;
		fireTableDataChanged();

	}
}
