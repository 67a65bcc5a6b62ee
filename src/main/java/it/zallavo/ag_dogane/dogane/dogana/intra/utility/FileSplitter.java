/*
 * Copies a file onto a removable drive in chunks of at most FLOPPY_SIZE bytes, asking the user for
 * a new disk before each chunk. The constructor opens one input stream, kept in bis, and calls
 * split() while bytes remain available, then closes the stream in finally. Open and read errors
 * are printed and rethrown. Each split() call bumps numeroDisco, shows the prompt, and overwrites
 * A:/scambi.cee with the next bytes read from bis.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileSplitter {
  
  /**
   * Chunk cap per disk: a 3,000,000-byte input gives chunks of 1,300,000, 1,300,000 and 400,000
   * across three disks.
   */
  private static final int FLOPPY_SIZE = 1300000;
  
  private BufferedInputStream bis;
  private int numeroDisco = 0;
  
  //Costruttore
  public FileSplitter(File filePartito) throws IOException {
    try {
      bis = new BufferedInputStream(new FileInputStream(filePartito));
      // Each pass writes one disk, so the number of prompts equals the number of chunks.
      while (bis.available() != 0) {
        split();
      }
    }
    catch(FileNotFoundException e) {
      e.printStackTrace();
      throw e;
    }
    catch(IOException e) {
      e.printStackTrace();
      throw e;
    }
    finally {
      if (bis != null) {
        try {
          bis.close();
        }
        catch(IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Creates A:/scambi.cee, or truncates it, leaving an empty file.
   */
  private void creaFileScambi() throws IOException,FileNotFoundException {
    File fileScambi = new File("A:/scambi.cee");
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileScambi));
    bos.close();
    bos = null;
  }
  
  private void split() throws IOException {
    numeroDisco += 1;
    MsgView.info("Inserire disco numero"+numeroDisco);
    File file = new File("A:");
    FiltroNomiFile f = new FiltroNomiFile();
    File[] elenco = file.listFiles(f);
    System.out.println("Numero files: "+(elenco == null ? 0 : elenco.length));
    int i = 0;
    int byteLetto;
  
    BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(new File("A:/scambi.cee")));
    try {
      // The cap is tested before read(), so once a chunk is full no byte is taken from bis without
      // being written; that byte starts the next disk.
      while ((i < FLOPPY_SIZE) && ((byteLetto = bis.read()) != -1)) {
        i += 1;
        bos.write(byteLetto);
      }
    }
    finally {
      bos.close();
    }
    bos = null;
  }
  
  public static void main(String[] args) throws IOException {
    File filePartito = new File("C://scambi.cee");  
    new FileSplitter(filePartito);
    System.exit(0);
  }

}
