/*
 * Asks a yes/no deletion question over the main window, using "Si"/"No" buttons with "No" as the
 * initial value, and returns the text of the button pressed. A listener moves the focus once the
 * window opens.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class RemovingConfirmationPanel {
	private Object[] nomi = {"Si", "No"};
	private JOptionPane optionPane;
	private JDialog dialog;

	public RemovingConfirmationPanel(String text) {
		optionPane = new JOptionPane(text, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION, null, nomi, nomi[1]);
		dialog = optionPane.createDialog(ControllorePrincipale.getGuiPrincipale(), "Conferma cancellazione");
		dialog.addWindowListener(new OpenDialogListener());
	}
	
	public String getValue() {
		// The dialog from createDialog is modal, so this call returns only after it closes, when
		// the pane's value holds the answer.
		dialog.show();
		// Esc leaves an Integer (CLOSED_OPTION) and the close box null: neither is an answer.
		Object valore = optionPane.getValue();
		return (valore instanceof String) ? (String) valore : null;
	}

	private class OpenDialogListener extends WindowAdapter {		
		public void windowOpened(WindowEvent evt) {
			// Walks fixed child indexes of the option pane, so this depends on JOptionPane's
			// internal component layout.
			super.windowOpened(evt);
			((JComponent) optionPane.getComponent(1)).getComponent(1).requestFocus();	
		}
	}
}
