package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

//==========================================================================
/**	Definizione di elemento generico di una tabella del testo ufficiale.
*/
//==========================================================================
public class ElemTab_KeywordLiterals_2003_2004
{
	//--- KeyWord e' il codice di identificazione della tabella
	
	private String KeyWord;
	/**
	 * Values arrive as padded fixed-width slices and are stored trimmed. Both fields stay null
	 * until set, and a null argument throws NullPointerException.
	 */
	private String Key;
	
	//--------------------------------
	public String get_KeyWord() { return this.KeyWord; }
	public void set_KeyWord( final String data ) { this.KeyWord = data.trim(); }
	//--------------------------------
	public String get_Key() { return this.Key; }
	public void set_Key( final String data )
	{
		this.Key = data.trim();
	}
	//--------------------------------	
}
