/*
 * Lays out a label, a combo and a text field left to right in an inner BoxLayout panel, held in a
 * left FlowLayout with gaps of 3 and 1. Text, document, focus, key listeners and setEditable go to
 * the field; item listeners, selection, visibility and setEnabled go to the combo. Editing the
 * amount and choosing its sign are therefore switched separately.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;

/**
 * Un'etichetta, una combo (il segno dell'importo) e un campo di testo sulla
 * stessa riga. La combo si puo' nascondere dove il segno non serve.
 */
public class PaneTextCombo extends JPanel {

	private JLabel label;
	private JComboBox combo;
	private JTextField text;

	public PaneTextCombo(String descLabel, int numChar, String[] elementi, int width) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		label = new JLabel(descLabel);
		// The label keeps its natural height but takes the given width, so rows built with the
		// same width start their combos at the same x.
		label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));

		// With an array of items the combo starts with the first one selected when the array is
		// not empty.
		combo = new JComboBox(elementi);

		text = new JTextField(numChar);
		text.setMargin(new Insets(1, 0, 1, 0));
		text.setBorder(new LineBorder(Color.gray));

		p.add(label);
		p.add(combo);
		p.add(text);
		add(p);
	}

	public void setText(String txt) {
		text.setText(txt);
	}

	public String getText() {
		return text.getText();
	}

	public void setDocument(Document doc) {
		text.setDocument(doc);
	}

	public void addTextFocusListener(FocusListener l) {
		text.addFocusListener(l);
	}

	public void addTextKeyListener(KeyListener kl) {
		text.addKeyListener(kl);
	}

	/**
	 * Riguarda il solo campo di testo, grigio quando non modificabile.
	 */
	public void setEditable(boolean a) {
		text.setEditable(a);
		if (!a) {
			// A read-only field is shown with grey text on Resources.COLORE_BOTTONI; making it
			// editable again restores a white background and Resources.COLORE_TESTO.
			text.setForeground(new Color(153, 153, 153));
			text.setBackground(Resources.COLORE_BOTTONI);
		} else {
			text.setBackground(Color.white);
			text.setForeground(Resources.COLORE_TESTO);
		}
	}

	public boolean getEditable() {
		return text.isEditable();
	}

	public void setVisibleCombo(boolean visibile) {
		combo.setVisible(visibile);
	}

	/**
	 * Riguarda la sola combo: il campo di testo segue setEditable.
	 */
	public void setEnabled(boolean a) {
		// super.setEnabled is not called, so the panel's own isEnabled keeps its value.
		combo.setEnabled(a);
	}

	public void addItemListener(ItemListener l) {
		combo.addItemListener(l);
	}

	/**
	 * On a non-editable combo an object that is not among the items leaves the selection as it
	 * was.
	 */
	public void setSelectedItem(Object o) {
		combo.setSelectedItem(o);
	}

	public Object getSelectedItem() {
		return combo.getSelectedItem();
	}
}
