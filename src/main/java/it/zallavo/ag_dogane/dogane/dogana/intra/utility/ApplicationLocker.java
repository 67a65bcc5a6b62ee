/*
 * Keeps a running flag in a properties lock file. acquire and release both go through setLock,
 * which writes Resources.LOCK_FILE via FileProperty.scriviFile with Running set to Si or No, a
 * fixed Versione literal and the Anno value read back from the same file. getAnno loads the file
 * and parses Anno; when the file is missing or unreadable, or Anno is absent or not a number, it
 * shows an error dialog and returns 0.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.FileProperty;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

public class ApplicationLocker
{
	public static void acquire() throws IOException
	{
		setLock("Si");
	}

	public static void release() throws IOException
	{
		setLock("No");
	}

	private static void setLock(String aLockState) throws IOException
	{
		// Anno is read before the file is created below, so on a first run a missing file shows
		// the error dialog and Anno is written as 0.
		int anno = getAnno();

		File lockFile = Resources.LOCK_FILE;

		if(lockFile.exists() != true)
			lockFile.createNewFile();

		Properties props = new Properties();

		props.setProperty("Versione","11.0.4.0");
		props.setProperty("Running", aLockState);
		props.setProperty("Anno"   , String.valueOf(anno));

		new FileProperty().scriviFile(lockFile.getPath(), props);
	}
	
	public static int getAnno()
	{
		File lockFile = Resources.LOCK_FILE;

		FileInputStream inStream = null;
		
		Properties props = new Properties();
		
		int anno = 0;
		
		try {
			inStream = new FileInputStream(lockFile);
			props.load(inStream);
			anno = Integer.parseInt(props.getProperty("Anno"));
			inStream.close();
			inStream = null;
		} catch (FileNotFoundException e) {
			MsgView.error("Attenzione file non presente");
			e.printStackTrace();
			
		} catch (IOException e) {
			MsgView.error("Attenzione file corrotto");
			e.printStackTrace();
		} catch (NumberFormatException e) {
			MsgView.error("Attenzione file corrotto");
			e.printStackTrace();
		} finally {
			if (inStream != null) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return anno;
	}
}
