package it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati;

/**
 * Lanciata quando il file firmato che verrebbe generato esiste gi&agrave; nella cartella firmati.
 * Non estende IntraSignerException: FirmaAction la gestisce in un blocco catch distinto.
 */
public class SignedFileOverWriteException extends Exception {

	private static final long serialVersionUID = 5841370904422153298L;

	public SignedFileOverWriteException(String message) {
		super(message);
	}

}
