/*
 * A single shared help viewer created when the class loads: it reads the help set once, then each
 * viewHelp call builds a new viewer for the given topic and shows it either in a dialog owned by
 * the caller or in a top-level frame. The fields helpViewer, helpDialog and helpFrame hold what is
 * currently shown, and closing either window through its close box clears all three.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;

import javax.help.BadIDException;
import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Classe che implementa le funzionalità richieste per
 * inserire la gestione di un'applicazione di HELP.
 */
public class HelpWindow {
   
    private static HelpWindow singletone = new HelpWindow();

    private HelpSet hs;
    private JHelp helpViewer;
    private JDialog helpDialog;
    private JFrame helpFrame;
    
    private HelpWindow() {
        costruisciFinestraHelp ();
    }
    
    public static HelpWindow getInstance() {
        return singletone;
    }
       
    private void costruisciFinestraHelp () {
    	try {    	
    		// The help set is looked up by name with a null class loader; if it is not found hs
    		// stays null, and any exception is only traced, so the instance is still created.
    		URL hsURL = HelpSet.findHelpSet(null, "IntraWebHelp.hs");
    		if (hsURL!=null) {
    			System.out.println("HelpWindow::url: " + hsURL.getPath());
    			hs = new HelpSet(null, hsURL);
    		}
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
	}

	private void setHelpID(String idFile) throws IOException {
    	helpViewer.setCurrentID(idFile);
    }
    
    /**
     * Each call builds a new viewer over hs and moves it to the topic; when the topic cannot be
     * found an error message is shown, but the viewer is still returned and shown.
     */
    public JHelp getHelp(String idFile) {
     	try{
     		helpViewer = new JHelp(hs);
     		setHelpID(idFile);   		
     	} catch(IOException e){
     		MsgView.error("File di help non trovato");
     	} catch(BadIDException e){
     		MsgView.error("File di help non trovato");
		}
    	return helpViewer;
    }
    
    private void garbageCollect () {
        helpViewer = null;
        helpFrame = null;
        helpDialog = null;
        System.gc();
    }
    
    public void viewHelp(String idFile, JDialog parent) {
        // Any help frame or dialog still showing is disposed first, so the earlier help window
        // closes before the new dialog appears.
        if (helpFrame!=null && helpFrame.isShowing()){
        	helpFrame.dispose();            
        }
        if (helpDialog!=null && helpDialog.isShowing())
        	helpDialog.dispose();
        
        // Non-modal, so the parent stays usable while help is open.
        helpDialog = new JDialog(parent, "Intr@Web Help", false);
        helpDialog.addWindowListener(new HelpWindowAdapter());
        helpDialog.getContentPane().add(getHelp(idFile));
        helpDialog.setSize(800,600);
        helpDialog.setVisible(true);
    }
        
    public void viewHelp(String idFile) {
    	// The frame is reused until it is closed, because closing sets helpFrame to null. The
    	// listener is added once, when the frame is created.
    	if (helpFrame == null) {
    		helpFrame = new JFrame("Intr@Web Help");
    		helpFrame.addWindowListener(new HelpWindowAdapter());
    	}
    	helpFrame.setIconImage(Resources.Icons.browserZallavo.getImage());
    	helpFrame.setContentPane(getHelp(idFile));
       	helpFrame.setSize(800,600);
    	helpFrame.setVisible(true);
    }

    private class HelpWindowAdapter extends WindowAdapter {
        /**
         * Clears the dialog and frame together whichever window closed, so the next viewHelp call
         * of either kind builds a new window.
         */
        public void windowClosing(WindowEvent e) {
            e.getWindow().dispose();
            garbageCollect();
        }
    }
    
}
