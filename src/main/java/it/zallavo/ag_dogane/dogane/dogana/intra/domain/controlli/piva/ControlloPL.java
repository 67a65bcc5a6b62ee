/*
 * Validates a Polish-style ten-digit code: the weighted sum of the first nine digits mod 11 must
 * equal the tenth digit.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloPL extends ControlloPIVA {
	public int check(String piva) {
		int ret = CONTROLLO_POSITIVO;
		this.piva = togliZeri(piva);
		if (this.piva.length() > 10) ret = STATO_ERRATO;
		else {
			ch = fill(10);
			if (!super.numerico(ch,0,9)) ret = STATO_ERRATO;
			else {
				// Weights 6,5,7,2,3,4,5,6,7 over the first nine digits.
				int modulo = ((6*super.toInt(ch[0])
									+ 5*super.toInt(ch[1])
									+ 7*super.toInt(ch[2])
									+ 2*super.toInt(ch[3])
									+ 3*super.toInt(ch[4])
									+ 4*super.toInt(ch[5])
									+ 5*super.toInt(ch[6])
									+ 6*super.toInt(ch[7])
									+ 7*super.toInt(ch[8])) % 11);

				// A remainder of 10 never matches a digit, so such codes fail. For example, a sum
				// of 100 needs a last digit of 1.
				if (modulo != super.toInt(ch[9])) ret = STATO_ERRATO;
			}
		}
		return ret;
	}
}
