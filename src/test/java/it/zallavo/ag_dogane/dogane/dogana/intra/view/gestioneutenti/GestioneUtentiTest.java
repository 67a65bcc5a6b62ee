/*
 * Drives Utilita' > Sicurezza of the running client through the shared helper statics and checks
 * each result in the UTENTI table, the controller's login data or the main window title. The tests
 * run in name order on one client and one database, so each depends on the one before: t1 leaves
 * luigi with password pw2 and the name Luigi Bianchi, which t3 logs in with and expects in the
 * title. t4 sets the admin row as logged in by SQL before opening the release dialog.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.gestioneutenti;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Utilita' > Sicurezza of the STAND-ALONE client (users, password, change of user) and the
 * release of a user left logged in, each job seen in the UTENTI table.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GestioneUtentiTest {

	/**
	 * Kept so that later tests can read the login data of the client and call sbloccaUtente on it.
	 */
	private static ControllorePrincipale cp;

	@BeforeClass
	public static void avviaClient() throws Exception {
		cp = avvia();
	}

	/**
	 * Picks the dialog by the pressed button's title, types the same password in both fields so
	 * that the match check passes, and returns only once the dialog has closed.
	 */
	private static void utente(Window gestione, String pulsante, String id, String nome, String password, String tipo) throws Exception {
		premi(gestione, pulsante);
		Window w = finestra(pulsante.equals("Aggiungi") ? "Aggiungi utente" : "Modifica utente");
		scrivi(w, "Id utente", id);
		scrivi(w, "Nome utente", nome);
		scrivi(w, "Password", password);
		scrivi(w, "Conferma password", password);
		scrivi(w, "Tipologia utente", tipo);
		premi(w, "OK");
		chiusa(w);
	}

	/** Gestione utenti: add, modify and remove a user; a password and its confirmation must agree. */
	@Test
	public void t1AggiungiModificaRimuovi() throws Exception {
		menu("Sicurezza", "Gestione utenti");
		Window g = finestra("Gestione Utenti");
		// Choosing tipologia "1" is stored as tipoutente 2, the value t3 expects from the login
		// data.
		utente(g, "Aggiungi", "luigi", "Luigi Verdi", "pw1", "1");
		assertEquals("admin luigi", righe(g));
		assertEquals("2", db("select tipoutente from utenti where utente = ?", "luigi"));

		// No name or type is given here: the mismatch message comes first and the dialog stays
		// open, so Annulla has to close it.
		premi(g, "Aggiungi");
		Window w = finestra("Aggiungi utente");
		scrivi(w, "Id utente", "anna");
		scrivi(w, "Password", "a");
		scrivi(w, "Conferma password", "b");
		premi(w, "OK");
		assertEquals("La password e la sua conferma non coincidono", messaggio());
		premi(w, "Annulla");
		chiusa(w);

		seleziona(g, "luigi");
		// pw2 replaces pw1; t3 relies on this to see pw1 refused and pw2 accepted.
		utente(g, "Modifica", "luigi", "Luigi Bianchi", "pw2", "1");
		assertEquals("Luigi Bianchi", db("select nomeutente from utenti where utente = ?", "luigi"));
		assertEquals("pw2", db("select password from utenti where utente = ?", "luigi"));

		// A throwaway user, added only to be removed, leaving the list as before.
		utente(g, "Aggiungi", "temp", "Da rimuovere", "x", "2");
		seleziona(g, "temp");
		premi(g, "Rimuovi");
		rispondi("Conferma cancellazione", "Si");
		attendi();
		assertNull(db("select utente from utenti where utente = ?", "temp"));
		assertEquals("admin luigi", righe(g));
		premi(g, "Esci");
		chiusa(g);
	}

	/** Cambio password: the present password must be right; then the new one is saved. */
	@Test
	public void t2CambioPassword() throws Exception {
		menu("Sicurezza", "Cambio password");
		Window w = finestra("Cambio password - utente admin");
		scrivi(w, "Password attuale", "sbagliata");
		premi(w, "OK");
		assertEquals("La password attuale non e' corretta", messaggio());
		// The wrong password was refused and the empty one is accepted, so admin's present
		// password here is the empty string.
		scrivi(w, "Password attuale", "");
		scrivi(w, "Nuova password", "segreta");
		scrivi(w, "Conferma password", "segreta");
		premi(w, "OK");
		assertEquals("Password modificata.", messaggio());
		chiusa(w);
		assertEquals("segreta", db("select password from utenti where utente = ?", "admin"));
	}

	/** Cambio utente: wrong credentials are refused; then the client works as the new user. */
	@Test
	public void t3CambioUtente() throws Exception {
		menu("Sicurezza", "Cambio utente");
		Window w = finestra("Cambio utente");
		scrivi(w, "Id utente", "luigi");
		scrivi(w, "Password", "pw1");
		// pw1 was replaced in t1, so this login must fail.
		premi(w, "OK");
		assertEquals("Credenziale d'accesso errate !", messaggio());
		scrivi(w, "Password", "pw2");
		premi(w, "OK");
		chiusa(w);
		// After the change of user, the controller holds luigi's id and type, and the window title
		// shows the name set by Modifica.
		assertEquals("luigi", cp.getConfigAvvio().getUtente());
		assertEquals(2, cp.getConfigAvvio().getTipoUtente());
		String titolo = ControllorePrincipale.getGuiPrincipale().getTitle();
		assertTrue(titolo, titolo.endsWith("utente: Luigi Bianchi"));
	}

	/** Sblocca Utente: the user chosen among those logged in is released. */
	@Test
	public void t4SbloccaUtente() throws Exception {
		// Marks admin as logged in from a workstation, so that it appears in the release list.
		aggiorna("update utenti set inlavoro = true, postazione = 'PC-UFFICIO' where utente = 'admin'");
		// Run later on the event thread, so that the test thread stays free to find and drive the
		// dialog it opens.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				cp.sbloccaUtente();
			}
		});
		Window w = finestra("Sblocca utenti");
		seleziona(w, "admin");
		premi(w, "Sblocca");
		attendi();
		// Once released, admin leaves the list, which is then empty.
		assertEquals("", righe(w));
		assertEquals("false", db("select inlavoro from utenti where utente = ?", "admin"));
		premi(w, "Esci");
		chiusa(w);
	}
}
