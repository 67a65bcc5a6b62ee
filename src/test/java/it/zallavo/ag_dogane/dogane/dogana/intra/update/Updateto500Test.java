/*
 * Runs Updateto500 on intradb and intraser. Each name/value row in PROPRIETA and
 * PROPRIETAAGGREGATO must become a column of the matching detail row, after which the property
 * tables are dropped. CY must move from the non-EU country table to the EU one, and its non-EU end
 * date must fall the day before its EU start.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class Updateto500Test {

	@Test
	public void spostaLeProprietaNelleColonneDelDettaglio() throws Exception {
		CartellaAggiornamento.prepara("4.0.4");
		String[] dettaglio = {"DETTAGLIO", "DETTAGLIOAGGREGATO"};
		String[] proprieta = {"PROPRIETA", "PROPRIETAAGGREGATO"};
		CartellaAggiornamento.sql("intradb", new String[] {"CREATE TABLE PRESENTAZIONE(ID INTEGER)",
				"INSERT INTO PRESENTAZIONE VALUES(7)"});
		// The same rows are written into both table pairs. Only Massa netta differs, 120 against
		// 121, so a property copied into the wrong detail table shows up.
		for (int i = 0; i < 2; i++)
			CartellaAggiornamento.sql("intradb", new String[] {
					"CREATE TABLE " + dettaglio[i] + "(ID INTEGER, PRESENTAZIONE INTEGER, PERIODICITA VARCHAR, VALOREPERIODICITA VARCHAR)",
					"INSERT INTO " + dettaglio[i] + "(ID, PRESENTAZIONE) VALUES(3, 7)",
					"CREATE TABLE " + proprieta[i] + "(PRESENTAZIONE INTEGER, DETTAGLIO INTEGER, NOME VARCHAR, VALORE VARCHAR)",
					"INSERT INTO " + proprieta[i] + " VALUES(7, 3, 'Massa netta', '12" + i + "')",
					"INSERT INTO " + proprieta[i] + " VALUES(7, 3, 'tipo PERIODICITA', 'M')",
					"INSERT INTO " + proprieta[i] + " VALUES(7, 3, 'Note', NULL)"});
		CartellaAggiornamento.sql("intraser", new String[] {
				"CREATE TABLE PAESECEE(CODICE VARCHAR, DENOMINAZIONE VARCHAR, DATAINIZIO VARCHAR, DATAFINE VARCHAR, DATAADESIONE VARCHAR)",
				"CREATE TABLE PAESEEXTRACEE(CODICE VARCHAR, DENOMINAZIONE VARCHAR, DATAINIZIO VARCHAR, DATAFINE VARCHAR)",
				"INSERT INTO PAESEEXTRACEE VALUES('CY', 'CIPRO', '19930101', '99999999')"});

		new Updateto500();

		assertEquals("120", CartellaAggiornamento.valore("intradb", "SELECT MASSA FROM DETTAGLIO WHERE ID = 3"));
		assertEquals("M", CartellaAggiornamento.valore("intradb", "SELECT PERIODICITA FROM DETTAGLIO WHERE ID = 3"));
		assertEquals(null, CartellaAggiornamento.valore("intradb", "SELECT NOTE FROM DETTAGLIO WHERE ID = 3"));
		assertEquals("121", CartellaAggiornamento.valore("intradb", "SELECT MASSA FROM DETTAGLIOAGGREGATO WHERE ID = 3"));
		// Reading a dropped table raises SQLException, and that is the expected outcome here.
		try {
			CartellaAggiornamento.valore("intradb", "SELECT * FROM PROPRIETA");
			fail("PROPRIETA must be dropped");
		} catch (java.sql.SQLException attesa) {
		}
		assertEquals("20040501", CartellaAggiornamento.valore("intraser", "SELECT DATAINIZIO FROM PAESECEE WHERE CODICE = 'CY'"));
		assertEquals("20040430", CartellaAggiornamento.valore("intraser", "SELECT DATAFINE FROM PAESEEXTRACEE WHERE CODICE = 'CY'"));
	}
}
