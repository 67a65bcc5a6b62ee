/*
 * Declares the operations a main controller must provide, grouped by its section comments into
 * import, verification and signing, sending, frontespizio and elenco handling, exchange-rate and
 * ValStat tables, backup and restore, and status, help and debug actions. Almost every operation
 * is void and takes no arguments, so this interface passes no results back for them. Only the
 * getters, creaRecordTesta, creaPresentazione and the insert, remove and modify methods return
 * values.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An implementation must also provide every method declared in IControlloreHelp.
 */
public interface IControllorePrincipale extends IControlloreHelp {
	
	/* Import */
    public void caricamentoDatiDaDB();

    public void importDatiIDEP();

    public void importDettagli();

    public void nuovoFormatoImport();
    
    public void modificaFormatoImport();

	/* Verifica */
    public boolean creaRecordTesta(String vett[], File file);

    /* Verifica Normale */
    public void verifica();

	/* COSTRUZIONE E FIRMA */
    public void verifica(File floppy, boolean flagFisso);

    /**
     * These are separate methods from the two verifica overloads, which differ from each other
     * only by taking a File and a boolean flag or nothing.
     */
    public void verificaDaFloppyMultipli();
    public void verificaInterchange();

    public void firmaDigitale();


	/* Invio */
    public void inviaDogane();

    public void inviaEntrate();

	
    /**
     * Together with the two list getters below, this is one of the few read methods in this group
     * that return data.
     */
    public AnagraficaObbligato getObbligatoAttivo();

    public Enumeration getListaAnagraficaDelegati();

    /**
     * Takes an existing presentation, whereas creaPresentazione builds a new one from a
     * Frontespizio and returns it.
     */
    public void apriFrontespizio(AbstractPresentazione presIntra);

    // questo serve per modificare a tutti gli effetti il frontespizio (quello della menu)
	public void modificaFrontespizio();

    // questo serve per "simulare la modifica" per modificare il frontespizio in un dato albero/elenco
    public void updateFrontespizio(AbstractPresentazione pres);



    public void nuovoElenco();


    public AbstractPresentazione creaPresentazione(Frontespizio frons);

// CANCEL TRA I FILE x CANCELLARE UN ELENCO
    public void cancellaPresentazione();


    public void approvaSblocca();
    public void sbloccaInviato();
    public void repaintAlbero();
    public void updateAlbero();

    /**
     * Partners are offered both as a Vector and as an Enumeration; an Enumeration can be walked
     * only once and offers no way to change the list.
     */
    public Vector getListaAnagraficaPartners();
	public Enumeration getListaPartners();

    public void verificaPresenzaPartner(String ssit);

// IMPORT 
    public void importProvince();
    public void importPaesiCEE();
    public void importPaesiExtraCEE();
    public void importNomenclatureCombinate();
    public void importSezioniDoganali();

// VISUALIZZA
    public void visualizzaProvince();
    public void visualizzaPaesiCEE();
    public void visualizzaPaesiExtraCEE();
    public void visualizzaNomenclature();
    public void visualizzaSezDoganali();

// TASSI DI CAMBIO
    public void richiestaApriTassiDiCambio();
    public void importTassiDiCambio();
    public void exportTassiDiCambio();
    public void stampaTassiDiCambio();
	
    public Vector getListaTassi();
    /**
     * Insert takes a whole Cambio, while remove and modify identify the entry by an int and
     * receive the new values as separate strings.
     */
    public boolean insertTasso(Cambio tasso);
    public boolean removeTasso(int tasso);
    public boolean modificaTasso(int tasso, String annomese, String codice, String cambio, String desc);

    public void richiestaApriValStat();
    public void importValStat();
    public void exportValStat();
    public void stampaValStat();
    public void stampaCodiciMerci();
	
    public Vector getListaValStat();
    /**
     * Unlike removeTasso, removeValStat receives the ValStat object itself, while modificaValStat
     * still identifies the entry by an int position.
     */
    public boolean insertValStat(ValStat val);
    public boolean removeValStat(ValStat val);
    public boolean modificaValStat(int pos, String mese, String codice, String mittente, String destinatario);

/* BACK UP RIPRISTINO */

    public void richiestaStoricizzazione();
    public void richiestaRipristino();
    public void richiestaBackUpTotale();
    public void richiestaRestoreTotale();
    public void richiestaBackUpSoggObbl();
    public void richiestaRestoreSoggObbl();

/* RIFERITO AL MENU DI STATO E AL MENU DI AIUTO */
    public void pulisci();
    public void apriMenuAiuto();
    public void aggiornaSoftware();
    public void print();
    /**
     * This is the only action in this group that takes an argument, an int named isSelezione.
     */
    public void esci(int isSelezione);
    public void informazioni();
    
    public void importaScambiCee();
    public void importaScambiCeeDaPiuDischetti();
    
    /* Debug */
    public void sbloccaLock();
    public void viewProprietaSistema();
    public void sbloccaUtente();
    public void visualizzaModalitaPagamento();
    public void visualizzaModalitaErogazione();
    public void visualizzaCodiciServizi();
    public void importModalitaPagamento();
    public void importModalitaErogazione();
    public void importCodiceCPA();
    public void generaScambi();
}
