/*
 * Backs a partner table with VAT number, name and a SI/NO correct flag, keeping only the partners
 * that match an optional filter partner. The constructor and refresh both build the rows through
 * getListaFiltrata, which reads the filtro field, so the filter must be set before either one
 * runs. setFiltro alone leaves the current rows unchanged until the next refresh. order sorts by
 * the displayed text of a column, ignoring case.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class ModelloTabellaPartners extends TableModelItem {
	AnagraficaPartner filtro;

	public ModelloTabellaPartners(Enumeration listaPartner,AnagraficaPartner filtro) {
		columnIdentifiers.add("Partita Iva");
		columnIdentifiers.add("Denominazione");
		columnIdentifiers.add("Corretto");

		// Set before filtering, because getListaFiltrata reads this field.
		this.filtro=filtro;
		dataVector=getListaFiltrata(listaPartner);
	}

	public Object getValueAt(int riga,int colonna){
		return getValore((AnagraficaPartner)dataVector.elementAt(riga),colonna);
	}

	private Object getValore(AnagraficaPartner partner,int colonna){
		switch(colonna){
			case 0: return partner.getPIva().toUpperCase();
			case 1: return partner.getDenominazione();
			case 2: if(partner.getCorretto()) return "SI"; else return "NO";
		}
		return "";
	}

	public void refresh(Enumeration listaPartner) {
		dataVector = new Vector();
		dataVector = getListaFiltrata(listaPartner);

		fireTableDataChanged();
	}

	private Vector getListaFiltrata(Enumeration listaPartner) {
		Vector filtrati=new Vector();
		while(listaPartner.hasMoreElements()) {
			AnagraficaPartner partner=(AnagraficaPartner)listaPartner.nextElement();
			// With a filter, a partner is kept only if like(filtro) holds; with no filter, every
			// partner is kept.
			if (filtro!=null && partner.like(filtro)) {
				filtrati.add(partner);
			}
			else if (filtro==null) {
				filtrati.add(partner);
			}
		}
		return filtrati;
	}

	public void setFiltro(AnagraficaPartner filtro){
		this.filtro=filtro;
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
			String primo = (String)getValore((AnagraficaPartner)elemento0,colonna);
			String secondo = (String)getValore((AnagraficaPartner)elemento1,colonna);
			return primo.toLowerCase().compareTo(secondo.toLowerCase());
		}
	}
}
