/*
 * Reads a fixed-width text table into a Vector of ElemTab_KeywordLiterals_2003_2004 during
 * construction, one element per line in file order. Each line holds a 37-character KeyWord column
 * followed by a Key column. Failures while reading are logged rather than thrown, so the caller
 * gets whatever rows were read before the failure.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.util.Vector;

//==========================================================================
/**	Definizione di classe di lettura di una tabella del testo ufficiale.
*/
//==========================================================================
public class ReadTab_KeywordLiterals_2003_2004
{
	//---------------------------------------------------------
	private BufferedReader buffReader;
	private Vector vettTab;
	//---------------------------------------------------------
	private int DIM_KeyWord_CAMPO_1 = 37;
	private int DIM_Key_CAMPO_2 = 11;
	
	//---------------------------------------------------------
	public ReadTab_KeywordLiterals_2003_2004( final BufferedReader mBuffReader ) throws java.io.IOException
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
		// Any Throwable is caught here, including an IOException from readLine or a line too short
		// for substring. It is written to the error log through GestoreEccezioni, the loop stops,
		// and vettTab keeps only the rows added before the failure.
		try
		{
			String aLine = "";
			ElemTab_KeywordLiterals_2003_2004 aElem = null;
			int dA = 0, finoA = 0, x = 0;
			
			while( (aLine=buffReader.readLine()) != null)
			{
				aElem = new ElemTab_KeywordLiterals_2003_2004();
				
				dA = 0;
				finoA = DIM_KeyWord_CAMPO_1;
				aElem.set_KeyWord( aLine.substring(dA,finoA));
				
				dA += DIM_KeyWord_CAMPO_1;
				finoA += DIM_Key_CAMPO_2;
				// The end index finoA - 1 takes 10 of the 11 characters reserved for Key. For each
				// line, Key is read from columns 37 to 46, so column 47 is dropped, and each line
				// needs at least 47 characters.
				aElem.set_Key( aLine.substring(dA, finoA-1));
				vettTab.addElement(aElem);
				
				x++;
			}
		}
		catch(final Throwable thwExc)
		{
			GestoreEccezioni gestEcc = new GestoreEccezioni( "CARICAMENTO BASE DATI" );
			gestEcc.scriviErroreSuLogErr( "ERRORE IN KEYWORDSLITERALS1", thwExc );
		}
	}
	//------------------------------------------------------------------------------------
}
