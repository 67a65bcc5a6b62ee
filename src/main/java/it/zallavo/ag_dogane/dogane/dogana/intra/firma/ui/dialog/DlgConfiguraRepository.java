/*
 * Collects the certificate file and its password for signing in a document-modal dialog over the
 * application's frame. The constructor lays out the components, fills the read-only path field
 * with the signer's current repository path and wires three buttons. The browse button replaces
 * that path with a file picked in a filtered chooser. OK accepts only a non-blank password, sets
 * the result to OK_RESULT and hides the dialog, while Annulla just hides it. Once the dialog is
 * hidden, the caller reads getActionResult, getFile and getPassword.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.dialog;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.IntraSignerException;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.Signer;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action.ConfigRepositoryMenuAction;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.CertificatiFileFilter;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

public class DlgConfiguraRepository extends JDialog {

	
	private static final long serialVersionUID = -8914349128561405923L;
	private final JPanel contentPanel = new JPanel();
	private JTextField txtFile;
	private JLabel lblCartella;
	private JPasswordField txtPassword;
	private JLabel lblPassword;
	private JButton btnBrowse;
    private FirmaDigitale parentApp;   
    /**
     * Starts as cancel and only the OK handler changes it, so Annulla or closing the window
     * reports ANNULLA_RESULT.
     */
    private int actionResult = ANNULLA_RESULT;

    
    public static final int OK_RESULT = 1;
    public static final int ANNULLA_RESULT = 0;
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		try {
			// The dialog opens as the program's Configura Repository menu opens it, whose action
			// configures the chosen certificate on OK; the program's window stays hidden.
			new ConfigRepositoryMenuAction(new FirmaDigitale()).actionPerformed(null);
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Create the dialog.
	 */
	public DlgConfiguraRepository(FirmaDigitale firmaDigitale) throws IntraSignerException {
	    // Document modality blocks input to the parent frame's windows, and setVisible(true) does
	    // not return to the caller until one of the buttons hides the dialog.
	    super(firmaDigitale.getParentFrame(),"",Dialog.ModalityType.DOCUMENT_MODAL);
	    parentApp = firmaDigitale;
		setTitle("Configura Repository");
		setBounds(100, 100, 600, 367);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, BorderLayout.CENTER);
		// With no layout manager, every component sits at fixed pixel bounds, so resizing the
		// dialog does not reflow anything and each setBounds must be adjusted by hand.
		contentPanel.setLayout(null);
		
		// The HTML wrapper lets the JLabel wrap this long text inside its 570-pixel-wide bounds
		// instead of drawing one line.
		String istruzioniTesto = "<html><p>";
		istruzioniTesto += " Questa funzionalità consente di selezionare il file relativo al certificato di firma che si intende utilizzare per";
		istruzioniTesto += " firmare digitalmente le dichiarazioni intrastat ( rilasciato dall’Agenzia delle Dogane e dei Monopoli o ";
		istruzioniTesto += " dall’Agenzia delle Entrate) <br/><br/>";
		istruzioniTesto += " - Se il certificato in possesso è di tipo p12, occorre selezionare il file, digitare la password e premere il tasto ok<br/><br/>";
		istruzioniTesto += " - Se il certificato è di tipo KS occorre  selezionare il file, digitare la relativa password (password della firma digitale) e premere il tasto ok. Il sistema procederà automaticamente alla trasformazione del certificato da KS a p12 creando un nuovo file nella stessa cartella. Il nuovo file (con estensione p12) così creato sarà utilizzato per firmare le dichiarazioni intrastat, la password per firmare le dichiarazioni è la stessa del certificato KS.";
		istruzioniTesto += "</p></html>";
		
		JLabel istruzioni = new JLabel(istruzioniTesto);
		istruzioni.setAlignmentY(0.0f);
		istruzioni.setBounds(11, 10, 570, 180);
		istruzioni.setFont(new java.awt.Font("Tahoma", Font.BOLD, 11));
		contentPanel.add(istruzioni);
		
		lblCartella = new JLabel("Cartella");
		lblCartella.setBounds(11, 214, 100, 14);
		contentPanel.add(lblCartella);
		{
			txtFile = new JTextField();
			// The user cannot type here, so the path changes only through the browse button.
			txtFile.setEditable(false);
			txtFile.setBounds(121, 215, 374, 20);
			// The field starts with the signer's current repository path, so getFile returns that
			// path when the user never browses.
			txtFile.setText(Signer.getInstance().getCurrentRepositoryPath());
			lblCartella.setLabelFor(txtFile);
			contentPanel.add(txtFile);
			txtFile.setColumns(10);
		}
		{	lblPassword = new JLabel("Password");
			lblPassword.setBounds(11, 240, 100, 14);
			contentPanel.add(lblPassword);
			txtPassword = new JPasswordField();
			txtPassword.setBounds(121, 241, 100, 20);
			lblPassword.setLabelFor(txtPassword);
			contentPanel.add(txtPassword);
		}
		{
			btnBrowse = new JButton("...");
			btnBrowse.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					JFileChooser fileChooser = new JFileChooser();
					// Only files can be chosen, so txtFile holds the absolute path of a
					// certificate file.
					fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
					fileChooser.setFileFilter(new CertificatiFileFilter());
					int ret = fileChooser.showOpenDialog(DlgConfiguraRepository.this);
					// Cancelling the chooser returns a value other than APPROVE_OPTION and leaves
					// the previous path in place.
					if (ret == JFileChooser.APPROVE_OPTION) {
						txtFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
					}
				}
				
			});
			btnBrowse.setBounds(504, 214, 32, 23);
			contentPanel.add(btnBrowse);
			
		}
		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.CENTER));
			getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton okButton = new JButton("OK");
				okButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Blank input is rejected after trimming, so "   " shows the error and
						// leaves the dialog open with the result unchanged, but an accepted
						// password is returned untrimmed.
						if ( getPassword() == null || getPassword().trim().equals("") ){
							JOptionPane.showMessageDialog(parentApp.getParentFrame(), "La password è obbligatoria", "Attenzione", JOptionPane.ERROR_MESSAGE);
						}else{
							// The result is set before hiding, so it is already OK_RESULT when the
							// caller's blocked setVisible call returns.
							actionResult = OK_RESULT;
							setVisible(false);	
						}
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter anywhere in the dialog runs the OK check.
				getRootPane().setDefaultButton(okButton);
			}
			{
				JButton cancelButton = new JButton("Annulla");
				cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// Only hides the dialog, so actionResult keeps its current value.
						setVisible(false);
					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
		}
	}
	
	/**
	 * Meaningful only after the dialog has been hidden.
	 */
	public int getActionResult(){
		return this.actionResult;
	}
	
	public String getPassword(){
		// Builds a new String from the field's char array on each call.
		return new String(txtPassword.getPassword());
	}
	
	public String getFile(){
		return txtFile.getText();
	}
}
