package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

/**
 * Seven digits, the check letter and an optional second letter (A..I or W), or the old form: a
 * digit, a letter or '+' or '*', five digits and the check letter. Leading zeros count.
 */
public class ControlloIE extends ControlloPIVA {
	private static final String ALFABETO = "WABCDEFGHIJKLMNOPQRSTUV";

	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {8, 7, 6, 5, 4, 3, 2};
		// Old form: the first digit moves to the end and a 0 comes first, so it weighs 2 and the
		// second character nothing.
		int[] moltiplicatoreVecchio = {2, 0, 7, 6, 5, 4, 3};
		this.piva = piva;
		ch = this.piva.toCharArray();
		if (ch.length != 8 && ch.length != 9) ret = 1;
		else if (!numerico(ch[0]) || !numerico(ch, 2, 6) || ALFABETO.indexOf(ch[7]) < 0 || (ch.length == 9 && ALFABETO.indexOf(ch[8]) < 0)) ret = 1;
		else {
			// Weights 8..2 over the digits, plus 9 times the value of the second letter (W = 0,
			// A = 1, ...), mod 23 read in ALFABETO gives the check letter.
			int sommatoria;
			if (numerico(ch[1])) {
				sommatoria = sommaProd(ch, moltiplicatore, 0, 6);
				if (ch.length == 9) sommatoria = sommatoria + 9 * ALFABETO.indexOf(ch[8]);
			} else if ((ch[1] >= 'A' && ch[1] <= 'Z') || ch[1] == '+' || ch[1] == '*') {
				sommatoria = sommaProd(ch, moltiplicatoreVecchio, 0, 6);
			} else return 1;
			if (ALFABETO.charAt(sommatoria % 23) != ch[7]) ret = 1;
			else ret = 0;
		}
		return ret;
	}
}
