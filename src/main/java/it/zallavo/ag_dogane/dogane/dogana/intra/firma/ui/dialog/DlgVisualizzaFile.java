/*
 * A modal yes/no dialog asks whether to view the file before signing it. Unlike the other dialogs
 * it takes only the owner Frame, because it reads nothing from the application. Sì sets OK_RESULT
 * and hides the dialog. No, or closing the window, leaves ANNULLA_RESULT. Every opening resets the
 * result before the call blocks.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Finestra modale che chiede se visualizzare il file prima di firmarlo: OK_RESULT se s&igrave;.
 */
public class DlgVisualizzaFile extends JDialog {

	private static final long serialVersionUID = -2467109283311862054L;
	private final JPanel contentPanel = new JPanel();
	/**
	 * Starts as No, so closing the window means the file is not viewed.
	 */
	private int actionResult = ANNULLA_RESULT;

	public static final int OK_RESULT = 1;
	public static final int ANNULLA_RESULT = 0;

	/**
	 * Create the dialog.
	 */
	public DlgVisualizzaFile(Frame parent) {
		// The owner frame is blocked until the dialog is hidden, and setVisible(true) returns only
		// then.
		super(parent, "", Dialog.ModalityType.DOCUMENT_MODAL);
		setTitle("Visualizza file");
		setBounds(100, 100, 400, 130);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		contentPanel.setLayout(null);

		JLabel lblDomanda = new JLabel("Vuoi visualizzare il file prima di firmarlo?");
		lblDomanda.setBounds(11, 15, 370, 14);
		contentPanel.add(lblDomanda);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton siButton = new JButton("Sì");
		siButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionResult = OK_RESULT;
				setVisible(false);
			}
		});
		buttonPane.add(siButton);

		JButton noButton = new JButton("No");
		noButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttonPane.add(noButton);
		// The default button is No, so pressing Enter skips viewing the file.
		getRootPane().setDefaultButton(noButton);
	}

	/**
	 * La finestra viene riusata per ogni firma: ad ogni apertura l'esito riparte da ANNULLA_RESULT.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			actionResult = ANNULLA_RESULT;
			// Re-centred on the owner at each opening, in case the main window has moved.
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(b);
	}

	public int getActionResult() {
		return this.actionResult;
	}
}
