/*
 * Immutable pair of code and name; toString and the package-visible getKey both return the code,
 * so the code is this object's text form and lookup key.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;

public class SezioneDoganale implements Serializable
{
  private String cod;
  private String nome;

  public SezioneDoganale(String pcod,String pnome)
  {
    cod=pcod;
    nome=pnome;
  }

  Object getKey()
  {
    return cod;
  }

  public String getCod()
  {
    return cod;
  }

  public String getNome()
  {
    return nome;
  }

  public String toString()
  {
    return cod;
  }

}
