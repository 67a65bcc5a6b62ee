package it.zallavo.agenziadogane.intraweb.utility;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Legge e scrive i file di proprieta' (righe chiave=valore) come Hashtable di
 * stringhe: clientproperty.properties, descoper.properties, i file di
 * informazioni dei backup.
 */
public class FileProperty {

	public FileProperty()
	{
	}//F

	/**
	 * Restituisce le coppie chiave/valore del file.
	 */
	public Hashtable leggiFile(String percorso) throws IOException
	{
		Properties proprieta = new Properties();
		FileInputStream in = new FileInputStream(percorso);
		try
		{
			proprieta.load(in);
		}//E: try
		finally
		{
			in.close();
		}//E: try - finally
		return proprieta;
	}//F: leggiFile

	/**
	 * Riscrive il file con le coppie date, una per riga nella forma chiave=valore.
	 */
	public void scriviFile(String percorso, Hashtable valori) throws IOException
	{
		Properties proprieta = new Properties();
		proprieta.putAll(valori);
		FileOutputStream out = new FileOutputStream(percorso);
		try
		{
			proprieta.store(out, null);
		}//E: try
		finally
		{
			out.close();
		}//E: try - finally
	}//F: scriviFile
}
