package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.event.ActionListener;

/**
 * Barra con tre bottoni, piu' eventuali altri aggiunti in coda.
 */
public class PaneTreBottoni extends PaneBottoni {

	public PaneTreBottoni(String b1, String b2, String b3, ActionListener a1, ActionListener a2, ActionListener a3) {
		super();
		aggiungi(new Bottone(b1, a1));
		aggiungi(new Bottone(b2, a2));
		aggiungi(new Bottone(b3, a3));
	}

	public void addBottone(Bottone b) {
		aggiungi(b);
	}

	/**
	 * Un valore per bottone, nell'ordine: false toglie il bottone dal giro del fuoco.
	 */
	public void setTraversable(boolean[] traversable) {
		for (int i = 0; i < traversable.length; i++)
			((Bottone) getBottone(i)).setTraversable(traversable[i]);
	}
}
