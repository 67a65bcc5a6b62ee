package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Classe di utilità per operazioni su file che non esistono in java (anche se sono banali)<br>
 */

public class FileUtility{
  
  /**
   * metodo che copia un file in posizione differente dall'originale
   *@param fileSrc String: percorso (assoluto, a questo metodo non importa) del file da copiare
   *@param fileDest String: percorso assoluto del file destinatario della copia
   *@return boolean: true se la copia è andata a buon fine, altrimenti falso
   */
  public static boolean copia(String fileSrc, String fileDest) {
 
    File src_f = new File(fileSrc);
    File dst_f = new File(fileDest);

    // Copies only when the source exists and is readable. Otherwise it prints the source name and
    // returns false without touching the destination.
    if ( !(!src_f.exists() || !src_f.canRead()) ) {
       FileInputStream src = null;
       FileOutputStream dst = null;
       try {
         //canali di input/output
         src = new FileInputStream(src_f);
         // Opening the output creates or empties the destination before any byte is read from the
         // source.
         dst = new FileOutputStream(dst_f);
         byte[] buffer = new byte[512];
         int count;
         boolean finito = false;
         while (!finito) {
          count = src.read(buffer);
          if (count == -1) {
            finito = true;  //abbiamo finito...
            // The continue ends the loop because finito is now true, so a count of -1 never
            // reaches write.
            continue;
          }
          //scrive sul canale di output il contenuto del buffer per un max di count caratteri
          dst.write(buffer, 0, count);
         }
         src.close();
         dst.close();
         return true;
       }
       //c'è stato un errore: deleta il file copiato parzialmente
       catch ( IOException e ) {
         System.out.println("Error during copy: " + e.getMessage());
         if ( src != null ) { try { src.close(); } catch ( IOException ex ) {} }
         if ( dst != null ) { try { dst.close(); } catch ( IOException ex ) {} }
         // The result of delete is ignored, so false is returned even if the partial file could
         // not be removed.
         if ( dst_f.exists() ) {dst_f.delete();}
         return false;
       }
    }
    else {
       System.out.println("cannot find source: " + src_f.getName());
       return false;
    }
  }
  
  public static void main(String[] args)throws Exception{
  	
  	String path = "." + File.separator + "update" + File.separator;  	File file = new File("C:\\intrawebupdate.zip");
  	FileUtility.copia("C:\\intrawebupdate.zip","C:\\work\\intrawebupdate.zip");
  	System.out.println("PATH "+file.getPath());  	
  }
  
}
