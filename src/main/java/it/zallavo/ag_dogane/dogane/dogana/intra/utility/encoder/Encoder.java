/*
 * Shared base for fixed-width record writers: each subclass's code() writes one CRLF-terminated
 * line and builds its fields with the padding helpers here, which right-pad text with spaces and
 * left-pad numbers with zeros.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.encoder;

import java.io.IOException;

public abstract class Encoder {

	protected static final char[] FINE_LINEA = new char[] { 0x0D, 0x0A };
	protected static final String INIZIO_LINEA = "EUROY";

	public abstract void code() throws java.io.IOException;

	/**
	 * Null counts as empty, and a value at or over length is kept whole because fill returns
	 * nothing for a count of zero or less; pictureX(5, "ab") yields "ab   ".
	 */
	protected String pictureX(final int length, final String value) {
		final StringBuffer s = new StringBuffer(notNullString(value)).append(fill(delta(length, value), ' '));
		return (s.toString());
	}

	protected String pictureXUpper(final int length, final String value) {
		return (pictureX(length, value).toUpperCase());
	}

	protected String picture9(final int length, final String value)
	{
		// The zeros go in front, so picture9(5, "42") yields "00042", and a null value gives all
		// zeros.
		final StringBuffer s = new StringBuffer(fill(delta(length, value), '0')).append(notNullString(value));

		return (s.toString());
	}

	protected String fill(final int nchar, final char c) {
		if (nchar <= 0)
			return ("");
		final StringBuffer strB = new StringBuffer(nchar);
		for (int i = 0; i < nchar; i++)
			try {
				strB.append(c);
			} catch (Exception e) {
				e.printStackTrace();
			}
		return (strB.toString());
	}

	private int delta(final int length, final String value) {
		return (length - notNullString(value).length());
	}

	protected String notNullString(final String value) {
		String retVal = value;
		if (value == null)
			retVal = "";
		return (retVal);
	}

}
