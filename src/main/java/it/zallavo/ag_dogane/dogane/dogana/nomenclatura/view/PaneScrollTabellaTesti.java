package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.TabellaTestiAutoEsplicativi;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli.ModelloTabellaCodici;

import java.awt.Dimension;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Tabella dei testi della nomenclatura in uno scroll pane.
 */
public class PaneScrollTabellaTesti extends JPanel {

	private TabellaTestiAutoEsplicativi tabella;
	private JScrollPane scroll;

	public PaneScrollTabellaTesti(ModelloTabellaCodici modello) {
		tabella = new TabellaTestiAutoEsplicativi(modello);
		scroll = new JScrollPane(tabella);
		this.add(scroll);
	}

	public TabellaTestiAutoEsplicativi getTable() {
		return tabella;
	}

	public ModelloTabellaCodici getModel() {
		return (ModelloTabellaCodici) tabella.getModel();
	}

	public void setDimensionetabella(Dimension d) {
		tabella.setPreferredScrollableViewportSize(d);
	}

	/**
	 * Scorre la tabella fino al codice e seleziona la riga; un codice assente
	 * non cambia nulla.
	 */
	public void moveToSelected(String codice) {
		int riga = getModel().ricercaCodice(codice);
		if (riga != -1) {
			scroll.getViewport().setViewPosition(tabella.getCellRect(riga, 0, true).getLocation());
			tabella.setSelectedRow(riga);
		}
	}

	/**
	 * Il listener va alla tabella, per i doppi click sulle righe.
	 */
	public void addMouseListener(MouseListener l) {
		tabella.addMouseListener(l);
	}
}
