/*
 * Validates one Dettaglio of an annual or quarterly declaration, appending an ErrLogico for each
 * broken rule instead of stopping at the first. The constructor fixes the periodicity once from
 * the frontespizio. controlla then checks, in order, stray comma values, the VAT number, Ammontare
 * and In Valuta, the running total's digit count, Natura Transazione and Nomenclatura. Most rules
 * depend on the inherited presentation year, with 2001 and 2003 as cut points, and on the
 * inherited controlloScambiCee flag.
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
 * Strategia di controllo di un dettaglio Annuale o Trimestrale
 * 
 * 
 */
public class CtrlAnnualeTrimestrale extends StrategyDettaglio 
{
	private boolean annuale;
	private boolean trimestrale;
	
	/**
	 * Costruttore
	 * @param frontespizio
	 */
	public CtrlAnnualeTrimestrale(Frontespizio frontespizio)
	{
		super( frontespizio ) ;
		
		// Any periodicity type other than ANNUALE counts as quarterly, so exactly one of the two
		// flags is true.
		this.annuale = frontespizio.getPeriodicita().getTipo().equals(Periodicita.ANNUALE) ;
		this.trimestrale= !this.annuale ;
	}

	
	/**
	 * Esegue il controllo del dettaglio
	 */
	public void controlla(Dettaglio dettaglio)
	{
		this.dettaglio = dettaglio ;
		
		// Controlla il campo Ammontare
		if(dettaglio.getAmmontare() != null)		
			if (dettaglio.getAmmontare().equals(","))
				addErrore(new ErrLogico("Ammontare campo errato.")) ;
				
		// Controlla il campo inValuta
		if(dettaglio.getInValuta() != null)		
			if (dettaglio.getInValuta().equals(","))
				addErrore(new ErrLogico("In Valuta campo errato.")) ;
				
		// Controlla il campo valoreStatistico
		if (dettaglio.getValoreStatistico() != null)
			if (dettaglio.getValoreStatistico().equals(","))
				addErrore(new ErrLogico("Formula Valore Statistico campo errato.")) ;
	
		// Only TipoOperazione.ACQUISTO is a purchase; every other operation type falls under the
		// non-purchase rule further down.
		boolean acquisto = false ;
		
		if ((dettaglio.getTipo().getTipoOperazione()).getTipo()
				.equals(TipoOperazione.ACQUISTO))
			
			acquisto = true ;
			
		// Section 1 details use the frontespizio periodicity, while details of any other section
		// use the one on their own type; the result feeds the VAT number check.
		Periodicita periodicita = null;
		
		//SE STO CONTROLLANDO UN DETTAGLIO DELLA SEZIONE 1 ALLORA PRENDO LA PERIODICITA' DEL FRONTESPIZIO
		if( dettaglio.getTipo().getSezione() instanceof Sezione1 )
		{
			Frontespizio frontespizio = dettaglio.getTipo().getSezione().getFrontespizio();
			periodicita = frontespizio.getPeriodicita();
		}
		else //ALTRIMENTI (SEZIONE 2) PRENDO LA PERIODICITA' DELLA SEZIONE
		{
			periodicita = dettaglio.getTipo().getPeriodicita();
		}
	
		if ( !controlloPIva (dettaglio.getIva(),
				             dettaglio.getTipo().getTipoOperazione()  ,
				             this.annoPresentazione                     ,
				             periodicita ) )
			addErrore(new ErrLogico(getStringPivaErrata())) ;							 
				             
		// Controlli su Ammontare e In valuta
		String ammontare = dettaglio.getAmmontare () ;
		String inValuta = dettaglio.getInValuta () ;
		String iva = dettaglio.getIva() ;
		
		if (acquisto)
		{
			// Euro-area partner: before 2001 both amounts are required, in 2001 only Ammontare,
			// and from 2002 Ammontare is required while In Valuta must be empty or zero, so a 2002
			// purchase with Ammontare 100 and In Valuta 50 gets the In Valuta error. Any other
			// partner needs both amounts in every year.
			if (isAderenteEuro(iva)) 
			{
				if (this.annoPresentazione < 2001)
				{
					if (vuotoNumericoDecimale(ammontare) || vuotoNumericoDecimale(inValuta))
						addErrore(new ErrLogico("Ammontare e In Valuta devono essere entrambi presenti.")) ;
				}
				else
					if (this.annoPresentazione == 2001)
					{
						if (vuotoNumericoDecimale(ammontare))
							addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio.")) ;
					}
					else
					{
						if (vuotoNumericoDecimale(ammontare))
							addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio.")) ;
		
						if (!vuotoNumericoDecimale(inValuta))
							addErrore(new ErrLogico("Il campo In Valuta deve essere assente o zero.")) ;
					}
			}
			else 
				if (vuotoNumericoDecimale(ammontare) || vuotoNumericoDecimale(inValuta))
					addErrore(new ErrLogico("Ammontare e In Valuta devono essere entrambi presenti.")
					) ;
		}

		// Sales and other non-purchases only need Ammontare, in every year.
		if (! acquisto && vuotoNumericoDecimale(ammontare))
			addErrore(new ErrLogico("Il campo Ammontare e' obbligatorio.")) ;

		// controllo sul numero di cifre della parte intera del Totale Ammontare
		if ( !this.controlloScambiCee && !vuotoNumericoDecimale(ammontare) ){
			
			// Skipped for scambi CEE checks and for an empty Ammontare. The detail's delta is
			// added to the frontespizio section 1 total, whose integer part may have at most 13
			// digits, so 9999999999999.50 plus a delta of 1 is rejected.
			BigDecimal deltaAmmontare = dettaglio.getDeltaAmmontare();
			
			BigDecimal bigAmmontareSomma = deltaAmmontare.add(this.frontespizio.getAmmontareS1());
			//estraggo parte intera e decimale
			ParserDecimal parserDecimalAmmontare = 
				new ParserDecimal(bigAmmontareSomma.toString());								
			
			if (parserDecimalAmmontare.getNumberIntegerDigits() > 13)
				addErrore(new ErrLogico("Ammontare: il valore sommato al Totale Ammontare supera il numero massimo di cifre."));	
		}
		
		// Controlli su Natura Transazione
		String transazione = dettaglio.getTransazione () ;
		
		// Before 2003 the field is required and must be 1..9 or A..I. From 2003 it may be empty,
		// and a value outside A..I is an error unless controlloScambiCee is set, which also
		// accepts 1..9, so 5 in 2004 passes only for scambi CEE.
		if (this.annoPresentazione < 2003)
		{	
			if (!vuoto(transazione))
			{
				if (!numericoFromTo (transazione, '1', '9') &&
					!alfabeticoAI (transazione))
						addErrore(new ErrLogico("Natura Transazione: valori ammessi 1..9, A..I.")) ;
			}
			else
				addErrore(new ErrLogico("Il campo Natura Transazione e' obbligatorio.")) ;
		}
		
		else	if (!vuoto(transazione))
				if (!alfabeticoAI(transazione))
					if (!this.controlloScambiCee)
						addErrore(
							new ErrLogico ("Natura Transazione: lasciare il campo vuoto oppure indicare i valori A..I nel caso di operazione triangolare"));
					else {
						if (!numericoFromTo(transazione, '1', '9'))
							addErrore(
								new ErrLogico("Natura Transazione: valori ammessi 1..9:A..I."));
					}

		// Controlli su Nomenclatura
		String nomenclatura = dettaglio.getNomenclatura () ;
		
		// An empty code is an error only before 2003: always for quarterly, and for annual only
		// before 2001. A non-empty code needs the nomenclature file for the presentation year,
		// then must be valid for that year.
		if (vuotoNumerico(nomenclatura))
		{
			if (this.annoPresentazione < 2003)
			{
				if (annuale && this.annoPresentazione < 2001)
					addErrore(new ErrLogico("Il campo Nomenclatura Combinata e' obbligatorio.")) ;

				if (trimestrale)
					addErrore(new ErrLogico("Il campo Nomenclatura Combinata e' obbligatorio.")) ;
				
				//Su Flussi trimestrali se è vuoto il codice, ma non il magazzino va bloccato
				
				if (dettaglio.getCodiceMerce() != null)
				{
					// Before 2003 a quarterly detail with a warehouse code but no nomenclature is
					// rejected; a null or empty warehouse code passes.
					if (trimestrale && !dettaglio.getCodiceMerce().equalsIgnoreCase(""))
						addErrore(new ErrLogico("Codice Magazzino: codice non valido.")) ;
				}
			}
		}	// non vuoto
		else	if (!brokerNomenclature.isYearPresent (this.annoPresentazione))
	 			addErrore(new ErrLogico("Nomenclatura Combinata: impossibile controllare il codice poiche' manca \nil file dell'anno corrispondente.")) ;
			else	if (!brokerNomenclature.isCodValid (this.annoPresentazione, nomenclatura))
						addErrore(new ErrLogico("Nomenclatura Combinata: codice non valido.")) ;
						
	}	// controlla
	
}
