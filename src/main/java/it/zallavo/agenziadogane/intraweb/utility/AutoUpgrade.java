package it.zallavo.agenziadogane.intraweb.utility;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

/**
 * Aggiornamento online dal sito FTP. Ogni cartella del sito (software server,
 * software client, tabelle) contiene:
 * <ul>
 * <li>&lt;nomeApp&gt;&lt;famiglia&gt;.txt (es. intra10.txt): una riga, la versione piu' recente
 * disponibile (es. 110004 per il software, 20100701 per le tabelle);</li>
 * <li>&lt;pacchetto&gt;.zip (es. intra_serv_it.zip, intra_cl_sa_de.zip, intra_db_it.zip): i file di quella
 * versione, con i percorsi relativi alla cartella dell'applicazione.</li>
 * </ul>
 * check() confronta la versione del sito con quella installata; main scarica il
 * pacchetto e lo scompatta nella cartella dell'applicazione (la cartella di lavoro).
 */
public class AutoUpgrade {

	private static final String ESTENSIONE_VERSIONE = ".txt";
	private static final String ESTENSIONE_PACCHETTO = ".zip";

	private String nomeApp = null;
	private String famiglia = null;
	private String url = null;
	private String versioneAttuale = null;
	private boolean proxy = false;
	private String serverProxy = null;
	private String portaProxy = null;
	private String userProxy = null;
	private String passProxy = null;

	/**
	 * Versione trovata sul sito dall'ultimo check().
	 */
	private String ver = null;

	/**
	 * @param nomeApp nome dell'applicazione (o, per main, del pacchetto)
	 * @param famiglia famiglia di versioni (es. "10")
	 * @param url cartella del sito, terminata da "/"
	 * @param versioneAttuale versione installata
	 * @param proxy "true" per passare dal proxy indicato dai parametri seguenti
	 */
	public AutoUpgrade(String nomeApp, String famiglia, String url, String versioneAttuale, String proxy,
			String serverProxy, String portaProxy, String userProxy, String passProxy)
	{
		this.nomeApp = nomeApp;
		this.famiglia = famiglia;
		this.url = url;
		this.versioneAttuale = versioneAttuale;
		this.proxy = "true".equalsIgnoreCase(proxy);
		this.serverProxy = serverProxy;
		this.portaProxy = portaProxy;
		this.userProxy = userProxy;
		this.passProxy = passProxy;
	}//F

	/**
	 * True se il sito ha una versione piu' recente di quella installata.
	 */
	public boolean check() throws IOException
	{
		InputStream in = apri(nomeApp + famiglia + ESTENSIONE_VERSIONE).getInputStream();
		try
		{
			StringBuffer testo = new StringBuffer();
			int c;
			while ((c = in.read()) != -1 && c != '\n' && c != '\r')
				testo.append((char)c);
			ver = testo.toString().trim();
		}//E: try
		finally
		{
			in.close();
		}//E: try - finally
		return !ver.equals("") && confronta(ver, versioneAttuale) > 0;
	}//F: check

	/**
	 * La versione trovata sul sito (dopo check()).
	 */
	public String getVer()
	{
		return ver;
	}//F: getVer

	/**
	 * Confronta due versioni: numericamente se sono fatte di sole cifre,
	 * altrimenti come testo.
	 */
	private static int confronta(String v1, String v2)
	{
		if (MetodiUtili.isNumeric(v1) && MetodiUtili.isNumeric(v2))
			return Long.valueOf(v1).compareTo(Long.valueOf(v2));
		return v1.compareTo(v2);
	}//F: confronta

	/**
	 * Scarica il pacchetto &lt;pacchetto&gt;.zip e lo scompatta nella cartella indicata.
	 * True se l'installazione e' riuscita.
	 */
	public boolean installa(String pacchetto, String cartellaApplicazione) throws IOException
	{
		File zip = new File(cartellaApplicazione, pacchetto + ESTENSIONE_PACCHETTO);
		InputStream in = apri(pacchetto + ESTENSIONE_PACCHETTO).getInputStream();
		OutputStream out = null;
		try
		{
			out = new FileOutputStream(zip);
			byte[] buffer = new byte[8192];
			int letti;
			while ((letti = in.read(buffer)) != -1)
				out.write(buffer, 0, letti);
		}//E: try
		finally
		{
			in.close();
			if (out != null)
				out.close();
		}//E: try - finally
		boolean esito = ZipUtility.decompress(zip.getPath(), cartellaApplicazione);
		zip.delete();
		return esito;
	}//F: installa

	/**
	 * Apre il file del sito, passando dal proxy se richiesto.
	 */
	private URLConnection apri(String nomeFile) throws IOException
	{
		URL indirizzo = new URL(url + nomeFile);
		if (!proxy)
			return indirizzo.openConnection();

		if (userProxy != null && !userProxy.equals(""))
		{
			Authenticator.setDefault(new Authenticator()
			{
				protected PasswordAuthentication getPasswordAuthentication()
				{
					if (getRequestorType() != RequestorType.PROXY)
						return null;
					return new PasswordAuthentication(userProxy, (passProxy == null ? "" : passProxy).toCharArray());
				}
			});
		}//E: if
		Proxy p = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(serverProxy, Integer.parseInt(portaProxy)));
		return indirizzo.openConnection(p);
	}//F: apri

	/**
	 * Argomenti: pacchetto famiglia url versione proxy [server porta utente password].
	 * Installa il pacchetto nella cartella di lavoro e lo comunica all'utente.
	 */
	public static void main(String[] args)
	{
		AutoUpgrade aggiornamento = new AutoUpgrade(args[0], args[1], args[2], args[3], args[4],
				argomento(args, 5), argomento(args, 6), argomento(args, 7), argomento(args, 8));
		boolean esito = false;
		try
		{
			esito = aggiornamento.installa(args[0], Costanti.PATH_APPLICATION);
		}//E: try
		catch (Throwable t)
		{
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("AutoUpgrade.main()", t);
		}//E: try - catch

		String messaggio = esito
				? "Aggiornamento " + args[0] + " installato.\nRiavviare l'applicazione."
				: "Aggiornamento " + args[0] + " non riuscito.\nPer i dettagli consultare il file di log: " + Costanti.PATH_ASSOLUTO_FILE_LOG_ER_CLIENT;
		System.out.println(messaggio);
		if (!GraphicsEnvironment.isHeadless())
			JOptionPane.showMessageDialog(null, messaggio, "Aggiornamento online",
					esito ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
		System.exit(esito ? 0 : 1);
	}//F: main

	/**
	 * Gli argomenti vuoti spariscono dalla riga di comando: uno mancante vale "".
	 */
	private static String argomento(String[] args, int i)
	{
		return (i < args.length) ? args[i] : "";
	}//F: argomento
}
