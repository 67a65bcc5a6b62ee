package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import java.io.Serializable;

/**
 * Esito di un'operazione di lock/unlock eseguita dal server: se non e' andata
 * a buon fine porta il messaggio da mostrare all'utente.
 */
public class IntraWebLockResult implements Serializable {

	private boolean lockOK = false;
	private String messaggioErrore = "";

	public IntraWebLockResult() {
		super();
	}

	public boolean getLockOK() {
		return lockOK;
	}

	public void setLockOK(boolean lockOK) {
		this.lockOK = lockOK;
	}

	public String getMessaggioErrore() {
		return messaggioErrore;
	}

	public void setMessaggioErrore(String messaggioErrore) {
		this.messaggioErrore = messaggioErrore;
	}

}
