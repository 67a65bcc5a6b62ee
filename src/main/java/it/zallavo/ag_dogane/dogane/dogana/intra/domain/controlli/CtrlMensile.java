/*
 * Validates one monthly detail of a declaration. It picks one of three sub-controllers
 * (statistical, fiscal or generic) according to which fields are filled, and for section 1 monthly
 * details it first runs a pre-check that can veto that choice. The constructor builds all four
 * controllers over the same frontespizio, so they share its anagraphic settings. controlla stores
 * the detail and the purchase flag in inherited state that statistico() and fiscale() then read,
 * so those two only give meaningful results during a controlla call.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;

import java.io.Serializable;

public class CtrlMensile extends StrategyDettaglio implements Serializable{
	private CtrlFiscale fiscale;
	private CtrlStatistico statistico;
	private CtrlGenerico generico;
	private Periodicita periodicitaMensile;
	/**
	 * Runs before the chosen strategy, and its getEsito decides whether that strategy runs at all.
	 */
	private CtrlPreControllore precontrollore;
	//----------------------------------------------------------------------
	/**
	 * Costruttore
	 */
	public CtrlMensile(Frontespizio frontespizio) {
		super(frontespizio);
		this.generico = new CtrlGenerico(frontespizio);
		this.statistico = new CtrlStatistico(frontespizio);
		this.fiscale = new CtrlFiscale(frontespizio);
		this.precontrollore = new CtrlPreControllore(frontespizio);
	}

	//----------------------------------------------------------------------
	/**
	 * Controllo Mensile
	 * @param det: Dettaglio oggetto del controllo
	 */
	public void controlla (Dettaglio det){
		StrategyMensile strategia;
		this.dettaglio=det;
		boolean esito=true;
		// Computed before statistico() and fiscale() are called, because fiscale() reads acquisti
		// to apply the "SM" state rule only to non-purchase details.
		this.acquisti = dettaglio.getTipo().getTipoOperazione().getTipo().equals(TipoOperazione.ACQUISTO);

		// Order matters: a detail that matches both tests goes to the statistical controller. For
		// example, a sale with empty IVA, amount and currency value and transaction "3" passes
		// statistico() and never reaches fiscale().
		if ( statistico() ){						//StatisticoMensile
			strategia = this.statistico;
		}else if ( fiscale() ){ 			//FiscaleMensile
			strategia = this.fiscale;
		}else{
			strategia = this.generico;				//GenericoMensile
		}

		// Set on every call because the same strategy instances are reused across details.
		strategia.setControlloScambiCee(this.controlloScambiCee);

		if (dettaglio.getTipo().getSezione() instanceof Sezione1){
			if (Periodicita.MENSILE.equals(dettaglio.getTipo().getPeriodicita().getTipo())){
				// Three alternatives on the spedizioni side. Only the first requires a
				// non-purchase with the spedizioni check enabled; the other two test neither
				// acquisti nor the flag, so they can also match purchases.
				if(
						(!acquisti && frontespizio.getAnagraficaObbligato().getCheckSpedizioni() &&
								vuoto(dettaglio.getIva()) &&
								vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
								!alfabeticoAI(dettaglio.getTransazione()) &&
								!campiVuotiDopoNomenclatura()
								) ||
								(vuoto(dettaglio.getIva()) &&
										vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
										!vuoto(dettaglio.getTransazione()) &&
										!alfabeticoAI(dettaglio.getTransazione()) &&
										campiVuotiDopoNomenclatura()
										) ||
										((!vuoto(dettaglio.getIva()) || !vuotoNumericoDecimale(dettaglio.getAmmontare())) &&
												!isStato(dettaglio.getIva(), "SM") &&
												!campiVuotiDopoNomenclatura()
												)
										)
				{
					this.precontrollore.controlla(dettaglio);
					esito = this.precontrollore.getEsito();
				}else if (
						(acquisti && frontespizio.getAnagraficaObbligato().getCheckArrivi() &&
								vuoto(dettaglio.getIva()) &&
								vuotoNumericoDecimale(dettaglio.getAmmontare())  &&
								vuotoNumericoDecimale(dettaglio.getInValuta()) &&
								!alfabeticoAI(dettaglio.getTransazione()) &&
								!campiVuotiDopoNomenclatura()
								) ||

								(vuoto(dettaglio.getIva()) &&
										vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
										!vuoto(dettaglio.getTransazione()) &&
										!alfabeticoAI(dettaglio.getTransazione()) &&
										campiVuotiDopoNomenclatura()
										) ||
										((!vuoto(dettaglio.getIva()) || !vuotoNumericoDecimale(dettaglio.getAmmontare()) || !vuotoNumericoDecimale(dettaglio.getInValuta())) &&
												!isStato(dettaglio.getIva(), "SM") &&
												!campiVuotiDopoNomenclatura()
												)
										)
				{
					this.precontrollore.controlla(dettaglio);
					esito = this.precontrollore.getEsito();
				}else if ( (acquisti && !frontespizio.getAnagraficaObbligato().getCheckArrivi()) || (!acquisti && !frontespizio.getAnagraficaObbligato().getCheckSpedizioni()) ){
					this.precontrollore.controlla(dettaglio);
					esito = this.precontrollore.getEsito();
				}
			}
		}
		// esito stays true outside section 1 monthly details, or when no branch matched, so the
		// strategy runs in those cases; a failed pre-check skips it.
		if (esito)
			strategia.controlla(dettaglio);
	}

	//----------------------------------------------------------------------
	/**
	 * Determina se il dettaglio debba essere controllato secondo i criteri di Controllo StatisticoMensile
	 * @return true se controllo statistico, false altrimenti
	 */
	protected boolean statistico(){
		boolean esito=false;
		String transazione=dettaglio.getTransazione();


		// True only when both amounts and the IVA are empty and the transaction passes
		// numericoFromTo with bounds '1' and '9'.
		if (vuotoNumericoDecimale(dettaglio.getInValuta()) &&
				vuotoNumericoDecimale(dettaglio.getAmmontare()) &&
				vuoto(dettaglio.getIva()) &&
				numericoFromTo(transazione, '1', '9')){
			esito=true;
		}

		return esito;
	}

	//----------------------------------------------------------------------
	/**
	 * Determina se il dettaglio debba essere controllato secondo i criteri di Controllo FiscaleMensile
	 * @return true se controllo fiscale, false altrimenti
	 */
	protected boolean fiscale(){
		boolean esito=false;

		// Any one of the three conditions selects the fiscal controller, and the "SM" test applies
		// only to non-purchases.
		if (!acquisti && isStato(dettaglio.getIva(), "SM")){
			esito=true;
		}else if (alfabeticoAI(dettaglio.getTransazione())){
			esito=true;
		}else if (campiVuotiDopoNomenclatura()){
			esito=true;
		}

		return esito;
	}
}
