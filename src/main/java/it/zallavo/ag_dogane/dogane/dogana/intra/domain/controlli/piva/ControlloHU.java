package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloHU extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {9, 7, 3, 1, 9, 7, 3, 1};
		this.piva = togliZeri(piva);
		if (this.piva.length() > 8) ret = 1;
		else {
			ch = fill(8);
			// Weights 9,7,3,1 repeated, check digit included, must give a multiple of 10.
			if (!numerico(ch, 0, 7)) ret = 1;
			else if (sommaProd(ch, moltiplicatore, 0, 7) % 10 != 0) ret = 1;
			else ret = 0;
		}
		return ret;
	}
}
