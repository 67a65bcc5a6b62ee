/*
 * Reads a fixed-width text table into a Vector of ElemTab_Keywordcodes_2003_2004 during
 * construction, one element per line in file order. Each line holds an 11-character Key followed
 * by a 10-character CN8Code, and the element setters trim both. getVettTab returns the filled
 * Vector.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

import java.io.BufferedReader;
import java.util.Vector;

//==========================================================================
/**	Definizione di classe di lettura di una tabella del testo ufficiale.
*/
//==========================================================================
public class ReadTab_Keywordcodes_2003_2004
{
	//---------------------------------------------------------
	private BufferedReader buffReader;
	private Vector vettTab;
	//---------------------------------------------------------
	private int DIM_Key_CAMPO_1 = 11;
	private int DIM_CN8Code_CAMPO_2 = 10;
	
	//---------------------------------------------------------
	public ReadTab_Keywordcodes_2003_2004( final BufferedReader mBuffReader ) throws java.io.IOException
	{
		this.vettTab = new Vector();
		this.buffReader = mBuffReader;
		loadVett();
	}
	//---------------------------------------------------------
	public Vector getVettTab()
	{
		return this.vettTab;
	}
	//---------------------------------------------------------
	private void loadVett()  throws java.io.IOException
	{
		String aLine = "";
		ElemTab_Keywordcodes_2003_2004 aElem = null;
		int dA = 0, finoA = 0;
		
		// Each line needs at least 21 characters (11 + 10): Key comes from columns 0 to 10 and
		// CN8Code from columns 11 to 20. A shorter line makes substring throw
		// StringIndexOutOfBoundsException out of the constructor. Extra characters are ignored.
		while( (aLine=buffReader.readLine()) != null)
		{
			aElem = new ElemTab_Keywordcodes_2003_2004();
			dA = 0;
			finoA = DIM_Key_CAMPO_1;
			aElem.set_Key( aLine.substring(dA,finoA));
			dA += DIM_Key_CAMPO_1;
			finoA += DIM_CN8Code_CAMPO_2;
			aElem.set_CN8Code( aLine.substring(dA, finoA));
			vettTab.addElement(aElem);
		}
	}
	//------------------------------------------------------------------------------------
}
