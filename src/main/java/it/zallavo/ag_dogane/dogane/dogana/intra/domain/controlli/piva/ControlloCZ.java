package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

/**
 * Eight digits for a legal person, nine starting with 6 for the special cases, nine or ten digits
 * (the birth number) for a natural person. Leading zeros count, since the length tells the forms
 * apart.
 */
public class ControlloCZ extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		int[] moltiplicatore = {8, 7, 6, 5, 4, 3, 2};
		int[] moltiplicatoreSpeciale = {0, 8, 7, 6, 5, 4, 3, 2};
		this.piva = piva;
		if (this.piva.length() < 8 || this.piva.length() > 10) ret = 1;
		else {
			ch = this.piva.toCharArray();
			if (!numerico(ch, 0, ch.length - 1)) ret = 1;
			else if (ch.length == 8) {
				// Weights 8..2 over the first seven digits; 11 minus the sum mod 11 gives the check
				// digit, with 10 written as 0 and 11 as 1. A leading 9 is not a legal person.
				int cifra = (11 - sommaProd(ch, moltiplicatore, 0, 6) % 11) % 10;
				if (ch[0] == '9' || cifra != toInt(ch[7])) ret = 1;
				else ret = 0;
			} else if (ch.length == 9 && ch[0] == '6') {
				// Weights 8..2 over positions 1..7.
				int cifra = (sommaProd(ch, moltiplicatoreSpeciale, 1, 7) % 11 + 8) % 10;
				if (cifra != toInt(ch[8])) ret = 1;
				else ret = 0;
			} else ret = controlloNumeroNascita();
		}
		return ret;
	}

	/**
	 * YYMMDD then the serial. Women have 50 added to the month, and 20 more is added when the
	 * serials of a day run out. Nine digits were issued up to 1953; a ten-digit number is a
	 * multiple of 11, or its first nine digits leave 10 and the last is 0 (only before 1985).
	 */
	private int controlloNumeroNascita() {
		int anno = 1900 + (int) combCifre(ch, 0, 1);
		int mese = (int) combCifre(ch, 2, 3) % 50 % 20;
		int giorno = (int) combCifre(ch, 4, 5);
		if (ch.length == 9) {
			if (anno >= 1980) anno = anno - 100;
			if (anno > 1953) return 1;
		} else if (anno < 1954) anno = anno + 100;
		if (!dataValida(anno, mese, giorno)) return 1;
		if (ch.length == 10) {
			int cifra = (int) (combCifre(ch, 0, 8) % 11);
			if (anno < 1985) cifra = cifra % 10;
			if (cifra != toInt(ch[9])) return 1;
		}
		return 0;
	}

	private boolean dataValida(int anno, int mese, int giorno) {
		int[] giorniMese = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		if (mese < 1 || mese > 12 || giorno < 1) return false;
		if (mese == 2 && anno % 4 == 0 && (anno % 100 != 0 || anno % 400 == 0)) return giorno <= 29;
		return giorno <= giorniMese[mese - 1];
	}
}
