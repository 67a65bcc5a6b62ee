/*
 * Lets the user pick a certificate folder and password in a dialog, then asks the Signer singleton
 * to configure the repository from them, possibly converting the certificate to p12. The first
 * call never overwrites; when the Signer throws P12OverWriteException because a p12 already
 * exists, the user is asked and, on yes, the call is repeated with overwriting allowed. Errors go
 * to ErrorHandler together with the parent application, and a successful conversion is both shown
 * and logged with the new repository path.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.IntraSignerException;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.P12OverWriteException;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.Signer;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.dialog.DlgConfiguraRepository;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ConfigRepositoryMenuAction implements ActionListener {

	private FirmaDigitale parentApp;
	private Logger log;
	
	/**
	 * Keeps the application for dialog ownership and error reporting, and takes its logger.
	 */
	public ConfigRepositoryMenuAction(FirmaDigitale firmaDigitale) {
		parentApp = firmaDigitale;
		log = parentApp.getLogger();

	}
	
	public void actionPerformed(ActionEvent e)  {	
		
		try {
			DlgConfiguraRepository dlg = new DlgConfiguraRepository(parentApp);
			dlg.setVisible(true);

			// Only OK_RESULT is handled; any other result leaves the configuration untouched.
			int actionResult = dlg.getActionResult();

			switch (actionResult) {
				case DlgConfiguraRepository.OK_RESULT:
				{
					File dir = new File(dlg.getFile());
					try {
						String pwd = new String(dlg.getPassword());
						boolean converted = false;
						try {
							// The false flag forbids overwriting an existing p12; the returned
							// flag says whether a conversion took place.
							converted = Signer.getInstance().configureRepository(dir, pwd,false);
						} catch (P12OverWriteException p12e) { 
							StringBuilder confirmMessage = new StringBuilder("Nella cartella selezionata risulta già presente un certificato in formato p12.")
							.append(System.getProperty("line.separator"))
							.append("Confermato l'operazione il precedente certificato p12 verrà sovrascritto con il nuovo certificato convertito.")
							.append(System.getProperty("line.separator"))
							.append(" Vuoi procedere comunque con la conversione?");
							int result = JOptionPane.showConfirmDialog(parentApp.getParentFrame(), confirmMessage.toString(), "Coferma Conversione Certificato", JOptionPane.YES_NO_OPTION);
							// Declining returns at once, so nothing is converted and the
							// completion is not logged.
							if (result != JOptionPane.YES_OPTION) return;
							try {
								converted = Signer.getInstance().configureRepository(dir, pwd,true);
							} catch (P12OverWriteException p12e1) {
								ErrorHandler.handle(parentApp,p12e1);
							}
						}
						if (converted) {
							JOptionPane.showMessageDialog(parentApp.getParentFrame(),"Il certificato è stato convertito in formato p12 ed è disponibile nel seguente percorso: \n"+ Signer.getInstance().getCurrentRepositoryPath());
							log.info("Il certificato è stato convertito in formato p12 ed è disponibile nel seguente percorso: \n"+ Signer.getInstance().getCurrentRepositoryPath());
						}
						log.info("Configurazione completata con successo");

					} catch (IntraSignerException e1) {
						ErrorHandler.handle(parentApp,e1);
						return;
					}	
				}								
			}	

		} catch (IntraSignerException e1) {
			// IntraSignerException from the steps outside the inner try is reported the same way.
			ErrorHandler.handle(parentApp,e1);
			return;

		}					
	}

}
