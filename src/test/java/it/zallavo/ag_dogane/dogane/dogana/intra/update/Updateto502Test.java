/*
 * Runs Updateto502 with a restart argument on two formats, one annual and one monthly. Only the
 * annual format loses Natura transazione, and its Massa netta stays. The monthly format keeps its
 * field. So CAMPI goes from three rows to two, and the asserts check both the count and the
 * removed row.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Updateto502Test {

	@Test
	public void toglieDaiFormatiAnnualiICampiNonPiuRichiesti() throws Exception {
		CartellaAggiornamento.prepara("5.0.1");
		CartellaAggiornamento.sql("intradb", new String[] {
				"CREATE TABLE FORMATO(NOME VARCHAR, SEZIONE1 BIT, PERIODICITA VARCHAR)",
				"CREATE TABLE CAMPI(NOME VARCHAR, FORMATO VARCHAR)",
				"INSERT INTO FORMATO VALUES('ANNO', false, 'Annuale')",
				"INSERT INTO FORMATO VALUES('MESE', false, 'Mensile')",
				"INSERT INTO CAMPI VALUES('Natura transazione', 'ANNO')",
				"INSERT INTO CAMPI VALUES('Massa netta', 'ANNO')",
				"INSERT INTO CAMPI VALUES('Natura transazione', 'MESE')"});

		new Updateto502(new String[] {"restart"});

		assertEquals("2", CartellaAggiornamento.valore("intradb", "SELECT COUNT(*) FROM CAMPI"));
		assertEquals(null, CartellaAggiornamento.valore("intradb",
				"SELECT NOME FROM CAMPI WHERE FORMATO = 'ANNO' AND NOME = 'Natura transazione'"));
	}
}
