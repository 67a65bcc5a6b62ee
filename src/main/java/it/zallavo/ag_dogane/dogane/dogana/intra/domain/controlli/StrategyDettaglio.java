/*
 * Base for detail checkers that holds the nomenclature broker and turns a filing year and
 * periodicity into a yyyymm-style number; subclasses supply controlla.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;

import java.io.Serializable;

public abstract class StrategyDettaglio extends StrategyUtilities implements Serializable{

    protected BrokerNomenclature brokerNomenclature = BrokerNomenclature.getInstance();

    protected boolean mensile;
    protected boolean acquisti;
    protected boolean euroC = false;

    protected StrategyDettaglio( Frontespizio fr ) {
        super(fr);
    }


    public abstract void controlla( Dettaglio det );

    /**
     * Runs controlla in EU-exchange mode. euroC is kept for later use, while controlloScambiCee is
     * true only during the call, which lengthens the partita IVA message.
     */
    public void controllaScambiCee( Dettaglio det, boolean euroC ) { this.euroC = euroC; this.controlloScambiCee = true; this.controlla( det ); this.controlloScambiCee = false; }

    /**
     * Returns anno*100 plus a month. For 2008, quarter 2 gives 200806 when inizio is true and
     * 200804 when it is false, month 5 gives 200805, and annual gives 200812 only when inizio is
     * true. A null periodicity leaves 200800.
     */
    protected int conversione( int anno, Periodicita peri, boolean inizio ) {
        int conv = 0;
        conv += anno * 100;
        if ( peri != null ) {
            if ( peri.getTipo().equals( Periodicita.TRIMESTRALE )) {
                if ( inizio ) conv += peri.getValore() * 3;				// ultimo mese
                else conv += ( (peri.getValore()-1) * 3 ) +1; 			// primo mese
            }
            if ( peri.getTipo().equals( Periodicita.MENSILE )) conv += peri.getValore();
            if ( peri.getTipo().equals( Periodicita.ANNUALE ) && inizio ) conv += 12;
        }
        return conv;
    }
}
