/*
 * Central constants for the Swing windows: colors, the keys bound to confirm and exit, the
 * client's state file and the icons. Paths are built from Costanti by concatenation, so they take
 * whatever separators those constants carry. The icons live in the nested Icons class, whose
 * fields are loaded from files under PATH_ICONE the first time Icons is used, not when Resources
 * itself is initialized.
 */
package it.zallavo.agenziadogane.intraweb.utility;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Colori, tasti, icone e file comuni alle finestre dell'applicazione.
 */
public class Resources {

	/**
	 * Each Color takes red, green and blue components in 0-255; IntraUIManager passes
	 * COLORE_SFONDO, COLORE_SELEZIONE, COLORE_BOTTONI and COLORE_TESTO into the Swing defaults.
	 */
	public static final Color COLORE_SFONDO = new Color(244, 244, 229);
	public static final Color COLORE_TESTO = new Color(10, 21, 169);
	public static final Color COLORE_BOTTONI = new Color(212, 208, 200);
	public static final Color COLORE_SELEZIONE = new Color(242, 233, 197);

	/**
	 * Testo dei dati errati.
	 */
	public static final Color COLORE_TESTO1 = new Color(200, 0, 0);
	public static final Color COLORE_MENU = new Color(230, 230, 210);
	public static final Color DISABLED_COLOR = new Color(128, 128, 128);

	/**
	 * Tasti che premono il bottone di conferma e quello di uscita di PaneDueBottoni.
	 */
	public static final KeyStroke OK_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
	/**
	 * A modifier of 0 means the bare key, with no Shift, Ctrl or Alt held.
	 */
	public static final KeyStroke ESCI_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);

	/**
	 * File di stato del client (chiavi Versione, Running, Anno).
	 */
	public static final File LOCK_FILE = new File(Costanti.PATH_APPLICATION + Costanti.DIR_RESOURCES + Costanti.FILE_SEPARATOR + "run.properties");

	/**
	 * Cartella delle icone: resources/icons sotto la cartella dell'applicazione.
	 */
	private static final String PATH_ICONE = Costanti.PATH_APPLICATION + Costanti.DIR_RESOURCES + Costanti.FILE_SEPARATOR + Costanti.DIR_ICONS + Costanti.FILE_SEPARATOR;

	/**
	 * Le icone, una per file: resources/icons/<nome del campo>.gif.
	 */
	public static class Icons {

		/**
		 * Each field is one shared instance, so callers can find a button by comparing its icon
		 * with ==, as the keyword search test does with frecciaDX.
		 */
		public static final ImageIcon Apri = icona("Apri");
		public static final ImageIcon LogoInfo = icona("LogoInfo");
		public static final ImageIcon Nuova = icona("Nuova");
		public static final ImageIcon Stampa = icona("Stampa");
		public static final ImageIcon aggiornaVista = icona("aggiornaVista");
		public static final ImageIcon browserZallavo = icona("browserZallavo");
		public static final ImageIcon chiudiElenco = icona("chiudiElenco");
		public static final ImageIcon elencoApprovato = icona("elencoApprovato");
		public static final ImageIcon elencoCorretto = icona("elencoCorretto");
		public static final ImageIcon elencoInviato = icona("elencoInviato");
		public static final ImageIcon elencoNonCorretto = icona("elencoNonCorretto");
		public static final ImageIcon elencoStoricizzato = icona("elencoStoricizzato");
		public static final ImageIcon esporta = icona("esporta");
		public static final ImageIcon firma = icona("firma");
		public static final ImageIcon freccia2DX = icona("freccia2DX");
		public static final ImageIcon freccia2SX = icona("freccia2SX");
		public static final ImageIcon frecciaDX = icona("frecciaDX");
		public static final ImageIcon frecciaGIU = icona("frecciaGIU");
		public static final ImageIcon frecciaSU = icona("frecciaSU");
		public static final ImageIcon frecciaSX = icona("frecciaSX");
		public static final ImageIcon generaInvio = icona("generaInvio");
		public static final ImageIcon helpIcon = icona("helpIcon");
		public static final ImageIcon ricercaLibera = icona("ricercaLibera");
		public static final ImageIcon testiIntroduzione = icona("testiIntroduzione");
		public static final ImageIcon visualizzaNoteCapitoli = icona("visualizzaNoteCapitoli");

		private static ImageIcon icona(String nome)
		{
			// The name is used exactly as given, case included, so Apri maps to Apri.gif;
			// ImageIcon's file constructor does not throw when the file is missing, it gives an
			// icon with no image.
			return new ImageIcon(PATH_ICONE + nome + ".gif");
		}//F: icona
	}
}
