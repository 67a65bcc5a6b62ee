package it.zallavo.agenziadogane.intraweb.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;

/**
 * The update site for tries and tests: an FTP server (Apache FtpServer) giving anonymous users a folder laid
 * out as the site. The site's host name reaches it by a setting of the run: for a try, the JVM's
 * -Djdk.net.hosts.file and port 21; inside a test JVM, {@link #reindirizza(int)}.
 *
 * As a program: {@code SitoAggiornamenti <folder> <port>} serves the folder; with -Dsito.porta=N it is
 * instead the updater's own JVM: it points the host at 127.0.0.1:N and runs AutoUpgrade.main(args).
 */
public final class SitoAggiornamenti {

	public static final String HOST = "ftp.zallavo.it";
	/** Where the callers' ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//... folders lie. */
	public static final String RADICE = "pub/dogane/ed/swintrastat_2010/";

	/** Every ftp URL this JVM opened after {@link #reindirizza(int)}, as the code asked for it. */
	public static final List<String> richieste = Collections.synchronizedList(new ArrayList<String>());

	private SitoAggiornamenti() {
	}

	/** Serves the folder to anonymous users on the port (0: a free one); returns the port. */
	public static int avvia(File cartella, int porta) throws Exception {
		FtpServerFactory fabbrica = new FtpServerFactory();
		ListenerFactory ascolto = new ListenerFactory();
		ascolto.setPort(porta);
		fabbrica.addListener("default", ascolto.createListener());
		BaseUser anonimo = new BaseUser();
		anonimo.setName("anonymous");
		anonimo.setHomeDirectory(cartella.getAbsolutePath());
		fabbrica.getUserManager().save(anonimo);
		FtpServer server = fabbrica.createServer();
		server.start();
		return fabbrica.getListener("default").getPort();
	}

	/** Writes the site folder's intra10.txt (the newest version) and &lt;pacchetto&gt;.zip with the (name, text) entries. */
	public static void pubblica(File sito, String cartella, String versione, String pacchetto, String... voci) throws IOException {
		File dir = new File(sito, RADICE + cartella);
		dir.mkdirs();
		FileOutputStream txt = new FileOutputStream(new File(dir, "intra10.txt"));
		txt.write((versione + "\r\n").getBytes("ISO-8859-1"));
		txt.close();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, pacchetto + ".zip")));
		for (int i = 0; i < voci.length; i += 2) {
			zip.putNextEntry(new ZipEntry(voci[i]));
			zip.write(voci[i + 1].getBytes("ISO-8859-1"));
			zip.closeEntry();
		}
		zip.close();
	}

	/**
	 * From now on this JVM opens ftp://ftp.zallavo.it/... at 127.0.0.1:porta when it connects directly;
	 * through a proxy the URL goes unchanged, the proxy resolves it.
	 */
	public static void reindirizza(final int porta) throws IOException {
		final URL locale = new URL("ftp://127.0.0.1:" + porta + "/");
		URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
			public URLStreamHandler createURLStreamHandler(String protocollo) {
				if (!"ftp".equals(protocollo))
					return null;
				return new URLStreamHandler() {
					protected URLConnection openConnection(URL u) throws IOException {
						return openConnection(u, Proxy.NO_PROXY);
					}

					protected URLConnection openConnection(URL u, Proxy p) throws IOException {
						richieste.add(u.toString());
						if (p.type() == Proxy.Type.DIRECT && HOST.equals(u.getHost()))
							return new URL(locale, "ftp://127.0.0.1:" + porta + u.getFile()).openConnection(p);
						return new URL(locale, u.toString()).openConnection(p);
					}
				};
			}
		});
	}

	/** Runs AutoUpgrade.main(args) in a JVM of its own (headless), in the folder, with the site at the port; its exit code. */
	public static int aggiornaInAltroProcesso(File cartella, int porta, String... args) throws Exception {
		StringBuilder classi = new StringBuilder();
		String[] voci = System.getProperty("java.class.path").split(File.pathSeparator);
		for (int i = 0; i < voci.length; i++)
			classi.append(i == 0 ? "" : File.pathSeparator).append(new File(voci[i]).getAbsolutePath());
		List<String> comando = new ArrayList<String>(Arrays.asList(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-Djava.awt.headless=true", "-Dsito.porta=" + porta,
				"-cp", classi.toString(), SitoAggiornamenti.class.getName()));
		comando.addAll(Arrays.asList(args));
		Process p = new ProcessBuilder(comando).directory(cartella).redirectErrorStream(true).start();
		// its output goes through this JVM's System.out (the test runner reads the JVM's own stream)
		InputStream in = p.getInputStream();
		byte[] buffer = new byte[4096];
		for (int letti = in.read(buffer); letti != -1; letti = in.read(buffer))
			System.out.write(buffer, 0, letti);
		System.out.flush();
		return p.waitFor();
	}

	public static void main(String[] args) throws Exception {
		if (System.getProperty("sito.porta") != null) {
			reindirizza(Integer.parseInt(System.getProperty("sito.porta")));
			AutoUpgrade.main(args);
		} else {
			System.out.println("Sito aggiornamenti su porta " + avvia(new File(args[0]), Integer.parseInt(args[1])));
		}
	}
}
