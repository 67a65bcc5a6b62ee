/*
 * Drives database backup and restore from the GUI. Each public operation proposes a default zip
 * path under a root chosen by operating system, lets the user pick a file in a FileChooserHelp
 * dialog, checks or confirms the choice, and hands the work to a ThreadBackupRestore started in
 * the background. Total backups pass the infoXML vector along; partial backups pass one
 * AnagraficaObbligato and the parent component. Restores read the zip's entry names to recognise
 * the archive layout and choose the matching restore constant. The operations use configAvvio and
 * controller, which only the two-argument constructor sets.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileFilterExtension;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;
import it.zallavo.agenziadogane.intraweb.utility.ZipUtility;

import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class BDBackUp{

	/**
	 * proprietà della classe
	 */
	private String		    	  	  pathApplication	    = System.getProperty("user.dir") + System.getProperty("file.separator");
	/**
	 * Replaced by a new dialog at the start of each public operation.
	 */
	private FileChooserHelp 	  	  chooser;
	private IControllorePrincipale 	  controller;
	private ConfigAvvio 	      	  configAvvio;
	//proprietà backup - restore del formato corrente
	private String					  defualtDirDB=			"intradb";
	/**
	 * Subfolder names under getFirstUnitLogic() where total and partial backups are proposed; the
	 * backup methods create them with mkdirs.
	 */
	private String 					  dirBackUPTotale=		"backup_totale";
	private String 					  dirBackUPParziale=	"backup_parziale";
	/**
	 * Entry name that must come second, after the .DAT entry, in a current-layout archive, and
	 * must occur once in an older-layout archive.
	 */
	private String 					  nomeFileInfoBackup=	"infoversion.properties";
	/**
	 * Entry count of the current layout: one .DAT entry named after the zip plus the info file.
	 */
	private int					      numeroFileBackUpTotaleVersione_3=	2;
	//proprietà backup - restore del formato precedente
	private String					  fileBackup=		"intradb.backup";
	private String					  fileData=			"intradb.data";
	private String					  fileProperties=	"intradb.properties";
	private String					  fileScript=		"intradb.script";
	/**
	 * Entry count of the older layout, also the size of the tally array in getVersioneBackUP.
	 */
	private int						  numeroFileBackUpTotaleVersione_2=	5;
	//
	/**
	 * Costruttore di BackUP/Restore utilizzato da GuiPrincipale
	 * @param aCont controller principale
	 * @param aCfg configurazione di avvio
	 */
	public BDBackUp(IControllorePrincipale aCont,ConfigAvvio aCfg){
		super();
		this.configAvvio=aCfg;
		this.controller=aCont;
	}

	/**
	* Costruttore di BackUP/Restore utilizzato da GuiPrincipaleDemo
	*/
	public BDBackUp(){
		super();
	}

	/**
	 ** back-up totale
	 */
	public void backUpTotale (Vector infoXML){
		Object             msg 	   =		null;
		String             dataOdierna=		null;
		String    		   nomeFile=		null;
		File               myFile=			null;
		String             pathFile=		null;
		
		try{
			// Date stamp built by getDataOdierna as year, two-digit month and two-digit day.
			dataOdierna=getDataOdierna();
			// Proposed name is <root>backup_totale<separator>INTRADB[<date>].ZIP; the user may
			// pick any other file in the chooser.
			nomeFile=getFirstUnitLogic()+dirBackUPTotale+System.getProperty("file.separator")+"INTRADB["+dataOdierna+"].ZIP";
			myFile=new File(getFirstUnitLogic()+dirBackUPTotale);
			// Creates the default folder so the proposed path exists; if the folder is already
			// there, mkdirs returns false and that is ignored.
			myFile.mkdirs();
	  	    msg=null;
			
			chooser = new FileChooserHelp(controller,"BackUp.index",configAvvio.getPath("backUpTotale"));
		  	chooser.setDialogTitle("BackUp Totale");
		  	chooser.setApproveButtonText("Procedi");
		    chooser.setSelectedFile(new File(nomeFile));
		  	chooser.setAcceptAllFileFilterUsed(false);
		  	chooser.addChoosableFileFilter(new FileFilterExtension("File compresso (.zip)","zip"));
		  	if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) == JFileChooser.APPROVE_OPTION) {
		  		myFile=chooser.getSelectedFile(); 
			    pathFile=myFile.getAbsolutePath();
			    // Adds .zip only when the file name has no dot; dots in folder names do not
			    // prevent it.
			    if (myFile.getName().lastIndexOf(".")==-1) {
				    // A chosen name such as BACKUP becomes BACKUP.zip, while a name such as
				    // data.bak is kept as typed with no .zip appended.
				    nomeFile=pathFile+".zip";
					myFile=new File(nomeFile);
				}
		    	
				// An existing file is overwritten only after confirmation: showConfirmDialog
				// returns 0 (YES_OPTION) to proceed, and any other answer cancels without a
				// message.
				if(myFile!=null)
				if (!myFile.exists() || (myFile.exists() && JOptionPane.showConfirmDialog(ControllorePrincipale.getGuiPrincipale(),"File gia' esistente.\nSovrascrivere?","Message",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == 0)){
					myFile.createNewFile();
					// The cast needs controller to be a ControllorePrincipale, otherwise the
					// ClassCastException lands in the catch below; the backup itself runs on the
					// new thread, so this method returns before it ends and errors raised there do
					// not reach this catch.
					new ThreadBackupRestore((ControllorePrincipale)controller,Costanti.BACKUP_TOTALE,myFile,configAvvio,infoXML).start();
				}
		   	 }
		}catch(Throwable t){
			// Any failure here, including a null configAvvio when the no-argument constructor was
			// used, is logged and reported rather than propagated.
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BDBackUP.backUpTotale()",t);
			MsgView.error("ATTENZIONE: errore durante l'operazione di back-up.\nL'operazione e' stata annullata");
		}
	}

	/**
	 ** restore totale
	 */
	public void restoreTotale (){
        System.out.println("BDBackUP::restoreTotale");
		Object msg=null;
		File   fileZip;
		String numeroVersione;
		try{
			chooser = new FileChooserHelp(controller,"Restore.index",configAvvio.getPath("restoreTotale"));
			chooser.setDialogTitle("Restore TOTALE");
			chooser.setApproveButtonText("Procedi");
			// Preselects a *.zip name in the total-backup folder as the starting point of the
			// dialog.
			chooser.setSelectedFile(new File(getFirstUnitLogic()+dirBackUPTotale+System.getProperty("file.separator")+"*.zip"));
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.addChoosableFileFilter(new FileFilterExtension("File compresso (.zip)","zip"));
			if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) ==JFileChooser.APPROVE_OPTION) {
			    fileZip =chooser.getSelectedFile();
			    // Rejects a path not ending in .zip (case-insensitive) or a file that does not
			    // exist before any entries are read.
			    if(!fileZip.getPath().toLowerCase().endsWith(".zip") || !fileZip.exists())
				    MsgView.error("Formato del file di restore errato.");
				else {
					// An empty version means the entries matched neither layout, which leads to
					// the warning branch.
					numeroVersione=getVersioneBackUP(fileZip).trim();
                    System.out.println("BDBackUP::restoreTotale::numeroVersione: " + numeroVersione);
					// Current layout, restored with RESTORE_TOTALE.
					if(numeroVersione.equalsIgnoreCase("11.0.4.0")){
						int choice = JOptionPane.showOptionDialog(ControllorePrincipale.getGuiPrincipale(),"L'operazione potrebbe durare alcuni secondi.\nSi desidera procedere ?",
																  "Restore totale",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,new String[] {"Ok","Annulla"},null);
						// Only Ok (index 0, equal to YES_OPTION) starts the restore; Annulla or
						// closing the dialog (-1) does nothing.
						if (choice ==JOptionPane.YES_OPTION)
							new ThreadBackupRestore((ControllorePrincipale)controller,Costanti.RESTORE_TOTALE,fileZip,configAvvio).start();
					}else if(numeroVersione.equalsIgnoreCase("11.0.3.0")){
						// Older five-entry layout, restored with RESTORE_TOTALE_DA_VERSIONE_2.
						int choice = JOptionPane.showOptionDialog(ControllorePrincipale.getGuiPrincipale(),"L'operazione potrebbe durare alcuni minuti.\nSi desidera procedere ?",
                                                                  "Restore totale",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,null,new String[] {"Ok","Annulla"},null);
						if (choice ==JOptionPane.YES_OPTION)
							new ThreadBackupRestore((ControllorePrincipale)controller,Costanti.RESTORE_TOTALE_DA_VERSIONE_2,fileZip,configAvvio).start();
					}else{
						MsgView.warning("ATTENZIONE: il file " + fileZip.getAbsolutePath() + 
										"\n"+"non contiene i files previsti: l'operazione e' stata interrotta");
					}
				}
			}
		}catch(Throwable t){
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BDBackUP.restoreTotale()",t);
			MsgView.error("ATTENZIONE: si e' verificato un errore durante il restore dei dati.\nL'operazione e' stata interrotta");
		}
	}

	/**
	 ** metodo che restituisce il numero di versione del database
	 */
	public String getVersioneBackUP(File fileZip)throws Throwable{
		String versione="";
		String file;
		try{
			//Controllo sul formato corrente
			file=fileZip.getName().substring(0,fileZip.getName().length()-4)+".DAT";
			ArrayList files=ZipUtility.getEntry(fileZip.getAbsolutePath());
			// The current layout needs exactly two entries with the .DAT entry first and the info
			// file second; the same two names in reverse order do not match.
			if(files.size()==numeroFileBackUpTotaleVersione_3 && (((String)files.get(0)).equals(file) && ((String)files.get(1)).equals(nomeFileInfoBackup)))
				versione="11.0.4.0";
			else 
				if( files.size()==numeroFileBackUpTotaleVersione_2){
					// Counts how often each older-layout name occurs: index 0 backup, 1 data, 2
					// properties, 3 script, 4 info file; any other name is not counted.
					int [] valori=new int[numeroFileBackUpTotaleVersione_2];
					for(int i=0;i<numeroFileBackUpTotaleVersione_2;i++){
						if(((String)files.get(i)).equals(fileBackup)){
							valori[0]=valori[0]+1;
						}else if(((String)files.get(i)).equals(fileData)){
							valori[1]=valori[1]+1;
						}else if(((String)files.get(i)).equals(fileProperties)){
							valori[2]=valori[2]+1;
						}else if(((String)files.get(i)).equals(fileScript)){
							valori[3]=valori[3]+1;
						}else if(((String)files.get(i)).equals(nomeFileInfoBackup)){
							valori[4]=valori[4]+1;
						}
					}
					// Assumes the older layout, then clears it if any tally is not exactly 1; for
					// example, entries backup, data, data, properties and info give tallies
					// 1,2,1,0,1 and an empty result.
					versione="11.0.3.0";
					for(int i=0;i<numeroFileBackUpTotaleVersione_2;i++)
						if(valori[i]!=1){
							versione="";
							break;
						}
					
				}
			// Any entry count other than two or five also returns empty.
			return versione;
		}catch(Throwable t){
			throw t;
		}
	}

	/**
	 ** metodo che implementa l'import dei dati dal database nella versione 2
	 */
	private BeanBackUPTotale importDatiDaDBVersione2()throws Throwable{
		BlgDatiObbligato       blg=null;
		Vector                 listaDatiObbligati=null;
		AnagraficaObbligato    obbligato=null;
		BnDatiObbligatoNew     bn=null;
		BeanBackUPTotale       bean=null;
		ArrayList              lista=null;
		try{
			//acquisizione dei dati dal database
			listaDatiObbligati=(Vector)DomainFacadeProxy.executeMethod("BDBackUp.importDatiDaDBVersione2()","getListaAnagraficaObbligati",new Class[]{Integer.class},new Object[]{new Integer(0)});
			bn=null;
			blg=null;
			lista=new ArrayList();
			// Wraps each record in BnDatiObbligatoNew and BlgDatiObbligato and collects what
			// loadDatiObbl returns, in list order; the general tables are then loaded into a
			// BeanBackUPTotale and this list is attached to it.
			for(int i=0,n=listaDatiObbligati.size();i<n;i++){
				obbligato=(AnagraficaObbligato)listaDatiObbligati.get(i);
				//crea il bean con i dati dell'obbligato
				bn=new BnDatiObbligatoNew(obbligato);
				//crea il ponte di collegamento con la base dati
				blg=new BlgDatiObbligato(bn,0);
				//carica dal database i dati dell'obbligato
				lista.add(blg.loadDatiObbl());
			}
			//creazione del bean rappresentante i dati dell'application
			bean=(BeanBackUPTotale)DomainFacadeProxy.executeMethod("BlgDatiObbligato.BDBackUp()","loadListaTabelleGenerali",new Class[]{Integer.class},new Object[]{new Integer(0)});
			//impostazione dei dati degli obbligati
			bean.setListaDatiObbligati(lista);
			return bean;
		}catch(Throwable t){
			throw t;
		}
	}

	/**
	 ** back-up di un soggetto obbligato
	 */
	public void backUpParziale (Component parent,AnagraficaObbligato obbligato){
		Object          msg 	   	      =null;
		String          dataOdierna 	  =null;
		String    		nomeFile    	  =null;
		File            myFile 	      =null;
		String          pathFile	      =null;
		
		try{
			dataOdierna=getDataOdierna();
			// Proposed name is BACKUP[<getPIva()>][<date>].ZIP in the partial-backup folder; a
			// null obbligato fails here and goes to the catch.
			nomeFile=getFirstUnitLogic()+dirBackUPParziale+
			System.getProperty("file.separator")+"BACKUP"+"["+obbligato.getPIva()+"]"+
			"["+dataOdierna+"]";
			nomeFile+=".ZIP";
			myFile=new File(getFirstUnitLogic()+dirBackUPParziale);
			myFile.mkdirs();
			// Cleared after the folder is made, so myFile holds only the file chosen in the
			// dialog.
			myFile=null;
			
			chooser = new FileChooserHelp(controller,"BackUp.index",configAvvio.getPath("backUpParziale"));
		    chooser.setApproveButtonText("Procedi");
		    chooser.setDialogTitle("BackUp soggetto obbligato");
		    chooser.setSelectedFile(new File(nomeFile));
		    chooser.setAcceptAllFileFilterUsed(false);
		    chooser.addChoosableFileFilter(new FileFilterExtension("File compresso (.zip)","zip"));
		    if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) ==JFileChooser.APPROVE_OPTION) {
			    myFile=chooser.getSelectedFile(); 
			    pathFile=myFile.getAbsolutePath();
			    // Same rule as in backUpTotale: .zip is appended only when the chosen file name
			    // has no dot.
			    if (myFile.getName().lastIndexOf(".")==-1) {
				    nomeFile=pathFile+".zip";
					myFile=new File(nomeFile);
				}
		    	if(myFile!=null)
				 if (!myFile.exists() || (myFile.exists() && JOptionPane.showConfirmDialog(ControllorePrincipale.getGuiPrincipale(),"File gia' esistente.\nSovrascrivere?","Message",JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE) == 0)){
				    myFile.createNewFile();
				    // Passes the chosen obbligato and the parent component to the thread, which
				    // runs the partial backup in the background.
				    new ThreadBackupRestore((ControllorePrincipale)controller,Costanti.BACKUP_PARZIALE,myFile,configAvvio,obbligato,parent).start();
			    }
			}
		}catch(Throwable t){
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BDBackUP.backUpTotale()",t);
			MsgView.error("ATTENZIONE: errore durante l'operazione di back-up.\nL'operazione e' stata annullata");
		}
	}
	/**
	 ** restore di un soggetto obbligato
	 */
	public void restoreParziale (){
		String          file=    	  "";
		File            fileZip 	  =null;

		try{
			chooser = new FileChooserHelp(controller,"Restore.index",configAvvio.getPath("restoreUpParziale"));
			chooser.setDialogTitle("Restore soggetto obbligato");
		    chooser.setApproveButtonText("Procedi");
		    chooser.setSelectedFile(new File(getFirstUnitLogic()+dirBackUPParziale+System.getProperty("file.separator")+"*.zip"));
		    chooser.setAcceptAllFileFilterUsed(false);
		    chooser.addChoosableFileFilter(new FileFilterExtension("File compresso (.zip)","zip"));
		    if (chooser.showOpenDialog(ControllorePrincipale.getGuiPrincipale()) ==JFileChooser.APPROVE_OPTION) {
				fileZip=chooser.getSelectedFile();
		    	// Computed before the .zip check, so a chosen name shorter than four characters
		    	// throws here and reaches the catch.
		    	file=fileZip.getName().substring(0,fileZip.getName().length()-4)+".DAT";
		    	int numeroFileBackUpTotale= 1;

				if(!fileZip.getPath().toLowerCase().endsWith(".zip") || !fileZip.exists())
				    MsgView.error("Formato del file di restore errato.");
				else{
					ArrayList files=ZipUtility.getEntry(fileZip.getAbsolutePath());
					boolean finito=false;
					// Accepts only the current two-entry layout (.DAT named after the zip, then
					// the info file); older five-entry archives get the warning instead.
					if(files.size()==2 && (((String)files.get(0)).equals(file) && ((String)files.get(1)).equals(nomeFileInfoBackup))) 
						finito=true;
					if(finito==true){
						int choice = JOptionPane.showOptionDialog(ControllorePrincipale.getGuiPrincipale(),
                                                                  "L'operazione potrebbe durare alcuni secondi.\nSi desidera procedere ?",
                                                                  "Restore soggetto obbligato",
                                                                  JOptionPane.YES_NO_OPTION,
												                  JOptionPane.QUESTION_MESSAGE,
												                  null,
												                  new String[] {"Ok","Annulla"},
												                  null);
						// Only Ok (index 0) starts the background restore with RESTORE_PARZIALE.
						if (choice ==JOptionPane.YES_OPTION)
							new ThreadBackupRestore((ControllorePrincipale)controller,Costanti.RESTORE_PARZIALE,fileZip,configAvvio).start();
					}else{
						MsgView.warning("ATTENZIONE: il file " + fileZip.getAbsolutePath() + 
										"\n"+"non contiene i files previsti: operazione non effettuata");
					
					}
				}
			}
		}catch(Throwable t){
   		    new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BDBackUP.restoreParziale()",t);
   		    MsgView.error("ATTENZIONE: si e' verificato un errore durante il restore dei dati.\nL'operazione e' stata interrotta");
		}
	}
	
	/**
	 ** metodo privato di servizio per la formattazione dei backup
	 */
	private String getDataOdierna(){
		String mese=null;
		String giorno=null;
		// Prefixes a zero and keeps the last two characters: month index 2 gives "03", and day 15
		// gives "015" trimmed to "15"; the result is the year followed by month and day.
		mese="0"+String.valueOf(Calendar.getInstance().get(Calendar.MONTH)+1);
		giorno="0"+String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		return String.valueOf(Calendar.getInstance().get(Calendar.YEAR))+
		mese.substring(mese.length()-2,mese.length())+
		giorno.substring(giorno.length()-2,giorno.length());
	}

	/**
	 ** restituisce il percorso della directory di root del S.O.
	 */
	private String getFirstUnitLogic(){
		String	system=  "";

		// An os.name starting with "windows" (any case) gives c: plus separator, an os.name
		// exactly equal to "Mac OS" gets its own fixed path, and any other system uses
		// pathApplication, the working directory with a trailing separator.
		system=System.getProperty("os.name");
		if (system.toLowerCase().startsWith("windows")) 
			system="c:"+System.getProperty("file.separator");
		else if (system.equalsIgnoreCase("Mac OS")) 
			system="/Macintosh%20HD/";
		else
			system=pathApplication;

		return system;
	}

	/**
	 ** metodo che permette di far lo shut-down del database nella versione 2
	 */
	private void shutDownDBVer2(){
		// Calls the facade's shutDownDBBackUPVer2 by name with no parameter types or arguments.
		DomainFacadeProxy.executeMethod("BDBackUp.shutDownDBVer2()","shutDownDBBackUPVer2",null,null);
	}

	/**
	 * Deletes the five older-layout files from myFile's parent folder; File.delete returns false
	 * for a missing file, and every result is ignored.
	 */
	private void cancellaFileDBVer2(File myFile){
		new File(myFile.getParent()+Costanti.FILE_SEPARATOR+fileBackup).delete();
		new File(myFile.getParent()+Costanti.FILE_SEPARATOR+fileData).delete();
		new File(myFile.getParent()+Costanti.FILE_SEPARATOR+fileProperties).delete();
		new File(myFile.getParent()+Costanti.FILE_SEPARATOR+fileScript).delete();
		new File(myFile.getParent()+Costanti.FILE_SEPARATOR+nomeFileInfoBackup).delete();
	}

}
