/*
 * Signs the file selected in the to-sign list through a fixed run of dialogs: a check on the
 * output file, password entry, optional preview, then final confirmation. The three dialogs are
 * created once in the constructor and reused on every click, and each is read with getActionResult
 * after setVisible returns. The password and the overwrite decision are passed to the Signer
 * singleton's signFile, after which the signed list is resynchronised and actionResult records
 * success.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.IntraSignerException;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.SignedFileOverWriteException;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.Signer;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FileDestDirType;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.dialog.DlgConferma;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.dialog.DlgFirmaPwd;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.dialog.DlgVisualizzaFile;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.ErrorHandler;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.SyncFileList;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Action di firma del file selezionato
 *
 */
public class FirmaAction implements ActionListener {

	private DlgFirmaPwd dlgFirma;

	private DlgVisualizzaFile dlgVisualizza;
	
	private DlgConferma dlgConferma;
	
	private FirmaDigitale parentApp;
	
	/**
	 * Starts as FIRMA_NO and is only ever set to FIRMA_OK, so after one successful signing it
	 * stays FIRMA_OK for later runs of this instance.
	 */
	private int actionResult = FIRMA_NO;
	
	private Logger log;
	
	public static final int FIRMA_OK = 1;
	
	public static final int FIRMA_NO = 0;


	/**
	 * costruttore
	 * @param firmaDigitale
	 */
	public FirmaAction(FirmaDigitale firmaDigitale) {		

		this.parentApp = firmaDigitale;		
		Frame parent = firmaDigitale.getParentFrame();
		
		dlgFirma = new DlgFirmaPwd(firmaDigitale);

		dlgVisualizza = new DlgVisualizzaFile(parent);
		
		dlgConferma = new DlgConferma(firmaDigitale);
		
		log = parentApp.getLogger();
	}	
	
	/**
	 * azione sul <CODE>button di firma </CODE>
	 * <li>rileva il <CODE>file selezionato dalla lista delle firme, quindi recupera l'oggetto <code>File</code> di riferimento</li>
	 * <li>richiede di inserire la password
	 * <li>permette di visualizzare il file da firmare
	 * <li> esegue la conferma della firma effettuando sul file <code>firma</code> 
	 * <li> eseguita l'azione verr&agrave; aggiornata la lista dei file firmati
	 */
	public void actionPerformed(ActionEvent e) {
		
		boolean overwrite = false;
		// Built from the name selected in the to-sign list inside the dafirmare folder; only its
		// name goes to verifyFileToSign, while the full file is used for the preview.
		File fileToSign = new File("dafirmare/" + File.separator + parentApp.getFileDaFirmareSelezionato());
		
		try {
			// Throws SignedFileOverWriteException when the signed output already exists, which
			// leads to an overwrite prompt instead of aborting; IntraSignerException aborts.
			Signer.getInstance().verifyFileToSign(fileToSign.getName());
		} catch (IntraSignerException e2) {
			ErrorHandler.handle(parentApp,e2);
			return;
		} catch (SignedFileOverWriteException e2) {

			int resp = JOptionPane.showConfirmDialog(parentApp.getParentFrame(), "Il file che verrà generato è già presente\nVuoi proceedere con la sovrascrittura ?","Richiesta sovrascrittura file", JOptionPane.YES_NO_OPTION);

			if (resp != JOptionPane.YES_OPTION) {
				log.info("Firma del documento annullata."); //$NON-NLS-1$
				return;
			} else {
				// Kept until signFile, which receives it as its overwrite flag.
				overwrite = true;
			}

		}

		dlgFirma.setVisible(true);

		int result = dlgFirma.getActionResult();

		switch (result) {
		
			case DlgFirmaPwd.OK_RESULT:
			{							

				// Only an OK result opens the file for viewing; any other result goes straight on
				// to the confirmation dialog.
				dlgVisualizza.setVisible(true);									

				int visualizzaResult = dlgVisualizza.getActionResult();

				switch (visualizzaResult) {
					
					case DlgVisualizzaFile.OK_RESULT:
					{
						try {
							try {
								// Opens the file with the system's associated application; if that
								// throws IOException, the user is offered Notepad instead.
								Desktop.getDesktop().open(fileToSign);
							} catch (IOException ioEx) {
								// In alternativa si propone l'apertura con Notepad
								int resp = JOptionPane.showConfirmDialog(parentApp.getParentFrame(), " Si vuole aprire con Notepad?", "Attenzione", JOptionPane.YES_NO_OPTION);
								if (resp == JOptionPane.YES_OPTION) {
									Runtime.getRuntime().exec(new String[] { "notepad", fileToSign.getAbsolutePath() });
								}
							}
						} catch (IOException e1) {
							// An IOException from launching Notepad is only printed, and the flow
							// still continues to the confirmation.
							e1.printStackTrace();
						}
						
					}
												
				} //fine switch visualizzaResult

				dlgConferma.setVisible(true);									

				int confermaResult = dlgConferma.getActionResult();

				switch (confermaResult) {
					case DlgConferma.OK_RESULT:
					{																													
						try {

							File fileDaFirmare = new File("dafirmare/" + parentApp.getFileDaFirmareSelezionato());

							log.info("File selezionato per la firma è:\n" + fileDaFirmare.getAbsolutePath());

							log.info("Firma del file in corso..."); //$NON-NLS-1$

							// Takes the file name, the password from the password dialog and the
							// overwrite choice, and returns the path of the created signed file.
							String signedPath = Signer.getInstance().signFile(parentApp.getFileDaFirmareSelezionato(),dlgFirma.getPassword(), overwrite);

							log.info("Creazione del file firmato in :\n" + signedPath); //$NON-NLS-1$
							
							// Sincronizzo la lista
							SyncFileList.sync(parentApp, FileDestDirType.FILE_DEST_DIR_FIRMATI);

							
						} catch (Throwable e1) {
							// Throwable is caught so any failure while signing or syncing is
							// reported; the return skips setting FIRMA_OK.
							ErrorHandler.handle(parentApp,e1);
							return;
						}
						
						actionResult = FIRMA_OK;
						
					} //fine case conferma
				}

				// Without this break, control would fall into default and log a cancellation even
				// after a confirmed signing.
				break;
				
			} //fine case password inserita
		
			// Reached for any password dialog result other than OK_RESULT.
			default:
			{
				log.info("Firma del documento annullata."); //$NON-NLS-1$
			}

		} //fine switch result

	}

	/**
	 * @return int
	 */
	public int getActionResult() {
		return actionResult;
	}

}
