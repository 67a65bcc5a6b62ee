package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

/*
    anagrafica di un obbligato (tabelle anagrafica e obbligato)
*/
public class AnagraficaObbligato extends Anagrafica {
	// delegato associato, null se l'obbligato presenta direttamente
	private AnagraficaDelegato delegato;
	// periodicita' degli elenchi, possono essere null
	private Periodicita periodicitaAcquisti;
	private Periodicita periodicitaCessioni;
	// negli elenchi mensili: dati statistici obbligatori per arrivi (acquisti)
	// e spedizioni (cessioni)
	private boolean checkArrivi;
	private boolean checkSpedizioni;

	public AnagraficaObbligato() {
		super();
	} // AnagraficaObbligato

	public AnagraficaDelegato getDelegato() {
		return delegato;
	}

	public void setDelegato(AnagraficaDelegato delegato) {
		this.delegato = delegato;
	}

	public Periodicita getPeriodicitaAcquisti() {
		return periodicitaAcquisti;
	}

	public void setPeriodicitaAcquisti(Periodicita periodicitaAcquisti) {
		this.periodicitaAcquisti = periodicitaAcquisti;
	}

	public Periodicita getPeriodicitaCessioni() {
		return periodicitaCessioni;
	}

	public void setPeriodicitaCessioni(Periodicita periodicitaCessioni) {
		this.periodicitaCessioni = periodicitaCessioni;
	}

	public boolean getCheckArrivi() {
		return checkArrivi;
	}

	public void setCheckArrivi(boolean checkArrivi) {
		this.checkArrivi = checkArrivi;
	}

	public boolean getCheckSpedizioni() {
		return checkSpedizioni;
	}

	public void setCheckSpedizioni(boolean checkSpedizioni) {
		this.checkSpedizioni = checkSpedizioni;
	}

} // AnagraficaObbligato
