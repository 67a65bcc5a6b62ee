/*
 * Handles San Marino-style codes. check() returns 2 for five or more characters or for any
 * non-digit, and 0 otherwise.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloSM extends ControlloPIVA {
	public static String fillZeri(int cifreSig, String nr) {
		StringBuffer stringBuf = new StringBuffer();
		// A string already at or above cifreSig characters is returned unchanged.
		if (nr.length() < cifreSig) {
			int scarto = cifreSig - nr.length();
			for (int i = 0; i < scarto; i++)
				stringBuf.append("0");
		}
		stringBuf.append(nr);
		return stringBuf.toString();
	}

	public int check(String piva) {
		int ret;
		// No leading zeros are stripped, so an input such as "000001" is rejected for its length.
		// An empty input pads to "00000" and passes.
		this.piva = piva;
		if (this.piva.length() >= 6)
			ret = 2;
		else {
			ch = fill(5);
			if (!numerico(ch, 0, 4))
				ret = 2;
			else
				ret = 0;
		}
		return ret;
	}
}
