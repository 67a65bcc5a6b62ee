/*
 * Parses the fixed-width official-text file into a Vector of ElemTab_OfficialText, reading it in
 * two portions chosen by the constructor's time argument. A time of 1 loads the first 9001 lines;
 * a time of 2 skips those 9001 lines and loads the rest. Both loaders cut each line into the same
 * eleven columns in the same order and pass each slice to the matching element setter, which trims
 * and converts it. getVettTab returns the portion held by the instance.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.txt;

import java.io.BufferedReader;
import java.util.Vector;

//==========================================================================
/**	Definizione di classe di lettura di una tabella del testo ufficiale.
*/
//==========================================================================
public class ReadTab_OfficialText
{
	//---------------------------------------------------------
	private BufferedReader buffReader;
	private Vector vettTab;
	//---------------------------------------------------------
	private int DIM_OffKey_CAMPO_1 = 255;
	private int DIM_CN8Code_CAMPO_2 = 255;
	private int DIM_Description_CAMPO_3 = 512;
	private int DIM_SUqualifier_CAMPO_4 = 255;
	private int DIM_IsNewOrChanged_CAMPO_5 = 255;
	private int DIM_FootNoteRef_CAMPO_6 = 255;
	private int DIM_IsOther_CAMPO_7 = 2;
	private int DIM_Selected_CAMPO_8 = 2;
	private int DIM_SelfExpText_CAMPO_9 = 512;
	private int DIM_validfrom_CAMPO_10 = 4;
	private int DIM_validto_CAMPO_11 = 4;
	
	//---------------------------------------------------------
	public ReadTab_OfficialText( final BufferedReader mBuffReader, int time ) throws java.io.IOException
	{
		this.vettTab = new Vector();
		this.buffReader = mBuffReader;
		
		//le seguenti due istruzioni servono per leggere il singolo file del testo ufficiale in due parti
		
		if( time == 1 ) loadVett();
		// A time value other than 1 or 2 calls neither loader, which leaves vettTab empty and the
		// reader untouched. The time 2 case needs a reader positioned at the file's first line,
		// because loadVett2 counts and skips the first lines itself.
		if( time == 2 ) loadVett2();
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
		ElemTab_OfficialText aElem = null;
		int dA = 0, finoA = 0, count = 0;
		
		// For each line the columns are: OffKey 0-254, CN8Code 255-509, Description 510-1021,
		// SUqualifier 1022-1276, IsNewOrChanged 1277-1531, FootNoteRef 1532-1786, IsOther
		// 1787-1788, Selected 1789-1790, SelfExpText 1791-2302, validfrom 2303-2306 and validto
		// 2307-2310. A shorter line throws StringIndexOutOfBoundsException, and non-numeric
		// validity columns throw NumberFormatException; both propagate out of the constructor.
		while( (aLine=buffReader.readLine()) != null)
		{
					
			aElem = new ElemTab_OfficialText();
			dA = 0;
			finoA = DIM_OffKey_CAMPO_1;
			aElem.set_OffKey( aLine.substring(dA,finoA));
			dA += DIM_OffKey_CAMPO_1;
			finoA += DIM_CN8Code_CAMPO_2;
			aElem.set_CN8Code( aLine.substring(dA, finoA));
			
			dA += DIM_CN8Code_CAMPO_2;
			finoA += DIM_Description_CAMPO_3;
			aElem.set_Description( aLine.substring(dA, finoA));
			
			dA += DIM_Description_CAMPO_3;
			finoA += DIM_SUqualifier_CAMPO_4;
			aElem.set_SUqualifier( aLine.substring(dA, finoA));
			
			dA += DIM_SUqualifier_CAMPO_4;
			finoA += DIM_IsNewOrChanged_CAMPO_5;
			aElem.set_IsNewOrChanged( aLine.substring(dA, finoA));
			
			dA += DIM_IsNewOrChanged_CAMPO_5;
			finoA += DIM_FootNoteRef_CAMPO_6;
			aElem.set_FootNoteRef( aLine.substring(dA, finoA));
			// From here on, dA is advanced right after each slice while finoA is advanced just
			// before it. Each step still begins on the next column's start and end.
			dA += DIM_FootNoteRef_CAMPO_6;
			
			finoA += DIM_IsOther_CAMPO_7;
			aElem.set_IsOther( aLine.substring(dA, finoA));
			dA += DIM_IsOther_CAMPO_7;
			
			finoA += DIM_Selected_CAMPO_8;
			aElem.set_Selected( aLine.substring(dA, finoA));
			dA += DIM_Selected_CAMPO_8;
			
			finoA += DIM_SelfExpText_CAMPO_9;
			aElem.set_SelfExpText( aLine.substring(dA, finoA));
			dA += DIM_SelfExpText_CAMPO_9;
			
			finoA += DIM_validfrom_CAMPO_10;
			aElem.set_validfrom( aLine.substring(dA, finoA));
			dA += DIM_validfrom_CAMPO_10;
			
			finoA += DIM_validto_CAMPO_11;
			aElem.set_validto( aLine.substring(dA, finoA));

			count++;
			vettTab.addElement(aElem);
			// count is incremented before this check, so the loop stops right after adding the
			// 9001st line, leaving the reader just past that line.
			if( count == 9001 ) break;
		}
	}
	//---------------------------------------------------------------------------------------------------------
	//procedura per ricavare la seconda parte delle voci del testo ufficiale
	//---------------------------------------------------------------------------------------------------------
	private void loadVett2()  throws java.io.IOException
	{
		vettTab.removeAllElements();
		String aLine = "";
		ElemTab_OfficialText aElem = null;
		int dA = 0, finoA = 0, count = 0;
		
		while( (aLine=buffReader.readLine()) != null)
		{
			// This skips lines while count is 0 through 9000, which is 9001 lines. The 9002nd line
			// is the first one parsed, matching where loadVett stops, so the two portions neither
			// overlap nor leave a gap.
			if( count <= 9000 ) count++;
			else
			{	
				aElem = new ElemTab_OfficialText();
				
				dA = 0;
				finoA = DIM_OffKey_CAMPO_1;
				aElem.set_OffKey( aLine.substring(dA,finoA));
				dA += DIM_OffKey_CAMPO_1;
				
				finoA += DIM_CN8Code_CAMPO_2;
				aElem.set_CN8Code( aLine.substring(dA, finoA));
				
				dA += DIM_CN8Code_CAMPO_2;
				finoA += DIM_Description_CAMPO_3;
				aElem.set_Description( aLine.substring(dA, finoA));
				
				dA += DIM_Description_CAMPO_3;
				finoA += DIM_SUqualifier_CAMPO_4;
				aElem.set_SUqualifier( aLine.substring(dA, finoA));
				
				dA += DIM_SUqualifier_CAMPO_4;
				finoA += DIM_IsNewOrChanged_CAMPO_5;
				aElem.set_IsNewOrChanged( aLine.substring(dA, finoA));
				
				dA += DIM_IsNewOrChanged_CAMPO_5;
				finoA += DIM_FootNoteRef_CAMPO_6;
				aElem.set_FootNoteRef( aLine.substring(dA, finoA));
				
				dA += DIM_FootNoteRef_CAMPO_6;
			
				finoA += DIM_IsOther_CAMPO_7;
				aElem.set_IsOther( aLine.substring(dA, finoA));
				dA += DIM_IsOther_CAMPO_7;
				
				finoA += DIM_Selected_CAMPO_8;
				aElem.set_Selected( aLine.substring(dA, finoA));
				dA += DIM_Selected_CAMPO_8;
				
				finoA += DIM_SelfExpText_CAMPO_9;
				aElem.set_SelfExpText( aLine.substring(dA, finoA));
				dA += DIM_SelfExpText_CAMPO_9;
			
				finoA += DIM_validfrom_CAMPO_10;
				aElem.set_validfrom( aLine.substring(dA, finoA));
				dA += DIM_validfrom_CAMPO_10;
				
				finoA += DIM_validto_CAMPO_11;
				aElem.set_validto( aLine.substring(dA, finoA));
				count++;
				vettTab.addElement(aElem);
			}
		}
	}
	//------------------------------------------------------------------------------------
}
