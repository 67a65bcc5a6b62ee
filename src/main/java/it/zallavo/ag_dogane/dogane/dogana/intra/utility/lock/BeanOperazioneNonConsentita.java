/*
 * Plain serializable bean for one rule: two operation ids with their descriptions and five boolean
 * flags, each with a getter and a setter and no checks between them. Nothing here enforces that at
 * least one applicatoSu flag is set or that the two ids differ, so the rule means only what the
 * code reading these flags makes of them.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import java.io.Serializable;

/**
 * Una regola della tabella delle operazioni non consentite: l'operazione
 * richiesta non puo' partire mentre e' in lock l'operazione in contrasto,
 * sullo stesso obbligato, delegato, obbligato del delegato o elenco, secondo
 * il tipo di applicazione.
 */
public class BeanOperazioneNonConsentita implements Serializable {

	/**
	 * Ids start at 0 and descriptions at an empty string, so a freshly built bean returns ""
	 * rather than null from its description getters unless a setter is given null.
	 */
	private int idOperazioneRichiesta = 0;
	private String descrizioneOperazioneRichiesta = "";
	/**
	 * The id field and its accessors are spelled with Constrasto while the description uses
	 * Contrasto; callers must use each spelling as it stands.
	 */
	private int idOperazioneInConstrasto = 0;
	private String descrizioneOperazioneInContrasto = "";
	/**
	 * creazioneElenco and the four applicatoSu flags all start false and read false until their
	 * setters are called.
	 */
	private boolean creazioneElenco = false;
	private boolean applicatoSuObbligato = false;
	private boolean applicatoSuDelegato = false;
	private boolean applicatoSuObbligatoDelDelegato = false;
	private boolean applicatoSuElenco = false;

	public BeanOperazioneNonConsentita() {
		super();
	}

	public int getIdOperazioneRichiesta() {
		return idOperazioneRichiesta;
	}

	public void setIdOperazioneRichiesta(int idOperazioneRichiesta) {
		this.idOperazioneRichiesta = idOperazioneRichiesta;
	}

	public String getDescrizioneOperazioneRichiesta() {
		return descrizioneOperazioneRichiesta;
	}

	public void setDescrizioneOperazioneRichiesta(String descrizioneOperazioneRichiesta) {
		this.descrizioneOperazioneRichiesta = descrizioneOperazioneRichiesta;
	}

	public int getIdOperazioneInConstrasto() {
		return idOperazioneInConstrasto;
	}

	public void setIdOperazioneInConstrasto(int idOperazioneInConstrasto) {
		this.idOperazioneInConstrasto = idOperazioneInConstrasto;
	}

	public String getDescrizioneOperazioneInContrasto() {
		return descrizioneOperazioneInContrasto;
	}

	public void setDescrizioneOperazioneInContrasto(String descrizioneOperazioneInContrasto) {
		this.descrizioneOperazioneInContrasto = descrizioneOperazioneInContrasto;
	}

	public boolean getCreazioneElenco() {
		return creazioneElenco;
	}

	public void setCreazioneElenco(boolean creazioneElenco) {
		this.creazioneElenco = creazioneElenco;
	}

	public boolean getApplicatoSuObbligato() {
		return applicatoSuObbligato;
	}

	public void setApplicatoSuObbligato(boolean applicatoSuObbligato) {
		this.applicatoSuObbligato = applicatoSuObbligato;
	}

	public boolean getApplicatoSuDelegato() {
		return applicatoSuDelegato;
	}

	public void setApplicatoSuDelegato(boolean applicatoSuDelegato) {
		this.applicatoSuDelegato = applicatoSuDelegato;
	}

	public boolean getApplicatoSuObbligatoDelDelegato() {
		return applicatoSuObbligatoDelDelegato;
	}

	public void setApplicatoSuObbligatoDelDelegato(boolean applicatoSuObbligatoDelDelegato) {
		this.applicatoSuObbligatoDelDelegato = applicatoSuObbligatoDelDelegato;
	}

	public boolean getApplicatoSuElenco() {
		return applicatoSuElenco;
	}

	public void setApplicatoSuElenco(boolean applicatoSuElenco) {
		this.applicatoSuElenco = applicatoSuElenco;
	}

}
