/*
 * Decodes the header record of a list file into a Frontespizio. decode checks the record length by
 * family code and validates both VAT numbers, the operation type, period, list content,
 * first-model flag and year, collecting messages in err. The Frontespizio is built only after an
 * operation type and a periodicity are recognised, and get returns it. A wrong length or
 * non-numeric content returns false. Other findings are only recorded, and the error count at
 * build time sets one constructor argument.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility.decoder;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.FactoryControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ParserBufferedReader;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Vector;

class DecoderFrontespizio implements Decoder {
	private ParserBufferedReader parser;
	/**
	 * This field is not cleared when decode starts, so after a decode that builds nothing, get
	 * still returns a header from an earlier call.
	 */
	private Frontespizio top;
	private Vector err;

	public DecoderFrontespizio(ParserBufferedReader parser) {
		this.parser = parser;
		err = new Vector();
	}

	public Object get() {
		return top;
	}

	public Vector getErr() {
		return err;
	}

	public void resetErr() {
		err = new Vector();
	}

	public boolean decode(boolean expertMode) throws IOException {
		try {
			String nFamiglia = parser.read(1, 5);
			// Counting fields from 1, the last field read ends at 94 for EUROA (82+13-1) and at
			// 130 for other families (118+13-1), which matches the two required lengths.
			if(("EUROA".equals(nFamiglia) && parser.lineLength()!=94) || (!"EUROA".equals(nFamiglia) && parser.lineLength()!=130)) {
				err.add("Errore di struttura: il record del frontespizio ha lunghezza errata.");
				return(false);
			}

			AnagraficaObbligato az = new AnagraficaObbligato();
			TipoOperazione tipoOperazione = null;
			Periodicita periodicita = null;
			// The obbligato VAT number starts at 35 and the delegate's at 48, each 11 characters.
			// An all-zero delegate number becomes empty and is not checked.
			String pivaAz = parser.read(35, 11);
			String pivaRapp = parser.read(48, 11);

            //Controllo Partita Iva Azienda 
			FactoryControlloPIVA fact = new FactoryControlloPIVA(false);
			if (!fact.checkItalia(pivaAz)){
             err.add("P.IVA dell\'Obbligato errata (" + pivaAz + ").");
            }

            //Controllo Partita Iva Delegato 
            if (pivaRapp.equals("00000000000")) pivaRapp="";
            else {          
             if (!fact.checkItalia(pivaRapp)){
              err.add("P.IVA del Delegato errata (" + pivaRapp + ").");
             }
            }

			az.setPIva(pivaAz);
			String tmp = parser.read(29, 1).toUpperCase();
			if(tmp.equals("A")) {
	            tipoOperazione = new Acquisto();
	        }
	        else if(tmp.equals("C")) {
                tipoOperazione = new Cessione();
            }
            else {
                err.add("Tipo operazione deve essere A o C.");
            }
			// Without a valid operation type, periodicita stays null, so no Frontespizio is built
			// and the checks that follow are skipped.
			if(tipoOperazione!=null) {
				tmp = parser.read(32, 1).toUpperCase();
				if(tmp.equals("T")) {
					// An out-of-range quarter is reported, but Trimestrale is still built with
					// that value.
					int per = parser.readInt(33, 2);
					if((per>4)||(per<1)){
						err.add("Valori ammessi per la periodicità trimestrale sono 1..4.");
					}
					periodicita = new Trimestrale(per);
					
					String tmpContenutoElenco = parser.read(46, 1);
					if (!"8".equals(tmpContenutoElenco) && !"9".equals(tmpContenutoElenco) && !"0".equals(tmpContenutoElenco)) {
						err.add("Valori ammessi per il contenuto elenco sono 0, 8 o 9.");
					}
				}
				else if(tmp.equals("M")) {
					int per = parser.readInt(33, 2);
					if((per>12)||(per<1)){
						err.add("Valori ammessi per la periodicità mensile sono 1..12.");
					}
					periodicita = new Mensile(per);
					
					String tmpContenutoElenco = parser.read(46, 1);
					// Monthly lists accept only 0 as content code, while quarterly lists accept 0,
					// 8 or 9.
					if (!"0".equals(tmpContenutoElenco)) {
						err.add("Valore ammesso per il contenuto elenco è 0.");
					}
				}
				else {
					err.add("La periodicità deve essere T o M.");
				}
				
				String tmpFlagPrimoModello = parser.read(47, 1);
				if (!"0".equals(tmpFlagPrimoModello) && !"9".equals(tmpFlagPrimoModello) && !"7".equals(tmpFlagPrimoModello) && !"8".equals(tmpFlagPrimoModello)) {
					err.add("Valori ammessi per il flag primo modello e variazione P.IVA sono 0, 7, 8 o 9.");
				}
			}

			if (periodicita !=null) {
				int anno = parser.readInt(30, 2);
				// Two-digit years above 92 fall in the 1900s and others in the 2000s. So 15 gives
				// 2015, while 09 gives 2009 and 95 gives 1995, and both of those are reported; the
				// header is still built.
				if (anno > 92) anno += 1900;
				else anno += 2000;
				if (anno < 2010) {
					err.add("Anno deve essere maggiore di 2009.");
				}


				long numero1 = 0;
				long numero2 = 0;
				BigDecimal importo1 = new BigDecimal(0d);
				BigDecimal importo2 = new BigDecimal(0d);

				if (!"EUROA".equals(nFamiglia)) {
					numero1 = parser.readLong(95, 5);
					importo1 = BigDecimal.valueOf(parser.readLong(100, 13));

					numero2 = parser.readLong(113, 5);
					importo2 = BigDecimal.valueOf(parser.readLong(118, 13));
				}

				
				
				// The status argument is 0 only when err is empty, and err keeps messages from
				// earlier decodes unless resetErr was called.
				top = new Frontespizio(az, pivaRapp
			                       , parser.readInt(17, 6)
			                       , anno
			                       , tipoOperazione
			                       , periodicita
			                       , parser.readLong(59, 5)
			                       , BigDecimal.valueOf(parser.readLong(64, 13))
			                       , parser.readLong(77, 5)
			                       , BigDecimal.valueOf(decodificaAmmontareSegno(parser.read(82, 13)))
			                       , numero1
			                       , importo1
			                       , numero2
			                       , importo2
                                   , parser.read(47, 1)   // primo modello e variazione
                                   , parser.read(46, 1)   // Contenuto elenco
                                   , (err.size()==0)?0:1,-1);
			}

		}
		catch (NumberFormatException e) {
			// Any non-numeric numeric field ends decoding with false, including a sign character
			// that decodificaAmmontareSegno cannot turn into a digit.
			System.out.println("NumberFormatException in DecoderFrontespizio");
			err.add("Il frontespizio contiene caratteri alfabetici in campi che dovrebbero essere numerici");
			return(false);
		}
		System.out.println("frontespizio!=null ??? "+(top!=null));
		return(true);
	}

	/**
	 * A last character above '9' marks a negative amount and is shifted down by 64, so 'p' to 'y'
	 * become '0' to '9'; for example, 000000000012q gives -121.
	 */
	private long decodificaAmmontareSegno(String s) {
		if(s.charAt(s.length()-1) > '9') {		
			return(-Long.parseLong(s.substring(0, s.length()-1) + (char) (s.charAt(s.length()-1)-64)));
		}
		else {
			return Long.parseLong(s);
		}
	}
}
