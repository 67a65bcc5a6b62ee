/*
 * Draws detail-table cells as left-aligned text with a tooltip and colours the text of rows
 * flagged as wrong. While painting, it also tells the table model which filtered rows are
 * selected.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaDettagli;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class RendererTabella extends DefaultTableCellRenderer {
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		// This method is called each time a cell in a column
		// using this renderer needs to be rendered.
		
		setToolTipText("Doppio click per visualizzare il dettaglio");
		
		if (value != null) {
			setText(value.toString());
		}
		else {			
			setText("");
		}
				
		// The cast assumes the table's model is a ModelloTabellaDettagli. The row is an index into
		// the filtered view, and getProgr is 1-based, so progr 5 becomes index 4 for isErrato.
		ModelloTabellaDettagli model = (ModelloTabellaDettagli) table.getModel();
		int progr = ((Dettaglio) model.getSezione().getDettaglioInVisualizzazioneFiltrata(row)).getProgr()-1;
		
		if (isSelected) {
			setBackground(Resources.COLORE_SELEZIONE);
			// Selection state is pushed into the model while painting, so the model reflects the
			// rows last drawn.
			model.select(row);
		}
		else {
			setBackground(Resources.COLORE_SFONDO);
			model.deselect(row);
		}
				
		if (model.isErrato(progr))
			setForeground(Resources.COLORE_TESTO1);
		else
			setForeground(Resources.COLORE_TESTO);
					
		setHorizontalAlignment(SwingConstants.LEFT);
		
		return this;
		
	}

}
