package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Chiede su quanti dischetti e' diviso il file scambi.cee da leggere. La finestra
 * e' modale e si apre dal costruttore; getNumeroDischetti() da' poi il numero
 * indicato, 0 se l'utente ha annullato.
 */
public class PaneCostruisciScambiDaFloppy extends JDialog {

	private PaneText numero;
	private int numeroDischetti = 0;

	public PaneCostruisciScambiDaFloppy(JFrame owner) {
		super(owner, "Lettura scambi.cee da dischetti", true);
		costruisci();
		visualizza();
	}

	public int getNumeroDischetti() {
		return numeroDischetti;
	}

	private void costruisci() {
		JPanel container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		JPanel testo = new JPanel();
		testo.add(new JLabel("Il file scambi.cee verra' ricomposto leggendo i dischetti in ordine."));
		container.add(testo);
		numero = new PaneText("Numero di dischetti", 2, 130);
		numero.setDocument(CheckDocument.fixedNumericDocument(2));
		container.add(numero);
		PaneDueBottoni bottoni = new PaneDueBottoni("Ok", "Annulla", new OkListener(), new AnnullaListener());
		bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		container.add(bottoni);
		getContentPane().add(container);
	}

	private void visualizza() {
		pack();
		MetodiUtili.centerWindow(this);
		setVisible(true);
	}

	protected class OkListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			// The field takes digits only; an empty or zero count keeps the dialog open.
			String s = numero.get();
			int n = s.equals("") ? 0 : Integer.parseInt(s);
			if (n == 0) {
				MsgView.error("Indicare il numero di dischetti");
			} else {
				numeroDischetti = n;
				dispose();
			}
		}
	}

	protected class AnnullaListener implements ActionListener {
		public void actionPerformed(ActionEvent evt) {
			numeroDischetti = 0;
			dispose();
		}
	}
}
