/*
 * A chooser filter that always keeps directories and picks files in one of two ways chosen by
 * isNomeFile: by exact name, or by a 12-character name containing the second and third characters
 * of the filter string.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class FiltroNome extends FileFilter {

	private String filename;
    /**
     * Set false by the constructor; only setCaseSensitive makes exact-name matching
     * case-sensitive.
     */
    private boolean caseSensitive;
    private boolean isNomeFile;
    
    public FiltroNome(String filename, boolean isNomeFile) {
        this.filename = filename;
        this.caseSensitive = false;
        this.isNomeFile = isNomeFile;
    }
    
    public boolean accept(File file) {

        boolean res = false;
        
        if (file.isDirectory()) 
            res = true;
        else {
			// nomi di 12 caratteri che contengono il 2° e 3° carattere del filtro
        	if (!isNomeFile) {
				// The filter string needs at least 3 characters here. Example: filter "A7Q" gives
				// "7Q", so the 12-character name "XX7QYYYY.ZZZ" is accepted, ignoring case, while
				// a name of any other length is not.
				String driverID = filename.substring(1, 3);				
        		String fileName = file.getName();
        		if ( fileName.length() != 12)
        			res=false;
        		else {
        			if (fileName.toUpperCase().indexOf(driverID.toUpperCase()) != -1)
        				res = true;
        		}                          
        	}  // filtro norminativo file
        	else {
            String name = file.getName();
            if (caseSensitive){
            	if (name.equals(filename))
            		res = true;
            }
            else if (name.toUpperCase().equals(filename.toUpperCase()))
            	res = true;
        	}        	
        }
        return res;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    /**
     * The description is the filter string itself in both modes.
     */
    public String getDescription() {
        return filename;
    }


}
