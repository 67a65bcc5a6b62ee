package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTextArea;

import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Mirrors log output into one JTextArea shared by all instances. Lines loaded from the log file
 * before a console exists are buffered in pendingLines.
 */
public class LogConsoleAppender extends WriterAppender  {
	
	
	private static JTextArea console;
	private String file;
	
	private static List<String> pendingLines = new ArrayList<String>();

	@Override
	public void append(LoggingEvent event)
	{
	    // Events logged before setConsole are dropped, because only lines read from the file get
	    // buffered.
	    if (console == null) {
	        return;
	    }
	    
	    console.append(getLayout().format(event));
	    gotoLastRowInConsole();
	}
	
	/**
	 * pendingLines is never cleared, so every call replays all buffered lines into the new console.
	 */
	public static void setConsole(JTextArea textArea) {
		console = textArea;
		if (pendingLines != null){
			Iterator<String> iterator = pendingLines.iterator();
			while(iterator.hasNext()){
				String l = iterator.next();
				console.append(l);
			}
			return;
		}
	}

	/**
	 * This appender requires a layout to be set.
	 * 
	 * @return true
	 */
	public boolean requiresLayout()
	{
	    return true;
	}
	
	public void setFile(String f) {
		this.file = f;
		// Assigning the file immediately loads its current contents into the console or buffer.
		init();
	}
	
	private void init(){
		boolean usePendingLines = false;
		// Checked once, before reading, so all lines of one load go to the same destination.
		if (console == null){
			usePendingLines = true;
		}
		BufferedReader reader = null;
		try {
			File f = new File(file);
			reader = new BufferedReader(new FileReader(f));
			String line = null;
			while( ( line = reader.readLine() ) != null ){
				if (usePendingLines){
					pendingLines.add(line + "\n");
				}else{
					console.append(line + "\n");
					gotoLastRowInConsole();
				}
			}
		}catch (IOException e) {
			// On a read error, lines already loaded stay where they were put.
			e.printStackTrace();
		} finally {
			if (reader!=null){
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	private void gotoLastRowInConsole()
	{
	    if (console != null) {
	    	// Moving the caret to the document end scrolls the area to the newest line.
	    	console.setCaretPosition(console.getDocument().getLength());
		}
	}
	
	
}
