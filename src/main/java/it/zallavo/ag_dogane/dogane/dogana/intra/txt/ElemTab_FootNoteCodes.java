package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

//==========================================================================
/**	Definizione di elemento generico di una tabella del testo ufficiale.
*/
//==========================================================================
public class ElemTab_FootNoteCodes
{
	//--- KeyWord e' il codice di identificazione della tabella
	
	private String KeyWord;
	/**
	 * Both setters trim surrounding blanks from the fixed-width field. A null argument throws
	 * NullPointerException, and an all-blank field becomes an empty string.
	 */
	private String Key;
	
	//--------------------------------
	public String get_KeyWord() { return this.KeyWord; }
	public void set_KeyWord( final String data ) { this.KeyWord = data.trim(); }
	//--------------------------------
	public String get_Key() { return this.Key; }
	public void set_Key( final String data ) { this.Key = data.trim(); }
	//--------------------------------	
}
