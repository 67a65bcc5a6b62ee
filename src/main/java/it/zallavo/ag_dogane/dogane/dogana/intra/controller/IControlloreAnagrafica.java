/*
 * Declares the registry controller's operations for obbligati, delegati, partners and merci.
 * Because it extends IControlloreHelp, every implementation must also supply both viewHelp
 * overloads.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;

import java.util.Enumeration;

/**
 * Contratto del controllore delle anagrafiche (obbligati, delegati,
 * partners e merci).
 */
public interface IControlloreAnagrafica extends IControlloreHelp {

/* OBBLIGATO */
    public void richiestaApriObbligato();
    public void richiestaNuovoObbligato();
    public void apriModificaObbligato();
    public void richiestaCancellazioneObbligato();
    public void apriObbligato(String idObbligato);
    public boolean obbligatoPresente(String pIvaObbligato);
    /**
     * nuovoObbligato and updateObbligato take the whole AnagraficaObbligato and report the outcome
     * only as a boolean.
     */
    public boolean nuovoObbligato(AnagraficaObbligato obbligato);
    public boolean updateObbligato(AnagraficaObbligato obbligato);

/* DELEGATO */
    public void richiestaNuovoDelegato();
    public void richiestaApriDelegato();
    public void richiestaCancellazioneDelegato();
    public boolean delegatoPresente(String pIvaDelegato);
    /**
     * Returns a raw Enumeration, so callers must cast each element themselves.
     */
    public Enumeration getListaAnagraficaDelegati();

/* PARTNERS E MERCI */
    public void richiestaApriPartners();
    public void importPartners();
    public void richiestaApriMerci();
    public void importMerci();

    public void aggiornaVista();

    /**
     * Lets code that holds only this interface reach the presentation controller's operations.
     */
    public IControllorePresentazione getControllorePresentazione();

}
