package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

/*
    dettaglio senza tipo
*/
// Serve come modello vuoto dei pannelli di dettaglio, come risultato di creaDettaglio
// quando la sezione non ha frontespizio e come riga letta da ImporterDettagli. I codici
// di tasso di cambio e di formula del valore statistico letti dal file stanno in campi
// propri e non tra le proprieta': non vanno salvati ne' copiati con il dettaglio.
public class NullDettaglio extends Dettaglio {
	private String codiceTasso;
	private String codiceFormula;

	public NullDettaglio() {
		super();
	} // NullDettaglio

	public String getCodiceTasso() {
		return codiceTasso;
	}

	public void setCodiceTasso(String codiceTasso) {
		this.codiceTasso = codiceTasso;
	}

	public String getCodiceFormula() {
		return codiceFormula;
	}

	public void setCodiceFormula(String codiceFormula) {
		this.codiceFormula = codiceFormula;
	}

	// assegna il tipo alla riga importata e la restituisce; la riga resta un
	// NullDettaglio (Sezione.incolla ne legge isTassoErrato)
	public Dettaglio getDettaglio(TipoDettaglio tipo) {
		setTipo(tipo);
		return this;
	} // getDettaglio

} // NullDettaglio
