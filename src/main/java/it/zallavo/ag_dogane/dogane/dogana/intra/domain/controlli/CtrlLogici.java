/*
 * Picks and runs the detail-check strategy that matches the row's type. The interface-name table
 * is filled lazily on the first call to logico. logicoScambiCee stores the euro flag and turns on
 * exchange mode, then goes through logico. logico runs either controllaScambiCee or controlla and
 * always resets the mode afterwards, so each exchange check needs its own logicoScambiCee call.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;

import java.io.Serializable;
import java.util.Hashtable;

public class CtrlLogici 
extends CtrlDettaglio 
implements Serializable{
	
	protected  Frontespizio frontespizio;
	private StrategyDettaglio strategy;
	/**
	 * Keys are interface names ending in section, Acq or Ces, and the period letter A, M or T.
	 * Sections 3 and 4 have no A keys.
	 */
	private Hashtable hashControlli = new Hashtable();
	private boolean controlloScambiCee = false;
	private boolean euroC = false;
	
	public CtrlLogici(Frontespizio frontespizio) {	
		this.frontespizio=frontespizio;
	}

	/**
	 * Section 1 monthly rows get CtrlMensile and its annual or quarterly rows get
	 * CtrlAnnualeTrimestrale. Each other section gets one class for every period.
	 */
	private void initHashControlli(){
		hashControlli.put("IDettaglioS1AcqA",new CtrlAnnualeTrimestrale(frontespizio));
		hashControlli.put("IDettaglioS1AcqM", new CtrlMensile(frontespizio));
		hashControlli.put("IDettaglioS1AcqT", new CtrlAnnualeTrimestrale(frontespizio));
		hashControlli.put("IDettaglioS1CesA", new CtrlAnnualeTrimestrale(frontespizio));
		hashControlli.put("IDettaglioS1CesM", new CtrlMensile(frontespizio));
		hashControlli.put("IDettaglioS1CesT", new CtrlAnnualeTrimestrale(frontespizio));
		hashControlli.put("IDettaglioS2AcqA", new CtrlSezione2(frontespizio));
		hashControlli.put("IDettaglioS2AcqM", new CtrlSezione2(frontespizio));
		hashControlli.put("IDettaglioS2AcqT", new CtrlSezione2(frontespizio));
		hashControlli.put("IDettaglioS2CesA", new CtrlSezione2(frontespizio));
		hashControlli.put("IDettaglioS2CesM", new CtrlSezione2(frontespizio));
		hashControlli.put("IDettaglioS2CesT", new CtrlSezione2(frontespizio));
		hashControlli.put("IDettaglioS3AcqM",  new CtrlSezione3(frontespizio));
		hashControlli.put("IDettaglioS3AcqT", new CtrlSezione3(frontespizio));
		hashControlli.put("IDettaglioS3CesM", new CtrlSezione3(frontespizio));
		hashControlli.put("IDettaglioS3CesT", new CtrlSezione3(frontespizio));
		hashControlli.put("IDettaglioS4AcqM", new CtrlSezione4(frontespizio));
		hashControlli.put("IDettaglioS4AcqT",  new CtrlSezione4(frontespizio));
		hashControlli.put("IDettaglioS4CesM",new CtrlSezione4(frontespizio));
		hashControlli.put("IDettaglioS4CesT",new CtrlSezione4(frontespizio));
	}
	
	void logicoScambiCee(boolean euroC){
		this.euroC = euroC;
		setControlloScambiCee(true);
		logico();
	}
	
	void logico(){
		// A new logical-correction round is opened on the error state before the strategy runs.
		getStatoErrore().nuovaCorrezioneLogico();
		/** Costruisco la tabella**/
		if(hashControlli.isEmpty()){
			initHashControlli();			
		}
		strategy = selezioneControllo();
			if(controlloScambiCee){
				strategy.controllaScambiCee(dettaglio, euroC);
			}else{
				strategy.controlla(dettaglio);
			}
			// Resetting here makes the next plain logico() call run the normal checks.
			setControlloScambiCee(false);
	}	

	/**
	 * @param controlloScambiCee the controlloScambiCee to set
	 */
	private void setControlloScambiCee(boolean controlloScambiCee) {
		this.controlloScambiCee = controlloScambiCee;
	}

	/**
	 * Returns null when no detail is set or when the type's interface name has no entry in the
	 * table.
	 */
	private StrategyDettaglio selezioneControllo() {
		StrategyDettaglio strat = null;
		if(dettaglio!= null){
		String nomeInterfaccia = dettaglio.getTipo().getNomeInterfaccia();
		strat = (StrategyDettaglio)hashControlli.get(nomeInterfaccia);
		}
		return strat;
	}
}
