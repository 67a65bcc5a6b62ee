/*
 * Shows the administrator the table of locks currently held on the server and lets them release
 * either the locks of the users in the selected rows or every lock. The constructor loads the list
 * through DomainFacadeProxy, builds the table model over it and lays out the dialog. Each button
 * handler calls the server and then aggiornaTabella reloads the list, so the table shows the
 * server's state after every action. The elencoLock Vector and the table model are shared by
 * loading, refreshing and row lookup, so selected rows are resolved against the last list loaded.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaLock;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog dell'amministratore con l'elenco dei lock in corso (operazione,
 * postazione, utente): consente di sbloccare i lock degli utenti selezionati
 * oppure tutti i lock.
 */
public class PaneCancellaLock extends HelpDialog
{
	private JPanel container = null;
	private PaneTreBottoni bottoni = null;
	private JScrollPane scrollPaneTabellaLock = null;
	private JTable tabellaLock = null;
	private ModelloTabellaLock modelloTabellaLock = null;
	/**
	 * Last list of RecordLock loaded from the server; each refresh replaces it instead of editing
	 * it.
	 */
	private Vector elencoLock = null;

/**
 * The order of steps matters: the list must exist before creaElementi builds the model over it,
 * and the panels must exist before visualizza adds them to the content pane.
 */
public PaneCancellaLock(ControllorePrincipale controllore)
{
	super(controllore,
		  "GestioneUtenti.index",
		  "Sblocca lock",
		  ControllorePrincipale.getGuiPrincipale(),
		  true);

	// Carico i lock in corso
	elencoLock = leggiElencoLock();

	// Creo gli elementi che compongono la dialog
	creaElementi();

	// costruisco la Pane
	costruisciPane();

	// dimensiono e centro la dialog
	visualizza();
}
/**
 * Asks the server for the current locks without arguments. A null reply becomes an empty Vector,
 * so the model and later refreshes never get null and the table just shows zero rows.
 */
private Vector leggiElencoLock()
{
	Vector elenco = (Vector)DomainFacadeProxy.executeMethod("PaneCancellaLock.leggiElencoLock()",
															"loadElencoLockInCorso",
															null,
															null);
	if (elenco == null)
		elenco = new Vector();
	return elenco;
}
private void creaElementi()
{
	// Creazione bottoni
	bottoni = new PaneTreBottoni("Sblocca",
								 "Sblocca tutti",
								 "Esci",
								 new SbloccaListener(),
								 new SbloccaTuttiListener(),
								 new EsciListener());
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));

	// Creo il modello e la tabella dei lock
	modelloTabellaLock = new ModelloTabellaLock(elencoLock);
	tabellaLock = new JTable(modelloTabellaLock);
	tabellaLock.setPreferredScrollableViewportSize(new Dimension(480,200));
	tabellaLock.setRowSelectionAllowed(true);

	scrollPaneTabellaLock = new JScrollPane(tabellaLock);
	scrollPaneTabellaLock.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

	// These widths assume the model has at least three columns; 250 + 130 + 100 = 480 matches the
	// preferred viewport width set above.
	tabellaLock.getColumnModel().getColumn(0).setPreferredWidth(250);
	tabellaLock.getColumnModel().getColumn(1).setPreferredWidth(130);
	tabellaLock.getColumnModel().getColumn(2).setPreferredWidth(100);
}
private void costruisciPane()
{
	JPanel paneCancellaLock = new JPanel();
	paneCancellaLock.setLayout(new BoxLayout(paneCancellaLock,BoxLayout.Y_AXIS));
	paneCancellaLock.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	paneCancellaLock.add(scrollPaneTabellaLock);
	paneCancellaLock.add(bottoni);

	container = new JPanel();
	container.add(paneCancellaLock);

	// Closing from the window frame is sent to Terminator instead of a default action, so it ends
	// in the same dispose as the Esci button.
	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	addWindowListener(new Terminator());
}
private void visualizza()
{
	Container cp = getContentPane();
	cp.add(container);
	// A fixed size of 500x315 is used instead of pack, which leaves a margin around the 480x200
	// table viewport.
	this.setSize(500,315);
	MetodiUtili.centerWindow(this);
}
private void aggiornaTabella()
{
	// Reloads from the server and gives the new list to the existing model instead of building a
	// new table. The selection is then cleared because old row indices may point at different
	// locks after the reload.
	elencoLock = leggiElencoLock();
	modelloTabellaLock.refresh(elencoLock);
	tabellaLock.clearSelection();
}
/**
 * Sblocca tutti i lock degli utenti delle righe selezionate.
 */
private void sbloccaSelezionati()
{
	if (tabellaLock.getSelectedRowCount() == 0)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}

	// Selected rows are reduced to a list of distinct user ids, trimmed before comparing, so a
	// user who holds several locks gets one unlock call. For example, rows with ids "U1 " and "U1"
	// produce a single entry "U1".
	int[] righeSelezionate = tabellaLock.getSelectedRows();
	Vector utenti = new Vector();
	for (int m=0; m<righeSelezionate.length; m++)
	{
		RecordLock record = (RecordLock)modelloTabellaLock.getSelectedItem(righeSelezionate[m]);
		String utente = record.getIdUtente().trim();
		if (!utenti.contains(utente))
			utenti.add(utente);
	}

	// One unLockUtente call per distinct user. On the first refusal the server's message is shown
	// and the remaining users are not tried, but the table is reloaded in both cases.
	for (int m=0; m<utenti.size(); m++)
	{
		IntraWebLockResult result = (IntraWebLockResult)DomainFacadeProxy.executeMethod("PaneCancellaLock.sbloccaSelezionati()",
																						"unLockUtente",
																						new Class[] { String.class },
																						new Object[] { utenti.elementAt(m) });
		if (!result.getLockOK())
		{
			MsgView.error(result.getMessaggioErrore());
			break;
		}
	}
	aggiornaTabella();
}
/**
 * Sblocca tutti i lock in corso, previa conferma.
 */
private void sbloccaTutti()
{
	RemovingConfirmationPanel conferma = new RemovingConfirmationPanel("Confermi lo sblocco di tutti i lock in corso ?");
	// Only the exact answer "Si" goes ahead. Any other value leaves every lock in place and skips
	// the refresh.
	if ("Si".equals(conferma.getValue()))
	{
		IntraWebLockResult result = (IntraWebLockResult)DomainFacadeProxy.executeMethod("PaneCancellaLock.sbloccaTutti()",
																						"unLockTutti",
																						null,
																						null);
		// A failure shows the server's message, but the table is still reloaded so it shows what
		// the server holds after the attempt.
		if (!result.getLockOK())
			MsgView.error(result.getMessaggioErrore());
		aggiornaTabella();
	}
}
/**
 * The listener classes only forward to the dialog's methods, so each action runs on the event
 * thread that delivered the click.
 */
class SbloccaListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		sbloccaSelezionati();
	}
}
class SbloccaTuttiListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		sbloccaTutti();
	}
}
class EsciListener implements ActionListener
{
	public void actionPerformed(ActionEvent e)
	{
		dispose();
	}
}
class Terminator extends WindowAdapter
{
	public void windowClosing(WindowEvent event)
	{
		PaneCancellaLock.this.dispose();
	}
}
}
