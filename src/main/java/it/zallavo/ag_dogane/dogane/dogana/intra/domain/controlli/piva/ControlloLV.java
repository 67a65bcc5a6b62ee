/*
 * Validates a Latvian-style eleven-digit code, placed at positions 1..11 after leading zeros are
 * stripped and the code is padded to twelve. A first digit of 4 or more selects a weighted mod-11
 * check digit computed by resto(). A first digit of 0..3 instead reads positions 1..6 as day,
 * month and two-digit year and checks that the day fits the month. The method prints diagnostic
 * lines to standard output.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloLV extends ControlloPIVA {
	public int check(String piva) {
		System.out.println("controllo Piva della Lettonia:: " + piva);

		int ret = 0;
		this.piva = piva;
		boolean continua = false;
		boolean controllaData = false;
		this.piva = togliZeri(this.piva);
		System.out.println("piva:: " + this.piva);
		if (this.piva.length() > 11){
			ret = 1;
		}else {
			// Because more than 11 characters are rejected first, padding to twelve always leaves
			// position 0 as a padding '0' and the code in positions 1..11.
			ch = fill(12);
			if(!super.toString(0).equals("0")){
				ret = 1;
			}else if(!super.numerico(ch, 1, 11)) {
				ret = 1;
			}else {
				while (continua == false) {
					// A first digit of 0..3 skips the checksum and validates positions 1..6 as
					// day, month and year instead.
					if (super.toInt(ch[1]) <= 3) {
						//salto i controlli
						controllaData = true;
						continua = true;
					} else {
						// resto() yields 3 minus the remainder, a value from -7 to 3.
						int numero = resto();
						System.out.println("resto:: " + numero);
						// Values -7..-2 are shifted into 4..9; for example, a remainder of 8 gives
						// 3-8 = -5, then 6. A result of -1 stays "-1" and can never equal the
						// single check character.
						if (numero < -1) {
							numero = 11 + numero;
						}
						if (!super.toString(11).equals(Integer.toString(numero))) {
							ret = 1;
							continua = true;
						}
						else if (super.toInt(ch[1]) < 3) {
							controllaData = true;
							continua = true;
						} else {
							continua = true;
						}
					}
				}
				// Positions 1..2 are the day, 3..4 the month and 5..6 the year. Any month outside
				// 01..12 is rejected.
				if(controllaData){
					String giorno = super.toString(1) + super.toString(2);
					String mese = super.toString(3) + super.toString(4);
					String anno = super.toString(5) + super.toString(6);
					if(mese.equals("01") || mese.equals("03")
					|| mese.equals("05") || mese.equals("07")
					|| mese.equals("08") || mese.equals("10")
					|| mese.equals("12")) {
						if(Integer.parseInt(giorno) > 31){
							ret = 1;
						}
					}else if(mese.equals("04") || mese.equals("06") 
					  || mese.equals("09") || mese.equals("11")){
						if(Integer.parseInt(giorno) > 30){
							ret = 1;
						}
					}else if(mese.equals("03") || mese.equals("04")
					  || mese.equals("05") || mese.equals("06")
					  || mese.equals("07") || mese.equals("08")
					  || mese.equals("09") || mese.equals("10")
					  || mese.equals("11") || mese.equals("12")){
						//il mese è corretto
					}else if(mese.equals("02")){
						// A year divisible by 4 allows 29 February. For example, 290204 passes,
						// while 290203 fails because 3 mod 4 is not 0.
						int multiplo = Integer.parseInt(anno)/4;
						if((Integer.parseInt(anno)-(multiplo*4)) < 1){
							/* ANNO BISESTILE */
							if(Integer.parseInt(giorno) > 29){
								ret = 1;
							}
						}else if(Integer.parseInt(giorno) > 28){
							ret = 1;
						}
					}else{
						ret = 1;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Weights 9,1,4,8,3,10,2,5,7,6 are applied to positions 1..10. ch must already be filled by
	 * check().
	 */
	private int resto(){
		int ret = 0, sommatoria=0;
		sommatoria =  9 * super.toInt(ch[1]) + 1 * super.toInt(ch[2]) + 
					4 * super.toInt(ch[3]) + 8 * super.toInt(ch[4]) + 
					3 * super.toInt(ch[5]) + 10 * super.toInt(ch[6]) + 
					2 * super.toInt(ch[7]) + 5 * super.toInt(ch[8]) + 
					7 * super.toInt(ch[9]) + 6 * super.toInt(ch[10]);
		ret = 3-(sommatoria - (sommatoria/11)*11);
		return ret;
	}
}
