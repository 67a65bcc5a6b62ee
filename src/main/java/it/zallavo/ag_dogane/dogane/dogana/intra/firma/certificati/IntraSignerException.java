package it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati;

/**
 * Errore del modulo di firma: il messaggio viene mostrato all'utente da ErrorHandler.
 */
public class IntraSignerException extends Exception {

	private static final long serialVersionUID = 2306870213402958617L;

	public IntraSignerException(String message) {
		super(message);
	}

	public IntraSignerException(String message, Throwable cause) {
		super(message, cause);
	}

}
