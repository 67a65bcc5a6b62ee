/*
 * Validates a ten-digit Slovak-style code with a non-zero first digit and a third digit not equal
 * to 0, 1, 5 or 6. The whole number must be divisible by 11.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloSK extends ControlloPIVA {
	public int check(String piva) {
		int ret;
		this.piva = togliZeri(piva);
		if (this.piva.length() > 10) ret = 1;
		else {
			ch=fill(10);
			if (!numerico(ch,0,9)||super.toInt(ch[0])==0)ret = 1;
			else if (super.toInt(ch[2]) < 2 || super.toInt(ch[2])==5 || super.toInt(ch[2]) == 6) ret = 1;
			else if (super.combCifre(ch,0,9)%11 != 0)ret =1;
			else ret =0;
		}
		return ret;
	}
}
