/*
 * Builds a backup archive the way the backup writes it: a data file first, then
 * infoversion.properties holding the version. It then lists and extracts the archive as the
 * restore does, checking that the bytes and the version come back intact. A second test checks
 * that decompress returns false, rather than succeeding, for a file that is not a zip and for one
 * that does not exist.
 */
package it.zallavo.agenziadogane.intraweb.utility;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilityTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/** A backup as ThreadBackupRestore writes it (data file, then info file), read back as the restore reads it. */
	@Test
	public void backupERipristino() throws Exception {
		File dat = cartella.newFile("BACKUP.DAT");
		// (byte)(i*7) keeps the low 8 bits, giving a repeating but varied pattern, so a truncated
		// or shifted extraction fails assertArrayEquals.
		byte[] dati = new byte[20000];
		for (int i = 0; i < dati.length; i++)
			dati[i] = (byte) (i * 7);
		FileOutputStream fos = new FileOutputStream(dat);
		fos.write(dati);
		fos.close();
		File destinazione = cartella.newFolder("dischetto");
		File info = new File(destinazione, "infoversion.properties");
		Hashtable props = new Hashtable();
		props.put("versione", "11.0.4.0");
		new FileProperty().scriviFile(info.getPath(), props);

		File zip = new File(destinazione, "BACKUP.zip");
		ZipUtility out = new ZipUtility(zip.getPath());
		out.addFile("BACKUP.DAT", new FileInputStream(dat));
		out.addFile("infoversion.properties", new FileInputStream(info));
		out.close();
		// Both originals are deleted, so the checks after extraction can only read the extracted
		// files.
		assertTrue(info.delete());
		assertTrue(dat.delete());

		// Entry names are listed in the order they were added, data file first.
		assertEquals(Arrays.asList("BACKUP.DAT", "infoversion.properties"), ZipUtility.getEntry(zip.getPath()));
		// The one-argument decompress extracts next to the archive: both files are expected back
		// in destinazione, the folder that holds the zip.
		assertTrue(ZipUtility.decompress(zip.getPath()));
		assertArrayEquals(dati, Files.readAllBytes(new File(destinazione, "BACKUP.DAT").toPath()));
		assertEquals("11.0.4.0", new FileProperty().leggiFile(info.getPath()).get("versione"));
	}

	@Test
	public void archivioNonValido() throws Exception {
		File nonZip = cartella.newFile("elenco.zip");
		FileOutputStream fos = new FileOutputStream(nonZip);
		fos.write("non e' un archivio".getBytes());
		fos.close();
		// The target ./update folder does not exist, and the invalid archive must still give
		// false.
		assertFalse(ZipUtility.decompress(nonZip.getPath(), cartella.getRoot().getPath() + File.separator + "update"));
		// A missing archive gives false as well.
		assertFalse(ZipUtility.decompress(new File(cartella.getRoot(), "manca.zip").getPath()));
	}
}
