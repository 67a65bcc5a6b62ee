package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

/**
 * Shows the backup/restore wait dialog from a separate thread, and stopThread closes it from the
 * caller.
 */
public class ThreadDialogBackupRestore extends Thread { 

	private ControllorePrincipale controllorePrincipale = null;
	private PaneWaitBackUPRestore paneAttesaOperazione = null;
	private int tipoOperazione;
	/** 
	* Costruttore.
	*/
	public ThreadDialogBackupRestore(ControllorePrincipale controllorePrincipale,int tipo) {
		this.controllorePrincipale = controllorePrincipale;
		this.tipoOperazione = tipo;
		}

	/**
	 * These constructors leave controllorePrincipale null and tipoOperazione 0. The overridden
	 * run() does not call super.run(), so a Runnable given here is not executed.
	 */
	public ThreadDialogBackupRestore(Runnable runnable) {
		super(runnable);
	}

	public ThreadDialogBackupRestore(ThreadGroup group, Runnable runnable) {
		super(group, runnable);
	}

	public ThreadDialogBackupRestore(String nome) {
		super(nome);
	}

	public ThreadDialogBackupRestore(ThreadGroup group, String nome) {
		super(group, nome);
	}

	public ThreadDialogBackupRestore(Runnable runnable, String nome) {
		super(runnable, nome);
	}

	public ThreadDialogBackupRestore(ThreadGroup group, Runnable runnable, String nome) {
		super(group, runnable, nome);
	}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		paneAttesaOperazione =new PaneWaitBackUPRestore(controllorePrincipale,tipoOperazione);
		paneAttesaOperazione.setVisible(true); 
		}

	/**
	 * Dismette la dialog di attesa.
	 */
	public void stopThread()
	{
		// If run() has not created the dialog yet, nothing is closed. A second call also does
		// nothing.
		if(paneAttesaOperazione!=null)
		{
			// Chiudo la maschera corrente
			paneAttesaOperazione.dispose();
			paneAttesaOperazione=null;
		}
	}

}
