/*
 * Validates the partita iva string p for this country code, returning 0 when it passes and 1 when
 * it fails. check strips leading zeros, rejects more than 9 significant characters, then builds
 * the inherited char array ch with fill(12). After a fixed prefix and a digit check, it weights
 * positions 3-10, reduces their sum to a letter and compares that letter with position 11. Each
 * call overwrites the inherited fields piva and ch, so the state of one call does not carry into
 * the next.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloCY extends ControlloPIVA {
    public int check(String p) {
        int pos = 0;
        this.piva = p;

        // The stripped string is stored in piva before fill(12) is called, and the length check
        // uses the stripped length, so "000123" counts as 3 characters.
        this.piva = togliZeri(p);
        // More than 9 significant characters is rejected; positions 0-2 must then be "0".
        if (piva.length() > 9)
            return 1;
        // Every check below reads ch through indices 0 to 11.
        ch = fill(12);
        // A value whose positions 0-2 are not all "0" skips the whole block and reaches the final
        // return 1.
        if (toString(0).equals("0") && toString(1).equals("0") && toString(2).equals("0")) {
            // If numerico is false for positions 3 to 10, the method returns 1 before toInt is
            // applied to any of them.
            if (!numerico(ch, 3, 10))
                return 1;
            // Only 0, 1, 3, 4, 5 and 9 are allowed at position 3.
            if (!toString(3).equals("0") && !toString(3).equals("1") && !toString(3).equals("3") && !toString(3).equals("4") && !toString(3).equals("5") && !toString(3).equals("9"))
                return 1;
            // Odd positions start at 0 and get their weighted value from the chains below. Even
            // positions take their digit value directly from toInt.
            int ch_3 = 0;
            int ch_4 = toInt(ch[4]);
            int ch_5 = 0;
            int ch_6 = toInt(ch[6]);
            int ch_7 = 0;
            int ch_8 = toInt(ch[8]);
            int ch_9 = 0;
            int ch_10 = toInt(ch[10]);
            // Odd positions 3, 5, 7 and 9 go through the table 0→1, 1→0, 2→5, 3→7, 4→9, 5→13,
            // 6→15, 7→17, 8→19, 9→21; even positions 4, 6, 8 and 10 are added as they are.
            if (toString(3).equals("0"))
                ch_3 = 1;
            else if (toString(3).equals("1"))
                ch_3 = 0;
            else if (toString(3).equals("2"))
                ch_3 = 5;
            else if (toString(3).equals("3"))
                ch_3 = 7;
            else if (toString(3).equals("4"))
                ch_3 = 9;
            else if (toString(3).equals("5"))
                ch_3 = 13;
            else if (toString(3).equals("6"))
                ch_3 = 15;
            else if (toString(3).equals("7"))
                ch_3 = 17;
            else if (toString(3).equals("8"))
                ch_3 = 19;
            else if (toString(3).equals("9"))
                ch_3 = 21;
            // ch_3 is 0 only for a "1" at position 3, so a code whose positions 3-4 read "12" is
            // rejected.
            if (ch_3 == 0 && ch_4 == 2)
                return 1;
            // Position 5 uses the same table as position 3 but has no restricted set of allowed
            // digits.
            if (toString(5).equals("0"))
                ch_5 = 1;
            else if (toString(5).equals("1"))
                ch_5 = 0;
            else if (toString(5).equals("2"))
                ch_5 = 5;
            else if (toString(5).equals("3"))
                ch_5 = 7;
            else if (toString(5).equals("4"))
                ch_5 = 9;
            else if (toString(5).equals("5"))
                ch_5 = 13;
            else if (toString(5).equals("6"))
                ch_5 = 15;
            else if (toString(5).equals("7"))
                ch_5 = 17;
            else if (toString(5).equals("8"))
                ch_5 = 19;
            else if (toString(5).equals("9"))
                ch_5 = 21;

            // Position 7 follows the same table.
            if (toString(7).equals("0"))
                ch_7 = 1;
            else if (toString(7).equals("1"))
                ch_7 = 0;
            else if (toString(7).equals("2"))
                ch_7 = 5;
            else if (toString(7).equals("3"))
                ch_7 = 7;
            else if (toString(7).equals("4"))
                ch_7 = 9;
            else if (toString(7).equals("5"))
                ch_7 = 13;
            else if (toString(7).equals("6"))
                ch_7 = 15;
            else if (toString(7).equals("7"))
                ch_7 = 17;
            else if (toString(7).equals("8"))
                ch_7 = 19;
            else if (toString(7).equals("9"))
                ch_7 = 21;

            // Position 9 follows the same table.
            if (toString(9).equals("0"))
                ch_9 = 1;
            else if (toString(9).equals("1"))
                ch_9 = 0;
            else if (toString(9).equals("2"))
                ch_9 = 5;
            else if (toString(9).equals("3"))
                ch_9 = 7;
            else if (toString(9).equals("4"))
                ch_9 = 9;
            else if (toString(9).equals("5"))
                ch_9 = 13;
            else if (toString(9).equals("6"))
                ch_9 = 15;
            else if (toString(9).equals("7"))
                ch_9 = 17;
            else if (toString(9).equals("8"))
                ch_9 = 19;
            else if (toString(9).equals("9"))
                ch_9 = 21;
            // The largest possible sum is 4*21 + 4*9 = 120, so int arithmetic cannot overflow. For
            // digits 0,1,2,3,4,5,6,7 at positions 3-10 the sum is 1+1+5+3+9+5+15+7 = 46. 46 - 26 =
            // 20, which gives "U".
            int sum = ch_3 + ch_4 + ch_5 + ch_6 + ch_7 + ch_8 + ch_9 + ch_10;
            // For this non-negative sum this equals sum % 26, giving 0 to 25.
            int cod = sum - sum / 26 * 26;
            // This local String hides the char array field for the rest of the method.
            String ch = "";
            // 0 maps to A and 25 to Z. With digits 1,0,0,0,0,0,0,0 at positions 3-10, the sum is
            // 0+0+1+0+1+0+1+0 = 3, giving "D".
            if (cod == 0)
                ch = "A";
            else if (cod == 1)
                ch = "B";
            else if (cod == 2)
                ch = "C";
            else if (cod == 3)
                ch = "D";
            else if (cod == 4)
                ch = "E";
            else if (cod == 5)
                ch = "F";
            else if (cod == 6)
                ch = "G";
            else if (cod == 7)
                ch = "H";
            else if (cod == 8)
                ch = "I";
            else if (cod == 9)
                ch = "J";
            else if (cod == 10)
                ch = "K";
            else if (cod == 11)
                ch = "L";
            else if (cod == 12)
                ch = "M";
            else if (cod == 13)
                ch = "N";
            else if (cod == 14)
                ch = "O";
            else if (cod == 15)
                ch = "P";
            else if (cod == 16)
                ch = "Q";
            else if (cod == 17)
                ch = "R";
            else if (cod == 18)
                ch = "S";
            else if (cod == 19)
                ch = "T";
            else if (cod == 20)
                ch = "U";
            else if (cod == 21)
                ch = "V";
            else if (cod == 22)
                ch = "W";
            else if (cod == 23)
                ch = "X";
            else if (cod == 24)
                ch = "Y";
            else if (cod == 25)
                ch = "Z";
            // Position 11 must be that letter; it is upper-cased first, so case does not matter.
            if (!toString(11).toUpperCase().equals(ch))
                return 1;
            // pos is still 0 here, so a match returns 0.
            return pos;
        }
        // Only a failed prefix test on positions 0-2 reaches this line. Every failure inside the
        // block returns 1 earlier, and a match returns inside it.
        return 1;
    }
}
