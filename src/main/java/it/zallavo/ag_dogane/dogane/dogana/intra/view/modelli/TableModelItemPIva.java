package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.ControlliAccessori;

import java.util.Iterator;
import java.util.Vector;

/**
 * Lists partners that are corretto, pass the VAT-number check for the current dettaglio, and match
 * the optional filter.
 */
public class TableModelItemPIva extends TableModelItem {
	private Dettaglio dettaglio = null;
	//verso della partita iva
	private char tipo = ' ';
	private int anno = 0;
	//variabile usata per filtrare i partners
	AnagraficaPartner filtro=null;

	/**
	 * Costruttore.
	 *
	 * @param listaOriginaria la lista di tutti i partners disponibili
	 * @param dettaglio il dettaglio da cui ricavare i valori di controllo
	 */
	public TableModelItemPIva(Vector listaOriginaria,Dettaglio dettaglio) {
		super();
		// tipo and anno must be set before filtra runs, because isValidPartner checks against
		// them.
		setValoriControllo(dettaglio);
		this.filtro=filtro;
		dataVector		= filtra(listaOriginaria);
		columnIdentifiers.add("Partita Iva");
		columnIdentifiers.add("Denominazione");
	}
	public Object getValueAt(int riga,int colonna){
		AnagraficaPartner partner = (AnagraficaPartner)dataVector.elementAt(riga);
		switch(colonna){
			case 0: return partner.getPIva();
			case 1: return partner.getDenominazione();
		}
		return "";
	}

	/**
	 * Recupera la lista di tutti i partners, li filtra e li mette nella lista
	 */
	public void refresh() {
		int iniziale = dataVector.size();
		// Reloads the partners of the obbligato behind the dettaglio's sezione. Every link in that
		// chain must be non-null here.
		dataVector=(Vector)DomainFacadeProxy.executeMethod("TableModelItemPIva.refresh", "getListaPartner", new Class[]{AnagraficaObbligato.class}, new Object[]{dettaglio.getTipo().getSezione().getFrontespizio().getAnagraficaObbligato()});
		setValoriControllo(dettaglio);
		dataVector=filtra(dataVector);
	}

	/**
	 * Restituisce l'oggetto alla posizione data solo se il partner è corretto
	 * e ha una partita iva valida
	 */
	public Object getSelectedItem(int index){
		// Only -1 gives null, and other out-of-range indexes throw. The validity check runs again
		// at selection time.
		if((index==-1)) return null;
		AnagraficaPartner partner=(AnagraficaPartner)(dataVector.elementAt(index));
		if (partner.getCorretto() && isValidPartner(partner.getPIva())){
			return dataVector.elementAt(index);
		}
		else {
			return null;
		}

	}
	/**
	 * Controlla che il partner abbia la partita iva corretta
	 */
	private boolean isValidPartner(String pIva){
		setValoriControllo(dettaglio);
		ControlliAccessori controlli=new ControlliAccessori();
		// pIva needs at least two characters. The first two are the state code and the rest is the
		// number, so "IT12345678901" splits into "IT" and "12345678901". A shorter string throws
		// StringIndexOutOfBoundsException.
		String codiceStato=pIva.substring(0,2);
		pIva=pIva.substring(2);
		int ret;
		if(dettaglio != null && dettaglio.getTipo() != null){
			Periodicita periodicita;
			// For Sezione1 the periodicita comes from the frontespizio; otherwise it comes from
			// the tipo.
			if (dettaglio.getTipo().getSezione() instanceof Sezione1)
				periodicita = dettaglio.getTipo().getSezione().getFrontespizio().getPeriodicita();
			else
				periodicita = dettaglio.getTipo().getPeriodicita();
			// check returns 0 when the number passes.
			ret = controlli.check(pIva, tipo, anno, codiceStato, periodicita);
			if(ret == 0) return true;
		}else{
			// Without a dettaglio type, the other check overload is called with fixed arguments.
			ret = controlli.check(pIva,tipo , anno, codiceStato,"X",0);
			if(ret == 0) return true;
		}
		return false;
	}


	/**
	 * Filtra tramite i parametri di controllo i partners validi
	 */
	private Vector filtra(Vector listaPartner) {
		if(listaPartner == null) return listaPartner;
		Vector filtrati = new Vector();
		for(Iterator e = listaPartner.iterator();e.hasNext();) {
			AnagraficaPartner partner = (AnagraficaPartner)e.next();
			// The filter is applied only after the partner passes the validity check.
			if (partner.getCorretto() && isValidPartner(partner.getPIva())){
				if (filtro==null
						|| (filtro!=null && partner.like(filtro)))
					filtrati.addElement(partner);
			}
		}
		return filtrati;
	}

	/**
	 * tipo and anno keep their previous values when d is null, its tipo is null, or the operation
	 * label matches neither string. getAnnoPresentazione must be numeric, or parseInt throws.
	 */
	private void setValoriControllo(Dettaglio d){
		dettaglio = d;
		if(dettaglio != null && dettaglio.getTipo() != null){
			if(dettaglio.getTipo().getTipoOperazione().getTipo().equals("Acquisti/Servizi ricevuti")){
				tipo = 'A';
			}
			if(dettaglio.getTipo().getTipoOperazione().getTipo().equals("Cessioni/Servizi resi")){
				tipo = 'C';
			}
			if(dettaglio.getAnnoPresentazione() != null)
				anno = Integer.parseInt(dettaglio.getAnnoPresentazione());
		}
	}
	/**
	 * This only stores the filter. It takes effect at the next refresh.
	 */
	public void setFiltro(AnagraficaPartner p){
		filtro=p;
	}

}
