/*
 * Rejects codes longer than eight characters with 2, and otherwise requires eight digits with a
 * non-zero six-digit prefix. That prefix mod 89 must equal the last two digits, so 123456 needs
 * 13.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloLU extends ControlloPIVA {
	public int check(String piva) {
		this.piva = togliZeri(piva);
		long app;
		if (this.piva.length() > 8) return 2;
		ch = fill(8);
		app = combCifre(ch, 0, 5);
		if (!super.numerico(ch, 0, 7))return 1;
		else if (app == 0)return 1;
		else if ((app%89) != super.combCifre(ch, 6, 7)) return 1;
		return 0;
	}
}
