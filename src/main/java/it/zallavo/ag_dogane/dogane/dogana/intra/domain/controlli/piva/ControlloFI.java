package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloFI extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {7, 9, 10, 5, 8, 4, 2, 1};
		this.piva = togliZeri(piva);
		if (this.piva.length() > 8) ret = 1;
		else {
			ch = fill(8);
			// Weights 7,9,10,5,8,4,2,1 including the check digit must give a multiple of 11.
			if (!numerico(ch, 0, 7)) ret = 1;
			else if (sommaProd(ch, moltiplicatore, 0, 7) % 11 != 0) ret = 1;
			else ret = 0;
		}
		return ret;
	}
}
