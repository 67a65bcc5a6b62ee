package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori;

import java.io.Serializable;

/**
 * Un errore con il suo messaggio. StatoErrore raggruppa gli errori per nome di classe, e getKey
 * restituisce lo stesso nome: nuovaCorrezione(err) toglie tutto il gruppo della classe di err.
 */
public class Errore implements Serializable {
    private String msg;

    public Errore() {
        this(null);
    }

    public Errore(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public String getKey() {
        return getClass().getName();
    }
}
