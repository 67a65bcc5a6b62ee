/*
 * Draws list-table cells in black serif text and aligns each column left or right according to the
 * property name it shows.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class RendererTabellaElenco extends DefaultTableCellRenderer implements TableCellRenderer {
	/**
	 * Holds the property names whose columns are left-aligned; every other column is
	 * right-aligned.
	 */
	private Vector leftAlignedProperties = new Vector();
	/**
	 * Entry i names the property shown in column i, so the vector needs at least as many entries
	 * as the table has columns.
	 */
	private Vector propertyNames;
	
	
	public RendererTabellaElenco(Vector propertyNames) {
		super();
		// Making the label opaque lets it paint the cell background.
		setOpaque(true);
		this.propertyNames = propertyNames;
		riempiVector();
	}

	private void riempiVector()
	{
		leftAlignedProperties.add(IDettaglio.IVA);
		leftAlignedProperties.add(IDettaglio.NOTE);
		leftAlignedProperties.add(IDettaglio.PAESE_DESTINAZIONE);
		leftAlignedProperties.add(IDettaglio.PAESE_ORIGINE);
		leftAlignedProperties.add(IDettaglio.PAESE_PROVENIENZA);
		leftAlignedProperties.add(IDettaglio.PROVINCIA_DESTINAZIONE);
		leftAlignedProperties.add(IDettaglio.PROVINCIA_PROVENIENZA);


	}
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		setForeground(Color.black);
		// A new Font object is created for every cell painted.
		setFont(new Font("serif",Font.PLAIN,12));

		if (value != null) {
			setText(value.toString());
		}
		else {
			setText("");
		}
		setColumnAlignment(column);
		
		return this;
		
	}
	
	private boolean isLeftAligned(int column) {		
	   // The column index is used directly as the position in propertyNames. If column 2 is named
	   // IDettaglio.NOTE it aligns left; a name missing from the list aligns right.
	   return leftAlignedProperties.contains(propertyNames.elementAt(column));
	}	

	private void setColumnAlignment(int column) {
		if (isLeftAligned(column))
			setHorizontalAlignment(SwingConstants.LEFT);
		else
			setHorizontalAlignment(SwingConstants.RIGHT);
	}

}
