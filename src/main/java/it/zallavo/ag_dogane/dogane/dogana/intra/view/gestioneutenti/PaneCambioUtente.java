/*
 * Switches the client to another user without a restart. The constructor only asks the domain
 * whether the user table is empty, then builds, lays out, packs and centres the two credential
 * fields and the buttons; any failure clears flagVisible. On OK, conferma validates the id, logs
 * the new user in through effettuaLogin and, outside stand-alone installations, refuses a user
 * already working elsewhere. Only after those checks does it save the old user's preferences,
 * release that user's locks and working state, close the dialog and hand the new ConfigAvvio to
 * ControllorePrincipale and ControlloreAnagrafica.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTextPassword;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;
import it.zallavo.agenziadogane.intraweb.utility.IPAdressUtility;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Dialog Sicurezza > Cambio utente: un altro utente accede al client senza
 * riavviarlo. Chiude la sessione dell'utente corrente come all'uscita e apre
 * quella del nuovo come al login, con l'ultimo obbligato da lui selezionato.
 * Il costruttore non la mostra.
 */
public class PaneCambioUtente extends HelpDialog
{
	/**
	 * Used by conferma as a ControllorePrincipale; the cast fails there if another implementation
	 * is given.
	 */
	private IControllorePrincipale controllore = null;
	private JPanel container = null;
	private PaneText utente = null;
	private PaneTextPassword password = null;
	private PaneDueBottoni bottoni = null;

	/**
	 * Result of isUserTableEmpty, left false if that query throws.
	 */
	private boolean nessunUtenteDefinito = false;
	private boolean flagVisible = true;

public PaneCambioUtente(IControllorePrincipale controllore)
{
	super(controllore,
		  "GestioneUtenti.index",
		  "Cambio utente",
		  ControllorePrincipale.getGuiPrincipale(),
		  true);

	this.controllore = controllore;

	try
	{
		nessunUtenteDefinito = ((Boolean)DomainFacadeProxy.executeMethod("PaneCambioUtente.PaneCambioUtente()",
																		  "isUserTableEmpty",
																		  null,
																		  null)).booleanValue();
		// Elements are created first, then laid out, then packed and centred; each step relies on
		// the one before.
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
	utente = new PaneText("Id utente", 12, 80);
	utente.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
	password = new PaneTextPassword("Password", 12, 80);
	password.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));

	bottoni = new PaneDueBottoni("OK", "Annulla",
								 new ActionListener() { public void actionPerformed(ActionEvent e) { conferma(); } },
								 new ActionListener() { public void actionPerformed(ActionEvent e) { dispose(); } },
								 Resources.OK_KEY, Resources.ESCI_KEY);
	bottoni.setNextFocusableSx(utente);
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
}
private void costruisciPane()
{
	JPanel pane = new JPanel();
	pane.setBorder(BorderFactory.createTitledBorder(
			BorderFactory.createLineBorder(Resources.COLORE_SFONDO), "Credenziali del nuovo utente"));
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.add(utente);
	pane.add(password);

	JPanel contenitore = new JPanel();
	contenitore.setLayout(new BoxLayout(contenitore,BoxLayout.Y_AXIS));
	contenitore.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	contenitore.add(pane);
	contenitore.add(bottoni);

	container = new JPanel();
	container.add(contenitore);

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
	ControllorePrincipale cp = (ControllorePrincipale)controllore;
	ConfigAvvio vecchiaConfig = cp.getConfigAvvio();
	// The id is trimmed before the checks, so "  mario " becomes "mario" and an id of only spaces
	// counts as empty.
	String nuovoUtente = utente.get().trim();

	if (nuovoUtente.equals(""))
	{
		MsgView.error("Utente: campo obbligatorio");
		utente.requestFocus();
		return;
	}
	// Case-insensitive: typing "ADMIN" while "admin" is logged in is rejected as the same user.
	if (nuovoUtente.equalsIgnoreCase(vecchiaConfig.getUtente()))
	{
		MsgView.error("L'utente " + nuovoUtente + " e' quello attualmente in uso");
		utente.requestFocus();
		return;
	}

	// Returns the new user's configuration, or null on wrong credentials; up to here nothing in
	// the current session has changed, so every early return leaves the old user active.
	ConfigAvvio config = (ConfigAvvio)DomainFacadeProxy.executeMethod("PaneCambioUtente.conferma()",
																	  "effettuaLogin",
																	  new Class[] { String.class, String.class },
																	  new Object[] { nuovoUtente, password.get() });
	if (config == null)
	{
		MsgView.error("Credenziale d'accesso errate !");
		utente.requestFocus();
		return;
	}

	// The returned value is discarded; the installation type is then read statically from
	// BeanConfigurazioneClient.
	DomainFacadeProxy.getBeanConfigurazioneClient();
	// Only the text STAND-ALONE, in any case, skips the working-state and lock steps; every other
	// value takes the shared-installation path.
	boolean standAlone = BeanConfigurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE");
	if (!standAlone)
	{
		// Il nuovo utente non deve essere gia' in sessione da un'altra postazione
		UserInWorkingBean userInWorkBean = (UserInWorkingBean)DomainFacadeProxy.executeMethod("PaneCambioUtente.conferma()",
																							   "checkUserInWorking",
																							   new Class[] { Boolean.class, String.class, String.class },
																							   new Object[] { Boolean.TRUE, nuovoUtente, IPAdressUtility.getNomePC() });
		// Returning here leaves both users as they were.
		if (userInWorkBean.getUtenteGiaLoggato())
		{
			MsgView.error("ATTENZIONE: l'utente <" + userInWorkBean.getUtente() + "> risulta gia' loggato\n" +
						  "dalla postazione " + userInWorkBean.getNomePostazione() + " !");
			return;
		}
		// Marks the new user as working from this PC, with the same arguments as the check above.
		DomainFacadeProxy.executeMethod("PaneCambioUtente.conferma()",
										"setUserStatusWork",
										new Class[] { Boolean.class, String.class, String.class },
										new Object[] { Boolean.TRUE, nuovoUtente, IPAdressUtility.getNomePC() });
	}

	// Chiusura della sessione dell'utente corrente, come in ControllorePrincipale.esci
	if (cp.getObbligatoAttivo() != null)
		vecchiaConfig.setUltimoObbligatoSelezionato(cp.getObbligatoAttivo().getPIva());
	// Saves the old configuration, including the last obbligato set just above when one was
	// active.
	DomainFacadeProxy.executeMethod("PaneCambioUtente.conferma()",
									"updatePreferenzeUtente",
									new Class[] { ConfigAvvio.class },
									new Object[] { vecchiaConfig });
	if (!standAlone)
	{
		// Mirrors the setup above: the old user's locks are released and the working state
		// cleared, with no workstation name.
		DomainFacadeProxy.executeMethod("PaneCambioUtente.conferma()",
										"unLockUtente",
										new Class[] { String.class },
										new Object[] { vecchiaConfig.getUtente() });
		DomainFacadeProxy.executeMethod("PaneCambioUtente.conferma()",
										"setUserStatusWork",
										new Class[] { Boolean.class, String.class, String.class },
										new Object[] { Boolean.FALSE, vecchiaConfig.getUtente(), null });
	}

	// The dialog is closed before the controllers receive the new configuration.
	dispose();

	// Sessione del nuovo utente: menu, titolo e albero del suo ultimo obbligato
	cp.setConfigAvvio(config);
	ControlloreAnagrafica controlloreAnagrafica = cp.getControlloreAnagrafica();
	controlloreAnagrafica.setConfigAvvio(config);
	// Opens the obbligato stored as the new user's last selection, read from the configuration
	// returned by effettuaLogin.
	controlloreAnagrafica.apriObbligato(config.getUltimoObbligatoSelezionato());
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
