package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloEE extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {3, 7, 1, 3, 7, 1, 3, 7, 1};
		this.piva = togliZeri(piva);
		if (this.piva.length() > 9) ret = 1;
		else {
			ch = fill(9);
			// Weights 3,7,1 repeated over the nine digits, check digit included, must give a
			// multiple of 10.
			if (!numerico(ch, 0, 8)) ret = 1;
			else if (sommaProd(ch, moltiplicatore, 0, 8) % 10 != 0) ret = 1;
			else ret = 0;
		}
		return ret;
	}
}
