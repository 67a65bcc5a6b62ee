/*
 * Returns 0 when at most nine characters remain after leading zeros, numerico accepts positions
 * 0–8, the first digit is at least 2, and 97 minus combCifre of positions 0–6 modulo 97 equals
 * combCifre of positions 7–8; otherwise 1.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloBE extends ControlloPIVA {

    public int check(String p) {
        this.piva = togliZeri(p);
        if (piva.length() > 9)
            return 1;
        ch = fill(9);
        if (numerico(ch, 0, 8)) {
            if (toInt(ch[0]) >= 2) {
                if (97 - combCifre(ch, 0, 6) % 97 != combCifre(ch, 7, 8)) {
                    return 1;
                }
                return 0;
            }
        }
        return 1;
    }
}
