/*
 * Writes the shared colors into the Swing UIManager defaults for panels, option panes and scroll
 * bars.
 */
package it.zallavo.agenziadogane.intraweb.utility.view;

import it.zallavo.agenziadogane.intraweb.utility.Resources;

import javax.swing.UIManager;

/**
 * Imposta i colori dell'interfaccia; va chiamato prima di creare le finestre.
 */
public class IntraUIManager {

	public static void initUIManager()
	{
		UIManager.put("Panel.background", Resources.COLORE_SFONDO);
		UIManager.put("OptionPane.background", Resources.COLORE_SFONDO);
		// Scroll bars take the selection color for their track and the button color for their
		// thumb.
		UIManager.put("ScrollBar.background", Resources.COLORE_SELEZIONE);
		UIManager.put("ScrollBar.foreground", Resources.COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumb", Resources.COLORE_BOTTONI);
		UIManager.put("ScrollBar.thumbDarkShadow", Resources.COLORE_TESTO);
	}//F: initUIManager
}
