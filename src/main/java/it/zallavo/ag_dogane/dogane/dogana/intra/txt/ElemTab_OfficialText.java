/*
 * Holds one parsed row of the official-text table. Each setter takes the raw text of one
 * fixed-width column and converts it: text fields are trimmed, three free-text fields also have
 * apostrophes turned into grave accents, two one-character flags become booleans, and the two
 * validity columns are parsed as short integers. The getters return the converted values. A field
 * stays null, false or zero until its setter runs.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

//==========================================================================
/**	Definizione di elemento generico di una tabella del testo ufficiale.
*/
//==========================================================================
public class ElemTab_OfficialText
{
	private String OffKey;
	private String CN8Code;
	private String Description;
	private String SUqualifier;
	private String IsNewOrChanged;
	private String FootNoteRef;
	private boolean IsOther;
	private boolean Selected;
	private String SelfExpText;
	private short validfrom;
	private short validto;
	
	//--------------------------------
	public String get_OffKey() { return this.OffKey; }
	public void set_OffKey( final String data ) { this.OffKey = data.trim(); }
	//--------------------------------
	public String get_CN8Code() { return this.CN8Code; }
	public void set_CN8Code( final String data )
	{
		this.CN8Code = data.trim();
	}
	//--------------------------------
	public String get_Description() { return this.Description; }
	public void set_Description( final String data )
	{
		this.Description = data.trim();
		
		//--- gli apici vengono sostituiti con accenti gravi
		Description = Description.replace( '\'', '`' );
	}
	//--------------------------------
	public String get_SUqualifier() { return this.SUqualifier; }
	public void set_SUqualifier( final String data ) { this.SUqualifier = data.trim(); }
	//--------------------------------
	public String get_IsNewOrChanged() { return this.IsNewOrChanged; }
	public void set_IsNewOrChanged( final String data ) { this.IsNewOrChanged = data.trim(); }
	//--------------------------------
	public String get_FootNoteRef() { return this.FootNoteRef; }
	public void set_FootNoteRef( String data )
	{
		this.FootNoteRef = data.trim();
		
		//--- gli apici vengono sostituiti con accenti gravi
		FootNoteRef = FootNoteRef.replace( '\'', '`' );
	}
	//--------------------------------
	public boolean get_IsOther() { return this.IsOther; }
	public void set_IsOther( final String data )
	{
		// IsOther is true only when the trimmed field is exactly "0"; any other text, including
		// "1" or a blank field, gives false. The Selected setter below maps "0" the opposite way.
		if( data.trim().equals( "0" ) )
			this.IsOther = true;
		else
			this.IsOther = false;
	}
	//--------------------------------
	public boolean get_Selected() { return this.Selected; }
	public void set_Selected( final String data )
	{
		// Selected is false only for a trimmed "0"; anything else, even a blank field, counts as
		// selected.
		if( data.trim().equals( "0" ) )
			this.Selected = false;
		else
			this.Selected = true;
	}
	//--------------------------------
	public String get_SelfExpText() { return this.SelfExpText; }
	public void set_SelfExpText( String data )
	{
		this.SelfExpText = data.trim();
		
		//--- gli apici vengono sostituiti con accenti gravi
		SelfExpText = SelfExpText.replace( '\'', '`' );
	}
	//--------------------------------
	public short get_validfrom() {return this.validfrom;}
	/**
	 * Short.parseShort throws NumberFormatException for a blank or non-numeric field and for
	 * values outside -32768..32767. A 4-character column such as "0123" parses to 123, but four
	 * spaces trim to an empty string and throw.
	 */
	public void set_validfrom( final String data ) {this.validfrom=Short.parseShort(data.trim());}
	//--------------------------------
	public short get_validto() {return this.validto;}
	public void set_validto( final String data ){ this.validto=Short.parseShort(data.trim());}
	//--------------------------------	
}
