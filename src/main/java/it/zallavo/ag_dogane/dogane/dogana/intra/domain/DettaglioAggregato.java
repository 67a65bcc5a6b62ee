package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.MappaProprietaDettaglio;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

/*
    dettaglio che somma piu' dettagli con la stessa stringa di aggregazione
*/
// Nasce come copia del primo dettaglio (tipo, valori, stato di errore) e tiene gli
// indici, in listaDettagli della sezione, dei dettagli che raccoglie; le somme le
// scrive la Sezione.
public class DettaglioAggregato extends Dettaglio {
	// indici (Integer, da 0) dei dettagli aggregati
	private Vector indici = new Vector();

	// aggregato del dettaglio in posizione indice della lista dei dettagli
	public DettaglioAggregato(Dettaglio d, int indice) {
		this(d);
		aggiungiAllaLista(indice);
	} // DettaglioAggregato

	// aggregato letto dal db: nessun indice. d puo' essere ancora aperto in modifica,
	// e allora se ne copiano i valori in modifica
	public DettaglioAggregato(Dettaglio d) {
		super(d.getTipo());
		apriInModifica();
		for (Iterator i = new MappaProprietaDettaglio().keySet().iterator(); i.hasNext();) {
			String chiave = (String) i.next();
			String valore = d.get(chiave);
			if (valore != null)
				set(chiave, valore);
		}
		loadErrato(d.isErrato());
		chiudiModifica();
		setProgr(d.getProgr());
		setDBID(d.getDBID());
	} // DettaglioAggregato

	// aggiunge l'indice di un altro dettaglio raccolto nell'aggregato
	public void aggiungiAllaLista(int indice) {
		indici.add(new Integer(indice));
	} // aggiungiAllaLista

	public Enumeration getIndexEnumeration() {
		return indici.elements();
	} // getIndexEnumeration

} // DettaglioAggregato
