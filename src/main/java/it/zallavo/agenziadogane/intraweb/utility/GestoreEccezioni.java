package it.zallavo.agenziadogane.intraweb.utility;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * Classe utilizzata per la gestione delle eccezioni che si verificano
 * durante l'esecuzione delle diverse operazioni di Intraweb
 */
public class GestoreEccezioni extends Throwable
{

	private String messaggioErrore = null;
	private int flagParteServer;

	/**
	 * Only this constructor sets the log side. After the message constructor flagParteServer stays
	 * 0, which equals LOG_ECCEZIONE_CLIENT, so entries go to the client log.
	 */
	public GestoreEccezioni(int par_nFlagParteServer)
	{
		super();
		flagParteServer   = par_nFlagParteServer;
	}		

	/**
	 * The message is passed to Throwable only. getMessaggioErrore returns null until
	 * setMessaggioErrore is called.
	 */
	public GestoreEccezioni(String message)
	{
		super(message);
	}

	/** 
	  *  Restituisce il messaggio di errore da visualizzare nei diversi panel
	  * @return messaggioErrore 
	  */
	public String getMessaggioErrore()
	{
		return messaggioErrore;
	}
	
	/** 
	  *  Scrive su file l'errore inviato come parametro
	  * @param par_sNomeMetodo nome del metodo in cui si e' verificato l'errore
	  * @param par_ThwExc errore da scrivere su file
	  */
	public void scriviErroreSuLogErr(String par_sNomeMetodo,Throwable par_ThwExc  )   
	{
		// Any flag other than LOG_ECCEZIONE_SERVER writes to the client log file.
		String sPathFileLog   = (flagParteServer==Costanti.LOG_ECCEZIONE_SERVER) ? Costanti.PATH_ASSOLUTO_FILE_LOG_ER_SERVER: Costanti.PATH_ASSOLUTO_FILE_LOG_ER_CLIENT;
		String sNomeMetodo    = (par_sNomeMetodo!=null) ? par_sNomeMetodo :"";

		OutputStream outputStream=null;
		PrintStream printStream=null;
		try {
			// Append mode creates the file if missing and keeps earlier entries. Each entry starts
			// with a blank line and a timestamp.
			outputStream=new FileOutputStream(sPathFileLog,true);
			printStream=new PrintStream(outputStream);
			printStream.println(" ");
			Date today=new Date();
			printStream.println(today.toString()+" - Descrizione eccezione:");
			// par_ThwExc must not be null. A NullPointerException here is not caught by the
			// IOException handler.
			par_ThwExc.printStackTrace(printStream);
		}catch (IOException e) {    
		}    finally {
				try 
				{
					if (outputStream!=null) 
					{ 
						outputStream.close( );
						outputStream=null;
					}
					if (printStream!=null)
					{
						printStream.close( );				
						printStream=null;
					}
				}catch (IOException ioExc) {} 
			}
	
	}
	
	public void scriviErroreSuLogErr(String par_sNomeMetodo,String par_sMessaggio)
	{
		String sPathFileLog   = (flagParteServer==Costanti.LOG_ECCEZIONE_SERVER) ? Costanti.PATH_ASSOLUTO_FILE_LOG_ER_SERVER      : Costanti.PATH_ASSOLUTO_FILE_LOG_ER_CLIENT;
		String sNomeMetodo    = (par_sNomeMetodo!=null) ? par_sNomeMetodo :"";
		// A null message is logged as empty text after "Descrizione: ".
		String sMessaggio     = (par_sMessaggio!=null)  ? par_sMessaggio  :"";

		OutputStream outputStream=null;
		PrintStream printStream=null;
		try {
			outputStream=new FileOutputStream(sPathFileLog,true);
			printStream=new PrintStream(outputStream);
			printStream.println(" ");
			Date today=new Date();
			printStream.println(today.toString()+" - Descrizione: "+sMessaggio);
		}catch (IOException e) {    
		}    finally {
				try 
				{
					if (outputStream!=null) 
					{ 
						outputStream.close( );
						outputStream=null;
					}
					if (printStream!=null)
					{
						printStream.close( );				
						printStream=null;
					}
				}catch (IOException ioExc) {} 
			}
	}

	/** 
	  *  Imposta il messaggio di errore da visualizzare nei diversi panel
	  * @param newMessaggioErrore String 
	  */
	public void setMessaggioErrore(String newMessaggioErrore)
	{
		messaggioErrore = newMessaggioErrore;
	}
}
