/*
 * Builds the same row as PaneText, a label of fixed width beside a field in a BoxLayout panel, but
 * with a JPasswordField that masks what is typed. The text is read back as a String and focus
 * requests go straight to the field.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;

/**
 * Come PaneText, con un campo che nasconde i caratteri digitati.
 */
public class PaneTextPassword extends JPanel {

	private JLabel label;
	private JPasswordField text;

	public PaneTextPassword(String descLabel, int numChar, int width) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		label = new JLabel(descLabel);
		label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));

		text = new JPasswordField(numChar);
		text.setMargin(new Insets(1, 0, 1, 0));
		text.setBorder(new LineBorder(Color.gray));

		p.add(label);
		p.add(text);
		add(p);
	}

	public void set(String txt) {
		text.setText(txt);
	}

	public String get() {
		// getPassword gives a char array, turned here into a String; an empty field gives "".
		return new String(text.getPassword());
	}

	public void setDocument(Document doc) {
		text.setDocument(doc);
	}

	public void requestFocus() {
		// The request goes to the field rather than the panel, so typing starts there.
		text.requestFocus();
	}
}
