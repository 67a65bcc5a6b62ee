package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

/**
 * Avanzamento di un'operazione lunga (verifica o import di un file), letto da ProgressDialog.
 */
public interface Task {

	/**
	 * Numero totale dei passi (righe del file).
	 */
	public int getLength();

	/**
	 * Passi gia' eseguiti (righe lette).
	 */
	public int getCurrent();

	/**
	 * True a operazione terminata.
	 */
	public boolean done();
}
