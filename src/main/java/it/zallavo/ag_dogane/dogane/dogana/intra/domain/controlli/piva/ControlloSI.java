/*
 * Validates an eight-digit Slovenian-style code with a non-zero first digit. The last digit is 11
 * minus the weighted sum mod 11, with weights 8..2 over the first seven digits.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloSI extends ControlloPIVA {
	public int check(String piva) {
		int ret, check;
		int sommatoria;
		sommatoria = 0;
		int ultimoPos = 6;
		this.piva = togliZeri(piva);
		if (this.piva.length() > 8) ret = 1;
		else {
			ch = fill(8);

				if (!super.numerico(ch, 0, 7) || super.toInt(ch[0]) == 0) ret = 1;
				else {
					// ultimoPos - i + 2 gives weight 8 at position 0 down to 2 at position 6.
					for (int i = 0; i < ultimoPos + 1; i++) sommatoria = sommatoria + super.toInt(ch[i])*(ultimoPos - i + 2);
					check = 11 - (sommatoria % 11);
					if (check == 0) ret = 1;
					else {
						// A check of 10 is accepted when the last digit is 0. For example, a sum
						// of 100 leaves 1, giving a check of 10. A check of 11 matches no digit.
						if(check == 10 && super.toInt(ch[7]) == 0)ret=0;
						else {
							if (check != super.toInt(ch[7])) ret = 1;
							else ret = 0;
						}
					}
				}
		}
		return ret;
	}
}
