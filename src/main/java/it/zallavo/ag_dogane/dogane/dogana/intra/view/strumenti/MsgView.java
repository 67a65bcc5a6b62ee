package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.Errore;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErrore;

import java.awt.Component;
import java.awt.Frame;
import java.util.Enumeration;

import javax.swing.JOptionPane;

/**
 * Finestre modali di messaggio (informazione, errore, avviso). Sono chiamate anche
 * da thread di lavoro e dal codice del server: in quel caso la finestra compare sullo
 * schermo della macchina che esegue il codice.
 */
public class MsgView {

	private static final String TITOLO = "Intr@Web";

	/**
	 * Owner usato quando il chiamante non ne indica uno; null finche' la finestra
	 * principale non e' stata costruita.
	 */
	private static Frame defaultOwner = null;

	/**
	 * Mostra subito il messaggio.
	 */
	public MsgView(String messaggio) {
		info(messaggio);
	}

	/**
	 * Mostra l'elenco degli errori di un dettaglio, uno per riga.
	 */
	public MsgView(StatoErrore statoErrore) {
		StringBuffer testo = new StringBuffer();
		Enumeration errori = statoErrore.elements();
		while (errori.hasMoreElements()) {
			Errore errore = (Errore) errori.nextElement();
			if (testo.length() > 0)
				testo.append("\n");
			testo.append(errore.getMsg());
		}
		error(testo.toString());
	}

	public static void setDefaultOwner(Frame owner) {
		defaultOwner = owner;
	}

	public static void info(String messaggio) {
		info(defaultOwner, messaggio);
	}

	public static void info(Component owner, String messaggio) {
		mostra(owner, messaggio, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void error(String messaggio) {
		mostra(defaultOwner, messaggio, JOptionPane.ERROR_MESSAGE);
	}

	public static void warning(String messaggio) {
		mostra(defaultOwner, messaggio, JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Errore sul database: avvisa prima del tentativo di ripristino.
	 */
	public static void errorDB(String messaggio) {
		mostra(defaultOwner, messaggio, JOptionPane.ERROR_MESSAGE);
	}

	private static void mostra(Component owner, String messaggio, int tipo) {
		// A hidden owner would hide the dialog too, so it is used only while on screen.
		if (owner != null && !owner.isShowing())
			owner = null;
		JOptionPane.showMessageDialog(owner, messaggio, TITOLO, tipo);
	}
}
