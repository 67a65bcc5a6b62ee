/*
 * Sezione4 builds new details for its section and mirrors the detail count, amount total and error
 * state onto the frontespizio's S4 fields. listaDettagli is used while the frontespizio is
 * modificabile, and listaDettagliAggregati otherwise. No remote calls are made, and both
 * aggregation count hooks are empty, so the S4 count is set only by sincronizzaTotaleDettagli.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.io.Serializable;
import java.math.BigDecimal;

public class Sezione4 extends Sezione implements Serializable{

public Sezione4(Frontespizio frontespizio){
	super(frontespizio);
}

public Sezione4(){}

public void accept(Visitor visitor){
	visitor.sezione4();
}

public IDettaglio creaDettaglio(){
	
	if( this.frontespizio == null ){
		return (new NullDettaglio());
	}	
	
	// The new detail's period copies both the tipo and the valore of the section's periodicita,
	// and each detail gets its own TipoDettaglio.
	Periodicita periodo = Periodicita.create((this.periodicita).getTipo(), (this.periodicita).getValore());
	Dettaglio dettaglio = new Dettaglio(new TipoDettaglio(periodo, this.tipoOperazione, this));
	
	dettaglio.apriInModifica();	
	dettaglio.setProgr(this.getLista().size() + 1);
	dettaglio.chiudiModifica();
	dettaglio.apriInModifica();
	dettaglio.setOldStatoErrore();
	dettaglio.addObserver(this.controlliLogici);
	
	return dettaglio;
}


protected void sincronizzaAmmontare( BigDecimal ammontare ){
	BigDecimal valoreVecchioAmmontare = this.frontespizio.getAmmontareS4();

	// Two-decimal HALF_DOWN rounding: 2.50 plus 0.005 is 2.505 and stays 2.50.
	this.frontespizio.setAmmontareS4( valoreVecchioAmmontare.add( ammontare ).setScale(2, BigDecimal.ROUND_HALF_DOWN) );
}

protected void sincronizzaTotaleDettagli(){

	if(this.frontespizio.isModificabile())
		this.frontespizio.setTotDettaglioS4(this.listaDettagli.size());
	else
		this.frontespizio.setTotDettaglioS4(this.listaDettagliAggregati.size());
		
	this.frontespizio.update();
}

/**
 * Empty, so the S4 detail count is untouched by aggregation and disaggregation.
 */
protected void sincronizzaTotaleDettagliDopoAggregazione(){
}

protected void sincronizzaTotaleDettagliDopoDisaggregazione(){
}

/**
 * Mirrors contieneErrori onto the S4 error flag, resetting it to false when no errors remain.
 */
void notifyErrors(){
	if( this.contieneErrori() )
		this.frontespizio.setErratoSezione4( true );
	else
		this.frontespizio.setErratoSezione4( false );	
}

protected void sincronizzaAmmontareDopoAggregazione(){

	this.frontespizio.setAmmontareS4( this.calcolaAmmontare( this.listaDettagli, true ) );	
}

protected void sincronizzaAmmontareDopoDisaggregazione(){
	this.frontespizio.setAmmontareS4( this.calcolaAmmontare( this.listaDettagliAggregati, false ) );
}

/**
 * Recomputes the whole S4 amount and then calls update() on the frontespizio, unlike the delta
 * variant.
 */
protected void sincronizzaAmmontare(){	
	if( this.frontespizio.isModificabile() )
		this.frontespizio.setAmmontareS4( this.calcolaAmmontare( this.listaDettagli, false ) );
	else
		this.frontespizio.setAmmontareS4( this.calcolaAmmontare( this.listaDettagliAggregati, true ) );

	this.frontespizio.update();	
}

public String toString(){
	return new String("Sezione 4");
}

}
