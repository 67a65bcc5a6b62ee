/*
 * Runs Updateto403 on two OFFICIALTEXT rows valid from 2002 onward. The 6216 00 00 row must be
 * closed at 2003 and reopened for 2004 with unit NPR. The 3925 20 00 code must gain a 2004 row
 * with unit PCE. Both rows start with unit ZZZ, so any unit read afterwards comes from the update.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.update;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Updateto403Test {

	@Test
	public void chiudeIlCodiceAl2003EAggiungeLaVocePce() throws Exception {
		CartellaAggiornamento.prepara("4.0.2");
		CartellaAggiornamento.sql("intraser", new String[] {CartellaAggiornamento.OFFICIALTEXT,
				"INSERT INTO OFFICIALTEXT VALUES('6216 00 00', 'Guanti', 'ZZZ', 'N', '', false, 2002, 9999, '6216000000', false, '')",
				"INSERT INTO OFFICIALTEXT VALUES('3925 20 00', 'Porte', 'ZZZ', 'N', '', false, 2002, 9999, '3925200000', false, '')"});

		new Updateto403();

		assertEquals("2003", CartellaAggiornamento.valore("intraser",
				"SELECT VALIDTO FROM OFFICIALTEXT WHERE CN8CODE = '6216 00 00' AND VALIDFROM = 2002"));
		assertEquals("NPR", CartellaAggiornamento.valore("intraser",
				"SELECT SUQUALIFIER FROM OFFICIALTEXT WHERE CN8CODE = '6216 00 00' AND VALIDFROM = 2004 AND VALIDTO = 2004"));
		assertEquals("PCE", CartellaAggiornamento.valore("intraser",
				"SELECT SUQUALIFIER FROM OFFICIALTEXT WHERE CN8CODE = '3925 20 00' AND VALIDFROM = 2004"));
	}
}
