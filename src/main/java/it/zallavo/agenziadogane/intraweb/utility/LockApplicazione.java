package it.zallavo.agenziadogane.intraweb.utility;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

/**
 * Segnala che il server e' in esecuzione: crea il file
 * Costanti.PATH_ASSOLUTO_FILE_CONTROLLO_ISTANZA e lo tiene aperto e bloccato
 * finche' il programma resta attivo, cosi' che un secondo server non riesca a
 * cancellarlo (PaneAvviaServer.checkAltraIstanza).
 */
public class LockApplicazione {

	/**
	 * Restano referenziati per tutta la vita del programma: il file non va chiuso.
	 */
	private static RandomAccessFile fileIstanza = null;
	private static FileLock bloccoIstanza = null;

	public LockApplicazione()
	{
		try
		{
			fileIstanza = new RandomAccessFile(new File(Costanti.PATH_ASSOLUTO_FILE_CONTROLLO_ISTANZA), "rw");
			bloccoIstanza = fileIstanza.getChannel().tryLock();
		}//E: try
		catch (IOException e)
		{
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("LockApplicazione()", e);
		}//E: try - catch
	}//F
}
