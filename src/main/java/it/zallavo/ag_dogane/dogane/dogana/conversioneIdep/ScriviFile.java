/*
 * Appends messages to MDB.txt in the folder named by Costanti.CARTELLA_DESTINAZIONE, creating that
 * folder first if it is absent. Each message is prefixed with MDB= and ended by CRLF. Any failure
 * is written through GestoreEccezioni to the LOG_ECCEZIONE_CLIENT log and then rethrown to the
 * caller.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.File;
import java.io.FileOutputStream;

public class ScriviFile {
	
	public  static void append(String messaggio)throws Throwable{
		try {
			File f=new File(it.zallavo.agenziadogane.intraweb.utility.Costanti.CARTELLA_DESTINAZIONE);
			if(!f.exists()){
				// mkdir creates only the last directory level and its result is not checked, so a
				// failed creation surfaces as an exception when the stream is opened.
				f.mkdir();
			}		
			// The true flag opens the file in append mode, so earlier messages are kept.
			FileOutputStream output=new FileOutputStream(it.zallavo.agenziadogane.intraweb.utility.Costanti.CARTELLA_DESTINAZIONE+it.zallavo.agenziadogane.intraweb.utility.Costanti.FILE_SEPARATOR+"MDB.txt",true);
			output.write(("MDB="+messaggio+"\r\n").getBytes());
			output.flush();
			output.close();
			output=null;
		} catch (Throwable e) {
			GestoreEccezioni llgge=new GestoreEccezioni(it.zallavo.agenziadogane.intraweb.utility.Costanti.LOG_ECCEZIONE_CLIENT);
			llgge.scriviErroreSuLogErr("ScriviFile.append()",e);
			throw e;
		}
	}
	
	public  void append(Exception ex,String messaggio) throws Throwable{
		try {
			// Puts the class name, message and text on three lines and delegates to the static
			// method, so a failure is logged twice: once there and once here.
			this.append(ex.getClass().getName()+"\r\n"+ex.getMessage()+"\r\n"+messaggio);		
		} catch (Throwable e) {
			GestoreEccezioni llgge=new GestoreEccezioni(it.zallavo.agenziadogane.intraweb.utility.Costanti.LOG_ECCEZIONE_CLIENT);			
			llgge.scriviErroreSuLogErr("ScriviFile.append()",e);
			throw e;
		}
	}

}
