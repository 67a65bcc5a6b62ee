/*
 * Validates a Dutch-style twelve-character code: nine digits, the letter 'B', then two digits that
 * are not both zero. Over twelve characters returns 2. Digit 8 must equal the sum of positions
 * 0..7, weighted 9 down to 2, mod 11. A zero sum or a remainder of 10 is rejected.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloNL extends ControlloPIVA {
	public int check(String piva) {
		this.piva = togliZeri(piva);
		int ret;
		int sommatoria;
		int modulo;
		int[] moltiplicatore = {9, 8, 7, 6, 5, 4, 3, 2};
		if (this.piva.length() > 12) ret = 2;
		else {
			ch = fill(12);
				sommatoria = sommaProd(ch, moltiplicatore, 0, 7);

				// Only an upper-case 'B' is accepted at position 9.
				if (!super.numerico(ch, 0, 8) || !super.numerico(ch, 10, 11) || ch[9]!='B' || super.combCifre(ch, 10, 11) == 0) ret = 1;
				else if (sommatoria == 0) ret = 1;
				else {
					// For example, a weighted sum of 100 leaves 1, so position 8 must be '1'.
					modulo = sommatoria % 11;
					if (modulo == 10 || modulo != super.toInt(ch[8])) ret = 1;
					else ret = 0;
				}
		}
		return ret;
	}
}
