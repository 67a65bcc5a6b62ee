package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain;

import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

/**
 * Vettore dei testi della nomenclatura (TestoUfficiale o TestoAutoEsplicativo)
 * di un anno di validita', nell'ordine di offkey in cui li legge DBTesti.
 * Le ricerche per parole chiave e per testo libero chiedono al server i codici
 * o gli offkey trovati e restituiscono gli elementi di questo vettore che vi
 * corrispondono, nello stesso ordine.
 */
public class VectorDiRicerca extends Vector {

	private static final long serialVersionUID = 2985562480375810514L;

	private int annoValidita;

	public VectorDiRicerca(int anno) {
		super();
		this.annoValidita = anno;
	}

	public int getAnnoValidita() {
		return annoValidita;
	}

	/**
	 * Vero se un elemento ha il codice dato (senza spazi).
	 */
	public boolean controllaCodice(String codice) {
		return cercaTesto(codice) != null;
	}

	/**
	 * Testi informativi di un codice: il testo del suo capitolo (il codice a
	 * due cifre) e la nota del codice, separati da una riga vuota. Null se non
	 * c'e' nessun testo.
	 *
	 * @param codice il codice senza spazi
	 * @param capitolo l'offkey del testo del codice
	 */
	public String getTestoInformativo(String codice, String capitolo) {
		BrokerNomenclature broker = BrokerNomenclature.getInstance();
		String offkeyCapitolo = capitolo;
		if (codice.length() > 2) {
			TestoNomenclatura testoCapitolo = cercaTesto(codice.substring(0, 2));
			offkeyCapitolo = (testoCapitolo == null) ? null : testoCapitolo.getCapitolo();
		}
		String testo = null;
		if (offkeyCapitolo != null)
			testo = broker.getTestoCapitolo(offkeyCapitolo);
		String note = broker.getNote(codice);
		if (note != null && note.trim().length() > 0 && !note.equals(testo)) {
			testo = (testo == null || testo.trim().length() == 0) ? note : testo + "\n\n" + note;
		}
		if (testo != null && testo.trim().length() == 0)
			testo = null;
		return testo;
	}

	/**
	 * Ricerca per testo libero: il server restituisce gli offkey delle voci le
	 * cui descrizioni contengono le parole; qui restano gli elementi con quegli
	 * offkey.
	 *
	 * @param parole le parole da cercare
	 */
	public Vector ricercaTestoLiberoAutoEsplicativi(Vector parole) {
		Vector trovati = new Vector();
		if (parole == null || parole.size() == 0)
			return trovati;
		Set offkey = new HashSet(BrokerNomenclature.getInstance().ricercaTestoLiberoAutoEsplicativi(parole));
		for (int i = 0; i < size(); i++) {
			TestoNomenclatura testo = (TestoNomenclatura) elementAt(i);
			if (testo.getCapitolo() != null && offkey.contains(StringUtility.filtraSpazi(testo.getCapitolo())))
				trovati.add(testo);
		}
		return trovati;
	}

	/**
	 * Ricerca per parole chiave: gli elementi i cui codici sono associati a
	 * tutte le parole chiave nell'anno del vettore.
	 *
	 * @param paroleChiave le parole chiave scelte
	 */
	public Vector ricercaParoleChiave(Vector paroleChiave) {
		Vector trovati = new Vector();
		if (paroleChiave == null || paroleChiave.size() == 0)
			return trovati;
		Set codici = new HashSet(BrokerNomenclature.getInstance().ricercaParolechiave(paroleChiave, annoValidita));
		for (int i = 0; i < size(); i++) {
			TestoNomenclatura testo = (TestoNomenclatura) elementAt(i);
			if (codici.contains(testo.getCodice()))
				trovati.add(testo);
		}
		return trovati;
	}

	private TestoNomenclatura cercaTesto(String codice) {
		for (int i = 0; i < size(); i++) {
			TestoNomenclatura testo = (TestoNomenclatura) elementAt(i);
			if (testo.getCodice().equals(codice))
				return testo;
		}
		return null;
	}
}
