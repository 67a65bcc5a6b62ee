/*
 * Holds the registry data that obbligati, delegati and partner share: partita IVA, name, address
 * and contacts, the reference number to propose for the next list, and the fields codiceUA,
 * sezDoganale and progSede. Every field is private and reached only through a plain getter and
 * setter. These store or return the value unchanged with no checks, so nulls and empty strings
 * pass straight through. The subclasses shown add their own fields and read pIva through getPIva.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/*
    dati anagrafici comuni a obbligati e delegati (tabella anagrafica)
*/
public class Anagrafica implements Serializable {
	/**
	 * Read by AnagraficaDelegato.toString and matched by prefix in AnagraficaPartner.like.
	 */
	private String pIva;
	private String denominazione;
	// numero di riferimento da proporre per il prossimo elenco
	private int numRif;
	private String indirizzo;
	private String CAP;
	private String citta;
	private String personaRiferimento;
	private String telefono;
	private String fax;
	// codice utente abilitato all'invio
	private String codiceUA;
	private String sezDoganale;
	private String progSede;

	public Anagrafica() {
		super();
	} // Anagrafica

	public String getPIva() {
		return pIva;
	}

	public void setPIva(String pIva) {
		this.pIva = pIva;
	}

	public String getDenominazione() {
		return denominazione;
	}

	public void setDenominazione(String denominazione) {
		this.denominazione = denominazione;
	}

	// restituisce il numero di riferimento desiderato per il prossimo elenco
	public int getNumRifDesiserato() {
		return numRif;
	}

	/**
	 * Writes the numRif that getNumRifDesiserato returns; the two accessor names differ, so
	 * looking up one accessor by the other's name finds nothing.
	 */
	public void setNumRiferimento(int numRif) {
		this.numRif = numRif;
	}

	public String getIndirizzo() {
		return indirizzo;
	}

	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	public String getCAP() {
		return CAP;
	}

	public void setCAP(String CAP) {
		this.CAP = CAP;
	}

	public String getCitta() {
		return citta;
	}

	public void setCitta(String citta) {
		this.citta = citta;
	}

	public String getPersonaRiferimento() {
		return personaRiferimento;
	}

	public void setPersonaRiferimento(String personaRiferimento) {
		this.personaRiferimento = personaRiferimento;
	}

	public String getTelefono() {
		return telefono;
	}

	public void setTelefono(String telefono) {
		this.telefono = telefono;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getCodiceUA() {
		return codiceUA;
	}

	public void setCodiceUA(String codiceUA) {
		this.codiceUA = codiceUA;
	}

	public String getSezDoganale() {
		return sezDoganale;
	}

	public void setSezDoganale(String sezDoganale) {
		this.sezDoganale = sezDoganale;
	}

	public String getProgSede() {
		return progSede;
	}

	public void setProgSede(String progSede) {
		this.progSede = progSede;
	}

} // Anagrafica
