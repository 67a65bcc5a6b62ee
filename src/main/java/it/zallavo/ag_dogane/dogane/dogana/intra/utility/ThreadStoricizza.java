/*
 * Runs one of two background jobs for the active obbligato, chosen by tipoOperazione in run:
 * archiving a year's data into a zip file, or restoring such a zip into the archive. Archiving
 * loads the year's presentations and their details and writes them as semicolon-separated E and D
 * lines in a temporary TXT file. It adds that file and a properties file holding the version and
 * package type to the zip, then deletes the year's data. Restoring unpacks the zip, reads the
 * version to choose the old or new line layout, parses the lines back into records and hands them
 * to SlgArcObbligato. Both jobs show a waiting dialog thread and a wait cursor, send an unLock
 * through DomainFacadeProxy in their finally block, and keep propertiesSto.txt in step: archiving
 * adds a year-plus-partita-IVA key and restoring removes it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.FileProperty;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;
import it.zallavo.agenziadogane.intraweb.utility.ZipUtility;

import java.awt.Component;
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipFile;

/**
 * Each instance performs a single operation. The fields are set once by a constructor and then
 * read by whichever job run selects.
 */
public class ThreadStoricizza extends Thread{
	
	private ControllorePrincipale controllorePrincipale;
	/**
	 * Compared in run against Costanti.STORICIZZA and Costanti.RIPRISTINA, and also passed to the
	 * dialog thread so it knows which operation it is showing.
	 */
	private int tipoOperazione;
	private File fileSelezionato;
	private ConfigAvvio configAvvio;
	/**
	 * storicizza uses the value given to the constructor. ripristina overwrites it with characters
	 * 5 to 8 of the zip file name and uses it to build the propertiesSto key.
	 */
	private String anno;
	private AnagraficaObbligato anagraficaObbligato;
	private Component owner;
	/**
	 * When true, storicizza first copies the lines of an earlier partial TXT from
	 * dirStoricizzazione into the new TXT, and deletes that earlier file after copying.
	 */
	private boolean fileEsiste;
	/**
	 * Used both for the temporary info file written beside the zip and for the name of its entry
	 * inside the zip.
	 */
	private String nomeFileInfoStoricizza = "infoversion.properties";
	/**
	 * Folder under getFirstUnitLogic() where storicizza looks for an earlier partial TXT with the
	 * same name as the new one.
	 */
	private String dirStoricizzazione = "backup_parziale";
	
	/**
	 * This shorter form leaves anno and owner null and fileEsiste false. ripristina derives anno
	 * from the file name, while storicizza reads all three of these fields.
	 */
	public ThreadStoricizza(ControllorePrincipale controllorePrincipale, int tipoOperazione, File fileSelezionato, ConfigAvvio configAvvio){
		this.controllorePrincipale = controllorePrincipale;
		// The active obbligato is captured here. The propertiesSto key later uses this captured
		// object's partita IVA rather than a fresh call to getObbligatoAttivo.
		this.anagraficaObbligato = this.controllorePrincipale.getObbligatoAttivo();
		this.tipoOperazione = tipoOperazione;
		this.fileSelezionato = fileSelezionato;
		this.configAvvio = configAvvio;
	}
	
	public ThreadStoricizza(ControllorePrincipale controllorePrincipale, int tipoOperazione, File fileSelezionato, ConfigAvvio configAvvio, String anno, Component owner, boolean fileEsiste){
		this.controllorePrincipale = controllorePrincipale;
		this.anagraficaObbligato = this.controllorePrincipale.getObbligatoAttivo();
		this.tipoOperazione = tipoOperazione;
		this.fileSelezionato = fileSelezionato;
		this.configAvvio = configAvvio;
		this.anno = anno;
		this.owner = owner;
		this.fileEsiste = fileEsiste;
	}
	
	/**
	 * Any value other than the two handled constants makes the thread end without doing anything.
	 */
	public void run(){
		switch(tipoOperazione){
		case Costanti.STORICIZZA:
			storicizza();
			break;
		case Costanti.RIPRISTINA:
			ripristina();
			break;
		}
	}
	
	/**
	 * Esegue la storicizzazione dei dati parziali di un anno relativi all'obbligato attivo.
	 * I dati ottenuti con SlgArcObbligato.loadArcObbl vengono scritti in un file di testo
	 * (un record E per ciascuna presentazione e un record D per ciascun dettaglio), che viene
	 * aggiunto al file zip insieme al file con le info di storicizzazione.
	 * <br><br>Precondizioni:
	 * <ul>
	 * <li> esiste un obbligato attivo.
	 * <li> esiste un anno di lavoro attivo.
	 *</ul> 
	 **/
	private void storicizza(){
		int passo = 0;
		ThreadDialogStoricizza dialog = null;
		BlgGestioneLock objLock = null;
		Object[] psrLockParametro = null;
		Object[] psrLock = null;
		Object[] psrUnLockParametro = null;
		Object[] psrUnLock = null;
		FileOutputStream txtFileOut = null;
		PrintWriter txtFilePW = null;
		boolean errStoricizza = false;
		try{
			// Builds the lock descriptor whose event is released in the finally block. storicizza
			// itself only sends unLock through the proxy.
			objLock =  new BlgGestioneLock(controllorePrincipale, 37);
			// The wait cursor set here is reset to the default in the finally block, once the
			// unLock call has succeeded.
			ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
			dialog = new ThreadDialogStoricizza(controllorePrincipale, tipoOperazione);
			dialog.start();
			Thread.sleep(3000);
			
			SlgArcObbligato slgArcObbligato = new SlgArcObbligato(new SnArcObbligato(anagraficaObbligato), 1);
			// loadArcObbl returns the archive data for the given year. Its presentation vector
			// drives the writing loop below.
			SnArcObbligato arcObbligatoCaricato = slgArcObbligato.loadArcObbl(anno);

			//apertura del file .zip
			String strFile = fileSelezionato.getAbsolutePath();
			ZipUtility zu = new ZipUtility(strFile);
			
			//apertura/creazione del file di testo
			File dirTmpFile = new File(controllorePrincipale.getFirstUnitLogic()+"temp"+System.getProperty("file.separator")+"intrtemp");
			dirTmpFile.mkdirs();
			// The TXT name is the zip name minus its last four characters plus ".TXT", so
			// "DATI.zip" gives "DATI.TXT". The file is placed in
			// getFirstUnitLogic()/temp/intrtemp, which mkdirs creates when it is missing.
			String txtPath = dirTmpFile.getAbsolutePath()+System.getProperty("file.separator")+fileSelezionato.getName().substring(0, (fileSelezionato.getName()).length()-4) + ".TXT";	
			File txtFile = new File(txtPath);	
			txtFileOut = new FileOutputStream(txtFile);
			// The PrintWriter flushes automatically and its FileWriter opens in overwrite mode, so
			// every run starts the TXT empty before any earlier content is copied in.
			txtFilePW = new  PrintWriter(new FileWriter(txtPath, false), true);
			
			Vector v = arcObbligatoCaricato.getDatiPresentazione();	

			BnPresentazioneNew pres = null;
			RecTabDettaglioProp det = null;
			RecTabProprieta prop = null;
						
			// Earlier partial lines are copied first, so they come ahead of this year's records in
			// the TXT. The source file has the same TXT name under backup_parziale and is deleted
			// once copied.
			if(fileEsiste){
				BufferedReader oldDataBf = null;
				FileReader oldDataFr=null;
				String strRec = "";
				String txtPathTmp = controllorePrincipale.getFirstUnitLogic() + this.dirStoricizzazione+System.getProperty("file.separator")+fileSelezionato.getName().substring(0, (fileSelezionato.getName()).length()-4) + ".TXT";
				File txtFileTmp = new File(txtPathTmp);
				oldDataFr = new FileReader(txtFileTmp);
				oldDataBf= new BufferedReader(oldDataFr);
				while((strRec = oldDataBf.readLine()) != null)
					txtFilePW.println(strRec);
				oldDataBf.close();
				oldDataBf = null;
				oldDataFr.close();
				oldDataFr= null;
				txtFileTmp.delete();
				txtFileTmp=null;
			}
			
			// Writes one E line per presentation, followed immediately by that presentation's D
			// lines.
			for(int i=0; i<v.size(); i++){
				pres = (BnPresentazioneNew)v.get(i);
				
				// The E line is the letter E followed by 20 fields, each ending with ';'.
				// getPresentazione reads them back by position 0 to 19, so any change to the order
				// or the number of fields here must be mirrored there.
				String str = "E" + pres.getId()+";"+pres.getNumrif()+";"+ pres.getObbligato()+";"
							+pres.getDelegato()+";"+ pres.getAnno()+";"+ pres.getTipoperiodicita()+";"
							+pres.getValoreperiodicita()+";"+pres.getTipooperazione()+";"
							+pres.getTotdettaglisez1()+";"+pres.getAmmontaresez1()+";"
							+pres.getTotdettaglisez2()+";"+pres.getAmmontaresez2()+";"
							+pres.getTotDettagliSez3()+";"+pres.getAmmontareSez3()+";"
							+pres.getTotDettagliSez4()+";"+pres.getAmmontareSez4()+";"
							+pres.getFlagPeriodicita()+";"+pres.getFlagPIVA()+";"
							+pres.getStato()+";"+ pres.getFnf()+";";
				txtFilePW.println(str);
				Vector v1 = pres.getListaDettagli();
			//se esiste l'area con dettagli di proprieta aggiungo le righe con i dati di tali dettagli 
				if(v1 != null){
					for(int i1=0; i1<v1.size(); i1++){
						det = (RecTabDettaglioProp)v1.get(i1);	
						// The D line carries 25 fields, each ending with ';', in the order
						// getDettaglioProp reads them. Null values are written as empty strings,
						// so after a restore they come back as "" rather than null.
						str = "D" +  det.getPresentazione()+";"+ det.getId()+";"+ det.getSezione1()+";"+ det.getPeriodicita()+";"+ det.getValorePeriodicita()+";" + det.getErrato() +";"+ (det.getAmmEuro()==null?"":det.getAmmEuro()) +";"+ (det.getAmmValuta()==null?"":det.getAmmValuta())
									  +";"+ (det.getAnnopres()==null?"" : det.getAnnopres())+";"+ (det.getCodMag()==null?"" : det.getCodMag()) +";"+ (det.getCondizioni()==null?"" : det.getCondizioni())
									  +";"+ (det.getIvapartner()==null?"" : det.getIvapartner())+";"+ (det.getMassa()==null?"" : det.getMassa())+";"+ (det.getModoTrasp()==null?"" : det.getModoTrasp())
									  +";"+ (det.getNaturaTrans()==null?"" : det.getNaturaTrans())+";"+ (det.getNomenclatura()==null?"" : det.getNomenclatura())+";"+ (det.getNote()==null?"" : det.getNote())
									  +";"+ (det.getPaeseDest()==null?"" : det.getPaeseDest())+";"+ (det.getPaeseOri()==null?"" : det.getPaeseOri())+";"+ (det.getPaeseProv()==null?"" : det.getPaeseProv())
									  +";"+ (det.getProvDest()==null?"" : det.getProvDest())+";"+ (det.getProvProv()==null?"" : det.getProvProv())+";"+ (det.getSegno()==null?"" : det.getSegno())
									  +";"+ (det.getUnita()==null?"" : det.getUnita())+";"+ (det.getValoreStatistico()==null?"" : det.getValoreStatistico()) +";";
						txtFilePW.println(str);
					}
				}
			}
			// The streams are closed before the TXT is reopened for the zip, so all printed lines
			// are on disk when it is read.
			txtFileOut.close();
			txtFileOut = null;
			txtFilePW.close();
			txtFilePW= null;
			
			//aggiunta del file di testo al file .zip
			FileInputStream txtIn = new FileInputStream(txtPath);
			// The zip entry takes the TXT's name. ripristina rebuilds the same name from the zip
			// name to find the file after decompressing.
			zu.addFile(fileSelezionato.getName().substring(0, (fileSelezionato.getName()).length()-4) + ".TXT", txtIn);
			String infoFilePath = fileSelezionato.getParent()+System.getProperty("file.separator")+nomeFileInfoStoricizza;
			// The info file is written beside the zip, added as an entry, and deleted once the zip
			// is closed.
			registraInfoStoricizza(infoFilePath);
			File infoFile = new File(infoFilePath); 
			FileInputStream infoFileInputStream = new FileInputStream(infoFile);
			zu.addFile(nomeFileInfoStoricizza, infoFileInputStream);
			zu.close();
			zu = null;
			
			infoFileInputStream.close();
			infoFileInputStream = null;
			
			infoFile.delete();
			txtFile.delete();

			// Remembers the zip's folder in configAvvio under the key "storicizza".
			configAvvio.setPath("storicizza", fileSelezionato.getParent());
			
			// The year's archive data is deleted only after the zip has been closed. An exception
			// at any earlier step jumps to the catch block and leaves the data in place.
			if (slgArcObbligato!=null)
				slgArcObbligato.delArcObbl(anno);
			
		}catch (Throwable ex){
			// This flag makes finally show the error message and skip the propertiesSto update.
			errStoricizza = true;
			(new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ThreadStoricizza.storicizza()", ex);
		}
		finally {
			// Closes whichever writer is still open when an exception interrupted the writing.
			// After a normal close both references are null.
			if (txtFilePW != null) txtFilePW.close();
			try { if (txtFileOut != null) txtFileOut.close(); } catch (Throwable exClose) {}
			try {
				
				// Releases the lock event. If the result reports failure, its message is shown and
				// the method returns without the closing steps below.
				IntraWebLockResult resp = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadStoricizza.storicizza()", "unLock", new Class[]{LockEvent.class}, new Object[]{objLock.getEventLock()});
				if (! resp.getLockOK()) {
					MsgView.error(resp.getMessaggioErrore());
					return;
				}			
												
				// verifica che la view thread di waiting sia stato creato (potrebbe mancare...)
				while (dialog == null) Thread.sleep(1000);		
										
				// Stops the waiting dialog thread before the cursor is reset and the outcome
				// message is shown.
				if (dialog!= null) dialog.stopThread();
				ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// The key is the year followed by the partita IVA. When archiving succeeded, with
				// add true it is appended to propertiesSto.txt, and ripristina removes the same key.
				// The closing message depends on the archiving outcome and on the result of this call.
				if(!errStoricizza && setFileProprietaSto((anno+anagraficaObbligato.getPIva()), true)){
					 // After success, the obbligato is reopened by its trimmed partita IVA when
					 // getObbligato finds it; otherwise apriObbligato is called with null.
					 String pIva = "";
					if(controllorePrincipale.getObbligatoAttivo() != null){
						pIva = controllorePrincipale.getObbligatoAttivo().getPIva().trim();
					}
					if(controllorePrincipale.getControlloreAnagrafica().getObbligato(pIva) != null){
						controllorePrincipale.getControlloreAnagrafica().apriObbligato(pIva);
					}
					else
						controllorePrincipale.getControlloreAnagrafica().apriObbligato(null);
					
					MsgView.info(owner, "Operazione di Storicizzazione completata.");	
				}
				else
					MsgView.info(owner, "Operazione di Storicizzazione terminata con errori.");
			}catch (Throwable ex1){
				(new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ThreadStoricizza.storicizza()", ex1);
				// Any failure in the closing steps is logged, reported to the user, and followed
				// by a cursor reset.
				MsgView.error("ATTENZIONE: si e' verificato un errore durante la storicizzazione dei dati.");
				ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**
	 * Memorizza le info per la storicizzazione (versione e tipo pacchetto) nel file indicato.
	 * @throws Throwable
	 */
	private void registraInfoStoricizza(String file) throws Throwable{
		// Writes two keys through FileProperty: the current version, and the installation type
		// from the client configuration. ripristina later reads the version line back with
		// getVersioneFileSto. Exceptions are rethrown, so storicizza treats the whole archiving as
		// failed.
		try{
			FileProperty fileProp = new FileProperty();
			Hashtable ht = new Hashtable();
			ht.put(Costanti.KEY_VERSIONE_CORRENTE, "11.0.4.0");
			ht.put(Costanti.KEY_TIPO_PACCHETTO, DomainFacadeProxy.getBeanConfigurazioneClient().getTipoInstallazione());
			fileProp.scriviFile(file, ht);
		}catch(Throwable ex){
			throw ex;
		}
	}
	
	/**
	 * Esegue il ripristino di un file - generato dall'operazione di storicizzazione dei dati parziali - relativo
	 * all'obbligato attivo.
	 * I record letti dal file vengono memorizzati tramite SlgArcObbligato.ripristinaArcObbligato.
	 * Precondizioni: esiste un obbligato attivo.
	 **/
	private void ripristina(){
		
		File txtFile = null;
		String strRec = "", delegato = "", nomeFileTxt="", piva="", fnf="";
		BufferedReader txtFileIn = null;
		boolean decompress = false, delegati = true, errLettura = false ;
		ThreadDialogStoricizza dialog = null;
		BlgGestioneLock objLock = null;
		Object[] psrLockParametro = null;
		Object[] psrLock = null;
		Object[] psrUnLock = null;
		
		Vector vettoreRecPres = new Vector();
		Vector vettoreRecDett = new Vector();
		Vector vettoreRecProp = new Vector();
		try{
			
			// Builds the lock descriptor. If a lock is already in progress the method returns at
			// once, and finally still sends unLock.
			objLock =  new BlgGestioneLock(controllorePrincipale, 12);
			if (objLock.isLockInCorso()){ 
				// operazione di lock non riuscita: blocco in corso
				return;
			}
			
			// Takes the lock through the proxy. A refusal shows the server's message and returns.
			IntraWebLockResult esito = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadStoricizza.ripristina()", "lock", new Class[]{LockEvent.class}, new Object[]{objLock.getEventLock()});
			if (! esito.getLockOK()) {
				MsgView.error(esito.getMessaggioErrore());
				return;
			}	
										
		// ripristinare solo se esiste l'obb. attivo
		    if (controllorePrincipale.getObbligatoAttivo() == null){
		    	MsgView.error("ATTENZIONE: si e' verificato un errore durante il ripristino dei dati.\nNessun obbligato attivo.");
		    	return;
		    }
		    
		//GESTIONE FILE Information file
			decompress = ZipUtility.decompress(fileSelezionato.getAbsolutePath());
			// Uses the same naming rule as storicizza: the zip name without its last four
			// characters, plus ".TXT".
			nomeFileTxt = fileSelezionato.getName().substring(0, (fileSelezionato.getName()).length()-4)+".TXT";
			txtFile = new File(fileSelezionato.getParent()+System.getProperty("file.separator")+nomeFileTxt);
			String infoFilePath = fileSelezionato.getParent()+System.getProperty("file.separator")+nomeFileInfoStoricizza;
			File infoFile = new File(infoFilePath);
			
			// Returns null when the info file cannot be read. Parsing the version below then
			// throws, and the outer catch marks the restore as failed.
			String versioneFileSto = getVersioneFileSto(infoFile);
			System.out.println("versione: "+getVersioneFileSto(infoFile));

			// Characters 16 to 26 of the TXT name, eleven in all, are compared with the active
			// obbligato's trimmed partita IVA. On a mismatch the extracted files are deleted and
			// the method returns.
			piva = nomeFileTxt.substring(16,27);
			// anno is taken from characters 5 to 8 of the zip name and later forms the
			// propertiesSto key together with the partita IVA.
			anno = (fileSelezionato.getName()).substring(5,9);
			// Controllo PIva
			if (!controllorePrincipale.getObbligatoAttivo().getPIva().trim().equals(piva.trim())) {
				MsgView.error("ATTENZIONE: si e' verificato un errore durante il ripristino dei dati.\nL'obbligato attivo è diverso da quello contenuto nel file da ripristinare");
				infoFile.delete();			
				txtFile.delete();
				return;					
			}
			ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			dialog = new ThreadDialogStoricizza(controllorePrincipale, tipoOperazione); 
			dialog.start();
			Thread.sleep(3000);	
			
			String unita= "";
			//QUI facciamo la distinzione e carichiamo i file nelle rispettive architetture
			int numPresentazioni=0, numDettagli=0, numProprieta=0;

			//file vecchia architettura
			if((Integer.parseInt(versioneFileSto.substring(0, versioneFileSto.indexOf(".")))) < 5){
				//QUINDI CARICO...
				//LETTURA FILE TXT
				try {
					txtFileIn = new BufferedReader(new FileReader(txtFile));
					BnPresentazioneNew rec = new BnPresentazioneNew();
					
					// Reading stops at the end of the file, or as soon as delegati turns false.
					while(((strRec = txtFileIn.readLine()) != null) && delegati){
						if(strRec.trim().length() > 0){
							if((strRec.substring(0,1)).equals("E")){
								
								rec = getPresentazione(strRec);
								delegato = rec.getDelegato();			
								// delegati becomes false only when the delegato field is non-empty
								// and delegatoPresente reports it missing. An empty delegato keeps
								// it true. Once it is false the loop stops, nothing is restored,
								// and finally names that delegato.
								delegati = !((delegato != null) && (! delegato.equals("")) && (delegato.equals("") || !controllorePrincipale.getControlloreAnagrafica().delegatoPresente(delegato)));
									
								// Records are added in file order. Details and properties are not
								// attached to their presentation here; they are passed as separate
								// vectors.
								vettoreRecPres.add(numPresentazioni,rec);						
								numPresentazioni++;
							} else if((strRec.substring(0,1)).equals("D")){
								vettoreRecDett.add(numDettagli, getDettaglio(strRec));
								numDettagli++;
							} else if((strRec.substring(0,1)).equals("P")){
								vettoreRecProp.add(numProprieta, getProprieta(strRec));
								numProprieta++;
							}
						}
					}
					txtFileIn.close();
					txtFileIn = null;
						
					// The extracted TXT and info file are deleted only after a successful restore.
					// A false result from ripristinaArcObbligato is turned into an exception,
					// which sets errLettura.
					if (delegati) {								
									
						SlgArcObbligato slgArcObbligato = new SlgArcObbligato(1);
						if (!slgArcObbligato.ripristinaArcObbligato(vettoreRecPres, vettoreRecDett, vettoreRecProp))
							throw new Exception("Ripristino non riuscito");
						slgArcObbligato = null;
						infoFile.delete();
						infoFile= null;
						txtFile.delete();
						txtFile = null;
					}
					
				}catch(Exception ex) {
			        (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ThreadStoricizza.ripristina()",ex);
			        errLettura = true;
				}
				
			}else{
				//ALTRIMENTI ESEGUO IL RIPRISTINO
				try{
					txtFileIn = new BufferedReader(new FileReader(txtFile));	
					BnPresentazioneNew rec = new BnPresentazioneNew();
					while(((strRec = txtFileIn.readLine()) != null) && delegati){
						if(strRec.trim().length() > 0){
							if((strRec.substring(0,1)).equals("E")){
								rec = getPresentazione(strRec);
								delegato = rec.getDelegato();			
								delegati = !((delegato != null) && (! delegato.equals("")) && (delegato.equals("") || !controllorePrincipale.getControlloreAnagrafica().delegatoPresente(delegato)));
									
								vettoreRecPres.add(numPresentazioni,rec);						
								numPresentazioni++;
							} else if((strRec.substring(0,1)).equals("D")){
								// Newer files carry full detail lines, so getDettaglioProp fills
								// every detail field from the file.
								vettoreRecDett.add(numDettagli, getDettaglioProp(strRec));
								numDettagli++;
							}
						}
					}
					txtFileIn.close();
					txtFileIn = null;
						
					if (delegati) {								
									
						SlgArcObbligato slgArcObbligato = new SlgArcObbligato(1);
						if (!slgArcObbligato.ripristinaArcObbligato(vettoreRecPres, vettoreRecDett, vettoreRecProp))
							throw new Exception("Ripristino non riuscito");
						slgArcObbligato = null;
						infoFile.delete();
						infoFile= null;
						txtFile.delete();
						txtFile = null;
					}
					
				}catch(Exception ex) {
			        (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ThreadStoricizza.ripristina()",ex);
			        errLettura = true;
				}
			}
		}catch(Throwable ex) {
	        errLettura = true;
	        (new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ThreadStoricizza.ripristina()",ex);
		}
		finally {
			try { if (txtFileIn != null) txtFileIn.close(); } catch (Throwable exClose) {}
			try {
				IntraWebLockResult resp = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadStoricizza.ripristina", "unLock", new Class[]{LockEvent.class}, new Object[]{objLock.getEventLock()});
				if (! resp.getLockOK()) {
					MsgView.error(resp.getMessaggioErrore());
					return;
				}			
												
				// verifica che la view thread di waiting sia stato creato (potrebbe mancare...)
				if (dialog == null && !errLettura) {
					return;
				}	
										
				if (dialog!= null) dialog.stopThread();
				ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
				// Messages are checked in this order: read error, then failed decompression, then
				// a missing delegato, then the result of the propertiesSto update.
				if(errLettura)
					MsgView.error("ATTENZIONE: si e' verificato un errore durante il ripristino dei dati.\nL'operazione e' stata interrotta");
				else {
					if (!decompress) 
						MsgView.error("Errore di Riprisitino");						
					else {
						if(delegati) {		
							// Removes the year-plus-partita-IVA key. Only when this returns true
							// is the obbligato reopened and the zip deleted.
							if(setFileProprietaSto((anno+anagraficaObbligato.getPIva()), false)){
								String pIva = "";
								if(controllorePrincipale.getObbligatoAttivo() != null){
									pIva = controllorePrincipale.getObbligatoAttivo().getPIva().trim();
								}
								if(controllorePrincipale.getControlloreAnagrafica().getObbligato(pIva) != null){
									controllorePrincipale.getControlloreAnagrafica().apriObbligato(pIva);
								}
								else
									controllorePrincipale.getControlloreAnagrafica().apriObbligato(null);								
								
								MsgView.info("Ripristino effettuato correttamente");
								ZipFile zf = new ZipFile(fileSelezionato.getAbsolutePath());
								zf.close();
								zf = null;
								// The zip is removed only after a fully successful restore. The
								// outcome of delete is just printed to standard output.
								File zipFile = new File(fileSelezionato.getAbsolutePath());
								if(!zipFile.delete())
									System.out.println("File zip non eliminato");
								else
									System.out.println("File zip eliminato");
							}
							else
								MsgView.info(owner, "Operazione di Ripristino terminata con errori.");
						} else {
							MsgView.info("ATTENZIONE: si e' verificato un errore durante il ripristino dei dati.\n"
				                    + "Il Delegato con Partita IVA " + delegato + " non è presente.");
						}
					}
				}
				
			} catch (Throwable ex1) {
				(new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT)).scriviErroreSuLogErr("ThreadStoricizza.ripristina()", ex1);
				MsgView.error("ATTENZIONE: si e' verificato un errore durante il ripristino dei dati.\nL'operazione e' stata interrotta");
				ControllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				
			}
		}			
	}
	
	/**
	 * Skips the record-type letter at index 0 and collects the text between successive ';'
	 * characters; anything after the last ';' is dropped. For "E12;3;;" the ';' positions are 3, 5
	 * and 6, giving "12", "3" and "". Every line storicizza writes ends with ';', so all of its
	 * fields are captured.
	 */
	private Vector getCampi(String str){
	//Preparazione array con i campi del record	
		int j = 0; //posizione carattere ';'
		int i = 1; //posizione dopo ';'
		j = 0;
		Vector ret = new Vector();
		
		i = 1;
		while(str.indexOf(";",i) != -1){
			ret.add(j, str.substring(i, str.indexOf(";",i)));
			j++;
			i = str.indexOf(";",i)+1;
		}
		return ret;
	}
	
	/**
	 * Fills a BnPresentazione from fields 0 to 18 and wraps it in a BnPresentazioneNew. fnf is set
	 * only when a twentieth field exists, so lines without it still parse. A malformed number
	 * throws, and the caller's catch marks the restore as failed.
	 */
	private BnPresentazioneNew getPresentazione(String strRec){
	//record presentazione
		BnPresentazione pres = new BnPresentazione();
		
		Vector campi = getCampi(strRec);
		
			//una presentazione
			pres.setId(Integer.parseInt(campi.get(0).toString()));
			pres.setNumrif(Integer.parseInt(campi.get(1).toString()));
			pres.setObbligato(campi.get(2).toString());
			pres.setDelegato(campi.get(3).toString());
			pres.setAnno(Integer.parseInt(campi.get(4).toString()));
			pres.setTipoperiodicita(campi.get(5).toString());
			pres.setValoreperiodicita(Integer.parseInt(campi.get(6).toString()));
			pres.setTipooperazione(campi.get(7).toString());
			pres.setTotdettaglisez1(Integer.parseInt(campi.get(8).toString()));
			pres.setAmmontaresez1(new BigDecimal(campi.get(9).toString()));
			pres.setTotdettaglisez2(Integer.parseInt(campi.get(10).toString()));
			pres.setAmmontaresez2(new BigDecimal(campi.get(11).toString()));
			pres.setTotaleDettagliS3(Integer.parseInt(campi.get(12).toString()));
			pres.setAmmontareS3(new BigDecimal(campi.get(13).toString()));
			pres.setTotaleDettagliS4(Integer.parseInt(campi.get(14).toString()));
			pres.setAmmontareS4(new BigDecimal(campi.get(15).toString()));
			pres.setFlagPeriodicita(campi.get(16).toString());
			pres.setFlagPIVA(campi.get(17).toString());
			pres.setStato(Integer.parseInt(campi.get(18).toString()));
			BnPresentazioneNew recPM = null;
			if(campi.size()>19){
				recPM = new BnPresentazioneNew(pres);
				recPM.setFnf(campi.get(19).toString());
			}
			else{
				recPM = new BnPresentazioneNew(pres);
			}
			
		return (recPM);
	}

	/**
	 * Old-layout detail: only the first six fields are read. Every field those files lack is set
	 * to "", matching what a null becomes when the new layout is written.
	 */
	private RecTabDettaglioProp getDettaglio(String strRec){
	//record detaglio	prop
		RecTabDettaglioProp det = new RecTabDettaglioProp();
		Vector campi = getCampi(strRec);
		det.setPresentazione(Integer.parseInt(campi.get(0).toString()));
		det.setId(Integer.parseInt(campi.get(1).toString()));
		det.setSezione1(campi.get(2).toString().equals("true")? true : false);
		det.setPeriodicita(campi.get(3).toString());
		det.setValorePeriodicita(Integer.parseInt(campi.get(4).toString()));
		det.setErrato(campi.get(5).toString().equals("true")? true : false);
		//campi non presenti nei file con versione precedente alla 5:
		det.setAmmEuro("");
		det.setAmmValuta("");	
		det.setAnnopres("");
		det.setCodMag("");
		det.setCondizioni("");
		det.setIvapartner("");
		det.setMassa("");
		det.setModoTrasp("");
		det.setNaturaTrans("");
		det.setNomenclatura("");
		det.setNote("");
		det.setPaeseDest("");
		det.setPaeseOri("");
		det.setPaeseProv("");
		det.setProvDest("");
		det.setProvProv("");
		det.setSegno("");
		det.setUnita("");
		det.setValoreStatistico("");
			
		return det;	
	}
	
	
	/**
	 * Legge un record di dettaglio con tutti i campi (file con versione 5 o successiva).
	 * */
	private RecTabDettaglioProp getDettaglioProp(String strRec){
	//record detaglio	prop
		RecTabDettaglioProp det = new RecTabDettaglioProp();
		Vector campi = getCampi(strRec);
		det.setPresentazione(Integer.parseInt(campi.get(0).toString()));
		det.setId(Integer.parseInt(campi.get(1).toString()));
		det.setSezione1(campi.get(2).toString().equals("true")? true : false);
		det.setPeriodicita(campi.get(3).toString());
		det.setValorePeriodicita(Integer.parseInt(campi.get(4).toString()));
		det.setErrato(campi.get(5).toString().equals("true")? true : false);

		// Indices 6 to 24 follow the order in which storicizza writes the D line.
		det.setAmmEuro(campi.get(6).toString());
		det.setAmmValuta(campi.get(7).toString());	
		det.setAnnopres(campi.get(8).toString());
		det.setCodMag(campi.get(9).toString());
		det.setCondizioni(campi.get(10).toString());
		det.setIvapartner(campi.get(11).toString());
		det.setMassa(campi.get(12).toString());
		det.setModoTrasp(campi.get(13).toString());
		det.setNaturaTrans(campi.get(14).toString());
		det.setNomenclatura(campi.get(15).toString());
		det.setNote(campi.get(16).toString());
		det.setPaeseDest(campi.get(17).toString());
		det.setPaeseOri(campi.get(18).toString());
		det.setPaeseProv(campi.get(19).toString());
		det.setProvDest(campi.get(20).toString());
		det.setProvProv(campi.get(21).toString());
		det.setSegno(campi.get(22).toString());
		det.setUnita(campi.get(23).toString());
		det.setValoreStatistico(campi.get(24).toString());
			
		return det;	
	}
	
	
	
	/**
	 * Property line: presentation, detail, name and value at positions 0 to 3.
	 */
	private RecTabProprieta getProprieta(String strRec){
		//record proprieta'
		RecTabProprieta prop = new RecTabProprieta();
		Vector campi = getCampi(strRec);
		prop.setPresentazione(Integer.parseInt(campi.get(0).toString()));
		prop.setDettaglio(Integer.parseInt(campi.get(1).toString()));
		prop.setNome(campi.get(2).toString());
		prop.setValore(campi.get(3).toString());
			
		return prop;
	}
	
	
	/**
	 * Adds (add true) or removes (add false) a line equal to value, after trimming, in
	 * resources/propertiesSto.txt under user.dir. It returns false only when an exception is
	 * thrown, for example when the file does not exist, because FileReader fails before either
	 * branch runs.
	 */
	private boolean setFileProprietaSto(String value, boolean add){
		String homePath = System.getProperty("user.dir") + System.getProperty("file.separator");
		String path = homePath+Costanti.DIR_RESOURCES+System.getProperty("file.separator")+"propertiesSto";
		try{
			String strRec = "";
			File oldDataFile = new File(path+".txt");											
			BufferedReader oldDataBf=null;
			FileReader oldDataFr=null;	
			oldDataFr = new FileReader(oldDataFile);
			oldDataBf= new BufferedReader(oldDataFr);
			if(add){
				//inserimento record in calce al file
				PrintWriter pw=null;
				boolean trovato = false;
				// The scan stops at the first match, and the value is appended only when no match
				// was found, so the same key is not written twice.
				while(((strRec = oldDataBf.readLine()) != null) && !trovato){
					if(strRec.trim().equals(value.trim()))
						trovato = true;
				}
				if(!trovato){
					// The FileWriter opens in append mode here, because add is true in this
					// branch.
					pw = new  PrintWriter(new FileWriter(path+".txt", add), true);
					pw.println(value);
					pw.close();
					pw=null;	
				}
				oldDataBf.close();
				oldDataBf = null;
				oldDataFr.close();
				oldDataFr= null;
			}
			else{
				//rimozione record
				String pathTmp = path + ".tmp";
				File tmpData = new File(pathTmp);
				PrintWriter tmpPw = new  PrintWriter(new FileWriter(pathTmp, false), true);
				while((strRec = oldDataBf.readLine()) != null){
					if(!strRec.trim().equals(value.trim()))
						tmpPw.println(strRec);
				}
				oldDataBf.close();
				oldDataBf = null;
				oldDataFr.close();
				oldDataFr= null;
				tmpPw.close();
				if(oldDataFile.delete()){	
					if(tmpData.renameTo(oldDataFile)){
						
						
					}
					
				}	
			}			
		}
		catch(Exception ex){
			System.out.println("errore cath"+ex);
			return false;
		}		
		// Reached whenever no exception was thrown, whatever the outcome of the delete and rename
		// above.
		return true;
	}
	
	/**
	 * Returns characters 9 to 13 of the first line longer than 8 characters that starts with
	 * "versione"; for a line "versione=4.2.1" that gives "4.2.1". It returns null when no such
	 * line exists, since readLine leaves r null, and also on any exception, including a matching
	 * line shorter than 14 characters.
	 */
	private String getVersioneFileSto(File fileInfoSto){
		String r = "";
		boolean trovato = false;
		try {
			BufferedReader oldDataBf = null;
			FileReader oldDataFr=null;
			oldDataFr = new FileReader(fileInfoSto);
			oldDataBf= new BufferedReader(oldDataFr);
			 while(!trovato && ((r = oldDataBf.readLine()) != null)){
				if((r.length() > 8) && (r.substring(0,8).equals("versione"))){
					trovato = true;
					r = r.substring(9,14);
				}
			}
			oldDataBf.close();
			oldDataBf = null;
			oldDataFr.close();
			oldDataFr= null;
		}catch(Exception ex){
			ex.printStackTrace();
			r = null;
		} 
		return r;
	}
}
