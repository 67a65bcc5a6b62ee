/*
 * TipoDettaglio ties a periodicity, an operation type and a section to the detail interface they
 * select. A fresh Visitor visits all three, the resulting name is resolved as a class in the
 * dettagli subpackage, and getProprieta reads that class's nomiProprieta field. The interface is
 * resolved again whenever the period changes or the type is duplicated.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

public class TipoDettaglio implements Serializable{

	private Periodicita periodicita;
	private Sezione sezione;
	private TipoOperazione tipoOperazione;
	private Class interfaccia;
	private String nomeInterfaccia;
	
public TipoDettaglio(Periodicita periodicita, TipoOperazione tipoOperazione, Sezione sezione){
	this.periodicita = periodicita;
	this.sezione = sezione;
	this.tipoOperazione = tipoOperazione;
	this.interfaccia = this.selezioneInterfaccia();
}

private TipoDettaglio(){}

public TipoDettaglio getTipoDuplicato(){
	TipoDettaglio newTipo = new TipoDettaglio();
	
	newTipo.periodicita = this.periodicita;
	newTipo.sezione = this.sezione;
	newTipo.tipoOperazione = this.tipoOperazione;
	// The duplicate shares the same three references but resolves its own interface again.
	newTipo.interfaccia = newTipo.selezioneInterfaccia();
	
	return newTipo;
}

public Class getInterfaccia(){
	return this.interfaccia;
}

private Class selezioneInterfaccia(){
	Class interfaccia = null;
	
	this.nomeInterfaccia = ( (new Visitor()).visita( new Visitable[]{this.periodicita, this.tipoOperazione, this.sezione} ) ).getInterfaccia();
	
	try{	
		String nomePakage = this.getClass().getPackage().getName();
		
		// When no such class exists the exception is swallowed, leaving the interface null while
		// nomeInterfaccia keeps the looked-up name.
		interfaccia = Class.forName( nomePakage + ".dettagli." + this.nomeInterfaccia );
	}catch(ClassNotFoundException e){}
	
	return interfaccia;	
}

public String getNomeInterfaccia(){
	return this.nomeInterfaccia;
}

public void cambiaPeriodicita(Periodicita periodicita){
	this.periodicita = periodicita;
	// The interface depends on the period, so it is looked up again here.
	this.interfaccia = this.selezioneInterfaccia();
}

public String[] getProprieta(){
	String[] nomiProprieta = null;
	try{
		// Any failure, including a null interface, yields null instead of an exception.
		nomiProprieta = (String[])interfaccia.getField( "nomiProprieta" ).get( new String[0] );
	}catch(Exception e){}
	
	return nomiProprieta;
}

public Sezione getSezione(){
	return sezione;
}

public TipoOperazione getTipoOperazione(){
	return tipoOperazione;
}

public Periodicita getPeriodicita(){
	return this.periodicita;
}
}
