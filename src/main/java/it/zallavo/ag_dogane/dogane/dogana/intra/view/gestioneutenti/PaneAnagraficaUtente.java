/*
 * Builds and validates a form for one user of the user management screen and saves it through the
 * domain facade. The constructor creates the fields and, when updating, fills them from row riga
 * of the shared vector. It then lays them out and packs the dialog without showing it; any
 * Throwable along the way clears flagVisible. On OK, conferma validates the fields, checks that a
 * new id is free and calls inserisciUtente or aggiornaUtente. It then mirrors the change in the
 * vector and, when the logged-in user is updated, in ConfigAvvio.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTextPassword;
import it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Dialog di Gestione utenti per aggiungere (tipo 1) o modificare (tipo 2) un
 * utente. Il vettore degli utenti e' quello della tabella del chiamante: vi si
 * aggiunge l'utente inserito o vi si sostituisce quello modificato, e il
 * chiamante rinfresca la tabella alla chiusura.
 */
public class PaneAnagraficaUtente extends HelpDialog
{
	/**
	 * Compared with the insert and update codes from Costanti; in conferma any value other than
	 * the insert code takes the update path.
	 */
	private int tipo;
	/**
	 * Index in datiUtenti of the user being edited; -1 for an insert, where it is never read.
	 */
	private int riga = -1;
	private IControllorePrincipale controllore = null;
	/**
	 * The caller's vector: this dialog reads the edited row from it and writes the result back
	 * into it.
	 */
	private Vector datiUtenti = null;

	private JPanel container = null;
	private PaneText utente = null;
	private PaneText descrizione = null;
	private PaneTextPassword password = null;
	private PaneTextPassword confermaPassword = null;
	private PaneComboBox tipologia = null;
	private PaneDueBottoni bottoni = null;

	/**
	 * Stays true unless construction throws.
	 */
	private boolean flagVisible = true;

public PaneAnagraficaUtente(int tipo, IControllorePrincipale controllore, Vector datiUtenti, PaneGestioneUtenti owner)
{
	// Insert form: there is no row to load, so riga is -1.
	this(tipo, -1, controllore, datiUtenti, owner);
}
public PaneAnagraficaUtente(int tipo, int riga, IControllorePrincipale controllore, Vector datiUtenti, PaneGestioneUtenti owner)
{
	super(controllore,
		  "GestioneUtenti.index",
		  tipo == Costanti.OPERAZIONE_INSERIMENTO_UTENTE ? "Aggiungi utente" : "Modifica utente",
		  owner,
		  true);

	this.tipo = tipo;
	this.riga = riga;
	this.controllore = controllore;
	this.datiUtenti = datiUtenti;

	try
	{
		// The fields must exist before caricaUtente fills them and costruisciPane adds them.
		creaElementi();
		if (tipo == Costanti.OPERAZIONE_AGGIORNAMENTO_UTENTE)
			caricaUtente((AnagraficaUtenteBean)datiUtenti.elementAt(riga));
		costruisciPane();
		visualizza();
	}
	catch(Throwable t)
	{
		// As in PaneGestioneUtenti, the caller checks isFlagVisible before showing the dialog.
		setFlagVisible(false);
	}
}
private void creaElementi()
{
	utente = new PaneText("Id utente", 12, 140);
	utente.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
	descrizione = new PaneText("Nome utente", 25, 140);
	descrizione.setDocument(CheckDocument.fixedDocument(100));
	password = new PaneTextPassword("Password", 12, 140);
	password.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));
	confermaPassword = new PaneTextPassword("Conferma password", 12, 140);
	confermaPassword.setDocument(CheckDocument.fixedDocumentSenzaSpazi(10));

	// Indici 1..3 di TIPI_UTENTE: la posizione nella combo piu' uno e' il codice del tipo
	String[] tipi = new String[Costanti.TIPI_UTENTE.length - 1];
	System.arraycopy(Costanti.TIPI_UTENTE, 1, tipi, 0, tipi.length);
	tipologia = new PaneComboBox("Tipologia utente", tipi, 140);

	bottoni = new PaneDueBottoni("OK", "Annulla",
								 new ActionListener() { public void actionPerformed(ActionEvent e) { conferma(); } },
								 new ActionListener() { public void actionPerformed(ActionEvent e) { dispose(); } },
								 Resources.OK_KEY, Resources.ESCI_KEY);
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
}
private void caricaUtente(AnagraficaUtenteBean bean)
{
	utente.set(bean.getUtente());
	descrizione.set(bean.getDescrizione());
	// Both password fields get the stored password, so an unchanged form passes the match check in
	// campiCorretti.
	password.set(bean.getPassword());
	confermaPassword.set(bean.getPassword());
	// Type code to combo index: code "3" selects index 2, which holds TIPI_UTENTE[3] in the copied
	// array.
	tipologia.set(Integer.parseInt(bean.getCodiceTipo()) - 1);
}
private void costruisciPane()
{
	JPanel pane = new JPanel();
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	pane.add(utente);
	pane.add(descrizione);
	pane.add(password);
	pane.add(confermaPassword);
	pane.add(tipologia);
	pane.add(bottoni);

	container = new JPanel();
	container.add(pane);

	// Closing from the title bar disposes the dialog like Annulla, without saving.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
}
private void visualizza()
{
	// The content is added, packed and centred but not shown here; showing is left to the caller.
	getContentPane().add(container);
	pack();
	MetodiUtili.centerWindow(this);
}
/**
 * Come al login, solo l'utente admin puo' avere la password vuota.
 */
private boolean campiCorretti()
{
	// Checks run in order and stop at the first failure, each with its own message.
	if (utente.get().trim().equals(""))
	{
		MsgView.error("Id utente: campo obbligatorio");
		return false;
	}
	// Compared without trimming, unlike the id, so spaces count.
	if (!password.get().equals(confermaPassword.get()))
	{
		MsgView.error("La password e la sua conferma non coincidono");
		return false;
	}
	// The admin comparison ignores case and the spaces around the typed id.
	if (password.get().equals("") && !utente.get().trim().equalsIgnoreCase(Costanti.USER_ADMINISTRATOR))
	{
		MsgView.error("Password: campo obbligatorio");
		return false;
	}
	return true;
}
private void conferma()
{
	if (!campiCorretti())
		return;

	AnagraficaUtenteBean bean = new AnagraficaUtenteBean();
	bean.setUtente(utente.get().trim());
	bean.setDescrizione(descrizione.get().trim());
	bean.setPassword(password.get());
	// Combo index back to type code: index 0 becomes "1".
	bean.setCodiceTipo(String.valueOf(tipologia.get() + 1));

	// The id before editing, read from the vector; null for an insert.
	String vecchioUtente = (tipo == Costanti.OPERAZIONE_AGGIORNAMENTO_UTENTE) ? ((AnagraficaUtenteBean)datiUtenti.elementAt(riga)).getUtente() : null;

	// Un nuovo id non deve essere gia' di un altro utente
	if (!bean.getUtente().equalsIgnoreCase(vecchioUtente))
	{
		// equalsIgnoreCase(null) is false, so an insert always checks the id; an update skips the
		// check when only the case changes, e.g. "mario" to "MARIO".
		boolean esiste = ((Boolean)DomainFacadeProxy.executeMethod("PaneAnagraficaUtente.conferma()",
																	"getUserExist",
																	new Class[] { String.class },
																	new Object[] { bean.getUtente() })).booleanValue();
		if (esiste)
		{
			MsgView.error("ATTENZIONE: l'utente " + bean.getUtente() + " e' gia' presente.");
			return;
		}
	}

	if (tipo == Costanti.OPERAZIONE_INSERIMENTO_UTENTE)
	{
		boolean ok = ((Boolean)DomainFacadeProxy.executeMethod("PaneAnagraficaUtente.conferma()",
															   "inserisciUtente",
															   new Class[] { AnagraficaUtenteBean.class },
															   new Object[] { bean })).booleanValue();
		if (!ok)
		{
			MsgView.error("ATTENZIONE: si e' verificato un errore\ndurante l'inserimento dei dati.");
			return;
		}
		// The new bean goes into the caller's vector so its table can show it after refreshing.
		datiUtenti.add(bean);
	}
	else
	{
		// The old id travels with the bean, so the stored record can be found even when its id
		// changes.
		boolean ok = ((Boolean)DomainFacadeProxy.executeMethod("PaneAnagraficaUtente.conferma()",
															   "aggiornaUtente",
															   new Class[] { AnagraficaUtenteBean.class, String.class },
															   new Object[] { bean, vecchioUtente })).booleanValue();
		if (!ok)
		{
			MsgView.error("ATTENZIONE: si e' verificato un errore\ndurante l'aggiornamento dei dati.");
			return;
		}
		// Replaces the edited entry in place, keeping its position in the vector.
		datiUtenti.setElementAt(bean, riga);

		// Se l'utente modificato e' quello collegato, la sessione prende i nuovi dati
		ConfigAvvio configAvvio = ((ControllorePrincipale)controllore).getConfigAvvio();
		// Matched ignoring case; the session gets the new id, the name and a type code computed as
		// for the bean.
		if (configAvvio.getUtente().equalsIgnoreCase(vecchioUtente))
		{
			configAvvio.setUtente(bean.getUtente());
			configAvvio.setNomeUtente(bean.getDescrizione());
			configAvvio.setTipoUtente(tipologia.get() + 1);
		}
	}
	// Disposed only after success; each error path returns with the form still open.
	dispose();
}
public boolean isFlagVisible()
{
	// False when the constructor caught an error, in which case the dialog was not fully built.
	return flagVisible;
}
private void setFlagVisible(boolean flagVisible)
{
	this.flagVisible = flagVisible;
}
}
