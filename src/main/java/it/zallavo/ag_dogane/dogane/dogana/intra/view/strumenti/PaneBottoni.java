package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Barra di bottoni centrati, numerati da sinistra a partire da 0.
 */
public class PaneBottoni extends JPanel {

	private Vector bottoni = new Vector();

	public PaneBottoni() {
		super(new FlowLayout(FlowLayout.CENTER));
	}

	protected void aggiungi(Bottone b) {
		bottoni.add(b);
		add(b);
	}

	public JButton getBottone(int i) {
		return (JButton) bottoni.elementAt(i);
	}

	/**
	 * Il fuoco va al primo bottone.
	 */
	public void requestFocus() {
		if (!bottoni.isEmpty())
			getBottone(0).requestFocus();
	}
}
