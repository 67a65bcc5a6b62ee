package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Same scheme as ThreadDialogBackupRestore, for the historicisation wait dialog.
 */
public class ThreadDialogStoricizza extends Thread { 
	private ControllorePrincipale controllorePrincipale = null;
	private PaneWaitStoricizzazione paneAttesaOperazione = null;
	private int tipoOperazione;
	private volatile boolean fermato = false;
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
		PaneWaitStoricizzazione pane;
		synchronized (this) {
			if (fermato) {
				return;
			}
			pane = new PaneWaitStoricizzazione(controllorePrincipale,tipoOperazione);
			paneAttesaOperazione = pane;
		}
		// stopThread may dispose the dialog before it is shown: it is then closed as soon as it opens
		pane.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (fermato) {
					e.getWindow().dispose();
				}
			}
		});
		pane.setVisible(true); 
		}

	/**
	 * Dismette la dialog di attesa.
	 */
	public synchronized void stopThread()
	{
		// If the dialog is not yet created it will not be shown; if already closed nothing happens,
		// so repeated calls are harmless.
		fermato = true;
		if(paneAttesaOperazione!=null)
		{
			// Chiudo la maschera corrente
			paneAttesaOperazione.dispose();
			paneAttesaOperazione=null;
		}
	}

}
