/*
 * Validates a Maltese-style eight-digit code whose last two digits are a mod-37 check over the six
 * digits before them. Leading zeros are stripped and anything over eight characters is rejected.
 * Both ch and the piva string are padded to twelve, so that positions in ch and substring offsets
 * in piva refer to the same characters.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class  ControlloMT extends ControlloPIVA {
	public int check(String piva) {
		int ret = CONTROLLO_POSITIVO;
		this.piva = piva;
		this.piva = togliZeri(this.piva);
		if (this.piva.length() > 8) ret = STATO_ERRATO;
		else {
			ch = fill(12);
			// Keeps piva in step with ch so that the substring calls below index the padded code.
			while (this.piva.length() < 12) {
				this.piva = "0" + this.piva;
			}
			
			if (super.toString(0).equals("0") && super.toString(1).equals("0") && super.toString(2).equals("0") && super.toString(3).equals("0")) {
			
				if (!super.numerico(ch, 4, 11)) {
					ret = STATO_ERRATO;
				} else {
					// substring(4, 11) spans positions 4..10. substring(10, 12) is the two-digit
					// check, which must not exceed 37, the largest value the formula can yield.
					if (Integer.parseInt(this.piva.substring(4, 11)) < 100001 || Integer.parseInt(this.piva.substring(10, 12)) > 37) {
						ret = STATO_ERRATO;
					} else {
						if (super.toString(4).equals("0")) ret = STATO_ERRATO;
						else {
							int sommatoria = 3*super.toInt(ch[4]) + 4*super.toInt(ch[5]) + 6*super.toInt(ch[6]) + 7*super.toInt(ch[7]) + 8*super.toInt(ch[8]) + 9*super.toInt(ch[9]);
							// Weights 3,4,6,7,8,9 over positions 4..9; the check is 37 minus the
							// sum mod 37, giving a range of 1..37. For example, a sum of 40 gives
							// 37-3 = 34, and a sum of 74 gives 37.
							String checkStr = Integer.toString(37 - (sommatoria - (sommatoria/37)*37));
							// Single-digit results are zero-padded to two characters to match the
							// two-character substring.
							if (checkStr.length() < 2) checkStr = "0" + checkStr;
							if (!this.piva.substring(10, 12).equals(checkStr)) {
								ret = STATO_ERRATO;
							}
						}
					}
				}
			
				
			} else {
				ret = STATO_ERRATO;
			}
		}
		return ret;
	}
}
