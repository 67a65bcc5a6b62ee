/*
 * Shows exchange rates as code, name and value. The constructor copies the given list, and refresh
 * reloads every rate through the facade's getListaTassi, called with no arguments. filtra keeps
 * each rate, so none are dropped on the way.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;

import java.util.Iterator;
import java.util.Vector;

public class TableModelItemInValuta extends TableModelItem {
	public TableModelItemInValuta(Vector listaOriginaria) {
		super();
		dataVector=filtra(listaOriginaria);
		columnIdentifiers.add("Codice");
		columnIdentifiers.add("Denominazione");
		columnIdentifiers.add("Valore");
	}

	public Object getValueAt(int riga,int colonna){
		Cambio tassoCambio = (Cambio)dataVector.elementAt(riga);
		switch(colonna){
			case 0: return tassoCambio.getCodice();
			case 1: return tassoCambio.getDenominazione();
			// Code "999" shows the letter D instead of a number. Other values use a comma as the
			// decimal separator, so 1.2345 becomes "1,2345".
			case 2:	if (tassoCambio.getCodice().equalsIgnoreCase("999"))
						return "D";
					else
  					    return tassoCambio.getValore().toString().replace('.',',');
		}
		return "";
	}

	private Vector filtra(Vector listaValute) {
		// A null list stays null. Otherwise the rates go into a new vector, so later changes to
		// the caller's list do not reach the table.
		if(listaValute == null) return listaValute;
		Vector filtrati = new Vector();
		for(Iterator e = listaValute.iterator();e.hasNext();) {
			Cambio tassoCambio = (Cambio)e.next();
			filtrati.addElement(tassoCambio);
		}
		return filtrati;
	}

	/**
	 * Recupera la lista di tutti i tassi di cambio, li filtra e li mette nella lista
	 */
	public void refresh() {
		int iniziale = dataVector.size();
		dataVector = new Vector();
		dataVector=filtra((Vector)DomainFacadeProxy.executeMethod("TableModelItemInValuta.refresh", "getListaTassi", null, null));
	}


}
