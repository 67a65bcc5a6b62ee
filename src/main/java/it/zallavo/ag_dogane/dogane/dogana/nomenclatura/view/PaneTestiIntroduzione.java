/*
 * Builds and shows a read-only dialog with the introduction text of the nomenclature, fetched from
 * the broker under a fixed offkey. The constructor does all the work: it reads the text, builds a
 * wrapped text area and an Esci button, sizes and places the window, and ends by making it
 * visible.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;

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
 * Mostra i testi di introduzione della nomenclatura combinata, in sola
 * lettura. Sono nella tabella dei testi sotto l'offkey OFFKEY_INTRODUZIONE,
 * che precede quelli dei capitoli.
 */
public class PaneTestiIntroduzione extends HelpDialog {

	/** offkey dei testi di introduzione */
	public static final String OFFKEY_INTRODUZIONE = "0000000000";

	public PaneTestiIntroduzione(JFrame padre) {
		super(ControlloreNomenclatura.getInstance(), "TestiIntroduzione.index", "Testi di Introduzione", padre, true);
		// Only a null result gets the fallback message below; an empty string from the broker is
		// shown as it is.
		String introduzione = BrokerNomenclature.getInstance().getTestoCapitolo(OFFKEY_INTRODUZIONE);
		if (introduzione == null)
			introduzione = "Testi di introduzione non disponibili.";

		JTextArea testo = new JTextArea(introduzione);
		testo.setEditable(false);
		// Wrapping at word boundaries keeps long paragraphs inside the 600-pixel-wide scroll area,
		// so only vertical scrolling is needed.
		testo.setLineWrap(true);
		testo.setWrapStyleWord(true);
		// Keeps the view at the beginning of the text when the scroll pane first shows it.
		testo.setCaretPosition(0);
		JScrollPane scroll = new JScrollPane(testo);
		scroll.setPreferredSize(new Dimension(600, 400));

		JButton esci = new JButton("Esci");
		esci.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Esci only closes the dialog; nothing is handed back to the caller.
				dispose();
			}
		});
		JPanel bottoni = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bottoni.add(esci);

		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(bottoni, BorderLayout.SOUTH);
		// pack must come before centring, because setLocationRelativeTo uses the window's current
		// size.
		pack();
		setLocationRelativeTo(padre);
		setVisible(true);
	}
}
