/*
 * A file chooser that opens help with F1: the constructor binds the key in the input map used
 * while any child of the chooser has focus, and the bound action passes the given command and the
 * chooser's window to the help controller.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Implementa un FileChooser di swing con la funzione di
 * HELP pronta.
 */
public class FileChooserHelp extends JFileChooser {

    private IControlloreHelp controller;
    
    public FileChooserHelp (IControlloreHelp controller, String command, String title) {
        
        super(title);
 
        this.controller = controller;
        
        getInputMap (WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (KeyStroke.getKeyStroke (KeyEvent.VK_F1, 0), "Generico");
        getActionMap().put ("Generico",  helpAction(command));       
    }

    private JDialog getOwner () {
        // The cast needs the chooser to sit inside a JDialog, as it does when shown through
        // JFileChooser's show methods; with no window yet the result is null.
        return (JDialog) SwingUtilities.windowForComponent(this);
    }

    private Action helpAction(String command) {
    	final String commandFinal = command;
        return new AbstractAction () {
          private boolean onLaunching = false;
          public void actionPerformed (ActionEvent ae) {
              controller.viewHelp(commandFinal, getOwner());
          }
        };
    }
}
