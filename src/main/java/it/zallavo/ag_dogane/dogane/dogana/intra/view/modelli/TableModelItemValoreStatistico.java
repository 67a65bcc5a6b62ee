/*
 * Table model that shows ValStat entries in three columns: code, name and value. Its rows pass
 * through filtra, which keeps every entry when sezione1 is true and otherwise drops any value
 * containing a B or C in either case. The constructor keeps the filtered list in its given order,
 * while refresh fetches the list again through DomainFacadeProxy, filters it and sorts it by code
 * with OrdinaTabella.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

public class TableModelItemValoreStatistico extends TableModelItem {
  
  
  private boolean sezione1 = false;

  public TableModelItemValoreStatistico(Vector elenco, boolean sezione1) {
    super();
    // Must be set before filtra runs on the next line, because filtra reads it to decide whether
    // to filter at all.
    this.sezione1=sezione1;
    dataVector=filtra(elenco);
  
    columnIdentifiers.add("Codice");
    columnIdentifiers.add("Denominazione");
    columnIdentifiers.add("Valore");
  }
  
  public Object getValueAt(int row, int column)
  {
    ValStat stat = (ValStat)dataVector.elementAt(row);
    
    switch ( column )
    {
       case 0:
       return stat.getCodice();
       case 1: 
       return stat.getDenominazione();
       case 2: 
         return stat.getValore().toString();
        default:
        return "";
    }
  }
  
  /**
   * Fuori dalla sezione 1 esclude i valori che contengono B o C.
   */
  private Vector filtra(Vector lista){
    // A null list passes through unchanged, so dataVector is then null.
    if(lista==null)
      return lista;
    Vector nuovo= new Vector(); 
    Iterator it=lista.iterator();
    while(it.hasNext()){
      ValStat valstat=(ValStat)it.next();
      String valore=valstat.getValore();
      // True when the value holds B or b anywhere; for example, "12b" is excluded outside section
      // 1 while "12a" is kept.
      boolean hasB= !(valore.indexOf("B") == -1 && valore.indexOf("b") == -1);
      boolean hasC= !(valore.indexOf("C") == -1 && valore.indexOf("c") == -1);
      if(sezione1 || (!hasB && !hasC) )
        nuovo.add(valstat);
    }
    return nuovo;
  }
  
  public void refresh(){
    dataVector.size();
    dataVector = new Vector();
        dataVector = filtra((Vector)DomainFacadeProxy.executeMethod("TableModelItemValoreStatistico.refresh", "getListaValStat", null, null));
        Collections.sort(dataVector, new OrdinaTabella());
  }
  
  public static class OrdinaTabella implements Comparator {
   
    public int compare(Object o1, Object o2){
      String codice1=((ValStat)o1).getCodice();
      String codice2=((ValStat)o2).getCodice();
	    // Both codes are lowercased before comparing, so "abc" and "ABC" compare equal and keep
	    // their relative order in Collections.sort.
	    return codice1.toLowerCase().compareTo(codice2.toLowerCase());
    }
  }
}
