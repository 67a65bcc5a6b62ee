/*
 * Lets the user choose items by moving them between a left source table and a right destination
 * table, and reorder the destination. Both tables are backed by ChooserTableModel instances whose
 * rows live in a Vector. Each button listener edits those models directly and then calls refresh,
 * which rebinds the tables and reapplies the column width limits. The source model is the given
 * model minus the destination's items. It can carry a "Vuoto" placeholder row, which stays
 * available however many times it is chosen and is deleted rather than returned. getChoosed
 * exposes the destination's current rows.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * spostae elementi da un elenco all'altro con possibilità di invertire l'ordinne
 * degli elementi
 */
public class ChooserPane extends JPanel
{

	private JTable inTable, outTable;

	private JButton inToOut, outToIn, inAllToOut, outAllToIn, up, down;

	/**
	 * When true, a "Vuoto" row is appended to the source model each time a source model is
	 * assigned.
	 */
	private boolean vuotoIsPresent;

	/**
	 * The listeners mutate these two models in place; the tables only show the changes after
	 * refresh rebinds them.
	 */
	private ChooserTableModel inTableModel, outTableModel;
    // per contenere il vector di output
	private Vector outVect;

	/**
	 * Maximum widths per column; every entry except the last is applied to the column with the
	 * same index, and the last column is left unconstrained.
	 */
	private int[] width;


	/**
	 // Crea due nuovi modelli vuoti
	 */
	public ChooserPane(boolean vuotoIsPresent)
	{
		// With no models given, both lists start empty and the "Vuoto" row is not added here even
		// if the flag is true.
		inTableModel = new ChooserTableModel();
		outTableModel = new ChooserTableModel();
		this.vuotoIsPresent = vuotoIsPresent;
		width = new int[0];

		costruisci();
	}

	public ChooserPane(ChooserTableModel model, ChooserTableModel outTableModel,
		boolean vuotoIsPresent)
	{
		// An empty width array means no column width limits are applied.
		this(model, outTableModel, new int[0], vuotoIsPresent);
	}

	/**
	 // Il modello di ingresso viene modificato sottraendo gli elementi del modello
	 // di uscita; se vuotoIsPresent è true viene aggiunta la riga "Vuoto"
	 */
	public ChooserPane(ChooserTableModel model, ChooserTableModel outTableModel,
		int[] width, boolean vuotoIsPresent)
	{
		super();
		// diff removes the destination's items from the caller's model itself and returns that
		// same instance, so the passed model is changed.
		inTableModel = model.diff(outTableModel);
		this.outTableModel = outTableModel;
		this.vuotoIsPresent = vuotoIsPresent;
		// The placeholder is appended after the subtraction, so it can never be removed by diff.
		if (vuotoIsPresent)
			inTableModel.addVuoto();
		this.width = width;
		costruisci();
	}

	public void setTableModel(ChooserTableModel model,
		ChooserTableModel outTableModel)
	{

		// Same preparation as the constructor, followed by refresh so the existing tables show the
		// new models; the width array is kept.
		inTableModel = model.diff(outTableModel);
		this.outTableModel = outTableModel;
		if (vuotoIsPresent)
			inTableModel.addVuoto();
		refresh();
	}

	public void setWidth(int[] width)
	{
		// Only stored; it takes effect at the next refresh.
		this.width = width;
	}

	private void costruisci()
	{
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		JPanel pane = new JPanel();
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		// tabella e vettore sinistro
		inTable = new JTable(inTableModel);
		int tot = 0;
		if (width != null && width.length > 0)
		{
			// Example: width {30, 50} sets column 0 to at most 30 pixels and leaves column 1 free.
			for (int i = 0; i < width.length - 1; i++)
			{
				inTable.getColumnModel().getColumn(i).setMaxWidth(width[i]);
				tot += width[i];
			}
		}
		inTable.setShowGrid(false);
		pane.add(new JScrollPane(inTable));
		// bottoni al centro
		JPanel bottoniCentro = new JPanel();
		bottoniCentro.setLayout(new BoxLayout(bottoniCentro, BoxLayout.Y_AXIS));
		generaBottoni();
		bottoniCentro.add(inToOut);
		bottoniCentro.add(inAllToOut);
		bottoniCentro.add(outAllToIn);
		bottoniCentro.add(outToIn);
		pane.add(bottoniCentro);
		// secondo vettore
		outTable = new JTable(outTableModel);
		// The destination table gets the same limits, so both columns line up.
		if (width != null && width.length > 0)
		{
			for (int i = 0; i < width.length - 1; i++)
				outTable.getColumnModel().getColumn(i).setMaxWidth(width[i]);
		}
		outTable.setShowGrid(false);
		pane.add(new JScrollPane(outTable));
		// bottoni su giù
		JPanel bottoniSuGiu = new JPanel();
		bottoniSuGiu.setLayout(new BoxLayout(bottoniSuGiu, BoxLayout.Y_AXIS));
		generaBottoniUpDown();
		bottoniSuGiu.add(up);
		bottoniSuGiu.add(down);
		pane.add(bottoniSuGiu);
		add(pane);
	}

	private void generaBottoni()
	{
		// The buttons must exist before costruisci adds them to the centre panel.
		inToOut = new JButton(Resources.Icons.frecciaDX);
		inToOut.setMargin(new Insets(0, 0, 0, 0));
		inToOut.addActionListener(new InToOutListener());
		inAllToOut = new JButton(Resources.Icons.freccia2DX);
		inAllToOut.setMargin(new Insets(0, 0, 0, 0));
		inAllToOut.addActionListener(new InAllToOutListener());
		outAllToIn = new JButton(Resources.Icons.freccia2SX);
		outAllToIn.setMargin(new Insets(0, 0, 0, 0));
		outAllToIn.addActionListener(new OutAllToInListener());
		outToIn = new JButton(Resources.Icons.frecciaSX);
		outToIn.setMargin(new Insets(0, 0, 0, 0));
		outToIn.addActionListener(new OutToInListener());
	}

	private void generaBottoniUpDown()
	{
		up = new JButton(Resources.Icons.frecciaSU);
		up.setMargin(new Insets(0, 0, 0, 0));
		up.addActionListener(new UpListener());
		down = new JButton(Resources.Icons.frecciaGIU);
		down.setMargin(new Insets(0, 0, 0, 0));
		down.addActionListener(new DownListener());
	}

	protected void reset()
	{
		ChooserTableModel m = new ChooserTableModel();
		// Both tables share one empty model, but the inTableModel and outTableModel fields are
		// kept, so a later refresh shows their data again.
		inTable.setModel(m);
		outTable.setModel(m);
	}

	protected void refresh()
	{
		// un modello vuoto intermedio forza il ridisegno delle tabelle
		ChooserTableModel m = new ChooserTableModel();
		inTable.setModel(m);
		// Rebinding the model rebuilds the table's columns, which is why the width limits below
		// must be applied again.
		inTable.setModel(inTableModel);
		if (width != null && width.length > 0)
		{
			for (int i = 0; i < width.length - 1; i++)
				inTable.getColumnModel().getColumn(i).setMaxWidth(width[i]);
		}
		outTable.setModel(m);
		outTable.setModel(outTableModel);
		if (width != null && width.length > 0)
		{
			for (int i = 0; i < width.length - 1; i++)
				outTable.getColumnModel().getColumn(i).setMaxWidth(width[i]);
		}
		// il vettore non è aggiornato di volta in volta ma si estrae
		// dal modello della tabella
		outVect = outTableModel.getVect();
	}

	/**
	 // restituisce il vettore con gli elementi della seconda tabella
	 * @return Vector
	 */
	public Vector getChoosed()
	{
		// Read from the output model, so the elements are available even before any refresh.
		return outTableModel.getVect();
	}

	protected class DownListener implements ActionListener
	{

		/**
		 * Blocks re-entry while an action is running; it is cleared on both the early return and
		 * the normal exit.
		 */
		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				int l = outTable.getSelectedRowCount();
				if (l == 0)
				{
					onLaunching = false;
					return;
				}
				int[] rows = outTable.getSelectedRows();
				// maxindex is the highest index a selected row may move into; a row already there
				// stays, and the limit drops below it so rows above cannot jump over it.
				int maxindex = outTable.getRowCount() - 1;
				// Walks from the bottom selection upward. Example with 4 rows and selection {1,2}:
				// row 2 swaps with 3, then row 1 swaps with 2, giving {2,3}. With selection {2,3}
				// nothing moves.
				for (int i = l - 1; i >= 0; i--)
				{
					if (rows[i] < maxindex)
					{
						rows[i]++;
						outTableModel.changeRows(rows[i] - 1, rows[i]);
						maxindex = rows[i];
					}
					else
					{
						maxindex = rows[i] - 1;
					}
				}
				refresh();
				// deve nuovamente selezionare le righe "spostate"
				for (int i = 0; i < l; i++)
				{
					outTable.addRowSelectionInterval(rows[i], rows[i]);
				}
				onLaunching = false;
			}
		}

	}

	protected class UpListener implements ActionListener
	{

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				int l = outTable.getSelectedRowCount();
				if (l == 0)
				{
					onLaunching = false;
					return;
				}
				int[] rows = outTable.getSelectedRows();
				// minindex mirrors maxindex from the top. Example: selection {0,2} leaves row 0 in
				// place, sets minindex to 1, then swaps row 2 with 1, giving {0,1}.
				int minindex = 0;
				for (int i = 0; i < l; i++)
				{
					if (rows[i] > minindex)
					{
						rows[i]--;
						outTableModel.changeRows(rows[i] + 1, rows[i]);
						minindex = rows[i];
					}
					else
					{
						minindex = rows[i] + 1;
					}
				}
				refresh();
				// deve nuovamente selezionare le righe "spostate"
				for (int i = 0; i < l; i++)
				{
					outTable.addRowSelectionInterval(rows[i], rows[i]);
				}
				onLaunching = false;
			}
		}

	}

	protected class OutToInListener implements ActionListener
	{

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				int l = outTable.getSelectedRowCount();
				if (l == 0)
				{
					onLaunching = false;
					return;
				}
				int[] rows = outTable.getSelectedRows();
				for (int i = 0; i < l; i++)
				{
					// getSelectedRows is ascending and each earlier step removes one row, so later
					// indices shift down by i. Example: selection {1,3} removes index 1, then the
					// old row 3 sits at index 2.
					int j = rows[i] - i;
					if (outTableModel.isVuoto(j))
						// una riga "Vuoto" viene eliminata invece di tornare
						// nella lista di partenza
					{
						outTableModel.delRow(j);
					}
					else
					{
						// Removes the row from the destination and appends it to the end of the
						// source.
						inTableModel.getRow(outTableModel, j);
					}
				}
				refresh();
				onLaunching = false;
			}
		}

	}

	protected class OutAllToInListener implements ActionListener
	{

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				int l = outTableModel.getRowCount();
				for (int i = 0; i < l; i++)
				{
					// Each step removes the current first row, so index 0 always addresses the
					// next row.
					if (outTableModel.isVuoto(0))
						outTableModel.delRow(0);
					else
						inTableModel.getRow(outTableModel, 0);
				}
				refresh();
				onLaunching = false;
			}
		}

	}

	protected class InAllToOutListener implements ActionListener
	{

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				int l = inTableModel.getRowCount();
				int k = 0;
				for (int i = 0; i < l; i++)
				{
					// "Vuoto" rows are not moved; k steps past them, while moved rows leave k
					// unchanged. Example: [A, Vuoto, B] moves A, skips Vuoto, moves B, leaving
					// [Vuoto].
					if (inTableModel.isVuoto(k))
						k++;
					else
						outTableModel.getRow(inTableModel, k);
				}
				refresh();
				onLaunching = false;
			}
		}

	}

	protected class InToOutListener implements ActionListener
	{

		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent e)
		{
			if (!onLaunching)
			{
				onLaunching = true;
				int l = inTable.getSelectedRowCount();
				if (l == 0)
				{
					onLaunching = false;
					return;
				}
				int[] rows = inTable.getSelectedRows();
				for (int i = 0; i < l; i++)
				{
					int j = rows[i] - i;
					// una riga "Vuoto" spostata viene rimpiazzata nella lista di partenza
					if (inTableModel.isVuoto(j)) // ritorna "true" se la riga associata
						//contiene "Vuoto"
					{
						// The new placeholder is appended at the end, so index j and the later
						// selected indices still point at the same rows.
						inTableModel.addVuoto();
					}
					outTableModel.getRow(inTableModel, j);
				}
				refresh();
				onLaunching = false;
			}
		}

	}

	/**
	 * Single-column table model over a Vector of row objects; the row object itself is the cell
	 * value.
	 */
	public static class ChooserTableModel extends TableModelItem
	{

		protected ChooserTableModel()
		{
			// A null Vector gives an empty model with one column named " ".
			this((Vector) null);
		}

		public ChooserTableModel(Vector v)
		{
			dataVector = new Vector();
			columnIdentifiers = new Vector();
			columnIdentifiers.add(" ");
			if (v != null)
			{
				int l = v.size();
				for (int i = 0; i < l; i++)
				{
					dataVector.add(v.elementAt(i));
				}
			}
		}

		/**
		 * The array must not be null; its elements become the rows in order.
		 */
		public ChooserTableModel(Object[] v)
		{
			dataVector = new Vector();
			columnIdentifiers = new Vector();
			columnIdentifiers.add(" ");
			for (int i = 0; i < v.length; i++)
			{
				dataVector.add(v[i]);
			}
		}

		void addVuoto()
		{
			dataVector.add("Vuoto");
		}

		boolean isVuoto(int i)
		{
			// Only a String equal to "Vuoto" counts; i must be a valid row index.
			if (dataVector.elementAt(i) instanceof String)
				return ((String) dataVector.elementAt(i)).equals("Vuoto");
			else
				return false;
		}

		Vector getVect()
		{
			// Returns the live Vector, so later moves change what the caller holds.
			return dataVector;
		}

		public Object getValueAt(int row, int column)
		{
			// The column is ignored: every column of a row shows the same element.
			return dataVector.elementAt(row);
        }

		public int getRowCount()
		{
			return dataVector.size();
		}

		public int getColumnCount()
		{
			return columnIdentifiers.size();
		}

		public String getColumnName(int column)
		{
			if (column > getColumnCount())
				return " ";
			return (String) columnIdentifiers.elementAt(column);
		}

		ChooserTableModel emptyModel()
		{
			try
			{
				return (ChooserTableModel) getClass().newInstance();
			}
			catch (InstantiationException e)
			{
			}
			catch (Exception e)
			{
			}
			return null;
		}

		//ritorna il modello ingresso col secondo modello sottratto
		public ChooserTableModel diff(ChooserTableModel tbm)
		{
			// Removes, for each element of tbm, its first equal element here. Example: this [A, B,
			// A] minus [A] gives [B, A].
			int i, j, k, l;
			Object o;
			boolean b = true;
			Vector v = tbm.getVect();
			l = v.size();
			for (i = 0; i < l; i++)
			{
				o = v.elementAt(i);
				b = true;
				j = 0;
				k = dataVector.size();
				//esce dal for dopo aver eliminato la prima occorrenza dell'oggetto:
				// i doppioni non vengono cancellati tutti
				for (; j < k && b == true; j++)
				{
					// Uses equals on this model's elements, so they must be non-null.
					if (dataVector.elementAt(j).equals(o))
					{
						dataVector.remove(j);
						b = false;
					}
				}
			}
			return this;
		}

		void getRow(ChooserTableModel tbm, int index)
		{
			dataVector.add(tbm.dataVector.remove(index));
			// toglie l'oggetto all'indice dall'altro modello e lo accoda a questo
		}

		void copyRow(ChooserTableModel tbm, int index)
		{
			// Unlike getRow, the element stays in the other model.
			dataVector.add(tbm.dataVector.elementAt(index));
		}

		void delRow(int index)
		{
			dataVector.removeElementAt(index);
		}

		void changeRows(int index1, int index2)
		{
			// Swaps the two rows; both indices must be in range.
			Object o = dataVector.elementAt(index1);
			dataVector.setElementAt(dataVector.elementAt(index2), index1);
			dataVector.setElementAt(o, index2);
		}

	}
    /**
     * aggiunge con numeri progressivi a partire da 1
     */
	public static class ChooserTableModelNumbered extends ChooserTableModel
	{

		/**
		 * The implicit super() call runs the protected ChooserTableModel constructor, so the model
		 * starts empty.
		 */
		protected ChooserTableModelNumbered()
		{

		}

		public ChooserTableModelNumbered(Vector v)
		{
			super(v);
		}

		public ChooserTableModelNumbered(Object[] v)
		{
			super(v);

		}

		public final Object getValueAt(int row, int column)
		{
			// Column 0 is the 1-based position, for example row 0 shows "1"; the other columns are
			// shifted by one and delegated to getNumValueAt.
			if (column == 0)
				return Integer.toString(row + 1);
			else
				return getNumValueAt(row, column - 1);
		}

		protected Object getNumValueAt(int row, int column)
		{
			return dataVector.elementAt(row);
		}

		public final int getColumnCount()
		{
			// Defaults to 2: the number column plus one data column. Subclasses extend through the
			// getNum hooks, since these methods are final.
			return getNumColumnCount() + 1;
		}

		protected int getNumColumnCount()
		{
			return 1;
		}

		public final String getColumnName(int column)
		{
			if (column == 0)
				return " ";
			else
				return getNumColumnName(column - 1);
		}

		protected String getNumColumnName(int column)
		{
			if (column > getColumnCount())
				return "";
			return (String) columnIdentifiers.elementAt(column);
		}

	}

}
