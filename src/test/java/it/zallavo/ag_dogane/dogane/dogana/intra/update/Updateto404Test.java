/*
 * Runs Updateto404 on a PRESENTAZIONE table whose two rows have different STATO values. A count of
 * 2 with FNF at -1 shows that the new column is set on every row, whatever its state.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Updateto404Test {

	@Test
	public void aggiungeFnfAPresentazioneEImpostaOgniElenco() throws Exception {
		CartellaAggiornamento.prepara("4.0.3");
		CartellaAggiornamento.sql("intradb", new String[] {
				"CREATE TABLE PRESENTAZIONE(ID INTEGER, STATO VARCHAR)",
				"INSERT INTO PRESENTAZIONE VALUES(1, 'C')",
				"INSERT INTO PRESENTAZIONE VALUES(2, 'A')"});

		new Updateto404();

		assertEquals("2", CartellaAggiornamento.valore("intradb",
				"SELECT COUNT(*) FROM PRESENTAZIONE WHERE FNF = -1"));
	}
}
