package it.zallavo.ag_dogane.dogane.dogana.intra.db;

/** Punto di avvio della conversione */

public class StartPoint
{
 public static void main( String arg[] )
 {
     // The instance is not kept; constructing it is the only step taken here.
     new Conversione();
 }

}
