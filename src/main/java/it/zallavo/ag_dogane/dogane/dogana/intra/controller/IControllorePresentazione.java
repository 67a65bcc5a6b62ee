/*
 * Extends IControlloreHelp, so implementations also provide both viewHelp overloads, and exposes
 * getControllorePrincipale so callers can reach the main controller from the presentation one.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.util.Vector;

/**
 * Contratto del controllore della presentazione aperta (frontespizio,
 * dettagli e stampa).
 */
public interface IControllorePresentazione extends IControlloreHelp {

    public IControllorePrincipale getControllorePrincipale();

    public void annullaPresentazione();

    public void pulisci();

    public void printIText(boolean[] partiScelte, AbstractPresentazione presentazione);

/* DETTAGLI */
    public IDettaglio nuovoDettaglio(Sezione sezione);
    /**
     * controlliDatiStatistici takes the concrete Dettaglio, while the other detail methods work on
     * the IDettaglio interface.
     */
    public boolean controlliDatiStatistici(Dettaglio dettaglio);
    public boolean insertDettaglio(IDettaglio dettaglio);
    public boolean changeDettaglio(IDettaglio dettaglio);
    /**
     * rimuoviDettaglio takes an int id together with the IDettaglio, unlike insertDettaglio and
     * changeDettaglio, which take only the detail.
     */
    public boolean rimuoviDettaglio(int id, IDettaglio dettaglio);

/* COPIA, INCOLLA E CANCELLAZIONE DEI DETTAGLI SELEZIONATI (vista completa) */
    public void setDettaglioDaCopiare(Vector copia);
    public void incolla(Sezione sezioneDestinazione);
    public void setDettagliDaCancellare(Vector cancella);
    public boolean rimuoviDettagli();
    public void cancella(Sezione sezione);

    public void verificaPresenzaPartner(String partitaIva);

}
