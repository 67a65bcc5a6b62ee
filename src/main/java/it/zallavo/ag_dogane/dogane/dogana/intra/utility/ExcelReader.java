package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.File;
import java.io.IOException;

import jxl.Sheet;
import jxl.Workbook;
import jxl.read.biff.BiffException;

/**
 * Reads the first sheet of an Excel workbook, returning one row per call as a single string with
 * fields split by fieldSeparator.
 */
public class ExcelReader implements ReaderDettagli {
    

    /**
     * U+FFFF is a Unicode noncharacter, so it does not clash with ordinary cell text.
     */
    private static final char fieldSeparator = (char)0xFFFF;

    private int actualRow = 0;
    private int numRows;
    
     private Sheet dati;
    
     
     public ExcelReader(File file) throws IOException, BiffException {
        super();

        Workbook w = Workbook.getWorkbook(file);
        dati = w.getSheet(0);
        // The row count is fixed when the reader is built.
        numRows = dati.getRows();
    }
     
	public String getLine() {
	    StringBuffer s;
	    
	    s = new StringBuffer();
	    
        int cols = dati.getColumns();
        for(int i = 0; i < cols; i++){
            try {
            	s.append(dati.getRow(actualRow)[i].getContents());
            }
            catch (ArrayIndexOutOfBoundsException e) {
            	// A cell missing at the end of a shorter row adds no text; the separator below
            	// still follows it, so every row has the same number of fields.
	        }
	        if(i != cols-1) {
	        	try {
	        		s.append(fieldSeparator);
	        	} catch (Exception e){
	        		e.printStackTrace();
	        	}
	        }
        }
        
        // One row per call. hasNextLine turns false once every row has been returned.
        actualRow++;
        
        return s.toString();
    }
    
	public boolean hasNextLine() throws IOException {
		return (actualRow < numRows); 	
	}



}
