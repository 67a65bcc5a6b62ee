package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

//==========================================================================
/**	Definizione di elemento generico di una tabella del testo ufficiale.
*/
//==========================================================================
public class ElemTab_FootNoteLiterals
{
	//--- KeyWord e' il codice di identificazione della tabella
	
	private String KeyWord;
	private String Key;
	
	//--------------------------------
	public String get_KeyWord() { return this.KeyWord; }
	public void set_KeyWord( final String data ) { this.KeyWord = data.trim(); }
	//--------------------------------
	public String get_Key() { return this.Key; }
	/**
	 * Trims first, then turns every apostrophe into a backquote, so the stored Key never contains
	 * an apostrophe; KeyWord is only trimmed.
	 */
	public void set_Key( String data )
	{
		this.Key = data.trim();
		
		//--- gli apici vengono sostituiti con accenti gravi
		Key = Key.replace( '\'', '`' );
	}
	//--------------------------------	
}
