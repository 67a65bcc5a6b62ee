/*
 * Builds one delimited text line: fields are queued in call order, null becomes an empty field,
 * and toString joins them with commas.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.util.Vector;

public class RecordFileExporter
{
  private String sDelimitatore;
  private Vector campi;

  public RecordFileExporter()
  {
    sDelimitatore = ",";
    campi = new Vector();
  }

  public void addCampo(String pCampo)
  {
    if (pCampo == null)
     campi.add("");
    else
     campi.add(pCampo);

  }

  /**
   * Fields are not quoted or escaped. For example, "A", null, "B" gives "A,,B". With no fields the
   * result is "".
   */
  public String toString()
  {
    int campiSize = campi.size();
    String sRecord = "";
    for (int i=0; i < campiSize; i++)
    {
      if (i !=0)
        sRecord = sRecord+sDelimitatore+campi.elementAt(i);
      else
        sRecord = (String) campi.elementAt(i);
    }
    return sRecord;
  }


}
