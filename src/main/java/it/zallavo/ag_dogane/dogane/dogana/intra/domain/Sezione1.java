/*
 * Sezione1 keeps one section of the Frontespizio in step: it creates the section's new details and
 * writes the detail count, amount total and error flag back onto the frontespizio's S1 fields.
 * While the frontespizio is modificabile the totals come from listaDettagli, otherwise from
 * listaDettagliAggregati, and after disaggregation they are fetched remotely through
 * DomainFacadeProxy. Unlike the other sections, every detail created here shares one TipoDettaglio
 * built at construction.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.io.Serializable;
import java.math.BigDecimal;

public class Sezione1 extends Sezione implements Serializable{

	/**
	 * Built once in the one-argument constructor and shared by every detail this section creates;
	 * the no-argument constructor leaves it null.
	 */
	private TipoDettaglio mioTipo;

public Sezione1(Frontespizio frontespizio){
	super(frontespizio);
	this.mioTipo= new TipoDettaglio(periodicita, tipoOperazione, this);
}

public Sezione1(){}

public String toString(){
	return new String("Sezione 1");
}


public void accept(Visitor visitor){
	visitor.sezione1();
}

/**
 * Returns a NullDettaglio when no frontespizio is attached. Otherwise progr is the list size plus
 * one (3 details give 4), and the presentation year is copied as text in a first edit session that
 * is closed before a second one opens. The detail is returned still open, with controlliLogici
 * attached only after those values are set.
 */
public IDettaglio creaDettaglio(){
	
	if( frontespizio == null ){
		return (new NullDettaglio());
	}
	
	Dettaglio dettaglio = new Dettaglio(this.mioTipo);	
	
	dettaglio.apriInModifica();
	dettaglio.setProgr(this.getLista().size() + 1);	
	dettaglio.setAnnoPresentazione(Integer.toString(frontespizio.getAnnoPresentazione()));
	dettaglio.chiudiModifica();
	dettaglio.apriInModifica();
	dettaglio.setOldStatoErrore();
	dettaglio.addObserver(this.controlliLogici);
	
	return dettaglio;
}

public void sincronizzaTotaleDettagli(){
	if( this.frontespizio.isModificabile() )
		this.frontespizio.setTotDettaglioS1(this.listaDettagli.size());
	else
		this.frontespizio.setTotDettaglioS1(this.listaDettagliAggregati.size());
		
	this.frontespizio.update();
}

public void sincronizzaTotaleDettagliDopoAggregazione(){
	this.frontespizio.setTotDettaglioS1(this.listaDettagliAggregati.size());
}

public void sincronizzaTotaleDettagliDopoDisaggregazione(){
	// The Boolean true tells the remote contaDettagliSemplici call to count this section, where
	// Sezione2 sends false; the answer is cast to Long.
	Integer dbIDFrontespizio = new Integer(this.frontespizio.getDBID());
	Boolean sezione1 = new Boolean(true);
	
long nudet = ((Long)DomainFacadeProxy.executeMethod("Sezione1.sincronizzaTotaleDettagliDopoDisaggregazione()","contaDettagliSemplici",new Class[] { java.lang.Integer.class, java.lang.Boolean.class }, new Object[] {dbIDFrontespizio,sezione1})).longValue();			
	
	this.frontespizio.setTotDettaglioS1(nudet);
}

public void sincronizzaAmmontare( BigDecimal ammontare ){
	BigDecimal valoreVecchioAmmontare = this.frontespizio.getAmmontareS1();

	// Adds the delta to the stored S1 total and rounds to two decimals with HALF_DOWN, so 10.00
	// plus 2.345 gives 12.34.
	this.frontespizio.setAmmontareS1( valoreVecchioAmmontare.add( ammontare ).setScale(2, BigDecimal.ROUND_HALF_DOWN) );
}

void notifyErrors(){
	if( this.contieneErrori() )
		this.frontespizio.setErratoSezione1( true );
	else
		this.frontespizio.setErratoSezione1( false );	
}

public void sincronizzaAmmontareDopoAggregazione(){

	this.frontespizio.setAmmontareS1( this.calcolaAmmontare( this.listaDettagliAggregati, true ) );
}

public void sincronizzaAmmontareDopoDisaggregazione(){
	Integer dbIDFrontespizio = new Integer(this.frontespizio.getDBID());
	Boolean sezione1 = new Boolean(true);
	
	String[] ammontare = (String[])DomainFacadeProxy.executeMethod("Sezione1.sincronizzaAmmontareDopoDisaggregazione()","elencoAmmontare",new Class[] { java.lang.Integer.class, java.lang.Boolean.class }, new Object[] {dbIDFrontespizio,sezione1});
	
	//ammontare[0] contiene la somma dell'ammontare dei dettagli della sezione
	
	if( ammontare != null && ammontare[0] != null )
		this.frontespizio.setAmmontareS1( new BigDecimal( ammontare[0].replace( ',', '.'  ) ) );
}

/**
 * Full recomputation followed by update() on the frontespizio, which the delta variant above does
 * not call.
 */
public void sincronizzaAmmontare(){	
	if( this.frontespizio.isModificabile() )
		this.frontespizio.setAmmontareS1( this.calcolaAmmontare( this.listaDettagli, false ) );
	else
		this.frontespizio.setAmmontareS1( this.calcolaAmmontare( this.listaDettagliAggregati, true ) );

	this.frontespizio.update();	
}
	
}
