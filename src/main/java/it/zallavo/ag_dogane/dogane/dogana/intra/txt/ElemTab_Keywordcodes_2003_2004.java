/*
 * Holds one row of a two-column table that pairs a Key with a CN8Code. Each setter trims
 * surrounding whitespace from the fixed-width column text before storing it, so the getters return
 * unpadded values.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

//==========================================================================
/**	Definizione di elemento generico di una tabella del testo ufficiale.
*/
//==========================================================================
public class ElemTab_Keywordcodes_2003_2004
{
	private String Key;
	private String CN8Code;
	
	//--------------------------------
	public String get_Key() { return this.Key; }
	public void set_Key( final String data ) { this.Key = data.trim(); }
	//--------------------------------
	public String get_CN8Code() { return this.CN8Code; }
	public void set_CN8Code( final String data ) { this.CN8Code = data.trim(); }
	//--------------------------------	
}
