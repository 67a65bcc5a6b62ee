/*
 * Lists the active obliged party's goods by code, description and combined nomenclature, keeping
 * only those marked correct. The rows are loaded through DomainFacadeProxy, using the party taken
 * from the main controller, and then filtered. The constructor and refresh follow the same path.
 * getSelectedItem returns a row only if it is still marked correct.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;

import java.util.Iterator;
import java.util.Vector;

public class TableModelItemCodiceMerce extends TableModelItem {
	private char tipo = ' ';
	private int anno = 0;
	//E' necessaria una referenza al controllore principale per poter ottenere
	//l'elenco delle merci dell'obbligato attivo
	private ControllorePrincipale controllorePrincipale = null;

	public TableModelItemCodiceMerce(ControllorePrincipale c) {
		super();
		// The controller must be stored before loading, because caricaListaMerce reads the active
		// party from it.
		setControllorePrincipale(c);
		dataVector= filtra(caricaListaMerce());
		columnIdentifiers.add("Codice");
		columnIdentifiers.add("Denominazione");
		columnIdentifiers.add("Nomenclatura Combinata");
	}

	public Object getValueAt(int riga, int colonna) {
		AnagraficaMerce merce = (AnagraficaMerce) dataVector.elementAt(riga);
		switch (colonna) {
		case 0:
			return merce.getCodice().toUpperCase();
		case 1:
			return merce.getDescrizione();
		case 2:
			return merce.getNomenclComb();
		}
		return "";
	}

	public void refresh() {
		dataVector=filtra(caricaListaMerce());
	}

	public Object getSelectedItem(int index){
		// An index of -1 means no row is selected, so null is returned.
		if((index==-1))return null;
		AnagraficaMerce merce=(AnagraficaMerce)(dataVector.elementAt(index));
		if (merce.getCorretto())
			return dataVector.elementAt(index);
		else
			return null;
	}

	private Vector filtra(Vector listaMerci) {
		// A null list from the facade passes through as null rather than becoming an empty vector.
		if (listaMerci == null)
			return listaMerci;
		Vector filtrati = new Vector();
		for (Iterator e = listaMerci.iterator(); e.hasNext();) {
			AnagraficaMerce merce = (AnagraficaMerce) e.next();
			if (merce.getCorretto())
				filtrati.addElement(merce);
		}
		return filtrati;
	}

	/**
	 * Recupera la lista di merci dall'obbligato attivo
	 */
	private Vector caricaListaMerce(){
		// Calls getListaMerce by name through the proxy, passing the controller's current active
		// AnagraficaObbligato as the only argument, so the list follows whichever party is active
		// when the call is made.
		return (Vector) DomainFacadeProxy.executeMethod("TableModelItemCodiceMerce.caricaListaMerce()", "getListaMerce", new Class[]{AnagraficaObbligato.class}, new Object[]{getControllorePrincipale().getObbligatoAttivo()});
	}

	private ControllorePrincipale getControllorePrincipale() {
		return controllorePrincipale;
	}
	private void setControllorePrincipale(ControllorePrincipale controllorePrincipale) {
		this.controllorePrincipale = controllorePrincipale;
	}


}
