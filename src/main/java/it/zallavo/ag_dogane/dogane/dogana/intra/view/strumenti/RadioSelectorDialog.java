/*
 * Shows a dialog listing the given options as mutually exclusive radio buttons and records which
 * option the user picks. The constructor stores the options, builds the panel and shows it
 * straight away. Each button's listener writes its own option into the shared selected field. Ok
 * closes the dialog only when an option has been picked, while Esci clears the choice and closes,
 * so getSelected returns null after a cancel.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RadioSelectorDialog extends HelpDialog {
    private JPanel container;
	private Vector options;
	private ButtonGroup group;
	/**
	 * Stays null until a radio button is clicked, and Esci resets it to null.
	 */
	private Object selected;
	
	public RadioSelectorDialog(IControlloreHelp controller, String documentId, JFrame owner, Object title, Vector options) {
		super(controller, documentId, (String) title, owner, true);
		this.options = options;
		this.selected = null;		
		costruisci();
		visualizza();
	}
	
	public Object getSelected() {
		return selected;
	}

	/**
	 * Supplies each button's label; subclasses can override it to show something other than the
	 * object's own toString.
	 */
	protected String toString(Object obj) {
		return obj.toString();
	}

	private void costruisci() {
		container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
	
		JPanel radioPanel = new JPanel();
		group = new ButtonGroup();
	
		int length = options.size();
		for (int i = 0; i < length; i++) {
			// The listener holds the option object rather than the label, so two options with
			// equal labels still give distinct values.
			JRadioButton rButton = new JRadioButton(toString(options.elementAt(i)));
			rButton.addActionListener(new SelectionActionListener(options.elementAt(i)));
			radioPanel.add(rButton);
			// The group makes the buttons mutually exclusive; none starts selected, which matches
			// selected being null.
			group.add(rButton);
		}
		container.add(radioPanel);

		PaneDueBottoni buttonsPane = new PaneDueBottoni("Ok", "Esci", actionOk(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
		buttonsPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		container.add(buttonsPane);
	}

	public void visualizza() {
		getContentPane().add(container);
		pack();
		setResizable(true);
		MetodiUtili.centerWindow(this);

		setVisible(true);
	}

	private Action actionOk() {
		return new AbstractAction() {
			private boolean onLaunching = false;
			public void actionPerformed(ActionEvent evt) {
				// The flag blocks a second run of the handler while the first is still in
				// progress, for example during the error message.
				if (!onLaunching) {
					onLaunching = true;
					// The dialog refuses to close without a choice, so after Ok the caller always
					// finds a selected value.
					if (selected == null)
						MsgView.error("Nessun elemento selezionato");
					else
						RadioSelectorDialog.this.dispose();
					onLaunching = false;
				}
				
			}
		};
	}

	private Action actionEsci() {
		return new AbstractAction() {
			private boolean onLaunching = false;
			public void actionPerformed(ActionEvent evt) {
				if (!onLaunching) {
					onLaunching = true;
					// The choice is cleared before dispose so that the caller can tell Esci apart
					// from Ok.
					selected = null;
					RadioSelectorDialog.this.dispose();
					onLaunching = false;
				}
				
			}
		};
	}

	protected class SelectionActionListener implements ActionListener {
		private Object obj;

		public SelectionActionListener(Object obj) {
			this.obj = obj;
		}

		public void actionPerformed(ActionEvent evt) {
			selected = obj;
		}
	}
}
