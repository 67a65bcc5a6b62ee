package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;

/*
    classe che definisce un generico modello
*/

// Modello derivato dall'aggregazione di un frontespizio (testata dati)
// e di un elenco (dati dettaglio)
public class Presentazione extends AbstractPresentazione {
	// elenco
	protected IElenco elenco;

	// costruisce una nuova presentazione
	public Presentazione(Frontespizio f) {
		super();
		this.frontespizio = f;
		this.elenco = new IElenco(f);

		// aggiorna l'anagrafica dell'obbligato
		AnagraficaObbligato anagrafica = f.getAnagraficaObbligato();
		// Only this constructor refreshes the obbligato's anagrafica through DomainFacadeProxy;
		// the numbered constructor skips it.
		DomainFacadeProxy.executeMethod("Presentazione.Presentazione()",
				"updateAnagraficaDaPresentazione",
				new Class[]{anagraficaObbligatoClass == null ? (anagraficaObbligatoClass = anagraficaObbligatoClass("it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato")) : anagraficaObbligatoClass},
				new Object[]{anagrafica});
	} // Presentazione

	public Presentazione(int numPres, Frontespizio f) {
		super();
		this.frontespizio = f;
		// Overwrites numRif on the passed Frontespizio itself, which the caller also holds.
		this.frontespizio.setNumRif(numPres);
		this.elenco = new IElenco(f);

	} // Presentazione


	// restituisce l'oggetto che definise l'elenco
	public IElenco getElenco() {
		return elenco;
	} // getElenco


	// chiude l'elenco in uso
	public void chiudiElenco() {
		System.out.println("Presentazione::chiudiElenco");
		// After this, getElenco returns null, and aggrega, disaggrega and setFrontespizio throw
		// NullPointerException.
		elenco = null;
	} // chiudiElenco


	// aggiunge un dettaglio all'elenco
	public void addDettaglio(IDettaglio d) {
		d.getTipo().getSezione().addDettaglio(d);
	} // addDettaglio


	// cambia un dettaglio nella sezione di appartenenza
	public boolean changeDettaglio(IDettaglio d) {
		// d must be a Dettaglio, or the cast throws ClassCastException.
		return ((Dettaglio) d).getTipo().getSezione().setDettaglioInModifica(d);
	} // changeDettaglio


	// Aggrega le sezioni
	public boolean aggrega() {
		// sezione 1 e 2
		boolean result = elenco.getSezione1().aggrega();
		// The non-short-circuit & makes section 2 aggregate even when section 1 fails. Sections 3
		// and 4 are synced only after both have run.
		result = result & elenco.getSezione2().aggrega();
		// sincronizza gli ammontari delle sezioni 3 e 4
		elenco.getSezione3().sincronizzaAmmontareDopoAggregazione();
		elenco.getSezione4().sincronizzaAmmontareDopoAggregazione();
		return result;
	} // aggrega


	// Disaggrega le sezioni
	public void disaggrega() {
		System.out.println("Presentazione::disaggrega");
		elenco.getSezione1().disaggrega();
		elenco.getSezione2().disaggrega();
		// sincronizza gli ammontari delle sezioni 3 e 4
		elenco.getSezione3().sincronizzaAmmontareDopoDisaggregazione();
		elenco.getSezione4().sincronizzaAmmontareDopoDisaggregazione();
	} // disaggrega


	// imposta un nuovo frontespizio
	public void setFrontespizio(Frontespizio f) {
		this.frontespizio = f;
		this.elenco.getSezione1().setFrontespizio(f);
		this.elenco.getSezione2().setFrontespizio(f);
		this.elenco.getSezione3().setFrontespizio(f);
	} // setFrontespizio

	static Class anagraficaObbligatoClass;
	static Class anagraficaObbligatoClass(String arg0) {
		try {
			return Class.forName(arg0);
		} catch (ClassNotFoundException ex) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	} // anagraficaObbligatoClass

} // Presentazione
