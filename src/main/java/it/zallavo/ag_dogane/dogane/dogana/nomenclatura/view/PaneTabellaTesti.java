package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli.ModelloTabellaCodici;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoUfficiale;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * Tabella dei testi ufficiali della nomenclatura validi nell'anno: codice,
 * descrizione e unita' supplementare. Si possono selezionare piu' righe.
 */
public class PaneTabellaTesti extends JPanel {

	private PaneScrollTabellaTesti tabella;

	public PaneTabellaTesti(int anno) {
		super(new BorderLayout());
		tabella = new PaneScrollTabellaTesti(new ModelloTabellaTestiUfficiali(ControllorePrincipale.getVectorTestiUfficiali(anno)));
		tabella.setDimensionetabella(new Dimension(760, 440));
		add(tabella, BorderLayout.CENTER);
	}

	/**
	 * I testi (TestoUfficiale) delle righe selezionate; vuoto se nessuna.
	 */
	public Vector getNomenclatureSelezionate() {
		Vector selezionate = new Vector();
		int[] righe = tabella.getTable().getSelectedRows();
		for (int i = 0; i < righe.length; i++)
			selezionate.add(tabella.getModel().getTesto(righe[i]));
		return selezionate;
	}

	public void goToSelected(String codice) {
		tabella.moveToSelected(codice);
	}

	public void refreshModello(int anno) {
		tabella.getModel().aggiornaModelloTabella(ControllorePrincipale.getVectorTestiUfficiali(anno));
	}

	/**
	 * Il listener va alla tabella, per i doppi click sulle righe.
	 */
	public void addMouseListener(MouseListener l) {
		tabella.addMouseListener(l);
	}

	/**
	 * Modello dei testi ufficiali: codice, descrizione, unita' supplementare.
	 */
	private static class ModelloTabellaTestiUfficiali extends ModelloTabellaCodici {

		ModelloTabellaTestiUfficiali(Vector vettore) {
			super(vettore);
			columnIdentifiers.add("Codice");
			columnIdentifiers.add("Descrizione");
			columnIdentifiers.add("U.S.");
		}

		public Object getValueAt(int rowIndex, int columnIndex) {
			TestoUfficiale t = (TestoUfficiale) dataVector.elementAt(rowIndex);
			switch (columnIndex) {
				case 0 :
					return t.getCodice();
				case 1 :
					return t.getDescrizione();
				case 2 :
					return t.getTipoUnitaSupplementare();
				default :
					return "";
			}
		}
	}
}
