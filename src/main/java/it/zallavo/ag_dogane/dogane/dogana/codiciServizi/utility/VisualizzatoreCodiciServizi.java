package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.utility;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller.ControlloreCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;

/**
 * Classe di utility che visualizza la lista dei codici servizi
 */
public class VisualizzatoreCodiciServizi {

	/** La variabile di tipo intero che contiene l'anno di riferimento */
	private int anno;

	/**
	 * Costruisce un oggetto dato un anno di riferimento
	 * 
	 * @param anno
	 *            Anno di riferimento
	 */
	public VisualizzatoreCodiciServizi(int anno) {
		this.anno = anno;
	}

	/**
	 * Visualizza i codici servizi; se l'anno non è impostato usa quello
	 * dell'applicazione
	 * 
	 */
	public void visualizzaCodiciServizi() {

		int anno = ApplicationLocker.getAnno();
		// 0 means no year was given. It is replaced by the application year once, and later calls
		// keep that value.
		if (this.anno == 0) {
			this.anno = anno;
		}
		// visualizzaNuoviCodiciServizi uses the field as it is, so calling it directly skips the
		// year substitution.
		this.visualizzaNuoviCodiciServizi();
	}

	/**
	 * Visualizza i codici servizi dell'anno di riferimento tramite il controllore
	 * 
	 */
	public void visualizzaNuoviCodiciServizi() {

		// Controllore
		ControlloreCodiciServizi
		    .getInstance()
		    .visualizzaCodiciServizi(anno, true, false);
	}
}
