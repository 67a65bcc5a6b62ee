/*
 * Shows Anagrafica records as a two-column table of VAT number and name, built from either an
 * Enumeration or a Vector.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;

import java.util.Enumeration;
import java.util.Vector;

public class ModelloTabellaAnagrafiche extends TableModelItem {

    public ModelloTabellaAnagrafiche(Enumeration e) {
        super();
        columnIdentifiers.add("Partita Iva");
        columnIdentifiers.add("Denominazione");
        while (e.hasMoreElements()) dataVector.add(e.nextElement());
    }

    public ModelloTabellaAnagrafiche(Vector v) {
        super();
        columnIdentifiers.add("Partita Iva");
        columnIdentifiers.add("Denominazione");
        // The given Vector becomes the row list itself, so later changes to it show in the table.
        dataVector = v;
    }

    public Object getValueAt(int row, int column) {
        // Each row holds one Anagrafica rather than a Vector of cells; any column past 1 yields an
        // empty string.
        Anagrafica anagrafica = (Anagrafica) dataVector.elementAt(row);
        switch (column) {
            case 0: // Partita Iva
                return anagrafica.getPIva();
            case 1: // Denominazione
                return anagrafica.getDenominazione();
            default:
                return "";
        }
    }

}
