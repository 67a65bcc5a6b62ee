/*
 * Swing table model that shows the details of one declaration section and lets the user tick rows
 * in a checkbox column. The constructor picks a column layout from the section's subclass.
 * getValueAt serves display text from the section's filtered view, and the per-row tick state
 * lives in daCopiare. order sorts the section's ordered list in place through TableComparator,
 * which reads typed values (Integer, Double) from getMyValueAt so that numbers sort numerically.
 * daCopiare is sized only in the constructor and in refresh, while getRowCount asks the section
 * every time, so refresh keeps the two row counts in step.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class ModelloTabellaDettagli extends AbstractTableModel {

	private Sezione sezione;
	/**
	 * One tick flag per filtered row, indexed like the table rows and read back as column 0.
	 */
	private Boolean daCopiare[];
	private String[] columnNames;
	private boolean editable;

	/**
	 * Filtered detail count taken when daCopiare was last sized. getRowCount does not use it.
	 */
	private int numDettagli; // numero dettagli filtrati
	/**
	 * Decides whether section 1 rows use the eight-column layout with the warehouse code at index
	 * 5 or the seven-column one. getValueAt and getMyValueAt shift their indexes by it.
	 */
	private boolean colonnaCodiceMagazzinoPresente = true;

	public ModelloTabellaDettagli(Sezione sezione) {
		this.sezione = sezione;
		this.editable = editable;

		// A null section leaves daCopiare null. It falls to the final else below and gets the
		// section-4 headers.
		if (sezione != null) {
			numDettagli = sezione.getNumDettagliFiltro();
			daCopiare = new Boolean[numDettagli];
			for (int i = 0; i < numDettagli; i++) {
				daCopiare[i] = new Boolean(false);
			}
		}

		if (sezione instanceof Sezione1) {
			// Asks the domain facade, by method name, for the goods list of the section's
			// obligated party. The parameter type is resolved once and cached in
			// anagraficaObbligatoClass.
			Vector listaMerce = (Vector) DomainFacadeProxy.executeMethod(
					"ModelloTabellaDettagli.ModelloTabellaDettagli",
					"getListaMerce",
					new Class[] { anagraficaObbligatoClass == null ? ModelloTabellaDettagli.anagraficaObbligatoClass = ModelloTabellaDettagli
							.classForName("it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato")
							: ModelloTabellaDettagli.anagraficaObbligatoClass },
					new Object[] { sezione.getFrontespizio()
							.getAnagraficaObbligato() });

			// Aggregated details win over a goods list: when any exist, the warehouse code column
			// is dropped even if goods are present.
			if (sezione.getListaDettagliAggregati() != null
					&& sezione.getListaDettagliAggregati().size() > 0) {
				columnNames = new String[] { "Selezionare", "Progr.",
						"Partita IVA", "Ammontare", "Nat. Transazione",
						"Nomenc. Combinata", "Note" };
				colonnaCodiceMagazzinoPresente = false;
			} else if (listaMerce != null && listaMerce.size() > 0) {
				columnNames = new String[] { "Selezionare", "Progr.",
						"Partita IVA", "Ammontare", "Nat. Transazione",
						"Codice Magazzino", "Nomenc. Combinata", "Note" };
				colonnaCodiceMagazzinoPresente = true;
			} else {
				columnNames = new String[] { "Selezionare", "Progr.",
						"Partita IVA", "Ammontare", "Nat. Transazione",
						"Nomenc. Combinata", "Note" };
				colonnaCodiceMagazzinoPresente = false;
			}

		} else if (sezione instanceof Sezione2)
			columnNames = new String[] { "Selezionare", "Prog.", "Mese",
					"Trim.", "Anno", "Partita IVA", "Ammontare",
					"Nat. Transazione", "Nomenc. Combinata", "Note" };
		else if (sezione instanceof Sezione3)
			columnNames = new String[] { "Selezionare", "Prog.", "Partita IVA",
					"Ammontare", "In Valuta", "Num. Fattura", "Data Fattura",
					"Codice Servizio", "Mod. Erogazione", "Mod. Incasso",
					"Paese Pagam.", "Note" };
		else
			// sezione4
			columnNames = new String[] { "Selezionare", "Prog.",
					"Sez. Doganale", "Anno", "Protocollo", "Prog. Sezione 3",
					"Partita IVA", "Ammontare", "In Valuta", "Num. Fattura",
					"Data Fattura", "Codice Servizio", "Mod. Erogazione",
					"Mod. Incasso", "Paese Pagam.", "Note" };
	}

	/**
	 * Rebuilds the tick flags after the filtered count changes, clearing every selection.
	 */
	public void refresh() {
		if (sezione != null) {
			numDettagli = sezione.getNumDettagliFiltro();
			daCopiare = new Boolean[numDettagli];
			for (int i = 0; i < numDettagli; i++) {
				daCopiare[i] = new Boolean(false);
				Dettaglio dett = (Dettaglio) (sezione
						.getDettaglioInModifica(i));
			}
		}

	}

	/**
	 * Returns display values. Progressive numbers become strings, so getColumnClass reports String
	 * for them, and column 0 returns the Boolean flag.
	 */
	public Object getValueAt(int row, int col) {
		Dettaglio det = (Dettaglio) (sezione
				.getDettaglioInVisualizzazioneFiltrata(row));
		if (sezione instanceof Sezione1) {
			if (colonnaCodiceMagazzinoPresente) {
				switch (col) {
				case 0:
					return daCopiare[row];
				case 1:
					return Integer.toString(det.getProgr());
				case 2:
					return det.getIva();
				case 3:
					return det.getAmmontare();
				case 4:
					return det.getTransazione();
				case 5:
					return det.getCodiceMerce();
				case 6:
					return det.getNomenclatura();
				case 7:
					return det.getNote();
				}
			} else {
				switch (col) {
				case 0:
					return daCopiare[row];
				case 1:
					return Integer.toString(det.getProgr());
				case 2:
					return det.getIva();
				case 3:
					return det.getAmmontare();
				case 4:
					return det.getTransazione();
				case 5:
					return det.getNomenclatura();
				case 6:
					return det.getNote();
				}
			}
		} else if (sezione instanceof Sezione2) {
			Periodicita pe = det.getTipo().getPeriodicita();

			switch (col) {
			case 0:
				return daCopiare[row];
			case 1:
				return Integer.toString(det.getProgr());
			case 2:
				// The type string is matched with its padding, so "Mensile    " must keep its four
				// trailing spaces, which make it as long as "Trimestrale". Periods of the other
				// type show as "---".
				if (pe.getTipo().equals("Mensile    "))
					return Integer.toString(pe.getValore());
				else
					return "---";
			case 3:
				if (pe.getTipo().equals("Trimestrale"))
					return Integer.toString(pe.getValore());
				else
					return "---";
			case 4:
				return det.getAnnoPresentazione();
			case 5:
				return det.getIva();
			case 6:
				return det.getAmmontare();
			case 7:
				return det.getTransazione();
			case 8:
				return det.getNomenclatura();
			case 9:
				return det.getNote();
			}
		} else if (sezione instanceof Sezione3) {
			switch (col) {
			case 0:
				return daCopiare[row];
			case 1:
				return Integer.toString(det.getProgr());
			case 2:
				return det.getIva();
			case 3:
				return det.getAmmontare();
			case 4:
				return det.getInValuta();
			case 5:
				return det.getNumeroFattura();
			case 6:
				// The stored date is read by position: characters 0-3 give the year, 5-6 the month
				// and 8-9 the day. The month is reduced by one because Calendar months count from
				// zero. The result is shown as dd/MM/yyyy.
				String strData = det.getDataFattura();
				if (strData != null && !strData.equals("")) {
					Calendar data = Calendar.getInstance();
					data.set(Calendar.YEAR, Integer.parseInt(strData.substring(
							0, 4)));
					data.set(Calendar.MONTH, Integer.parseInt(strData.substring(
							5, 7)) - 1);
					data.set(Calendar.DATE, Integer.parseInt(strData.substring(
							8, 10)));
					SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
					return format1.format(data.getTime());
				}
			case 7:
				return det.getCodiceServizio();
			case 8:
				return det.getModalitaErogazione();
			case 9:
				return det.getModalitaIncasso();
			case 10:
				return det.getPaesePagamento();
			case 11:
				return det.getNote();
			}
		} else if (sezione instanceof Sezione4) {
			switch (col) {
			case 0:
				return daCopiare[row];
			case 1:
				return Integer.toString(det.getProgr());
			case 2:
				return det.getSezDoganalePresentazione();
			case 3:
				return det.getAnnoPresentazione();
			case 4:
				return det.getProgPresentazione();
			case 5:
				return det.getNumeroDettaglioPresentazione();
			case 6:
				return det.getIva();
			case 7:
				return det.getAmmontare();
			case 8:
				return det.getInValuta();
			case 9:
				return det.getNumeroFattura();
			case 10:
				String strData = det.getDataFattura();
				if (strData != null && !strData.equals("")) {
					Calendar data = Calendar.getInstance();
					data.set(Calendar.YEAR, Integer.parseInt(strData.substring(
							0, 4)));
					data.set(Calendar.MONTH, Integer.parseInt(strData.substring(
							5, 7)) - 1);
					data.set(Calendar.DATE, Integer.parseInt(strData.substring(
							8, 10)));
					SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
					return format1.format(data.getTime());
				}

			case 11:
				return det.getCodiceServizio();
			case 12:
				return det.getModalitaErogazione();
			case 13:
				return det.getModalitaIncasso();
			case 14:
				return det.getPaesePagamento();
			case 15:
				String nuote = det.getNote();
				return "";
			}
		}

		return "";
	}

	/**
	 * Looks the row up through the section's getDettaglioInVisualizzazione, not the filtered
	 * accessor, and returns that detail's error flag.
	 */
	public boolean isErrato(int row) {
		Dettaglio det = (Dettaglio) sezione.getDettaglioInVisualizzazione(row);
		return det.isErrato();
	}

	/**
	 * With no section the table is empty, so no cell is ever requested.
	 */
	public int getRowCount() {
		if (sezione != null)
			return sezione.getNumDettagliFiltro();
		else
			return 0;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Derives each column's class from the value in row 0. Column 0 then reports Boolean, which
	 * JTable draws as a checkbox. Columns whose row-0 value is null fall back to String.
	 */
	public Class getColumnClass(int col) {
		Class className = null;
		if (getValueAt(0, col) != null)
			className = getValueAt(0, col).getClass();
		else
			className = new String().getClass();

		return className;
	}

	public boolean isCellEditable(int row, int col) {
		// Only the tick column can be edited, so setValueAt always receives the Boolean from the
		// checkbox.
		return col == 0; // solo la prima colonna e' editabile
	}

	public void setValueAt(Object value, int row, int col) {
		// Stores the flag and notifies listeners so the checkbox repaints.
		daCopiare[row] = (Boolean) value;
		fireTableCellUpdated(row, col);
	}

	/**
	 * Maps selected view row indexes to their detail objects in the filtered view, in the order
	 * the indexes were given.
	 */
	public Vector getDettagli(int[] arrayRiga) {
		Vector v = new Vector();
		for (int i = 0; i < arrayRiga.length; i++)
			v.add(sezione.getDettaglioInVisualizzazioneFiltrata(arrayRiga[i]));
		System.out
				.println("ModelloTabellaDettagli::getDettagli::numero dettagli da copiare/cancellare: "
						+ v.size());
		return v;
	}

	/**
	 * Each row goes through setValueAt, so one cell-update event fires per row.
	 */
	public void select() {
		int numRighe = getRowCount();
		for (int i = 0; i < numRighe; i++)
			select(i);
	}

	public void select(int row) {
		setValueAt(new Boolean(true), row, 0);
	}

	public void deselect() {
		int numRighe = getRowCount();
		for (int i = 0; i < numRighe; i++)
			deselect(i);
	}

	public void deselect(int row) {
		setValueAt(new Boolean(false), row, 0);
	}

	public void setFiltro(Dettaglio dettaglio) {
		sezione.setFiltro(dettaglio);
	}

	public Sezione getSezione() {
		return sezione;
	}

	/**
	 * Sorts whichever list the section currently shows: the full ordered list while the cover page
	 * is editable, otherwise the aggregated one. TableComparator makes the same choice, so both
	 * work on one list.
	 */
	public void order(int col) {
		Vector dettagli = null;
		if (sezione.getFrontespizio().isModificabile())
			dettagli = sezione.getListaDettagliOrdinata();
		else
			dettagli = sezione.getListaDettagliAggregatiOrdinata();
		// The comparator finds rows with indexOf on the section's list, so a copy is sorted
		// and the list keeps its order until the copy is put back.
		Vector copia = new Vector(dettagli);
		Collections.sort(copia, new TableComparator(col));
		dettagli.clear();
		dettagli.addAll(copia);
	}

	/**
	 * Typed counterpart of getValueAt, used only for sorting. It reads rows from the given list
	 * rather than the filtered view. Amounts swap a decimal comma for a dot, so "12,50" becomes
	 * 12.5. Only sections 1 and 2 are mapped. Every other column yields "", which compares equal,
	 * and the sort is stable, so rows keep their order.
	 */
	public Object getMyValueAt(int rowIndex, int columnIndex, Vector dettagli) {
		Dettaglio det = (Dettaglio) (dettagli.get(rowIndex));
		if (sezione instanceof Sezione1) {
			if (colonnaCodiceMagazzinoPresente) {
				switch (columnIndex) {
				case 0:
					return daCopiare[rowIndex];
				case 1:
					return new Integer(det.getProgr());
				case 2:
					return det.getIva();
				case 3:
					return det.getAmmontare() == null ? null : new Double(det
							.getAmmontare().replace(',', '.'));
				case 4:
					return det.getTransazione();
				case 5:
					return det.getCodiceMerce();
				case 6:
					return det.getNomenclatura();
				case 7:
					return det.getNote();
				}
			} else {
				switch (columnIndex) {
				case 0:
					return daCopiare[rowIndex];
				case 1:
					return new Integer(det.getProgr());
				case 2:
					return det.getIva();
				case 3:
					return det.getAmmontare() == null ? null : new Double(det
							.getAmmontare().replace(',', '.'));
				case 4:
					return det.getTransazione();
				case 5:
					return det.getNomenclatura();
				case 6:
					return det.getNote();
				}
			}
		} else if (sezione instanceof Sezione2) {
			Periodicita pe = det.getTipo().getPeriodicita();

			switch (columnIndex) {
			case 0:
				return daCopiare[rowIndex];
			case 1:
				return new Integer(det.getProgr());
			// A period of the other type sorts as 0, ahead of every real month or quarter.
			case 2:
				if (pe.getTipo().equals("Mensile    "))
					return new Integer(pe.getValore());
				else
					return new Integer("0");
			case 3:
				if (pe.getTipo().equals("Trimestrale"))
					return new Integer(pe.getValore());
				else
					return new Integer("0");
			case 4:
				return det.getAnnoPresentazione();
			case 5:
				return det.getIva();
			case 6:
				return det.getAmmontare() == null ? null : new Double(det
						.getAmmontare().replace(',', '.'));
			case 7:
				return det.getTransazione();
			case 8:
				return det.getNomenclatura();
			case 9:
				return det.getNote();
			}
		}
		return "";
	}

	/**
	 * Compares two details by finding their positions with indexOf in the section's current list
	 * and fetching that column's typed value through getMyValueAt.
	 */
	class TableComparator implements Comparator {
		private int col;

		public TableComparator(int col) {
			this.col = col;
		}

		public int compare(Object o1, Object o2) {
			int value = 0;
			Vector dettagli = null;
			if (sezione.getFrontespizio().isModificabile())
				dettagli = sezione.getListaDettagliOrdinata();
			else
				dettagli = sezione.getListaDettagliAggregatiOrdinata();

			// The kind of comparison comes from whichever value is non-null, preferring the
			// second. When both are null no branch below matches, and the result is 0.
			Object typeObj = null;
			Object check1 = getMyValueAt(dettagli.indexOf(o1), col, dettagli);
			Object check2 = getMyValueAt(dettagli.indexOf(o2), col, dettagli);

			if (check1 == null && check2 == null) {
				check1 = "";
				check2 = "";
			} else {
				if (check1 != null)
					typeObj = check1;
				if (check2 != null)
					typeObj = check2;
			}

			if (typeObj instanceof String) {
				String s1 = (String) getMyValueAt(dettagli.indexOf(o1), col,
						dettagli);
				if (s1 == null)
					s1 = "";
				String s2 = (String) getMyValueAt(dettagli.indexOf(o2), col,
						dettagli);
				if (s2 == null)
					s2 = "";
				// String columns compare ignoring case, with null treated as empty.
				value = s1.toLowerCase().compareTo(s2.toLowerCase());
			}

			if (typeObj instanceof Double) {
				Double d1 = (Double) getMyValueAt(dettagli.indexOf(o1), col,
						dettagli);
				// A missing amount sorts as zero.
				if (d1 == null)
					d1 = new Double("0");
				Double d2 = (Double) getMyValueAt(dettagli.indexOf(o2), col,
						dettagli);
				if (d2 == null)
					d2 = new Double("0");
				value = d1.compareTo(d2);
			}

			if (typeObj instanceof Integer) {
				Integer i1 = (Integer) getMyValueAt(dettagli.indexOf(o1), col,
						dettagli);
				if (i1 == null)
					i1 = new Integer("0");
				Integer i2 = (Integer) getMyValueAt(dettagli.indexOf(o2), col,
						dettagli);
				if (i2 == null)
					i2 = new Integer("0");
				value = i1.compareTo(i2);
			}
			return value;
		}

	}

	/**
	 * Lazily filled cache for the AnagraficaObbligato class passed as the facade call's parameter
	 * type.
	 */
	static Class anagraficaObbligatoClass;

	/**
	 * Resolves a class by name and turns the checked ClassNotFoundException into a
	 * NoClassDefFoundError that keeps the original as its cause.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(exception);
		}
	}
}
