package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

/**
 * Contratto del controllore della gestione utenti.
 */
public interface IControlloreGestoreUtenti {

    public void visualizzaPaneGestioneUtenti();

    public void cambiaPassword();

    public void cambiaUtente();

}
