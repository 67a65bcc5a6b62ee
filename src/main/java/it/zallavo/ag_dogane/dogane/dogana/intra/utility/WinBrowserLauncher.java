/*
 * Opens a URL on Windows with a launch command chosen from the os.name system property, logs the
 * URL and system name to standard output, and shows an error through MsgView when the command
 * cannot be started.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.io.IOException;

public class WinBrowserLauncher extends BrowserLauncher {

  public void displayURL(String url){
	
  String sistema=System.getProperty("os.name");
  System.out.println("url: "+url);
  System.out.println("os: "+sistema);
  try {
			// Windows 95 and Windows NT use the shell start command; every other os.name value
			// hands the URL to explorer.exe as a separate argument, so spaces in it are not split.
			if (sistema.equals("Windows 95"))
			
  Runtime.getRuntime().exec("start "+url);

						
			else if (sistema.equals("Windows NT"))
	   Runtime.getRuntime().exec("cmd /c start "+url);
							  
			else 
			{
				String[] cmd = new String[2];
		      	cmd[0] = "explorer.exe";
		      	cmd[1] = url;
		 	  	Runtime.getRuntime().exec(cmd);
			}
		} catch (IOException e) {
			System.out.println("Browser non trovato.");			
			MsgView.error("Errore nell'apertura del browser");
			e.printStackTrace();
		}/*fine catch*/
  }/*fine metodo*/

  /**
   * Standalone entry point that opens a fixed address through rundll32 and FileProtocolHandler,
   * without going through displayURL.
   */
  public static void main(String[] args) {
	  
		try {
			String cmd = "rundll32"+" "+"url.dll,FileProtocolHandler"+" "+"http://portale.example";
			Runtime.getRuntime().exec(cmd);
		} catch (IOException e) {
			e.printStackTrace();
		}
  }
  
}/*fine classe*/
