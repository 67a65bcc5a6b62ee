/*
 * Reads a fixed-width text table into a Vector of ElemTab_UnitQualifiers during construction, one
 * element per line in file order. Each line gives a 3-character IsoCode followed by a 15-character
 * Literal. The element stores both slices untrimmed, so padding spaces stay.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

import java.io.BufferedReader;
import java.util.Vector;

//==========================================================================
/**	Definizione di classe di lettura di una tabella del testo ufficiale.
*/
//==========================================================================
public class ReadTab_UnitQualifiers
{
	//---------------------------------------------------------
	private BufferedReader buffReader;
	private Vector vettTab;
	//---------------------------------------------------------
	private int DIM_IsoCode_CAMPO_1 = 3;
	private int DIM_Literal_CAMPO_2 = 15;
	
	//---------------------------------------------------------
	public ReadTab_UnitQualifiers( final BufferedReader mBuffReader ) throws java.io.IOException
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
		ElemTab_UnitQualifiers aElem = null;
		int dA = 0, finoA = 0;
		
		// Each line needs at least 18 characters (3 + 15); otherwise substring throws
		// StringIndexOutOfBoundsException out of the constructor. Characters after position 18 are
		// ignored.
		while( (aLine=buffReader.readLine()) != null)
		{
			aElem = new ElemTab_UnitQualifiers();
			dA = 0;
			finoA = DIM_IsoCode_CAMPO_1;
			aElem.set_IsoCode( aLine.substring(dA,finoA));
			dA += DIM_IsoCode_CAMPO_1;
			finoA += DIM_Literal_CAMPO_2;
			aElem.set_Literal( aLine.substring(dA, finoA));
			vettTab.addElement(aElem);
		}
	}
	//------------------------------------------------------------------------------------
}
