package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FileDestDirType;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.SyncFileList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JList;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Azione che verr&agrave; associata ai tasti Delete delle liste
 */
public class DeleteElementList implements ActionListener {
	
	private FileDestDirType fileDestDir;
	private FirmaDigitale parentApp;
	private Logger log;
	

	/**
	 * costruttore
	 * @param parentApp - applicazione
	 * @param fileDestDir FILE_DEST_DIR_DA_FIRMARE | FILE_DEST_DIR_FIRMATI 
	 */
	public DeleteElementList(FirmaDigitale parentApp, FileDestDirType fileDestDir) {
		this.parentApp = parentApp;
		this.fileDestDir = fileDestDir;
		this.log = parentApp.getLogger();
	}

	/**
	 * Deletes the file selected in the list bound to fileDestDir from its folder after
	 * confirmation, then resyncs that list.
	 */
	public void actionPerformed(ActionEvent e) {	
		
		// Imposto la lista da sincronizzare e il path della directory nel quale risiede
		JList list = ((fileDestDir == FileDestDirType.FILE_DEST_DIR_DA_FIRMARE) ? parentApp.getListFileDaFirmare() : parentApp.getListFileFirmati());

		// Imposto il nome della cartella nel quale recuperare l'elemento da eliminare
		String destDir = ((fileDestDir == FileDestDirType.FILE_DEST_DIR_DA_FIRMARE) ? "dafirmare/" : "firmati/");
		
		// Elemento selezionato
		String selectedFileName =  (String)list.getSelectedValue(); 

		// File da eliminare (se esiste)
		File fileToDelete = new File(destDir + File.separator + selectedFileName);

		// Richiedo conferma all'eliminazione
		int result = JOptionPane.showConfirmDialog(parentApp.getParentFrame(), "Il file selezionato verrà eliminato\nVuoi procedere con l'eliminazione?", "Richiesta eliminazione file", JOptionPane.YES_NO_OPTION);
		// Answering No or closing the dialog leaves both the file and the list unchanged.
		if (result != JOptionPane.YES_OPTION) return;
		
		// Eseguo la cancellazione
		int selIdx = list.getSelectedIndex();
		// Index -1 means no selection; then nothing is deleted, resynced or logged, even though
		// confirmation was already asked.
		if (selIdx != -1) {
			fileToDelete.delete();
			// Risincronizzo la lista
			SyncFileList.sync(parentApp, fileDestDir);
			
			log.info("E' stato eliminato il File:\n" + fileToDelete.getAbsolutePath());
		}

	}

}
