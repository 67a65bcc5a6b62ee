/*
 * Validates a VAT number of up to ten characters after leading zeros, returning 0 if ch[9] matches
 * any accepted check digit and 1 otherwise; each check digit comes from a weighted sum of the
 * earlier positions.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloBG extends ControlloPIVA {

    public int check(String p) {
        int w = 0;
        int x = 0;
        int y = 0;
        this.piva = togliZeri(p);
        if (piva.length() > 10)
            return 1;
        ch = fill(10);
        if (numerico(ch, 0, 9)) {
            // With a leading "0", weights 1–8 on positions 1–8 modulo 11 give the digit; a
            // remainder of 10 triggers a second pass with weights 3–10, whose own 10 becomes 0.
            if (toString(0).equals("0")) {
                y = (toInt(ch[1]) + 2 * toInt(ch[2]) + 3 * toInt(ch[3]) + 4 * toInt(ch[4]) + 5 * toInt(ch[5]) + 6 * toInt(ch[6]) + 7 * toInt(ch[7]) + 8 * toInt(ch[8])) % 11;
                if (y == 10) {
                    y = 0;
                    w = (3 * toInt(ch[1]) + 4 * toInt(ch[2]) + 5 * toInt(ch[3]) + 6 * toInt(ch[4]) + 7 * toInt(ch[5]) + 8 * toInt(ch[6]) + 9 * toInt(ch[7]) + 10 * toInt(ch[8])) % 11;
                    if (w == 10)
                        w = 0;
                    if (toInt(ch[9]) == w) {
                        return 0;
                    }
                } else {
                    if (toInt(ch[9]) == y) {
                        return 0;
                    }
                }
            } else {
                w = 0;
                // Otherwise three weighted schemes are tried in turn and the first whose digit
                // equals ch[9] accepts; only after all three fail does the method return 1.
                y = (2 * toInt(ch[0]) + 4 * toInt(ch[1]) + 8 * toInt(ch[2]) + 5 * toInt(ch[3]) + 10 * toInt(ch[4]) + 9 * toInt(ch[5]) + 7 * toInt(ch[6]) + 3 * toInt(ch[7]) + 6 * toInt(ch[8])) % 11;
                if (y == 10)
                    y = 0;
                if (toInt(ch[9]) == y) {
                    return 0;
                }
                y = 0;
                x = (21 * toInt(ch[0]) + 19 * toInt(ch[1]) + 17 * toInt(ch[2]) + 13 * toInt(ch[3]) + 11 * toInt(ch[4]) + 9 * toInt(ch[5]) + 7 * toInt(ch[6]) + 3 * toInt(ch[7]) + toInt(ch[8])) % 10;
                if (toInt(ch[9]) == x) {
                    return 0;
                }
                x = 0;
                // Here the digit is 11 minus the remainder: remainder 0 gives 11, stored as 0, and
                // remainder 1 gives 10, which rejects at once.
                y = 11 - (4 * toInt(ch[0]) + 3 * toInt(ch[1]) + 2 * toInt(ch[2]) + 7 * toInt(ch[3]) + 6 * toInt(ch[4]) + 5 * toInt(ch[5]) + 4 * toInt(ch[6]) + 3 * toInt(ch[7]) + 2 * toInt(ch[8])) % 11;
                if (y == 11)
                    y = 0;
                else if (y == 10)
                    return 1;
                if (toInt(ch[9]) == y) {
                    return 0;
                }
            }
        }
        return 1;
    }
}
