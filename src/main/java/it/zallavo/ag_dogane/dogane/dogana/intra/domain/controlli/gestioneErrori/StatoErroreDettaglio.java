package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;

/**
 * Stato di errore di un dettaglio.
 */
public class StatoErroreDettaglio extends StatoErrore {

    /**
     * Toglie gli errori del controllo logico precedente (il gruppo ErrLogico), prima che i
     * controlli ne aggiungano di nuovi. Gli errori di altre classi restano.
     */
    public void nuovaCorrezioneLogico() {
        nuovaCorrezione(new ErrLogico(null));
    }
}
