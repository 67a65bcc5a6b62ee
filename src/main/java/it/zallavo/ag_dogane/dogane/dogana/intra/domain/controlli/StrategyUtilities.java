/*
 * Holds shared state and field tests for the detail checkers. The constructor caches the filing
 * year and periodicity of the frontespizio. Each check must set dettaglio before calling addErrore
 * or any of the amount and emptiness helpers, because they read it. Errors are collected in the
 * detail's StatoErroreDettaglio instead of being thrown. The emptiness tests treat null,
 * whitespace-only and zero-only values as missing.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErroreDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.FactoryControlloPIVA;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.io.Serializable;

public class StrategyUtilities implements Serializable{

    protected static final long MAX_AMMONTARE = 9999999999999L;

    protected Dettaglio dettaglio;
    protected Frontespizio frontespizio;
    protected Periodicita periodicitaPresentazione;
    protected int annoPresentazione;
    protected boolean controlloScambiCee;

    public StrategyUtilities( Frontespizio fr ) {
        frontespizio = fr;
        annoPresentazione = fr.getAnnoPresentazione();
        periodicitaPresentazione = fr.getPeriodicita();
    }

    /**
     * The detail's error state must be a StatoErroreDettaglio, or the cast fails.
     */
    protected void addErrore( ErrDettaglio err ) {
        ((StatoErroreDettaglio)dettaglio.getStatoErrore()).addErrore(err);
    }

    /**
     * A null string or one shorter than two characters gives false. Example: "itx" against "IT" is
     * true.
     */
    protected boolean isStato( String str1, String str2 ) {	// controlla che le prime 2
         boolean isStato = false;                           // lettere di str1 siano uguali a str2
        if ( (str1 == null) || str1.length() < 2 ) return isStato;
        if ( str1.substring( 0, 2 ).toUpperCase().equals( str2.toUpperCase() ) )
               isStato = true;
        return isStato;
    }

    /**
     * The first letter passed to the partita IVA checker is C for a cession and A for any other
     * type. Only a result of 0 counts as valid, and a null or empty number is never valid.
     */
    protected boolean controlloPIva( String piva, TipoOperazione tipoOper, int annoPres, Periodicita per ) {
        boolean isPiva = false;
        if ( piva != null && piva.length() != 0 ) {
            int primoCar = 'A';
            if ( tipoOper.getTipo().equals( TipoOperazione.CESSIONE ) ) primoCar = 'C';
            if ( (new FactoryControlloPIVA(true)).check( piva, (char)primoCar, annoPres, per ) == 0 ) isPiva = true;
        }
        return isPiva;
    }

    protected boolean vuoto( String str ) {
            return( ( str == null ) || ( str.trim().length() == 0 ) );
    }

    /**
     * A value that is blank, or that StringUtility.soloZeri accepts, counts as empty, so a
     * zero-only code is treated like a missing one.
     */
    protected boolean vuotoNumerico( String str ) {
            return ( vuoto( str ) || StringUtility.soloZeri( str ) );
    }

    /**
     * Tests only the first character: with the range 4 to 6, "45" and "6Z" pass and "3" fails.
     */
    protected boolean numericoFromTo( String str, char primo, char ultimo ) {
        return ( ( !vuoto( str ) ) &&
                   str.charAt(0) >= primo && str.charAt(0) <= ultimo );
    }
    protected boolean alfabeticoAI( String str ) {
        boolean alfabetico = false;
        if ( ! vuoto( str )  ) {
            char carattere = str.toUpperCase().charAt(0);
            if ( carattere >= 'A' && carattere <= 'I' )
                alfabetico = true;
        }
        return alfabetico;
    }

    /**
     * False for the listed countries; SI, CY, MT and SK count only before 2007, 2008, 2008 and
     * 2009. For example, SI in 2006 gives false and in 2007 gives true. Any other code, including
     * null, gives true.
     */
    protected boolean isAderenteEuro( String cod ) {
        return !( isStato(cod, "DK") || isStato(cod, "GB")
               || isStato(cod, "SE") || isStato( cod, "CZ" )
               || isStato( cod, "EE" ) || isStato( cod, "HU" )
               || isStato( cod, "LT" ) || isStato( cod, "LV" )
               || isStato( cod, "PL" ) || isStato( cod, "RO" )
               || isStato(cod, "BG")
               || (isStato(cod, "SI") && annoPresentazione < 2007 )
               || (isStato(cod, "CY") && annoPresentazione < 2008 )
               || (isStato(cod, "MT") && annoPresentazione < 2008 )
               || (isStato(cod, "SK") && annoPresentazione < 2009 )
                );
    }

    protected boolean ammontareEuroEInValutaPresenti() {
        return ammontarePresente() && inValutaPresente();
    }

    protected boolean ammontareEuroEInValutaAssenti() {
        return !ammontarePresente() && !inValutaPresente();
    }

    /**
     * Two nulls compare equal. Otherwise ammontare must be non-null, and the two texts are
     * compared ignoring case, not as numbers.
     */
    protected boolean ammontareEuroEInValutaUguali() {
        if ( dettaglio.getAmmontare() == null && dettaglio.getInValuta() == null )
                return dettaglio.getAmmontare() == dettaglio.getInValuta();
        return dettaglio.getAmmontare().equalsIgnoreCase(dettaglio.getInValuta());
    }

    protected boolean ammontarePresente() {
        return !vuotoNumericoDecimale( dettaglio.getAmmontare() );
    }

    protected boolean inValutaPresente() {
        return !vuotoNumericoDecimale( dettaglio.getInValuta() );
    }

    /**
     * True only when every statistical field after the nomenclature is empty, using the numeric,
     * decimal or plain blank test that fits each field.
     */
    protected  boolean campiVuotiDopoNomenclatura() {
        return vuotoNumerico( dettaglio.getMassaNetta() ) &&
               vuotoNumerico( dettaglio.getUnitaSupplementare() ) &&
               vuotoNumericoDecimale( dettaglio.getValoreStatistico() ) &&
               vuoto( dettaglio.getCondizioniConsegna() ) &&
               vuotoNumerico( dettaglio.getModoTrasporto() ) &&
               vuoto( dettaglio.getPaeseProvenienza() ) &&
               vuoto( dettaglio.getPaeseDestinazione() ) &&
               vuoto( dettaglio.getPaeseOrigine() ) &&
               vuoto( dettaglio.getProvinciaDestinazione() ) &&
               vuoto( dettaglio.getProvinciaProvenienza() );

    }
    /**
     * In EU-exchange mode the supplied partita IVA is appended to the message.
     */
    public String getStringPivaErrata() {
           String str_PIvaErr = "Partita Iva: codice non valido";
           if ( controlloScambiCee )
              str_PIvaErr += "    - dato fornito " + dettaglio.getIva();
           return str_PIvaErr;
   }

    /**
     * Same as vuotoNumerico but uses StringUtility.soloZeriDecimale, for values that may carry a
     * decimal part.
     */
    protected boolean vuotoNumericoDecimale( String str ) {
        return ( vuoto( str ) || StringUtility.soloZeriDecimale( str ) );
    }
}
