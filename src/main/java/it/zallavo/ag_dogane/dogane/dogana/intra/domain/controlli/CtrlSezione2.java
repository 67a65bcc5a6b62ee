/*
 * Validates one detail line of section 2 and records each problem with the inherited addErrore, so
 * one run collects every error instead of stopping at the first. The constructor sets the monthly
 * flag from the frontispiece. controlla then stores the detail in the inherited dettaglio field,
 * which riferimentoSez2 reads, so controlla must run first for each detail. A monthly detail with
 * an empty VAT number and an empty amount takes a shortened path: only the transaction nature,
 * combined nomenclature and statistical value are checked, and later checks are skipped. Every
 * other detail goes through the VAT number, year and period, running total, transaction,
 * nomenclature, warehouse code and statistical value checks.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.math.BigDecimal;

/**
 * Classe controllo Sezione2 Frontespizio.
 *
 */
public class CtrlSezione2 extends StrategyDettaglio {
	
	/**
	 * Valore minimo dell'ammontare negativo.
	 */
	private static final long MIN_AMMONTARE_NEGATIVO = -9999999999999L;
	
	
	
	/** 
	 * Costruttore.
	 * 
	 * @param frontespizio Fontespizio.
	 */
	public CtrlSezione2(Frontespizio frontespizio) {
		// The superclass is set up with the frontispiece first. The inherited mensile flag is then
		// true only when the frontispiece periodicity type equals Periodicita.MENSILE.
		super(frontespizio);
		
		// Inizializzo il booleano che identifica le operazioni mensili interne
		mensile = frontespizio.getPeriodicita().getTipo().equals(Periodicita.MENSILE);
	}
	
	
	
	
	/**
	 * Controlla la nomenclatura Combinata.
	 * 
	 * @param nomenclatura
	 *            campo Nomenclatura
	 * @param anno
	 *            anno
	 * @param obbligatoria
	 *            Boolean true se campo e' obbligatorio
	 * @param valoreStatistico
	 *            Valore statistico
	 */
	private boolean controlloNomenclatura(final String nomenclatura, final int anno, final boolean obbligatoria, final String valoreStatistico) {
		
		// Called only from the shortened monthly path, where obbligatoria always receives
		// mensileLocale and so is true; any code errors are recorded here directly through
		// addErrore.
		boolean ok = true;
		
		System.out.println("Controllo nomenclatura");
		
		// Controllo nomenclatura
		if (!vuotoNumerico(nomenclatura)) {
			
			// Controllo presenza anno
			boolean yearPresent = brokerNomenclature.isYearPresent(anno);

			// Codes are checked against the yearly table only for years after 1995. An earlier
			// year, or the 0 left by an unparsable year, gets no code check. When the table for
			// the year is absent, that is reported in place of a code check.
			if (anno > 1995) {
				if (!yearPresent) {
					addErrore(new ErrLogico(
						"Nomenclatura Combinata: impossibile controllare il codice poiche' manca "
							+ "\nil file dell'anno corrispondente."));
				} else if (!brokerNomenclature.isCodValid(anno, nomenclatura)) {
					addErrore(new ErrLogico("Nomenclatura Combinata: codice non valido."));
				} 
			}
			
		} else {
			// With an empty nomenclature, a missing required one is reported only when a non-empty
			// statistical value is present.
			if (obbligatoria) {
				if (!vuotoNumericoDecimale(valoreStatistico)) {
					System.out.println("Nomenclatura combinata obbligatoria se presente valore statistico");
					addErrore(new ErrLogico("Nomenclatura combinata obbligatoria se presente valore statistico"));
				}
			}
		}
		
		
		return ok;
			
	}
	
	
	
	
	/**
	 * Controllo dettaglio.
	 * 
	 * @param dettaglio
	 *            Dettaglio di una sezione.
	 */
	public void controlla(final Dettaglio dettaglio) {
		
		// Kept in the inherited field because riferimentoSez2 reads the detail's periodicity from
		// it rather than from a parameter.
		this.dettaglio = dettaglio;
		
		// A field holding a lone comma is reported as malformed. These three checks run for every
		// detail, before and independent of the accepted/not-accepted split below.
		if(dettaglio.getAmmontare() != null && dettaglio.getAmmontare().equals(",")) {
			addErrore(new ErrLogico("Ammontare campo errato."));
		}
		if(dettaglio.getInValuta() != null && dettaglio.getInValuta().equals(",")) {
			addErrore(new ErrLogico("In Valuta campo errato."));
		}
		if(dettaglio.getValoreStatistico() != null && dettaglio.getValoreStatistico().equals(",")) {
			addErrore(new ErrLogico("Valore statistico campo errato."));
		}
		// acquisti is an inherited field that is reset for each detail: true for purchases, false
		// for sales.
		acquisti = dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO);

		String annoPresentazione = dettaglio.getAnnoPresentazione();
		int anno = 0;

		// A null or non-numeric year leaves anno at 0. The stack trace is printed but validation
		// goes on, and the 0 later produces the year error, either in riferimentoSez2 or in the
		// accepted-detail check.
		try {
			anno = Integer.parseInt(annoPresentazione);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		
		boolean mensileLocale = false;

		@SuppressWarnings("unused")
		
		int indice1 = 0;
		@SuppressWarnings("unused")
		int indice2 = 0;
		// mensileLocale follows the detail's own periodicity, not the frontispiece periodicity
		// that the constructor stored in mensile.
		if (dettaglio.getTipo().getPeriodicita().getTipo().equals(Periodicita.MENSILE)) {
			mensileLocale = true;
		} else if (dettaglio.getTipo().getPeriodicita().getTipo().equals(Periodicita.TRIMESTRALE)) {
			@SuppressWarnings("unused")
			int accettato = 1;
		} else {
			@SuppressWarnings("unused")
			int accettato = 1;
		}

		String iva = dettaglio.getIva();
		@SuppressWarnings("unused")
		Object totAmmontareS2 = null;
		Periodicita periodicita;

		// For a Sezione1 section the VAT check uses the frontispiece periodicity; for any other
		// section it uses the detail type's periodicity.
		if (dettaglio.getTipo().getSezione() instanceof Sezione1) {
			periodicita = dettaglio.getTipo().getSezione().getFrontespizio().getPeriodicita();
		} else {
			periodicita = dettaglio.getTipo().getPeriodicita();
		}
		
		// accettato becomes 1 only on the shortened monthly path. While it is 0, the full set of
		// checks further down runs.
		int accettato = 0;
		
		// Acquisizione parametri
		String partitaIva = dettaglio.getIva();
		String ammontare = dettaglio.getAmmontare();
		String inValuta = dettaglio.getInValuta();
		String transazione = dettaglio.getTransazione();
		String nomenclatura = dettaglio.getNomenclatura();
		String valoreStatistico = dettaglio.getValoreStatistico();
		System.out.println(new StringBuffer().append("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: mensileInterno: ").append(mensileLocale).toString());
		System.out.println(new StringBuffer().append("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: partita iva: ").append(partitaIva).toString());
		System.out.println(new StringBuffer().append("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: ammontare operazione: ").append(ammontare).toString());
		System.out.println(new StringBuffer().append("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: In valuta: ").append(inValuta).toString());
		System.out.println(new StringBuffer().append("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Natura Transazione: ").append(transazione).toString());
		System.out.println(new StringBuffer().append("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Nomenc. Comb: ").append(nomenclatura).toString());
		System.out.println(new StringBuffer().append("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Valore Statistico: ").append(valoreStatistico).toString());
		
		// Controllo i campi obbligatori per le operazioni mensili (interni)
		if(mensileLocale) {
			
			System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile");
			
			// Controllo Acquisto
			if(acquisti) {
				
				System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Acquisto");
				
				// A purchase takes the shortened path only when VAT number, amount and
				// foreign-currency value are all empty and the transaction nature passes the 1..9
				// or A..I test. If any part fails, accettato stays 0 and the full checks run
				// instead.
				if(vuoto(partitaIva) && vuotoNumericoDecimale(ammontare) && vuotoNumericoDecimale(inValuta)) {
					
					System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Campi precedenti Natura Transazione vuoti");
					
					if(!vuoto(transazione) && (alfabeticoAI(transazione) || numericoFromTo(transazione, '1', '9'))) {
						
						System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Natura Transazione non vuoto e valido");
						
						// The && short-circuits: an empty nomenclature never reaches
						// controlloNomenclatura and goes straight to the required-field error. A
						// present code is checked there, and any error is logged there.
						if (!vuotoNumericoDecimale(nomenclatura) && controlloNomenclatura(nomenclatura, anno, mensileLocale, valoreStatistico)) {
								
							System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Nomenclatura Combinata presente");
							
							if (!vuotoNumericoDecimale(valoreStatistico)) {
								
								System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Valore Statistico presente");
								
								// The transaction nature has already passed the 1..9/A..I test, so
								// a non-alphabetic value here is a digit, and a statistical value
								// is allowed with it. With A..I the statistical value is reported,
								// but the detail is still accepted.
								if (!alfabeticoAI(transazione) && transazione != null && !transazione.trim().equals("")) {
									System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Accettazione Dettaglio");
									// Accetto comunque il dettaglio
									accettato = 1;
								} else {
									System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Natura Transazione alfabetico");
									addErrore(new ErrLogico("Valore Statistico: deve essere vuoto se Natura Transazione vale A..I"));
									// Accetto comunque il dettaglio
									accettato = 1;
								}
							} else {
								System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Accettazione Dettaglio");
								accettato = 1;
							}
						} else {
							System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Nomenclatura Combinata obbligatoria");
							addErrore(new ErrLogico("Nomenclatura Combinata: campo obbligatorio."));
							// Accetto comunque il dettaglio
							accettato = 1;							
						}
					}
				} 
				
			// Controllo Cessione	
			} else {
				
				System.out.println("validateCreareDettaglio2::Acquisizione Dettaglio Mensile:: Cessione");
				
				// Sales use the same shortened path, but the foreign-currency value does not have
				// to be empty.
				if(vuoto(partitaIva) && vuotoNumericoDecimale(ammontare)) {
					if(!vuoto(transazione) && (alfabeticoAI(transazione) || numericoFromTo(transazione, '1', '9'))) {
						if (!vuotoNumericoDecimale(nomenclatura) && controlloNomenclatura(nomenclatura, anno, mensileLocale, valoreStatistico)) {
								
							if (!vuotoNumericoDecimale(valoreStatistico)) {
								if (!alfabeticoAI(transazione) && transazione != null && !transazione.trim().equals("")) {
									// Accetto comunque il dettaglio
									accettato = 1;
								} else {
									addErrore(new ErrLogico("Valore Statistico: deve essere vuoto se Natura Transazione vale A..I"));
									// Accetto comunque il dettaglio
									accettato = 1;
								}
							} else {
								// Accetto comunque il dettaglio
								accettato = 1;
							}
							
						} else {
							addErrore(new ErrLogico("Nomenclatura Combinata: campo obbligatorio."));
							// Accetto comunque il dettaglio
							accettato = 1;							
						}
					}
				} 
					
			}
			
		}
		
		// Un dettaglio accettato con anno non numerico segnala comunque l'errore sull'anno
		if (accettato == 1 && anno == 0) {
			addErrore(new ErrLogico("Anno: valore ammesso maggiore di 1992."));
		}
		
		// se il dettaglio non è stato accettato -> si effettuano gli altri controlli
		
		if(accettato == 0)
		{
			// Full checks for every detail not accepted above. Each check adds its own error, and
			// none of them stops the ones after it.
			if (!controlloPIva(iva, dettaglio.getTipo().getTipoOperazione(), anno, periodicita)) {
				System.out.println("validateCreareDettaglio2::Partita Iva errata");
				addErrore(new ErrLogico(getStringPivaErrata()));
			}		
			
			riferimentoSez2(anno);
			
			if (!controlloScambiCee) {
				if(!vuoto(dettaglio.getAmmontare())) {
				
						BigDecimal deltaAmmontare = dettaglio.getDeltaAmmontare();
				
						// Without CEE-exchange control, the section-2 total plus this detail's
						// change must keep at most 13 integer digits in absolute value. For
						// example, 9999999999999 plus a delta of 1 gives 10000000000000, which has
						// 14 digits and is reported.
						if (new ParserDecimal(deltaAmmontare.add(frontespizio.getAmmontareS2()).abs().toString()).getNumberIntegerDigits() > 13) {
							addErrore(new ErrLogico("Ammontare: il valore sommato al Totale Ammontare supera il numero massimo di cifre."));
						}
				}
			}
			
			if(acquisti) {
						
				// Purchases always require the amount. When isAderenteEuro holds for the VAT
				// number, the foreign-currency value must also be empty or zero.
				if(!isAderenteEuro(iva)) {
					if(vuotoNumericoDecimale(dettaglio.getAmmontare())) {
						addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio."));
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
			
			String transazioneDettaglio = dettaglio.getTransazione();
			if(!vuoto(transazioneDettaglio)) {
				
				// An empty transaction nature is allowed here; a non-empty one must pass the 1..9
				// or A..I test.
				if(!numericoFromTo(transazioneDettaglio, '1', '9') && !alfabeticoAI(transazioneDettaglio)) {
					addErrore(new ErrLogico("Natura Transazione: valori ammessi 1..9:A..I."));
				}
			}
					
			String nomenclaturaDettaglio = dettaglio.getNomenclatura();
			System.out.println(new StringBuffer().append("Nomenclatura selezionata: ").append(nomenclaturaDettaglio).toString());
			
			// Controllo nomenclatura
			if(!vuotoNumerico(nomenclaturaDettaglio)) {
				
				// Controllo presenza anno
				boolean yearPresent = brokerNomenclature.isYearPresent(anno);

				// Same year-table rule as in controlloNomenclatura: only years after 1995 are
				// checked against the code table.
				if (anno > 1995) {
					if(!yearPresent) {
						addErrore(new ErrLogico(
							"Nomenclatura Combinata: impossibile controllare il codice poiche' manca "
								+ "\nil file dell'anno corrispondente."));
					} else if(!brokerNomenclature.isCodValid(anno, nomenclaturaDettaglio)) {
						addErrore(new ErrLogico("Nomenclatura Combinata: codice non valido."));
					} 
				}
				
			} else {
				
				// Nomenclatura obbligatoria per le operazioni mensili con valore statistico
				if(mensileLocale) {
					
					// A monthly detail with no nomenclature but a statistical value is reported,
					// matching the obbligatoria rule of controlloNomenclatura.
					if(!vuotoNumericoDecimale(dettaglio.getValoreStatistico())) {
						addErrore(new ErrLogico("Nomenclatura combinata obbligatoria se presente valore statistico"));
					}
					
				}
			}
			
			// Controllo Codice Magazzino 
			if(dettaglio.getCodiceMerce() != null  && !dettaglio.getCodiceMerce().equalsIgnoreCase("")) {

				// A non-empty warehouse goods code is valid only when a nomenclature is present
				// too.
				if(vuotoNumerico(nomenclaturaDettaglio)) {
					addErrore(new ErrLogico("Codice Magazzino: codice non valido."));
				}
			}
				
			// Controllo valore statistico se natura transazione alfabetica o assente
			String valoreStatisticoDettaglio = dettaglio.getValoreStatistico();
			// transazione was read earlier from the same getter. An absent transaction nature is
			// treated like A..I, so a statistical value is forbidden with it as well.
			if(alfabeticoAI(transazione) || transazione == null || transazione.trim().equals("")) {
				if(!vuotoNumericoDecimale(valoreStatisticoDettaglio)) {
					addErrore(new ErrLogico("Valore Statistico: deve essere vuoto se Natura Transazione vale A..I"));
				}
			}
			
			// controllo valore statistico se stato uguale a San Marino
			if(isStato(iva, "SM")) {
					
				// Applies when isStato matches the VAT number with SM; such details must not carry
				// a statistical value.
				if(!vuotoNumericoDecimale(valoreStatisticoDettaglio)) {
					addErrore(new ErrLogico("Valore Statistico: deve essere vuoto se stato uguale a San Marino"));
				}
			}
			
		}
	
	}
	
	
	
	
	/**
	 * Identifica l'anno che serve come riferimento.
	 */	
	@SuppressWarnings("deprecation")
	private void riferimentoSez2(final int anno) {
		
		// Controllo anno minore di 1992
		if(anno <= 1992) {
			// Years up to 1992 are reported, including the 0 left by an unparsable year, but the
			// period comparison below still runs.
			addErrore(new ErrLogico("Anno: valore ammesso maggiore di 1992."));
		}
  
   		int conversionePresentazione = 0;
   		boolean includiPeriodo = true;

   		// Con controllo scambi CEE in euro il periodo del dettaglio non viene incluso nella conversione
   		if(controlloScambiCee && euroC) {
   			// The detail period is converted without its period part only under CEE-exchange
   			// control in euro; in every other case it is included.
   			includiPeriodo = false;
   		}
   		
   		// Recupero anno e periodicita' del dettaglio
		int conversione = conversione(anno, dettaglio.getTipo().getPeriodicita(), includiPeriodo);	
		
		// Recupero anno e periodicita' di presentazione
		conversionePresentazione = conversione(annoPresentazione, periodicitaPresentazione, false);
		
		// Nessun dettaglio in sezione 1
		if (controlloScambiCee && euroC && frontespizio.getTotDettagliS1() == 0L) {
			
			// This case adds no error. It needs a presentation year of 2007 or later and a
			// presentation conversion at or above the year followed by 04 (200804 for 2008). The
			// detail must also be annual and for the presentation year itself.
			if (annoPresentazione >= 2007
					&& conversionePresentazione >= new Integer(new StringBuffer().append(annoPresentazione).append("04").toString()).intValue()
					&& dettaglio.getTipo().getPeriodicita().getTipo().equals(Periodicita.ANNUALE)
					&& anno == annoPresentazione) {
				
				System.out.println("DEVELOPER::ENTRATO NEL CASO DECRETO 20 DICEMBRE 2006");
				
			} else if (conversione > conversionePresentazione) {
				addErrore(new ErrLogico("Anno, Mese, Trimestre: periodicita' non puo' essere maggiore di quella del frontespizio."));
			}
		} else if (annoPresentazione >= 2007
				&& conversionePresentazione >= new Integer(new StringBuffer().append(annoPresentazione).append("04").toString()).intValue()
				&& dettaglio.getTipo().getPeriodicita().getTipo().equals(Periodicita.ANNUALE)
				&& anno == annoPresentazione) {
			
			System.out.println("DEVELOPER::ENTRATO NEL CASO DECRETO 20 DICEMBRE 2006");
			
		} else if (conversione >= conversionePresentazione) {
			
			// In all other cases the detail period must be strictly earlier, so a period equal to
			// the presentation period is already an error.
			addErrore(new ErrLogico("Anno, Mese, Trimestre: periodicita' non puo' essere maggiore o uguale a quella del frontespizio."));

		}
			
	}

}
