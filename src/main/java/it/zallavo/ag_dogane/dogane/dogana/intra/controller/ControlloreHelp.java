package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpWindow;

import java.util.Observable;

import javax.swing.JDialog;

/**
 * controller per l'help
 *
 */
public class ControlloreHelp 
    extends Observable
    implements IControlloreHelp {

    private HelpWindow helpWindow;

    /**
     * costruttore di default
     * 
     */
    public ControlloreHelp() {
        super();
        // Every controller subclass runs this constructor, so all of them hold whatever
        // HelpWindow.getInstance returns.
        helpWindow = HelpWindow.getInstance();
    }


    /**
     * mostra la finestra di aiuto on-line
     * 
     * @param input la risorsa da aprire nella finestra
     * @param dialog la dialog da cui viene richiesto l'aiuto
     */
    public void viewHelp(String input, final JDialog dialog) {
        helpWindow.viewHelp(input, dialog);
    }

    //overload
    public void viewHelp(String input) {
        helpWindow.viewHelp(input);
    }

}
