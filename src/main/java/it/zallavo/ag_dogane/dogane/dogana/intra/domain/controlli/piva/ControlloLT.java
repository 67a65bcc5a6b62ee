/*
 * Validates the Lithuanian-style check digit of a code that is either nine digits long or twelve
 * digits long once leading zeros are stripped. Codes of 9 digits or fewer are left-padded to
 * twelve, so their first three positions are '0', and the short-form weights are applied to
 * positions 3..10. Twelve-digit codes use the long-form weights over positions 0..10. In both
 * forms the tenth-from-left position (index 10) must be '1', and the last position must equal the
 * weighted remainder mod 11, with a second weight set used when the first remainder is 10.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloLT extends ControlloPIVA {
	public int check(String piva) {
		int ret = 0;
		this.piva = togliZeri(piva);
		// Lengths 0..9 and exactly 12 go on to the checks, while 10, 11 and anything over 12 are
		// rejected. An empty or all-zero input pads to twelve '0' characters and then fails the
		// index-10 test.
		if ((this.piva.length() > 9 && this.piva.length() < 12) || this.piva.length() > 12) {
			ret = 1;
		} else {
			ch = fill(12);
			if (!super.numerico(ch, 0, 11)) ret = 1;
			else if (!super.toString(10).equals("1")) ret = 1;
			else if (super.toString(0).equals("0") && super.toString(1).equals("0") && super.toString(2).equals("0")) {
				// Short form: weights 1..8 over positions 3..10, so for a 9-digit code the weights
				// run over its digits.
				int sommatoria = 1*super.toInt(ch[3]) + 2*super.toInt(ch[4]) + 3*super.toInt(ch[5]) + 4*super.toInt(ch[6])
									+ 5*super.toInt(ch[7]) + 6*super.toInt(ch[8]) + 7*super.toInt(ch[9]) + 8*super.toInt(ch[10]);
				// This is sommatoria mod 11, which is valid because the digits were checked to be
				// non-negative. For example, a sum of 23 gives 23 - 2*11 = 1, so the last digit
				// must be '1'.
				int numero = sommatoria - (sommatoria/11)*11;
				// A remainder of 10 cannot be a single check digit, so the sum is redone with
				// weights 3..9 and then 1.
				if (Integer.toString(numero).equals("10")) {
					sommatoria = 3*super.toInt(ch[3]) + 4*super.toInt(ch[4]) + 5*super.toInt(ch[5]) + 6*super.toInt(ch[6])
									+7*super.toInt(ch[7]) + 8*super.toInt(ch[8]) + 9*super.toInt(ch[9]) + 1*super.toInt(ch[10]);
					numero = sommatoria - (sommatoria/11)*11;
					// If the second remainder is also 10, the check digit must be '0'. Otherwise
					// it must equal the second remainder.
					if (!super.toString(11).equals("0") && Integer.toString(numero).equals("10")) {
						ret = 1;
					} else if (numero < 10 && !super.toString(11).equals(Integer.toString(numero))) {
						ret = 1;
					}
				} else if (!super.toString(11).equals(Integer.toString(numero))) {
					ret = 1;
				}
			} else {
				// Long form: weights 1..9, then 1 and 2, over positions 0..10, with the same
				// two-pass rule as the short form.
				int sommatoria = 1*super.toInt(ch[0]) + 2*super.toInt(ch[1]) + 3*super.toInt(ch[2]) + 4*super.toInt(ch[3])
									+ 5*super.toInt(ch[4]) + 6*super.toInt(ch[5]) + 7*super.toInt(ch[6]) + 8*super.toInt(ch[7])
									+ 9*super.toInt(ch[8]) + 1*super.toInt(ch[9]) + 2*super.toInt(ch[10]);
				int numero = sommatoria - (sommatoria/11)*11;
				if (Integer.toString(numero).equals("10")) {
					sommatoria = 3*super.toInt(ch[0]) + 4*super.toInt(ch[1]) + 5*super.toInt(ch[2]) + 6*super.toInt(ch[3]) + 7*super.toInt(ch[4])
								+ 8*super.toInt(ch[5]) + 9*super.toInt(ch[6]) + 1*super.toInt(ch[7]) + 2*super.toInt(ch[8]) + 3*super.toInt(ch[9])
								+ 4*super.toInt(ch[10]);
					numero = sommatoria - (sommatoria/11)*11;
					if (!super.toString(11).equals("0") && Integer.toString(numero).equals("10")) {
						ret = 1;
					} else if (numero < 10 && !super.toString(11).equals(Integer.toString(numero))) {
						ret = 1;
					}
				} else if (!super.toString(11).equals(Integer.toString(numero))) {
					ret = 1;
				}
			}
		} 
		return ret;
	}
}
