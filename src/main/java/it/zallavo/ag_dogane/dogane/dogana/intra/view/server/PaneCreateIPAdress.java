/*
 * Asks the user, in a modal dialog, for the server's IPv4 address typed into four numeric boxes,
 * and exposes the outcome through two getters. The constructor builds the layout and then calls
 * setVisible(true), which on a modal dialog blocks until the Ok or Annulla action disposes it, so
 * the getters can be read as soon as the constructor returns. The Ok action checks each box and
 * joins them into dotted form. Only that path stores an address and clears the cancel flag.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Finestra modale del server con cui l'utente digita l'indirizzo IP della macchina, quando non
 * si riesce a ricavarlo e il file di configurazione non ne ha uno. Il costruttore ritorna quando
 * la finestra e' chiusa con Ok (indirizzo completo) o con Annulla.
 */
@SuppressWarnings("serial")
public class PaneCreateIPAdress extends JDialog {

	/**
	 * Four boxes, one per octet; their array order is the order of the octets in the dotted
	 * address built by the Ok action.
	 */
	private PaneText[] parti = new PaneText[4];
	private PaneDueBottoni bottoni;
	/**
	 * Starts true so that closing the window with its frame button, which only disposes, reads as
	 * a cancel; only a fully valid Ok sets it false.
	 */
	private boolean pressioneTastoAnnulla = true;
	/**
	 * Stays empty unless Ok accepted all four boxes.
	 */
	private String indirizzoIP = "";

	public PaneCreateIPAdress() {
		// No owner frame, and true makes the dialog modal, which is what lets the constructor wait
		// for the user's answer.
		super((java.awt.Frame) null, "Intr@Web Server 11.0.4.0", true);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel messaggio = new JPanel();
		messaggio.setLayout(new BoxLayout(messaggio, BoxLayout.Y_AXIS));
		messaggio.add(new JLabel("Non e' stato possibile ricavare l'indirizzo IP di questa macchina."));
		messaggio.add(new JLabel("Digitare l'indirizzo IP del server e premere Ok."));
		messaggio.add(new JLabel("Premendo Annulla il server verra' chiuso."));

		JPanel indirizzo = new JPanel();
		for (int i = 0; i < parti.length; i++) {
			parti[i] = new PaneText("", 3, 4);
			// Each box takes at most three digit characters, so it can hold 0 to 999; the upper
			// bound of 255 is enforced by the Ok action instead.
			parti[i].setDocument(CheckDocument.fixedNumericDocument(3));
			indirizzo.add(parti[i]);
		}

		bottoni = new PaneDueBottoni("Ok", "Annulla", actionOk(), actionAnnulla());

		JPanel pannello = new JPanel();
		pannello.setLayout(new BoxLayout(pannello, BoxLayout.Y_AXIS));
		pannello.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
		pannello.add(messaggio);
		pannello.add(indirizzo);
		pannello.add(bottoni);

		JPanel contenitore = new JPanel();
		contenitore.add(pannello);
		getContentPane().add(contenitore);
		pack();
		MetodiUtili.centerWindow(this);
		// Must stay last: with a modal dialog this call returns only after dispose, so any code
		// placed after it would run once the user has already answered.
		setVisible(true);
	}

	/**
	 * @return true se la finestra e' stata chiusa senza confermare un indirizzo
	 */
	public boolean isPressioneTastoAnnulla() {
		return pressioneTastoAnnulla;
	}

	/**
	 * @return l'indirizzo digitato (es. "192.168.1.10"), "" se annullato
	 */
	public String getIPAdressDigitato() {
		return indirizzoIP;
	}

	private Action actionOk() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent evento) {
				StringBuffer ip = new StringBuffer();
				for (int i = 0; i < parti.length; i++) {
					// Boxes are checked in order, so the first empty or out-of-range box gets the
					// warning and the focus, and nothing is stored.
					if (parti[i].get().trim().equals("")) {
						JOptionPane.showMessageDialog(PaneCreateIPAdress.this, "Indirizzo IP: campo obbligatorio",
								"Intr@Web", JOptionPane.WARNING_MESSAGE);
						parti[i].requestFocus();
						return;
					}
					// The digit-only document and the empty check above leave parseInt only digit
					// strings of up to three characters; for example "300" is refused while "255"
					// passes.
					if (Integer.parseInt(parti[i].get().trim()) > 255) {
						JOptionPane.showMessageDialog(PaneCreateIPAdress.this, "Indirizzo IP: valore massimo 255",
								"Intr@Web", JOptionPane.WARNING_MESSAGE);
						parti[i].requestFocus();
						return;
					}
					if (i > 0)
						ip.append('.');
					ip.append(parti[i].get().trim());
				}
				indirizzoIP = ip.toString();
				pressioneTastoAnnulla = false;
				dispose();
			}
		};
	}

	private Action actionAnnulla() {
		return new AbstractAction() {
			public void actionPerformed(ActionEvent evento) {
				pressioneTastoAnnulla = true;
				dispose();
			}
		};
	}
}
