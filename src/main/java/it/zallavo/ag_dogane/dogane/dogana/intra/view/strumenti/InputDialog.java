/*
 * A modal dialog that asks for one value of at most numChar characters: getNumeric builds it, and
 * the constructor lays it out and shows it, blocking until the dialog is disposed, after which val
 * holds the entered text. Ok stores the text and closes only when the field is not empty; Esci or
 * the close box leave val null. F1 help comes from HelpDialog, through the controller and command
 * passed on.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 *  Visualizza un dialog che possa richiedere un valore
 *  (numerico o di tipo testo). Eventuali controlli sui 
 *  caratteri digitabili sono applicati dal documento del campo.
 *  Il metodo statico getNumeric(...) restituisce il valore
 *  inserito, se confermato, null altrimenti.
 */
public class InputDialog extends HelpDialog {

    private static final int DISTANZA_LABEL_TESTO = 35;
    
    private JPanel container;
    
    private String val=null;
    private PaneText paneText;
    
    /**
     * label and title must be Strings, since both are cast. costruisciElementi must run before
     * visualizza, which adds the container it builds.
     */
    private InputDialog (IControlloreHelp controller, String command,
    					 JFrame owner, Object label, Object title, int numChar, boolean numeric) {
        
        super(controller, command, (String)title, owner, true);    
        paneText = new PaneText((String)label, numChar, DISTANZA_LABEL_TESTO);
        
        if (numeric)
        	paneText.setDocument(CheckDocument.fixedNumericDocument(numChar));
    	else
    		paneText.setDocument(CheckDocument.fixedDocument(numChar));
        
        costruisciElementi();
		visualizza();
    }

    /** Restituisce il valore numerico inserito, null se non confermato.
     */
    public static String getNumeric (IControlloreHelp controller, String command,
    								 JFrame owner, Object label, Object title, int numChar) {
        // The dialog is modal, so by the time the constructor returns the user has closed it and
        // val is already set or left null.
        return (new InputDialog(controller, command, owner, label, title, numChar, true)).val;
    }
          
    /**
     * The field is centred above the Ok and Esci buttons in a vertical box; the box sits in a
     * plain panel, whose default flow layout keeps it at its preferred size.
     */
    protected void costruisciElementi() {
        
        JPanel south = new JPanel();
        south.setLayout(new BoxLayout(south, BoxLayout.Y_AXIS));
        
        paneText.setLayout(new FlowLayout(FlowLayout.CENTER));
        south.add(paneText);
        
        PaneDueBottoni bottoni = new PaneDueBottoni("Ok", "Esci", actionOk(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
        bottoni.setMaximumSize(new Dimension (Integer.MAX_VALUE, 250));
  
        south.add(bottoni);
                
        container = new JPanel();
        container.add(south);
    }

    public void visualizza() {
        getContentPane().add(container);
        
        setLocation(200, 200);
        // pack sizes the dialog to its content and must come before setVisible, which blocks until
        // the dialog closes.
        pack();
        setVisible(true);
    }  
    
    private Action actionOk() {
    	return new AbstractAction () {
          private boolean onLaunching = false;
    	  public void actionPerformed (ActionEvent ae) {
    		  // The flag turns away a second call that arrives while this one is still running, so
    		  // one confirmation stores and disposes only once.
    		  if (!onLaunching) {
    			  onLaunching = true;
    			  // Example: with an empty field, Ok leaves val null and the dialog open.
    			  if (!paneText.get().equals("")) { 
    				  val = paneText.get();
            		  dispose();
    			  }
    			  onLaunching = false;
    		  }
    	  }
    	};
    }
    
    private Action actionEsci() {
    	return new AbstractAction () {
           private boolean onLaunching = false;
    	   public void actionPerformed (ActionEvent ae) {    		   
    		   if (!onLaunching) {
    			   onLaunching = true;
    			   dispose();
    			   onLaunching = false;
    		   }
    	   }
    	};
    }

}
