package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import javax.swing.JDialog;

/**
 * Contratto del controllore dell'help on-line: tutti i controllori ne
 * derivano e vengono passati alle finestre di dialogo con l'aiuto.
 */
public interface IControlloreHelp {

    /**
     * mostra la pagina di aiuto richiesta dalla finestra di dialogo
     *
     * @param input la risorsa da aprire
     * @param dialog la dialog da cui viene richiesto l'aiuto
     */
    public void viewHelp(String input, JDialog dialog);

    public void viewHelp(String input);

}
