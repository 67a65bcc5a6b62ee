/*
 * Returns 0 when at most nine characters remain after leading zeros, ch[0] is 'U', numerico
 * accepts positions 1–8 and ch[8] equals the check digit from trovaSomma; every other case returns
 * 1.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloAT extends ControlloPIVA {

    public int check(String p) {
        this.piva = togliZeri(p);
        if (piva.length() > 9)
            return 1;
        ch = fill(9);
        if (numerico(ch, 1, 8)) {
            if (ch[0] == 'U') {
                if (trovaSomma() != toInt(ch[8])) {
                    return 1;
                }
                return 0;
            }
        }
        return 1;
    }

    /**
     * Doubles the digits at 2, 4 and 6 adding both digits of each product, adds the digits at 1,
     * 3, 5 and 7 plus 4, then takes 10 minus sum % 10 with 10 mapped to 0; e.g. sum 36 gives 4.
     */
    private int trovaSomma() {
        int cod = 0;
        int sum = 4;
        for (int i = 2; i < 7; i += 2) {
            cod = toInt(ch[i]) * 2;
            sum += cod % 10 + cod / 10;
        }
        for (int i = 1; i < 8; i += 2) {
            sum += toInt(ch[i]);
        }
        cod = 10 - sum % 10;
        if (cod == 10)
            cod = 0;
        return cod;
    }
}
