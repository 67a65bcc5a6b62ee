/*
 * Writes a list of objects to a user-chosen text file, one CRLF-terminated line per object.
 * Subclasses turn each object into a record through getDettaglio. export opens a save dialog at
 * the folder kept in ConfigAvvio under idConfig, asks before overwriting, writes every record
 * through write, then stores the chosen folder back. Failures show an error message and are not
 * thrown.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileFilterExtension;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public abstract class FileExporter {

	private Vector lista = null;  
	private FileChooserHelp chooser;
	private ConfigAvvio configAvvio;
	/**
	 * Open only while export writes; write relies on it, so outside export it is null or closed.
	 */
	private BufferedWriter bwr = null;
	private String idConfig = "";
	
	/**
	 * Leaves chooser and configAvvio unset, while export uses both.
	 */
	protected FileExporter(){
	}
	
	public FileExporter(IControlloreHelp helpController, String helpId, ConfigAvvio configAvvio, String idConfig, String dlgTitle){
		this.configAvvio = configAvvio;
		chooser = new FileChooserHelp(helpController, helpId, configAvvio.getPath(idConfig));
		chooser.setDialogTitle(dlgTitle);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.addChoosableFileFilter(new FileFilterExtension("File Testo (.txt)", "txt"));
		this.idConfig = idConfig;
	}
	
	public void export(Vector lista){		
			// A null or empty list does nothing and shows no dialog.
			if(lista != null && lista.size() != 0){				
				try {
	       	int rv = chooser.showSaveDialog(ControllorePrincipale.getGuiPrincipale());
	       				
	       	if(rv == JFileChooser.APPROVE_OPTION) { 
	       		File file = chooser.getSelectedFile(); 
	       		String path = file.getAbsolutePath();
	       			
	       		// ".txt" is added only when the file name has no dot; dots in folder names do not
	       		// stop it.
	       		if(file.getName().lastIndexOf(".")==-1) {
	    				file = new File(path + ".txt");
	    		}	     				
	   			// Writing goes ahead for a new file or when the user agrees to overwrite;
	   			// answering no ends without a message, and FileWriter truncates an existing file.
	   			if(file!=null && ((file.exists() && JOptionPane.showConfirmDialog(ControllorePrincipale.getGuiPrincipale(),"File gia' esistente.\nSovrascrivere?","Message",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE)==JOptionPane.YES_OPTION)||!file.exists())){
	   				file.createNewFile();
	   				bwr = new BufferedWriter(new FileWriter(file));
						
						
						try {
						int listaSize = lista.size();
						for(int i=0; i<listaSize; i++){
							// Records follow list order; write skips a null record from
							// getDettaglio.
							write(getDettaglio(lista.elementAt(i)));						
						}
						
						} finally {
							bwr.close();
						}
						
					
	   				
	   				// The folder is stored only after a successful write, so the next dialog opens
	   				// there.
	   				configAvvio.setPath(idConfig, file.getParent());
	  				MsgView.info("File generato correttamente");
	   			}
	 			}
				} catch(Throwable e){
					MsgView.error("Problemi nella generazione del file");
					e.printStackTrace();
				}
			}
	}
	
	protected abstract RecordFileExporter getTitolo();
	
	protected abstract RecordFileExporter getDettaglio(Object obj);
	
	public void write(RecordFileExporter mto) throws IOException {
		if(mto != null)
		{
			StringBuffer sb = new StringBuffer(mto.toString());
			sb.append('\r');							
			sb.append('\n');
			bwr.write(sb.toString());
		}
	}
	
}
