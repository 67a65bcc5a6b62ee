/*
 * Runs the logical checks on one Intrastat detail row and records each failure through addErrore
 * as an ErrLogico. The main checks sit inside a do-while(false) block: a break there skips all the
 * remaining checks in the block. The net-mass check after the block runs in every case. Several
 * results carry over from one check to later ones: acquisti, erroreDestinazione, the periodicity
 * and the emptiness of the delivery conditions. The periodicity is turned into a month number by
 * mesePerPaeseCEE so that country validity can be checked by year and month.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerPaesi;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerProvince;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.io.Serializable;
import java.math.BigDecimal;

public class CtrlGenerico 
extends StrategyMensile 
implements Serializable{
	
	private BrokerPaesi brokerPaesi = BrokerPaesi.getIstance();	
	private BrokerProvince brokerProvince = BrokerProvince.getIstance();		
	private static final String STR_ERR_MEZZO_TRASPORTO = "Modo di trasporto, condizioni di consegna e \nvalore statistico obbligatori,\noppure cambiare impostazioni in anagrafica.";
	private static final String STR_ERR_VALORE_STATISTICO = "Valore statistico obbligatorio in assenza della Partita Iva del partner.";

	
	private Periodicita periodicitaMensile;
	
	public CtrlGenerico(Frontespizio frontespizio) {
		super(frontespizio);
	}
	
	/**
	 * Stores the row in the dettaglio field before any check runs, so that the helper methods can
	 * read the same row.
	 */
	public void controlla(Dettaglio dettaglio){
		this.dettaglio = dettaglio;
		do{
			// This rule applies to monthly section 1 purchases when the obliged party's anagrafica
			// has arrivals checking on. If transport mode, statistical value or delivery
			// conditions is null, empty or "0", the error is added and the break skips every other
			// check in the loop.
			if((dettaglio.getTipo().getSezione() instanceof Sezione1)&&(
					Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))&&
					(dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO))&&
			       (frontespizio.getAnagraficaObbligato().getCheckArrivi())){
				if((dettaglio.getModoTrasporto()==null)||(dettaglio.getModoTrasporto().equals(""))||(dettaglio.getModoTrasporto().equals("0"))||(dettaglio.getValoreStatistico()==null)||(dettaglio.getValoreStatistico().equals(""))||(dettaglio.getValoreStatistico().equals("0"))||(dettaglio.getCondizioniConsegna()==null)||(dettaglio.getCondizioniConsegna().equals(""))||(dettaglio.getCondizioniConsegna().equals("0"))){
					addErrore(new ErrLogico(STR_ERR_MEZZO_TRASPORTO));
					break;
				}
			}
			// With arrivals checking off, the row fails only when the VAT number is null or empty
			// and the statistical value is also absent (null, empty or "0").
			if((dettaglio.getTipo().getSezione() instanceof Sezione1)&&(
					Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))&&(
					dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO))&&(
					frontespizio.getAnagraficaObbligato().getCheckArrivi()==false)){
				if(((dettaglio.getIva()==null)||(dettaglio.getIva().equals("")))&&!((dettaglio.getValoreStatistico()!=null)&&(!dettaglio.getValoreStatistico().equals(""))&&(!dettaglio.getValoreStatistico().equals("0")))){
					addErrore(new ErrLogico(STR_ERR_VALORE_STATISTICO));
					break;
				}
			}
			// This is the same three-field rule as for purchases, applied to monthly section 1
			// sales when shipment checking is on.
			if((dettaglio.getTipo().getSezione() instanceof Sezione1)&&(
					Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))&&
					(dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.CESSIONE))&&
					(frontespizio.getAnagraficaObbligato().getCheckSpedizioni())){
				if((dettaglio.getModoTrasporto()==null)||(dettaglio.getModoTrasporto().equals(""))||(dettaglio.getModoTrasporto().equals("0"))||(dettaglio.getValoreStatistico()==null)||(dettaglio.getValoreStatistico().equals(""))||(dettaglio.getValoreStatistico().equals("0"))||(dettaglio.getCondizioniConsegna()==null)||(dettaglio.getCondizioniConsegna().equals(""))||(dettaglio.getCondizioniConsegna().equals("0"))){
					addErrore(new ErrLogico(STR_ERR_MEZZO_TRASPORTO));
					break;
				}
			}
			if((dettaglio.getTipo().getSezione() instanceof Sezione1)&&(
					Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))&&(
					dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.CESSIONE))&&(
					frontespizio.getAnagraficaObbligato().getCheckSpedizioni()==false)){
				if(((dettaglio.getIva()==null)||(dettaglio.getIva().equals("")))&&!((dettaglio.getValoreStatistico()!=null)&&(!dettaglio.getValoreStatistico().equals(""))&&(!dettaglio.getValoreStatistico().equals("0")))){
					addErrore(new ErrLogico(STR_ERR_VALORE_STATISTICO));
					break;
				}
			}
			
			// A value made of a lone comma is a separator with no digits, so it is rejected.
			if(dettaglio.getAmmontare()!=null){
				if(dettaglio.getAmmontare().equals(",")){
					addErrore(new ErrLogico("Ammontare campo errato."));
				}
			}
			if(dettaglio.getInValuta()!=null){
				if(dettaglio.getInValuta().equals(",")){
					addErrore(new ErrLogico("In Valuta campo errato."));
				}
			}
			if(dettaglio.getValoreStatistico()!=null){
				if(dettaglio.getValoreStatistico().equals(",")){
					addErrore(new ErrLogico("Valore Statistico campo errato."));
				}
			}
			// acquisti is true only for ACQUISTO. Every later branch treats any other operation
			// type as a sale.
			acquisti=dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO);
			String paeseDestinazione = dettaglio.getPaeseDestinazione();
			boolean erroreDestinazione=false;
			    // For sales, Italy as the destination sets erroreDestinazione. That flag then
			    // skips the supplementary unit, delivery conditions, transport mode and province
			    // checks.
			    if(!acquisti && isStato(paeseDestinazione,"IT")){
					addErrore(new ErrLogico("Paese di destinazione non valido."));
					erroreDestinazione=true;
				}
			/** In prima istanza devo recuperare la periodicità **/
			Periodicita periodicita=null;
			// Section 1 rows take their periodicity from the frontespizio that owns the section.
			// Other sections take it from the detail type.
			if(dettaglio.getTipo().getSezione() instanceof Sezione1){
				periodicita=dettaglio.getTipo().getSezione().getFrontespizio().getPeriodicita();
			}else{
				periodicita=dettaglio.getTipo().getPeriodicita();
			}
				// When the VAT number has more than two characters, its first two characters must
				// be an EU country valid for the year and month before the full VAT check runs.
				// Shorter or null values go straight to controlloPIva.
				if((dettaglio.getIva()!=null)&&(dettaglio.getIva().length()>2)){
					if(!brokerPaesi.isValidPaeseCEE_NEW(dettaglio.getIva().substring(0,2),annoPresentazione,mesePerPaeseCEE(periodicita))){
						addErrore(new ErrLogico(getStringPivaErrata()));
					}else if(!controlloPIva(dettaglio.getIva(),dettaglio.getTipo().getTipoOperazione(),annoPresentazione,periodicita)){
						addErrore(new ErrLogico(getStringPivaErrata()));
					}
				}else if(!controlloPIva(dettaglio.getIva(),dettaglio.getTipo().getTipoOperazione(),annoPresentazione,periodicita)){
					addErrore(new ErrLogico(getStringPivaErrata()));
				}
			String iva = dettaglio.getIva();
			if(acquisti)
			{
			// For partners not in the euro, an error is added when exactly one of Ammontare and In
			// Valuta is present.
			if(!isAderenteEuro(iva)){
				if(!ammontareEuroEInValutaPresenti()&&!ammontareEuroEInValutaAssenti()){
					addErrore(new ErrLogico("Ammontare e In Valuta: entrambi presenti."));
				}
			}else{
					// For euro partners the rule depends on the year. Before 2001, both fields
					// present or both absent is an error. In 2001, In Valuta needs Ammontare. From
					// 2002 on, In Valuta must be absent.
					if(annoPresentazione<2001){
						if(ammontareEuroEInValutaPresenti()||ammontareEuroEInValutaAssenti()){
							addErrore(new ErrLogico("Ammontare e In Valuta: entrambi presenti."));
						}
					}else{
							if(annoPresentazione == 2001) {
								if ((inValutaPresente()) && (!ammontarePresente()))
									addErrore(new ErrLogico("Se e' presente In Valuta deve essere presente anche Ammontare."));
							} else if (inValutaPresente())
								addErrore(new ErrLogico("Il campo In Valuta deve essere assente o zero."));							

					}
				}
			}
			// Outside exchange-check mode with no Ammontare, the row's delta is added to the
			// section 1 total and the integer digits are counted. For example, a total of
			// 9999999999999 (13 digits) plus 1 gives 14 digits, which is over the limit.
			if((!controlloScambiCee) && (!ammontarePresente())){				
				BigDecimal deltaAmmontare = dettaglio.getDeltaAmmontare();

				deltaAmmontare=deltaAmmontare.add(frontespizio.getAmmontareS1());
				ParserDecimal parserDecimal = new ParserDecimal(deltaAmmontare.toString());
				int numberIntegerDigits = parserDecimal.getNumberIntegerDigits();

				if (numberIntegerDigits > 13) {
					addErrore(new ErrLogico("Ammontare: il valore sommato al Totale Ammontare supera il numero massimo di cifre."));
				}
			}
			
				// The transaction nature must be a single digit from 1 to 9.
				if(!numericoFromTo(dettaglio.getTransazione(),'1','9')){
					addErrore(new ErrLogico("Natura Transazione: valori ammessi 1..9."));
				}
				String nomenclatura = dettaglio.getNomenclatura();
				// With no nomenclature code, any warehouse code present is also reported as
				// invalid.
				if (vuotoNumerico(nomenclatura)) {
					addErrore(new ErrLogico("Il campo Nomenclatura Combinata e' obbligatorio."));
					if(!(dettaglio.getCodiceMerce()==null||dettaglio.getCodiceMerce().equalsIgnoreCase("")))
						addErrore(new ErrLogico("Codice Magazzino: codice non valido."));					
				} else {
					boolean yearPresent = brokerNomenclature.isYearPresent(annoPresentazione);
					// The nomenclature code is checked only for years after 1995, and only when
					// the code file for that year is loaded.
					if (annoPresentazione > 1995) {
						if (!yearPresent) {
							addErrore(new ErrLogico("Nomenclatura Combinata: impossibile controllare il codice poiche' manca \nil file dell'anno corrispondente."));
						} else if (!brokerNomenclature.isCodValid(annoPresentazione, nomenclatura)) {
							addErrore(new ErrLogico("Nomenclatura Combinata: codice non valido."));
						}
					}
				}
				// Nomenclature codes that carry a supplementary unit require that unit to be
				// filled in.
				if((!erroreDestinazione)&&(brokerNomenclature.hasUnitaSupplementare(annoPresentazione, nomenclatura)))
					if(vuotoNumerico(dettaglio.getUnitaSupplementare())){
						addErrore(new ErrLogico("E' richiesta l'unita supplementare."));
					}
				String condizioniConsegna = dettaglio.getCondizioniConsegna();
				boolean vuoto = vuoto(condizioniConsegna);
				// Empty delivery conditions are accepted only from 2001 on.
				if((!erroreDestinazione)&&(vuoto&&(annoPresentazione<=2000))){
					addErrore(new ErrLogico("Condizioni di Consegna: campo vuoto solo se anno di presentazione successivo al 2000"));
				}
			
				if((!erroreDestinazione)&&(!vuoto)){
					// When superioreMarzo98() holds, the value must pass alfabeticoCF. Otherwise
					// purchases need a digit from 4 to 6 and sales a digit from 1 to 3.
					if(superioreMarzo98()){
						if(!alfabeticoCF(condizioniConsegna)){
							addErrore(new ErrLogico("Condizioni di Consegna: valore non valido."));
						}
					}else if(acquisti){
						if(!numericoFromTo(condizioniConsegna, '4', '6')){
							addErrore(new ErrLogico("Condizioni di Consegna: valore non valido."));
						}
					}else if(!numericoFromTo(condizioniConsegna, '1', '3')){
						addErrore(new ErrLogico("Condizioni di Consegna: valore non valido."));
					}
				}
				String modoTrasporto = dettaglio.getModoTrasporto();
				if(!erroreDestinazione){
					if(vuotoNumerico(modoTrasporto)){
						if(annoPresentazione<=2000){
							addErrore(new ErrLogico("Modo di Trasporto: campo vuoto solo se mensile e anno di presentazione successivo al 2000."));
						}
					}else{
						// Accepted transport modes are 1 to 5 and 7 to 9, so a 6 is rejected.
						if (!numericoFromTo(modoTrasporto, '1', '5'))   
							if(!numericoFromTo(modoTrasporto, '7', '9')){
								addErrore(new ErrLogico("Modo di Trasporto: valore campo non valido."));
							}
					}
				}
				
				String paeseProvenienza = dettaglio.getPaeseProvenienza();
					// Purchases only: the country of provenance is required and must be a valid EU
					// country for the period. Italy is rejected, and AT, FI and SE are rejected
					// before 1995.
					if(acquisti&&vuoto(paeseProvenienza)){
						addErrore(new ErrLogico("Paese Provenienza: obbligatorio."));
					}else{
						if(acquisti&&(!brokerPaesi.isValidPaeseCEE_NEW(paeseProvenienza,annoPresentazione,mesePerPaeseCEE(periodicita)))){						
							addErrore(new ErrLogico("Paese Provenienza: codice non valido."));
						}
						if(acquisti){
							if(isStato(paeseProvenienza,"IT")){
								addErrore(new ErrLogico("Paese Provenienza: codice non valido."));
							}
							if((isStato(paeseProvenienza,"AT")||
									isStato(paeseProvenienza,"FI")||
									isStato(paeseProvenienza,"SE"))&&(annoPresentazione<1995)){
								addErrore(new ErrLogico("Paese Provenienza: codice non valido."));
							}
						}
					}					
				String paeseOrigine = dettaglio.getPaeseOrigine();
					if(acquisti&&vuoto(paeseOrigine)){
						addErrore(new ErrLogico("Paese di origine: obbligatorio."));
					}else if(acquisti&&!brokerPaesi.isValidPaese(paeseOrigine,annoPresentazione,mesePerPaeseCEE(periodicita))){
						addErrore(new ErrLogico("Paese di origine: codice non valido."));
					}
					
					// occorre fare un controllo anche sul paese di destinazione
					if((!acquisti)&&(vuoto(paeseDestinazione))){
						addErrore(new ErrLogico("Paese di destinazione: obbligatorio."));
					}else if(!acquisti&&!brokerPaesi.isValidPaeseCEE_NEW(paeseDestinazione,annoPresentazione,mesePerPaeseCEE(periodicita))){
						addErrore(new ErrLogico("Paese Destinazione: codice non valido."));
					}					
					// For purchases the province checked is the destination province, even though
					// the variable is named for provenance.
					String provinciaProvenienza = dettaglio.getProvinciaProvenienza();
					if(acquisti){
						provinciaProvenienza = dettaglio.getProvinciaDestinazione();
					}
					if(!erroreDestinazione){
						if(vuoto(provinciaProvenienza)){
							addErrore(new ErrLogico("Provincia: obbligatorio."));
						}else if(!brokerProvince.isValidProvincia(provinciaProvenienza,annoPresentazione)){
							addErrore(new ErrLogico("Provincia: codice non valido."));
						}else if(isProvinciaDal95(provinciaProvenienza)){
							if(annoPresentazione<1995){
								addErrore(new ErrLogico("Provincia: codice non valido."));
							}
						}
					}
					
					// The statistical value is required whenever Ammontare is absent.
					if((vuotoNumericoDecimale(dettaglio.getValoreStatistico()))&&(!ammontarePresente())){
						addErrore(new ErrLogico("Valore statistico obbligatorio se non e' presente Ammontare."));
					}
		
		}while(false);
				// This check sits outside the loop, so it still runs after a break. For monthly
				// section 1 purchases after 2005, net mass (not null, empty or "0") is required
				// when the nomenclature has no supplementary unit.
				if((dettaglio.getTipo().getSezione() instanceof Sezione1)&&(
						Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))&&
						(dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO))){
					if((annoPresentazione>2005)&&
							(!brokerNomenclature.hasUnitaSupplementare(annoPresentazione,dettaglio.getNomenclatura()))&&(dettaglio.getMassaNetta()==null||dettaglio.getMassaNetta().equals("")||dettaglio.getMassaNetta().equals("0"))){
						addErrore(new ErrLogico("E' richiesta la massa netta."));
					}
				}else if((dettaglio.getTipo().getSezione() instanceof Sezione1)&&(
							Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))&&
							(dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.CESSIONE))&&
							(annoPresentazione>2005)&&(dettaglio.getStatoIva()!=null)&&
							(!dettaglio.getStatoIva().equals("SM"))&&(dettaglio.getPaeseDestinazione()==null||!dettaglio.getPaeseDestinazione().equals("IT"))&&
							(!brokerNomenclature.hasUnitaSupplementare(annoPresentazione,dettaglio.getNomenclatura()))&&
							(dettaglio.getMassaNetta()==null||dettaglio.getMassaNetta().equals("")||dettaglio.getMassaNetta().equals("0"))			
				){
					addErrore(new ErrLogico("E' richiesta la massa netta."));
				}
	}

	/**
	 * Maps a periodicity to the month used for country validity. A monthly period gives its own
	 * value, a quarterly one gives 1 when the value is below 2 and 9 otherwise, an annual one
	 * gives 12, and any other type gives 0. For example, quarter 3 gives month 9.
	 */
	private int mesePerPaeseCEE(Periodicita periodicita){
		int i= 0;
		if(periodicita.getTipo().equalsIgnoreCase(Periodicita.MENSILE))
			i= periodicita.getValore();
		else if(periodicita.getTipo().equalsIgnoreCase(Periodicita.TRIMESTRALE))
			if(periodicita.getValore() < 2)
				i= 1;
			else
				i= 9;
		else if(periodicita.getTipo().equalsIgnoreCase(Periodicita.ANNUALE))
			i= 12;
		return i;
	}
}
