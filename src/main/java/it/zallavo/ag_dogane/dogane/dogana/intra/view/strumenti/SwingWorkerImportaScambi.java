/*
 * Runs a file import in the background under an application lock. construct takes the lock through
 * DomainFacadeProxy, lets BrokerDettagliImportScambi check and load the file behind a progress
 * dialog, and shows the resulting report text. It then releases the lock and reopens the active
 * obbligato so the view reflects the import. The report is kept in validateResult, which the
 * Stampa listener turns into a PDF and the Salva listener writes to a text file the user picks. If
 * any step throws, the lock is released with a newly built event.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import com.lowagie.text.DocumentException;
import com.lowagie.text.HeaderFooter;
import com.lowagie.text.Phrase;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerDettagliImportScambi;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.SwingWorker;
import it.zallavo.ag_dogane.dogane.dogana.pdf.itext.PrintPdfIText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;

public class SwingWorkerImportaScambi extends SwingWorker {

	private File file;
	/**
	 * Report text shown to the user; it keeps this default when validation fails.
	 */
	private String validateResult = "Errore nell'import";
	private ControllorePrincipale controller;

	public SwingWorkerImportaScambi(ControllorePrincipale controller, File file) {
		super();
		this.controller = controller;
		this.file=file;
	}

	/**
	 * Every path returns null, so the outcome reaches the user only through the report dialog and
	 * the refreshed view.
	 */
	public Object construct() {
		Object risultato = null;
		try {
			Object[] paramArray = new Object[1];
			Class[] classArray = new Class[1];
			IntraWebLockResult lkResult = null;
			BlgGestioneLock gestioneLock = new BlgGestioneLock(controller, 13);
			// A lock operation is already under way, so nothing is done.
			if (gestioneLock.isLockInCorso()) return null;
			paramArray[0] = gestioneLock.getEventLock();
			classArray[0] = LockEvent.class;
			// The reflective call names the facade method and its single LockEvent parameter; the
			// same arrays are reused for unLock, so the release gets the same event.
			lkResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("SwingWorkerImportaScambi.construct()", "lock", classArray, paramArray);
			if (!lkResult.getLockOK()) {
				MsgView.error(lkResult.getMessaggioErrore());
				return null;
			}

			BrokerDettagliImportScambi imp = new BrokerDettagliImportScambi(file, controller);
			ProgressDialog progressDialog = new ProgressDialog(ControllorePrincipale.getGuiPrincipale(), "In progress", imp.getTaskVerifica());
			progressDialog.showDialog();
			long d1 = (new java.util.Date()).getTime();
			// A non-null result before validate means the broker already produced a report, which
			// is shown as it is after hiding the progress dialog. Otherwise validate runs, and its
			// report replaces the default only when it returns true.
			if (imp.getValidateResult() == null){
				if(imp.validate()){
					this.validateResult = imp.getValidateResult();
				}
				else System.out.println("import fallita");
			}
			else{
				this.validateResult = imp.getValidateResult();
				progressDialog.nascondi();
			}
			// The elapsed time between the two timestamps, in milliseconds, is printed to standard
			// output.
			long d2 = (new java.util.Date()).getTime();
			System.out.println("Tempo di Importa scambi.cee:(SwingWorkerImportaScambi)::" +(d2-d1));
			new TextAreaDialog(
					controller,
					"ImportScambi.index",
					ControllorePrincipale.getGuiPrincipale(),
					validateResult,
					"Risultato dell'operazione di input del file: "+file.toString()+" - "+"Versione 11.0.4.0 - Luglio 2010",
					"Stampa",
					new StampaListener(),
					"Salva",
					new SalvaListener()).showDialog();

			// If the release fails, the error is shown and the refresh below is skipped.
			lkResult = (IntraWebLockResult)DomainFacadeProxy.executeMethod("SwingWorkerImportaScambi.construct()", "unLock", classArray, paramArray);
			if (!lkResult.getLockOK()) {
				MsgView.error(lkResult.getMessaggioErrore());
				return null;
			}
			controller.getControlloreAnagrafica().apriObbligato(controller.getObbligatoAttivo().getPIva());// aggiornare la visualizzazione dopo l'import
		}
		catch (Exception ex) {
			// The lock event from the try block is out of scope here, so an equivalent one is
			// built from the start configuration and its user. The result of this unLock is not
			// checked, and the exception is only printed.
			LockEvent eventoUnLock= new LockEvent(controller.getConfigAvvio(), 13, controller.getConfigAvvio().getUtente());	// utilizzata la classe LockEvent
			Object[] paramArray = new Object[1];
			Class[] classArray = new Class[1];
			classArray[0] = LockEvent.class;
			paramArray[0] = eventoUnLock;
			DomainFacadeProxy.executeMethod("SwingWorkerImportaScambi.construct()", "unLock", classArray, paramArray);
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Stampa col sistema IText
	 */
	private void stampaIText(String text) {
		// Builds a PDF with a "Diagnostica" header and a right-aligned footer that iText numbers
		// after "Pagina ", then opens it in the viewer. Document and I/O errors are only printed.
		PrintPdfIText printPdf = new PrintPdfIText();
		String fileName = printPdf.generateFileName();
		try {
			HeaderFooter header = new HeaderFooter(new Phrase("Diagnostica", PrintPdfIText.HELVETICA_12_BOLD), false);
			HeaderFooter footer = new HeaderFooter(new Phrase("Pagina ", PrintPdfIText.HELVETICA_12_BOLD), true);
			footer.setAlignment(PrintPdfIText.ALIGN_RIGHT);

			// Apre il documento
			printPdf.openDocument(fileName, false, header, footer);
			// The text is split into lines so that each line becomes its own paragraph in the
			// document.
			Vector<String> v = PrintPdfIText.splitTextInLine(text);
			Iterator<String> it = v.iterator();
			while (it.hasNext()) {
				String riga = it.next();
				printPdf.addObj(printPdf.generateParagraph(riga, 10, false, 10));				
			}
			// Chiude il documento
			printPdf.closeDocument();
			// Invoca un reader preposto alla visualizzazione del documento pdf
			PrintPdfIText.openPdfFile(fileName);
		}
		catch (DocumentException exD) {
			exD.printStackTrace();
		}
		catch (IOException exIO) {
			exIO.printStackTrace();
		}
	}
	
	private class StampaListener implements ActionListener {

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e) {
			if (!onLaunching) {
				onLaunching = true;
				// Uses the report text as it stands at click time, which is whatever construct
				// last stored.
				stampaIText(validateResult);
				onLaunching = false;
			}
		}
	}
	
	private class SalvaListener implements ActionListener {

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e) {
			if (!onLaunching) {
				onLaunching = true;
				ConfigAvvio configAvvio = new ConfigAvvio();
				FileChooserHelp fileChooser = new FileChooserHelp(controller, "ImportScambi.index",configAvvio.getPath("salvaVerificaScambi"));
				String fileExt = ".txt";
				fileChooser.setFileFilter(new FileFilterExtension("File Testo (.txt)",fileExt));
				boolean esci = false;
				boolean canceled = false;
				// The save dialog reopens after an I/O error and stops only on a successful write
				// or when the user closes it without approving.
				while (!esci && !canceled) {
					int choice = fileChooser.showSaveDialog(ControllorePrincipale.getGuiPrincipale());
					if (choice == JFileChooser.APPROVE_OPTION) {
						try {
							File newFile = fileChooser.getSelectedFile();
							// The suffix is added only when the active filter describes itself as
							// "*.txt". Then "report" becomes "report.txt", "a.txt" stays as it is,
							// and any name shorter than four characters always gets the suffix.
							if (fileChooser.getFileFilter().getDescription().equals("*"+fileExt)) {
								String nome = newFile.getName();
								if ((nome.length()<4) || (!(nome.substring(nome.length()-4)).equals(fileExt))){
									newFile = new File(newFile.getParent(),newFile.getName()+fileExt);
								}
							}
							// The folder is recorded before writing, so it is kept even if the
							// write then fails.
							controller.getConfigAvvio().setPath("salvaVerificaScambi", newFile.getParent());
							BufferedWriter output = new BufferedWriter(new FileWriter(newFile));
							output.write(validateResult);
							output.close();
							output = null;
							esci = true;
						}
						catch (IOException ex) {
							ex.printStackTrace();
						}
					}
					else canceled = true;
				}
				onLaunching = false;
			}
		}
	}
}
