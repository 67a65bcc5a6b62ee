/*
 * Wraps one JCheckBox in a left-aligned FlowLayout panel and passes selection, action listeners,
 * focus painting, enabling and focus order on to it, so callers use the panel while the box keeps
 * the state.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Una casella di spunta in un pannello.
 */
public class PaneCheckBox extends JPanel {

	private JCheckBox box;

	public PaneCheckBox(String descLabel, boolean selezionato) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));
		box = new JCheckBox(descLabel, selezionato);
		add(box);
	}

	public boolean isSelected() {
		return box.isSelected();
	}

	public void set(boolean selezionato) {
		box.setSelected(selezionato);
	}

	public void addActionListener(ActionListener l) {
		box.addActionListener(l);
	}

	public void setFocusPainted(boolean b) {
		box.setFocusPainted(b);
	}

	/**
	 * The panel's own setEnabled does not reach its children, so the box is disabled as well.
	 */
	public void setEnabled(boolean a) {
		super.setEnabled(a);
		box.setEnabled(a);
	}

	/**
	 * Il fuoco che lascia la casella passa a c.
	 */
	public void setNextFocusableComponent(Component c) {
		// A PaneCheckBox target is replaced by its inner box, so focus goes from box to box rather
		// than to the panel around it.
		if (c instanceof PaneCheckBox)
			c = ((PaneCheckBox) c).box;
		box.setNextFocusableComponent(c);
	}
}
