package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli.ModelloTabellaCodiciServiziUfficiali;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Tabella dei codici servizi ufficiali validi nell'anno, nella finestra dei
 * codici CPA. Si possono selezionare piu' righe.
 */
public class PaneTabellaCodici extends JPanel {

	private PaneScrollTabellaCodici tabella;

	public PaneTabellaCodici(int anno) {
		super(new BorderLayout());
		tabella = new PaneScrollTabellaCodici(new ModelloTabellaCodiciServiziUfficiali(ControllorePrincipale.getVectorCodiciServiziUfficiali(anno)));
		tabella.setDimensionetabella(new Dimension(760, 440));
		add(tabella, BorderLayout.CENTER);
	}

	/**
	 * I testi (TestoServiziUfficiale) delle righe selezionate; vuoto se nessuna.
	 */
	public Vector getCodiciSelezionati() {
		Vector selezionati = new Vector();
		int[] righe = tabella.getTable().getSelectedRows();
		for (int i = 0; i < righe.length; i++)
			selezionati.add(tabella.getModel().getTesto(righe[i]));
		return selezionati;
	}

	public void goToSelected(String codice) {
		tabella.moveToSelected(codice);
	}

	public void refreshModello(int anno) {
		tabella.getModel().aggiornaModelloTabella(ControllorePrincipale.getVectorCodiciServiziUfficiali(anno));
	}

	/**
	 * Il listener va alla tabella, per i doppi click sulle righe.
	 */
	public void addMouseListener(MouseListener l) {
		tabella.addMouseListener(l);
	}
}
