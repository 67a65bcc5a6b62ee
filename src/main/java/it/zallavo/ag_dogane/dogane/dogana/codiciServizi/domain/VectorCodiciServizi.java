package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Vettore dei testi dei codici servizi (TestoServiziUfficiale o
 * TestoServiziAutoEsplicativo) di un anno di validita'. Le ricerche
 * restituiscono gli elementi di questo vettore trovati, nello stesso ordine.
 */
public class VectorCodiciServizi extends Vector {

	private static final long serialVersionUID = -7719238457001638201L;

	private int annoValidita;

	public VectorCodiciServizi(int anno) {
		super();
		this.annoValidita = anno;
	}

	public int getAnnoValidita() {
		return annoValidita;
	}

	/**
	 * Ricerca per testo libero: gli elementi nella cui descrizione compare
	 * almeno una delle parole come parola intera, senza distinguere maiuscole
	 * e minuscole (come la ricerca sui testi della nomenclatura).
	 *
	 * @param parole le parole da cercare
	 */
	public Vector ricercaTestoLiberoAutoEsplicativi(Vector parole) {
		Vector trovati = new Vector();
		if (parole == null || parole.size() == 0)
			return trovati;
		// una lettera prima o dopo la parola la rende parte di una parola piu' lunga
		Pattern[] cercate = new Pattern[parole.size()];
		for (int j = 0; j < cercate.length; j++)
			cercate[j] = Pattern.compile("(?<![A-Za-z])" + Pattern.quote((String) parole.elementAt(j))
					+ "(?![A-Za-z])", Pattern.CASE_INSENSITIVE);
		for (int i = 0; i < size(); i++) {
			TestoCodiciServizi testo = (TestoCodiciServizi) elementAt(i);
			for (int j = 0; j < cercate.length; j++) {
				if (cercate[j].matcher(testo.getDescrizione()).find()) {
					trovati.add(testo);
					break;
				}
			}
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
		Set codici = new HashSet(BrokerCodiciServizi.getInstance().ricercaParolechiave(paroleChiave, annoValidita));
		for (int i = 0; i < size(); i++) {
			TestoCodiciServizi testo = (TestoCodiciServizi) elementAt(i);
			if (codici.contains(testo.getCodice()))
				trovati.add(testo);
		}
		return trovati;
	}
}
