package it.zallavo.ag_dogane.dogane.dogana.intra.view.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.zallavo.agenziadogane.intraweb.utility.ObjectProxy;
import it.zallavo.agenziadogane.intraweb.utility.PaneProxy;
import it.zallavo.agenziadogane.intraweb.utility.SitoAggiornamenti;
import it.zallavo.agenziadogane.intraweb.utility.VersioneDB;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The server's File menu. The server runs from the tests' working directory without serverproperty.xml, so it
 * starts no database nor RMI registry (its window reports the failed start) and its menu works as usual. The update
 * site is a local FTP server; where the server, confirmed, would start the updater and exit, the updater runs with
 * the same arguments in a JVM of its own.
 */
public class PaneAvviaServerAggiornamentiTest {

	private static final String SITO = "ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//";
	private static int porta;
	private static PaneAvviaServer server;

	@BeforeClass
	public static void avvia() throws Exception {
		String[] cartelle = {"resources", "intradb", "sito"};
		for (int i = 0; i < cartelle.length; i++) {
			elimina(new File(cartelle[i]));
			new File(cartelle[i]).mkdirs();
		}
		// without the launcher's settings Aggiorna Software starts nothing and does not exit
		new File("Intraweb.lax").delete();
		porta = SitoAggiornamenti.avvia(new File("sito"), 0);
		SitoAggiornamenti.reindirizza(porta);
		SwingUtilities.invokeAndWait(() -> server = new PaneAvviaServer());
	}

	@AfterClass
	public static void pulisci() {
		String[] resti = {"sito", "lib", "update", "pacchetto.zip", "pacchetto.txt"};
		for (int i = 0; i < resti.length; i++)
			elimina(new File(resti[i]));
	}

	/** Connessione..: the proxy settings are kept in resources/connessione.properties and the site is reached through them. */
	@Test
	public void connessione() throws Exception {
		List<String> richiesteProxy = proxyDiProva(new ServerSocket(0));
		menu("Connessione..");
		PaneProxy dialogo = (PaneProxy) attendi(PaneProxy.class, "");
		SwingUtilities.invokeAndWait(() -> {
			cerca(dialogo, JCheckBox.class).get(0).setSelected(true);
			List<JTextField> campi = cerca(dialogo, JTextField.class);
			campi.get(0).setText("127.0.0.1");
			campi.get(1).setText(richiesteProxy.get(0));
			campi.get(2).setText("mario");
			campi.get(3).setText("segreta");
			premi(dialogo, "Ok");
		});
		richiesteProxy.clear();
		Properties salvate = new Properties();
		salvate.load(Files.newInputStream(new File("resources/connessione.properties").toPath()));
		assertEquals("true", salvate.getProperty("proxy"));
		ObjectProxy riletto = new PaneProxy("connessione").getObjectProxy();
		assertEquals(Arrays.asList(true, "127.0.0.1", "mario", "segreta"),
				Arrays.asList(riletto.getProxy(), riletto.getServerProxy(), riletto.getUserProxy(), riletto.getPassProxy()));

		menu("Aggiorna Software Online");
		rispondi("in che lingua", "ITALIANO");
		rispondi("Nel sito non è presente una nuova versione", JOptionPane.OK_OPTION);
		assertEquals(Arrays.asList("GET " + SITO + "server//intra10.txt mario:segreta"), richiesteProxy);

		// without the proxy, straight to the site again
		menu("Connessione..");
		PaneProxy ancora = (PaneProxy) attendi(PaneProxy.class, "");
		SwingUtilities.invokeAndWait(() -> {
			cerca(ancora, JCheckBox.class).get(0).setSelected(false);
			premi(ancora, "Ok");
		});
		assertEquals(false, new PaneProxy("connessione").getObjectProxy().getProxy());
	}

	/** Aggiorna Software Online: a newer version on the site is named and, confirmed, installed; else there is none. */
	@Test
	public void aggiornaSoftwareOnline() throws Exception {
		SitoAggiornamenti.pubblica(new File("sito"), "server", "110004", "intra_serv_it", "lib/intraweb.jar", "versione 110004");
		SitoAggiornamenti.richieste.clear();
		menu("Aggiorna Software Online");
		rispondi("in che lingua", "ITALIANO");
		rispondi("aggiornata alla versione 110004", JOptionPane.CANCEL_OPTION);
		assertEquals(Arrays.asList(SITO + "server//intra10.txt"), SitoAggiornamenti.richieste);

		assertEquals(0, SitoAggiornamenti.aggiornaInAltroProcesso(new File("."), porta,
				"intra_serv_it", "10", SITO + "server//", "110003", "false"));
		assertEquals("versione 110004", testo("lib/intraweb.jar"));

		SitoAggiornamenti.pubblica(new File("sito"), "server", "110003", "intra_serv_it");
		menu("Aggiorna Software Online");
		rispondi("in che lingua", "TEDESCO");
		rispondi("Nel sito non è presente una nuova versione", JOptionPane.OK_OPTION);
	}

	/** Aggiorna Tabelle Online: the same for the tables, whose version is intradb/versionedb.txt; unknown, nothing is asked. */
	@Test
	public void aggiornaTabelleOnline() throws Exception {
		SitoAggiornamenti.pubblica(new File("sito"), "db", "20100801", "intra_db_it", "intradb/versionedb.txt", "20100801");
		SitoAggiornamenti.richieste.clear();
		new File("intradb/versionedb.txt").delete();
		menu("Aggiorna Tabelle Online..");
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(0, SitoAggiornamenti.richieste.size());
		assertEquals(0, dialoghi(JOptionPane.class).size());

		Files.write(new File("intradb/versionedb.txt").toPath(), "20100701\r\n".getBytes("ISO-8859-1"));
		menu("Aggiorna Tabelle Online..");
		rispondi("in che lingua", "ITALIANO");
		rispondi("tabelle dell'applicazione alla versione 20100801", JOptionPane.CANCEL_OPTION);
		assertEquals(Arrays.asList(SITO + "db//intra10.txt"), SitoAggiornamenti.richieste);

		assertEquals(0, SitoAggiornamenti.aggiornaInAltroProcesso(new File("."), porta,
				"intra_db_it", "10", SITO + "db//", "20100701", "false"));
		assertEquals("20100801", VersioneDB.getVerByte());

		menu("Aggiorna Tabelle Online..");
		rispondi("in che lingua", "ITALIANO");
		rispondi("Nel sito non è presente una nuova versione", JOptionPane.OK_OPTION);
	}

	/** Aggiorna Software: the chosen package is unpacked into ./update/; a file that is no zip is refused. */
	@Test
	public void aggiornaSoftware() throws Exception {
		File pacchetto = new File("pacchetto.zip");
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pacchetto));
		zip.putNextEntry(new ZipEntry("intrawebupdate.jar"));
		zip.write("aggiornamento".getBytes("ISO-8859-1"));
		zip.close();
		scegli(pacchetto);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("aggiornamento", testo("update/intrawebupdate.jar"));

		File nonZip = new File("pacchetto.txt");
		Files.write(nonZip.toPath(), "testo".getBytes("ISO-8859-1"));
		scegli(nonZip);
		rispondi("Errore di decompressione", JOptionPane.OK_OPTION);
	}

	private static void scegli(File file) throws Exception {
		menu("Aggiorna Software");
		JFileChooser chooser = (JFileChooser) attendi(JFileChooser.class, "");
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file.getAbsoluteFile());
			chooser.approveSelection();
		});
	}

	/** Clicks the item of the server's File menu (the action runs on the event thread; its dialogs are answered here). */
	private static void menu(String voce) {
		SwingUtilities.invokeLater(() -> {
			JMenu file = server.getJMenuBar().getMenu(0);
			for (int i = 0; i < file.getItemCount(); i++)
				if (file.getItem(i) != null && voce.equals(file.getItem(i).getText()))
					file.getItem(i).doClick(0);
		});
	}

	/** Answers the dialog whose message holds the text with the value (an option, or a JOptionPane constant). */
	private static void rispondi(String testo, Object valore) throws Exception {
		JOptionPane pane = (JOptionPane) attendi(JOptionPane.class, testo);
		SwingUtilities.invokeAndWait(() -> pane.setValue(valore));
	}

	/** Waits for a showing window holding a component of the type (a JOptionPane: whose message holds the text). */
	private static Component attendi(Class<? extends Component> tipo, String testo) throws Exception {
		for (int i = 0; i < 200; i++) {
			for (Component c : dialoghi(tipo))
				if (!(c instanceof JOptionPane) || String.valueOf(((JOptionPane) c).getMessage()).contains(testo))
					return c;
			Thread.sleep(100);
		}
		fail("nessuna finestra " + tipo.getSimpleName() + " \"" + testo + "\"");
		return null;
	}

	private static List<Component> dialoghi(Class<? extends Component> tipo) {
		List<Component> trovati = new ArrayList<Component>();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				trovati.addAll(cerca(w, tipo));
		return trovati;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Component> List<T> cerca(Component c, Class<T> tipo) {
		List<T> trovati = new ArrayList<T>();
		if (tipo.isInstance(c))
			trovati.add((T) c);
		if (c instanceof Container)
			for (Component figlio : ((Container) c).getComponents())
				trovati.addAll(cerca(figlio, tipo));
		return trovati;
	}

	private static void premi(Container c, String testo) {
		for (AbstractButton b : cerca(c, AbstractButton.class))
			if (testo.equals(b.getText()))
				b.doClick(0);
	}

	/**
	 * An HTTP proxy that asks for credentials (407) and answers "110003" once given; its list starts with its port,
	 * then holds "request-line user:password" for each request it answered.
	 */
	private static List<String> proxyDiProva(ServerSocket ss) {
		List<String> richieste = Collections.synchronizedList(new ArrayList<String>());
		richieste.add(String.valueOf(ss.getLocalPort()));
		Thread t = new Thread(() -> {
			try {
				while (true) {
					Socket s = ss.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					String richiesta = in.readLine();
					String credenziali = null;
					for (String riga = in.readLine(); riga != null && riga.length() > 0; riga = in.readLine())
						if (riga.toLowerCase().startsWith("proxy-authorization: basic "))
							credenziali = new String(java.util.Base64.getDecoder().decode(riga.substring(27).trim()), "ISO-8859-1");
					OutputStream out = s.getOutputStream();
					if (credenziali == null) {
						out.write("HTTP/1.1 407 Proxy Authentication Required\r\nProxy-Authenticate: Basic realm=\"proxy\"\r\nContent-Length: 0\r\n\r\n".getBytes("ISO-8859-1"));
					} else {
						richieste.add(richiesta.replace(" HTTP/1.1", "") + " " + credenziali);
						out.write("HTTP/1.1 200 OK\r\nContent-Length: 8\r\nConnection: close\r\n\r\n110003\r\n".getBytes("ISO-8859-1"));
					}
					out.flush();
					s.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		t.setDaemon(true);
		t.start();
		return richieste;
	}

	private static String testo(String percorso) throws Exception {
		return new String(Files.readAllBytes(new File(percorso).toPath()), "ISO-8859-1");
	}

	private static void elimina(File f) {
		File[] figli = f.listFiles();
		for (int i = 0; figli != null && i < figli.length; i++)
			elimina(figli[i]);
		f.delete();
	}
}
