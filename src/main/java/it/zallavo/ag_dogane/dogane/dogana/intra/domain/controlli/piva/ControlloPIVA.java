/*
 * Abstract base for the per-country checks. Each check() stores the input in piva, usually after
 * togliZeri, then calls fill to build the zero-padded ch array that the digit helpers read. The
 * static fillPiva and fillPivaItalia methods normalise codes so that confrontaPIva and
 * confrontaPIvaItalia can compare them as strings. The check() methods shown return 0 when the
 * code passes.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

/*****************************************************************************/
/* Classe astratta, che contiene i metodi per le operazioni sui               */
/* caratteri e sulle stringhe, utilizzati per il controllo delle PIVA di     */
/* tutti gli stati CEE                                                       */
/*****************************************************************************/
public abstract class ControlloPIVA {
	public static final int CONTROLLO_POSITIVO  = 0;
	public static final int STATO_ERRATO        = 1;
	public static final int PIVA_ERRATA         = 2;
	public static final int STATO_NON_CORRETTO  = 3;
	public static final int TUTTI_ZERO = 4;
	/**
	 * Padded characters produced by fill. toString(int) and the subclasses' indexed reads require
	 * fill to have been called first.
	 */
	protected char[] ch;
	/**
	 * Must be set before fill, which reads it.
	 */
	protected String piva; 
	private final int BASE_DIECI = 10;
	
	public abstract int check(String piva);
	
	public static String fillPiva(String stringa){
		StringBuffer apoBuf = new StringBuffer();
		// Requires at least two characters. The first two are taken as an upper-case prefix.
		String stato = stringa.substring(0, 2).toUpperCase();
		String app = stringa.substring(2, stringa.length()).trim().toUpperCase();
		int i;
		// The length test comes after charAt, so an empty remainder throws
		// StringIndexOutOfBoundsException. The loop stops at the last character, so "000" keeps a
		// single '0'.
		for(i = 0; app.charAt(i) == '0' && i < app.length()-1; i++){
			
		}
		apoBuf.append(app.substring(i));     
        
		// This is negative when the stripped body exceeds twelve characters, and then no padding
		// is added. For example, "it00123" becomes "IT 000000000123".
		i = 12 - apoBuf.toString().length();
        app = apoBuf.toString();
        apoBuf = new StringBuffer();
        for(int x=0;x < i;x++){
          apoBuf.append("0");
        }
        apoBuf.append(app);
        return stato + " " + apoBuf.toString();
	}
	
	public static String fillPivaItalia(String stringa){
        int i;
        String str = stringa;
        StringBuffer apoBuf;
        // Replacing the empty string with a space lets charAt(0) succeed. The result is then
        // eleven zeros followed by a space.
        if(str.equals("")){
        	str = " ";
        }
        for(i = 0; str.charAt(i) == '0' && i < str.length()-1; i++){
		
        }
        
        // For example, "0012345" is stripped to "12345" and padded back to "000000012345".
        apoBuf = new StringBuffer(str.substring(i));
        i = 12 - apoBuf.toString().length();
        str = apoBuf.toString();
        apoBuf = new StringBuffer();
        for(int x = 0; x < i; x++){
            apoBuf.append("0");
        }
        apoBuf.append(str);
        return apoBuf.toString();
	}
	
	public static boolean confrontaPIva(String piva1, String piva2) {
		piva1 = fillPiva(piva1);
		piva2 = fillPiva(piva2);
		// "IT 123" and "it000123" both normalise to "IT 000000000123" and compare equal.
		return piva1.equals(piva2);
	}
	
	public static boolean confrontaPIvaItalia(String piva1, String piva2) {
		piva1 = fillPivaItalia(piva1);
		piva2 = fillPivaItalia(piva2);
		return piva1.equals(piva2);
	}
	
	/***************************/
	/* Allunga la stringa      */
	/* con degli '0' se e' il  */
	/* caso                    */
	/***************************/
	
	protected char[] fill(int cifreSig) {
		char[] charArray= new char[cifreSig];
		char[] app = piva.toCharArray();	
		int i, scarto = cifreSig - app.length;
		try {
			for(i = 0; i < scarto; i++){
					charArray[i] = '0';
			}
		}catch(Exception e) {
			System.out.println("ControlloPIVA::fill()::eccezione::charArray[i]" + e.getMessage());
		}
		try {
			System.arraycopy(app, 0, charArray, scarto, app.length);     
		}catch(Exception e) {
			System.out.println("ControlloPIVA::fill()::eccezione::piva::" + piva);
			System.out.println("ControlloPIVA::fill()::eccezione::cifsig::" + cifreSig);
			System.out.println("ControlloPIVA::fill()::eccezione::app.length::" + app.length);
			System.out.println("ControlloPIVA::fill()::eccezione::charArray.length::" + charArray.length);
			System.out.println("ControlloPIVA::fill()::eccezione::scarto::" + scarto);
			System.out.println("ControlloPIVA::fill()::eccezione::" + e.getMessage());
		}
		return charArray;
	}
	
	/***************************/
	/* Toglie eventuali '0'    */
	/* in testa alla stringa   */
	/***************************/
	

	protected String togliZeri(String string) {
		// Strips every leading '0', so "00120" becomes "120" and an all-zero string becomes empty.
		int i;
		for (i = 0; i < string.length() && (string.charAt(i) == '0'); i++){
		}
		
		return string.substring(i);
	}
	
	/***************************/
	/* Converte il valore nella*/
	/* stringa corrispondente  */
	/***************************/
	
	protected static char toDigit(int val){ 
		// Adds the code of '0', mapping 0..9 to '0'..'9'.
		return (char)(val+48); 
	}
  
  	/***************************/
	/* Converte il carattere   */
	/* in intero               */
	/***************************/
	
	protected int toInt(char ch) {
		// Character.digit returns -1 for a non-digit, and ControlloRO relies on this to detect
		// letters.
		return Character.digit(ch, BASE_DIECI);
	}
  
  	/***************************/
	/* Controllo che un carat- */
	/* -tere sia numerico      */
	/***************************/
	
	protected boolean numerico(char c) {
		return (c>='0' && c<='9');
	}
	
	/***************************/
	/* Controllo che piu' ca-  */
	/* -ratteri siano numerici */
	/* scorrendo tutta la stri */
	/* -nga                    */
	/***************************/
	
	protected boolean numerico(char chObj[],int primoChar,int ultChar) {
		// The range is inclusive at both ends. An index past the array throws
		// ArrayIndexOutOfBoundsException.
		int i;
		boolean ret = true;
		for (i = primoChar; i <= ultChar; i++) {
			if (chObj[i] < '0' || chObj[i] > '9') {
				ret = false;
				break;
			}
		}
		return ret;
	}
	
	/****************************/
	/* Somma i due digit di un  */
	/* interi, senza considerar */
	/* le centinaia             */
	/****************************/
	
	protected int sommaCifre(int val) {
		// Intended for values 0..99, such as doubled digits 0..18. For example, 14 gives 1+4 = 5,
		// while 123 gives 12+3 = 15.
		int decine = val/10;
		int unita = val % 10;
		return decine+unita;
	}
	
	/****************************/
	/* Controlla che un carat-  */
	/* -tere compaia in un Vet  */
	/* tore di caratteri        */
	/****************************/
	protected boolean intersez(char ch, String string, int val) {
		int i;
		boolean ret = false;
		char[] chObj = string.toCharArray();
		// Scans positions 0..val inclusive, so val must be less than the string's length.
		for (i = 0; i<= val; i++){
			if (chObj[i] == ch) {
				ret = true;
				break;
			}
		}			
		return ret;
	}
	
	/****************************/
	/* Converte in long il letto*/
	/* in un vettore di caratte */ 
	/****************************/
	
	protected long combCifre(char[] ch, int serie, int fine) {
		// Reads positions fine down to serie as decimal places, so '1','2','3' gives 123. A
		// non-digit contributes -1 times its place value.
		long dieci =1;
		long val = 0;
		for (int x = fine; x >= serie; x--){
			val = val + (toInt(ch[x]) * dieci);
			dieci = dieci*10;
		}
		return val;
	}
	
	protected int sommaProd(char vettCh[], int vettMolt[], int serie, int lungh) {
		int val = 0;
		int i;
		for (i = serie; i <= lungh; i++) {
			// The multiplier is indexed by the same position i as the character, so vettMolt must
			// cover indices serie..lungh.
			val = val + (toInt(vettCh[i]) * vettMolt[i]);
		}
		return val;
	}
	
	protected boolean checkAlfaNumericoOk() {
		// Upper-cases a copy first, so lower-case letters pass. An empty piva returns true.
		boolean ret = true;
		char[] ch = piva.toUpperCase().toCharArray();
		for(int i = 0; i < ch.length && ret; i++) {
			ret = (numerico(ch[i]) || (ch[i] >= 'A' && ch[i] <= 'Z'));
		}
		return ret;
	}
	
	/****************************/
	/* Converte la m-esima posi */
	/* -zione del vettore in ca */
	/* -rattere in stringa      */
	/****************************/
	protected String toString(int m){
	  // Returns the single character at position m as a String, for equals comparisons.
	  return String.valueOf(ch[m]); 
	}

}
