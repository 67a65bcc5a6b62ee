/*
 * Runs the statistical checks on one detail row, adding an ErrLogico to the row's error state for
 * each rule broken and ending early only in the net-mass part. The operation type decides the
 * rules: an acquisition needs provenance and origin countries and uses the destination province,
 * while any other type needs a destination country and uses the provenance province. Nomenclature
 * codes, countries and provinces are checked through the broker objects with the filing year from
 * the frontespizio, so the same code can pass in one year and fail in another. Net-mass checks at
 * the end apply only to Sezione1 rows of monthly filings after 2005.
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

import java.io.Serializable;

public class CtrlStatistico extends StrategyMensile implements Serializable {

    /**
     * Broker objects obtained when the checker is built and used below for the country and
     * province lookups.
     */
    protected BrokerPaesi brokerPaesi = BrokerPaesi.getIstance();
    protected BrokerProvince brokerProvince = BrokerProvince.getIstance();

    public CtrlStatistico( Frontespizio fr ) { super( fr ); }

    /**
     * Does nothing, so calling this one-argument form adds no error.
     */
    public void controllaScambiCee(Dettaglio det) { ; }

    public void controlla(Dettaglio det) {

        this.dettaglio =det;

        // These three checks reject only a value equal to a lone comma; for example "," fails
        // while "0," passes them.
        if (dettaglio.getAmmontare()!= null && dettaglio.getAmmontare().equals( "," ))
            addErrore(new ErrLogico("Ammontare campo errato."));

        if (dettaglio.getInValuta()!= null && dettaglio.getInValuta().equals( "," ))
            addErrore(new ErrLogico("In Valuta campo errato."));

        if (dettaglio.getValoreStatistico()!= null && dettaglio.getValoreStatistico().equals( "," ))
            addErrore(new ErrLogico("Valore Statistico campo errato."));

        TipoOperazione tipoOperazione = det.getTipo().getTipoOperazione();
        boolean acquisto = false;
        // Any operation type other than ACQUISTO is handled as a cession by the rules below.
        if ( tipoOperazione.getTipo().equals( TipoOperazione.ACQUISTO ) )
            acquisto = true;

        String codiceNomenclaturaC = det.getNomenclatura();

        // Blank or all-zero codes count as missing, and a non-empty warehouse code given without a
        // nomenclature is then reported too.
        if ( vuotoNumerico( codiceNomenclaturaC ) ) {
            addErrore( new ErrLogico( "Il campo Nomenclatura Combinata e' obbligatorio." ) );
            if ( det.getCodiceMerce() != null && ! det.getCodiceMerce().equalsIgnoreCase( "" ) )
                addErrore( new ErrLogico( "Codice Magazzino: codice non valido." ) ) ;
        } else {
            boolean nomenclaturaPresentYear = brokerNomenclature.isYearPresent( 
                               annoPresentazione );
            // For 1995 and earlier the code is not checked at all; later years need that year's
            // nomenclature file before the code itself can be validated.
            if ( annoPresentazione > 1995 ) { 	// NomeC non gestita
                                                // nel 95.
                if ( ! nomenclaturaPresentYear ) 
                        addErrore( new ErrLogico(  "Nomenclatura Combinata: impossibile controllare il codice poiche' " +
                           "manca \nil file dell'anno corrispondente.") );
                else
                if ( ! brokerNomenclature.isCodValid(annoPresentazione, codiceNomenclaturaC ) )
                        addErrore( new ErrLogico( "Nomenclatura Combinata: codice non valido." ) );
            }
        }

        // Runs even when the nomenclature was missing or invalid, using whatever code the row
        // holds.
        if ( brokerNomenclature.hasUnitaSupplementare(annoPresentazione, codiceNomenclaturaC ) )
            if ( vuotoNumerico( det.getUnitaSupplementare() ) )
                addErrore(new ErrLogico("E' richiesta l'unita supplementare."));

        String condConsegna = det.getCondizioniConsegna();
        boolean condizioneVuota = vuoto(condConsegna);


        // Empty delivery terms are allowed only from 2001 on, but filled terms are checked in
        // every year.
        if ( condizioneVuota && annoPresentazione <= 2000 )
                addErrore(new ErrLogico("Condizioni di Consegna: "+
                                        "campo vuoto solo se anno di presentazione successivo al 2000"));
        if (!condizioneVuota) {
            // Three formats: when superioreMarzo98 holds, the first letter must be C to F;
            // otherwise an acquisition needs a first digit of 4 to 6 and a cession 1 to 3.
            // Example: "5X" passes for an acquisition in 1997 but fails for a cession.
            if ( superioreMarzo98() ) {
                if ( ! alfabeticoCF(condConsegna) )
                    addErrore(new ErrLogico("Condizioni di Consegna: valore non valido."));
            } else
                if ( acquisto ) {
                    if ( ! numericoFromTo(condConsegna, '4', '6') )
                        addErrore(new ErrLogico("Condizioni di Consegna : valore non valido."));
                }
            else {
                if ( ! numericoFromTo(condConsegna, '1', '3') )
                    addErrore(new ErrLogico("Condizioni di Consegna : valore non valido."));
            }
        }
        String modTrasporto = det.getModoTrasporto();
        if ( ! vuotoNumerico( modTrasporto ) ) {
            // Only the first character is tested, so "7" passes and "6" fails; a blank or all-zero
            // transport mode is allowed only from 2001 on.
            if ( ! numericoFromTo( modTrasporto, '1', '5' )
                    && ! numericoFromTo( modTrasporto, '7', '9'))
                addErrore(new ErrLogico("Modo di Trasporto: valore campo non valido."));
        }
        else
                if ( annoPresentazione <= 2000 )
                        addErrore(new ErrLogico("Modo di Trasporto: campo vuoto solo se mensile e anno di presentazione " +
                                                                                "successivo al 2000."));
        String provenienzaC = det.getPaeseProvenienza();
        // For an acquisition, a missing provenance country and an unknown one give different
        // messages; IT is also rejected below, and AT, FI and SE are rejected before 1995.
        if ( acquisto && vuoto( provenienzaC ) )
                addErrore(new ErrLogico("Paese Provenienza: obbligatorio."));
        else
        if ( acquisto && !brokerPaesi.isValidPaeseCEE( provenienzaC ) ) {
                addErrore(new ErrLogico("Paese Provenienza: codice non valido."));
        }

        if ( acquisto ) {
            if ( isStato( provenienzaC, "IT" ) )
                addErrore(new ErrLogico("Paese Provenienza: codice non valido."));
            if ( (isStato( provenienzaC, "AT" ) || isStato( provenienzaC, "FI" ) || isStato( provenienzaC, "SE" ) ) &&
                    annoPresentazione < 1995 )
                addErrore(new ErrLogico("Paese Provenienza: codice non valido."));
        }



        String paeseOrigine = det.getPaeseOrigine();
        // The origin country is validated with the filing year and the periodicity value of the
        // frontespizio, not against the EU list.
        if ( acquisto && vuoto(paeseOrigine) )
                addErrore(new ErrLogico("Paese di origine: obbligatorio."));
        else
            if ( acquisto &&
                   ( ( ! brokerPaesi.isValidPaese( paeseOrigine, annoPresentazione, frontespizio.getPeriodicita().getValore() ) )
                     ))
                addErrore(new ErrLogico("Paese di origine: codice non valido."));
        String paeseDestinazione = det.getPaeseDestinazione();
        if ( ! acquisto && vuoto(paeseDestinazione) )
                addErrore(new ErrLogico("Paese di Destinazione: obbligatorio."));
        else {
        // For a cession, the IT test and the EU-list test each add their own message, so a code
        // failing both is reported twice.
        if ( ! acquisto && isStato( paeseDestinazione, "IT" ) )
                addErrore(new ErrLogico("Paese Destinazione: codice non valido."));

            if ( ! acquisto && ! brokerPaesi.isValidPaeseCEE( paeseDestinazione ) ) {
                addErrore(new ErrLogico("Paese Destinazione: codice non valido."));
            }
        }
        // The province follows the flow of goods: the destination province for an acquisition, the
        // provenance province otherwise.
        String provincia = det.getProvinciaProvenienza();
        if ( acquisto )
            provincia = det.getProvinciaDestinazione();
        // isProvinciaDal95 is evaluated only for codes the broker accepts, and it rejects those
        // province prefixes before 1995.
        if ( vuoto( provincia ) )
            addErrore( new ErrLogico( "Provincia: obbligatorio." ) );
        else
            if ( ( ! brokerProvince.isValidProvincia( provincia, annoPresentazione ) ) ||
                  ( isProvinciaDal95(provincia) && annoPresentazione < 1995 ) )
                addErrore( new ErrLogico( "Provincia: codice non valido." ) );
        if ( vuotoNumericoDecimale(det.getValoreStatistico() ) )
            addErrore( new ErrLogico( "Valore statistico obbligatorio" ));

        // Rows of any other section end here, after the statistical value check.
        if ( ! ( det.getTipo().getSezione() instanceof Sezione1 ) ) return;

        // After 2005, a monthly acquisition whose nomenclature has a supplementary unit skips the
        // net-mass rule; otherwise a null, empty or "0" net mass is reported. Years up to 2005
        // skip the rule entirely.
        if ( ( Periodicita.MENSILE.equals( det.getTipo().getPeriodicita().getTipo() ) ) &&
                ( det.getTipo().getTipoOperazione().getTipo().equals( TipoOperazione.ACQUISTO ) ) ) {
            if ( annoPresentazione > 2005 )
                if ( brokerNomenclature.hasUnitaSupplementare(
                annoPresentazione, det.getNomenclatura() ) )
                    return;
                else {
                    if ( det.getMassaNetta() == null || det.getMassaNetta().equals( "" ) || det.getMassaNetta().equals( "0" ) )
                        addErrore(new ErrLogico("E' richiesta la massa netta."));
                }
        } else if ( ( Periodicita.MENSILE.equals( det.getTipo().getPeriodicita().getTipo() ) ) &&
                ( det.getTipo().getTipoOperazione().getTipo().equals( TipoOperazione.CESSIONE ) ) ) {
            // For a monthly cession the same rule applies only when the destination country is not
            // exactly "IT".
            if ( annoPresentazione > 2005 )
                    if ( ! "IT".equals( det.getPaeseDestinazione() ) )
                            if ( brokerNomenclature.hasUnitaSupplementare(
                            annoPresentazione, det.getNomenclatura() ) )
                                    return;
                            else {
                                    if ( det.getMassaNetta() == null || det.getMassaNetta().equals( "" ) || det.getMassaNetta().equals( "0" ) )
                                            addErrore(new ErrLogico("E' richiesta la massa netta."));
                            }
        }
    }
}
