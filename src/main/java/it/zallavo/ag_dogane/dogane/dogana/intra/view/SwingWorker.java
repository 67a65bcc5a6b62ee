package it.zallavo.ag_dogane.dogane.dogana.intra.view;

/**
 * Esegue un lavoro lungo fuori dal thread dell'interfaccia: start() lancia
 * construct() su un thread proprio e ritorna subito.
 */
public abstract class SwingWorker {

	private Thread thread;

	public SwingWorker() {
		super();
	}

	/**
	 * Il lavoro da eseguire in background.
	 */
	public abstract Object construct();

	public void start() {
		thread = new Thread(new Runnable() {
			public void run() {
				construct();
			}
		}, getClass().getName());
		thread.start();
	}
}
