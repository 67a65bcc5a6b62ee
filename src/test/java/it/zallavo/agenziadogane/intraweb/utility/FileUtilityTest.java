/*
 * Tests FileUtility.eliminaDirectory(".") with the JVM's working directory standing as the
 * installation folder. The tests build ./update and ./resources there and run the cleanup. They
 * check that ./update and what it holds are removed, while the settings under ./resources and the
 * folder itself remain. pulisci repeats the cleanup and deletes the settings file after each test,
 * so one test leaves nothing for the next.
 */
package it.zallavo.agenziadogane.intraweb.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

/**
 * The working directory is the installation folder (surefire's test-run), as for the programs.
 */
public class FileUtilityTest {

	private final File installazione = new File(".").getAbsoluteFile();
	private final File update = new File("update");
	private final File resources = new File("resources");
	private final File impostazioni = new File(resources, "FileUtilityTest.properties");

	@After
	public void pulisci() throws Exception {
		// The @After method runs even when an assertion fails, so a failed test's ./update never
		// reaches the next test.
		FileUtility.eliminaDirectory(".");
		impostazioni.delete();
	}

	/** Aggiorna Software: what a previous update left goes, the installation stays, the package lands in ./update/. */
	@Test
	public void aggiornamentoDaPacchetto() throws Exception {
		resources.mkdirs();
		scrivi(impostazioni, "tipoinstallazione=STAND-ALONE");
		new File(update, "vecchio/lib").mkdirs();
		scrivi(new File(update, "vecchio/lib/intraweb.jar"), "vecchio");

		File jar = new File(resources, "intrawebupdate.jar");
		scrivi(jar, "nuovo");
		ZipUtility zip = new ZipUtility("FileUtilityTest.zip");
		zip.addFile("intrawebupdate.jar", new FileInputStream(jar));
		zip.close();
		jar.delete();

		// FileUtilityTest.zip lies in the working directory, not under ./update, so the cleanup
		// must leave it in place for the decompress call that follows.
		FileUtility.eliminaDirectory(".");
		assertFalse(new File(update, "vecchio").exists());
		assertTrue(ZipUtility.decompress("FileUtilityTest.zip", "." + File.separator + "update" + File.separator));
		new File("FileUtilityTest.zip").delete();

		// Only the new jar remains in ./update: the old "vecchio" tree is gone, and the archive's
		// single entry was extracted at the top level.
		assertEquals(Arrays.asList("intrawebupdate.jar"), Arrays.asList(update.list()));
		assertEquals("tipoinstallazione=STAND-ALONE", new String(Files.readAllBytes(impostazioni.toPath())));
		assertTrue(installazione.isDirectory());
	}

	/** A link inside the leftovers is removed, not followed into the installation. */
	@Test
	public void collegamentoNonSeguito() throws Exception {
		resources.mkdirs();
		scrivi(impostazioni, "indirizzoipserver=127.0.0.1");
		update.mkdirs();
		// Needs a file system and permissions that allow symbolic links; otherwise
		// Files.createSymbolicLink throws and the test errors before the cleanup runs.
		Files.createSymbolicLink(new File(update, "installazione").toPath(), installazione.toPath());

		// The settings file survives only if the cleanup deletes the link itself and does not
		// descend through it into the installation. The second call shows that cleaning when
		// ./update is already gone still returns true.
		assertTrue(FileUtility.eliminaDirectory("."));
		assertFalse(update.exists());
		assertTrue(impostazioni.isFile());
		assertTrue(FileUtility.eliminaDirectory("."));
	}

	/**
	 * Writes with the platform's default charset and no trailing newline, which the exact content
	 * check on the settings file relies on.
	 */
	private static void scrivi(File file, String testo) throws Exception {
		FileWriter fw = new FileWriter(file);
		fw.write(testo);
		fw.close();
	}
}
