package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * Barra con due bottoni, sinistro (0) e destro (1). Con i tasti indicati
 * (Resources.OK_KEY, Resources.ESCI_KEY) i due bottoni si premono anche dalla
 * tastiera, ovunque sia il fuoco nella finestra.
 */
public class PaneDueBottoni extends PaneBottoni {

	public PaneDueBottoni(String sx, String dx, ActionListener a1, ActionListener a2) {
		super();
		aggiungi(new Bottone(sx, a1));
		aggiungi(new Bottone(dx, a2));
	}

	public PaneDueBottoni(String sx, String dx, ActionListener a1, ActionListener a2, KeyStroke tastoSx, KeyStroke tastoDx) {
		this(sx, dx, a1, a2);
		collegaTasto(tastoSx, 0);
		collegaTasto(tastoDx, 1);
	}

	private void collegaTasto(KeyStroke tasto, final int indice) {
		String nome = "bottone" + indice;
		getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(tasto, nome);
		getActionMap().put(nome, new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				// doClick does nothing on a disabled button, so a key cannot bypass setEnableB1.
				getBottone(indice).doClick();
			}
		});
	}

	public void setEnableB1(boolean a) {
		getBottone(0).setEnabled(a);
	}

	/**
	 * Il fuoco che lascia il bottone sinistro va a c (di un PaneText, al suo campo).
	 */
	public void setNextFocusableSx(Component c) {
		if (c instanceof PaneText)
			c = ((PaneText) c).getCampo();
		getBottone(0).setNextFocusableComponent(c);
	}
}
