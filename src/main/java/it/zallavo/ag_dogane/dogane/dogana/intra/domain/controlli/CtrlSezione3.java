/*
 * Validates one detail line of Sezione3, or of the other section whose running total comes from
 * getAmmontareS4, and records each problem with the inherited addErrore without stopping. Checks
 * run in a fixed order: malformed amounts, purchase amount rules, VAT number, running-total digits
 * and required fields. Then come code lookups in BrokerCodiceCPA, BrokerModalitaErogazione,
 * BrokerModalitaPagamento and BrokerPaesi. The delivery and payment mode lookups use a date window
 * that dataFormatoDB builds from the presentation year and the detail periodicity. Last, the
 * invoice date is compared with the end of the reference period.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerCodiceCPA;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaErogazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerModalitaPagamento;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerPaesi;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Controllo sezione 3.
 *
 */
public class CtrlSezione3 extends StrategyDettaglio {

	/**
	 * Costruttore.
	 * 
	 * @param frontespizio
	 */
	public CtrlSezione3(Frontespizio frontespizio) {
		super(frontespizio);
	}
	
	/**
	 * Controllo dettaglio.
	 * 
	 * @param dettaglio Dettaglio con i dati da controllare
	 * 					  
	 */
	public void controlla(final Dettaglio dettaglio) {
		
		this.dettaglio = dettaglio;
		
		String iva = dettaglio.getIva();
		// The VAT check here always uses the frontispiece periodicity, whatever the section.
		Periodicita periodicita = dettaglio.getTipo().getSezione().getFrontespizio().getPeriodicita();
		acquisti = dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO);
		
		if(dettaglio.getAmmontare() != null && dettaglio.getAmmontare().equals(",")) {
			addErrore(new ErrLogico("Ammontare campo errato."));
		}
		if(dettaglio.getInValuta() != null && dettaglio.getInValuta().equals(",")) {
			addErrore(new ErrLogico("In Valuta campo errato."));
		}
		
		// Controllo acquisti
		if(acquisti) {
			
			// For purchases, when isAderenteEuro does not hold, amount and foreign-currency value
			// are both required. Otherwise the amount is required and the foreign-currency value
			// must be empty or zero.
			if(!isAderenteEuro(iva)) {
				if(vuotoNumericoDecimale(dettaglio.getAmmontare()) || vuotoNumericoDecimale(dettaglio.getInValuta())) {
					addErrore(new ErrLogico("Ammontare e In Valuta devono essere entrambi presenti."));
				}
			} else {
				if(vuotoNumericoDecimale(dettaglio.getAmmontare())) {
					addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio."));
				}
				if(!vuotoNumericoDecimale(dettaglio.getInValuta())) {
					addErrore(new ErrLogico("Il campo In Valuta deve essere assente o zero."));
				}
			}
			
		} 
			
		//Controllo Codice Partita Iva
		if(iva == null || iva.length() <= 2 || iva.substring(0, 2).equalsIgnoreCase("SM")) {	
			addErrore(new ErrLogico(getStringPivaErrata()));
		} else {
			// this.annoPresentazione is the inherited field. The local variable with the same name
			// is declared only further down.
			if (!controlloPIva(iva, dettaglio.getTipo().getTipoOperazione(), this.annoPresentazione , periodicita)) {
				addErrore(new ErrLogico(getStringPivaErrata()));
			}
		}
		
		//Controllo Ammontare
		if(!(acquisti && isAderenteEuro(iva)) && vuotoNumericoDecimale(dettaglio.getAmmontare())) {
			addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio."));
		}
		
		if (!controlloScambiCee) {
			if(!vuoto(dettaglio.getAmmontare())) {
				
					BigDecimal deltaAmmontare = dettaglio.getDeltaAmmontare();
						
					BigDecimal ammontare;
					
					if(dettaglio.getTipo().getSezione() instanceof Sezione3) {	
						ammontare = frontespizio.getAmmontareS3();
					} else {
						ammontare = frontespizio.getAmmontareS4();
					}
			
					// The running total is the section-3 or section-4 total, depending on the
					// section. The absolute sum must keep at most 13 integer digits; for example,
					// 9999999999990 plus 10 reaches 14 digits and is reported.
					if (new ParserDecimal(deltaAmmontare.add(ammontare).abs().toString()).getNumberIntegerDigits() > 13) {
							addErrore(new ErrLogico("Ammontare: il valore sommato al Totale Ammontare supera il numero massimo di cifre."));
					}		
			}
		}
		
		//Controllo Numero Fattura
		if(vuoto(dettaglio.getNumeroFattura())) {
			addErrore(new ErrLogico("Il campo Numero Fattura è obbligatorio."));
		}
		
		//Controllo Data Fattura
		if(vuoto(dettaglio.getDataFattura())) {
			addErrore(new ErrLogico("Il campo Data Fattura è obbligatorio."));
		}
		
		//Controllo Codice Servizio
		if(vuoto(dettaglio.getCodiceServizio())) {
			addErrore(new ErrLogico("Il campo Codice Servizio è obbligatorio."));
		}
		
		//Controllo Modalità Erogazione
		if(vuoto(dettaglio.getModalitaErogazione())) {
			addErrore(new ErrLogico("Il campo Modalità di Erogazione è obbligatorio."));
		}
		
		//Controllo Modalità Incasso
		if(vuoto(dettaglio.getModalitaIncasso())) {
			addErrore(new ErrLogico("Il campo Modalità di Incasso è obbligatorio."));
		}
		
		//Controllo Pagamento
		if(vuoto(dettaglio.getPaesePagamento())) {
			addErrore(new ErrLogico("Il campo Paese di Pagamento è obbligatorio."));
		}
		
		// Anno di presentazione del frontespizio
		int annoPresentazione = dettaglio.getTipo().getSezione().getFrontespizio().getAnnoPresentazione();

		if (dettaglio.getCodiceServizio() != null && !vuoto(dettaglio.getCodiceServizio())) {
			
			// A code of at least two characters whose part after the first two is 0000 is rejected
			// without a lookup, for example AB0000. A two-character code leaves an empty remainder
			// and goes to the lookup.
			if(dettaglio.getCodiceServizio().length() >= 2 && dettaglio.getCodiceServizio().toUpperCase().substring(2).equals("0000")) {
				addErrore(new ErrLogico("Codice Servizio: codice non valido."));
			} else if(!BrokerCodiceCPA.instance().isCodiceValido(dettaglio.getTipo().getSezione(), dettaglio.getCodiceServizio().toUpperCase(), annoPresentazione)) {
				addErrore(new ErrLogico("Codice Servizio: codice non valido."));
			}
		}
	
		// Controllo validita' Modalita' Erogazione
		int conversione = conversione(annoPresentazione, dettaglio.getTipo().getPeriodicita(), false);
		// conversioneFine is read below as a yyyyMM number: /100 gives the year and %100 the month
		// of the period end.
		int conversioneFine = conversione(annoPresentazione, dettaglio.getTipo().getPeriodicita(), true);
		
		String dataInizio = null;
		String dataFine = null;
		
		// Sezione3 uses the period's own start and end. The other section runs from January 1 of
		// the presentation year to the period end, for example 20230101 to 20230630 for a second
		// quarter.
		if(dettaglio.getTipo().getSezione() instanceof Sezione3) {	
			dataInizio = dataFormatoDB(annoPresentazione, dettaglio.getTipo().getPeriodicita(), false);
			dataFine = dataFormatoDB(annoPresentazione, dettaglio.getTipo().getPeriodicita(), true);
		} else {
			dataInizio = new StringBuffer().append("").append(annoPresentazione).append("0101").toString();
			dataFine = dataFormatoDB(annoPresentazione, dettaglio.getTipo().getPeriodicita(), true);
			conversione = Integer.parseInt(new StringBuffer().append("").append(annoPresentazione).append("01").toString());
		}
		
		// Both mode lookups receive the end date before the start date.
		if(dettaglio.getModalitaErogazione() != null && !BrokerModalitaErogazione.instance().isCodiceValido(dettaglio.getModalitaErogazione().toUpperCase(), dataFine, dataInizio)) {
			addErrore(new ErrLogico("Modalità Erogazione: codice non valido."));
		}
		
		// Controllo validita' Modalita' Incasso
		if(dettaglio.getModalitaIncasso() != null && !BrokerModalitaPagamento.instance().isCodiceValido(dettaglio.getModalitaIncasso().toUpperCase(), dataFine, dataInizio)) {
			addErrore(new ErrLogico("Modalità Incasso: codice non valido."));
		}

		// Controllo validita' Paese Pagamento
		if((dettaglio.getPaesePagamento() != null && !BrokerPaesi.getIstance().isValidPaese(dettaglio.getPaesePagamento(), annoPresentazione))) {
			addErrore(new ErrLogico("Paese Pagamento: codice non valido."));
		}
		
		// Controllo data fattura
		if(!vuoto(dettaglio.getDataFattura())) {
			
			// The year is read from the first four characters and the month from characters 5–6. A
			// shorter or non-numeric date throws here instead of adding an error.
			String annoFattura = dettaglio.getDataFattura().substring(0, 4);
			String meseFattura = dettaglio.getDataFattura().substring(5, 7);
			
			// With a period end of 202306, an invoice from 2024 is too late and one from 2023-07
			// fails the month check below. Any invoice before 2009 is too early, whatever the
			// period.
			if(Integer.parseInt(annoFattura) > conversioneFine/100) {
				addErrore(new ErrLogico("La Data Fattura non può essere superiore al periodo di riferimento dell'elenco."));
			}
			if(Integer.parseInt(annoFattura) < 2009) {
				addErrore(new ErrLogico("La Data Fattura non può essere antecedente il periodo di riferimento dell'elenco."));
			} else if(Integer.parseInt(annoFattura) == conversioneFine/100) {
				if(Integer.parseInt(meseFattura) > conversioneFine%100) {
					addErrore(new ErrLogico("La Data Fattura non può essere superiore al periodo di riferimento dell'elenco."));
				}
			}	
		}
	
	}
	
	/**
	 * Restituisce la data di inizio o di fine del periodo nel formato del DB.
	 * @param anno anno
	 * @param periodicita period
	 * @param fine
	 * @return risultato data
	 */
	@SuppressWarnings("deprecation")
	protected String dataFormatoDB(final int anno, final Periodicita periodicita, final boolean fine) {
		// risultato is built as a yyyyMM number: the year times 100 plus the month chosen by
		// periodicity and by fine (start or end month).
		int risultato = 0;
		int b = 0;

		risultato += anno * 100;

		if (periodicita != null) {
			if (periodicita.getTipo().equals(Periodicita.TRIMESTRALE)) {
				if (fine) {
					// The end month of quarter n is n*3, so quarter 4 gives 12. Above 12 the year
					// is carried into risultato and the month wraps.
					b = periodicita.getValore() * 3;

					if (b > 12) {
						risultato += 100;
						b %= 12;
					}					
					
					risultato += b;
				} else {
					// The start month of quarter n is (n-1)*3+1, so quarter 2 gives 4.
					risultato += (periodicita.getValore() - 1) * 3 + 1;
				}
			}

			if (periodicita.getTipo().equals(Periodicita.MENSILE)) {
				if (fine) {
					// The end of December is written as month 00 of the next year (202400 for
					// 2023), which the Calendar step turns into December 31.
					if (periodicita.getValore() == 12) {
						risultato += 100;
					} else {
						risultato += periodicita.getValore();
					}
				} else {
					risultato += periodicita.getValore();
				}
			}

			// Annual periods start in January and end at month 00 of the next year, which becomes
			// December 31 below.
			if (periodicita.getTipo().equals(Periodicita.ANNUALE)) {
				if (fine) {
					risultato += 100;
				} else {
					risultato += 1;
				}
			}

		}

		// Calendar months count from 0, so setting MONTH to m points at the month after m, and day
		// 1 minus one day is the last day of month m. For example, 202303 gives 20230331 and
		// 202402 gives 20240229.
		if (fine) {
			// Ultimo giorno del mese calcolato
			Calendar instance = Calendar.getInstance();
			instance.set(Calendar.YEAR, risultato / 100);
			instance.set(Calendar.MONTH, risultato % 100);
			instance.set(Calendar.DAY_OF_MONTH, 1);
			instance.add(Calendar.DATE, -1);
			return new SimpleDateFormat("yyyyMMdd").format(instance.getTime());
		} else {
			// Start dates get day 01 appended, so 202304 becomes 20230401.
			return new StringBuffer().append(Integer.toString(risultato)).append("01").toString();
		}
	}
	
}
