/*
 * Validates a Swedish-style twelve-digit code with a Luhn-style check digit at position 9, and
 * positions 10..11 must not both be zero.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

public class ControlloSE extends ControlloPIVA {
	/**
	 * Doubles the digits at positions 0,2,4,6,8 and adds the digit sums of the products, so 7
	 * contributes 1+4.
	 */
	public int sommaDispari(){
		int ret = 0;
		for(int i = 0;i <= 8;i = i+2){
			ret = ret + sommaCifre(super.toInt(ch[i])*2);
		}
		return ret;
	}
	
	public int sommaPari(){
		int ret=0;
		for(int i = 1; i <= 8; i = i + 2) {
			ret = ret + super.toInt(ch[i]);
		}
		return ret;
	}
	
	/**
	 * The sums are computed before the digit test, but they are only used when every position is a
	 * digit.
	 */
	public int check(String piva) {
		int ret;
		this.piva=togliZeri(piva);
		if(this.piva.length() > 12) ret = 2;
		else {
			ch = fill(12);
			int ultima = sommaPari() +  sommaDispari();
			if(!numerico(ch,0,11) || super.combCifre(ch, 10, 11) == 0) ret = 1;
			else{
				// The check digit makes the total a multiple of 10. For example, a total of 37
				// requires 3.
				ultima = ultima % 10;
				if(ultima != 0) ultima = 10 - ultima;
				if(ultima != super.toInt(ch[9]))ret = 1;
				else ret = 0;
			}
		}
		return ret;
	}
}
