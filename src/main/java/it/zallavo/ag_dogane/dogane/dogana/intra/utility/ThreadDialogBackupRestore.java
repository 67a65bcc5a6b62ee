/*
 * Shows a wait dialog for a backup or restore operation on its own thread and lets another thread
 * close it through stopThread. The dialog is published under lockPane only if stopThread has not
 * run yet. A windowOpened listener disposes the window if the stop flag is set by the time it
 * opens, so a stop that arrives before or during showing still closes it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ThreadDialogBackupRestore extends Thread { 

	private ControllorePrincipale controllorePrincipale = null;
	private PaneWaitBackUPRestore paneAttesaOperazione = null;
	private int tipoOperazione;
	private final Object lockPane = new Object();
	/**
	 * Volatile so that the listener, which runs on the event thread, sees a stop set from another
	 * thread.
	 */
	private volatile boolean fermato = false;
	/** 
	* Costruttore.
	*/
	public ThreadDialogBackupRestore(ControllorePrincipale controllorePrincipale,int tipo) {
		this.controllorePrincipale = controllorePrincipale;
		this.tipoOperazione = tipo;
		}

	/**
	 * These constructors leave controllorePrincipale null and tipoOperazione 0, and run() passes
	 * both to the dialog.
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
		PaneWaitBackUPRestore pane =new PaneWaitBackUPRestore(controllorePrincipale,tipoOperazione);
		pane.addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				if (fermato) {
					e.getWindow().dispose();
				}
			}
		});
		synchronized (lockPane) {
			if (fermato) {
				pane.dispose();
				return;
			}
			paneAttesaOperazione = pane;
		}
		pane.setVisible(true); 
		}

	/**
	 * Dismette la dialog di attesa.
	 */
	public void stopThread()
	{
		// If run() has not created or opened the dialog yet, it is closed as soon as it is.
		// A second call does nothing.
		synchronized (lockPane) {
			fermato = true;
			if(paneAttesaOperazione!=null)
			{
				// Chiudo la maschera corrente
				paneAttesaOperazione.dispose();
				paneAttesaOperazione=null;
			}
		}
	}

}
