/*
 * Supplies a Swing table model over a vector of TestoServiziAutoEsplicativo items, showing each
 * item's code and description as two text columns.
 */
package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoServiziAutoEsplicativo;

import java.util.Vector;

public class ModelloTabellaTestiAutoEsplicativi extends ModelloTabellaCodici {
  /**
   * Costruttore
   * 
   * @param vettore Vettore dei dati contenuti nella tabella
   */
  public ModelloTabellaTestiAutoEsplicativi(Vector vettore) {
    super(vettore);
    initColumnIdentifiers();
  }

  /**
   * The order of these two names must match the column indexes read in getValueAt: index 0 is the
   * code and index 1 is the description.
   */
  private void initColumnIdentifiers() {
    columnIdentifiers.add("Codice");
    columnIdentifiers.add("Descrizione");
  }

  /*
   * (non-Javadoc)
   * 
   * @see javax.swing.table.TableModel#getValueAt(int, int)
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    TestoServiziAutoEsplicativo t = (TestoServiziAutoEsplicativo)dataVector.elementAt(rowIndex);
    // Any column other than 0 or 1 skips both cases and gets this empty string, while a null code
    // or description is returned as null.
    String txt = "";
    switch (columnIndex) {

      case 0 :
        txt = t.getCodice();
        break;
      case 1 :
        txt = t.getDescrizione();
        break;

    }
    return txt;
  }

}
