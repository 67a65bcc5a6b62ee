package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerDettagliVerifica;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

public class SwingWorkerVerificaScambi extends SwingWorker {

	private File file;
	private String validateResult = "Errore nella verifica";
	private ControllorePrincipale controller;
	private boolean isScambiCee;

	public SwingWorkerVerificaScambi(ControllorePrincipale controller, File file, boolean isScambiCee) {
		super();
		this.controller = controller;
		this.file = file;
		this.isScambiCee = isScambiCee;
	}

	/**
	 * Validates the file, shows the report, and removes the temporary copy made for files with a
	 * header.
	 */
	public Object construct() {
		File file2Validate = null;
		BrokerDettagliVerifica imp = null;
		try {
			// se isScambiCee è settato a true va bene il file passatogli, altrimenti
			// (dati a settimana) occorre eliminare la prima riga (testata)
			if (isScambiCee)
				file2Validate = this.file;
			else
				file2Validate = deleteTestataFromInterchange(this.file);
			// The broker reads the header-free copy when isScambiCee is false.
			imp = new BrokerDettagliVerifica(file2Validate);
			ProgressDialog progressDialog = new ProgressDialog(ControllorePrincipale.getGuiPrincipale(), "In progress", imp.getTaskVerifica());
			progressDialog.showDialog();
			long d1=(new java.util.Date()).getTime();

			// If the broker already has a result, validate() is skipped and the progress dialog is
			// hidden. A false validate() keeps "Errore nella verifica".
			if (imp.getValidateResult() == null){
				if(imp.validate()){
					this.validateResult = imp.getValidateResult();
				}
				else System.out.println("validate fallita");
			}
			else{
				this.validateResult = imp.getValidateResult();
				progressDialog.nascondi();
			}
			long d2=(new java.util.Date()).getTime();
			System.out.println("Tempo: "+ (d2-d1));
			new TextAreaDialog(
			controller,
			"VerificaScambi.index",
			ControllorePrincipale.getGuiPrincipale(),
			validateResult,
			"Report errori verifica file: "+file.toString()+" - "+"Versione 11.0.4.0 - Luglio 2010",
			"Stampa",
			new StampaListener(),
			"Salva",
			new SalvaListener()).showDialog();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {
			// The parser is closed before the temporary copy is deleted, so the file is no longer
			// held open when deletion runs.
			try {
				if (imp != null)
					imp.closeParser();
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
			// se il file inizialmente non era quello di scambi (quindi sono stati elimnati
			// manualmente gli headers, cancella il file temporaneo. Se era quello di scambi (isScambiCee=true
			// non viene effettuato nessun controllo
			if (!isScambiCee && file2Validate != null)
				file2Validate.delete();
		}
		return null;
	}

	/**
	 * Crea un file temporaneo (deve essere cancellato dopo la verifica dei dati)
	 * in cui copia il file dei movimenti di scambi senza la prima riga (header)
	 * @return il file temporaneo generato
	 */
	private File deleteTestataFromInterchange(File fileDatiASettimana) throws IOException  {
		// The copy sits beside the source, e.g. "dati.txt" becomes "dati.txt.appo". An existing
		// file with that name is overwritten.
		File fileAppo = new File(fileDatiASettimana.getPath()+".appo");
		BufferedReader input = new BufferedReader(new FileReader(fileDatiASettimana));
		BufferedWriter  output = null;
		try {
			output = new BufferedWriter(new FileWriter(fileAppo));
			// ******** inizio logica per copiare file senza la prima linea *********
			String stringinaDaCopiare = "";
			// viene letta una prima riga (quella che non va copiata)
			input.readLine();
			// legge il resto del file e scrive le righe nel file senza testata
			while ((stringinaDaCopiare = input.readLine())!=null) {
				// Every copied line, including the last, ends with CR LF, the only record end the
				// checking reader accepts. An empty source gives an empty copy.
				output.write(stringinaDaCopiare);
				output.write("\r\n");
			}
			// ******** fine logica *********
		}
		finally {
			try {
				input.close();
			}
			finally {
				if (output != null)
					output.close();
			}
		}
		return fileAppo;
	}
	
	private class SalvaListener implements ActionListener {

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e) {
			if (!onLaunching) {
				onLaunching = true;
				ConfigAvvio configAvvio = new ConfigAvvio();
				FileChooserHelp fileChooser = new FileChooserHelp(controller, "VerificaScambi.index",configAvvio.getPath("salvaVerificaScambi"));
				String fileExt = ".txt";
				fileChooser.setFileFilter(new FileFilterExtension("File Testo (.txt)",fileExt));
				boolean esci = false;
				boolean canceled = false;
				// After an IOException the save dialog is shown again until the write succeeds or
				// the user cancels.
				while (!esci && !canceled) {
					int choice = fileChooser.showSaveDialog(ControllorePrincipale.getGuiPrincipale());
					if (choice == JFileChooser.APPROVE_OPTION) {
						try {
							File newFile = fileChooser.getSelectedFile();
							if (fileChooser.getFileFilter().getDescription().equals("*"+fileExt)) {
								String nome = newFile.getName();
								// The length check guards substring. For example "log" becomes
								// "log.txt".
								if ((nome.length()<4) || (!(nome.substring(nome.length()-4)).equals(fileExt))){
									newFile = new File(newFile.getParent(),newFile.getName()+fileExt);
								}
							}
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
	
	private class StampaListener implements ActionListener {

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e) {
			if (!onLaunching) {
				onLaunching = true;
				// Printing is delegated to the controller, unlike the import worker, which builds
				// its own PDF.
				controller.printValidateResult(validateResult);
				onLaunching = false;
			}
		}
	}
}
