/*
 * Opens a URL on Unix-like systems by running the mozilla command with the URL appended and
 * waiting for it to end, reporting failures on standard error and through MsgView.error.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.IOException;

public class UnixBrowserLauncher extends BrowserLauncher {
  public void displayURL(String url) {
   	  StringBuffer cmdLine=new StringBuffer("mozilla ");
      try {
        cmdLine.append(url);
        // exec splits the single command line on whitespace, so a URL containing spaces reaches
        // mozilla as several arguments.
        Process p=Runtime.getRuntime().exec(cmdLine.toString());
        try {
          // wait for exit code -- if it's 0, command worked
          // otherwise we need to start the browser up
          int exitCode=p.waitFor();
          // A non-zero exit code runs the same mozilla command a second time, and that second
          // process is not waited for.
          if (exitCode!=0) {
            cmdLine=new StringBuffer("mozilla ");
            cmdLine.append(url);
            // Start a browser
    		Runtime.getRuntime().exec(cmdLine.toString());
          } 
        } catch (InterruptedException x) {
        	MsgView.error("Errore nell'apertura del browser");
        	System.err.println("Caught: " + x);
        }

      } 
      catch(IOException x) {
        // couldn't exec browser
        System.err.println("Could not invoke browser, command="
                           +cmdLine.toString());
        System.err.println("Caught: " + x);
        MsgView.error("Errore nell'apertura del browser");
      }
  }
}
