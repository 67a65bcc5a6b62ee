package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

/**
 * Comando eseguito da PaneSlider quando cambia la posizione.
 */
public interface CommandSlider {

	/**
	 * Mostra l'elemento in posizione d (da 1); con filtrata true d conta nella
	 * lista filtrata.
	 */
	public void execute(int d, boolean filtrata);

	/**
	 * Progressivo dell'elemento in posizione d della lista filtrata.
	 */
	public int getProg(int d);
}
