package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

/**
 * Apre un indirizzo nel browser: il costruttore sceglie il BrowserLauncher
 * del sistema operativo in uso (os.name) e gli passa l'indirizzo.
 */
public class StrategyLauncher {

	public StrategyLauncher(String url) {
		String sistema = System.getProperty("os.name");
		BrowserLauncher launcher = null;
		if (sistema.startsWith("Windows"))
			launcher = new WinBrowserLauncher();
		else if (sistema.startsWith("Mac"))
			launcher = new MacBrowserLauncher();
		else
			launcher = new UnixBrowserLauncher();
		launcher.displayURL(url);
	}
}
