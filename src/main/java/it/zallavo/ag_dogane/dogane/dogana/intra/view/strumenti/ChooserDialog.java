package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Scelta di alcuni elementi di una tabella: a sinistra quelli disponibili, a
 * destra quelli scelti. showDialog() apre la finestra modale; getChoosed() da'
 * poi gli elementi scelti, null se l'utente ha annullato.
 */
public class ChooserDialog extends HelpDialog {

	private ChooserPane.ChooserTableModel model;
	private int larghezza, altezza;
	private boolean vuotoIsPresent;
	private ChooserPane chooserPane;
	private JPanel container;
	private Vector choosed = null;

	/**
	 * @param larghezza larghezza e altezza del pannello di scelta
	 * @param vuotoIsPresent true per offrire anche la riga "Vuoto"
	 */
	public ChooserDialog(IControlloreHelp controller, String command, JFrame owner, String title,
			ChooserPane.ChooserTableModel model, int larghezza, int altezza, boolean vuotoIsPresent) {
		super(controller, command, title, owner, true);
		this.model = model;
		this.larghezza = larghezza;
		this.altezza = altezza;
		this.vuotoIsPresent = vuotoIsPresent;
	}

	public void showDialog() {
		costruisci();
		visualizza();
	}

	public Vector getChoosed() {
		return choosed;
	}

	private void costruisci() {
		container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));

		// The chosen list starts empty, with the same columns as the available one.
		chooserPane = new ChooserPane(model, model.emptyModel(), vuotoIsPresent);
		chooserPane.setPreferredSize(new Dimension(larghezza, altezza));
		container.add(chooserPane);

		PaneDueBottoni bottoni = new PaneDueBottoni("Ok", "Annulla", new OkListener(), new AnnullaListener());
		bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		container.add(bottoni);
	}

	private void visualizza() {
		getContentPane().add(container);
		pack();
		setResizable(true);
		MetodiUtili.centerWindow(this);
		setVisible(true);
	}

	protected class OkListener implements ActionListener {
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				// Empty until something has been moved, which the caller reads as no choice.
				choosed = chooserPane.getChoosed();
				dispose();
				onLaunching = false;
			}
		}
	}

	protected class AnnullaListener implements ActionListener {
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				choosed = null;
				dispose();
				onLaunching = false;
			}
		}
	}
}
