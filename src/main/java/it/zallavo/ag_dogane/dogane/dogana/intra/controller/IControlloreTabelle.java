/*
 * Declares the entry points for importing and viewing the service tables. Every method takes no
 * arguments and returns void, so the caller passes no data and learns no outcome; any file choice,
 * error report or display has to happen inside the implementation.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

/**
 * Contratto del controllore delle tabelle di servizio (import e
 * visualizzazione).
 */
public interface IControlloreTabelle {

/* IMPORT */
    public void importSezioniDoganali();
    public void importModalitaPagamento();
    public void importModalitaErogazione();
    public void importCodiceCPA();
    public void importProvince();
    public void importPaesiCEE();
    public void importPaesiExtraCEE();
    public void importNomenclatureCombinate();

/* VISUALIZZA */
    public void visualizzaProvince();
    public void visualizzaSezDoganali();
    public void visualizzaNomenclature();
    public void visualizzaPaesiCEE();
    public void visualizzaPaesiExtraCEE();
    public void visualizzaModalitaPagamento();
    public void visualizzaCodiciServizi();
    public void visualizzaModalitaErogazione();

}
