package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.action;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.IntraSignerException;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.Signer;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FileDestDirType;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.ErrorHandler;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.SyncFileList;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.log4j.Logger;

/**
 * Copies a file chosen by the user into the folder for fileDestDir, resyncs that list and
 * remembers the chosen directory.
 */
public class ImportaFileAction implements ActionListener {

	private FileDestDirType fileDestDir;

	private FirmaDigitale parentApp;
	
	private Logger log;


	
	public ImportaFileAction(FirmaDigitale parentApp, FileDestDirType fileDestDir) {
		this.fileDestDir = fileDestDir;
		this.parentApp = parentApp;
		this.log = parentApp.getLogger();
	}	
	
	public void actionPerformed(ActionEvent e) {	
			
			try {
	
				//Si seleziona il file da firmare						
				FileFilter filter = new FileFilter() {

					public String getDescription() {
						return "File da firmare (*.I*)";
					}

					public boolean accept(File pathname) {
						boolean isDir = pathname.isDirectory();
						boolean isExtOk = true;
						
						if (!isDir) {
							int posDot = pathname.getName().lastIndexOf('.');
							String ext = (posDot != -1) ? pathname.getName().substring(posDot + 1) : "";
							
							isExtOk = (ext.startsWith("I") || ext.startsWith("i"));
						}

						if (isDir || isExtOk) {
							return true;
						} else {
							return false;
						}
					}
				};

				JFileChooser fileChooser = new JFileChooser();
				
				// Directories can be browsed but cannot be returned as the selection.
				fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
				
				fileChooser.setFileFilter(filter);
				
				try {
					
					// A failure to read the last directory is only logged at debug level; the
					// chooser then opens at its default directory.
					String lastDir = Signer.getInstance().getLastSelectedDirectoryPath();
					
					if (lastDir != null) {
						File lastDirUsed = new File(lastDir);
						// A remembered path that no longer exists or is not a directory is
						// ignored.
						if (lastDirUsed.exists() && lastDirUsed.isDirectory()) {
							fileChooser.setCurrentDirectory(lastDirUsed);
						}
					}
					
				} catch (IntraSignerException e1) {
					log.debug("Errore nell'impostazione della directory precedente");
				}
				
				int ret = fileChooser.showOpenDialog(parentApp.getParentFrame());
							
				if (ret == JFileChooser.APPROVE_OPTION) {
					
					File f  = fileChooser.getSelectedFile();
					
					// Se selezione della cartella per dei file da firmare
					if (fileDestDir == FileDestDirType.FILE_DEST_DIR_DA_FIRMARE) {
						// Copio il file selezionato nella dafirmare e, se esiste, lo sovrascrive
						copyFile(f, "dafirmare/");
					}
					
					// Se selezione della cartella per dei file firmati
					else if (fileDestDir == FileDestDirType.FILE_DEST_DIR_FIRMATI) {
						// Copio il file selezionato nella firmati e, se esiste, lo sovrascrive
						copyFile(f, "firmati/");
					}
					
					log.info("File selezionato " + f.getName());
					
					// Sincronizzo la lista
					SyncFileList.sync(parentApp, fileDestDir);									
					
					String path = f.getParent(); 
					// Backslashes become forward slashes before the path is stored, e.g.
					// "C:\dati\in" becomes "C:/dati/in".
					path = path.replaceAll("\\\\","/");
					
					try {
						//salvo il percorso
						Signer.getInstance().updateLastSelectedDirectoryPath(path);
					} catch (IntraSignerException e1) {
						log.debug("Errore nell'aggiornamento dell'ultima directory usata");
					}
					
				}											
						
			} catch (IOException ioEx) {
				// An IOException from the copy goes to ErrorHandler; the sync and the path update
				// are then skipped.
				ErrorHandler.handle(parentApp,ioEx);
			}								
			
		}



	/**
	 * Metodo per copiare il file source nella cartella destDir.
	 * Se nella directory di destinazione vi è già un file con
	 * lo stesso nome di quello source, viene sovrascritto
	 * 
	 * @param source file source
	 * @param pathDest path della directory di destinazione
	 */
	private void copyFile(File source, String pathDest) throws IOException {
		
		// The destination keeps the source name; an existing file with that name is truncated and
		// overwritten by FileOutputStream.
		File dest = new File(pathDest + File.separator + source.getName());

		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(dest);
			try {

				byte[] buffer = new byte[1024];

				int length = 0;

				// Copies in 1024-byte blocks until read returns -1 at end of file.
				while ((length = in.read(buffer)) > 0) {
					out.write(buffer, 0, length);
				}

			} finally {
				out.close();
			}
		} finally {
			in.close();
		}

	}
}
