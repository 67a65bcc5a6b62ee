package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * A CLIENT-SERVER client pointed at 127.0.0.1 with no server running: instead of the login it
 * shows the dialog to register the server's IP address, filled with the configured address.
 * The dialog is left open (its Annulla ends the JVM).
 */
public class RegistrazioneIPTest {

	@Test
	public void senzaServerChiedeIndirizzo() throws Exception {
		ProvaGui.installa(new File(System.getProperty("user.dir")), "CLIENT-SERVER");
		ProvaGui.lancia();
		Window w = ProvaGui.finestra("Intr@Web 11.0.4.0");
		assertNotNull(ClientePrincipaleDiProva.trova(w, JLabel.class, "Non e' stato possibile accedere al server per uno dei seguenti motivi: "));
		List<JTextComponent> campi = new ArrayList<JTextComponent>();
		raccogli(w, campi);
		assertEquals(4, campi.size());
		String ip = campi.get(0).getText() + "." + campi.get(1).getText() + "." + campi.get(2).getText() + "." + campi.get(3).getText();
		assertEquals("127.0.0.1", ip);
	}

	/** The text fields of the dialog, in layout order. */
	private static void raccogli(Container c, List<JTextComponent> campi) {
		Component[] figli = c.getComponents();
		for (int i = 0; i < figli.length; i++) {
			if (figli[i] instanceof JTextComponent)
				campi.add((JTextComponent) figli[i]);
			else if (figli[i] instanceof Container)
				raccogli((Container) figli[i], campi);
		}
	}
}
