package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

// aggregazione delle varie sezioni
// che costituiscono l'elenco
// è l'oggetto principale sul quale operano
// gli algoritmi di gestione del modello
// costituisce il legame tra il frontespizio
// e le singole sezioni del modello intra
public class IElenco implements Serializable {
	// sezioni previste dal modello
	private Sezione1 sezione1;
	private Sezione2 sezione2;
	private Sezione3 sezione3;
	private Sezione4 sezione4;

	/**
	 * All four sections receive the same Frontespizio instance, so a change to it is seen by each
	 * of them.
	 */
	public IElenco(Frontespizio f) {
		// inizializza sezioni
		sezione1 = new Sezione1(f);
		sezione2 = new Sezione2(f);
		sezione3 = new Sezione3(f);
		sezione4 = new Sezione4(f);
	} // IElenco

	// restitusce la sezione 1
	public Sezione1 getSezione1() {
		return sezione1;
	} // getSezione1

	// restitusce la sezione 2
	public Sezione2 getSezione2() {
		return sezione2;
	} // getSezione2

	// restitusce la sezione 3
	public Sezione3 getSezione3() {
		return sezione3;
	} // getSezione3

	// restitusce la sezione 4
	public Sezione4 getSezione4() {
		return sezione4;
	} // getSezione4

	// restituisce la sezione i-esima del modello
	public Sezione getSezione(int s) {
		// Sections are numbered 1 to 4. Any other value returns null rather than throwing.
		switch (s) {
			case 1:
				return sezione1;
			case 2:
				return sezione2;
			case 3:
				return sezione3;
			case 4:
				return sezione4;
			default:
				return null;
		}
	} // getSezione
} // IElenco
