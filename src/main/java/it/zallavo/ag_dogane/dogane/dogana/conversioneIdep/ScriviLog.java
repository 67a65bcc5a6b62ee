/*
 * Appends lines to ./resources/FineConversione.txt, resolved against the working directory,
 * opening and closing the file on each call.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScriviLog {
	
	/**
	 * synchronized serializes concurrent writers so lines do not interleave; an IOException is
	 * only printed and never reaches the caller.
	 */
	public static synchronized void append(String messaggio){
		try {
			FileOutputStream output=new FileOutputStream("./resources/FineConversione.txt",true);
			output.write((messaggio+"\r\n").getBytes());
			output.flush();
			output.close();
			output=null;
		} catch (IOException e) {
			System.out.println("Errore Scrivi="+e.getMessage());
		}
	}
	
	public static void append(Exception ex,String messaggio){
		ScriviLog.append(ex.getClass().getName()+"\r\n"+ex.getMessage()+"\r\n"+messaggio);		
	}

}
