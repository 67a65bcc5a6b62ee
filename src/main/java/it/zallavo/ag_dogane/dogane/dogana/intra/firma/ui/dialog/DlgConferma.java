/*
 * A modal dialog asks the user to confirm signing the file currently selected in the to-sign list.
 * Opening it through setVisible(true) resets the result, shows the selected name and blocks input
 * to the main frame until the dialog is hidden. Firma sets OK_RESULT before hiding. Annulla, or
 * closing the window, leaves ANNULLA_RESULT. The caller then reads getActionResult.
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
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * Finestra modale di conferma della firma del file selezionato: OK_RESULT se confermata.
 */
public class DlgConferma extends JDialog {

	private static final long serialVersionUID = 7730165288104615279L;
	private final JPanel contentPanel = new JPanel();
	private JLabel lblFile;
	private FirmaDigitale parentApp;
	/**
	 * Starts as cancel, so closing the window without pressing Firma counts as a refusal.
	 */
	private int actionResult = ANNULLA_RESULT;

	public static final int OK_RESULT = 1;
	public static final int ANNULLA_RESULT = 0;

	/**
	 * Create the dialog.
	 */
	public DlgConferma(FirmaDigitale firmaDigitale) {
		// DOCUMENT_MODAL blocks the owner frame, and setVisible(true) does not return until the
		// dialog is hidden.
		super(firmaDigitale.getParentFrame(), "", Dialog.ModalityType.DOCUMENT_MODAL);
		parentApp = firmaDigitale;
		setTitle("Conferma firma");
		setBounds(100, 100, 400, 150);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// Null layout, so the labels rely on the absolute bounds set below.
		contentPanel.setLayout(null);

		JLabel lblDomanda = new JLabel("Confermi la firma del file");
		lblDomanda.setBounds(11, 10, 370, 14);
		contentPanel.add(lblDomanda);

		lblFile = new JLabel();
		lblFile.setBounds(11, 35, 370, 14);
		contentPanel.add(lblFile);

		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPane, BorderLayout.SOUTH);

		JButton firmaButton = new JButton("Firma");
		firmaButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionResult = OK_RESULT;
				setVisible(false);
			}
		});
		buttonPane.add(firmaButton);
		// Pressing Enter triggers Firma, which confirms.
		getRootPane().setDefaultButton(firmaButton);

		JButton cancelButton = new JButton("Annulla");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setVisible(false);
			}
		});
		buttonPane.add(cancelButton);
	}

	/**
	 * Ad ogni apertura mostra il file selezionato e l'esito riparte da ANNULLA_RESULT.
	 */
	@Override
	public void setVisible(boolean b) {
		if (b) {
			actionResult = ANNULLA_RESULT;
			// The name is read again on every opening. If nothing is selected the value is null
			// and the label shows empty.
			lblFile.setText(parentApp.getFileDaFirmareSelezionato());
			setLocationRelativeTo(getOwner());
		}
		super.setVisible(b);
	}

	public int getActionResult() {
		return this.actionResult;
	}
}
