/*
 * Reads a whole fixed-width text table into a Vector of ElemTab_FootNoteCodes during construction,
 * one element per line in file order. Each line is cut into a 13-character KeyWord column followed
 * by a 255-character Key column, and the element setters trim both. getVettTab returns that filled
 * Vector.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

import java.io.BufferedReader;
import java.util.Vector;

//==========================================================================
/**	Definizione di classe di lettura di una tabella del testo ufficiale.
*/
//==========================================================================
public class ReadTab_FootNoteCodes
{
	//---------------------------------------------------------
	private BufferedReader buffReader;
	private Vector vettTab;
	//---------------------------------------------------------
	private int DIM_KeyWord_CAMPO_1 = 13;
	private int DIM_Key_CAMPO_2 = 255;
	
	//---------------------------------------------------------
	public ReadTab_FootNoteCodes( final BufferedReader mBuffReader ) throws java.io.IOException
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
		ElemTab_FootNoteCodes aElem = null;
		int dA = 0, finoA = 0;
		
		// Every line must be at least 268 characters long (13 + 255). A shorter line makes
		// substring throw StringIndexOutOfBoundsException, which ends the load and leaves the
		// constructor with that exception. Characters past position 268 are ignored.
		while( (aLine=buffReader.readLine()) != null)
		{
			aElem = new ElemTab_FootNoteCodes();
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
