package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/*
    formula del valore statistico: codice, denominazione e testo della formula
*/
public class ValStat implements Serializable {
	// identificativo nel db
	private int id;
	private String codice;
	private String denominazione;
	// testo della formula, con la virgola come separatore decimale
	private String valore;

	public ValStat() {
		super();
	} // ValStat

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public String getDenominazione() {
		return denominazione;
	}

	public void setDenominazione(String denominazione) {
		this.denominazione = denominazione;
	}

	public String getValore() {
		return valore;
	}

	public void setValore(String valore) {
		this.valore = valore;
	}

} // ValStat
