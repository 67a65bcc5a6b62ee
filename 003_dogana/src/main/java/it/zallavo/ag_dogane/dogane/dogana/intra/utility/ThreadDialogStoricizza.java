package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

/**
 * Same scheme as ThreadDialogBackupRestore, for the historicisation wait dialog.
 */
public class ThreadDialogStoricizza extends Thread { 
	private ControllorePrincipale controllorePrincipale = null;
	private PaneWaitStoricizzazione paneAttesaOperazione = null;
	private int tipoOperazione;
	/** 
	* Costruttore.
	*/
	public ThreadDialogStoricizza(ControllorePrincipale controllorePrincipale,int tipo) {
		this.controllorePrincipale = controllorePrincipale;
		this.tipoOperazione = tipo;
		}

	/**
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		paneAttesaOperazione =new PaneWaitStoricizzazione(controllorePrincipale,tipoOperazione);
		paneAttesaOperazione.setVisible(true); 
		}

	/**
	 * Dismette la dialog di attesa.
	 */
	public void stopThread()
	{
		// Nothing happens if the dialog is not yet created or already closed, so repeated calls
		// are harmless.
		if(paneAttesaOperazione!=null)
		{
			// Chiudo la maschera corrente
			paneAttesaOperazione.dispose();
			paneAttesaOperazione=null;
		}
	}

}
