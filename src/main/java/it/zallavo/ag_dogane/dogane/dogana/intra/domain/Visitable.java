package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

/**
 * Elemento visitato da Visitor: ogni implementazione chiama il metodo del visitor che imposta il
 * proprio indice (sezione, tipo di operazione o periodicita').
 */
public interface Visitable {

	public void accept(Visitor v);
}
