/*
 * Shows the users the domain reports as working, in a table filled from getUsersInWork, and lets
 * the administrator release them. Sblocca clears the working state and locks of each selected user
 * in turn, stopping at the first failed unlock. Sblocca tutti, after a confirmation, removes every
 * user log and every lock in two domain calls. Both actions reload the table from the domain
 * afterwards. The two public constructors differ only in the owner window; the private one builds,
 * packs and centres the dialog.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.GUIPrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaLogUtenti;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock.IntraWebLockResult;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog dell'amministratore con gli utenti risultanti collegati (utente, nome,
 * postazione): libera gli utenti selezionati, o tutti, dallo stato di lavoro e
 * dai loro lock, ad esempio dopo la chiusura anomala di un client.
 * Il costruttore non la mostra.
 */
public class PaneCancellaLogUtenti extends HelpDialog
{
	private JPanel container = null;
	private PaneTreBottoni bottoni = null;
	private JTable tabellaUtenti = null;
	private ModelloTabellaLogUtenti modelloTabella = null;

public PaneCancellaLogUtenti(IControllorePrincipale controllore)
{
	// The main window is the owner when the dialog is opened from inside the client.
	this(controllore, ControllorePrincipale.getGuiPrincipale());
}
/**
 * Dal link "Sblocca Utente" della dialog di login, prima che esista la finestra
 * principale: come il login, la dialog ha per owner una finestra propria.
 */
public PaneCancellaLogUtenti(IControllorePrincipale controllore, int daLogin)
{
	this(controllore, new GUIPrincipale(Resources.Icons.browserZallavo.getImage()));
}
/**
 * Content pane, pack and centring all happen in costruisciPane, called here.
 */
private PaneCancellaLogUtenti(IControllorePrincipale controllore, JFrame owner)
{
	super(controllore,
		  "GestioneUtenti.index",
		  "Sblocca utenti",
		  owner,
		  true);

	creaElementi();
	costruisciPane();
}
/**
 * A null answer from the facade becomes an empty Vector, so the table model is never built or
 * refreshed with null.
 */
private Vector leggiUtentiInLavoro()
{
	Vector utenti = (Vector)DomainFacadeProxy.executeMethod("PaneCancellaLogUtenti.leggiUtentiInLavoro()",
															"getUsersInWork",
															null,
															null);
	if (utenti == null)
		utenti = new Vector();
	return utenti;
}
private void creaElementi()
{
	bottoni = new PaneTreBottoni("Sblocca",
								 "Sblocca tutti",
								 "Esci",
								 new ActionListener() { public void actionPerformed(ActionEvent e) { sbloccaSelezionati(); } },
								 new ActionListener() { public void actionPerformed(ActionEvent e) { sbloccaTutti(); } },
								 new ActionListener() { public void actionPerformed(ActionEvent e) { dispose(); } });
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));

	// The table reads the current users once at build time; later changes appear only through
	// aggiornaTabella.
	modelloTabella = new ModelloTabellaLogUtenti(leggiUtentiInLavoro());
	tabellaUtenti = new JTable(modelloTabella);
	tabellaUtenti.setPreferredScrollableViewportSize(new Dimension(480,200));
	tabellaUtenti.setRowSelectionAllowed(true);
	// Preferred widths 100, 200 and 180 add up to the 480 pixel viewport width; the model must
	// expose at least three columns or getColumn throws.
	tabellaUtenti.getColumnModel().getColumn(0).setPreferredWidth(100);
	tabellaUtenti.getColumnModel().getColumn(1).setPreferredWidth(200);
	tabellaUtenti.getColumnModel().getColumn(2).setPreferredWidth(180);
}
private void costruisciPane()
{
	JScrollPane scrollPane = new JScrollPane(tabellaUtenti);
	scrollPane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

	JPanel pane = new JPanel();
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	pane.add(scrollPane);
	pane.add(bottoni);

	container = new JPanel();
	container.add(pane);
	getContentPane().add(container);

	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	pack();
	MetodiUtili.centerWindow(this);
}
private void aggiornaTabella()
{
	// Selection is cleared after the reload so old row indexes do not stay on rows that may now
	// hold different users.
	modelloTabella.refresh(leggiUtentiInLavoro());
	tabellaUtenti.clearSelection();
}
/**
 * Ogni utente selezionato esce dallo stato di lavoro e perde i suoi lock,
 * come all'uscita dal client.
 */
private void sbloccaSelezionati()
{
	if (tabellaUtenti.getSelectedRowCount() == 0)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}
	int[] righeSelezionate = tabellaUtenti.getSelectedRows();
	// Ids are collected from the selected rows before any domain call, so every index is read
	// against the table as loaded. Selecting rows 0 and 2, for example, yields two ids handled in
	// that order.
	Vector utenti = new Vector();
	for (int m=0; m<righeSelezionate.length; m++)
		utenti.add(((UserInWorkingBean)modelloTabella.getSelectedItem(righeSelezionate[m])).getUtente());

	for (int m=0; m<utenti.size(); m++)
	{
		// The working state is cleared before the unlock, so a user whose unlock fails has still
		// left the working state.
		DomainFacadeProxy.executeMethod("PaneCancellaLogUtenti.sbloccaSelezionati()",
										"setUserStatusWork",
										new Class[] { Boolean.class, String.class, String.class },
										new Object[] { Boolean.FALSE, utenti.elementAt(m), null });
		IntraWebLockResult result = (IntraWebLockResult)DomainFacadeProxy.executeMethod("PaneCancellaLogUtenti.sbloccaSelezionati()",
																						"unLockUtente",
																						new Class[] { String.class },
																						new Object[] { utenti.elementAt(m) });
		// The first failed unlock shows its message and stops the loop; users after it are not
		// touched, but the table is still reloaded.
		if (!result.getLockOK())
		{
			MsgView.error(result.getMessaggioErrore());
			break;
		}
	}
	aggiornaTabella();
}
private void sbloccaTutti()
{
	RemovingConfirmationPanel conferma = new RemovingConfirmationPanel("Confermi lo sblocco di tutti gli utenti ?");
	// Only the exact value Si proceeds; any other answer, null included, leaves everything
	// unchanged.
	if ("Si".equals(conferma.getValue()))
	{
		DomainFacadeProxy.executeMethod("PaneCancellaLogUtenti.sbloccaTutti()",
										"rimuoviTuttiLogUtente",
										null,
										null);
		IntraWebLockResult result = (IntraWebLockResult)DomainFacadeProxy.executeMethod("PaneCancellaLogUtenti.sbloccaTutti()",
																						"unLockTutti",
																						null,
																						null);
		// Only the unlock result is checked; the table is reloaded whether it succeeded or not.
		if (!result.getLockOK())
			MsgView.error(result.getMessaggioErrore());
		aggiornaTabella();
	}
}
}
