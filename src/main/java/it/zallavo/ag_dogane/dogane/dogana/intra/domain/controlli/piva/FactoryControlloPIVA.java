/*
 * Validates a partner VAT number made of a two-letter country prefix followed by the number. The
 * constructor fills hs with one checker per accepted prefix. check rejects short input and Italian
 * or unknown prefixes, then runs ControlliAccessori when esegui is set. Last, it sends SM numbers
 * to ControlloSM and every other prefix to VATValidation through controlloPartitaIvaComunitaria.
 * The int results use 0 for a number that passed. verificaPartitaIvaPartner repeats only the
 * prefix and VATValidation steps, and checkItalia judges a bare Italian number as a boolean.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva;

import cec.taxud.fiscalis.vies.common.VATValidation;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.util.Hashtable;

public class FactoryControlloPIVA {

	static final int VALORE_FITTIZIO_COD_IVA_OPERATORE=0;

	static final String GRECIA_TARIC="GR";
	static final String GRECIA_FSE="EL";

	static final String SAN_MARINO="SM";
	static final String ITALIA="IT";

	public static final char ACQUISTI='A',CESSIONI='C';

	/**
	 * Maps each accepted prefix to its checker; filled once by the constructor and only read
	 * afterwards. The key is "EL", not GRECIA_TARIC's "GR", so input starting with "GR" gets code
	 * 1 from check.
	 */
	private Hashtable hs;
	private ControlliAccessori accessori;
	private ControlloPIVA cp;
	/**
	 * When false, both accessory calls in check are replaced by 0, so only the prefix and
	 * per-country checks decide the result.
	 */
	private boolean esegui;
	/**
	 * Overwritten by every call to the five-argument check and read only within that call.
	 */
	private String codstato;


	public FactoryControlloPIVA(boolean esegui){
		hs=new Hashtable();
		accessori=new ControlliAccessori();
		generaHashTable();
		this.esegui=esegui;
	}


	/**
	 * Registers a new checker per prefix and returns the same hs it filled; the constructor
	 * ignores the return value. Putting a prefix twice would keep only the later checker.
	 */
	private Hashtable generaHashTable(){
		hs.put("AT",new ControlloAT());
		hs.put("BE",new ControlloBE());
		hs.put("DE",new ControlloDE());
		hs.put("DK",new ControlloDK());
		hs.put("EL",new ControlloEL());
		hs.put("ES",new ControlloES());
		hs.put("FI",new ControlloFI());
		hs.put("FR",new ControlloFR());
		hs.put("GB",new ControlloGB());
		hs.put("IE",new ControlloIE());
		hs.put("LU",new ControlloLU());
		hs.put("NL",new ControlloNL());
		hs.put("PT",new ControlloPT());
		hs.put("SE",new ControlloSE());
		hs.put("SM",new ControlloSM());
		hs.put("CY",new ControlloCY());
		hs.put("CZ",new ControlloCZ());
		hs.put("EE",new ControlloEE());
		hs.put("HU",new ControlloHU());
		hs.put("LT",new ControlloLT());
		hs.put("LV",new ControlloLV());
		hs.put("MT",new ControlloMT());
		hs.put("PL",new ControlloPL());
		hs.put("SI",new ControlloSI());
		hs.put("SK",new ControlloSK());
		hs.put("RO",new ControlloRO());
		hs.put("BG",new ControlloBG());

		return hs;
	}


	/**
	 * Turns Periodicita into the letter and value the five-argument check expects. M and T keep
	 * getValore(), while A forces 0; for example, a quarterly period of value 2 becomes "T", 2.
	 * Any other type leaves "" and 0. periodicita must not be null.
	 */
	public int check(String partitaiva,char tipomov,int codposizione,Periodicita periodicita){

		String tipoperiodicita="";
		int valoreperiodicita=0;

		if(periodicita.getTipo().equalsIgnoreCase(Periodicita.MENSILE)){
			tipoperiodicita="M";
			valoreperiodicita=periodicita.getValore();
		}else if(periodicita.getTipo().equalsIgnoreCase(Periodicita.TRIMESTRALE)){
			tipoperiodicita="T";
			valoreperiodicita=periodicita.getValore();
		}else if(periodicita.getTipo().equalsIgnoreCase(Periodicita.ANNUALE)){
			tipoperiodicita="A";
			valoreperiodicita=0;
		}

		return check(partitaiva, tipomov, codposizione,tipoperiodicita,valoreperiodicita);

	}



	/**
	 * Returns 2 for fewer than three characters after trimming and 1 for an Italian or unmapped
	 * prefix. Otherwise it returns the first non-zero accessory code, then the ControlloSM or
	 * VATValidation outcome. Example: " de123456789 " gives prefix DE and numero 123456789, which
	 * go to accessori and then controlloPartitaIvaComunitaria.
	 */
	public int check(String partitaiva,char tipomov,int codposizione,String tipoperiodicita,int valoreperiodicita){

		String partita=partitaiva.trim();
		if(partita.length()<3)
			return 2;
		codstato=partita.substring(0,2).toUpperCase();
		// SM and IT skip the map lookup; IT is then rejected with 1 just below, so Italian numbers
		// never reach the country checks.
		if(codstato.trim().equalsIgnoreCase(SAN_MARINO) || codstato.trim().equalsIgnoreCase(ITALIA)){
		}else{
			if(!hs.containsKey(codstato))
				return 1;
		}

		if(codstato.trim().equalsIgnoreCase(ITALIA))
			return 1;

		String numero=partita.substring(2,partita.length()).trim().toUpperCase();
		int esito;


		// A number that soloZeri accepts returns the accessory result at once, or 0 when esegui is
		// false, and skips the SM and VATValidation checks.
		if(StringUtility.soloZeri(numero)){
			if(this.esegui){
				esito=accessori.check(numero,tipomov,codposizione,codstato,tipoperiodicita,valoreperiodicita);
			}else{
				esito=0;
			}
			return esito;
		}

		if(this.esegui)
			esito=accessori.check(numero,tipomov,codposizione,codstato,tipoperiodicita,valoreperiodicita);
		else
			esito=0;


		// A non-zero accessory code stops the chain before the country check.
		if(esito!=0){
			return esito;
        }

		// A fresh ControlloSM is built here instead of reusing the one stored in hs.
		if(codstato.trim().equals(SAN_MARINO))
			cp=new ControlloSM();
		else{
			return controlloPartitaIvaComunitaria(codstato.trim(),numero);
		}

		esito=cp.check(numero);
		return esito;

	}


	/**
	 * Takes a number with no prefix and does not trim it. It returns false when soloZeri accepts
	 * it or ControlloIT.check returns anything but 0, and true otherwise.
	 */
	public boolean checkItalia(String pIva) {
		boolean risultato = true;
		ControlloIT cp = new ControlloIT();

		if (StringUtility.soloZeri(pIva) || cp.check(pIva) != 0) {
			risultato = false;
		}
		return risultato;
	}

	/**
	 * Reads characters 7 to 9, so input shorter than ten characters throws
	 * StringIndexOutOfBoundsException.
	 */
	private boolean isUniversale(String partitaiva)
	{
		return partitaiva.substring(7, 10).equals("999") || partitaiva.substring(7, 10).equals("888");
	}


	/**
	 * Returns 0 when numero parses as an int equal to zero, such as "000000000". Text that is not
	 * an int, including digit strings above 2147483647, falls through to VATValidation.check,
	 * whose false becomes 2 and true becomes 0.
	 */
	private int controlloPartitaIvaComunitaria(String codiceStato,String numero) {
		boolean esitoStato;

		try {
			if(Integer.parseInt(numero) == 0)
				return 0;
		} catch(NumberFormatException nfe) {}

		esitoStato = VATValidation.check(numero, codiceStato);

		if(!esitoStato)
			return 2;
		else
			return 0;
	}






    /**
     * Unlike check, it neither looks prefixes up in hs nor runs ControlliAccessori, and it sends
     * an IT prefix to controlloPartitaIvaComunitaria instead of rejecting it. SM numbers use the
     * checker stored in hs, which is assigned to the shared cp field.
     */
    public int verificaPartitaIvaPartner(String partitaiva){

		String numero,sigla,partita;
		partita=partitaiva.trim();
		if(partita.length()<3)
			return 2;

		sigla=partita.substring(0, 2).toUpperCase();
		numero=partita.substring(2, partita.length()).trim().toUpperCase();

		if(sigla.trim().equals(SAN_MARINO)){
            cp=(ControlloPIVA)hs.get(sigla);
            return cp.check(numero);
        }else
            return controlloPartitaIvaComunitaria(sigla, numero);
	}


	/**
	 * Manual run: prints checkItalia for "000 0000000" and exits.
	 */
	public static void main(String args[]){
		FactoryControlloPIVA f=new FactoryControlloPIVA(true);
		System.out.println(f.checkItalia("000 0000000"));



		System.exit(0);
	}

}
