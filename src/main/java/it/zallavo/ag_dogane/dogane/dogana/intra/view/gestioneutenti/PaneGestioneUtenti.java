package it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.BlgGestioneLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaUtenti;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.Bottone;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

public class PaneGestioneUtenti extends HelpDialog
{
	private IControllorePrincipale controllore = null;
	private JPanel container = null;
	private PaneBottoni bottoni = null;
	private JScrollPane scrollPaneTabellaUtenti = null;
	private JTable tabellaUtenti = null;
	private ModelloTabellaUtenti modelloTabellaUtenti = null;
	private Vector datiUtenti = null;

	private boolean flagVisible = true;
	
/**
 * The constructor loads the data, builds and sizes the dialog, and centres it, but never makes it
 * visible.
 */
public PaneGestioneUtenti(IControllorePrincipale controllore1)		
{
	super(controllore1, 
		  "GestioneUtenti.index", 
          "Gestione Utenti",
           ControllorePrincipale.getGuiPrincipale(), 
           true);

	controllore = controllore1;
	
	try
	{
		// Carico i dati da visualizzare in tabella
		leggiDatiUtenti();

		// Creo gli elementi che compongono la dialog
		creaElementi();
  	
		// costruisco la Pane
		costruisciPane();

		// visualizzo i pannello
		visualizza();
		
	}
	catch(Throwable t)
	{
		  // Any failure while loading or building is swallowed here, so the constructor never
		  // throws. Callers must check isFlagVisible before showing the dialog.
		  setFlagVisible(false);
	}	
}
private void creaElementi()
{

	// Creazione bottoni
	bottoni = new PaneTreBottoni("Aggiungi", 
			                     "Modifica",   
			                     "Rimuovi",    
			                     new AggiungiListener(),
			                     new ModificaListener(),
			                     new RimuoviListener());

	((PaneTreBottoni)bottoni).addBottone(new Bottone("Esci", new EsciListener()));

	// Imposto le dimensioni dei bottoni	
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));

	// Creo il modello per la tabella
	modelloTabellaUtenti = new ModelloTabellaUtenti (datiUtenti);

	// Creo la Jtable con il modello precedentemente creato
	tabellaUtenti = new JTable (modelloTabellaUtenti);
	tabellaUtenti.setPreferredScrollableViewportSize(new Dimension(480,200));
	tabellaUtenti.setRowSelectionAllowed(true);

 	// Creo la ScrollPane  	
	scrollPaneTabellaUtenti = new JScrollPane (tabellaUtenti);
	scrollPaneTabellaUtenti.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

	// Imposto la larghezza delle colonne	
	impostaLarghezzaColonne();

	// Imposto che soltanto una riga può essere selezionata per volta
	tabellaUtenti.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

	// Gestisco il doppio click
	tabellaUtenti.addMouseListener(new GestoreMouseSuTabella());

	// Gestisco il click sull'header della tabella per implementare l'ordinamento
	final JTableHeader tableHeader = tabellaUtenti.getTableHeader();
	tableHeader.addMouseListener(new MouseAdapter() {
		public void mouseClicked(MouseEvent e)
		{
			// Only single clicks sort. columnAtPoint returns -1 outside any column, and that case
			// is ignored.
			if (e.getClickCount() == 1) {
				int columnAtPoint = tableHeader.columnAtPoint(e.getPoint());
				if (columnAtPoint != -1)
				{
					// ordino
					modelloTabellaUtenti.order(columnAtPoint);
				}
			}
		}
	});		

}
private void costruisciPane()
{

	// Creo una JPanel che contenga tutti gli oggetti relativi all'interfaccia grafica
	JPanel paneGestioneUtenti = new JPanel();
	// The vertical box puts the table above the buttons. The buttons' maximum height of 250 with
	// unlimited width lets them stretch only sideways.
	paneGestioneUtenti.setLayout(new BoxLayout(paneGestioneUtenti,BoxLayout.Y_AXIS));
	paneGestioneUtenti.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI)); 
		
	// Aggiungo alla JPanel tutti gli oggetti che devono comparire nell'interfaccia
	// grafica della dialog	
	paneGestioneUtenti.add(scrollPaneTabellaUtenti);
	paneGestioneUtenti.add(bottoni);

	// Creo una JPanel che racchiuda ogni altra JPanel contenuta nella content pane
	// ciò permette di evitare dei graziosi bordi neri.
	container = new JPanel();
	container.add(paneGestioneUtenti);

	// Closing the window is left entirely to Terminator, which disposes the dialog.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener (new Terminator());

}
private void visualizza()
{
	getContentPane().add(container);
    // 500 x 315 leaves room for the 480 x 200 table viewport plus the button row beneath it.
    this.setSize(500,315);
	MetodiUtili.centerWindow(this);
}
private void impostaLarghezzaColonne()
{
	// The preferred widths add up to 150 + 200 + 150 = 500, more than the 480-pixel viewport, so
	// JTable's auto-resize narrows the columns to fit.
	tabellaUtenti.getColumnModel().getColumn(0).setPreferredWidth(150); 
	tabellaUtenti.getColumnModel().getColumn(1).setPreferredWidth(200); 
	tabellaUtenti.getColumnModel().getColumn(2).setPreferredWidth(150); 
}
private Action actionAnnulla()
{
	return new AbstractAction()
	{
		// The flag keeps a re-entrant call during dispose from disposing the dialog again. It is
		// reset afterwards so the action can fire again.
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				PaneGestioneUtenti.this.dispose();
				onLaunching = false;
			}
		}
	};
}
class AggiungiListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		aggiungiUtente();
	}
}	
private void aggiungiUtente()
{
	// Creo la dialog per l'aggiunta dell'utente
	PaneAnagraficaUtente paneAggiungiUtente = new PaneAnagraficaUtente(Costanti.OPERAZIONE_INSERIMENTO_UTENTE,controllore,datiUtenti,this);

	// The child dialog reports a build failure through isFlagVisible instead of throwing. The
	// table is refreshed and deselected only when the dialog was actually shown.
	if (paneAggiungiUtente.isFlagVisible())
	{
		// visualizza la Pane
		paneAggiungiUtente.setVisible(true);
    	
    	// Rinfresco i dati contenuti nella tabella
    	modelloTabellaUtenti.refresh(datiUtenti);

    	// Deseleziono le righe eventualmente selezionate!!!
    	tabellaUtenti.clearSelection();
    		
	}
	else
	{
		MsgView.error("Errore nella visualizzazione della dialog");
	}	
	
}    	
class ModificaListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		modificaUtente();
	}
}
private void modificaUtente()
{
	boolean lockOk = false;
	// The table allows a single selection, but the count is still checked. Zero selected
	// rows and more than one are each reported.
	if (tabellaUtenti.getSelectedRowCount() == 0)
	{
		MsgView.error("Nessuna riga selezionata !");
	}	
	else 
	if (tabellaUtenti.getSelectedRowCount() > 1)
	{
		MsgView.error("Selezionare solo una riga");
	}
	else 
	{
		// Recupero le informazioni di interesse dalla tabella
		AnagraficaUtenteBean anagraficaUtente = (AnagraficaUtenteBean)datiUtenti.elementAt(tabellaUtenti.getSelectedRow());
		String utenteDaAggiornare = anagraficaUtente.getUtente();
		
		// Verifico se l'utente da modificare non sia attualmente loggato da un'altra postazione
		String utenteCorrente = ((ControllorePrincipale)controllore).getConfigAvvio().getUtente();
		BeanConfigurazioneClient beanConfigClient = DomainFacadeProxy.getBeanConfigurazioneClient();
		// The installation type is compared case-insensitively against "STAND-ALONE".
		boolean installazioneStandAlone = beanConfigClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE");
		if (!installazioneStandAlone && !utenteCorrente.equalsIgnoreCase(utenteDaAggiornare))
		{
			// The in-use check is skipped for STAND-ALONE installations and when the logged-in
			// user edits their own record, compared case-insensitively. The parameter type array
			// lets the facade pick the method by name and signature.
			UserInWorkingBean userInWork = (UserInWorkingBean)DomainFacadeProxy.executeMethod("PaneGestioneUtenti.modificaUtente()",
				  												                   "getUserInWork",
																				   new Class[] { (classeString == null ? classeString = classForName("java.lang.String") : classeString) },
																				   new Object[] { utenteDaAggiornare }
																				  ); 
			if (userInWork.getUtenteGiaLoggato())
			{
				MsgView.error("ATTENZIONE: non e' possibile modificare i dati\n" +
							  "dell'utente "+userInWork.getUtente()+" poiche' risulta attualmente"+"\n"+
							  "loggato dalla postazione "+userInWork.getNomePostazione()+".");

				return;
			}
		}	
			
		// Lock Tabella UTENTI
		final BlgGestioneLock gestioneLock = new BlgGestioneLock(((ControllorePrincipale)controllore), 
																										  32, 
																										  utenteDaAggiornare);
		// Eseguo i controlli pre-lock
		boolean controlloPreLockOk = gestioneLock.eseguiControlliPreLock();

		// When the pre-lock checks fail, nothing is shown here and no lock is taken.
		if (controlloPreLockOk)
		{
			// Verifico se in attesa della conferma (tramite la pressione del bottone
			// aggiorna o annulla, l'utente ancora esista!!!.
			boolean utenteEsistente = ((Boolean)DomainFacadeProxy.executeMethod("PaneGestioneUtenti.modificaUtente()",
																				"getUserExist",
																				new Class[] { (classeString == null ? classeString = classForName("java.lang.String") : classeString) },
																				new Object[] { utenteDaAggiornare }
																		  	   )
																		  ).booleanValue();				
			if (!utenteEsistente)
			{
				MsgView.error("ATTENZIONE: e' probabile che l'utente da\n"+
	    				  	   "modificare sia stato cancellato da un'altra\n"+
	    				  	   "postazione. Impossibile procedere.");
			
				dispose();
				return;
			}
			
			// Eseguo la lock
			IntraWebLockResult result = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneGestioneUtenti.modificaUtente()",
													   															     "lock",
																												     new Class[] { (classeLockEvent == null ? classeLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classeLockEvent) },
																												     new Object[] { gestioneLock.getEventLock() }
																												  );

			lockOk = result.getLockOK();									
			
			// Unlock is attempted only after a successful lock. It runs whether or not the edit
			// dialog could be shown.
			if (lockOk)
			{
				// Modifico l'utente (la lock è andata a buon fine...)
				PaneAnagraficaUtente paneModificaUtente = new PaneAnagraficaUtente(Costanti.OPERAZIONE_AGGIORNAMENTO_UTENTE,
					                                                               tabellaUtenti.getSelectedRow(),
					                                                               controllore,
					                                                               datiUtenti,
					                                                               this);
	
				// datiUtenti is passed by reference, so the refresh after setVisible picks up
				// whatever the edit dialog changed in it.
				if (paneModificaUtente.isFlagVisible())
				{
					// visualizza la Pane
					paneModificaUtente.setVisible(true);
    	
					// Rinfresco i dati contenuti nella tabella
					modelloTabellaUtenti.refresh(datiUtenti);

					// Deseleziono le righe selezionate!!!
					tabellaUtenti.clearSelection();
				}
				else
				{
					MsgView.error("Errore nella visualizzazione della dialog");
				}	
					
				
				
				// Unlock dell'archivio a seguito dell'aggiornamento dei dati dell'utente
				IntraWebLockResult esitoUnlock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneGestioneUtenti.modificaUtente()",
																																 "unLock",
																																 new Class[] { (classeLockEvent == null ? classeLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classeLockEvent) },
																																 new Object[] { gestioneLock.getEventLock() }
																											  );
								

				// A failed unlock is only reported. The edit has already been applied by then.
				boolean unlockOk = esitoUnlock.getLockOK();
				if (!unlockOk)
				{
					MsgView.error(esitoUnlock.getMessaggioErrore());
				}	


			}
			else
			{
				MsgView.error(result.getMessaggioErrore());
			}
		}			
	}	
	
}

class RimuoviListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		rimuoviUtenti();
	}
}

private void rimuoviUtenti()
{
	if (tabellaUtenti.getSelectedRowCount() == 0)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}	

	// Recupero le righe selezionate
	int[] righeSelezionate = tabellaUtenti.getSelectedRows();

	// Recupero i bean da rimuovere
	Vector vettoreOggettiDaRimuovere = new Vector();
	AnagraficaUtenteBean item = null;
	for(int m=0; m<righeSelezionate.length; m++)
	{
		// Recupero il riferimento all'oggetto da rimuovere
		item = (AnagraficaUtenteBean)modelloTabellaUtenti.getSelectedItem(righeSelezionate[m]);

		// Se l'elemento da cancellare corrisponde all'Administrator di default
		// emetto un messaggio di allarme	
		if (Integer.parseInt(item.getCodiceTipo()) == Costanti.TYPE_ADMINISTRATOR &&
				item.getUtente().trim().equalsIgnoreCase(Costanti.USER_ADMINISTRATOR))
		{
			MsgView.error("ATTENZIONE: risulta selezionato per la cancellazione\n"+
						  "l'Administrator di Default! Impossibile procedere.");
			return;
		}
		
		// Aggiungo l'oggetto al vettore degli oggetti da cancellare.		
		vettoreOggettiDaRimuovere.add(item);

	}	

	RemovingConfirmationPanel removingConfirmationPanel  = new RemovingConfirmationPanel("Confermi la cancellazione ?");
    String value = removingConfirmationPanel.getValue();

    // Deletion proceeds only when the confirmation panel returns "Si". Any other answer leaves
    // everything untouched.
    if (value == "Si")
	{
    	
    	// Cancello gli utenti. Prima di cancellarli verifico se sono
		// attualmente in lavorazione da un'altra postazione
		
    	int sizeVettoreOggettiDaRimuovere = vettoreOggettiDaRimuovere.size();
    	// Each user goes through its own in-use check, pre-lock checks, lock, removal and unlock.
    	// Stopping inside the loop leaves users processed earlier in the loop already removed.
    	for (int m=0; m<sizeVettoreOggettiDaRimuovere; m++)
    	{
    		// Recupero il bean da rimuovere
    		AnagraficaUtenteBean anagraficaUtenteDaRimuovere = (AnagraficaUtenteBean)vettoreOggettiDaRimuovere.elementAt(m);
			String utenteDaRimuovere = anagraficaUtenteDaRimuovere.getUtente();			
    		
			// Verifico se l'utente da cancellare non sia attualmente già loggato da un'altra postazione
			// a meno che le installazione non sia del tipo STAND-ALONE
			BeanConfigurazioneClient beanConfigClient = DomainFacadeProxy.getBeanConfigurazioneClient();
			// Read again for every user in the loop. Outside STAND-ALONE, a user logged in from
			// another workstation stops the removal of that user and of all the users after it.
			boolean installazioneStandAlone = beanConfigClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE");
			if (!installazioneStandAlone)
			{
				UserInWorkingBean userInWork = (UserInWorkingBean)DomainFacadeProxy.executeMethod("PaneGestioneUtenti.rimuoviUtenti()",
			    																                   "getUserInWork",
																								   new Class[] { (classeString == null ? classeString = classForName("java.lang.String") : classeString) },
																								   new Object[] { utenteDaRimuovere }
																								  ); 
				if (userInWork.getUtenteGiaLoggato())
				{
					MsgView.error("ATTENZIONE: non e' possibile modificare i dati\n" +
								  "dell'utente "+userInWork.getUtente()+" poiche' risulta attualmente"+"\n"+
								  "loggato dalla postazione "+userInWork.getNomePostazione()+".");

					break;
				}
			
			}
			
		
			//*************************************************
			// ------------ Lock Tabella UTENTI ---------------
			//*************************************************
			
			final BlgGestioneLock gestioneLock = new BlgGestioneLock(((ControllorePrincipale)controllore), 
																											  33, 
																											  utenteDaRimuovere);
			// Eseguo i controlli pre-lock
			boolean controlloPreLockOk = gestioneLock.eseguiControlliPreLock();
			// A user whose pre-lock checks fail is skipped without a message, and the loop moves
			// on to the next one.
			if (controlloPreLockOk)
			{
				// Verifico se in attesa della conferma (tramite la pressione del bottone
				// aggiorna o annulla, l'utente ancora esista!!!.
				boolean utenteEsistente = ((Boolean)DomainFacadeProxy.executeMethod("PaneGestioneUtenti.rimuoviUtenti()",
																					"getUserExist",
																					new Class[] { (classeString == null ? classeString = classForName("java.lang.String") : classeString) },
														  	                        new Object[] { utenteDaRimuovere }
																			   )
																			  ).booleanValue();				
				if (!utenteEsistente)
				{
					MsgView.error("ATTENZIONE: e' probabile che l'utente da\n"+
		    				  	   "modificare sia stato cancellato da un'altra\n"+
		    				  	   "postazione. Impossibile procedere.");
				
					// Closing the dialog here also stops the remaining selected users from being
					// processed.
					dispose();
					return;
				}
			
				// Eseguo la lock
				IntraWebLockResult result = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneGestioneUtenti.rimuoviUtenti()",
																														     "lock",
																														     new Class[] { (classeLockEvent == null ? classeLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classeLockEvent) },
																														     new Object[] { gestioneLock.getEventLock() }
																													  );
				boolean lockOk = result.getLockOK();									
			
				
				if (lockOk)
				{
					//************************************************
					// Rimuovo l'utente dall'archivio 
					//************************************************
					
					boolean rimossoOk = ((Boolean)DomainFacadeProxy.executeMethod("PaneGestioneUtenti.rimuoviUtenti()",
																				"rimuoviUtente",
																				new Class[] { (classeAnagraficaUtenteBean == null ? classeAnagraficaUtenteBean = classForName("it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean") : classeAnagraficaUtenteBean) },
																				new Object[] { anagraficaUtenteDaRimuovere }
																		   )
																		  ).booleanValue();
					// The bean is removed from the model's vector only after the server confirms.
					// The table itself is refreshed once, after the loop.
					if (rimossoOk)
					{
						// rimuove l'elemento dal Vector
						modelloTabellaUtenti.getDataVector().remove(anagraficaUtenteDaRimuovere);
					}
					else
					{
						MsgView.error("ATTENZIONE: si e' verificato un errore\n" +
									  "durante la cancellazione dei dati.");
					}
					
					//********************************************
					// Unlock dell'archivio a seguito dell'aggiornamento dei dati dell'utente
					//********************************************
					
					IntraWebLockResult esitoUnlock = (IntraWebLockResult) DomainFacadeProxy.executeMethod("PaneGestioneUtenti.rimuoviUtenti()",
																																	 "unLock",
																																	 new Class[] { (classeLockEvent == null ? classeLockEvent = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.LockEvent") : classeLockEvent) },
																																	 new Object[] { gestioneLock.getEventLock() }
																											  );
									
					boolean unlockOk = esitoUnlock.getLockOK();
					if (!unlockOk)
					{
						MsgView.error(esitoUnlock.getMessaggioErrore());
						// The user has already been removed at this point. A failed unlock stops
						// processing of the users that follow.
						break;
					}	
				}
				else
				{
					MsgView.error(result.getMessaggioErrore());
					break;
				}
			}
    	}
		
		// Rinfresco i dati contenuti nella tabella
		modelloTabellaUtenti.refresh(modelloTabellaUtenti.getDataVector());

		// Deseleziono le righe eventualmente selezionate!!!
		tabellaUtenti.clearSelection();
	
	}
}
class EsciListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
class GestoreMouseSuTabella extends MouseAdapter
{
	public void mouseClicked(MouseEvent e)
	{	

		// Recupero il numero di click eseguiti
		int numeroClick = e.getClickCount();

		// A double-click runs the same checks and locking as the Modifica button.
		if (numeroClick == 2)
		{	
			// Gestisco il doppio click
			modificaUtente();
		}	
	}		
}
class Terminator extends WindowAdapter
{
	public void windowClosing(WindowEvent event)
	{
		PaneGestioneUtenti.this.dispose();
	}
}
public boolean isFlagVisible()
{
	return flagVisible;
}
private void setFlagVisible(boolean flagVisible)
{
	this.flagVisible = flagVisible;
}
private void leggiDatiUtenti() throws Throwable
{
    // Recupero le informazioni sugli utenti registrati
	
	   try
	   {
			// Null type and argument arrays call a method that takes no parameters. The returned
			// vector is shared by the table model and the child dialogs.
			datiUtenti = (Vector)DomainFacadeProxy.executeMethod("PaneCambioPassword.caricamentoDati()",
																 "leggiInfoUtentiRegistrati",
																 null,
																 null
														  		);
	 }  			
	 catch(Throwable t1)
     {
		// Rethrown so that the constructor's catch marks the dialog as not to be shown.
		throw t1;
	 }
	 
}	  

/*************************************************************************************************/
/************************************ VARIABILI STATICHE AUSILIARIE ******************************/
/*************************************************************************************************/
	static Class classeString;
	/**
	 * These Class objects are looked up on first use by the conditional expressions in the facade
	 * calls, and are then reused.
	 */
	static Class classeLockEvent;	
	static Class classeAnagraficaUtenteBean;
/**************************************************************************************************/
/***************************** METODI STATICI AUSILIARI *******************************************/
/**************************************************************************************************/
static Class classForName(String s)
{
	try
	{
		return Class.forName(s);
	}
	catch(ClassNotFoundException classnotfoundexception)
	{
		// ClassNotFoundException is checked, so it is wrapped in an unchecked NoClassDefFoundError
		// with the cause kept. This lets callers use classForName inside expressions without a try
		// block.
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
	}
}



}
