package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

/*
    anagrafica di un delegato (intermediario che presenta gli elenchi per conto degli obbligati)
*/
public class AnagraficaDelegato extends Anagrafica {

	public AnagraficaDelegato() {
		super();
	} // AnagraficaDelegato

	// il testo di un delegato (campo Delegato dell'obbligato) e' la sua partita IVA
	public String toString() {
		return getPIva();
	}

} // AnagraficaDelegato
