package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * What the start-up tests share: an installation copied from progetto.dir/installazione, a
 * program started in a JVM of its own in such a folder (so that its System.exit ends that JVM
 * only) and the screens found and driven by their titles and labels (frames too, with the buttons,
 * menus and components reached as ClientePrincipaleDiProva reaches them).
 */
public class ProvaGui {

	public static final long ATTESA = 60000;

	/** Copies the repository's installation folder into the given folder, replacing its databases. */
	public static File installa(File cartella, String tipoInstallazione) throws Exception {
		cancella(new File(cartella, "intradb"));
		copia(new File(System.getProperty("progetto.dir"), "installazione"), cartella);
		if (tipoInstallazione != null) {
			File f = new File(cartella, "resources/clientproperty.properties");
			Properties p = carica(f);
			p.setProperty("tipoinstallazione", tipoInstallazione);
			p.setProperty("indirizzoipserver", "127.0.0.1");
			OutputStream out = new FileOutputStream(f);
			p.store(out, null);
			out.close();
		}
		return cartella;
	}

	public static Properties carica(File f) throws Exception {
		Properties p = new Properties();
		InputStream in = new FileInputStream(f);
		p.load(in);
		in.close();
		return p;
	}

	/** Running in resources/run.properties of the installation. */
	public static String running(File cartella) throws Exception {
		return carica(new File(cartella, "resources/run.properties")).getProperty("Running");
	}

	public static void cancella(File f) {
		File[] figli = f.listFiles();
		if (figli != null)
			for (int i = 0; i < figli.length; i++)
				cancella(figli[i]);
		f.delete();
	}

	/** Copies the file, or the folder with all it holds, over what is there. */
	public static void copia(File da, File a) throws Exception {
		if (da.isDirectory()) {
			a.mkdirs();
			String[] nomi = da.list();
			for (int i = 0; i < nomi.length; i++)
				copia(new File(da, nomi[i]), new File(a, nomi[i]));
			return;
		}
		InputStream in = new FileInputStream(da);
		OutputStream out = new FileOutputStream(a);
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;)
			out.write(buf, 0, n);
		in.close();
		out.close();
	}

	/** A JVM running the class's main in the folder; its output lines are collected. */
	public static class Processo {
		final Process process;
		final List<String> righe = new ArrayList<String>();

		public Processo(File cartella, Class principale) throws Exception {
			String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
			ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
					"-cp", cp, principale.getName());
			pb.directory(cartella);
			pb.redirectErrorStream(true);
			process = pb.start();
			final BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()));
			Thread lettore = new Thread(new Runnable() {
				public void run() {
					try {
						for (String l; (l = r.readLine()) != null;) {
							System.out.println("  | " + l);
							synchronized (righe) {
								righe.add(l);
							}
						}
					} catch (Exception e) {
					}
				}
			});
			lettore.setDaemon(true);
			lettore.start();
		}

		/** Waits for an output line starting with the prefix and returns it, null on timeout. */
		public String attendi(String prefisso, long millis) throws Exception {
			long fine = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < fine) {
				synchronized (righe) {
					for (int i = 0; i < righe.size(); i++)
						if (righe.get(i).startsWith(prefisso))
							return righe.get(i);
				}
				Thread.sleep(200);
			}
			return null;
		}

		public void scrivi(String riga) throws Exception {
			process.getOutputStream().write((riga + "\n").getBytes());
			process.getOutputStream().flush();
		}

		/** Exit code, or null if the JVM is still running after the wait (it is then ended). */
		public Integer fine(long millis) throws Exception {
			long fine = System.currentTimeMillis() + millis;
			while (System.currentTimeMillis() < fine) {
				try {
					return Integer.valueOf(process.exitValue());
				} catch (IllegalThreadStateException e) {
					Thread.sleep(200);
				}
			}
			process.destroy();
			return null;
		}
	}

	/** Starts the client on a thread of its own, as its main does. */
	public static void lancia() {
		new Thread(new Runnable() {
			public void run() {
				new ControllorePrincipale();
			}
		}).start();
	}

	/** Waits until the client's main window shows its Intr@Web title, then a second more. */
	public static void attendiPrincipale(long millis) throws Exception {
		long fine = System.currentTimeMillis() + millis;
		while (((ControllorePrincipale.getGuiPrincipale() == null) || !ControllorePrincipale.getGuiPrincipale().isShowing()
				|| !ControllorePrincipale.getGuiPrincipale().getTitle().startsWith("Intr@Web")) && (System.currentTimeMillis() < fine))
			Thread.sleep(200);
		Thread.sleep(1000);
	}

	/** Waits for a window on screen whose title, trimmed, starts with the given text. */
	public static Window finestra(String titolo) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA;
		while (System.currentTimeMillis() < fine) {
			Window[] finestre = Window.getWindows();
			for (int i = 0; i < finestre.length; i++) {
				Window w = finestre[i];
				String t = (w instanceof Dialog) ? ((Dialog) w).getTitle() : (w instanceof Frame) ? ((Frame) w).getTitle() : null;
				if (w.isShowing() && (t != null) && t.trim().startsWith(titolo.trim()))
					return w;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("finestra non comparsa: " + titolo);
	}

	/** Waits until the window is closed. */
	public static void chiusa(Window w) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA;
		while (w.isShowing() && System.currentTimeMillis() < fine)
			Thread.sleep(100);
		if (w.isShowing())
			throw new AssertionError("finestra ancora aperta");
	}

	/** Answers the option dialog with that title with the given value; returns its message. */
	public static String rispondi(String titolo, final Object risposta) throws Exception {
		Window w = finestra(titolo);
		final JOptionPane pane = (JOptionPane) ClientePrincipaleDiProva.trova(w, JOptionPane.class, null);
		String testo = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setValue(risposta);
			}
		});
		chiusa(w);
		return testo;
	}

	/** Types into the text field labelled with that text. */
	public static void scrivi(Container c, String etichetta, final String valore) throws Exception {
		JLabel label = (JLabel) ClientePrincipaleDiProva.trova(c, JLabel.class, etichetta);
		if (label == null)
			throw new AssertionError("campo assente: " + etichetta);
		final JTextComponent campo = (JTextComponent) ClientePrincipaleDiProva.trova(label.getParent(), JTextComponent.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				campo.setText(valore);
			}
		});
	}
}
