package it.zallavo.agenziadogane.intraweb.utility;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Metodi di utilita' comuni alle finestre e ai controlli.
 */
public class MetodiUtili {

	/**
	 * Centra la finestra sullo schermo, con la dimensione che ha ora
	 * (va chiamato dopo pack o setSize).
	 */
	public static void centerWindow(Window finestra)
	{
		Dimension schermo = Toolkit.getDefaultToolkit().getScreenSize();
		int x = (schermo.width - finestra.getWidth()) / 2;
		int y = (schermo.height - finestra.getHeight()) / 2;
		finestra.setLocation(Math.max(x, 0), Math.max(y, 0));
	}//F: centerWindow

	/**
	 * True se il file non ha contenuto: nessun carattere diverso dagli spazi
	 * e dai fine riga. Un file che non si puo' leggere lancia l'eccezione.
	 */
	public static boolean isFileVuoto(File file) throws IOException
	{
		BufferedReader reader = new BufferedReader(new FileReader(file));
		try
		{
			String riga = null;
			while ((riga = reader.readLine()) != null)
			{
				if (riga.trim().length() > 0)
					return false;
			}//E: while
			return true;
		}//E: try
		finally
		{
			reader.close();
		}//E: try - finally
	}//F: isFileVuoto

	/**
	 * Riporta un importo digitato alla forma in cui l'applicazione lo conserva:
	 * virgola come separatore, senza zeri iniziali superflui, almeno due
	 * decimali. "1234.5" diventa "1234,50", "007" diventa "7,00", ",5" diventa "0,50".
	 * Un valore vuoto, o che non e' un numero, resta com'e' (lo segnalano i controlli).
	 */
	public static String normalizzazioneImportiDecimali(String importo)
	{
		// The importer hands on the amounts of columns a format lacks as null; the detail's setters trim them.
		if (importo == null)
			return "";
		if (importo.trim().equals(""))
			return importo;

		String valore = importo.trim().replace('.', ',');
		ParserDecimal parser = new ParserDecimal(valore);
		if (!parser.isDecimal() || valore.equals(","))
			return importo;

		String segno = valore.startsWith("-") ? "-" : "";
		if (valore.startsWith("-") || valore.startsWith("+"))
			valore = valore.substring(1);

		int posVirgola = valore.indexOf(',');
		String intera = (posVirgola == -1) ? valore : valore.substring(0, posVirgola);
		String decimali = (posVirgola == -1) ? "" : valore.substring(posVirgola + 1);

		while (intera.length() > 1 && intera.charAt(0) == '0')
			intera = intera.substring(1);
		if (intera.length() == 0)
			intera = "0";
		while (decimali.length() < 2)
			decimali = decimali + "0";

		return segno + intera + "," + decimali;
	}//F: normalizzazioneImportiDecimali

	/**
	 * True se la stringa e' fatta solo di cifre (almeno una).
	 */
	public static boolean isNumeric(String s)
	{
		if (s == null || s.length() == 0)
			return false;
		for (int i = 0; i < s.length(); i++)
		{
			if (!Character.isDigit(s.charAt(i)))
				return false;
		}//E: for
		return true;
	}//F: isNumeric
}
