package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;

import java.io.Serializable;

// periodicità che definisce
// il periodo di presentazione
public abstract class Periodicita implements Visitable, Serializable {
	// costanti che definiscono le periodicità
	public static final String
			MENSILE = "Mensile    ",
			TRIMESTRALE = "Trimestrale",
			ANNUALE = "Annuale    ";

	/**
	 * The tipo constants are all padded to 11 characters and compared with equals, so an unpadded
	 * "Mensile" matches none of them. valore starts at 0, which Frontespizio.setPeriodicita treats
	 * as unset for Annuale.
	 */
	protected int valore = 0;

	// tipo di periodicità
	protected String tipo;

	protected Periodicita(String tipo) {
		this.tipo = tipo;
	} // costruttore

	public String toString() {
		return "" + tipo + "(" + valore + ")";
	} // toString

	// restituisce il tipo di periodicità
	public String getTipo() {
		return tipo;
	} // getTipo

	// accetta un visitor
	public abstract void accept(Visitor v);

	public int getValore() {
		return valore;
	} // getValore

	public void setValore(int v) {
		valore = v;
	} // setValore


	// crea una nuova periodicità a partire dal tipo
	public static Periodicita create(String tipo) {
		// Null and unknown tipi give null.
		if (tipo == null) {
			return null;
		} else if (tipo.equals(ANNUALE)) {
			return new Annuale();
		} else if (tipo.equals(TRIMESTRALE)) {
			return new Trimestrale();
		} else if (tipo.equals(MENSILE)) {
			return new Mensile();
		} else {
			return null;
		}
	} // create


	// crea una nuova periodicità a partire dal tipo e dal valore specificati
	public static Periodicita create(String tipo, int v) {
		// Unlike create(String), a null tipo throws NullPointerException here.
		if (tipo.equals(ANNUALE)) {
			return new Annuale(v);
		} else if (tipo.equals(TRIMESTRALE)) {
			return new Trimestrale(v);
		} else if (tipo.equals(MENSILE)) {
			return new Mensile(v);
		} else {
			return null;
		}
	} // create


	// clona la periodicità specificata
	public static Periodicita create(Periodicita p) {
		if (p == null) {
			return null;
		} else {
			// Copies through tipo and valore, giving a new object of the matching subclass.
			return create(p.getTipo(), p.getValore());
		}
	} // create

} // Periodicita
