package it.zallavo.agenziadogane.intraweb.utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Vector;

/**
 * Operazioni sui file usate dal client e dal server.
 */
public class FileUtility {

	/**
	 * Cartella in cui si scompatta un pacchetto di aggiornamento.
	 */
	private static final String CARTELLA_AGGIORNAMENTO = "update";

	public FileUtility()
	{
	}//F

	/**
	 * Copia un file; true se la copia e' riuscita.
	 */
	public static boolean copia(String fileSorgente, String fileDestinazione)
	{
		return it.zallavo.ag_dogane.dogane.dogana.intra.utility.FileUtility.copia(fileSorgente, fileDestinazione);
	}//F: copia

	/**
	 * Elimina, sotto la cartella dell'applicazione indicata, la cartella "update"
	 * lasciata da un aggiornamento precedente, con tutto il suo contenuto.
	 * La cartella dell'applicazione e il resto del suo contenuto restano.
	 * True se dopo la chiamata la cartella "update" non esiste.
	 */
	public static boolean eliminaDirectory(String cartellaApplicazione)
	{
		File cartellaAggiornamento = new File(cartellaApplicazione, CARTELLA_AGGIORNAMENTO);
		if (!cartellaAggiornamento.exists())
			return true;
		return eliminaAlbero(cartellaAggiornamento);
	}//F: eliminaDirectory

	/**
	 * Elimina il file o la cartella con tutto il contenuto. I collegamenti
	 * simbolici sono eliminati senza seguirli.
	 */
	private static boolean eliminaAlbero(File file)
	{
		boolean eliminato = true;
		File[] figli = file.isDirectory() && !Files.isSymbolicLink(file.toPath()) ? file.listFiles() : null;
		if (figli != null)
		{
			for (int i = 0; i < figli.length; i++)
				eliminato = eliminaAlbero(figli[i]) && eliminato;
		}//E: if
		return file.delete() && eliminato;
	}//F: eliminaAlbero

	/**
	 * Restituisce le righe del file di testo, nell'ordine.
	 */
	public Vector leggiFile(String percorso) throws IOException
	{
		Vector righe = new Vector();
		BufferedReader reader = new BufferedReader(new FileReader(percorso));
		try
		{
			String riga = null;
			while ((riga = reader.readLine()) != null)
				righe.add(riga);
		}//E: try
		finally
		{
			reader.close();
		}//E: try - finally
		return righe;
	}//F: leggiFile
}
