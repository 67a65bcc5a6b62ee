/*
 * Rebuilds an exchange file split across floppies. The constructor asks a panel for the disk
 * count, and read() prompts for each disk and appends its scambi.cee from A: to ./temp/Scambi.tmp
 * through the shared fos. verificaScambi and importaScambi pass that temp file to background
 * workers. When the count is zero, read() never runs and tempFileScambi stays null, so both
 * methods do nothing.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneCostruisciScambiDaFloppy;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.SwingWorkerImportaScambi;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.SwingWorkerVerificaScambi;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class MultipleFileReader {
  
  private File tempFileScambi;
  private FileOutputStream fos;

	public MultipleFileReader() throws Throwable {
		PaneCostruisciScambiDaFloppy panel = new PaneCostruisciScambiDaFloppy(ControllorePrincipale.getGuiPrincipale());
		int numDischetti = panel.getNumeroDischetti();
		if (numDischetti != 0)
			read(numDischetti);
	}
    
	private void read(int numDischetti) throws Throwable {
    try {
      // The temp file is created or truncated before the first disk is read.
      tempFileScambi = new File("./temp/Scambi.tmp");
      fos = new FileOutputStream(tempFileScambi);
      FiltroNomiFile f = new FiltroNomiFile();
      File fileFloppy;
      for (int indice=0;indice<numDischetti;indice++) {
        richiediFloppy(indice);
        // Takes the first file the filter accepts. If the disk has no scambi.cee, the indexing
        // throws and finally closes the partial temp file.
        fileFloppy = new File("A:").listFiles(f)[0];
        appendFile(fileFloppy);
        fileFloppy = null;
      }
      fos.close();
    }
    finally {
      // Also runs on failure; setting fos to null stops a later close on the same stream.
      if (fos!=null) {
        fos.close();
        fos = null;
      }
    }
  }
  
  /**
   * Copies byte by byte onto the end of fos, so disks must be inserted in their numbered order to
   * restore the original content.
   */
  private void appendFile(File fileFloppy) throws FileNotFoundException,IOException {
    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(fileFloppy));
    try {
      int b;
      while ((b = bis.read())!=-1) fos.write(b);
    }
    finally {
      bis.close();
    }
  }
  
  private void richiediFloppy(int indice) {
    // The index is zero-based, so the first prompt asks for disk 1.
    MsgView.info("Inserire il dischetto numero "+(indice+1));
  }
  
  
  public void verificaScambi(ControllorePrincipale controller) {
    if (tempFileScambi != null) {
      SwingWorkerVerificaScambi swvs = new SwingWorkerVerificaScambi(controller,tempFileScambi,true);
      swvs.start();
      // Deletion is deferred to JVM exit, so the worker can still read the file.
      tempFileScambi.deleteOnExit();
    }
  }
  
  public void importaScambi(ControllorePrincipale controller) {
    if (tempFileScambi != null) {
      SwingWorkerImportaScambi swisb = new SwingWorkerImportaScambi(controller,tempFileScambi);
      swisb.start();
      tempFileScambi.deleteOnExit();
    }
  }
  
}
