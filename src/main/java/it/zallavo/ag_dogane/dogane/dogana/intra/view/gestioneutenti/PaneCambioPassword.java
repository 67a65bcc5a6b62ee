/*
 * Lets the logged-in user replace their own password. The constructor asks the domain facade
 * whether the user table is empty and reads the current user id from the main controller's startup
 * configuration. It then builds the fields, lays them out, and packs and centres the window. Any
 * failure clears flagVisible, which callers can read through isFlagVisible. Pressing OK runs
 * conferma, which checks the current password, then that the new entry matches its confirmation,
 * then the empty-password rule, and only then asks the domain to store the new password.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTextPassword;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Dialog Sicurezza > Cambio password: l'utente collegato sostituisce la sua
 * password dopo aver digitato quella attuale. Il costruttore non la mostra.
 */
public class PaneCambioPassword extends HelpDialog
{
	private IControllorePrincipale controllore = null;
	/**
	 * Id of the logged-in user, shown in the title and passed as the key to both the password
	 * check and the update.
	 */
	private String utente = null;
	private JPanel container = null;
	private PaneTextPassword vecchiaPassword = null;
	private PaneTextPassword nuovaPassword = null;
	private PaneTextPassword confermaPassword = null;
	private PaneDueBottoni bottoni = null;

	/**
	 * Result of isUserTableEmpty; stays false when that query throws, since the catch leaves it
	 * untouched.
	 */
	private boolean nessunUtenteDefinito = false;
	/**
	 * Cleared only by the constructor's catch, so true means the dialog was fully built.
	 */
	private boolean flagVisible = true;

public PaneCambioPassword(IControllorePrincipale controllore)
{
	super(controllore,
		  "GestioneUtenti.index",
		  "Cambio password",
		  ControllorePrincipale.getGuiPrincipale(),
		  true);

	this.controllore = controllore;

	try
	{
		// A null result from the facade would make booleanValue throw, which the catch below turns
		// into flagVisible false.
		nessunUtenteDefinito = ((Boolean)DomainFacadeProxy.executeMethod("PaneCambioPassword.PaneCambioPassword()",
																		  "isUserTableEmpty",
																		  null,
																		  null)).booleanValue();
		// The cast assumes the controller is a ControllorePrincipale; any other implementation
		// throws here and the dialog is flagged not visible.
		utente = ((ControllorePrincipale)controllore).getConfigAvvio().getUtente();
		setTitle("Cambio password - utente " + utente);

		// Order matters: costruisciPane adds the fields created here, and visualizza packs the
		// container that costruisciPane builds.
		creaElementi();
		costruisciPane();
		visualizza();
	}
	catch(Throwable t)
	{
		setFlagVisible(false);
	}
}
private void creaElementi()
{
	vecchiaPassword = new PaneTextPassword("Password attuale", 12, 145);
	vecchiaPassword.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
	nuovaPassword = new PaneTextPassword("Nuova password", 12, 145);
	nuovaPassword.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
	confermaPassword = new PaneTextPassword("Conferma password", 12, 145);
	confermaPassword.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));

	// OK runs the checks in conferma; Annulla disposes the dialog without contacting the domain.
	bottoni = new PaneDueBottoni("OK", "Annulla",
								 new ActionListener() { public void actionPerformed(ActionEvent e) { conferma(); } },
								 new ActionListener() { public void actionPerformed(ActionEvent e) { dispose(); } },
								 Resources.OK_KEY, Resources.ESCI_KEY);
	// Unbounded width with a 250 pixel height cap lets the vertical BoxLayout stretch the buttons
	// sideways only.
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
}
private void costruisciPane()
{
	JPanel pane = new JPanel();
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	pane.add(vecchiaPassword);
	pane.add(nuovaPassword);
	pane.add(confermaPassword);
	pane.add(bottoni);

	container = new JPanel();
	container.add(pane);

	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
}
private void visualizza()
{
	getContentPane().add(container);
	pack();
	MetodiUtili.centerWindow(this);
}
private void conferma()
{
	// The current password is verified for utente before anything else, so a wrong entry stops the
	// flow with no update.
	boolean passwordCorretta = ((Boolean)DomainFacadeProxy.executeMethod("PaneCambioPassword.conferma()",
																		 "checkCorrettezzaPassword",
																		 new Class[] { String.class, String.class },
																		 new Object[] { utente, vecchiaPassword.get() })).booleanValue();
	if (!passwordCorretta)
	{
		MsgView.error("La password attuale non e' corretta");
		vecchiaPassword.requestFocus();
		return;
	}
	// String.equals is exact and case-sensitive: "Abc1" and "abc1" count as different.
	if (!nuovaPassword.get().equals(confermaPassword.get()))
	{
		MsgView.error("La nuova password e la sua conferma non coincidono");
		nuovaPassword.requestFocus();
		return;
	}
	// Come al login, solo l'utente admin puo' avere la password vuota
	if (nuovaPassword.get().equals("") && !utente.equalsIgnoreCase(Costanti.USER_ADMINISTRATOR))
	{
		MsgView.error("Nuova password: campo obbligatorio");
		nuovaPassword.requestFocus();
		return;
	}
	// The current password is sent again along with the new one; on true the dialog closes, on
	// false it stays open so the user can retry.
	boolean ok = ((Boolean)DomainFacadeProxy.executeMethod("PaneCambioPassword.conferma()",
														   "aggiornaPasswordUtente",
														   new Class[] { String.class, String.class, String.class },
														   new Object[] { utente, vecchiaPassword.get(), nuovaPassword.get() })).booleanValue();
	if (ok)
	{
		MsgView.info("Password modificata.");
		dispose();
	}
	else
	{
		MsgView.error("ATTENZIONE: si e' verificato un errore\ndurante l'aggiornamento della password.");
	}
}
public boolean isNessunUtenteDefinito()
{
	return nessunUtenteDefinito;
}
public boolean isFlagVisible()
{
	return flagVisible;
}
private void setFlagVisible(boolean flagVisible)
{
	this.flagVisible = flagVisible;
}
}
