/*
 * Holds shared error message texts as interface constants, which Java makes public, static and
 * final, so any class reads them by name without an instance.
 */
package it.zallavo.agenziadogane.intraweb.utility;

/**
 * Testi dei messaggi di errore comuni a client e server.
 */
public interface Messaggi {

	/**
	 * The embedded \n breaks split each message into separate lines when it is shown as text.
	 */
	static final String MESSAGGIO_ERRORE_ACCESSO_AI_SERVER =
		"Impossibile accedere al server di Intr@Web.\n" +
		"Verificare che il server sia avviato e raggiungibile, poi riavviare l'applicazione.";

	static final String MESSAGGIO_ERRORE_LETTURA_FILE_LOCK =
		"Errore nella lettura dei file delle operazioni non consentite\n" +
		"(descoper.properties, opernot.lock).\nL'applicazione verra' terminata.";

	static final String MESSAGGIO_ERRORE_EXECUTE_METHOD =
		"Errore nella comunicazione con il server.\nL'applicazione verra' terminata.";

	static final String MESSAGGIO_ERRORE_LOCK_UNLOCK =
		"Errore durante il blocco o lo sblocco dell'operazione richiesta.";

}
