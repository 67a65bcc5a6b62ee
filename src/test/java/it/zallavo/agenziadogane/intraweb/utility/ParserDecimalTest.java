/*
 * Tests decimal input that uses a comma as its separator. It covers CtrlFormula's checks on
 * formula constants and its evaluation of formulas over the values given to its constructor, named
 * A, B, C. It also covers ParserDecimal's digit counts, validity and conversions, and
 * MetodiUtili's normalization of amounts. A constant is accepted only within 13 integer and 2
 * fraction digits, the same bounds the running totals reach.
 */
package it.zallavo.agenziadogane.intraweb.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CtrlFormula;

import java.math.BigDecimal;

import org.junit.Test;

public class ParserDecimalTest {

	/** A statistical-value formula constant: comma decimals, at most 13 integer and 2 fraction digits. */
	@Test
	public void costanteDellaFormulaDelValoreStatistico() throws Exception {
		CtrlFormula ctrl = new CtrlFormula(BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE, BigDecimal.ONE);
		// The accepted constant comes back with a dot in place of the comma: "12,50" gives
		// "12.50".
		assertEquals("12.50", ctrl.contrOper("12,50"));
		// Thirteen integer digits is the largest accepted. The next two calls, with 14 integer
		// digits and with 3 fraction digits, must both be rejected.
		assertEquals("1234567890123", ctrl.contrOper("1234567890123"));
		rifiutata(ctrl, "12345678901234");
		rifiutata(ctrl, "1,234");
	}

	/**
	 * Formulas worked out as the statistical value is (rounded to 2 decimals): subtractions from
	 * left to right, a minus before a bracket, and a division in decimals (201/200 is 1,005).
	 */
	@Test
	public void formulaDelValoreStatistico() throws Exception {
		// Worked with A=201, B=30, C=20: A-B-C is 201-30-20 = 151. -(B+C)+A is -50+201 = 151.
		// A/200 is 1.005, which rounds half up to 1.01 only if the division keeps the third
		// decimal.
		CtrlFormula ctrl = new CtrlFormula(new BigDecimal("201"), new BigDecimal("30"), new BigDecimal("20"), BigDecimal.ONE, BigDecimal.ONE);
		// Evaluated right to left, the first case would give 201-(30-20) = 191 instead of 151.
		String[][] casi = { { "A-B-C", "151.00" }, { "-(B+C)+A", "151.00" }, { "A/200", "1.01" } };
		for (int i = 0; i < casi.length; i++)
			assertEquals(casi[i][0], new BigDecimal(casi[i][1]),
					ctrl.valutaExp(ctrl.trasfInNP(casi[i][0])).setScale(2, BigDecimal.ROUND_HALF_UP));
	}

	private static void rifiutata(CtrlFormula ctrl, String costante) {
		try {
			ctrl.contrOper(costante);
			fail(costante + " accepted");
		} catch (Exception e) {
			// The rejection message must begin by naming the rejected constant.
			assertTrue(e.getMessage(), e.getMessage().startsWith("Operando " + costante + " errato"));
		}
	}

	@Test
	public void cifreSeparatoreEValore() {
		// The minus sign is not counted as a digit, so "-1234,567" has 4 integer and 3 fraction
		// digits. toBigDecimal(6) pads it to -1234.567000.
		ParserDecimal p = new ParserDecimal("-1234,567");
		assertTrue(p.isDecimal());
		assertEquals(4, p.getNumberIntegerDigits());
		assertEquals(3, p.getNumberFractionDigits());
		assertEquals(",", p.getDecimalSeparator());
		assertEquals(new BigDecimal("-1234.567000"), p.toBigDecimal(6));
		assertEquals(-1234.567, p.doubleValue(), 0);

		// BigDecimal.toString() output, as the running totals are checked
		ParserDecimal totale = new ParserDecimal(new BigDecimal("9999999999999.99").toString());
		assertEquals(13, totale.getNumberIntegerDigits());
		assertEquals(2, totale.getNumberFractionDigits());

		// Scaling to six decimals rounds the trailing 5 up: 1,2345675 gives 1.234568.
		assertEquals(new BigDecimal("1.234568"), new ParserDecimal("1,2345675").toBigDecimal(6));
		assertEquals(new BigDecimal("0.500000"), new ParserDecimal(",5").toBigDecimal(6));
		// A lone comma, a plain integer and the empty string all count as decimals. "+" alone does
		// not, and it has 0 integer digits.
		assertTrue(new ParserDecimal(",").isDecimal());
		assertTrue(new ParserDecimal("15").isDecimal());
		assertTrue(new ParserDecimal("").isDecimal());

		assertFalse(new ParserDecimal("1,2,3").isDecimal());
		// A dot used with a comma is two separators, so "1.234,56" is rejected like "1,2,3".
		assertFalse(new ParserDecimal("1.234,56").isDecimal());
		assertFalse(new ParserDecimal("12a").isDecimal());
		assertFalse(new ParserDecimal("+").isDecimal());
		assertEquals(0, new ParserDecimal("+").getNumberIntegerDigits());
	}

	@Test
	public void importoNormalizzato() {
		// A dot becomes a comma and the amount is padded to two decimals. " 007 " is trimmed and
		// loses its leading zeros to give "7,00". Three decimals stay as written, and empty or
		// non-numeric text comes back unchanged.
		assertEquals("1234,50", MetodiUtili.normalizzazioneImportiDecimali("1234.5"));
		assertEquals("7,00", MetodiUtili.normalizzazioneImportiDecimali(" 007 "));
		assertEquals("0,50", MetodiUtili.normalizzazioneImportiDecimali(",5"));
		assertEquals("12,345", MetodiUtili.normalizzazioneImportiDecimali("12,345"));
		assertEquals("", MetodiUtili.normalizzazioneImportiDecimali(""));
		assertEquals("12a", MetodiUtili.normalizzazioneImportiDecimali("12a"));
	}
}
