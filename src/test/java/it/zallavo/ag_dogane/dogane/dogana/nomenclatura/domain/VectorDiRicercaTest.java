package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.ClienteDiProva;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search rules of the nomenclature browser on the shipped sample (years 2025 and 2026), as
 * its dialogs call them on ControllorePrincipale's per-year vectors.
 */
public class VectorDiRicercaTest {

	@BeforeClass
	public static void avvia() throws Throwable {
		ClienteDiProva.avvia();
	}

	private static List<String> codici(Vector testi) {
		List<String> c = new ArrayList<String>();
		for (Object t : testi)
			c.add(((TestoNomenclatura) t).getCodice());
		return c;
	}

	private static Vector parole(String... p) {
		return new Vector(Arrays.asList(p));
	}

	/**
	 * Free text: a whole word of any description of a heading gives the selectable codes of that
	 * heading valid in the year; a word inside a longer word finds nothing; several words are an OR.
	 */
	@Test
	public void ricercaTestoLibero() {
		VectorDiRicerca auto2026 = ControllorePrincipale.getVectorTestiAuto(2026);
		assertEquals(Arrays.asList("01012100", "01012910"), codici(auto2026.ricercaTestoLiberoAutoEsplicativi(parole("cavalli"))));
		assertEquals(new ArrayList<String>(), codici(auto2026.ricercaTestoLiberoAutoEsplicativi(parole("CAVALL"))));
		assertEquals(Arrays.asList("01012100", "01012910", "22042111"),
				codici(auto2026.ricercaTestoLiberoAutoEsplicativi(parole("cavalli", "vini"))));
		assertEquals(Arrays.asList("22042110"), codici(ControllorePrincipale.getVectorTestiAuto(2025).ricercaTestoLiberoAutoEsplicativi(parole("vini"))));
	}

	/**
	 * Keywords: the codes linked to every chosen keyword, from the current year's tables or the
	 * previous year's (the sample's keyword tables are for 2026 and 2025).
	 */
	@Test
	public void ricercaParoleChiave() {
		Assume.assumeTrue(Calendar.getInstance().get(Calendar.YEAR) == 2026);
		VectorDiRicerca auto2026 = ControllorePrincipale.getVectorTestiAuto(2026);
		assertEquals(Arrays.asList("01012100", "01012910"), codici(auto2026.ricercaParoleChiave(parole("CAVALLI"))));
		assertEquals(new ArrayList<String>(), codici(auto2026.ricercaParoleChiave(parole("CAVALLI", "COMPUTER"))));
		assertEquals(new ArrayList<String>(), codici(auto2026.ricercaParoleChiave(parole())));
		assertEquals(Arrays.asList("22042110"), codici(ControllorePrincipale.getVectorTestiAuto(2025).ricercaParoleChiave(parole("VINO"))));
	}

	/**
	 * A code is valid in a year only if it is in that year's texts; the informative text of a
	 * code is its chapter's text, null where there is none.
	 */
	@Test
	public void codiciETestiInformativi() {
		VectorDiRicerca ufficiali2026 = ControllorePrincipale.getVectorTestiUfficiali(2026);
		assertTrue(ufficiali2026.controllaCodice("22042111"));
		assertFalse(ufficiali2026.controllaCodice("22042110"));
		assertTrue(ControllorePrincipale.getVectorTestiUfficiali(2025).controllaCodice("22042110"));
		ufficiali2026 = ControllorePrincipale.getVectorTestiUfficiali(2026);
		assertEquals("Capitolo 1: animali vivi (testo di esempio).", ufficiali2026.getTestoInformativo("01012100", "0101210000"));
		assertEquals("Capitolo 22: bevande, liquidi alcolici ed aceti (testo di esempio).", ufficiali2026.getTestoInformativo("22", "2200000000"));
		VectorDiRicerca senzaCapitolo = new VectorDiRicerca(2026);
		senzaCapitolo.add(new TestoUfficiale("84713000", "Computer", "p/st", null, null, null, "2026", "2026", "8471300000"));
		assertNull(senzaCapitolo.getTestoInformativo("84713000", "8471300000"));
	}
}
