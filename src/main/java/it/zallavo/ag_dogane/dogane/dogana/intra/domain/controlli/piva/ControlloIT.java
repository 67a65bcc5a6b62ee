package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloIT extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int sommatoria = 0;
		// Leading zeros are kept: the partita IVA has exactly eleven digits.
		this.piva = piva;
		if (this.piva.length() != 11) ret = 2;
		else {
			ch = this.piva.toCharArray();
			if (!numerico(ch, 0, 10)) ret = 2;
			else {
				// Positions 0, 2, ..., 8 are added as they are; positions 1, 3, ..., 9 are doubled
				// and their two digits added. The check digit at 10 makes the total a multiple of 10.
				for (int i = 0; i < 10; i++) {
					if (i % 2 == 0) sommatoria = sommatoria + toInt(ch[i]);
					else sommatoria = sommatoria + sommaCifre(2 * toInt(ch[i]));
				}
				if ((10 - sommatoria % 10) % 10 != toInt(ch[10])) ret = 2;
				else ret = 0;
			}
		}
		return ret;
	}
}
