package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;

import java.awt.BorderLayout;
import java.awt.event.FocusListener;
import java.awt.event.MouseListener;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/**
 * Tabella a selezione singola sugli elementi di un TableModelItem.
 * I listener di mouse e fuoco vanno alla tabella, dove l'utente clicca.
 */
public class SelectorPane extends JPanel {

	private JTable table;
	private TableModelItem tableModel;

	public SelectorPane(TableModelItem tableModel) {
		super(new BorderLayout());
		this.tableModel = tableModel;
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * L'elemento della riga selezionata, null se nessuna.
	 */
	public Object getSelected() {
		return tableModel.getSelectedItem(table.getSelectedRow());
	}

	public void setTableModel(TableModelItem tableModel) {
		this.tableModel = tableModel;
		table.setModel(tableModel);
	}

	public void addMouseListener(MouseListener l) {
		// A look and feel may add listeners while the panel is built, before the table exists.
		if (table == null)
			super.addMouseListener(l);
		else
			table.addMouseListener(l);
	}

	public void addFocusListener(FocusListener l) {
		if (table == null)
			super.addFocusListener(l);
		else
			table.addFocusListener(l);
	}
}
