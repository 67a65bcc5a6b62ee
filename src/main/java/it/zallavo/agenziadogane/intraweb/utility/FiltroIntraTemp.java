package it.zallavo.agenziadogane.intraweb.utility;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Seleziona i file temporanei che l'applicazione lascia nella cartella
 * temp/intrtemp: i .DAT dei backup e i .TXT delle storicizzazioni.
 */
public class FiltroIntraTemp implements FilenameFilter {

	public FiltroIntraTemp()
	{
	}//F

	public boolean accept(File cartella, String nome)
	{
		String nomeMaiuscolo = nome.toUpperCase();
		return (nomeMaiuscolo.endsWith(".DAT") || nomeMaiuscolo.endsWith(".TXT"))
				&& new File(cartella, nome).isFile();
	}//F: accept
}
