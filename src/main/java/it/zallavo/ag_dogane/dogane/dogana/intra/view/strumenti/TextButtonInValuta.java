package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemInValuta;

import java.math.BigDecimal;

/**
 * Importo in valuta. Scegliendo un tasso di cambio dalla tabella si calcola
 * l'importo che manca tra questo e l'ammontare in euro: valuta = euro * tasso,
 * euro = valuta / tasso, a due decimali arrotondati, come nell'import da file.
 */
public class TextButtonInValuta extends DefaultTextButton {

	/**
	 * Limit of the amount fields.
	 */
	private static final int MAX_CIFRE_INTERE = 13;

	private PaneTextCombo ammontare;
	private boolean editable = true;

	public TextButtonInValuta(TableModelItemInValuta tableModel, int width, PaneTextCombo ammontare) {
		super("In Valuta", 12, width, tableModel, "Tassi di cambio", new int[] {60, 250, 100}, 300,
				ControllorePrincipale.getGuiPrincipale());
		this.ammontare = ammontare;
	}

	public void setEditable(boolean a) {
		super.setEditable(a);
		editable = a;
	}

	public boolean getEditable() {
		return editable;
	}

	/**
	 * The rates are read again each time the table opens.
	 */
	protected TableModelItem getTableModel() {
		((TableModelItemInValuta) tableModel).refresh();
		return tableModel;
	}

	/**
	 * Con il solo ammontare in euro restituisce l'importo in valuta; con il solo
	 * importo in valuta scrive l'ammontare in euro e lascia il campo com'e'.
	 * Il codice 999 non ha un tasso: non si calcola nulla.
	 */
	protected String getString(Object obj) {
		Cambio cambio = (Cambio) obj;
		BigDecimal tasso = cambio.getValore();
		String valuta = get().trim();
		String euro = ammontare.getText().trim();
		if (cambio.getCodice().equalsIgnoreCase("999") || tasso == null || tasso.signum() == 0)
			return get();
		try {
			if (valuta.equals("") && !euro.equals("")) {
				BigDecimal risultato = new BigDecimal(euro.replace(',', '.')).multiply(tasso)
						.setScale(2, BigDecimal.ROUND_HALF_UP);
				if (troppoGrande(risultato)) {
					MsgView.error("Il valore calcolato eccede i limiti ammessi per il campo In Valuta");
					return get();
				}
				return risultato.toString().replace('.', ',');
			}
			if (!valuta.equals("") && euro.equals("")) {
				BigDecimal risultato = new BigDecimal(valuta.replace(',', '.'))
						.divide(tasso, 2, BigDecimal.ROUND_HALF_UP);
				if (troppoGrande(risultato))
					MsgView.error("Il valore calcolato eccede i limiti ammessi per il campo Ammontare delle operazioni in euro");
				else
					ammontare.setText(risultato.toString().replace('.', ','));
			}
		} catch (NumberFormatException e) {
			// A lone separator is not an amount: nothing to compute.
		}
		return get();
	}

	private static boolean troppoGrande(BigDecimal valore) {
		return valore.toBigInteger().abs().toString().length() > MAX_CIFRE_INTERE;
	}
}
