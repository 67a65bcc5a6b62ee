/*
 * Accepts only files named scambi.cee in any letter case, which picks the exchange file out of
 * drive listings.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.File;
import java.io.FileFilter;

public class FiltroNomiFile implements FileFilter {

  public FiltroNomiFile() {
    super();
  }
  
  
  public boolean accept(File pathname) {
		boolean daTenere = false;
		if (pathname.getName().toUpperCase().equals("SCAMBI.CEE"))
			daTenere = true;
  	return daTenere;
  }

}
