package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoServiziUfficiale;

import java.util.Vector;

/**
 * Modello Tabella per i codici dei servizi ufficiali
 */
public class ModelloTabellaCodiciServiziUfficiali extends ModelloTabellaCodici {

  /**
   * Costruttore
   * 
   * @param vettore contenente i dati della tabella
   */
  public ModelloTabellaCodiciServiziUfficiali(Vector vettore) {
    // The vector is handed to the base model first; the two names are then appended to its
    // columnIdentifiers, so their order fixes column 0 and column 1.
    super(vettore);
    initColumnIdentifiers();
  }

  /**
   * Inizializza i nomi delle colonne della tabella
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
    // Every element of the data vector must be a TestoServiziUfficiale or the cast throws
    // ClassCastException; columns beyond 1 show an empty string.
    TestoServiziUfficiale t = (TestoServiziUfficiale)dataVector.elementAt(rowIndex);
    switch (columnIndex) {
      case 0 :
        return t.getCodice();
      case 1 :
        return t.getDescrizione();
      default :
        return "";
    }
  }

}
