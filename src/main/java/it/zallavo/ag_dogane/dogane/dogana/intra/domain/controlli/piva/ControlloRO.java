/*
 * Validates a Romanian-style code of up to ten digits, right-aligned. The last digit must equal
 * ten times the weighted sum of positions 0..8 mod 11, with 10 written as 0.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloRO extends ControlloPIVA {
	public int check(String piva) {
		int ret, check;
		int[] moltiplicatore = {7, 5, 3, 2, 1, 7, 5, 3, 2};
		this.piva = togliZeri(piva);
		if (this.piva.length() > 10) ret = 1;
		else {
			ch = fill(10);
			final int zero = super.toInt('0');
			// For example, a sum of 50 gives 500 mod 11 = 5.
			check = super.sommaProd(ch, moltiplicatore, 0, 8) * 10 % 11;
			boolean cifre = true;
			// toInt returns -1 for non-digits, and that marks the code as invalid.
			for (int i = 0; i <= 8; i++) if (super.toInt(ch[i]) < 0) cifre = false;
			if (!cifre) ret = 1;
			else if (check == 10 && super.toInt(ch[9]) == 0) ret = 0;
			else if(check == super.toInt(ch[9]))ret = 0;
			else ret = 1;
		}
		return ret;
	}
}
