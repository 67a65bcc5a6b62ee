package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.IOException;

/**
 * Concrete subclass of the BrowserLauncher class, that implements
 * the displayURL() method to display URL links in the default
 * browser, on Macintosh computers
 */
public class MacBrowserLauncher extends BrowserLauncher {

  /**
   * Displays the specified URL link using the system "open" command
   * @param url the URL to be displayed
   */
  public void displayURL(String url) {
    try {
      // Passing the url as its own array element keeps it one argument even if it contains spaces.
      String[] command = {"open", url};
        Runtime.getRuntime().exec(command);
    } catch (IOException exception) {
      System.err.println("Caught: "+exception);
      MsgView.error("Errore nell'apertura del browser");
    }
  } // End displayURL()

} // End MacBrowserLauncher

// End of MacBrowserLauncher.java
