package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloEL extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {256, 128, 64, 32, 16, 8, 4, 2};
		// The old eight-digit numbers are padded to nine with a leading zero.
		this.piva = togliZeri(piva);
		if (this.piva.length() > 9) ret = 1;
		else {
			ch = fill(9);
			// Weights 256 down to 2 over the first eight digits, mod 11 and then mod 10, give the
			// check digit at position 8.
			if (!numerico(ch, 0, 8)) ret = 1;
			else if (sommaProd(ch, moltiplicatore, 0, 7) % 11 % 10 != toInt(ch[8])) ret = 1;
			else ret = 0;
		}
		return ret;
	}
}
