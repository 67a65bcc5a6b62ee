package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/*
    voce di una lista di ricerca (codice e descrizione, con il periodo di validita')
*/
public class BeanCampoRicerca implements Serializable {
	private String codice;
	private String descrizione;
	private String validFrom;
	private String validTo;

	public BeanCampoRicerca(String codice, String descrizione, String validFrom, String validTo) {
		super();
		this.codice = codice;
		this.descrizione = descrizione;
		this.validFrom = validFrom;
		this.validTo = validTo;
	} // BeanCampoRicerca

	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

} // BeanCampoRicerca
