/*
 * Shows a read-only block of text in a scrollable area above three buttons. Salva and Stampa run
 * the caller's listeners, and Esci closes the dialog. The constructor prepares the buttons, while
 * showDialog builds the content and shows the dialog at a fixed screen position.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextAreaDialog extends HelpDialog {

	private JPanel container;
	private Object message;
	private JTextArea textArea;
	private String actionString;
	private ActionListener action;

	private PaneBottoni paneBottoni;

	public TextAreaDialog(IControlloreHelp ctrl, String helpURL, JFrame parent, Object message, Object title, String stampaString, ActionListener actionStampa, String salvaString, ActionListener actionSalva) {
		// The title, and later in costruisciElementi the message, are cast to String, so values of
		// other types throw ClassCastException.
		super(ctrl, helpURL, (String)title, parent, true);
		this.message = message;
		this.action = action;
		this.actionString = actionString;
		// Buttons run in the order save, print, exit; every label comes from the caller except
		// Esci.
		paneBottoni = new PaneTreBottoni(salvaString, stampaString, "Esci", actionSalva, actionStampa, new EsciListener());
	}

	public void showDialog() {
		costruisciElementi();
		visualizza();
	}

	protected void costruisciElementi() {
		container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.setPreferredSize(new Dimension(650,300));

		textArea = new JTextArea((String)message);		
		textArea.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		container.add(scrollPane);

		paneBottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
		container.add(paneBottoni);
	}

	public void visualizza() {		
		getContentPane().add(container);
		// The dialog is placed at a fixed screen position instead of being centred on the parent.
		this.setLocation(200,200);
		this.pack();
		this.setResizable(true);
		this.setVisible(true);
	}

	protected class EsciListener implements ActionListener {

		/**
		 * Ignores a click that arrives while an earlier close is still running.
		 */
		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e) {
			if (!onLaunching) {
				onLaunching = true;
				dispose();
				onLaunching = false;
			}
		}
	}
}
