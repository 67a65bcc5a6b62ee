package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import java.awt.Window;
import java.io.File;

import javax.swing.JTree;

/**
 * Run in a JVM of its own, in an installation folder: starts the client, logs in as admin with an
 * empty password, prints what the main window shows and Running of run.properties, then chooses
 * File > Esci and confirms, which ends this JVM. Exit code 3 if the client did not end it.
 */
public class GuidaCliente {

	public static void main(String[] args) throws Exception {
		ProvaGui.lancia();
		Window login = ProvaGui.finestra("Login utente");
		ProvaGui.scrivi(login, "Id utente (*)", "admin");
		ClientePrincipaleDiProva.premi(login, "OK");
		ProvaGui.attendiPrincipale(ProvaGui.ATTESA);
		JTree albero = (JTree) ClientePrincipaleDiProva.trova(ControllorePrincipale.getGuiPrincipale().getContentPane(), JTree.class, null);
		System.out.println("PRINCIPALE " + ControllorePrincipale.getGuiPrincipale().getTitle() + " | albero="
				+ (albero != null) + " | Running=" + ProvaGui.running(new File(System.getProperty("user.dir"))));
		ClientePrincipaleDiProva.menu("File", "Esci");
		ProvaGui.rispondi("Chiusura applicazione", "Ok");
		Thread.sleep(ProvaGui.ATTESA);
		System.exit(3);
	}
}
