/*
 * A chooser filter that keeps every directory, so the user can still move through folders, and
 * every file whose name ends with the given extension, ignoring case.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Implements a file filter that is built on file extensions.
 */
public class FileFilterExtension extends FileFilter {

    private String fileExtension, description;
    
    public FileFilterExtension (String description, String ext) {
        this(ext);
        this.description = description;
    }
    
    public FileFilterExtension (String ext) {
        this.fileExtension = ext;
    }  
    
    public boolean accept(File file) {
        boolean res = false;

        if(file.isDirectory()) res = true;       
        else if (file.getName().toLowerCase().endsWith(fileExtension
                .toLowerCase()))
            res = true;

        return res;
    }
    
    public String getDescription() {
        // With no description the extension is shown as a pattern, e.g. "xml" gives "*.xml", so
        // the extension is given without a dot.
        return (description!=null) ? description : "*."+fileExtension;
    }
    
}
