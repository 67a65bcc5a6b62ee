/*
 * Character trie that maps code strings to integer positions. The root, labelled '/', holds one
 * child per first character, each child holds one per next character, and the node reached after
 * the last character stores the position. addPosizioneCodice builds paths as needed and
 * ricercaPosizione walks them, returning -1 when a path or stored position is absent. Children are
 * searched linearly in insertion order.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class NodoAlbero implements Serializable {
	/**
	 * -1 marks a node where no code ends, which ricercaPosizione returns as not found.
	 */
	private int informazione = -1;

	private char label;

	private Vector figli = new Vector(); // vuoto se il nodo e' foglia

	/*****************************************************************************************
	 * Crea la radice dell'albero. 
	 *************************************************************************/
	public static NodoAlbero creaRoot() {
		NodoAlbero root = new NodoAlbero();
		root.setLabel('/');
		return root;
	}

	/*****************************************************************************************
	 * Indica se il nodo e' una foglia
	 *************************************************************************/
	public boolean isFoglia() {
		// A null list also counts as a leaf, though the field starts as an empty Vector.
		return figli == null || figli.size() == 0;
	}
	/*****************************************************************************************
	 * Indica se il nodo e' la radice
	 *************************************************************************/
	boolean isRoot() {
		return this.label == '/';
	}

	/*****************************************************************************************
	 * Inserisce il nuovo figlio al nodo
	 *************************************************************************/
	public void addFiglio(NodoAlbero n) {
		figli.add(n);
	}
	/*****************************************************************************************
	 * Inserisce una nuova posizione
	 *************************************************************************/
	public void addPosizioneCodice(String codice, int posizione) {
		// Each call consumes one character. When the rest is empty, the current node takes the
		// position, so adding the same code twice keeps the later position.
		if (codice.length() >= 1) {
			NodoAlbero figlio = this.getFiglio(codice.charAt(0));
			if (figlio != null) {
				figlio.addPosizioneCodice(codice.substring(1, codice.length()), posizione);
			} else {
				// A missing child is created and appended, so codes sharing a prefix share nodes:
				// 12345 and 12346 both pass through 1, 2, 3, 4 and split at the last digit.
				NodoAlbero fil = new NodoAlbero();
				fil.setLabel(codice.charAt(0));
				addFiglio(fil);
				fil.addPosizioneCodice(codice.substring(1, codice.length()), posizione);
			}
		} else {
			setInformazione(posizione);
		}
	}
	public int ricercaPosizione(String codice) {
		int posizione = -1;

		// A null or empty code yields -1 rather than the root's own information.
		if (codice == null || codice.length() <= 0)
			return posizione;

		NodoAlbero figlio = this.getFiglio(codice.charAt(0));

		// A prefix of a stored code, such as 1234 when only 12345 was added, reaches a node still
		// holding -1.
		if (codice.length() > 1) {
			if (figlio != null)
				posizione = figlio.ricercaPosizione(codice.substring(1, codice.length()));
		} else if (figlio != null && figlio.getLabel() == codice.charAt(0)) {
			posizione = figlio.getInformazione();
		}
		return posizione;
	}

	/*****************************************************************************************
	 * Cerca se e' presente tra i figli, il figlio con label uguale al carattere specificato
	 *************************************************************************/
	private NodoAlbero getFiglio(char carattere) {
		NodoAlbero nodo = null;

		if (!isFoglia()) {
			Enumeration elementi = figli.elements();
			boolean trovato = false;
			NodoAlbero temp;

			// Stops at the first child with that label; addPosizioneCodice creates a child only
			// when none has that label.
			while (elementi.hasMoreElements() && !trovato) {
				temp = (NodoAlbero) elementi.nextElement();
				if (carattere == temp.getLabel()) {
					nodo = temp;
					trovato = true;
				}
			}
		}
		return nodo;
	}

	/*****************************************************************************************
	 * Stampa l'albero
	 *************************************************************************/
	public void stampa() {
		// Prints depth first, each node before its children.
		if (this.isFoglia()) {
			System.out.println("foglia " + this.getLabel() + "  " + this.getInformazione());
		} else {
			System.out.println("nodo " + this.getLabel());
			Enumeration elementi = figli.elements();
			while (elementi.hasMoreElements()) {
				((NodoAlbero) elementi.nextElement()).stampa();
			}
		}
	}

	public char getLabel() {
		return label;
	}
	public void setLabel(char label) {
		this.label = label;
	}
	public int getInformazione() {
		return informazione;
	}
	public void setInformazione(int informazione) {
		this.informazione = informazione;
	}

	/**
	 * Expected checks: 1, 2 and 3.
	 */
	public static void main(String[] args) {
		NodoAlbero root = NodoAlbero.creaRoot();
		root.addPosizioneCodice("12345", 1);
		root.addPosizioneCodice("8976", 2);
		root.addPosizioneCodice("12346", 3);
		root.stampa();
		System.out.println("Check 1 =" + root.ricercaPosizione("12345"));
		System.out.println("Check 2 =" + root.ricercaPosizione("8976"));
		System.out.println("Check 3 =" + root.ricercaPosizione("12346"));

		System.exit(0);
	}
}
