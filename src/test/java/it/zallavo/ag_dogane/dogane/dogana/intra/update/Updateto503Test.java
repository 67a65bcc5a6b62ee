/*
 * Prepares an update folder at 6.0.1 with a STAND-ALONE client property and an OFFICIALTEXT row
 * for code 8516 79 70, runs Updateto503 with "restart", then expects that row's SUQUALIFIER to be
 * PCE.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Updateto503Test {

	@Test
	public void standAlone601CorreggeLUnitaSupplementare() throws Exception {
		CartellaAggiornamento.prepara("6.0.1");
		CartellaAggiornamento.scrivi("resources/clientproperty.properties", "tipoinstallazione=STAND-ALONE\n");
		CartellaAggiornamento.sql("intraser", new String[] {CartellaAggiornamento.OFFICIALTEXT,
				"INSERT INTO OFFICIALTEXT VALUES('8516 79 70', 'Apparecchi', 'ZZZ', 'N', '', false, 2005, 9999, '8516797000', false, '')"});

		// The constructor does all the work and the instance is not kept.
		new Updateto503(new String[] {"restart"});

		assertEquals("PCE", CartellaAggiornamento.valore("intraser",
				"SELECT SUQUALIFIER FROM OFFICIALTEXT WHERE CN8CODE = '8516 79 70'"));
	}
}
