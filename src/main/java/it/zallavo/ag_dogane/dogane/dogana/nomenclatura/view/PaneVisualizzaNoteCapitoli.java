/*
 * Shows notes and section or chapter texts in a read-only, word-wrapped text area. The constructor
 * only builds the components and shows nothing. Each call to visualizza puts new text in the same
 * area, resets the view, then sizes, centres and shows the window. So one instance can be shown
 * again with other text.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Mostra le note e i testi di sezione e capitolo della nomenclatura
 * selezionata, in sola lettura.
 */
public class PaneVisualizzaNoteCapitoli extends HelpDialog {

	/**
	 * Kept as a field so that visualizza can replace its content on each call.
	 */
	private JTextArea testo;

	public PaneVisualizzaNoteCapitoli(IControlloreHelp controller, JFrame padre) {
		super(controller, "NoteCapitoli.index", "Note - Testi Sezioni e Capitoli", padre, true);
		testo = new JTextArea();
		testo.setEditable(false);
		testo.setLineWrap(true);
		testo.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(testo);
		scroll.setPreferredSize(new Dimension(600, 300));

		JButton esci = new JButton("Esci");
		esci.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel bottoni = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bottoni.add(esci);

		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(bottoni, BorderLayout.SOUTH);
	}

	/**
	 * Mostra il testo; la finestra e' modale.
	 */
	public void visualizza(String note) {
		testo.setText(note);
		// Moves the view back to the top of the new text.
		testo.setCaretPosition(0);
		// Sizing first lets the centring on the owner use the real window size.
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}
}
