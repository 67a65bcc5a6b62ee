package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

/**
 * Modello della tabella con le condizioni di consegna: il codice e' la prima
 * lettera del gruppo di termini di resa (Incoterms).
 */
public class ConsegnaTableModel extends ArrayTableModel {

	/**
	 * Each row is {code, description}. CtrlStatistico accepts only the letters C to F.
	 */
	private static final String[][] DESCRIZIONE_CONDIZIONI = {
		{"C", "Trasporto pagato (CFR, CIF, CPT, CIP)"},
		{"D", "Reso (DAF, DES, DEQ, DDU, DDP)"},
		{"E", "Franco fabbrica (EXW)"},
		{"F", "Trasporto non pagato (FCA, FAS, FOB)"}
	};

	private static final String[] NOMI_COLONNE = {"Codice", "Descrizione"};

	public ConsegnaTableModel() {
		setDataVector(DESCRIZIONE_CONDIZIONI, NOMI_COLONNE);
	}
}
