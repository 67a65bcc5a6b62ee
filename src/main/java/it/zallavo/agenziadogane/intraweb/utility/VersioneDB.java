package it.zallavo.agenziadogane.intraweb.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Versione delle tabelle installate, scritta nel file intradb/versionedb.txt
 * (una riga, es. "20100701"); il file arriva con i pacchetti delle tabelle.
 */
public class VersioneDB {

	private static final String PATH_ASSOLUTO_FILE_VERSIONE_DB = Costanti.PATH_DB + "versionedb.txt";

	/**
	 * Versione non determinabile.
	 */
	private static final String NON_DISPONIBILE = "nd";

	/**
	 * La versione delle tabelle, o "nd" se il file manca o e' vuoto
	 * (proprio la costante: PaneAvviaServer la confronta con !=).
	 */
	public static String getVerByte() throws IOException
	{
		File file = new File(PATH_ASSOLUTO_FILE_VERSIONE_DB);
		if (!file.isFile())
			return NON_DISPONIBILE;

		byte[] contenuto = new byte[(int)file.length()];
		FileInputStream in = new FileInputStream(file);
		try
		{
			int letti = 0;
			while (letti < contenuto.length)
			{
				int n = in.read(contenuto, letti, contenuto.length - letti);
				if (n == -1)
					break;
				letti += n;
			}//E: while
			String versione = new String(contenuto, 0, letti, "ISO-8859-1").trim();
			return versione.equals("") ? NON_DISPONIBILE : versione;
		}//E: try
		finally
		{
			in.close();
		}//E: try - finally
	}//F: getVerByte
}
