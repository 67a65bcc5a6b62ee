package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.IOException;

/**
 * Sorgente di righe di dettaglio, una riga alla volta (file di testo o foglio Excel).
 */
public interface ReaderDettagli {

	/**
	 * Passa alla riga successiva; false a fine sorgente.
	 */
	public boolean hasNextLine() throws IOException;

	/**
	 * La riga corrente.
	 */
	public String getLine();
}
