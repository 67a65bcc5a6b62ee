package it.zallavo.ag_dogane.dogane.dogana.intra.view.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ProvaGui;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JTextArea;

/**
 * Run in a JVM of its own, in an installation folder: starts the server, prints its status text
 * on one line when it shows PRONTO (or an error), then on the line CHIUDI from standard input
 * presses Chiudi and confirms, which ends this JVM. Exit code 3 if the server did not end it.
 */
public class GuidaServer {

	public static void main(String[] args) throws Exception {
		new Thread(new Runnable() {
			public void run() {
				new PaneAvviaServer();
			}
		}).start();
		Window server = ProvaGui.finestra("Intr@Web Server");
		JTextArea stato = null;
		long fine = System.currentTimeMillis() + 3 * ProvaGui.ATTESA;
		while (System.currentTimeMillis() < fine) {
			stato = (JTextArea) ClientePrincipaleDiProva.trova(server, JTextArea.class, null);
			if ((stato != null) && ((stato.getText().indexOf("PRONTO") != -1) || (stato.getText().indexOf("ERRORE") != -1)))
				break;
			Thread.sleep(500);
		}
		System.out.println("STATO " + stato.getText().trim().replace('\n', '|'));
		new BufferedReader(new InputStreamReader(System.in)).readLine();
		ClientePrincipaleDiProva.premi(server, "Chiudi");
		ProvaGui.rispondi("Warning", Integer.valueOf(javax.swing.JOptionPane.OK_OPTION));
		Thread.sleep(ProvaGui.ATTESA);
		System.exit(3);
	}
}
