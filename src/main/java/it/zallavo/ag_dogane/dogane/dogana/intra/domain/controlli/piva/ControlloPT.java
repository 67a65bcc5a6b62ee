/*
 * Validates a nine-digit Portuguese-style code whose last digit is 11 minus the weighted sum mod
 * 11, with weights 9..2.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloPT extends ControlloPIVA {
	public int check(String piva) {
		int ret, check;
		this.piva = togliZeri(piva);
		if (this.piva.length() > 9) ret = 2;
		else {
			ch = fill(9);
			int[] moltiplicatore = {9, 8, 7, 6, 5, 4, 3, 2};
			check = 11 - (super.sommaProd(ch, moltiplicatore, 0, 7) % 11);
			// Codes shorter than nine digits are padded with a leading '0' and are therefore
			// rejected here.
			if (!numerico(ch, 0, 8) || ch[0] == '0') ret = 1;
			else {
				// Checks of 10 or 11 map to 0.
				if (check > 9) check = 0;
				if (check != super.toInt(ch[8])) ret=1;
				else ret =0;
			}
		}
		return ret;
	}
}
