package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.io.Serializable;

/*
    classe base di una presentazione (frontespizio + elenco)
*/

// Lo stato della presentazione e' quello del suo frontespizio: i metodi di stato
// delegano al frontespizio, i cui setter salvano subito sul db.
public abstract class AbstractPresentazione implements Serializable {
	// numero di cifre del numero di riferimento
	private static final int CIFRE_NUM_RIFERIMENTO = 6;

	// frontespizio della presentazione
	protected Frontespizio frontespizio;

	protected AbstractPresentazione() {
		super();
	} // AbstractPresentazione


	// restituisce l'oggetto che definisce l'elenco
	public abstract IElenco getElenco();

	// chiude l'elenco in uso
	public abstract void chiudiElenco();

	// aggiunge un dettaglio all'elenco
	public abstract void addDettaglio(IDettaglio d);

	// cambia un dettaglio nella sezione di appartenenza
	public abstract boolean changeDettaglio(IDettaglio d);

	// aggrega le sezioni
	public abstract boolean aggrega();

	// disaggrega le sezioni
	public abstract void disaggrega();


	// restituisce il frontespizio
	public Frontespizio getFrontespizio() {
		return frontespizio;
	} // getFrontespizio


	// salva sul db i dati del frontespizio
	public void updateFrontespizio() {
		frontespizio.update();
	} // updateFrontespizio


	// numero di riferimento dell'elenco, di 6 cifre con zeri a sinistra
	// (es. 12 -> "000012"): e' la parte finale delle chiavi di lock dell'elenco
	public String getNumRiferimento() {
		return formatNumRiferimento(frontespizio.getNumRif());
	} // getNumRiferimento


	// formatta un numero di riferimento su 6 cifre con zeri a sinistra;
	// un numero di piu' cifre resta com'e'
	public static String formatNumRiferimento(int numRif) {
		StringBuffer sb = new StringBuffer(String.valueOf(numRif));
		while (sb.length() < CIFRE_NUM_RIFERIMENTO) {
			sb.insert(0, '0');
		}
		return sb.toString();
	} // formatNumRiferimento


	public boolean isCorretto() {
		return frontespizio.isCorretto();
	} // isCorretto

	public boolean isErrato() {
		return frontespizio.isErrato();
	} // isErrato

	public boolean isApprovato() {
		return frontespizio.isApprovato();
	} // isApprovato

	public boolean isInviato() {
		return frontespizio.isInviato();
	} // isInviato

	// solo un elenco ne' approvato ne' inviato si puo' modificare
	public boolean isModificabile() {
		return frontespizio.isModificabile();
	} // isModificabile


	public void setCorretto() {
		frontespizio.setCorretto();
	} // setCorretto

	public void setApprovato() {
		frontespizio.setApprovato();
	} // setApprovato

	public void setInviato() {
		frontespizio.setInviato();
	} // setInviato


	// etichetta dell'elenco nell'albero e nelle tabelle: il numero di riferimento,
	// seguito dalla partita iva del delegato quando l'elenco e' presentato da un delegato
	public String toString() {
		String s = getNumRiferimento();
		if (frontespizio.hasDelegato()) {
			s = s + " - " + frontespizio.getPIvaDelegato();
		}
		return s;
	} // toString

} // AbstractPresentazione
