package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori;

/**
 * Un oggetto che raccoglie i propri errori in uno StatoErrore.
 */
public interface GestioneErrori {

    public StatoErrore getStatoErrore();

}
