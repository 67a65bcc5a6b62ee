/*
 * Drives the signing window end to end. Each action starts with a button click on the event
 * thread; the test thread then finds the modal dialogs that click opens, fills them and answers
 * them, and finally reads the files and lists that result. The Signer reached through getInstance
 * keeps the configured repository and writes its settings under the working directory, so each
 * test empties dafirmare/ and firmati/ and builds a fresh FirmaDigitale. A latch counted down when
 * the click returns tells the test that every dialog of that action has closed. The certificate
 * and its PKCS12 keystore are made once per class in a temporary folder.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.Signer;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati.SignedFileOverWriteException;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util.SyncFileList;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.SignerInformation;
import org.bouncycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * I lavori del programma di firma, dalla finestra e dalle sue azioni. Il programma lavora nella
 * cartella corrente: il test vi crea dafirmare/, firmati/ e resources/firmadigitale.properties e
 * li rimuove alla fine.
 */
public class FirmaDigitaleTest {

	/**
	 * Serves both as the keystore password and as the key entry password, and is also the password
	 * typed at signing time.
	 */
	private static final String PASSWORD = "segreto";
	/**
	 * The signed output is this name plus .p7m in firmati/.
	 */
	private static final String NOME = "INTRA01.I01";
	/**
	 * Encoded with the platform charset. Tests compare bytes only, so the charset never has to
	 * match anything else.
	 */
	private static final byte[] CONTENUTO = "RECORD DI TESTA\nRECORD DI DETTAGLIO\n".getBytes();

	/**
	 * Holds the keystores and the import source folder for the whole class and is removed after
	 * the last test, unlike the working-directory folders.
	 */
	@ClassRule
	public static TemporaryFolder cartella = new TemporaryFolder();

	/**
	 * The key pair and certificate are created once; salvaKeyStore reads them each time it writes
	 * a keystore.
	 */
	private static KeyPair chiavi;
	private static X509Certificate certificato;
	private static File p12;

	/**
	 * Recreated before each test and disposed after it, so no list contents or dialogs carry over.
	 */
	private FirmaDigitale app;
	/**
	 * Replaced by each avvia call. attendiFine waits on whichever latch was set last.
	 */
	private CountDownLatch fine;

	/**
	 * Builds a self-signed certificate: issuer and subject are the same name, the serial is 1, and
	 * it is valid from now for 86400000 ms, that is 24 hours. It is signed with SHA256withRSA by
	 * its own private key.
	 */
	@BeforeClass
	public static void creaCertificato() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		gen.initialize(2048);
		chiavi = gen.generateKeyPair();
		X500Name nome = new X500Name("CN=Prova Firma,C=IT");
		certificato = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(nome, BigInteger.ONE,
				new Date(), new Date(System.currentTimeMillis() + 86400000L), nome, chiavi.getPublic())
				.build(new JcaContentSignerBuilder("SHA256withRSA").build(chiavi.getPrivate())));
		// The PKCS12 file used by every test that configures the repository directly.
		p12 = salvaKeyStore("PKCS12", "firma.p12");
	}

	/**
	 * Writes a keystore of the given type with a single entry under the alias firma. The entry
	 * holds the private key and a chain of one certificate. The store and the key share PASSWORD,
	 * which is what the configuration dialog is given.
	 */
	private static File salvaKeyStore(String tipo, String nome) throws Exception {
		KeyStore ks = KeyStore.getInstance(tipo);
		// A KeyStore must be loaded before entries can be set. Loading null makes it empty.
		ks.load(null, null);
		ks.setKeyEntry("firma", chiavi.getPrivate(), PASSWORD.toCharArray(), new Certificate[] { certificato });
		File f = new File(cartella.getRoot(), nome);
		FileOutputStream out = new FileOutputStream(f);
		ks.store(out, PASSWORD.toCharArray());
		out.close();
		return f;
	}

	/**
	 * Emptying the folders first keeps files from earlier tests out of the lists. The window is
	 * built on the event thread, and invokeAndWait makes sure app is assigned before the test body
	 * runs.
	 */
	@Before
	public void apri() throws Exception {
		svuotaCartelle();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app = new FirmaDigitale();
			}
		});
	}

	/**
	 * Disposing hides the frame and its dialogs. attendi skips windows that are not showing, so
	 * leftovers cannot match the next test's lookups.
	 */
	@After
	public void chiudi() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				app.getParentFrame().dispose();
			}
		});
	}

	/**
	 * File.delete removes a directory only when it is empty, so the folders are emptied first.
	 * resources is deleted last, after the configuration file inside it.
	 */
	@AfterClass
	public static void rimuoviCartelle() {
		svuotaCartelle();
		new File("dafirmare").delete();
		new File("firmati").delete();
		new File(Signer.FILE_CONFIGURAZIONE).delete();
		new File("resources").delete();
	}

	/**
	 * listFiles gives null when a folder does not exist yet, as before the first test. Only files
	 * directly inside each folder are removed.
	 */
	private static void svuotaCartelle() {
		for (String dir : new String[] { "dafirmare", "firmati" }) {
			File[] files = new File(dir).listFiles();
			if (files != null) {
				for (File f : files) f.delete();
			}
		}
	}

	/**
	 * With the wrong password a message appears and the action ends. With the right one, the
	 * Signer records the keystore path and writes a configuration file that names it.
	 */
	@Test
	public void configuraRepositoryControllaLaPassword() throws Exception {
		// configura presses OK and returns at once. chiudiMessaggio then waits for the error
		// message before attendiFine waits for the menu action to return.
		configura(p12, "sbagliata");
		chiudiMessaggio("La password del certificato non è corretta", JOptionPane.OK_OPTION);
		attendiFine();

		configura(p12, PASSWORD);
		attendiFine();
		assertEquals(p12.getAbsolutePath(), Signer.getInstance().getCurrentRepositoryPath());
		// The configuration file is read as ISO-8859-1 and only searched for the file name, so its
		// layout can change without breaking this test.
		assertTrue(new String(Files.readAllBytes(new File(Signer.FILE_CONFIGURAZIONE).toPath()), "ISO-8859-1").contains("firma.p12"));
	}

	/**
	 * A JKS keystore is converted to a .p12 with the same base name beside it. Configuring it
	 * again asks before overwriting: No keeps the file byte for byte, and Yes converts again.
	 */
	@Test
	public void configuraRepositoryConvertePoiChiedeDiSovrascrivereIlP12() throws Exception {
		File ks = salvaKeyStore("JKS", "utente.ks");
		File convertito = new File(cartella.getRoot(), "utente.p12");
		// Removing any earlier conversion makes the first run take the path without the overwrite
		// question.
		convertito.delete();

		configura(ks, PASSWORD);
		chiudiMessaggio("convertito in formato p12", JOptionPane.OK_OPTION);
		attendiFine();
		assertEquals(convertito.getAbsolutePath(), Signer.getInstance().getCurrentRepositoryPath());
		KeyStore letto = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(convertito);
		letto.load(in, PASSWORD.toCharArray());
		in.close();
		// The converted store must hold the same certificate under the same alias.
		assertEquals(certificato, letto.getCertificate("firma"));

		byte[] primo = Files.readAllBytes(convertito.toPath());
		configura(ks, PASSWORD);
		// Answering No must leave the earlier conversion untouched.
		chiudiMessaggio("già presente un certificato in formato p12", JOptionPane.NO_OPTION);
		attendiFine();
		assertArrayEquals(primo, Files.readAllBytes(convertito.toPath()));

		configura(ks, PASSWORD);
		chiudiMessaggio("già presente un certificato in formato p12", JOptionPane.YES_OPTION);
		chiudiMessaggio("convertito in formato p12", JOptionPane.OK_OPTION);
		attendiFine();
		// The test expects a rewrite to produce bytes different from the first conversion, as a
		// check that the file was really written again.
		assertFalse(Arrays.equals(primo, Files.readAllBytes(convertito.toPath())));
	}

	/**
	 * Import opens a file chooser. The test approves a file from a folder outside the working
	 * directory; the file is then copied into dafirmare/, listed, and its folder remembered.
	 */
	@Test
	public void importaFileDaFirmare() throws Exception {
		File origine = cartella.newFolder("origine");
		File file = new File(origine, NOME);
		Files.write(file.toPath(), CONTENUTO);

		avvia(pulsante(app.getListFileDaFirmare(), "Importa..."));
		// With a null text, attendi matches the dialog that contains a JFileChooser, whatever its
		// title.
		final JFileChooser chooser = trova(attendi(null, JFileChooser.class), JFileChooser.class);
		// The chooser is driven on the event thread. approveSelection closes the modal dialog, and
		// that lets the click started by avvia return.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			}
		});
		attendiFine();

		assertArrayEquals(CONTENUTO, Files.readAllBytes(new File("dafirmare/" + NOME).toPath()));
		assertEquals(NOME, app.getListFileDaFirmare().getModel().getElementAt(0));
		// Backslashes are turned into slashes so that the comparison also holds on Windows paths.
		assertEquals(origine.getPath().replace('\\', '/'), Signer.getInstance().getLastSelectedDirectoryPath());
	}

	/**
	 * After signing, the .p7m must be a CMS envelope that carries the original bytes and whose
	 * first signer verifies against the test certificate.
	 */
	@Test
	public void firmaIlFileSelezionato() throws Exception {
		preparaFileDaFirmare();

		firma();

		File firmato = new File("firmati/" + NOME + ".p7m");
		assertEquals(NOME + ".p7m", app.getListFileFirmati().getModel().getElementAt(0));
		CMSSignedData busta = new CMSSignedData(Files.readAllBytes(firmato.toPath()));
		assertArrayEquals(CONTENUTO, (byte[]) busta.getSignedContent().getContent());
		SignerInformation firma = busta.getSignerInfos().getSigners().iterator().next();
		// Verification uses the certificate made in creaCertificato, so the signature must come
		// from the configured keystore.
		assertTrue(firma.verify(new JcaSimpleSignerInfoVerifierBuilder().build(certificato)));
	}

	/**
	 * An existing signed file is replaced only after a Yes. The Signer API with false as its last
	 * argument refuses with SignedFileOverWriteException and leaves the file as it was.
	 */
	@Test
	public void nonSovrascriveIlFileFirmatoSenzaConferma() throws Exception {
		preparaFileDaFirmare();
		File firmato = new File("firmati/" + NOME + ".p7m");
		// Fake content that cannot be parsed as CMS, so later reads show whether it was replaced.
		Files.write(firmato.toPath(), "vecchio".getBytes());

		avvia(pulsante(app.getListFileDaFirmare(), "Firma"));
		chiudiMessaggio("Il file che verrà generato è già presente", JOptionPane.NO_OPTION);
		attendiFine();
		assertEquals("vecchio", new String(Files.readAllBytes(firmato.toPath())));

		try {
			// Called from the test thread with no window involved, to check the rule inside Signer
			// itself.
			Signer.getInstance().signFile(NOME, PASSWORD, false);
			fail("il file firmato è stato sovrascritto");
		} catch (SignedFileOverWriteException e) {
			assertEquals("vecchio", new String(Files.readAllBytes(firmato.toPath())));
		}

		avvia(pulsante(app.getListFileDaFirmare(), "Firma"));
		chiudiMessaggio("Il file che verrà generato è già presente", JOptionPane.YES_OPTION);
		// After Yes, the usual password, view and confirm dialogs follow.
		confermaFirma();
		CMSSignedData busta = new CMSSignedData(Files.readAllBytes(firmato.toPath()));
		assertArrayEquals(CONTENUTO, (byte[]) busta.getSignedContent().getContent());
	}

	/**
	 * Deletes the same name from both lists: from the to-sign list with its Elimina button, and
	 * from the signed list with the Delete key. Each deletion goes through a confirmation.
	 */
	@Test
	public void eliminaFileDalleDueListe() throws Exception {
		preparaFileDaFirmare();
		Files.write(new File("firmati/" + NOME + ".p7m").toPath(), CONTENUTO);
		// The signed list is refreshed by hand because the .p7m was written directly, not through
		// a signing action.
		SyncFileList.sync(app, FileDestDirType.FILE_DEST_DIR_FIRMATI);

		avvia(pulsante(app.getListFileDaFirmare(), "Elimina"));
		chiudiMessaggio("Il file selezionato verrà eliminato", JOptionPane.YES_OPTION);
		attendiFine();
		assertFalse(new File("dafirmare/" + NOME).exists());
		assertEquals(0, app.getListFileDaFirmare().getModel().getSize());

		// Nella lista dei firmati si elimina con il tasto Canc
		final JList firmati = app.getListFileFirmati();
		// Deletion acts on the selected entry, so the one signed file is selected first.
		firmati.setSelectedIndex(0);
		// The key press is not a button click, so the latch is set up here instead of in avvia. It
		// is counted down only after the listeners return, which is after the confirmation closes.
		fine = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// la finestra non è visibile, quindi il tasto va direttamente ai listener della lista
				KeyEvent canc = new KeyEvent(firmati, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
				// The listeners are called directly on the event thread, so a modal dialog opened
				// here blocks inside this loop until chiudiMessaggio answers it.
				for (KeyListener l : firmati.getKeyListeners()) l.keyPressed(canc);
				fine.countDown();
			}
		});
		chiudiMessaggio("Il file selezionato verrà eliminato", JOptionPane.YES_OPTION);
		attendiFine();
		assertFalse(new File("firmati/" + NOME + ".p7m").exists());
		assertEquals(0, firmati.getModel().getSize());
	}

	// ---- passi comuni

	private void preparaFileDaFirmare() throws Exception {
		Signer.getInstance().configureRepository(p12, PASSWORD, false);
		new File("dafirmare").mkdirs();
		Files.write(new File("dafirmare/" + NOME).toPath(), CONTENUTO);
		SyncFileList.sync(app, FileDestDirType.FILE_DEST_DIR_DA_FIRMARE);
		app.getListFileDaFirmare().setSelectedValue(NOME, false);
	}

	/**
	 * Clicks Firma and answers the dialogs that follow, for a target file that does not yet exist.
	 */
	private void firma() throws Exception {
		avvia(pulsante(app.getListFileDaFirmare(), "Firma"));
		confermaFirma();
	}

	/** Password, nessuna visualizzazione del file, conferma. */
	private void confermaFirma() throws Exception {
		// The dialogs appear one after another, so each is awaited by title only after the
		// previous one is answered. attendiFine then waits for the click to return.
		JDialog pwd = attendi("Password di firma", null);
		trova(pwd, JPasswordField.class).setText(PASSWORD);
		premi(pwd, "OK");
		premi(attendi("Visualizza file", null), "No");
		premi(attendi("Conferma firma", null), "Firma");
		attendiFine();
	}

	/**
	 * Opens Configura Repository from the menu bar and fills its fields. The keystore path is set
	 * programmatically because the field cannot be typed into.
	 */
	private void configura(File certificato, String password) throws Exception {
		// pulsante searches the menu bar and then each JMenu's popup items, where the menu entry
		// lives.
		avvia(pulsante(((JFrame) app.getParentFrame()).getJMenuBar(), "Configura Repository..."));
		JDialog dlg = attendi("Configura Repository", null);
		// il primo campo di testo è il percorso del certificato, non modificabile a mano
		trova(dlg, JTextField.class).setText(certificato.getAbsolutePath());
		// JPasswordField is a subclass of JTextField. The search is depth first, so the path field
		// must come before the password field in the dialog for the previous lookup to find it.
		JPasswordField pwd = trova(dlg, JPasswordField.class);
		pwd.setText(password);
		premi(dlg, "OK");
	}

	/** Esegue il pulsante sull'EDT senza attenderlo: le finestre modali sono gestite dal test. */
	private void avvia(final AbstractButton pulsante) {
		fine = new CountDownLatch(1);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				try {
					pulsante.doClick();
				} finally {
					// Counting down in finally releases the latch even when the click throws, so
					// the test fails on its own assertions and does not hang.
					fine.countDown();
				}
			}
		});
	}

	private void attendiFine() throws Exception {
		// Twenty seconds is the same limit that attendi uses to wait for a dialog.
		assertTrue("azione non terminata", fine.await(20, TimeUnit.SECONDS));
	}

	/**
	 * Clicks a button on the event thread and waits for it. When no button has that text, pulsante
	 * returns null and the click fails on the event thread, and invokeAndWait passes that failure
	 * back to the test.
	 */
	private void premi(final Container finestra, final String testo) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pulsante(finestra, testo).doClick();
			}
		});
	}

	/**
	 * Setting the value of a JOptionPane closes the dialog it was shown in and becomes the
	 * caller's answer. OK_OPTION and YES_OPTION are both 0, so either one answers a confirmation
	 * with Yes.
	 */
	private void chiudiMessaggio(String testo, final int risposta) throws Exception {
		final JOptionPane pane = trova(attendi(testo, JOptionPane.class), JOptionPane.class);
		// The message text is checked again here, so a mismatch shows up as a failed assertion
		// here.
		assertTrue(String.valueOf(pane.getMessage()).contains(testo));
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setValue(Integer.valueOf(risposta));
			}
		});
	}

	/**
	 * Attende una finestra modale: per titolo, per testo del messaggio (JOptionPane) o, con testo
	 * null, per il tipo di componente che contiene.
	 */
	private JDialog attendi(String testo, Class<? extends Component> tipo) throws Exception {
		// 400 rounds of 50 ms give a wait of at most 20 seconds. Only dialogs that are showing
		// count, so disposed ones from earlier tests are ignored.
		for (int i = 0; i < 400; i++) {
			for (Window w : Window.getWindows()) {
				if (!(w instanceof JDialog) || !w.isShowing()) continue;
				JDialog d = (JDialog) w;
				// Without a type, the text is compared with the title exactly. With a type and a
				// text, the found component is cast to JOptionPane, so text matching works only
				// for option panes.
				if (tipo == null && testo.equals(d.getTitle())) return d;
				Component c = tipo == null ? null : trova(d, tipo);
				if (c != null && (testo == null || String.valueOf(((JOptionPane) c).getMessage()).contains(testo))) return d;
			}
			Thread.sleep(50);
		}
		// fail throws, so the return below is never reached.
		fail("finestra non aperta: " + (testo != null ? testo : tipo.getSimpleName()));
		return null;
	}

	/** I pulsanti di una lista stanno nel suo pannello: lista > viewport > scroll > pannello. */
	private static AbstractButton pulsante(JList lista, String testo) {
		// Three levels up from the list is the panel that holds its buttons. The search then
		// covers that whole panel.
		return pulsante(lista.getParent().getParent().getParent(), testo);
	}

	/**
	 * Depth first, returning the first button whose text matches. For a JMenu the popup items are
	 * searched, because they are not its child components.
	 */
	private static AbstractButton pulsante(Container radice, String testo) {
		Component[] figli = (radice instanceof JMenu) ? ((JMenu) radice).getMenuComponents() : radice.getComponents();
		for (Component c : figli) {
			if (c instanceof AbstractButton && testo.equals(((AbstractButton) c).getText())) return (AbstractButton) c;
			if (c instanceof Container) {
				AbstractButton b = pulsante((Container) c, testo);
				if (b != null) return b;
			}
		}
		return null;
	}

	/**
	 * Depth-first search that returns the first component of the given type, or null. It does not
	 * look inside a JMenu's popup items.
	 */
	private static <T extends Component> T trova(Container radice, Class<T> tipo) {
		for (Component c : radice.getComponents()) {
			if (tipo.isInstance(c)) return tipo.cast(c);
			if (c instanceof Container) {
				T t = trova((Container) c, tipo);
				if (t != null) return t;
			}
		}
		return null;
	}
}
