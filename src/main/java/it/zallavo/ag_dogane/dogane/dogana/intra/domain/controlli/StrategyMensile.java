/*
 * Base for the monthly-style detail checks. It adds the nomenclature broker and small predicates
 * on province codes, delivery-term letters and the filing period to the inherited utilities.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;

public abstract class StrategyMensile extends StrategyUtilities {

    protected boolean acquisti;

    protected BrokerNomenclature brokerNomenclature = BrokerNomenclature.getInstance();

    public StrategyMensile( Frontespizio fr ) {
        super( fr );
    }

    public abstract void controlla( Dettaglio det );

    public void setControlloScambiCee( boolean b ) {
        controlloScambiCee = b;
    }

    /**
     * Precondition: str1 must be non-null and at least two characters long, since substring(0, 2)
     * is taken without the length guard that isStato has.
     */
    protected boolean isProvincia( String str1, String str2 ) {			// controlla che le prime due
        boolean isProv = false;									// lettere di str1 siano uguali a str2
        if ( str1.substring( 0, 2 ).toUpperCase().equals( str2.toUpperCase() ) )
            isProv = true;
        return isProv;
    }

    /**
     * Example: "dap" becomes "DAP" and passes; "B" or a blank value fails.
     */
    protected boolean alfabeticoCF( String str ) {
        boolean alfabetico = false;
        if ( ! vuoto( str ) && str.length() > 0 ) {
            char carattere = str.toUpperCase().charAt(0);
            if ( carattere >= 'C' && carattere <= 'F' )
                alfabetico = true;
        }
        return alfabetico;
    }

    /**
     * True for any year after 1998, and for 1998 when the periodicity value is below 4; for
     * example, 1998 with value 3 is true and 1998 with value 4 is false.
     */
    protected boolean superioreMarzo98() {
        if ( annoPresentazione > 1998 ||
             ( (annoPresentazione == 1998) && (periodicitaPresentazione.getValore() < 4) ) )
            return true;
        else
            return false;

    }
    /**
     * Matches the first two letters, ignoring case, against a fixed list of eight province codes.
     */
    protected boolean isProvinciaDal95( String str ) {
        return isProvincia( str, "BI" ) ||
               isProvincia( str, "VB" ) ||
               isProvincia( str, "RN" ) ||
               isProvincia( str, "PO" ) ||
               isProvincia( str, "LC" ) ||
               isProvincia( str, "LO" ) ||
               isProvincia( str, "KR" ) ||
               isProvincia( str, "VV" );
    }
}
