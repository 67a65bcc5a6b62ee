/*
 * Checks VAT number validation at two levels. FactoryControlloPIVA receives whole numbers with
 * their country letters and answers with a numeric code. Each ControlloXX class receives only the
 * part after those letters and is called through the ControlloPIVA type. Every case pairs an
 * accepted number with a rejected one that differs from it in one character or in form, so a rule
 * that ignores that difference fails the case.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Both tests are stateless: they build their checkers themselves and need no files, database or
 * window.
 */
public class FactoryControlloPIVATest {

	@Test
	public void accettaNumeroValidoERifiutaCifraDiControlloErrataPerOgniPrefisso() {
		// Partita IVA valida e la stessa con la cifra di controllo sbagliata.
		String[][] partite = {
				{"ATU39825971", "ATU39825972"}, {"BE0767519725", "BE0767519726"},
				{"BG305190211", "BG305190212"}, {"CY15643008O", "CY15643008P"},
				{"CZ55807305", "CZ55807306"}, {"DE300332248", "DE300332249"},
				{"DK48323642", "DK48323643"}, {"EE105622419", "EE105622410"},
				{"EL049909517", "EL049909518"}, {"ES54752772F", "ES54752772G"},
				{"FI85847197", "FI85847198"}, {"FR07101966075", "FR08101966075"},
				{"GB335318622", "GB335318623"}, {"HU84175593", "HU84175594"},
				{"IE1845480O", "IE1845480P"}, {"LT587537518", "LT587537519"},
				{"LU22285386", "LU22285387"}, {"LV40417387311", "LV40417387312"},
				{"MT51824928", "MT51824929"}, {"NL094783688B01", "NL094783689B01"},
				{"PL8347176455", "PL8347176456"}, {"PT935131183", "PT935131184"},
				{"RO48961330", "RO48961331"}, {"SE392412442701", "SE392412443701"},
				{"SI68946805", "SI68946806"}, {"SK1590661226", "SK1590661227"}};
		// A single factory checks every prefix in turn. The constructor flag and the extra
		// arguments of check stay fixed for every call.
		FactoryControlloPIVA factory = new FactoryControlloPIVA(false);
		for (int i = 0; i < partite.length; i++) {
			// Code 0 means accepted. The number itself is the assertion message, so a failure
			// names the prefix that broke.
			assertEquals(partite[i][0], 0, factory.check(partite[i][0], ' ', 0, "X", 0));
			// A wrong check digit must give exactly 2, not just any nonzero code.
			assertEquals(partite[i][1], 2, factory.check(partite[i][1], ' ', 0, "X", 0));
		}
		// checkItalia takes the Italian number without letters and answers with a boolean.
		// verificaPartitaIvaPartner takes it with IT in front and answers with the same code 2
		// that check gives for a bad digit.
		assertTrue(factory.checkItalia("03920500232"));
		assertFalse(factory.checkItalia("03920500233"));
		assertEquals(2, factory.verificaPartitaIvaPartner("IT03920500233"));
	}

	/**
	 * The comment on each row names the form of number that the pair covers, so one country can
	 * appear on several rows.
	 */
	@Test
	public void regoleDellaCifraDiControlloPerPaese() {
		// Controllo, numero valido, numero rifiutato (una forma per riga).
		Object[][] casi = {
				{new ControlloCZ(), "55807305", "95807306"},       // persona giuridica; 9 iniziale
				{new ControlloCZ(), "615736815", "615736816"},     // casi speciali
				{new ControlloCZ(), "8104164266", "8104164267"},   // numero di nascita
				{new ControlloCZ(), "400319970", "401319970"},     // nove cifre: solo la data
				{new ControlloDE(), "999151950", "099151950"},     // controllo 10 scritto 0; 0 iniziale
				{new ControlloDK(), "48323642", "48323643"},
				{new ControlloEE(), "105622419", "105622410"},
				{new ControlloEL(), "92499751", "92499752"},       // vecchio numero a otto cifre
				{new ControlloES(), "X0405608A", "X0405608B"},     // NIE
				{new ControlloES(), "B65690703", "B65690704"},     // CIF con cifra
				{new ControlloES(), "P2931375F", "P2931375G"},     // CIF con lettera
				{new ControlloES(), "54752772F", "I4752772F"},     // DNI; iniziale non ammessa
				{new ControlloFI(), "85847197", "85847198"},
				{new ControlloFR(), "K8935743377", "K9935743377"}, // chiave alfanumerica
				{new ControlloFR(), "07000736390", "10101966076"}, // Monaco; SIREN errato
				{new ControlloGB(), "879272570001", "879272571001"}, // filiale
				{new ControlloGB(), "GD499", "GD500"},
				{new ControlloHU(), "84175593", "84175594"},
				{new ControlloIE(), "5552368CH", "5552368DH"},     // seconda lettera
				{new ControlloIE(), "6S59466B", "6S59466C"},       // vecchia forma
				{new ControlloIT(), "03920500232", "3920500232"}}; // undici cifre esatte
		// Each row holds the checker, the accepted number and the rejected number, cast back from
		// Object here.
		for (int i = 0; i < casi.length; i++) {
			ControlloPIVA controllo = (ControlloPIVA) casi[i][0];
			// Zero means accepted. The message is the number under test.
			assertEquals((String) casi[i][1], 0, controllo.check((String) casi[i][1]));
			// Only a nonzero code is required for the rejected form, because a bad length or a bad
			// first character may give a code other than the check-digit one.
			assertTrue((String) casi[i][2], controllo.check((String) casi[i][2]) != 0);
		}
	}
}
