/*
 * Modal dialog that edits the proxy settings for online updates and keeps them in a properties
 * file. The constructor loads the file into an ObjectProxy, then builds the fields and buttons.
 * Each time the dialog is shown, the fields are refilled from that ObjectProxy. Ok validates the
 * input, replaces the ObjectProxy and rewrites the file. Callers read the current settings through
 * getObjectProxy.
 */
package it.zallavo.agenziadogane.intraweb.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneCheckBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTextPassword;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Hashtable;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Finestra delle impostazioni di connessione per gli aggiornamenti online.
 * Il nome dato al costruttore ("connessione") e' il titolo della finestra e il
 * nome del file in cui le impostazioni restano: resources/connessione.properties.
 */
public class PaneProxy extends JDialog {

	/**
	 * These keys are shared by caricaImpostazioni and actionOk; a saved value is read back only if
	 * both use the same key.
	 */
	private static final String KEY_PROXY = "proxy";
	private static final String KEY_SERVER_PROXY = "serverproxy";
	private static final String KEY_PORTA_PROXY = "portaproxy";
	private static final String KEY_USER_PROXY = "userproxy";
	private static final String KEY_PASS_PROXY = "passproxy";

	private String percorsoFile = null;
	/**
	 * Starts as no proxy with empty values, and stays so when the file is missing or cannot be
	 * read.
	 */
	private ObjectProxy objectProxy = new ObjectProxy(false, "", "", "", "");

	private PaneCheckBox usaProxy = null;
	private PaneText serverProxy = null;
	private PaneText portaProxy = null;
	private PaneText userProxy = null;
	private PaneTextPassword passProxy = null;

	public PaneProxy(String nome)
	{
		super();
		// Capitalizes only the first letter, so "connessione" gives the title "Connessione"; the
		// name needs at least one character.
		setTitle(nome.substring(0, 1).toUpperCase() + nome.substring(1));
		setModal(true);
		setResizable(false);
		// The same name gives the file name: "connessione" becomes connessione.properties in
		// Costanti.DIR_RESOURCES under Costanti.PATH_APPLICATION.
		percorsoFile = Costanti.PATH_APPLICATION + Costanti.DIR_RESOURCES + Costanti.FILE_SEPARATOR + nome + ".properties";

		caricaImpostazioni();
		creaElementi();
		pack();
		MetodiUtili.centerWindow(this);
	}//F

	/**
	 * Le impostazioni correnti.
	 */
	public ObjectProxy getObjectProxy()
	{
		return objectProxy;
	}//F: getObjectProxy

	/**
	 * Mostrando la finestra, i campi ripartono dalle impostazioni salvate.
	 */
	public void setVisible(boolean visibile)
	{
		// Refilling before super.setVisible makes the fields show the saved settings rather than
		// text typed and then cancelled.
		if (visibile)
			mostraImpostazioni();
		super.setVisible(visibile);
	}//F: setVisible

	private void caricaImpostazioni()
	{
		if (!new File(percorsoFile).exists())
			return;
		try
		{
			Hashtable valori = new FileProperty().leggiFile(percorsoFile);
			// The proxy flag is true only for the text "true" in any letter case; any other value
			// means no proxy.
			objectProxy = new ObjectProxy(
					"true".equalsIgnoreCase(valore(valori, KEY_PROXY)),
					valore(valori, KEY_SERVER_PROXY),
					valore(valori, KEY_PORTA_PROXY),
					valore(valori, KEY_USER_PROXY),
					valore(valori, KEY_PASS_PROXY));
		}//E: try
		catch (Throwable t)
		{
			// A read error is only logged; objectProxy keeps its defaults and the dialog still
			// opens.
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("PaneProxy.caricaImpostazioni()", t);
		}//E: try - catch
	}//F: caricaImpostazioni

	private static String valore(Hashtable valori, String chiave)
	{
		String valore = (String)valori.get(chiave);
		// A missing key reads as "", and values are trimmed, so " 8080 " becomes "8080".
		return (valore == null) ? "" : valore.trim();
	}//F: valore

	private void creaElementi()
	{
		usaProxy = new PaneCheckBox("Connessione tramite proxy", false);
		serverProxy = new PaneText("Server proxy", 25, 110);
		portaProxy = new PaneText("Porta", 6, 110);
		userProxy = new PaneText("Utente", 20, 110);
		passProxy = new PaneTextPassword("Password", 20, 110);

		PaneDueBottoni bottoni = new PaneDueBottoni("Ok", "Annulla", actionOk(), actionAnnulla(), Resources.OK_KEY, Resources.ESCI_KEY);

		JPanel pannello = new JPanel();
		pannello.setLayout(new BoxLayout(pannello, BoxLayout.Y_AXIS));
		pannello.add(usaProxy);
		pannello.add(serverProxy);
		pannello.add(portaProxy);
		pannello.add(userProxy);
		pannello.add(passProxy);
		pannello.add(bottoni);
		getContentPane().add(pannello);
	}//F: creaElementi

	private void mostraImpostazioni()
	{
		usaProxy.set(objectProxy.getProxy());
		serverProxy.set(objectProxy.getServerProxy());
		portaProxy.set(objectProxy.getPortaProxy());
		userProxy.set(objectProxy.getUserProxy());
		passProxy.set(objectProxy.getPassProxy());
	}//F: mostraImpostazioni

	/**
	 * Conferma: le impostazioni sono usate da subito e salvate nel file.
	 */
	private ActionListener actionOk()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Server and port are checked only when the proxy is ticked; the port must be all
				// digits, so "8080" passes, while "80a" or an empty port shows the warning and
				// keeps the dialog open.
				if (usaProxy.isSelected() && (serverProxy.get().trim().equals("") || !MetodiUtili.isNumeric(portaProxy.get().trim())))
				{
					MsgView.warning("Indicare il server e la porta (numerica) del proxy.");
					return;
				}//E: if
				// The password is kept exactly as typed, while the other fields are trimmed.
				objectProxy = new ObjectProxy(usaProxy.isSelected(), serverProxy.get().trim(),
						portaProxy.get().trim(), userProxy.get().trim(), passProxy.get());
				try
				{
					Hashtable valori = new Hashtable();
					valori.put(KEY_PROXY, objectProxy.getProxy() ? "true" : "false");
					valori.put(KEY_SERVER_PROXY, objectProxy.getServerProxy());
					valori.put(KEY_PORTA_PROXY, objectProxy.getPortaProxy());
					valori.put(KEY_USER_PROXY, objectProxy.getUserProxy());
					valori.put(KEY_PASS_PROXY, objectProxy.getPassProxy());
					// The new settings are already in objectProxy, so they stay in use for this
					// session even if writing the file fails.
					new FileProperty().scriviFile(percorsoFile, valori);
				}//E: try
				catch (Throwable t)
				{
					new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("PaneProxy.actionOk()", t);
					MsgView.error("Impossibile salvare le impostazioni di connessione.");
				}//E: try - catch
				PaneProxy.this.setVisible(false);
			}//E: actionPerformed
		};
	}//F: actionOk

	private ActionListener actionAnnulla()
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cancel only hides the dialog; objectProxy is untouched, and the next
				// setVisible(true) puts its values back in the fields.
				PaneProxy.this.setVisible(false);
			}//E: actionPerformed
		};
	}//F: actionAnnulla
}
