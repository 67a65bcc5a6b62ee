package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

/**
 * Nine characters: a first character, seven digits and a check character. The first character
 * tells the form: a digit for a DNI (eight digits and a letter), K, L or M for the DNI-like
 * numbers, X, Y or Z for a NIE (read as 0, 1, 2), any letter of ABCDEFGHJNPQRSUVW for a company
 * (CIF).
 */
public class ControlloES extends ControlloPIVA {
	private static final String LETTERE_DNI = "TRWAGMYFPDXBNJZSQVHLCKE";
	private static final String LETTERE_CIF = "JABCDEFGHI";

	public int check(String piva) {
		int ret;
		this.piva = togliZeri(piva);
		if (this.piva.length() > 9) ret = 1;
		else {
			ch = fill(9);
			if (!numerico(ch, 1, 7)) ret = 1;
			else if (numerico(ch[0])) ret = controlloLettera(combCifre(ch, 0, 7));
			else if ("KLM".indexOf(ch[0]) >= 0) ret = controlloLettera(combCifre(ch, 1, 7));
			else if ("XYZ".indexOf(ch[0]) >= 0) ret = controlloLettera("XYZ".indexOf(ch[0]) * 10000000L + combCifre(ch, 1, 7));
			else if ("ABCDEFGHJNPQRSUVW".indexOf(ch[0]) >= 0) {
				// Positions 1, 3, 5 and 7 are doubled and their digits added, 2, 4 and 6 added as
				// they are. The check is written as a digit or as the letter of JABCDEFGHI.
				int sommatoria = 0;
				for (int i = 1; i <= 7; i++) {
					if (i % 2 == 1) sommatoria = sommatoria + sommaCifre(2 * toInt(ch[i]));
					else sommatoria = sommatoria + toInt(ch[i]);
				}
				int cifra = (10 - sommatoria % 10) % 10;
				if (ch[8] == toDigit(cifra) || ch[8] == LETTERE_CIF.charAt(cifra)) ret = 0;
				else ret = 1;
			} else ret = 1;
		}
		return ret;
	}

	/**
	 * The letter at position 8 is the number mod 23 read in TRWAGMYFPDXBNJZSQVHLCKE.
	 */
	private int controlloLettera(long numero) {
		if (ch[8] != LETTERE_DNI.charAt((int) (numero % 23))) return 1;
		return 0;
	}
}
