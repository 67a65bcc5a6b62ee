/*
 * Describes an import layout: a name, a field delimiter, a detail type and the ordered property
 * names the imported fields map to. makeSerializable rebuilds the type from fresh periodicity and
 * section objects. For periodic section 2 types, getProprietaTipoDettaglio adds one leading
 * property.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.io.Serializable;

public class FormatoImport implements Serializable {
	private String nome;
	private char delimitatore;
	private TipoDettaglio tipo;
	private String[] proprieta;
	
	public FormatoImport(String n, char del, TipoDettaglio t) {
		super();
		nome = n;
		delimitatore = del;
		tipo = t;
		proprieta = t.getProprieta();
	}
	
	/**
	 * Leaves the type, delimiter and property list unset, so the type-based methods need the other
	 * constructor.
	 */
	public FormatoImport(String n) {
		super();
		nome = n;
	}
	
	public void makeSerializable () {
		// ricrea TipoDettaglio con periodicita e sezione nuove
		Periodicita p = Periodicita.create (tipo.getPeriodicita().getTipo());
		Sezione s = null;
		
		// Any section that is not 1, 2 or 3 becomes Sezione4.
		if (tipo.getSezione() instanceof Sezione1)
			s = new Sezione1();
		else if (tipo.getSezione() instanceof Sezione2)
			s = new Sezione2();
		else if (tipo.getSezione() instanceof Sezione3)
			s = new Sezione3();
		else
			s = new Sezione4();
		
		tipo = new TipoDettaglio (p, tipo.getTipoOperazione(), s);
	}

	public TipoDettaglio getTipoDettaglio() {
		return tipo;
	}
	
	public String[] getProprietaTipoDettaglio() {
		String[] prop = tipo.getProprieta();
		
		if (tipo.getSezione() instanceof Sezione2) {
			int lungh = tipo.getProprieta().length;
			
			if (tipo.getPeriodicita().getTipo().equals(Periodicita.ANNUALE)) {
				prop = new String[lungh];
				
				System.arraycopy(tipo.getProprieta(), 0, prop, 0, lungh);
			}
			else {
				// For non-annual section 2, one extra leading slot is added, so five type
				// properties become six, with VALORE_PERIODICITA_INTERNA first.
				prop = new String[lungh + 1];
				prop[0] = IDettaglio.VALORE_PERIODICITA_INTERNA;
				System.arraycopy(tipo.getProprieta(), 0, prop, 1, lungh);
			}
		}
		
		return prop;
	}
	
	public String[] getProprietaFormato() {
		return proprieta;
	}
	
	public boolean setProprietaFormato(String[] v) {
		proprieta = v;
		return true;
	}
	
	public String getNome() {
		return nome;
	}
	
	public char getDelimitatore() {
		return delimitatore;
	}
}
