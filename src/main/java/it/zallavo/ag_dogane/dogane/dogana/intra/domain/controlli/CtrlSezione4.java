/*
 * Checks one detail row against the reference fields that tie it to an earlier presentation. The
 * customs section, year, protocol and progressive number must all be filled. The year must equal
 * the filing year of the frontespizio, and the customs section must be known to
 * BrokerSezioniDoganali for the period. Errors are added to the detail's error state rather than
 * thrown. The inherited CtrlSezione3 checks run afterwards only if the row carries some amount,
 * invoice or service data.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerSezioniDoganali;

public class CtrlSezione4 extends CtrlSezione3 {
	
    public CtrlSezione4( Frontespizio fr ) { super( fr ); }

    public void controlla(Dettaglio det) {
    	// Stored in the shared field first, because addErrore and campiCompilati both read
    	// dettaglio instead of taking it as an argument.
    	super.dettaglio = det;
    	int anno = det.getTipo().getSezione().getFrontespizio().getAnnoPresentazione();
    	// Upper bound of the period passed to the customs section check; for a filing year of 2010
    	// this is "20100101".
    	String dataLimite = "" + anno + "0101";
    	String dataIniziale = dataFormatoDB(anno, det.getTipo().getPeriodicita(), true);
    	
    	if ( vuoto( det.getSezDoganalePresentazione() ) )
    		addErrore( new ErrLogico( "Il campo Sezione Doganale e' obbligatorio." ) );
    	if ( vuoto( det.getAnnoPresentazione() ) )
    		addErrore( new ErrLogico( "Il campo Anno e' obbligatorio." ) );
    	if ( vuoto( det.getProgPresentazione() ) )
    		addErrore( new ErrLogico( "Il campo Protocollo e' obbligatorio." ) );
    	if ( vuoto( det.getNumeroDettaglioPresentazione() ) )
    		addErrore( new ErrLogico( "Il campo Progressivo Sez. III e' obbligatorio." ) );
    	// A non-null year that is not an integer is reported as not valid, unless it is blank,
    	// which is already reported above.
    	if( det.getAnnoPresentazione() != null && ! vuoto( det.getAnnoPresentazione() ) ) {
    		try {
    			// Example: with a filing year of 2010, "2011" gives the error, and "20a0" reaches
    			// the catch below with the same message.
    			if( Integer.parseInt( det.getAnnoPresentazione() ) != anno )
    				addErrore( new ErrLogico( "Anno: valore non valido." ) );
    		} catch ( NumberFormatException e ) {
    			addErrore( new ErrLogico( "Anno: valore non valido." ) );
    		}
    	}
    	if( ! new BrokerSezioniDoganali().isPresentInPeriod( det.getSezDoganalePresentazione(), dataIniziale, dataLimite ) )
    		addErrore( new ErrLogico( "Sezione Doganale: codice non valido." ) );    	
    	// A row whose nine value fields are all null or whitespace skips the inherited checks and
    	// keeps only the errors found above.
    	if ( campiCompilati() )
    		super.controlla( det );
    }

    
    
    
    /**
     * True as soon as one of the nine fields holds a non-whitespace character; a field made only
     * of spaces counts as empty.
     */
    private boolean campiCompilati() {
    	if ( dettaglio.getIva() != null && dettaglio.getIva().trim().length() != 0 ) return true;
    	if ( dettaglio.getAmmontare() != null && dettaglio.getAmmontare().trim().length() != 0 ) return true;
    	if ( dettaglio.getInValuta() != null && dettaglio.getInValuta().trim().length() != 0 ) return true;
    	if ( dettaglio.getNumeroFattura() != null && dettaglio.getNumeroFattura().trim().length() != 0 ) return true;
    	if ( dettaglio.getDataFattura() != null && dettaglio.getDataFattura().trim().length() != 0 ) return true;
    	if ( dettaglio.getCodiceServizio() != null && dettaglio.getCodiceServizio().trim().length() != 0 ) return true;
    	if ( dettaglio.getModalitaErogazione() != null && dettaglio.getModalitaErogazione().trim().length() != 0 ) return true;
    	if ( dettaglio.getModalitaIncasso() != null && dettaglio.getModalitaIncasso().trim().length() != 0 ) return true;
    	if ( dettaglio.getPaesePagamento() != null && dettaglio.getPaesePagamento().trim().length() != 0 ) return true;
    	return false;
    }
}
