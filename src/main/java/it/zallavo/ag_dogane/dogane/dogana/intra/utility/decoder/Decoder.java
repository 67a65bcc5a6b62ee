package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import java.io.IOException;
import java.util.Vector;

/**
 * Decodifica di un record del file scambi.cee (frontespizio o dettaglio di sezione).
 */
public interface Decoder {

	/**
	 * Legge il record corrente; false se il record non e' valido.
	 */
	public boolean decode(boolean expertMode) throws IOException;

	/**
	 * L'oggetto decodificato (Frontespizio o Dettaglio).
	 */
	public Object get();

	/**
	 * Messaggi di errore dell'ultima decodifica.
	 */
	public Vector getErr();

	/**
	 * Azzera i messaggi di errore.
	 */
	public void resetErr();
}
