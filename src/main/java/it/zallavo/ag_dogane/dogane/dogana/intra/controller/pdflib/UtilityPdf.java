package it.zallavo.ag_dogane.dogane.dogana.intra.controller.pdflib;

import com.pdflib.pdflib;

import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.FileProperty;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.Vector;

public class UtilityPdf {

	pdflib pdf;
	String nomeFile;
	
	/**
	 * Prima di creare una nuova stampa, cancella i file pdf creati in data diversa da quella attuale, e crea 
	 * un oggetto pdf.
	 */
	public UtilityPdf(){
		try{			
 			pdf = new pdflib();
			// The file name carries the time down to the second. The date-only pattern below is
			// its prefix, so today's files keep it in their names.
			SimpleDateFormat nf = new SimpleDateFormat("yyyy-MMM-d-HH_mm_ss");
			SimpleDateFormat cf = new SimpleDateFormat("yyyy-MMM-d");
			
			FileProperty fp = new FileProperty();
			
			Date ora = new Date();
			
			String conc = "";
			// recupera il nome del file creato
			nomeFile = Costanti.PATH_APPLICATION + "stampe" + 
				Costanti.FILE_SEPARATOR + nf.format(ora) + "-" + UUID.randomUUID() + ".pdf";
			
			File dirStampe = new File(Costanti.PATH_APPLICATION + "stampe" + Costanti.FILE_SEPARATOR);
			String files[] = dirStampe.list();
			// File.list() returns null when the directory is missing or cannot be read. In that
			// case the directory is created.
			if (files != null) {
				// controlla se il nome del file contiene anno mese e giorno attuali					
				for (int i = 0 ; i < files.length ; i++) {
					// This deletes every file in the stampe directory whose name does not contain
					// today's date in yyyy-MMM-d form. MMM follows the default locale.
					if (!(files[i].indexOf(cf.format(ora)) != -1))
						new File(Costanti.PATH_APPLICATION + "stampe" + Costanti.FILE_SEPARATOR + 
							files[i]).delete();
				}
			} else
				dirStampe.mkdir();		
			
			File pdfFile = new File(nomeFile);
			
			// A failed open is only logged. The constructor still goes on to begin_page.
			if ((pdf.open_file(nomeFile)) == -1) {
				System.err.println("Couldn't open PDF file: "+ nomeFile);
			}
			// Construction leaves this 600 x 840 page open on the object returned by getObject().
			pdf.begin_page(600, 840);	
			pdf.set_parameter("serial", "PDFLIB-SERIAL-PLACEHOLDER");	
		}catch(OutOfMemoryError oomE){
			oomE.printStackTrace();
			throw oomE;
		}catch(IllegalArgumentException iaE){
			iaE.printStackTrace();
			throw iaE;
		}catch(IndexOutOfBoundsException ioobE){
			ioobE.printStackTrace();
			throw ioobE;
		}catch(ClassCastException ccE){
			ccE.printStackTrace();
			throw ccE;
		}catch(ArithmeticException aE){
			aE.printStackTrace();
			throw aE;
		}catch(InternalError iE){
			iE.printStackTrace();
			throw iE;
		}catch(UnknownError uE){
			uE.printStackTrace();
			throw uE;
		}catch(IOException ioE){
			ioE.printStackTrace();
			throw new RuntimeException(ioE);
		}catch(RuntimeException rE){
			rE.printStackTrace();
			throw rE;
		}
			
	}
	
	/**
	 * Ritorna l'oggetto pdf utilizzato per scrivere.
	 * @return
	 */
	public pdflib getObject(){
		return pdf;
	}
	
	/**
	 * Ritorna il nome del file di cui fare il successivo download.
	 * @return
	 */
	public String getNomeFile(){
		return nomeFile;
	}

	/**
	 * Spezza una stringa in altre stringhe di una data lunghezza.
	 * @param s
	 * @param size
	 * @param split
	 * @return Vector
	 */
	public static Vector spezzaTesto(String s, int size, String split){
		Vector pezzi = new Vector();
		int index = 0;
		
		// Size must be positive. With 0, s never gets shorter and the loop does not end. A null s
		// throws, and an empty s yields one empty piece.
		while (s.length() > size) {
			String sub = s.substring(0, size);
			int indx = sub.lastIndexOf(split);
			String p;
			// The string is cut before the last separator within the first size characters. A
			// separator at index 0 or none at all gives a hard cut. The separator stays at the
			// start of the next piece. For example, "abc def ghi" with size 6 and " " gives "abc",
			// " def", " ghi".
			if(indx > 0) {
			    p = s.substring(0, indx);			   
			} else {
			    p = sub;			  
			}
			pezzi.addElement(p);
			s = s.substring(p.length(), s.length());
		}
		
		pezzi.addElement(s);
		return pezzi;
	}
	
}
