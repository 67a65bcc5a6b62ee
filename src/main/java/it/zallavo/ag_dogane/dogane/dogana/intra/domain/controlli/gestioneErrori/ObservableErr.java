/*
 * Observable GestioneErrori base; each subclass must supply the StatoErrore holding its errors.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori;

import java.util.Observable;

public abstract class ObservableErr extends Observable implements GestioneErrori {

    public abstract StatoErrore getStatoErrore();

}
