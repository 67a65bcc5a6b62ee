package it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli;

/**
 * Modello della tabella con i modi di trasporto.
 */
public class TrasportoTableModel extends ArrayTableModel {

	/**
	 * Each row is {code, description}. CtrlStatistico accepts 1 to 5 and 7 to 9; 6 is not a mode.
	 */
	private static final String[][] DESCRIZIONE_TRASPORTI = {
		{"1", "Trasporto marittimo"},
		{"2", "Trasporto ferroviario"},
		{"3", "Trasporto stradale"},
		{"4", "Trasporto aereo"},
		{"5", "Spedizioni postali"},
		{"7", "Installazioni fisse di trasporto"},
		{"8", "Trasporto per vie d'acqua interne"},
		{"9", "Propulsione propria"}
	};

	private static final String[] NOMI_COLONNE = {"Codice", "Descrizione"};

	public TrasportoTableModel() {
		setDataVector(DESCRIZIONE_TRASPORTI, NOMI_COLONNE);
	}
}
