/*
 * A dialog, owned by a frame or by another dialog, that asks the help controller to show help when
 * F1 is pressed; the key listener holds the help command, which subclasses can change after
 * construction through setCommand.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.Serializable;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Classe che rappresenta una finestra generica di Help in formato Dialog.
 */
public class HelpDialog extends JDialog implements Serializable {

	private HelpListener listener;

	public HelpDialog (IControlloreHelp controller, 
					   String command,
                       String title, JFrame frameOwner, boolean modal) {
		super (frameOwner, title, modal);
		listener = new HelpListener(controller, command);
	    addKeyListener(listener);
	}
    public HelpDialog (IControlloreHelp controller, 
                       String command,
                       String title, JDialog frameOwner, boolean modal) {
        super (frameOwner, title, modal);
        listener = new HelpListener(controller, command);
        addKeyListener(listener);
    }
    
    protected void setCommand (String newCommand) {
    	listener.setCommand(newCommand);
    }

    private class HelpListener extends KeyAdapter implements Serializable {

    	/**
    	 * Being transient, the controller is not written when the dialog is serialized, so a
    	 * restored listener holds null here.
    	 */
    	private transient IControlloreHelp controller;
        private String command;

        public HelpListener (IControlloreHelp controller, String comm) {
			this.controller = controller;
			command = comm;
        }
        
        public void setCommand(String newCommand) {
        	command = newCommand;
        }

        /**
         * The dialog itself is passed to the controller as the parent of the help window.
         */
        public void keyPressed (KeyEvent evt) {
          if  (evt.getKeyCode() == KeyEvent.VK_F1)
            controller.viewHelp(command, HelpDialog.this);

        }
    }

}
