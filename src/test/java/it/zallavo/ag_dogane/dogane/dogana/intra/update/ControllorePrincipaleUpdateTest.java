package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import static org.junit.Assert.assertEquals;

import java.io.FileInputStream;
import java.util.Properties;

import org.junit.Test;

public class ControllorePrincipaleUpdateTest {

	@Test
	public void caricaITracciatiFissiInIntraserEPortaLaVersioneA401() throws Exception {
		CartellaAggiornamento.prepara("3.0.0");
		CartellaAggiornamento.scrivi("resources/clientproperty.properties", "tipoinstallazione=STAND-ALONE\n");
		CartellaAggiornamento.sql("intradb", new String[] {"CREATE TABLE OBBLIGATO(ID INTEGER)",
				"CREATE TABLE LOCK(ID INTEGER)", "INSERT INTO OBBLIGATO VALUES(1)"});
		CartellaAggiornamento.sql("intraser", new String[] {CartellaAggiornamento.OFFICIALTEXT,
				"CREATE CACHED TABLE UNITQUALIFIERS(ISOCODE VARCHAR, LITERAL VARCHAR)",
				"CREATE CACHED TABLE KEYWORDCODES(KEY DOUBLE, CN8CODE VARCHAR)",
				"INSERT INTO KEYWORDCODES VALUES(1, 'vecchio')"});
		CartellaAggiornamento.scrivi("update/UnitQualifiers.txt", "KGMChilogrammi     \n");
		CartellaAggiornamento.scrivi("update/KeywordCodes_2003.txt", "000000000428516 79 70\n");

		new ControllorePrincipaleUpdate();

		assertEquals("Chilogrammi", CartellaAggiornamento.valore("intraser",
				"SELECT LITERAL FROM UNITQUALIFIERS WHERE ISOCODE = 'KGM'"));
		assertEquals("1", CartellaAggiornamento.valore("intraser", "SELECT COUNT(*) FROM KEYWORDCODES"));
		assertEquals("8516 79 70", CartellaAggiornamento.valore("intraser",
				"SELECT CN8CODE FROM KEYWORDCODES WHERE KEY = 42"));
		assertEquals("1", CartellaAggiornamento.valore("intradb", "SELECT CHECKARRIVI FROM OBBLIGATO"));
		Properties run = new Properties();
		run.load(new FileInputStream("resources/run.properties"));
		assertEquals("4.0.1", run.getProperty("Versione"));
	}
}
