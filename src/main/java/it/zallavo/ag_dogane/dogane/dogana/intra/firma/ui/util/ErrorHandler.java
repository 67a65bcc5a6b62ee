/*
 * Reports an error by logging its message at info level through the application's logger, then
 * showing the same message in an error dialog over the parent frame.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class ErrorHandler {

	
	public static void handle(FirmaDigitale parentApp, Throwable error){
		Logger log = parentApp.getLogger();
		log.info("ERRORE: "  + error.getMessage());
		JOptionPane.showMessageDialog(parentApp.getParentFrame(), error.getMessage() , "Errore", JOptionPane.ERROR_MESSAGE);
	}

	
}
