package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.util.Vector;

/*
    elenco letto da un file di scambi durante l'import: frontespizio e dettagli
*/
public class IElencoImport {
	private Frontespizio frontespizio;
	private Vector dettagli = new Vector();
	// diventa false al primo errore che esclude l'elenco dall'import
	private boolean corretto = true;

	public IElencoImport(Frontespizio frontespizio) {
		this.frontespizio = frontespizio;
	} // IElencoImport

	public Frontespizio getFrontespizio() {
		return frontespizio;
	} // getFrontespizio

	// aggiunge un dettaglio in coda
	public void addDettaglio(Dettaglio d) {
		dettagli.add(d);
	} // addDettaglio

	// dettagli nell'ordine di lettura, null se non ce ne sono
	public Dettaglio[] getDettagli() {
		if (dettagli.isEmpty())
			return null;
		return (Dettaglio[]) dettagli.toArray(new Dettaglio[dettagli.size()]);
	} // getDettagli

	public boolean isCorretto() {
		return corretto;
	} // isCorretto

	public void setCorretto(boolean corretto) {
		this.corretto = corretto;
	} // setCorretto

} // IElencoImport
