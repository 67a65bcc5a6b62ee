/*
 * Shows FormatoImport definitions in five columns: name, delimiter, and the operation type,
 * section and periodicity read from each format's TipoDettaglio.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;

import java.util.Vector;

public class ModelloTabellaCompleta extends TableModelItem {

    public ModelloTabellaCompleta(Vector v) {

        // The caller's Vector becomes the row list directly and is left unsorted.
        dataVector = v;
        columnIdentifiers.add("Nome");
        columnIdentifiers.add("Delimitatore");
        columnIdentifiers.add("TipoOperazione");
        columnIdentifiers.add("Sezione");
        columnIdentifiers.add("Periodicità");

    }

    public Object getValueAt(int row, int column) {
        FormatoImport f = (FormatoImport) dataVector.elementAt(row);
        TipoDettaglio t = f.getTipoDettaglio();
        switch (column) {
            case 0:
                return f.getNome();
            case 1:
                char c = f.getDelimitatore();
                // A tab is spelled out as Tab and char 65535 (Character.MAX_VALUE) shows as Excel;
                // any other delimiter shows as its single character, so ';' shows as ;.
                if (c == '\t') return "Tab";
                else if (c == 65535) return "Excel";
                else return String.valueOf(c);
            case 2:
                return t.getTipoOperazione().getTipo();
            case 3:
                // Sezione is turned into text through its toString.
                return t.getSezione().toString();
            case 4:
                return t.getPeriodicita().getTipo();
            default:
                return "";
        }
    }

}
