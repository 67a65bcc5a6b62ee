/*
 * Lists Cambio exchange rates in three columns (code, description and rate per euro), keeping rows
 * sorted by code, ignoring case, both when built and on refresh.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

public class ModelloTabellaCambi extends TableModelItem {

    public ModelloTabellaCambi(Vector v) {
        super();
        dataVector = v;
        // Sorting happens in place on the caller's Vector, because it becomes the row list.
        Collections.sort(dataVector, new OrdinaTabella());
        columnIdentifiers.add("Codice");
        columnIdentifiers.add("Descrizione");
        columnIdentifiers.add("1 Euro =");
    }

    public Object getValueAt(int row, int column) {
        Cambio c = (Cambio) dataVector.elementAt(row);
        switch (column) {
            case 0: // Codice
                return c.getCodice();
            case 1: // Descrizione
                return c.getDenominazione();
            case 2: // 1 Euro =
                // Code 999 shows D instead of a rate; other rates use a comma decimal separator,
                // so a value printing as 1.0856 shows as 1,0856.
                if (c.getCodice().equalsIgnoreCase("999")) return "D";
                else return c.getValore().toString().replace('.', ',');
            default:
                return "";
        }
    }

    public void refresh(Vector v) {
        // Copies into a fresh Vector so the caller's Vector is neither shared nor reordered.
        dataVector = new Vector();
        for (int i = 0, s = v.size(); i < s; i++) dataVector.add(v.elementAt(i));
        Collections.sort(dataVector, new OrdinaTabella());
        fireTableDataChanged();
    }

    public static class OrdinaTabella implements Comparator {

        public int compare(Object o1, Object o2) {
            String a = ((Cambio) o1).getCodice();
            String b = ((Cambio) o2).getCodice();
            // Lower-casing both codes makes the order case-insensitive, so "usd" and "USD" compare
            // equal.
            return a.toLowerCase().compareTo(b.toLowerCase());
        }
    }
}
