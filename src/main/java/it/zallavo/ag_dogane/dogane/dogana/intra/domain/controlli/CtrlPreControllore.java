/*
 * Pre-checks a section 1 monthly detail for data the statistical part requires, according to the
 * arrivi and spedizioni flags in the obliged party's anagrafica. controlla resets the result, runs
 * four checks and records at most one ErrLogico through addErrore. getEsito then reports whether
 * the last checked detail passed. Callers must call controlla before getEsito; otherwise it
 * returns the value left by the previous detail, or true right after construction.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;

import java.io.Serializable;

public class CtrlPreControllore extends StrategyMensile implements Serializable{
	private Periodicita periodicitaMensile;
	/**
	 * Outcome of the last controlla; it starts true, so an instance that has checked nothing
	 * reports success.
	 */
	private boolean corretto;

	//----------------------------------------------------------------------
	/**
	 * Costruttore
	 */
	public CtrlPreControllore(Frontespizio frontespizio) {
		super(frontespizio);
		this.corretto=true;
	}

	//----------------------------------------------------------------------
	/**
	 * Pre-controllo dei dettagli mensili (arrivi e spedizioni)
	 * @param det: Dettaglio oggetto del controllo
	 */
	public void controlla (Dettaglio det){

		this.dettaglio=det;
		// Reset for each detail because the same instance is reused for every detail.
		this.corretto=true;

		//Per i DETTAGLI MENSILI:

		//CONTROLLO SUI DATI ARRIVI OBBLIGATORI
		if (dettaglio.getTipo().getSezione() instanceof Sezione1){
			if (Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))
			{
				if (dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO)){
					// With the arrivi flag on, transport mode, delivery terms and statistical
					// value are all required, and null, empty, "0" and "0,00" count as missing.
					// For example, a transport mode of "3" with a statistical value of "0,00"
					// fails.
					if (this.frontespizio.getAnagraficaObbligato().getCheckArrivi() && (dettaglio.getModoTrasporto() == null || dettaglio.getModoTrasporto().equals("") || dettaglio.getModoTrasporto().equals("0") || dettaglio.getValoreStatistico() == null || dettaglio.getValoreStatistico().equals("") || dettaglio.getValoreStatistico().equals("0,00") || dettaglio.getCondizioniConsegna() == null || dettaglio.getCondizioniConsegna().equals("") || dettaglio.getCondizioniConsegna().equals("0")) ){
						addErrore(new ErrLogico("Modo di trasporto, condizioni di consegna e \nvalore statistico obbligatori\noppure cambiare impostazioni in anagrafica."));
						this.corretto=false;
						// Returning here stops after the first error, so the detail gets a single
						// message.
						return;
					}
				}
			}
		}
		//CONTROLLO SUI DATI DI PROVENIENZA E TRANSAZIONE
		if (dettaglio.getTipo().getSezione() instanceof Sezione1){
			if (Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))
			{
				if (dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO)){
					// With the arrivi flag off, the statistical value is still required when the
					// partner IVA is empty and the transaction is exactly one of "1" to "9"; a
					// two-character code such as "11" does not match.
					if (!this.frontespizio.getAnagraficaObbligato().getCheckArrivi() && (dettaglio.getIva() == null || dettaglio.getIva().equals("")) && (dettaglio.getTransazione() != null && dettaglio.getTransazione() != "") && (dettaglio.getTransazione().equals("1") || dettaglio.getTransazione().equals("2") || dettaglio.getTransazione().equals("3") || dettaglio.getTransazione().equals("4") || dettaglio.getTransazione().equals("5") || dettaglio.getTransazione().equals("6") || dettaglio.getTransazione().equals("7") || dettaglio.getTransazione().equals("8") || dettaglio.getTransazione().equals("9")) && (dettaglio.getValoreStatistico() == null || dettaglio.getValoreStatistico().equals("") || dettaglio.getValoreStatistico().equals("0,00"))){
						addErrore(new ErrLogico("Valore statistico obbligatorio in assenza della Partita Iva del partner."));
						this.corretto=false;
						return;
					}
				}
			}
		}
		//CONTROLLO SUI DATI DESTINAZIONE OBBLIGATORI
		if (dettaglio.getTipo().getSezione() instanceof Sezione1){
			if (Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))
			{
				if (dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.CESSIONE)){
					// Mirror of the arrivi check for sales, governed by the spedizioni flag
					// instead.
					if (this.frontespizio.getAnagraficaObbligato().getCheckSpedizioni() && (dettaglio.getModoTrasporto() == null || dettaglio.getModoTrasporto().equals("") || dettaglio.getModoTrasporto().equals("0") || dettaglio.getValoreStatistico() == null || dettaglio.getValoreStatistico().equals("") || dettaglio.getValoreStatistico().equals("0,00") || dettaglio.getCondizioniConsegna() == null || dettaglio.getCondizioniConsegna().equals("") || dettaglio.getCondizioniConsegna().equals("0")) ){
						addErrore(new ErrLogico("Modo di trasporto, condizioni di consegna e \nvalore statistico obbligatori\noppure cambiare impostazioni in anagrafica."));
						this.corretto=false;
						return;
					}
				}
			}
		}
		//CONTROLLO SUI DATI DI DESTINAZIONE E TRANSAZIONE
		if (dettaglio.getTipo().getSezione() instanceof Sezione1){
			if (Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo()))
			{
				if (dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.CESSIONE)){
					// Mirror of the provenance check for sales; it needs no return because it is
					// the last block.
					if (!this.frontespizio.getAnagraficaObbligato().getCheckSpedizioni() && (dettaglio.getIva() == null || dettaglio.getIva().equals("")) && (dettaglio.getTransazione() != null && dettaglio.getTransazione() != "") && (dettaglio.getTransazione().equals("1") || dettaglio.getTransazione().equals("2") || dettaglio.getTransazione().equals("3") || dettaglio.getTransazione().equals("4") || dettaglio.getTransazione().equals("5") || dettaglio.getTransazione().equals("6") || dettaglio.getTransazione().equals("7") || dettaglio.getTransazione().equals("8") || dettaglio.getTransazione().equals("9")) && (dettaglio.getValoreStatistico() == null || dettaglio.getValoreStatistico().equals("") || dettaglio.getValoreStatistico().equals("0,00"))){
						addErrore(new ErrLogico("Valore statistico obbligatorio in assenza della Partita Iva del partner."));
						this.corretto=false;
					}
				}
			}
		}

	}


	//----------------------------------------------------------------------
	/**
	 * Controllore dell'esito del pre-controllo sul dettaglio
	 * @return false se è dettaglio errato, true altrimenti
	 */
	public boolean getEsito(){
		// Read by CtrlMensile right after controlla to decide whether the chosen main strategy
		// runs.
		return this.corretto;
	}
}
