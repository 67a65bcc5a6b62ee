/*
 * Stores integer positions under string codes in a character tree: each node holds one character
 * label, a list of children and an integer that is -1 until set. addPosizioneCodice walks or
 * creates one child per character of the code and writes the position on the node reached by the
 * last character; ricercaPosizione follows the same path and reads that node's value. The root
 * made by creaRoot carries the label '/' and no character of any code, so codes that share a
 * prefix share the nodes of that prefix.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class NodoAlbero implements Serializable {

    /**
     * Stays -1 on nodes that end no inserted code, so looking up a bare prefix of a stored code
     * returns -1.
     */
    private int informazione = -1;
    private char label;
    private Vector figli = new Vector();

    public static NodoAlbero creaRoot() {
        NodoAlbero albero = new NodoAlbero();
        albero.setLabel('/');
        return albero;
    }

    public boolean isFoglia() {
        return (figli == null || figli.size() == 0);
    }

    boolean isRoot() {
        return (label == '/');
    }

    public void addFiglio(NodoAlbero albero) {
        figli.add(albero);
    }

    /**
     * Inserting the same code twice overwrites the earlier position, and an empty code sets the
     * value on this node itself. Example: after "12345"→1 and "12346"→3 the path 1-2-3-4 is shared
     * and only the last children differ, holding 1 and 3.
     */
    public void addPosizioneCodice(String s, int i) {
        if (s.length() >= 1) {
            NodoAlbero figlio = getFiglio(s.charAt(0));
            if (figlio != null) {
                figlio.addPosizioneCodice(s.substring(1, s.length()), i);
            } else {
                figlio = new NodoAlbero();
                figlio.setLabel(s.charAt(0));
                addFiglio(figlio);
                figlio.addPosizioneCodice(s.substring(1, s.length()), i);
            }
        } else {
            setInformazione(i);
        }
    }

    /**
     * Returns -1 for null or empty input, when some character has no matching child, or when the
     * final node was never assigned a position.
     */
    public int ricercaPosizione(String s) {
        int i = -1;
        if (s != null && s.length() > 0) {
            NodoAlbero figlio = getFiglio(s.charAt(0));
            if (s.length() > 1) {
                if (figlio != null) {
                    i = figlio.ricercaPosizione(s.substring(1, s.length()));
                }
            } else {
                if (figlio != null && figlio.getLabel() == s.charAt(0)) {
                    i = figlio.getInformazione();
                }
            }
        }
        return i;
    }

    /**
     * Linear scan returning the first child with the given label, or null; addPosizioneCodice
     * reuses an existing child before adding one, so labels among siblings stay distinct.
     */
    private NodoAlbero getFiglio(char c) {
        NodoAlbero figlio = null;
        if (!isFoglia()) {
            Enumeration e = figli.elements();
            boolean trovato = false;
            while (e.hasMoreElements() && !trovato) {
                NodoAlbero fig = (NodoAlbero) e.nextElement();
                if (c == fig.getLabel()) {
                    figlio = fig;
                    trovato = true;
                }
            }
        }
        return figlio;
    }

    public void stampa() {
        if (isFoglia()) {
            System.out.println("foglia " + getLabel() + "  " + getInformazione());
        } else {
            System.out.println("nodo " + getLabel());
            Enumeration e = figli.elements();
            while (e.hasMoreElements()) {
                NodoAlbero fig = (NodoAlbero) e.nextElement();
                fig.stampa();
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

    public static void main(String[] args) {
        NodoAlbero albero = creaRoot();
        albero.addPosizioneCodice("12345", 1);
        albero.addPosizioneCodice("8976", 2);
        albero.addPosizioneCodice("12346", 3);
        albero.stampa();
        System.out.println("Check 1 =" + albero.ricercaPosizione("12345"));
        System.out.println("Check 2 =" + albero.ricercaPosizione("8976"));
        System.out.println("Check 3 =" + albero.ricercaPosizione("12346"));
        System.exit(0);
    }
}
