package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloDE extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		this.piva = togliZeri(piva);
		if (this.piva.length() > 9) ret = 1;
		else {
			ch = fill(9);
			// Nine digits, the first nonzero. Position 8 is the check digit of ISO 7064 MOD 11,10
			// over positions 0..7.
			if (!numerico(ch, 0, 8) || ch[0] == '0') ret = 1;
			else {
				int prodotto = 10;
				for (int i = 0; i < 8; i++) {
					int somma = (toInt(ch[i]) + prodotto) % 10;
					if (somma == 0) somma = 10;
					prodotto = (2 * somma) % 11;
				}
				int cifra = 11 - prodotto;
				if (cifra == 10) cifra = 0;
				if (cifra != toInt(ch[8])) ret = 1;
				else ret = 0;
			}
		}
		return ret;
	}
}
