/*
 * Sezione2 creates the section's new details and mirrors its detail count, amount total and error
 * state onto the frontespizio's S2 fields. While the frontespizio is modificabile, totals come
 * from listaDettagli, otherwise from listaDettagliAggregati. After disaggregation, both the count
 * and the amounts are fetched through DomainFacadeProxy with a false section flag. Each detail
 * gets its own TipoDettaglio.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.io.Serializable;
import java.math.BigDecimal;

public class Sezione2 extends Sezione implements Serializable{

public Sezione2(Frontespizio frontespizio){
	super(frontespizio);
}

public Sezione2(){}

public String toString(){
	return new String("Sezione 2");
}

public void accept(Visitor visitor){
	visitor.sezione2();	
}

public void sincronizzaTotaleDettagli(){
	
	if( this.frontespizio.isModificabile() )
		this.frontespizio.setTotDettaglioS2(this.listaDettagli.size());
	else
		this.frontespizio.setTotDettaglioS2(this.listaDettagliAggregati.size());
		
	this.frontespizio.update();
}

public void sincronizzaTotaleDettagliDopoAggregazione(){
	
	this.frontespizio.setTotDettaglioS2(this.listaDettagliAggregati.size());
}

public void sincronizzaTotaleDettagliDopoDisaggregazione(){
	
	Integer dbIDFrontespizio = new Integer(this.frontespizio.getDBID());
	// False selects this section in the remote contaDettagliSemplici count, where Sezione1 sends
	// true.
	Boolean sezione1 = new Boolean(false);

	long nudet = ((Long)DomainFacadeProxy.executeMethod("Sezione2.sincronizzaTotaleDettagliDopoDisaggregazione()","contaDettagliSemplici",new Class[] { java.lang.Integer.class, java.lang.Boolean.class }, new Object[] {dbIDFrontespizio,sezione1})).longValue();
	
	this.frontespizio.setTotDettaglioS2(nudet);

}

public void sincronizzaAmmontare( BigDecimal ammontare ){
	BigDecimal valoreVecchioAmmontare = this.frontespizio.getAmmontareS2();

	// Two-decimal HALF_DOWN rounding: 5.10 plus 0.005 is 5.105 and stays 5.10.
	this.frontespizio.setAmmontareS2( valoreVecchioAmmontare.add( ammontare ).setScale(2, BigDecimal.ROUND_HALF_DOWN) );
}

public IDettaglio creaDettaglio(){
	
	if( this.frontespizio == null ){
		return (new NullDettaglio());
	}	
	
	// The period keeps the current tipo, but its valore is forced to 0, whereas Sezione3 and
	// Sezione4 copy the current valore.
	Periodicita periodo = Periodicita.create((this.periodicita).getTipo(), 0);	
	Dettaglio dettaglio = new Dettaglio(new TipoDettaglio(periodo, this.tipoOperazione, this));
	
	dettaglio.apriInModifica();	
	// Numbering follows the current list size, so the first detail of an empty section gets progr
	// 1; unlike Sezione1, no presentation year is set.
	dettaglio.setProgr(this.getLista().size() + 1);
	dettaglio.chiudiModifica();
	dettaglio.apriInModifica();
	dettaglio.setOldStatoErrore();
	dettaglio.addObserver(this.controlliLogici);
	
	return dettaglio;
}

/**
 * Copies contieneErrori onto the frontespizio's S2 error flag, clearing it when no errors remain.
 */
void notifyErrors(){
	if( this.contieneErrori() )
		this.frontespizio.setErratoSezione2( true );
	else
		this.frontespizio.setErratoSezione2( false );	
}

public void sincronizzaAmmontareDopoAggregazione(){

	this.frontespizio.setAmmontareS2( this.calcolaAmmontare( this.listaDettagliAggregati, true ) );	
}

public void sincronizzaAmmontareDopoDisaggregazione(){
	Integer dbIDFrontespizio = new Integer(this.frontespizio.getDBID());
	Boolean sezione1 = new Boolean(false);
	
	String[] ammontare = (String[])DomainFacadeProxy.executeMethod("Sezione2.sincronizzaAmmontareDopoDisaggregazione()","elencoAmmontare",new Class[] { java.lang.Integer.class, java.lang.Boolean.class }, new Object[] {dbIDFrontespizio,sezione1});
	
	// The whole array returned by elencoAmmontare goes to calcolaAmmontare; a null answer leaves
	// the S2 total as it was.
	if( ammontare != null )
		this.frontespizio.setAmmontareS2( this.calcolaAmmontare( ammontare, false ) );
}

public void sincronizzaAmmontare(){	
	if( this.frontespizio.isModificabile() )
		this.frontespizio.setAmmontareS2( this.calcolaAmmontare( this.listaDettagli, false ) );
	else
		this.frontespizio.setAmmontareS2( this.calcolaAmmontare( this.listaDettagliAggregati, true ) );

	this.frontespizio.update();	
}
	
}
