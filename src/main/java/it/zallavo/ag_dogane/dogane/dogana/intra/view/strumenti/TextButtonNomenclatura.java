package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;

/**
 * Codice della nomenclatura combinata, da digitare o da scegliere. Il bottone
 * "..." apre il visualizzatore delle nomenclature dell'anno in modo selezione; il
 * codice scelto arriva, tramite il controllore della presentazione, a questo
 * campo.
 */
public class TextButtonNomenclatura extends JPanel implements Observer {

	/**
	 * The field that asked for the last selection. The viewer answers through the one
	 * ControllorePresentazione, shared by every field of this kind, so only the field
	 * whose button was pressed takes the code.
	 */
	private static TextButtonNomenclatura inAttesa = null;

	protected ControllorePresentazione controller;
	private int anno;
	private JTextField text;
	private Bottone button;
	private Vector focusListeners = new Vector();

	/**
	 * @param anno anno delle nomenclature; 1900 sta per l'anno corrente
	 */
	public TextButtonNomenclatura(ControllorePresentazione controller, int width, int anno) {
		this("Nomenclatura", controller, width, anno);
	}

	protected TextButtonNomenclatura(String descLabel, ControllorePresentazione controller, int width, int anno) {
		super();
		this.controller = controller;
		this.anno = anno;
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		JLabel label = new JLabel(descLabel);
		label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));

		text = new JTextField(10);
		text.setMargin(new Insets(1, 0, 1, 0));
		text.setBorder(new LineBorder(Color.gray));

		button = new Bottone("...", new ApriSelezioneListener());
		button.setMargin(new Insets(0, 0, 0, 0));
		button.setTraversable(false);
		button.setToolTipText("Apri tabella");

		p.add(label);
		p.add(text);
		p.add(button);
		add(p);
	}

	public void setAnno(int anno) {
		this.anno = anno;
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
		focusListeners.add(l);
	}

	/**
	 * Come in DefaultTextButton: un campo non modificabile e' grigio e il bottone
	 * e' disattivato.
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
		button.setEnabled(a);
	}

	/**
	 * Apre il visualizzatore in modo selezione.
	 */
	protected void attivaSelezione(int anno) {
		controller.attivaSelezioneNomenclatura(anno);
	}

	/**
	 * Riceve il codice scelto nel visualizzatore.
	 */
	public void update(Observable o, Object arg) {
		if (inAttesa != this)
			return;
		inAttesa = null;
		controller.deleteObserver(this);
		set((String) arg);
		// The code arrives from another window, so this field never had the focus: its
		// listeners are told as if the user had typed the code and left the field.
		FocusEvent evento = new FocusEvent(text, FocusEvent.FOCUS_LOST);
		for (int i = 0; i < focusListeners.size(); i++)
			((FocusListener) focusListeners.elementAt(i)).focusLost(evento);
	}

	protected class ApriSelezioneListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (inAttesa != null)
				controller.deleteObserver(inAttesa);
			inAttesa = TextButtonNomenclatura.this;
			controller.addObserver(TextButtonNomenclatura.this);
			attivaSelezione(anno);
		}
	}
}
