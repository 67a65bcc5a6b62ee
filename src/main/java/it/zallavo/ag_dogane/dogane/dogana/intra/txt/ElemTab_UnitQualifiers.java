/*
 * Holds one unit-qualifier row, an IsoCode and its Literal. Unlike the other row classes here,
 * these setters keep the text exactly as given, so any fixed-width padding from the reader stays
 * in the stored values.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

//==========================================================================
/**	Definizione di elemento generico di una tabella del testo ufficiale.
*/
//==========================================================================
public class ElemTab_UnitQualifiers
{
	private String IsoCode;
	private String Literal;	

	//--------------------------------
	public String get_IsoCode() { return this.IsoCode; }
	public void set_IsoCode( String data ) { IsoCode = data; }
	//--------------------------------
	public String get_Literal() { return this.Literal; }
	public void set_Literal( String data ) { Literal = data; }
	//--------------------------------	
}
