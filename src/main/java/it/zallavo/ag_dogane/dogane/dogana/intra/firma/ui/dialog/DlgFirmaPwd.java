/*
 * A modal dialog asks for the password of the signing certificate. It is meant to be reused: each
 * setVisible(true) clears the field and resets the result, then blocks until the dialog is hidden.
 * OK hides the dialog only when the password is not empty, and then sets OK_RESULT. Annulla or
 * closing the window leaves ANNULLA_RESULT. After the call returns, the caller reads
 * getActionResult and then getPassword.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.dialog;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.EmptyBorder;

/**
 * Finestra modale per la password di firma. Dopo la chiusura si leggono getActionResult e
 * getPassword.
 */
public class DlgFirmaPwd extends JDialog {

	private static final long serialVersionUID = 4412859736615043127L;
	private final JPanel contentPanel = new JPanel();
	private JPasswordField txtPassword;
	private FirmaDigitale parentApp;
	/**
	 * Starts as cancel, so closing the window counts as Annulla.
	 */
	private int actionResult = ANNULLA_RESULT;

	public static final int OK_RESULT = 1;
	public static final int ANNULLA_RESULT = 0;

	/**
	 * Create the dialog.
	 */
	public DlgFirmaPwd(FirmaDigitale firmaDigitale) {
		// DOCUMENT_MODAL blocks the main frame while the password is entered.
		super(firmaDigitale.getParentFrame(), "", Dialog.ModalityType.DOCUMENT_MODAL);
		parentApp = firmaDigitale;
		setTitle("Password di firma");
		setBounds(100, 100, 400, 150);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		JLabel lblIstruzioni = new JLabel("Digitare la password del certificato di firma");
		lblIstruzioni.setBounds(11, 10, 370, 14);
		contentPanel.add(lblIstruzioni);

		JLabel lblPassword = new JLabel("Password");
		lblPassword.setBounds(11, 42, 100, 14);
		contentPanel.add(lblPassword);
		txtPassword = new JPasswordField();
		txtPassword.setBounds(121, 40, 160, 20);
		lblPassword.setLabelFor(txtPassword);
		contentPanel.add(txtPassword);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton okButton = new JButton("OK");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With an empty password an error box appears and the dialog stays open with its
				// result unchanged, so OK_RESULT always comes with a non-empty password.
				if (getPassword().equals("")) {
					JOptionPane.showMessageDialog(parentApp.getParentFrame(), "La password è obbligatoria", "Attenzione", JOptionPane.ERROR_MESSAGE);
				} else {
					actionResult = OK_RESULT;
					setVisible(false);
				}
			}
		});
		okButton.setActionCommand("OK");
		buttonPane.add(okButton);
		// Enter triggers OK, which goes through the same empty-password check.
		getRootPane().setDefaultButton(okButton);

		JButton cancelButton = new JButton("Annulla");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		cancelButton.setActionCommand("Cancel");
		buttonPane.add(cancelButton);
	}

	/**
	 * La finestra viene riusata per ogni firma: ad ogni apertura esito e password ripartono vuoti.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			actionResult = ANNULLA_RESULT;
			// Clears the previous password so it is never offered for the next signing.
			txtPassword.setText("");
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(b);
	}

	public int getActionResult() {
		return this.actionResult;
	}

	public String getPassword() {
		// Builds a new String from the field's characters on every call. The empty check and the
		// caller both read the field through this method.
		return new String(txtPassword.getPassword());
	}
}
