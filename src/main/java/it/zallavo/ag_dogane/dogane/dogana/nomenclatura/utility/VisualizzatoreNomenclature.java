package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;

/**
 * Classe di utility che visualizza le nomenclature in modo selezione
 */
public class VisualizzatoreNomenclature {

	/** anno di riferimento; 0 sta per l'anno dell'applicazione */
	private int anno;

	public VisualizzatoreNomenclature(int anno) {
		this.anno = anno;
	}

	/**
	 * Visualizza le nomenclature dell'anno con la selezione attiva; se l'anno
	 * non e' impostato usa quello dell'applicazione
	 */
	public void visualizzaNomenclature() {
		if (this.anno == 0) {
			this.anno = ApplicationLocker.getAnno();
		}
		ControlloreNomenclatura.getInstance().visualizzaNomenclature(anno, true, false);
	}
}
