package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.Errore;

/**
 * Errore rilevato dai controlli su un dettaglio.
 */
public abstract class ErrDettaglio extends Errore {

    public ErrDettaglio(String msg) {
        super(msg);
    }
}
