package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi;

/**
 * Errore del controllo logico di un dettaglio.
 */
public class ErrLogico extends ErrDettaglio {

    public ErrLogico(String messaggio) {
        super(messaggio);
    }
}
