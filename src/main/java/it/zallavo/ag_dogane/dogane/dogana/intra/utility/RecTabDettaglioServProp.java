package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

/** 
 * Dettaglio servizio proprietà.
 */
public class RecTabDettaglioServProp implements Serializable
{

    /**
     * Presentation code, id, section flag, periodicity and error flag are read and written through
     * this record. The other properties live only in this object.
     */
    RecTabDettaglio recTabDettaglio;

    /**
     * These fields are kept here only and are never written into recTabDettaglio.
     */
    private String sezDogPres;
    private String annoPres;
    private String progPres;
    private String numDettPres;
    private String ivaPartner;
    private String ammEuro;
    private String ammValuta;

    private String idFattura;
    private String dataFattura;
    private String codiceCPA;
    private String modErogazione;
    private String modIncasso;
    private String paesePagamento;

    private String note;

    /**
     * Costruttore di default della classe.
     */
    public RecTabDettaglioServProp() {
        super();
        // The default constructor creates its own record.
        recTabDettaglio=new RecTabDettaglio();
    }

    /**
     * Costruttore della classe.
     * @param recTabDettaglio record dettaglio
     */
    public RecTabDettaglioServProp(RecTabDettaglio recTabDettaglio) {
        super();
        // The given record is kept as is, so changes made through this object are seen by anyone
        // else holding it.
        this.recTabDettaglio=recTabDettaglio;
    }

    /**
     * Setta il codice dogana presentazione
     * @param codiceDogPres
     */
    public void setPresentazione(int codiceDogPres) {
        // Setters write the record's fields directly, while getters read them through its methods.
        recTabDettaglio.presentazione=codiceDogPres;
    }

    /**
     * Ottiene il codice dogana presentazione.
     * @return codice dogana presentazione
     */
    public int getPresentazione() {
        return recTabDettaglio.getPresentazione();
    }


    /**
     * Setta l'id.
     * @param id
     */
    public void setId(int id) {
        recTabDettaglio.id=id;
    }

    /**
     * Ottiene l'id.
     * @return id
     */
    public int getId() {
        return recTabDettaglio.getId();
    }

    /**
     * Setta la sezione 3.
     * @param sezione3 sezione 3
     */
    public void setSezione3(boolean sezione3) {
        // Section 3 is stored in the record's sezione1 field and read back with getSezione1.
        recTabDettaglio.sezione1=sezione3;
    }

    /**
     * Ottiene la sezione 3.
     * @return sezione 3
     */
    public boolean getSezione3() {
        return recTabDettaglio.getSezione1();
    }


    /**
     * Setta la periodicità.
     * @param periodicita periodicità
     */
    public void setPeriodicita(String periodicita) {
        recTabDettaglio.periodicita=periodicita;
    }

    /**
     * Ottiene la periodicità.
     * @return periodicità
     */
    public String getPeriodicita() {
        return recTabDettaglio.getPeriodicita();
    }

    /**
     * Setta il valore periodicità.
     * @param valorePeriodicita valore periodicità
     */
    public void setValorePeriodicita(int valorePeriodicita) {
        recTabDettaglio.valorePeriodicita=valorePeriodicita;
    }

    /**
     * Ottiene il valore periodicità.
     * @return valore periodicità
     */
    public int getValorePeriodicita() {
        return recTabDettaglio.getValorePeriodicita();
    }

    /**
     * Setta errato.
     * @param errato errato
     */
    public void setErrato(boolean errato) {
        recTabDettaglio.errato=errato;
    }

    /**
     * Ottiene errato
     * @return errato
     */
    public boolean getErrato() {
        return recTabDettaglio.getErrato();
    }
    
    /**
     * Setta ammontare in euro
     * @param ammEuro ammontare in euro
     */
    public void setAmmEuro(String ammEuro) {
        // Amounts are kept as the given text, and no number format is checked here.
        this.ammEuro=ammEuro;
    }

    /**
     * Ammontare in euro
     * @return ammontare in euro
     */
    public String getAmmEuro() {
        return this.ammEuro;
    }

    /**
     * Setta ammontare in valuta.
     * @param ammValuta ammontare in valuta
     */
    public void setAmmValuta(String ammValuta) {
        this.ammValuta=ammValuta;
    }

    /**
     * Ammontare in valuta.
     * @return ammontare in valuta
     */
    public String getAmmValuta() {
        return this.ammValuta;
    }

    /**
     * Setta le note.
     * @param note
     */
    public void setNote(String note) {
        this.note=note;
    }

    /**
     * Ottiene le note
     * @return note
     */
    public String getNote() {
        return this.note;
    }

    public String getAnnoPres() {
        return annoPres;
    }

    public String getCodiceCPA() {
        return codiceCPA;
    }

    public String getDataFattura() {
        return dataFattura;
    }

    public String getIdFattura() {
        return idFattura;
    }

    public String getIvaPartner() {
        return ivaPartner;
    }

    public String getModErogazione() {
        return modErogazione;
    }

    public String getModIncasso() {
        return modIncasso;
    }

    public String getNumDettPres() {
        return numDettPres;
    }

    public String getPaesePagamento() {
        return paesePagamento;
    }

    public String getProgPres() {
        return progPres;
    }

    public String getSezDogPres() {
        return sezDogPres;
    }

    public void setAnnoPres(String annoPres) {
        this.annoPres = annoPres;
    }

    public void setCodiceCPA(String codiceCPA) {
        this.codiceCPA = codiceCPA;
    }

    public void setDataFattura(String dataFattura) {
        this.dataFattura = dataFattura;
    }

    public void setIdFattura(String idFattura) {
        this.idFattura = idFattura;
    }

    public void setIvaPartner(String ivaPartner) {
        this.ivaPartner = ivaPartner;
    }

    public void setModErogazione(String modErogazione) {
        this.modErogazione = modErogazione;
    }

    public void setModIncasso(String modIncasso) {
        this.modIncasso = modIncasso;
    }

    public void setNumDettPres(String numDettPres) {
        this.numDettPres = numDettPres;
    }

    public void setPaesePagamento(String paesePagamento) {
        this.paesePagamento = paesePagamento;
    }

    public void setProgPres(String progPres) {
        this.progPres = progPres;
    }

    public void setSezDogPres(String sezDogPres) {
        this.sezDogPres = sezDogPres;
    }
}
