package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;

import java.io.Serializable;
import java.util.Vector;

/**
 * Richiesta di lock (o di unlock) di un'operazione: chi la chiede, da quale
 * postazione e su quale risorsa (obbligato, delegato, elenco o utente).
 * Viaggia verso il server come argomento delle operazioni lock/unLock, dove
 * viene registrata nella tabella dei lock in corso. Le risorse non indicate
 * restano null.
 */
public class LockEvent implements Serializable {

	private ConfigAvvio configAvvio = null;
	private int tipoOperazione = 0;
	private String idUtente = null;
	private String nomeUtente = null;
	private int tipoUtente = 0;
	private String postazione = null;
	private String pIvaObbligatoAttivo = null;
	private String obbligatoDaBloccare = null;
	private String delegatoDaBloccare = null;
	private Vector obbligatiAppartenenza = null;
	private String delegatoAssociatoADObbligato = null;
	private String elencoDaBloccare = null;
	private String utenteDaBloccare = null;

	/**
	 * Lock di un'operazione su obbligato, delegato o elenco.
	 */
	public LockEvent(ConfigAvvio configAvvio, int tipoOperazione, String utente, String nomeUtente, int tipoUtente,
			String postazione, String pIvaObbligatoAttivo, String obbligatoDaBloccare, String delegatoDaBloccare,
			Vector obbligatiDiAppartenenza, String delegatoAssociatoADObbligato, String elencoDaBloccare) {
		this.configAvvio = configAvvio;
		this.tipoOperazione = tipoOperazione;
		this.idUtente = utente;
		this.nomeUtente = nomeUtente;
		this.tipoUtente = tipoUtente;
		this.postazione = postazione;
		this.pIvaObbligatoAttivo = pIvaObbligatoAttivo;
		this.obbligatoDaBloccare = obbligatoDaBloccare;
		this.delegatoDaBloccare = delegatoDaBloccare;
		this.obbligatiAppartenenza = obbligatiDiAppartenenza;
		this.delegatoAssociatoADObbligato = delegatoAssociatoADObbligato;
		this.elencoDaBloccare = elencoDaBloccare;
	}

	/**
	 * Lock di un'operazione sull'anagrafica di un utente.
	 */
	public LockEvent(ConfigAvvio configAvvio, int tipoOperazione, String utente, String nomeUtente,
			String utenteDaBloccare, String postazione) {
		this.configAvvio = configAvvio;
		this.tipoOperazione = tipoOperazione;
		this.idUtente = utente;
		this.nomeUtente = nomeUtente;
		this.utenteDaBloccare = utenteDaBloccare;
		this.postazione = postazione;
	}

	/**
	 * Evento che identifica solo operazione e utente (es. per l'unlock).
	 */
	public LockEvent(ConfigAvvio configAvvio, int tipoOperazione, String utente) {
		this.configAvvio = configAvvio;
		this.tipoOperazione = tipoOperazione;
		this.idUtente = utente;
	}

	public ConfigAvvio getConfigAvvio() {
		return configAvvio;
	}

	public int getTipoOperazione() {
		return tipoOperazione;
	}

	public String getIdUtente() {
		return idUtente;
	}

	public String getNomeUtente() {
		return nomeUtente;
	}

	public int getTipoUtente() {
		return tipoUtente;
	}

	public String getPostazione() {
		return postazione;
	}

	public String getPIvaObbligatoAttivo() {
		return pIvaObbligatoAttivo;
	}

	public String getObbligatoBloccare() {
		return obbligatoDaBloccare;
	}

	public String getDelegatoDaBloccare() {
		return delegatoDaBloccare;
	}

	public Vector getObbligatiAppartenenza() {
		return obbligatiAppartenenza;
	}

	public String getDelegatoAssociatoADObbligato() {
		return delegatoAssociatoADObbligato;
	}

	public String getElencoDaBloccare() {
		return elencoDaBloccare;
	}

	public String getUtenteDaBloccare() {
		return utenteDaBloccare;
	}

}
