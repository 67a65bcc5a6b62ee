package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

/**
 * Strategia che apre un indirizzo nel browser della piattaforma: una
 * sottoclasse per Windows, Macintosh e Unix (vedi StrategyLauncher).
 */
public abstract class BrowserLauncher {

	/**
	 * Apre l'indirizzo nel browser.
	 * @param url l'indirizzo da visualizzare
	 */
	public abstract void displayURL(String url);
}
