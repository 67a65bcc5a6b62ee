/*
 * Applies country- and year-based rules to a VAT number and returns 0, 1 or 2 as an outcome code.
 * The Periodicita overload reduces the period to a letter code and a number, then delegates to the
 * string-based check, which stores its inputs in fields so ultime2 can read piva. Countries in a
 * fixed list are resolved by NuovoPaeseDellaCEE from the year and period.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

public class ControlliAccessori {

    private int res;

    private String piva;

    private String codstato;

    private int anno;

    private char acqces;

    /**
     * @return true se la partita iva termina con "01"
     */
    protected boolean ultime2() {
        // A piva shorter than two characters yields false.
        boolean b = false;
        int len = piva.length();
        if (len >= 2) {
            b = piva.substring(len - 2).equals("01");
        }
        return b;
    }

    /**
     * @param str stringa di cui tagliare gli zeri a sinistra
     * @return str meno eventuali zeri iniziali
     */
    protected String togliZeri(String str) {
        // Stops at the first non-zero character, so "00120" gives "120" and an all-zero string
        // gives an empty string.
        int i;
        for (i = 0; i < str.length(); i++) {
            if (str.charAt(i) != '0')
                break;
        }
        return str.substring(i);
    }

    public int check(String piva, char acqces, int anno, String codstato, Periodicita periodicita) {
        String tipoPeriodicita = "";
        int valorePeriodicita = 0;
        // An unrecognised type leaves the code empty and the value 0; NuovoPaeseDellaCEE then
        // returns 1 before 2004 and 0 from 2004 on.
        if (periodicita.getTipo().equalsIgnoreCase(Periodicita.MENSILE)) {
            tipoPeriodicita = "M";
            valorePeriodicita = periodicita.getValore();
        } else if (periodicita.getTipo().equalsIgnoreCase(Periodicita.TRIMESTRALE)) {
            tipoPeriodicita = "T";
            valorePeriodicita = periodicita.getValore();
        } else if (periodicita.getTipo().equalsIgnoreCase(Periodicita.ANNUALE)) {
            tipoPeriodicita = "A";
            valorePeriodicita = 0;
        }
        return check(piva, acqces, anno, codstato, tipoPeriodicita, valorePeriodicita);
    }

    public int check(String piva, char acqces, int anno, String codstato, String tipoPeriodicita, int valorePeriodicita) {
        this.acqces = acqces;
        this.anno = anno;
        this.codstato = codstato;
        this.piva = piva;
        // Branches are tried in order and the first match wins; e.g. SE in 1998 with piva
        // "12345601" ends in 01, so it skips the SE rule and falls through to the final 0.
        if (codstato.equalsIgnoreCase("SM") && (acqces == 'A' || anno < 1994))
            res = 1;
        else if ((codstato.equalsIgnoreCase("AT") || codstato.equalsIgnoreCase("FI") || codstato.equalsIgnoreCase("SE")) && anno < 1995)
            res = 1;
        else if (codstato.equalsIgnoreCase("SE") && anno > 1997 && !ultime2() && !StringUtility.soloZeri(this.piva)) {
            res = 1;
        } else if (codstato.equalsIgnoreCase("EL") && anno < 1999 && togliZeri(this.piva).length() > 8)
            res = 2;
        else if (codstato.equalsIgnoreCase("EL") && anno >= 1999 && togliZeri(this.piva).length() > 9)
            res = 2;
        else if (codstato.equalsIgnoreCase("GR") && anno < 1999) {
            res = 2;
        } else if (codstato.equalsIgnoreCase("CY") || codstato.equalsIgnoreCase("CZ") || codstato.equalsIgnoreCase("EE") || codstato.equalsIgnoreCase("HU") || codstato.equalsIgnoreCase("LT") || codstato.equalsIgnoreCase("LV") || codstato.equalsIgnoreCase("MT") || codstato.equalsIgnoreCase("PL") || codstato.equalsIgnoreCase("SI") || codstato.equalsIgnoreCase("SK")) {
            this.res = NuovoPaeseDellaCEE(codstato, acqces, anno, tipoPeriodicita, valorePeriodicita);
        } else if (anno >= 2007 && (codstato.equalsIgnoreCase("RO") || codstato.equalsIgnoreCase("BG")))
            res = 0;
        else if (anno < 2007 && (codstato.equalsIgnoreCase("RO") || codstato.equalsIgnoreCase("BG"))) {
            res = 1;
        } else {
            res = 0;
        }
        return res;
    }

    /**
     * Code "X" returns 0 before any year test; otherwise years before 2004 give 1 and after 2004
     * give 0. In 2004 only, monthly values below 5 and quarterly values below 2 give 1; e.g. M
     * with 4 gives 1, M with 5 gives 0.
     */
    private int NuovoPaeseDellaCEE(String codstato, char acqces, int anno, String tipoPeriodicita, int valorePeriodicita) {
        int res = 0;
        if (tipoPeriodicita.equalsIgnoreCase("X")) {
            return 0;
        }
        if (anno < 2004)
            return 1;
        if (anno > 2004) {
            return 0;
        } else {
            if (tipoPeriodicita.equalsIgnoreCase("M")) {
                if (valorePeriodicita < 5)
                    return 1;
            } else if (tipoPeriodicita.equalsIgnoreCase("T")) {
                if (valorePeriodicita < 2)
                    return 1;
            } else if (tipoPeriodicita.equalsIgnoreCase("A")) {
                return 0;
            }
        }
        return res;
    }

}
