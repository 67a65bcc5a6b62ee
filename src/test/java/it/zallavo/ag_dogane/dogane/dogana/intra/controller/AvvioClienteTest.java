package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.help.JHelp;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The STAND-ALONE client started as a user starts it, in a copy of the installation: the login
 * screen refuses a wrong password with the program's message, admin with an empty password opens
 * the main window; Help > Aiuto and F1 open the help window on the introduction.
 */
public class AvvioClienteTest {

	private static String rifiuto;

	@BeforeClass
	public static void avvia() throws Exception {
		ProvaGui.installa(new File(System.getProperty("user.dir")), "STAND-ALONE");
		ProvaGui.lancia();
		Window login = ProvaGui.finestra("Login utente");
		ProvaGui.scrivi(login, "Id utente (*)", "admin");
		ProvaGui.scrivi(login, "Password (**)", "sbagliata");
		ClientePrincipaleDiProva.premi(login, "OK");
		rifiuto = ProvaGui.rispondi("Intr@Web", Integer.valueOf(JOptionPane.OK_OPTION));
		ProvaGui.scrivi(login, "Password (**)", "");
		ClientePrincipaleDiProva.premi(login, "OK");
		ProvaGui.attendiPrincipale(2 * ProvaGui.ATTESA);
	}

	@Test
	public void loginEFinestraPrincipale() throws Exception {
		assertEquals("Credenziale d'accesso errate !", rifiuto);
		assertEquals("Intr@Web - utente: Amministratore", ControllorePrincipale.getGuiPrincipale().getTitle());
		JTree albero = (JTree) ClientePrincipaleDiProva.trova(ControllorePrincipale.getGuiPrincipale().getContentPane(), JTree.class, null);
		assertNotNull("albero delle presentazioni assente", albero);
		assertEquals("Si", ProvaGui.running(new File(System.getProperty("user.dir"))));
		// administrator, no obbligato open: Web is for administrators only, Elenco needs an obbligato
		assertTrue(menuAbilitato("Web", null));
		assertTrue(menuAbilitato("Sicurezza", "Gestione utenti"));
		assertTrue(menuAbilitato("Obbligato", "Nuovo Obbligato"));
		assertFalse(menuAbilitato("Elenco", null));
	}

	@Test
	public void helpDaMenuEDaF1() throws Exception {
		ClientePrincipaleDiProva.menu("Help", "Aiuto");
		chiudiHelp(ProvaGui.finestra("Intr@Web Help"));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// F1 as the main window receives it while it holds the keyboard focus
				KeyEvent f1 = new KeyEvent(ControllorePrincipale.getGuiPrincipale(), KeyEvent.KEY_PRESSED,
						System.currentTimeMillis(), 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED);
				KeyListener[] ascoltatori = ControllorePrincipale.getGuiPrincipale().getKeyListeners();
				for (int i = 0; i < ascoltatori.length; i++)
					ascoltatori[i].keyPressed(f1);
			}
		});
		chiudiHelp(ProvaGui.finestra("Intr@Web Help"));
	}

	private static boolean menuAbilitato(String menu, String voce) {
		return ClientePrincipaleDiProva.cerca(ControllorePrincipale.getGuiPrincipale().getJMenuBar().getSubElements(), menu, voce, false).isEnabled();
	}

	/** The help window shows the introduction topic; it is then closed. */
	private static void chiudiHelp(final Window w) throws Exception {
		JHelp help = (JHelp) ClientePrincipaleDiProva.trova(w, JHelp.class, null);
		assertNotNull("visualizzatore help assente", help);
		assertEquals("Introduzione.index", help.getModel().getCurrentID().id);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				w.dispose();
			}
		});
	}
}
