package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer delle tabelle stampate: i valori numerici (anche scritti con la virgola
 * decimale) sono allineati a destra, i testi a sinistra.
 */
public class PersonalRendererTabellaElenco extends DefaultTableCellRenderer {

	public PersonalRendererTabellaElenco() {
		super();
		setOpaque(true);
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// One component paints every cell, so colour and font are reset each time.
		setForeground(Color.black);
		setFont(new Font("serif", Font.PLAIN, 12));
		setText(value == null ? "" : value.toString());
		setHorizontalAlignment(isNumerico(value) ? SwingConstants.RIGHT : SwingConstants.LEFT);
		return this;
	}

	/**
	 * Numbers, and texts made of digits with at most one ',' or '.', such as "1,0825".
	 */
	private boolean isNumerico(Object value) {
		if (value instanceof Number)
			return true;
		if (value == null)
			return false;
		String s = value.toString().trim();
		if (s.length() == 0)
			return false;
		boolean separatore = false;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == ',' || c == '.') {
				if (separatore)
					return false;
				separatore = true;
			} else if (c < '0' || c > '9')
				return false;
		}
		return true;
	}
}
