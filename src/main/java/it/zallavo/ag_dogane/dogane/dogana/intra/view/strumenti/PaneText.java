package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Un'etichetta e un campo di testo sulla stessa riga.
 */
public class PaneText extends JPanel {

	private JLabel label;
	private JTextField text;

	/**
	 * @param descLabel testo dell'etichetta
	 * @param numChar larghezza del campo in caratteri
	 * @param width larghezza dell'etichetta: campi con la stessa larghezza sono allineati
	 */
	public PaneText(String descLabel, int numChar, int width) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		label = new JLabel(descLabel);
		label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));

		text = new JTextField(numChar);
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
		return text.getText();
	}

	public void setDocument(Document doc) {
		text.setDocument(doc);
	}

	public void addTextFocusListener(FocusListener l) {
		text.addFocusListener(l);
	}

	/**
	 * Goes to the document in use now, so it is to be called after setDocument.
	 */
	public void addDocumentListener(DocumentListener l) {
		text.getDocument().addDocumentListener(l);
	}

	/**
	 * Un campo non modificabile e' grigio, come in DefaultTextButton.
	 */
	public void setEditable(boolean a) {
		text.setEditable(a);
		if (!a) {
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

	public void setEnabled(boolean a) {
		super.setEnabled(a);
		text.setEnabled(a);
	}

	/**
	 * Il fuoco va al campo di testo.
	 */
	public void requestFocus() {
		text.requestFocus();
	}

	public void setRequestFocusEnabled(boolean b) {
		super.setRequestFocusEnabled(b);
		text.setRequestFocusEnabled(b);
	}

	/**
	 * Il campo che riceve il fuoco al posto del pannello.
	 */
	JTextField getCampo() {
		return text;
	}
}
