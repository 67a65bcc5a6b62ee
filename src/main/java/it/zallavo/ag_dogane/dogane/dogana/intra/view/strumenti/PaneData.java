package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Una data divisa in giorno, mese e anno: giorno e anno si digitano (solo cifre),
 * il mese si sceglie da una combo che ha anche una voce vuota.
 */
public class PaneData extends JPanel {

	/**
	 * The blank month entry; setMese("  ") selects it.
	 */
	private static final String MESE_VUOTO = "  ";

	private static final String[] MESI = {
		MESE_VUOTO, "01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"
	};

	private JLabel label;
	private JTextField giorno;
	private JComboBox mese;
	private JTextField anno;

	public PaneData(String descLabel, int width) {
		super();
		setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));

		label = new JLabel(descLabel);
		label.setPreferredSize(new Dimension(width, label.getPreferredSize().height));

		giorno = new JTextField(2);
		giorno.setDocument(CheckDocument.fixedNumericDocument(2));
		giorno.setMargin(new Insets(1, 0, 1, 0));
		giorno.setBorder(new LineBorder(Color.gray));

		mese = new JComboBox(MESI);

		anno = new JTextField(4);
		anno.setDocument(CheckDocument.fixedNumericDocument(4));
		anno.setMargin(new Insets(1, 0, 1, 0));
		anno.setBorder(new LineBorder(Color.gray));

		p.add(label);
		p.add(giorno);
		p.add(new JLabel(" / "));
		p.add(mese);
		p.add(new JLabel(" / "));
		p.add(anno);
		add(p);
	}

	public void addDataFocusListener(FocusListener l) {
		giorno.addFocusListener(l);
		mese.addFocusListener(l);
		anno.addFocusListener(l);
	}

	public void setAnno(String s) {
		anno.setText(s);
	}

	public String getAnno() {
		return anno.getText();
	}

	/**
	 * "01".."12"; blank or any other text selects the blank entry.
	 */
	public void setMese(String s) {
		mese.setSelectedIndex(0);
		mese.setSelectedItem(s);
	}

	/**
	 * Il mese scelto, "" per la voce vuota.
	 */
	public String getMese() {
		String s = (String) mese.getSelectedItem();
		return MESE_VUOTO.equals(s) ? "" : s;
	}

	public void setGiorno(String s) {
		giorno.setText(s);
	}

	/**
	 * Il giorno su due cifre: "5" diventa "05", perche' la data si compone come
	 * anno-mese-giorno a posizioni fisse.
	 */
	public String getGiorno() {
		String s = giorno.getText();
		return s.length() == 1 ? "0" + s : s;
	}

	public void setEnable(boolean a) {
		giorno.setEditable(a);
		anno.setEditable(a);
		mese.setEnabled(a);
	}
}
