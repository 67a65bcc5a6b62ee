package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloDK extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {2, 7, 6, 5, 4, 3, 2, 1};
		this.piva = togliZeri(piva);
		if (this.piva.length() > 8) ret = 1;
		else {
			ch = fill(8);
			// Eight digits, the first nonzero. Weights 2,7,6,5,4,3,2,1 including the check digit
			// must give a multiple of 11.
			if (!numerico(ch, 0, 7) || ch[0] == '0') ret = 1;
			else if (sommaProd(ch, moltiplicatore, 0, 7) % 11 != 0) ret = 1;
			else ret = 0;
		}
		return ret;
	}
}
