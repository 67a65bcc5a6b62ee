package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Tabella di sola lettura su un TableModelItem, con le larghezze di colonna date.
 * Serve sia per scegliere una riga (DefaultTextButton) sia per consultare una
 * tabella di servizio nella sua finestra.
 */
public class PaneTabellaNomenclature extends JTable {

	private String titolo;
	private JScrollPane scroll;

	/**
	 * @param larghezze larghezza di ogni colonna, la somma e' la larghezza della tabella
	 * @param altezza altezza dell'area visibile
	 * @param selezione true quando l'utente deve scegliere una riga
	 */
	public PaneTabellaNomenclature(TableModelItem model, String titolo, int[] larghezze, int altezza, boolean selezione) {
		super(model);
		this.titolo = titolo;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// In sola consultazione le righe non si evidenziano.
		setRowSelectionAllowed(selezione);
		getTableHeader().setReorderingAllowed(false);
		int totale = 0;
		int colonne = Math.min(larghezze.length, getColumnCount());
		for (int i = 0; i < colonne; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(larghezze[i]);
			totale += larghezze[i];
		}
		setPreferredScrollableViewportSize(new Dimension(totale, altezza));
		scroll = new JScrollPane(this);
	}

	public Component getScroll() {
		return scroll;
	}

	/**
	 * Riga selezionata, -1 se nessuna.
	 */
	public int getSelectedIndex() {
		return getSelectedRow();
	}

	/**
	 * Mostra la tabella in una finestra propria, con l'help (F1) indicato.
	 */
	public void visualizzaConHelp(IControlloreHelp controller, String help) {
		HelpDialog dialog = new HelpDialog(controller, help, titolo, (JFrame) null, false);
		dialog.getContentPane().add(scroll);
		dialog.pack();
		MetodiUtili.centerWindow(dialog);
		dialog.setVisible(true);
	}
}
