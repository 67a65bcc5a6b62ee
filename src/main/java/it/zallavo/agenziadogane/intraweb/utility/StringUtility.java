package it.zallavo.agenziadogane.intraweb.utility;

/**
 * Metodi di utilita' sulle stringhe.
 */
public class StringUtility {

	/**
	 * True se la stringa contiene solo il carattere '0' (anche se vuota).
	 */
	public static boolean soloZeri(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != '0')
				return false;
		}//E: for
		return true;
	}//F: soloZeri

	/**
	 * Come soloZeri, ma ammette anche il separatore decimale: "0,00" e' solo zeri.
	 */
	public static boolean soloZeriDecimale(String s)
	{
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != '0' && s.charAt(i) != ',')
				return false;
		}//E: for
		return true;
	}//F: soloZeriDecimale

	/**
	 * Completa la stringa con zeri a sinistra fino a lunghezza caratteri:
	 * fillZeri(2,"1") da' "01". Una stringa gia' lunga resta com'e'.
	 */
	public static String fillZeri(int lunghezza, String s)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = s.length(); i < lunghezza; i++)
			buffer.append('0');
		buffer.append(s);
		return buffer.toString();
	}//F: fillZeri

	/**
	 * Toglie tutti gli spazi: "0101 21 00" diventa "01012100".
	 */
	public static String filtraSpazi(String s)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			if (s.charAt(i) != ' ')
				buffer.append(s.charAt(i));
		}//E: for
		return buffer.toString();
	}//F: filtraSpazi
}
