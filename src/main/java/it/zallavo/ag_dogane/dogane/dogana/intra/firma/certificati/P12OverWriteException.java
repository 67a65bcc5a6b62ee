package it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati;

/**
 * Lanciata dalla conversione di un certificato KS quando nella stessa cartella esiste gi&agrave;
 * il file p12 che verrebbe creato e la sovrascrittura non &egrave; stata confermata.
 */
public class P12OverWriteException extends Exception {

	private static final long serialVersionUID = -3180559716820434517L;

	public P12OverWriteException(String message) {
		super(message);
	}

}
