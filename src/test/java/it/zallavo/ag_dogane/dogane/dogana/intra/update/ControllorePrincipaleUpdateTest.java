/*
 * Runs the update controller on a 3.0.0 installation built in the working directory. It checks
 * that intraser's fixed tables are reloaded from the text files and the Access file in update/,
 * that intradb gains its new column, and that run.properties ends at version 4.0.1. A second case
 * checks the backup and that the Texts copy is all or nothing. The constructor does all the work.
 * After each test intraser is shut down, so the next one can delete and recreate the folder.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

public class ControllorePrincipaleUpdateTest {

	@Test
	public void caricaITracciatiFissiInIntraserEPortaLaVersioneA401() throws Exception {
		preparaIntradb300();
		// The old rows in KEYWORDCODES and PAESEEXTRACEE let the assertions show that these tables
		// are replaced, not appended to.
		CartellaAggiornamento.sql("intraser", new String[] {CartellaAggiornamento.OFFICIALTEXT,
				"CREATE CACHED TABLE UNITQUALIFIERS(ISOCODE VARCHAR, LITERAL VARCHAR)",
				"CREATE CACHED TABLE KEYWORDCODES(KEY DOUBLE, CN8CODE VARCHAR)",
				"INSERT INTO KEYWORDCODES VALUES(1, 'vecchio')",
				"CREATE CACHED TABLE TEXTS(OFFKEY VARCHAR, TEXT VARCHAR, VALIDFROM INTEGER, VALIDTO INTEGER)",
				"CREATE TABLE PAESEEXTRACEE(CODICE VARCHAR, DENOMINAZIONE VARCHAR, DATAINIZIO VARCHAR, DATAFINE VARCHAR)",
				"INSERT INTO PAESEEXTRACEE VALUES('XX', 'vecchio', '19000101', '99999999')"});
		// A fixed-width line: the code KGM, then the label padded with spaces. The padding must be
		// trimmed for the equality below to hold.
		CartellaAggiornamento.scrivi("update/UnitQualifiers.txt", "KGMChilogrammi     \n");
		// The asserts expect this single line to become a row with key 42 and code 8516 79 70.
		CartellaAggiornamento.scrivi("update/KeywordCodes_2003.txt", "000000000428516 79 70\n");
		Connection access = apriAccess();
		Statement st = access.createStatement();
		st.execute("CREATE TABLE Texts(OffKey VARCHAR, Text VARCHAR, validfrom INTEGER, validto INTEGER)");
		// The doubled quote stores a single apostrophe in the Access text.
		st.execute("INSERT INTO Texts VALUES('0100000000', 'Animali vivi, l''olio', 2003, 2004)");
		st.execute("CREATE TABLE paese(codice VARCHAR, denominazione VARCHAR, datainizio VARCHAR, datafine VARCHAR)");
		st.execute("INSERT INTO paese VALUES('CH', 'Svizzera', '20040101', '99999999')");
		access.close();

		new ControllorePrincipaleUpdate();

		assertEquals("Chilogrammi", CartellaAggiornamento.valore("intraser",
				"SELECT LITERAL FROM UNITQUALIFIERS WHERE ISOCODE = 'KGM'"));
		// A count of 1 means the old row was dropped and only the loaded line remains.
		assertEquals("1", CartellaAggiornamento.valore("intraser", "SELECT COUNT(*) FROM KEYWORDCODES"));
		assertEquals("8516 79 70", CartellaAggiornamento.valore("intraser",
				"SELECT CN8CODE FROM KEYWORDCODES WHERE KEY = 42"));
		// The existing OBBLIGATO row must get CHECKARRIVI set to 1.
		assertEquals("1", CartellaAggiornamento.valore("intradb", "SELECT CHECKARRIVI FROM OBBLIGATO"));
		// Texts and paese of the Access file replace intraser's TEXTS and PAESEEXTRACEE
		assertEquals("Animali vivi, l olio", CartellaAggiornamento.valore("intraser",
				"SELECT TEXT FROM TEXTS WHERE OFFKEY = '0100000000' AND VALIDTO = 2004"));
		// Only the Access row survives; the old XX row is gone.
		assertEquals("CH Svizzera", CartellaAggiornamento.valore("intraser",
				"SELECT CODICE || ' ' || DENOMINAZIONE FROM PAESEEXTRACEE"));
		Properties run = new Properties();
		run.load(new FileInputStream("resources/run.properties"));
		// The version moves from 3.0.0, as written by prepara, straight to 4.0.1.
		assertEquals("4.0.1", run.getProperty("Versione"));
	}

	/** The _ver300 backup holds intradb as 3.0.0 left it; a failed Texts migration leaves TEXTS empty, not half filled. */
	@Test
	public void backupPrimaDelleModificheETestiNonAMeta() throws Exception {
		// The second Access row has a NULL validto. Because TEXTS must end up empty, the complete
		// first row must not be kept either.
		preparaIntradb300();
		CartellaAggiornamento.sql("intraser", new String[] {
				"CREATE CACHED TABLE TEXTS(OFFKEY VARCHAR, TEXT VARCHAR, VALIDFROM INTEGER, VALIDTO INTEGER)"});
		Connection access = apriAccess();
		Statement st = access.createStatement();
		st.execute("CREATE TABLE Texts(OffKey VARCHAR, Text VARCHAR, validfrom INTEGER, validto INTEGER)");
		st.execute("INSERT INTO Texts VALUES('0100000000', 'Animali vivi', 2003, 2004)");
		st.execute("INSERT INTO Texts VALUES('0200000000', 'Carni', 2003, NULL)");
		access.close();

		new ControllorePrincipaleUpdate();

		// intradb.script is the HSQLDB script of intradb. Its copy names OBBLIGATO but not
		// CHECKARRIVI, which shows it was taken before the column was added.
		String backup = new String(Files.readAllBytes(new File("update/intradb.script_ver300").toPath()));
		assertTrue(backup.contains("OBBLIGATO"));
		assertFalse(backup.contains("CHECKARRIVI"));
		assertEquals("0", CartellaAggiornamento.valore("intraser", "SELECT COUNT(*) FROM TEXTS"));
	}

	/** A 3.0.0 installation whose intradb holds one OBBLIGATO row. */
	private static void preparaIntradb300() throws Exception {
		// The installation type file is written because the update reads it, alongside
		// run.properties.
		CartellaAggiornamento.prepara("3.0.0");
		CartellaAggiornamento.scrivi("resources/clientproperty.properties", "tipoinstallazione=STAND-ALONE\n");
		CartellaAggiornamento.sql("intradb", new String[] {"CREATE TABLE OBBLIGATO(ID INTEGER)",
				"CREATE TABLE LOCK(ID INTEGER)", "INSERT INTO OBBLIGATO VALUES(1)"});
	}

	/** The Access file update/texts_2003_2004.mdb, through the ODBC stand-in pointed at update/. */
	private static Connection apriAccess() throws Exception {
		// The property is set before the driver is loaded and before the update runs, so the test
		// and the update open the same file in update/.
		System.setProperty("odbc.dir", new File("update").getAbsolutePath());
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		return DriverManager.getConnection("jdbc:odbc:texts_2003_2004", "", "");
	}

	/** A run's loaders leave connections to intraser open; closing it lets the next run in this JVM start afresh. */
	@After
	public void chiudiIntraser() throws Exception {
		// SHUTDOWN closes intraser's files. Otherwise the open connections would keep the old
		// database alive when the next test deletes and rebuilds intradb.
		Class.forName("org.hsqldb.jdbcDriver");
		DriverManager.getConnection("jdbc:hsqldb:./intradb/intraser", "sa", "").createStatement().execute("SHUTDOWN");
	}
}
