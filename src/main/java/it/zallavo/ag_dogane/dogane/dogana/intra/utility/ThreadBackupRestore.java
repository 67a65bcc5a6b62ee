/*
 * Runs backup and restore of the application data on a separate thread, choosing one of five
 * operations by the type code given to the constructor. Every operation follows the same pattern:
 * check for a lock already in progress, request a lock through DomainFacadeProxy, show a progress
 * dialog and wait cursor, do the file work, then in a finally block request the unlock, stop the
 * dialog, reset the cursor and report the outcome with MsgView. Backups serialize data beans into
 * a .DAT file and zip it together with an info file carrying a version string. Most restores
 * unpack such an archive, read the version back and hand the beans to the server side. Errors are
 * logged through GestoreEccezioni rather than propagating out of run.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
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
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One instance performs one operation, so the constructor must match the type code: backupTotale
 * reads listaObbligati from the five-argument constructor, and backupParziale reads the
 * AnagraficaObbligato and owner from the six-argument one.
 */
public class ThreadBackupRestore extends Thread {
	private ControllorePrincipale controllorePrincipale = null;
	/**
	 * Operation code compared in run against the Costanti backup and restore constants; a value
	 * matching none of them does nothing.
	 */
	private int tipoOperazione;
	/**
	 * Archive chosen by the user: the output zip for backups and the input zip for restores. Its
	 * parent folder is where backups write the info file and where restores extract files.
	 */
	private File fileSelezionato = null;
	private ConfigAvvio configAvvio = null;
	/**
	 * Vector of AnagraficaObbligato, read only by backupTotale.
	 */
	private Vector listaObbligati = null;
	/**
	 * Read only by backupParziale.
	 */
	private AnagraficaObbligato anagraficaObbligato = null;
	/**
	 * Parent component for the completion message of backupParziale only.
	 */
	private Component owner = null;
	
	/**
	 * Names of the files that unpacking a version 2 archive leaves in the archive folder;
	 * cancellaFileDBVer2 deletes them after that restore.
	 */
	private String nomeFileBackup = "intradb.backup";
	private String nomeFileData = "intradb.data";
	private String nomeFileProperties = "intradb.properties";
	private String nomeFileScript = "intradb.script";
	/**
	 * Info file written by registraInfoBackup into each backup archive and read back by
	 * getVersioneFileBAckup during restores.
	 */
	private String nomeFileInfoBackup = "infoversion.properties";
	private String verFileBackUp = null;
	
	/**
	 * Sets only the fields that the restore operations need.
	 */
	public ThreadBackupRestore(ControllorePrincipale cp, int tipo, File f, ConfigAvvio ca) {
		controllorePrincipale = cp;
		tipoOperazione = tipo;
		fileSelezionato = f;
		configAvvio = ca;
	}
	
	/**
	 * Supplies the list that backupTotale iterates.
	 */
	public ThreadBackupRestore(ControllorePrincipale cp, int tipo, File f, ConfigAvvio ca, Vector v) {
		controllorePrincipale = cp;
		tipoOperazione = tipo;
		fileSelezionato = f;
		configAvvio = ca;
		listaObbligati = v;
	}
	
	/**
	 * Supplies the single obbligato and the dialog owner used by backupParziale.
	 */
	public ThreadBackupRestore(ControllorePrincipale cp, int tipo, File f, ConfigAvvio ca, AnagraficaObbligato ao, Component owner) {
		controllorePrincipale = cp;
		tipoOperazione = tipo;
		fileSelezionato = f;
		configAvvio = ca;
		anagraficaObbligato = ao;
		this.owner = owner;
	}
	
	/**
	 * These Thread constructors leave every operation field at its default, so tipoOperazione
	 * stays 0. The overridden run never calls the target's run.
	 */
	public ThreadBackupRestore(Runnable target) {
		super(target);
	}
	
	public ThreadBackupRestore(ThreadGroup group, Runnable target) {
		super(group, target);
	}
	
	public ThreadBackupRestore(String name) {
		super(name);
	}
	
	public ThreadBackupRestore(ThreadGroup group, String name) {
		super(group, name);
	}
	
	public ThreadBackupRestore(Runnable target, String name) {
		super(target, name);
	}
	
	public ThreadBackupRestore(ThreadGroup group, Runnable target, String name) {
		super(group, target, name);
	}
	
	/**
	 * RESTORE_TOTALE goes to the reader for archives newer than version 2, and
	 * RESTORE_TOTALE_DA_VERSIONE_2 goes to the method that imports an old database.
	 */
	public void run() {
		switch(tipoOperazione) {
			case Costanti.BACKUP_PARZIALE:
				backupParziale();
				break;
			case Costanti.BACKUP_TOTALE:
				backupTotale();
				break;
			case Costanti.RESTORE_PARZIALE:
				restoreParziale();
				break;
			case Costanti.RESTORE_TOTALE:
				restoreTotaleVersioneMaggioreDue();
				break;
			case Costanti.RESTORE_TOTALE_DA_VERSIONE_2:
				restoreTotaleVersione2();
				break;
		}
	}
	
	/**
	 * Serializes one obbligato's data into a .DAT file in a temporary folder, zips it with the
	 * version info file into fileSelezionato, then deletes the temporary files. When a lock is
	 * already in progress or is refused, the target file is deleted instead.
	 */
	private void backupParziale() {
		boolean backupOk = true;
		ThreadDialogBackupRestore threadDialog = null;
		BlgGestioneLock gestLock = null;
		IntraWebLockResult lockRes = null;
		try {
			// Lock code 10 identifies this operation; the other operations use 9, 11 and 12.
			gestLock = new BlgGestioneLock(controllorePrincipale,10);
			if (gestLock.isLockInCorso()!=true) {
				lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.backupParziale","lock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
				if (lockRes.getLockOK()) {
					controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					threadDialog = new ThreadDialogBackupRestore(controllorePrincipale,tipoOperazione);
					threadDialog.start();
					sleep(3000);
					AnagraficaObbligato ao = anagraficaObbligato;
					BnDatiObbligatoNew dObbl;
					dObbl = new BnDatiObbligatoNew(ao);
					// loadDatiObbl with mode 1 fills the bean from the current database; the total
					// backup uses the same mode.
					dObbl = new BlgDatiObbligato(dObbl,1).loadDatiObbl();
					String percorsoAtt = fileSelezionato.getAbsolutePath();
					ZipUtility out1 = new ZipUtility(percorsoAtt);
					String percorsoTemp = controllorePrincipale.getFirstUnitLogic()+"temp"+System.getProperty("file.separator")+"intrtemp";
					File fLocTmp = new File(percorsoTemp);
					fLocTmp.mkdirs();
					// The .DAT name is the archive name minus its last four characters, e.g.
					// 'dati.zip' becomes 'dati.DAT'. A name shorter than four characters throws,
					// and the backup ends as failed.
					String percorsoDat = fLocTmp.getAbsolutePath()+System.getProperty("file.separator")+fileSelezionato.getName().substring(0,fileSelezionato.getName().length()-4)+".DAT";
					File f = new File(percorsoDat);
					FileOutputStream fos = new FileOutputStream(f);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(dObbl);
					fos.close();
					fos = null;
					oos.close();
					oos = null;
					FileInputStream fis = new FileInputStream(percorsoDat);
					out1.addFile(fileSelezionato.getName().substring(0,fileSelezionato.getName().length()-4)+".DAT", fis);
					// The info file is created beside the chosen archive, added to the zip under
					// its fixed name, and deleted after the zip is closed.
					String percorsoInfo = fileSelezionato.getParent()+System.getProperty("file.separator")+nomeFileInfoBackup;
					registraInfoBackup(percorsoInfo);
					File infoFile = new File(percorsoInfo);
					fis = new FileInputStream(infoFile);
					out1.addFile(nomeFileInfoBackup, fis);
					out1.close();
					fis.close();
					fis = null;
					infoFile.delete();
					f.delete();
					// Records the archive folder in configAvvio under this operation's key.
					configAvvio.setPath("backUpParziale",fileSelezionato.getParent());
				}
				else {
					fileSelezionato.delete();
					MsgView.error(lockRes.getMessaggioErrore());
				}
			}
			else {
				fileSelezionato.delete();
			}
		}
		catch(Throwable th) {
			backupOk = false;
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ThreadBackupRestore.backupParziale()", th);
		}
		finally {
			try {
				// This runs on every exit path, including the lock-in-progress and refused cases,
				// so the unlock is requested even when no lock was granted.
				lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.backupParziale()","unLock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
				if (lockRes.getLockOK()) {
					// no progress dialog: the backup never started and its message was already shown
					if (threadDialog == null && backupOk) {
						return;
					}
					if (threadDialog != null) {
						threadDialog.stopThread();
					}
					controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					if (backupOk) {
						// Only this operation passes owner as the parent of the completion
						// message.
						MsgView.info(owner,"L'operazione di Back-up e' stata completata.");
					}
					else {
						MsgView.error("ATTENZIONE: si e' verificato un errore durante il Back-up.\nL'operazione e' stata interrotta");
					}
				}
				else {
					MsgView.error(lockRes.getMessaggioErrore());
				}
			}
			catch(Throwable th) {
				chiudiDopoErrore(threadDialog, "ThreadBackupRestore.backupParziale()", th);
			}
		}
	}
	
	/**
	 * Builds one BeanBackUPTotale holding the general tables and the data of each obbligato in
	 * listaObbligati, then writes and zips it the same way as backupParziale.
	 */
	private void backupTotale() {
		boolean backupOk = true;
		ThreadDialogBackupRestore threadDialog = null;
		BlgGestioneLock gestLock = null;
		IntraWebLockResult lockRes = null;
		try {
			gestLock = new BlgGestioneLock(controllorePrincipale,9);
			if (gestLock.isLockInCorso()!=true) {
				lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.backupTotale()","lock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
				if (lockRes.getLockOK()) {
					controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					threadDialog = new ThreadDialogBackupRestore(controllorePrincipale,tipoOperazione);
					threadDialog.start();
					sleep(3000);
					BnDatiObbligatoNew dOb;
					BeanBackUPTotale bTot;
					BlgDatiObbligato bDati;
					ArrayList listaObb;
					listaObb = new ArrayList();
					// An empty list still produces an archive, holding only the general tables.
					for(int i = 0; i < listaObbligati.size(); i++) {
						AnagraficaObbligato ao = (AnagraficaObbligato)listaObbligati.get(i);
						dOb = new BnDatiObbligatoNew(ao);
						bDati = new BlgDatiObbligato(dOb,1);
						dOb = bDati.loadDatiObbl();
						listaObb.add(dOb);
					}
					Integer modBatch = new Integer(1);
					// Mode 1 here matches the mode passed to loadDatiObbl above; the version 2
					// import uses 0 for both calls.
					bTot = (BeanBackUPTotale)DomainFacadeProxy.executeMethod("BlgDatiObbligato.BDBackUp()","loadListaTabelleGenerali",new Class[] {Integer.class},new Object[] {modBatch});
					bTot.setListaDatiObbligati(listaObb);
					String percorsoAtt = fileSelezionato.getAbsolutePath();
					ZipUtility out = new ZipUtility(percorsoAtt);
					String percorsoTemp = controllorePrincipale.getFirstUnitLogic()+"temp"+Costanti.FILE_SEPARATOR+"intrtemp";
					File fLocTmp = new File(percorsoTemp);
					fLocTmp.mkdirs();
					String percorsoDat = fLocTmp.getAbsolutePath()+Costanti.FILE_SEPARATOR+fileSelezionato.getName().substring(0,fileSelezionato.getName().length()-4)+".DAT";
					File f = new File(percorsoDat);
					FileOutputStream fos = new FileOutputStream(f);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(bTot);
					fos.close();
					fos = null;
					oos.close();
					oos = null;
					FileInputStream fis = new FileInputStream(percorsoDat);
					out.addFile(fileSelezionato.getName().substring(0,fileSelezionato.getName().length()-4)+".DAT", fis);
					String percorsoInfo = fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileInfoBackup;
					registraInfoBackup(percorsoInfo);
					File infoFile = new File(percorsoInfo);
					fis = new FileInputStream(infoFile);
					out.addFile(nomeFileInfoBackup, fis);
					fis.close();
					fis = null;
					out.close();
					out = null;
					infoFile.delete();
					f.delete();
					configAvvio.setPath("backUpTotale",fileSelezionato.getParent());
				}
				else {
					fileSelezionato.delete();
					MsgView.error(lockRes.getMessaggioErrore());
				}
			}
			else {
				fileSelezionato.delete();
			}
		}
		catch(Throwable th) {
			backupOk = false;
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ThreadBackupRestore.backupTotale()", th);
		}
		finally {
			try {
				lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.backupTotale()","unLock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
				if (lockRes.getLockOK()) {
					if (threadDialog == null && backupOk) {
						return;
					}
					if (threadDialog != null) {
						threadDialog.stopThread();
					}
					controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					if (backupOk) {
						MsgView.info("L'operazione di Back-up e' stata completata.");
					}
					else {
						MsgView.error("ATTENZIONE: si e' verificato un errore durante il Back-up.\nL'operazione e' stata interrotta");
					}
				}
				else {
					MsgView.error(lockRes.getMessaggioErrore());
				}
			}
			catch(Throwable th) {
				chiudiDopoErrore(threadDialog, "ThreadBackupRestore.backupTotale()", th);
			}
		}
	}
	
	/**
	 * Restores from an archive holding a version 2 database. The archive is unpacked beside itself
	 * and the server is pointed at the extracted 'intradb' database. Its contents are read into a
	 * BeanBackUPTotale, which is passed to restoreTotale together with the version from the info
	 * file.
	 */
	private void restoreTotaleVersione2() {
		boolean fileScompattato = false;
		boolean restoreOk = false;
		boolean erroreRestore = false;
		BlgGestioneLock gestLock = null;
		ThreadDialogBackupRestore threadDialog = null;
		IntraWebLockResult lockRes = null;
		try {
			gestLock = new BlgGestioneLock(controllorePrincipale,11);
			// An early return here still runs the finally block, which requests the unlock.
			if (gestLock.isLockInCorso()) {
				return;
			}
			lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.restoreTotaleVersione2","lock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
			if (!lockRes.getLockOK()) {
				MsgView.error(lockRes.getMessaggioErrore());
				return;
			}
			controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			threadDialog = new ThreadDialogBackupRestore(controllorePrincipale,tipoOperazione);
			threadDialog.start();
			// A false result does not stop the method; it only selects the message shown in the
			// finally block.
			fileScompattato = ZipUtility.decompress(fileSelezionato.getAbsolutePath());
			DomainFacadeProxy.executeMethod("BDBackUp.restoreTotaleVersioneDue()","setPathBackDBVer2",new Class[]{String.class},new Object[]{fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+"intradb"});
			BeanBackUPTotale btot = importDatiDaDBVersione2();
			// The version string comes from the extracted info file. It may be null when that file
			// is missing or has no 'versione' line.
			restoreOk = ((Boolean)DomainFacadeProxy.executeMethod("BDBackUP.restoreTotaleVersioneDue()","restoreTotale",new Class[]{BeanBackUPTotale.class,Integer.class,String.class},new Object[]{btot,new Integer(1),getVersioneFileBAckup(new File(fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileInfoBackup))})).booleanValue();
			configAvvio.setPath("restoreTotale",fileSelezionato.getParent());
			String pIva = "";
			// Reopens the obbligato that was active before the restore if it still exists
			// afterwards, looking it up by its trimmed pIva; otherwise apriObbligato is called
			// with null. With no active obbligato, the lookup uses an empty string.
			if((controllorePrincipale.getObbligatoAttivo() != null))
				pIva = controllorePrincipale.getObbligatoAttivo().getPIva().trim();
			if(controllorePrincipale.getControlloreAnagrafica().getObbligato(pIva) != null)
			    controllorePrincipale.getControlloreAnagrafica().apriObbligato(pIva);
			else
				controllorePrincipale.getControlloreAnagrafica().apriObbligato(null);
		}
		catch(Throwable th) {
			erroreRestore = true;
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ThreadBackupRestore.restoreTotaleVersione2()", th);
		}
		finally {
			try {
				lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.restoreTotaleVersione2","unLock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
				if (lockRes.getLockOK()) {
					// release the old database and remove its extracted files
					shutDownDBVer2();
					// This cleanup runs only when the unlock succeeds; otherwise the extracted
					// files stay in place.
					cancellaFileDBVer2(fileSelezionato);
					if (threadDialog == null && !erroreRestore) {
						return;
					}
					if (threadDialog != null) {
						threadDialog.stopThread();
					}
					// Cleared so that chiudiDopoErrore, reached if a following call throws, does
					// not stop the dialog a second time.
					threadDialog = null;
					controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					if (erroreRestore) {
						MsgView.error("ATTENZIONE: si e' verificato un errore durante il restore dei dati.\nL'operazione e' stata interrotta");
					}
					else if (!fileScompattato || !restoreOk) {
						if (!fileScompattato) {
							MsgView.error("ATTENZIONE: si e' verificato un problema durante la scompattazione.\ndel file: "+fileSelezionato.getAbsolutePath()+"\n"+"L'operazione e' stata annullata");
						}
						else if (!restoreOk) {
							MsgView.error("ATTENZIONE: problemi durante il restore dei dati.\nL'operazione e' stata annullata");
						}
					}
					else {
						MsgView.info("Restore terminato");
					}

				}
				else {
					MsgView.error(lockRes.getMessaggioErrore());
				}
			}
			catch(Throwable th) {
				chiudiDopoErrore(threadDialog, "ThreadBackupRestore.restoreTotaleVersione2()", th);
			}
		}
	}
	
	/**
	 * Restores an archive made by backupTotale. It unpacks the archive beside itself, reads the
	 * BeanBackUPTotale back from the .DAT file and sends it with the backup version to the
	 * server's restoreTotale. Afterwards it deletes the extracted .DAT and info files.
	 */
	private void restoreTotaleVersioneMaggioreDue() {
		boolean fileScompattato = false;
		boolean restoreOk = false;
		boolean erroreRestore = false;
		BlgGestioneLock gestLock = null;
		ThreadDialogBackupRestore threadDialog = null;
		IntraWebLockResult lockRes = null;
		try {
			gestLock = new BlgGestioneLock(controllorePrincipale,11);
			if (gestLock.isLockInCorso()) {
				return;
			}
			lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.restoreTotaleVersioneMaggioreDue()","lock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
			if (!lockRes.getLockOK()) {
				MsgView.error(lockRes.getMessaggioErrore());
				return;
			}
			controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			threadDialog = new ThreadDialogBackupRestore(controllorePrincipale,tipoOperazione);
			threadDialog.start();
			sleep(3000);
			// Uses the same name rule as the backups, e.g. 'dati.zip' expects 'dati.DAT' in the
			// same folder.
			String nomeDat = fileSelezionato.getName().substring(0,fileSelezionato.getName().length()-4)+".DAT";
			String percorsoNomeDat = fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeDat;
			fileScompattato = ZipUtility.decompress(fileSelezionato.getAbsolutePath());
			File dat = new File(percorsoNomeDat);
			File f = new File(fileSelezionato.getParent()+System.getProperty("file.separator")+nomeFileInfoBackup);
			String versioneFileBAckup = getVersioneFileBAckup(f);
			System.out.println ("versione: "+getVersioneFileBAckup(f));
			ObjectInputStream ois = null;
			// If the .DAT file is missing, opening it throws and the catch marks the restore as
			// failed.
			ois = new ObjectInputStream(new FileInputStream(dat));
			BeanBackUPTotale btot = (BeanBackUPTotale)ois.readObject();
			ois.close();
			ois = null;
			// A false result does not throw; the method carries on with cleanup, and the finally
			// block reports the problem.
			restoreOk = ((Boolean)DomainFacadeProxy.executeMethod("BDBackUP.restoreTotaleVersioneMaggioreDue()","restoreTotale",new Class[]{BeanBackUPTotale.class,Integer.class,String.class},new Object[]{btot,new Integer(1),versioneFileBAckup})).booleanValue();
			dat.delete();
			dat = null;
			String percorsoInfo = fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileInfoBackup;
			f = new File(percorsoInfo);
			f.delete();
			f = null;
			configAvvio.setPath("restoreTotale",fileSelezionato.getParent());
			String pIva = "";
			if((controllorePrincipale.getObbligatoAttivo() != null))
				pIva = controllorePrincipale.getObbligatoAttivo().getPIva().trim();
			if(controllorePrincipale.getControlloreAnagrafica().getObbligato(pIva) != null)
			    controllorePrincipale.getControlloreAnagrafica().apriObbligato(pIva);
			else
				controllorePrincipale.getControlloreAnagrafica().apriObbligato(null);
		}
		catch(Throwable th) {
			erroreRestore = true;
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ThreadBackupRestore.restoreTotaleVersioneMaggioreDue()", th);
		}
		finally {
			try {
				lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.restoreTotaleVersioneMaggioreDue()","unLock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
				if (lockRes.getLockOK()) {
					if (threadDialog == null && !erroreRestore) {
						return;
					}
					if (threadDialog != null) {
						threadDialog.stopThread();
					}
					controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					if (erroreRestore) {
						MsgView.error("ATTENZIONE: si e' verificato un errore durante il restore dei dati.\nL'operazione e' stata interrotta");
					}
					else if (!fileScompattato || !restoreOk) {
						if (!fileScompattato) {
							MsgView.error("ATTENZIONE: si e' verificato un problema durante la scompattazione.\ndel file: "+fileSelezionato.getAbsolutePath()+"\n"+"L'operazione e' stata annullata");
						}
						else if (!restoreOk) {
							MsgView.error("ATTENZIONE: problemi durante il restore dei dati.\nL'operazione e' stata annullata");
						}
					}
					else {
						MsgView.info("Restore terminato");
					}
				}
				else {
					MsgView.error(lockRes.getMessaggioErrore());
				}
			}
			catch(Throwable th) {
				chiudiDopoErrore(threadDialog, "ThreadBackupRestore.restoreTotaleVersioneMaggioreDue()", th);
			}
		}
	}
	
	/**
	 * Restores one obbligato from an archive made by backupParziale. Beans written by older
	 * versions are converted first. The data are written only if every delegate they refer to is
	 * still present.
	 */
	private void restoreParziale() {
		boolean fileScompattato = false;
		boolean ripristinoEffettuato = false;
		ObjectInputStream ois = null;
		boolean erroreRestore = false;
		BlgGestioneLock gestLock = null;
		ThreadDialogBackupRestore threadDialog = null;
		IntraWebLockResult lockRes = null;
		try {
			gestLock = new BlgGestioneLock(controllorePrincipale,12);
			if (gestLock.isLockInCorso()) {
				return;
			}
			lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.restoreParziale()","lock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
			if (!lockRes.getLockOK()) {
				MsgView.error(lockRes.getMessaggioErrore());
				return;
			}
			controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			threadDialog = new ThreadDialogBackupRestore(controllorePrincipale,tipoOperazione);
			threadDialog.start();
			sleep(3000);
			fileScompattato = ZipUtility.decompress(fileSelezionato.getAbsolutePath());
			File fInfo = new File(fileSelezionato.getParent()+System.getProperty("file.separator")+nomeFileInfoBackup);
			String nomeDat = fileSelezionato.getName().substring(0,fileSelezionato.getName().length()-4)+".DAT";
			String percorsoDat = fileSelezionato.getParent()+System.getProperty("file.separator")+nomeDat;
			File file = new File(percorsoDat);
			ois = new ObjectInputStream(new FileInputStream(file));
			// Read from the extracted info file. It is null when the file is unreadable or lacks
			// the version line, in which case the current bean format is assumed.
			String versioneFileBAckup = getVersioneFileBAckup(fInfo);
			System.out.println ("versione: "+versioneFileBAckup);
			BnDatiObbligatoNew dati;
			// backups older than version 4 hold the previous bean format
			if (versioneFileBAckup!=null && Integer.parseInt(versioneFileBAckup.substring(0,versioneFileBAckup.indexOf(".")))<4) {
				BnDatiObbligato dOb = (BnDatiObbligato)ois.readObject();
				dati = new BnDatiObbligatoNew(dOb);
			}
			else {
				dati = (BnDatiObbligatoNew)ois.readObject();
			}
			BlgDatiObbligato bDOb = new BlgDatiObbligato(dati,1);
			// When a delegate is missing, checkPresenzaDelegato has already shown its message, so
			// the data are not restored and the finally block adds nothing.
			if(checkPresenzaDelegato(dati,versioneFileBAckup)) {
				bDOb.restoreDatiObbligato(dati,versioneFileBAckup);
				ripristinoEffettuato = true;
			}
			// The temporary .DAT and info files are deleted whether or not the restore was
			// written.
			ois.close();
			ois = null;
			file.delete();
			file = null;
			String percorsoInfo = fileSelezionato.getParent()+System.getProperty("file.separator")+nomeFileInfoBackup;
			File f = new File(percorsoInfo);
			f.delete();
			f = null;
			configAvvio.setPath("restoreUpParziale",fileSelezionato.getParent());
			String pIva = "";
			if((controllorePrincipale.getObbligatoAttivo() != null))
				pIva = controllorePrincipale.getObbligatoAttivo().getPIva().trim();
			if(controllorePrincipale.getControlloreAnagrafica().getObbligato(pIva) != null)
			    controllorePrincipale.getControlloreAnagrafica().apriObbligato(pIva);
			else
				controllorePrincipale.getControlloreAnagrafica().apriObbligato(null);
		}
		catch(Throwable th) {
			erroreRestore = true;
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ThreadBackupRestore.restoreParziale()", th);
			// The stream is closed here because the normal close is skipped when an exception
			// occurs before it.
			if (ois != null) {
				try {
					ois.close();
				}
				catch(Throwable t) {}
			}
		}
		finally {
			try {
				lockRes = (IntraWebLockResult)DomainFacadeProxy.executeMethod("ThreadBackupRestore.restoreParziale()","unLock",new Class[]{LockEvent.class},new Object[]{gestLock.getEventLock()});
				if (lockRes.getLockOK()) {
					if (threadDialog == null && !erroreRestore) {
						return;
					}
					if (threadDialog != null) {
						threadDialog.stopThread();
					}
					controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					if (erroreRestore) {
						MsgView.error("ATTENZIONE: si e' verificato un errore durante il restore dei dati.\nL'operazione e' stata interrotta");
					}
					else if (!fileScompattato || !ripristinoEffettuato) {
						if (!fileScompattato) {
							MsgView.error("Errore di decompressione");
						}
					}
					else {
						MsgView.info("Restore effettuato correttamente");
					}
				}
				else {
					MsgView.error(lockRes.getMessaggioErrore());
				}
			}
			catch(Throwable th) {
				chiudiDopoErrore(threadDialog, "ThreadBackupRestore.restoreParziale()", th);
			}
		}
	}
	
	/**
	 * Reads from the version 2 database set by setPathBackDBVer2. It lists the obbligati, then
	 * loads each one's data and the general tables, all with mode 0. The result is one bean shaped
	 * like a total backup, and exceptions are rethrown to the caller.
	 */
	private BeanBackUPTotale importDatiDaDBVersione2() throws Throwable {
		try {
			AnagraficaObbligato aOb;
			Integer mod = new Integer(0);
			Vector vAnaOb = (Vector)DomainFacadeProxy.executeMethod("BDBackUp.importDatiDaDBVersione2()","getListaAnagraficaObbligati",new Class[]{Integer.class},new Object[]{mod});
			BnDatiObbligatoNew dOb = null;
			ArrayList listaObb = new ArrayList();
			for (int i = 0; i < vAnaOb.size(); i++) {
				aOb = (AnagraficaObbligato)vAnaOb.get(i);
				dOb = new BnDatiObbligatoNew(aOb);
				dOb = new BlgDatiObbligato(dOb,0).loadDatiObbl();
				listaObb.add(dOb);
			}
			BeanBackUPTotale btot = (BeanBackUPTotale)DomainFacadeProxy.executeMethod("BlgDatiObbligato.BDBackUp()","loadListaTabelleGenerali",new Class[] {Integer.class},new Object[] {mod});
			btot.setListaDatiObbligati(listaObb);
			return btot;
		}
		catch(Throwable th) {
			throw th;
		}
	}
	
	/**
	 * Handles a failure inside a finally block: it logs the failure, stops the dialog, restores
	 * the default cursor and shows a generic closing error. A failure while stopping the dialog is
	 * logged on its own, so the cursor reset and the message still follow.
	 */
	private void chiudiDopoErrore(ThreadDialogBackupRestore threadDialog, String metodo, Throwable th) {
		new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr(metodo, th);
		try {
			if (threadDialog != null) {
				threadDialog.stopThread();
			}
		}
		catch(Throwable t) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr(metodo, t);
		}
		controllorePrincipale.getGuiPrincipale().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		MsgView.error("ATTENZIONE: si e' verificato un errore durante la chiusura dell'operazione.");
	}
	
	/**
	 * Asks the server side to shut down the version 2 database opened for the import;
	 * restoreTotaleVersione2 calls this before cancellaFileDBVer2.
	 */
	private void shutDownDBVer2() {
		DomainFacadeProxy.executeMethod("BDBackUp.shutDownDBVer2()","shutDownDBBackUPVer2",null,null);
	}
	
	/**
	 * Deletes the fixed set of extracted files from the archive's folder; the parameter shadows
	 * the field of the same name.
	 */
	private void cancellaFileDBVer2(File fileSelezionato) {
		File f = new File(fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileBackup);
		f.delete();
		f = new File(fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileData);
		f.delete();
		f = new File(fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileProperties);
		f.delete();
		f = new File(fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileScript);
		f.delete();
		f = new File(fileSelezionato.getParent()+Costanti.FILE_SEPARATOR+nomeFileInfoBackup);
		f.delete();
	}
	
	/**
	 * Shows an error and returns false when searchDelegato cannot find the obbligato's own
	 * delegate or any presentation's delegate; otherwise it returns true. When the obbligato has a
	 * delegate, only that one is checked; presentations are checked only when it has none.
	 */
	private boolean checkPresenzaDelegato(BnDatiObbligatoNew dati, String versione) {
		boolean scriviPagina = true;
		BlgDatiObbligato bDObb = new BlgDatiObbligato(1);
		String delegatoObbligato = dati.getObbligato().getpIvadelegato();
		if (delegatoObbligato!=null) {
			if (!bDObb.searchDelegato(delegatoObbligato.trim())) {
				MsgView.error("L'obbligato e' associato al delegato "+delegatoObbligato+" che non e' piu' presente"+"\n"+"in base informativa: restore non effettuato");
				return false;
			}
		}
		else {
			Vector vPres = dati.getDatiPresentazione();
			// older backups store presentations in the previous bean format
			if (versione!=null && Integer.parseInt(versione.substring(0,versione.indexOf(".")))<5 && !versione.equals("4.0.4")) {
				// E.g. '4.0.3' converts the old beans, while '4.0.4', '5.0.0' or a null version
				// read BnPresentazioneNew directly.
				BnPresentazioneNew pres = null;
				BnPresentazione presVecchia = null;
				int indice = 0;
				while(indice<vPres.size()) {
					presVecchia = (BnPresentazione)vPres.get(indice);
					pres = new BnPresentazioneNew(presVecchia);
					// Null or blank delegates are skipped.
					if (pres.getDelegato()!=null && !pres.getDelegato().trim().equals("")) {
						String delegato = pres.getDelegato().trim();
						if (!bDObb.searchDelegato(delegato)) {
							MsgView.error("L'elenco e' associato al delegato "+delegato+" che non e' piu' presente"+"\n"+"in base informativa: restore non effettuato");
							return false;
						}
					}
					indice++;
				}
			}
			else {
				BnPresentazioneNew pres = null;
				int indice = 0;
				while(indice<vPres.size()) {
					pres = (BnPresentazioneNew)vPres.get(indice);
					if (pres.getDelegato()!=null && !pres.getDelegato().trim().equals("")) {
						String delegato = pres.getDelegato().trim();
						if (!bDObb.searchDelegato(delegato)) {
							MsgView.error("L'elenco e' associato al delegato "+delegato+" che non e' piu' presente"+"\n"+"in base informativa: restore non effettuato");
							return false;
						}
					}
					indice++;
				}
			}
		}
		return scriviPagina;
	}
	
	private String getVersioneFileBAckup(File fileInfo) {
		String riga = "";
		boolean trovato = false;
		try {
			FileReader fr = new FileReader(fileInfo);
			BufferedReader rd = new BufferedReader(fr);
			while(!trovato && (riga = rd.readLine())!= null) {
				if (riga.length() > 8) {
					String verFile = riga.substring(0, 8);
					if (verFile.equals("versione")){
						riga = riga.substring(9);
						trovato = true;
					}
				}
			}
			rd.close();
			rd = null;
			fr.close();
			fr = null;
			return riga;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}
	
	private void registraInfoBackup(String nomeFile) throws Throwable {
		try {
			FileProperty fProp = new FileProperty();
			Hashtable props = new Hashtable();
			props.put(Costanti.KEY_VERSIONE_CORRENTE, "11.0.4.0");
			// Called before the static getter below is read; its return value is not used.
			DomainFacadeProxy.getBeanConfigurazioneClient();
			props.put(Costanti.KEY_TIPO_PACCHETTO, BeanConfigurazioneClient.getTipoInstallazione());
			fProp.scriviFile(nomeFile, props);
		}
		catch(Throwable th) {
			throw th;
		}
	}
}
