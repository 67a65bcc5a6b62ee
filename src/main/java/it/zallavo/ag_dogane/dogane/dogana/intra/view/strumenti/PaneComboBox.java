package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Un'etichetta e una combo sulla stessa riga.
 */
public class PaneComboBox extends JPanel {

	private JLabel label;
	private JComboBox combo;

	public PaneComboBox(String descLabel, Object[] elementi, int width) {
		this(descLabel, new JComboBox(elementi), width);
	}

	public PaneComboBox(String descLabel, Vector elementi, int width) {
		this(descLabel, new JComboBox(elementi), width);
	}

	private PaneComboBox(String descLabel, JComboBox combo, int width) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		this.combo = combo;

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		label = new JLabel(descLabel);
		label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));

		p.add(label);
		p.add(combo);
		add(p);
	}

	public void addItemListener(ItemListener l) {
		combo.addItemListener(l);
	}

	public Object getSelectedItem() {
		return combo.getSelectedItem();
	}

	/**
	 * An object that is not among the items is ignored, as JComboBox does.
	 */
	public void setSelectedItem(Object o) {
		combo.setSelectedItem(o);
	}

	/**
	 * Seleziona l'elemento di indice i; -1 toglie la selezione.
	 */
	public void set(int i) {
		combo.setSelectedIndex(i);
	}

	/**
	 * Indice dell'elemento selezionato, -1 se nessuno.
	 */
	public int get() {
		return combo.getSelectedIndex();
	}

	public void setEditable(boolean a) {
		combo.setEditable(a);
	}

	/**
	 * Larghezza della combo e numero di righe visibili nella lista aperta.
	 */
	public void setDim(int larghezza, int righe) {
		combo.setPreferredSize(new Dimension(larghezza, combo.getPreferredSize().height));
		combo.setMaximumRowCount(righe);
	}

	/**
	 * Sostituisce gli elementi. L'elemento selezionato resta tale se c'e' ancora,
	 * altrimenti viene selezionato il primo.
	 */
	public void updateModel(String[] elementi) {
		Object selezionato = combo.getSelectedItem();
		combo.setModel(new DefaultComboBoxModel(elementi));
		if (selezionato != null)
			combo.setSelectedItem(selezionato);
	}

	public void setEnabled(boolean a) {
		super.setEnabled(a);
		combo.setEnabled(a);
	}
}
