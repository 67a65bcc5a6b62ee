package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

/**
 * Two key characters followed by the nine-digit SIREN. The key is two digits, or one or two of the
 * characters of ALFABETO (no I and no O).
 */
public class ControlloFR extends ControlloPIVA {
	private static final String ALFABETO = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";

	public int check(String piva) {
		int ret;
		this.piva = togliZeri(piva);
		if (this.piva.length() > 11) ret = 1;
		else {
			ch = fill(11);
			if (!numerico(ch, 2, 10) || ALFABETO.indexOf(ch[0]) < 0 || ALFABETO.indexOf(ch[1]) < 0) ret = 1;
			// Monaco numbers (SIREN starting with 000) are not SIREN numbers and skip its check.
			else if (combCifre(ch, 2, 4) != 0 && !sirenValido()) ret = 1;
			else {
				long siren = combCifre(ch, 2, 10);
				if (numerico(ch, 0, 1)) {
					// Numeric key: (12 + 3 * (SIREN mod 97)) mod 97, i.e. SIREN followed by 12, mod 97.
					if (combCifre(ch, 0, 1) != (siren * 100 + 12) % 97) ret = 1;
					else ret = 0;
				} else {
					int chiave;
					if (numerico(ch[0])) chiave = ALFABETO.indexOf(ch[0]) * 24 + ALFABETO.indexOf(ch[1]) - 10;
					else chiave = ALFABETO.indexOf(ch[0]) * 34 + ALFABETO.indexOf(ch[1]) - 100;
					if ((siren + 1 + chiave / 11) % 11 != chiave % 11) ret = 1;
					else ret = 0;
				}
			}
		}
		return ret;
	}

	/**
	 * Luhn over the SIREN: positions 3, 5, 7 and 9 are doubled and their digits added.
	 */
	private boolean sirenValido() {
		int sommatoria = 0;
		for (int i = 2; i <= 10; i++) {
			if (i % 2 == 1) sommatoria = sommatoria + sommaCifre(2 * toInt(ch[i]));
			else sommatoria = sommatoria + toInt(ch[i]);
		}
		return sommatoria % 10 == 0;
	}
}
