package it.zallavo.agenziadogane.intraweb.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Crea archivi zip (backup, storicizzazioni) e li scompatta (restore,
 * pacchetti di aggiornamento).
 */
public class ZipUtility {

	private ZipOutputStream zipOut = null;

	/**
	 * Crea (o sovrascrive) l'archivio indicato; le voci si aggiungono con addFile
	 * e l'archivio si completa con close.
	 */
	public ZipUtility(String percorsoZip) throws IOException
	{
		zipOut = new ZipOutputStream(new FileOutputStream(percorsoZip));
	}//F

	/**
	 * Aggiunge all'archivio una voce col nome dato e il contenuto letto dal flusso,
	 * che al termine viene chiuso (il file letto si puo' poi cancellare).
	 */
	public void addFile(String nomeVoce, FileInputStream in) throws IOException
	{
		try
		{
			zipOut.putNextEntry(new ZipEntry(nomeVoce));
			copia(in, zipOut);
			zipOut.closeEntry();
		}//E: try
		finally
		{
			in.close();
		}//E: try - finally
	}//F: addFile

	/**
	 * Completa e chiude l'archivio.
	 */
	public void close() throws IOException
	{
		zipOut.close();
	}//F: close

	/**
	 * Scompatta l'archivio nella cartella in cui si trova.
	 */
	public static boolean decompress(String percorsoZip)
	{
		File parent = new File(percorsoZip).getAbsoluteFile().getParentFile();
		return decompress(percorsoZip, parent.getPath());
	}//F: decompress

	/**
	 * Scompatta l'archivio nella cartella indicata (creata se manca), ricreando le
	 * sottocartelle delle voci. True se tutte le voci sono state scritte.
	 */
	public static boolean decompress(String percorsoZip, String cartellaDestinazione)
	{
		ZipFile zip = null;
		try
		{
			File destinazione = new File(cartellaDestinazione);
			destinazione.mkdirs();
			String radice = destinazione.getCanonicalPath();
			if (!radice.endsWith(File.separator))
				radice += File.separator;
			zip = new ZipFile(percorsoZip);
			Enumeration voci = zip.entries();
			while (voci.hasMoreElements())
			{
				ZipEntry voce = (ZipEntry)voci.nextElement();
				File file = new File(destinazione, voce.getName());
				if (!(file.getCanonicalPath() + File.separator).startsWith(radice))
					throw new IOException("Voce fuori dalla cartella di destinazione: " + voce.getName());
				if (voce.isDirectory())
				{
					file.mkdirs();
					continue;
				}//E: if
				if (file.getParentFile() != null)
					file.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(voce);
				OutputStream out = new FileOutputStream(file);
				try
				{
					copia(in, out);
				}//E: try
				finally
				{
					in.close();
					out.close();
				}//E: try - finally
			}//E: while
			return true;
		}//E: try
		catch (IOException e)
		{
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("ZipUtility.decompress()", e);
			return false;
		}//E: try - catch
		finally
		{
			try
			{
				if (zip != null)
					zip.close();
			}//E: try
			catch (IOException e)
			{
			}//E: try - catch
		}//E: try - finally
	}//F: decompress

	/**
	 * I nomi delle voci dell'archivio, nell'ordine in cui vi compaiono.
	 */
	public static ArrayList getEntry(String percorsoZip) throws IOException
	{
		ArrayList nomi = new ArrayList();
		ZipFile zip = new ZipFile(percorsoZip);
		try
		{
			Enumeration voci = zip.entries();
			while (voci.hasMoreElements())
				nomi.add(((ZipEntry)voci.nextElement()).getName());
		}//E: try
		finally
		{
			zip.close();
		}//E: try - finally
		return nomi;
	}//F: getEntry

	private static void copia(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[8192];
		int letti;
		while ((letti = in.read(buffer)) != -1)
			out.write(buffer, 0, letti);
	}//F: copia
}
