/*
 * Holds one exchange-rate row as a serializable bean: a database id, a currency code, a display
 * name and the rate. It is read and written only through plain getters and setters, with no
 * checks.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/*
    tasso di cambio: 1 Euro = valore nella valuta di codice "codice"
*/
public class Cambio implements Serializable {
	// identificativo nel db
	private int id;
	private String codice;
	private String denominazione;
	/**
	 * BigDecimal keeps the rate exact. The setter stores whatever it is given, including null.
	 */
	private BigDecimal valore;

	public Cambio() {
		super();
	} // Cambio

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

	public BigDecimal getValore() {
		return valore;
	}

	public void setValore(BigDecimal valore) {
		this.valore = valore;
	}

} // Cambio
