package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Bottone che esegue l'azione data quando viene premuto.
 */
public class Bottone extends JButton {

	public Bottone(String descLabel, ActionListener azione) {
		// The listener is only added: an Action passed here does not replace the label.
		super(descLabel);
		addActionListener(azione);
	}

	/**
	 * Con false il bottone esce dal giro del fuoco (tasto Tab); resta cliccabile.
	 */
	public void setTraversable(boolean traversable) {
		setFocusable(traversable);
	}
}
