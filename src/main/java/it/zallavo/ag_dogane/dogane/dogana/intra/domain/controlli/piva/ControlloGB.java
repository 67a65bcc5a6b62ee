package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

/**
 * Nine digits, twelve for a branch (the last three are not checked), GD or HA and three digits for
 * government departments and health authorities, or GD8888 / HA8888 and five digits. Leading zeros
 * count, since the length tells the forms apart.
 */
public class ControlloGB extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {8, 7, 6, 5, 4, 3, 2, 10, 1};
		this.piva = piva;
		ch = this.piva.toCharArray();
		if (ch.length == 5) {
			// GD000..GD499, HA500..HA999.
			if (!numerico(ch, 2, 4)) ret = 1;
			else if (this.piva.startsWith("GD") && combCifre(ch, 2, 4) < 500) ret = 0;
			else if (this.piva.startsWith("HA") && combCifre(ch, 2, 4) >= 500) ret = 0;
			else ret = 1;
		} else if (ch.length == 11 && (this.piva.startsWith("GD8888") || this.piva.startsWith("HA8888"))) {
			// The last two digits are the three before them mod 97.
			if (!numerico(ch, 6, 10)) ret = 1;
			else if (this.piva.startsWith("GD") && combCifre(ch, 6, 8) >= 500) ret = 1;
			else if (this.piva.startsWith("HA") && combCifre(ch, 6, 8) < 500) ret = 1;
			else if (combCifre(ch, 6, 8) % 97 != combCifre(ch, 9, 10)) ret = 1;
			else ret = 0;
		} else if (ch.length == 9 || ch.length == 12) {
			// Weights 8..2 over the first seven digits plus the two check digits read as one
			// number: mod 97 gives 0, or 42 or 55 for numbers from 100 0000 00 on.
			if (!numerico(ch, 0, ch.length - 1)) ret = 1;
			else {
				int resto = sommaProd(ch, moltiplicatore, 0, 8) % 97;
				if (resto == 0) ret = 0;
				else if (combCifre(ch, 0, 2) >= 100 && (resto == 42 || resto == 55)) ret = 0;
				else ret = 1;
			}
		} else ret = 1;
		return ret;
	}
}
