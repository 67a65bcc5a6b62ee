/*
 * Reads a whole fixed-width text table into a Vector of ElemTab_FootNoteLiterals during
 * construction, one element per line in file order. Each line is cut into a 255-character KeyWord
 * column and a 512-character Key column. The element trims both and turns apostrophes in Key into
 * grave accents. getVettTab returns the filled Vector.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

import java.io.BufferedReader;
import java.util.Vector;

//==========================================================================
/**	Definizione di classe di lettura di una tabella del testo ufficiale.
*/
//==========================================================================
public class ReadTab_FootNoteLiterals
{
	//---------------------------------------------------------
	private BufferedReader buffReader;
	private Vector vettTab;
	//---------------------------------------------------------
	private int DIM_KeyWord_CAMPO_1 = 255;
	private int DIM_Key_CAMPO_2 = 512;
	
	//---------------------------------------------------------
	public ReadTab_FootNoteLiterals( final BufferedReader mBuffReader ) throws java.io.IOException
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
		ElemTab_FootNoteLiterals aElem = null;
		int dA = 0, finoA = 0;
		
		// Every line must be at least 767 characters long (255 + 512). A shorter line makes
		// substring throw StringIndexOutOfBoundsException out of the constructor. Characters after
		// position 767 are ignored.
		while( (aLine=buffReader.readLine()) != null)
		{
			aElem = new ElemTab_FootNoteLiterals();
			dA = 0;
			finoA = DIM_KeyWord_CAMPO_1;
			aElem.set_KeyWord( aLine.substring(dA,finoA));
			dA += DIM_KeyWord_CAMPO_1;
			finoA += DIM_Key_CAMPO_2;
			aElem.set_Key( aLine.substring(dA, finoA));
			vettTab.addElement(aElem);
		}
	}
	//------------------------------------------------------------------------------------
}
