/*
 * TipoOperazione is the visitable operation type, purchase or sale, carrying its display label;
 * getInstance builds the matching subclass from that exact label.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;

import java.io.Serializable;

public abstract class TipoOperazione implements Visitable, Serializable{

	public final static String ACQUISTO = "Acquisti/Servizi ricevuti";
	public final static String CESSIONE = "Cessioni/Servizi resi";
	
	protected String tipo;
	
protected TipoOperazione(String tipo){
	this.tipo = tipo;
}


public String toString(){
	return tipo;
}
	
public String getTipo(){
	return tipo;
}



public abstract void accept(Visitor visitor);

/**
 * Any other string returns null, and a null argument throws NullPointerException from equals.
 */
public static TipoOperazione getInstance(String tipoOp){
	if(tipoOp.equals(ACQUISTO))
		return new Acquisto();
	if(tipoOp.equals(CESSIONE))
		return new Cessione();		
	
	return null;
}

}
