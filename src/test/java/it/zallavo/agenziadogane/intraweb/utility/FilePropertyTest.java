/*
 * Checks a round trip through FileProperty. A properties file with a comment line, an empty value
 * and blanks around "=" is read into a Hashtable. One value is changed, then the table is written
 * back and read again. Last, a one-key table is written and must leave a raw "key=value" line in
 * the file.
 */
package it.zallavo.agenziadogane.intraweb.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Hashtable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FilePropertyTest {

	@Rule
	public TemporaryFolder cartella = new TemporaryFolder();

	/** registraIndirizzoIP: read clientproperty.properties, change the server address, write it back. */
	@Test
	public void indirizzoDelServerRegistrato() throws Exception {
		File file = cartella.newFile("clientproperty.properties");
		FileWriter fw = new FileWriter(file);
		// The first line is a comment, so only three keys are read. "indirizzoipserver=" must give
		// the empty string, and the blanks around "=" must be dropped for "CLIENT-SERVER" to
		// match.
		fw.write("# impostazioni del client\nindirizzoipserver=\ntipoinstallazione = CLIENT-SERVER\nfirma=no\n");
		fw.close();

		FileProperty fileProperty = new FileProperty();
		Hashtable config = fileProperty.leggiFile(file.getPath());
		assertEquals("", config.get("indirizzoipserver"));
		assertEquals("CLIENT-SERVER", config.get("tipoinstallazione"));
		config.put("indirizzoipserver", "192.168.1.10");
		fileProperty.scriviFile(file.getPath(), config);

		Hashtable riletta = fileProperty.leggiFile(file.getPath());
		// A size of 3 shows that neither the read nor the write turned the comment line into a
		// key.
		assertEquals(3, riletta.size());
		assertEquals("192.168.1.10", riletta.get("indirizzoipserver"));
		assertEquals("CLIENT-SERVER", riletta.get("tipoinstallazione"));
		assertEquals("no", riletta.get("firma"));
		// the restore reads the backup version as the raw line "versione=..."
		Hashtable info = new Hashtable();
		info.put("versione", "11.0.4.0");
		fileProperty.scriviFile(file.getPath(), info);
		// The whole line is compared, so the write must put no blanks around "=".
		assertTrue(Files.readAllLines(file.toPath()).contains("versione=11.0.4.0"));
	}
}
