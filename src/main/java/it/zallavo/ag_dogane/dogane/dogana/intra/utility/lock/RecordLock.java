package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import java.io.Serializable;

/**
 * Un lock attualmente in corso (una riga della tabella dei lock): tipo di
 * operazione, postazione e utente che lo detengono, risorsa bloccata. I
 * valori assenti valgono stringa vuota, perche' chi legge il record li
 * confronta sempre dopo un trim().
 */
public class RecordLock implements Serializable {

	private int tipoOperazione = 0;
	private String postazione = "";
	private String idUtente = "";
	private String obbligatoBloccato = "";
	private String delegatoBloccato = "";
	private String elencoBloccato = "";
	private String utenteBloccato = "";

	public RecordLock() {
		super();
	}

	public int getTipoOperazione() {
		return tipoOperazione;
	}

	public void setTipoOperazione(int tipoOperazione) {
		this.tipoOperazione = tipoOperazione;
	}

	public String getPostazione() {
		return postazione;
	}

	public void setPostazione(String postazione) {
		this.postazione = nonNullo(postazione);
	}

	public String getIdUtente() {
		return idUtente;
	}

	public void setIdUtente(String idUtente) {
		this.idUtente = nonNullo(idUtente);
	}

	public String getObbligatoBloccato() {
		return obbligatoBloccato;
	}

	public void setObbligatoBloccato(String obbligatoBloccato) {
		this.obbligatoBloccato = nonNullo(obbligatoBloccato);
	}

	public String getDelegatoBloccato() {
		return delegatoBloccato;
	}

	public void setDelegatoBloccato(String delegatoBloccato) {
		this.delegatoBloccato = nonNullo(delegatoBloccato);
	}

	public String getElencoBloccato() {
		return elencoBloccato;
	}

	public void setElencoBloccato(String elencoBloccato) {
		this.elencoBloccato = nonNullo(elencoBloccato);
	}

	public String getUtenteBloccato() {
		return utenteBloccato;
	}

	public void setUtenteBloccato(String utenteBloccato) {
		this.utenteBloccato = nonNullo(utenteBloccato);
	}

	private static String nonNullo(String valore) {
		return valore == null ? "" : valore;
	}

}
