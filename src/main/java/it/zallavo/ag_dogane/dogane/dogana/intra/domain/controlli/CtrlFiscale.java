/*
 * Validates one Dettaglio of a fiscal declaration in the same order as the annual and quarterly
 * strategy, but with stricter rules, appending an ErrLogico for each broken rule. The amount
 * checks go through inherited helpers such as ammontarePresente, and the purchase flag is written
 * to the inherited acquisti field on each call. A final check requires every field after
 * Nomenclatura to be empty.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Strategia di controllo di un dettaglio Fiscale
 * 
 *
 */
public class CtrlFiscale extends StrategyMensile implements Serializable
{	
	/**
	 * Costruttore
	 * @param frontespizio
	 */
	public CtrlFiscale( Frontespizio frontespizio )
	{
		super( frontespizio ) ;
	}
	
	/**
	 * Esegue il controllo del dettaglio per tutti i campi
	 * del dettaglio.
	 */	
	public void controlla(Dettaglio dettaglio) 
	{
		this.dettaglio = dettaglio ;
		
		// Controlla il campo Ammontare
		if (dettaglio.getAmmontare() != null)		
			if (dettaglio.getAmmontare().equals(","))
				addErrore(new ErrLogico("Ammontare campo errato.")) ;
				
		// Controlla il campo inValuta
		if (dettaglio.getInValuta() != null)		
			if (dettaglio.getInValuta().equals(","))
				addErrore(new ErrLogico("In Valuta campo errato.")) ;
				
		// Controlla il campo valoreStatistico
		if (dettaglio.getValoreStatistico()!= null)
			if (dettaglio.getValoreStatistico().equals(","))
				addErrore(new ErrLogico("Valore Statistico campo errato.")) ;
		
		String iva = dettaglio.getIva();

		// Stored in the inherited acquisti field and recomputed on each call; only ACQUISTO counts
		// as a purchase.
		acquisti = (dettaglio.getTipo().getTipoOperazione()).getTipo().equals(TipoOperazione.ACQUISTO);
	
		Periodicita periodicita = null;
		
		// Section 1 takes the frontespizio periodicity and any other section its type's own, for
		// the VAT number check.
		if( dettaglio.getTipo().getSezione() instanceof Sezione1 )
		{
			Frontespizio frontespizio = dettaglio.getTipo().getSezione().getFrontespizio();
			periodicita = frontespizio.getPeriodicita();
		}
		else
			periodicita = dettaglio.getTipo().getPeriodicita();
		
		if ( !controlloPIva (dettaglio.getIva(),
				             dettaglio.getTipo().getTipoOperazione ()  ,
				             this.annoPresentazione   					       ,
				             periodicita ) )

			addErrore(new ErrLogico(getStringPivaErrata()));							 		
						
		//Controlli su Natura Transazione
		String transazione = dettaglio.getTransazione() ;
		
		// Before 2003 the field is required and must be 1..9 or A..I, so an empty value is an
		// error here. From 2003 an empty value passes, and a value outside A..I is rejected unless
		// controlloScambiCee is set, which also accepts 1..9.
		if (this.annoPresentazione < 2003)
		{	
			if (vuoto(transazione) ||
					(!alfabeticoAI(transazione) && !numericoFromTo(transazione, '1', '9')))
				addErrore(
					new ErrLogico("Natura Transazione: valori ammessi 1..9:A..I.")) ;
		}
		else if (!vuoto(transazione))
				if (!alfabeticoAI(transazione))
					if (!this.controlloScambiCee )
							addErrore(new ErrLogico("Natura Transazione: lasciare il campo vuoto oppure indicare i valori A..I nel caso di operazione triangolare"));
					else
				{
					if (!numericoFromTo(transazione, '1', '9'))
						addErrore(new ErrLogico("Natura Transazione: valori ammessi 1..9:A..I."));
				}

		// Controlli su Ammontare e In valuta
		if (acquisti)
		{
			// Euro-area partners need both amounts before 2001, only Ammontare in 2001, and from
			// 2002 Ammontare without In Valuta; other partners need both amounts in every year.
			if (isAderenteEuro (iva))
			{
				if (this.annoPresentazione < 2001) 
				{	

					if (!ammontareEuroEInValutaPresenti ())
						addErrore(new ErrLogico("Ammontare e In Valuta devono essere entrambi presenti.")) ;
				}
				
				else if (this.annoPresentazione == 2001) 
					{
						if (!ammontarePresente())
							addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio.")) ;
					}	
				else 
				{
					if (!ammontarePresente())
						addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio.")) ;
					if (inValutaPresente()) 
						addErrore(new ErrLogico("Il campo In Valuta deve essere assente o zero.")) ;
				}
			
			}	
			else //non aderente all'euro
			{
				if (!ammontareEuroEInValutaPresenti()) 
					addErrore(new ErrLogico("Ammontare e In Valuta devono essere entrambi presenti.")) ;
				
				// Equal amounts from a non-euro partner raise only an information dialog, never an
				// error, and only while the detail's visualizzato flag is false; nothing here sets
				// that flag.
				if (ammontareEuroEInValutaUguali() && !dettaglio.visualizzato)
				{
					MsgView.info("L'importo in valuta deve essere espresso nella valuta del paese \npartner applicando il tasso di cambio alla data di fattura ") ;
				}
			}
			
		}	else if (!ammontarePresente())
				addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio.")) ;		

		// controllo sul numero di cifre della parte intera del Totale Ammontare
		if ( ! this.controlloScambiCee && !vuotoNumericoDecimale ( dettaglio.getAmmontare() ) )
		
		{
			
			// Runs only outside scambi CEE checks and with a non-empty Ammontare: the detail's
			// delta plus the section 1 total may have at most 13 integer digits, so 9999999999999
			// plus 1 fails.
			BigDecimal deltaAmmontare = dettaglio.getDeltaAmmontare();
			
			BigDecimal bigAmmontareSomma = deltaAmmontare.add(this.frontespizio.getAmmontareS1());
			//estraggo parte intera e decimale
			ParserDecimal parserDecimalAmmontare = 
				new ParserDecimal(bigAmmontareSomma.toString());								
			
			if (parserDecimalAmmontare.getNumberIntegerDigits() > 13)
				addErrore(new ErrLogico("Ammontare: il valore sommato al Totale Ammontare supera il numero massimo di cifre."));	
		}
		
		// Controlli su Nomenclatura
		String nomenclatura = dettaglio.getNomenclatura () ;
		
		// An empty code is an error only before 2003, but a non-empty warehouse code without
		// nomenclature is rejected in every year, unlike the quarterly rule.
		if (vuotoNumerico(nomenclatura))
		{
			if (this.annoPresentazione < 2003) {
			addErrore(new ErrLogico("Il campo Nomenclatura Combinata e' obbligatorio.")) ;
			}
		
			//Su Flussi fiscali se è vuoto il codice, ma non il magazzino va bloccato
			if (dettaglio.getCodiceMerce() != null)
			{
				if(!dettaglio.getCodiceMerce().equalsIgnoreCase(""))
					addErrore(new ErrLogico("Codice Magazzino: codice non valido.")) ;	
			}
			
		}
		else {	//---->>>non vuoto
		
			boolean present = brokerNomenclature.isYearPresent				
									(this.annoPresentazione);

			// The else belongs to the inner if: for years after 1995 a missing year file is
			// reported, otherwise the code is checked for that year; for 1995 and earlier a
			// non-empty code is not checked at all.
			if (this.annoPresentazione > 1995)
				if (!present)
					addErrore(new ErrLogico("Nomenclatura Combinata: impossibile controllare il codice poiche' manca \nil file dell'anno corrispondente.")) ;
			
				else
				if (!brokerNomenclature.isCodValid
									(this.annoPresentazione, nomenclatura))		
					addErrore(new ErrLogico("Nomenclatura Combinata: codice non valido.")) ;
		
		}
	
	 // Runs after every other check, whatever they found; the print shows the statistical value on
	 // standard output.
	 if (!this.campiVuotiDopoNomenclatura())
		{
		      System.out.println("dettaglio.getValoreStatistico()"+dettaglio.getValoreStatistico());
			addErrore(
		new ErrLogico("Dettaglio Fiscale: campi successivi alla Nomenclatura devono essere vuoti."));
		}
	}	// controlla
	
}
