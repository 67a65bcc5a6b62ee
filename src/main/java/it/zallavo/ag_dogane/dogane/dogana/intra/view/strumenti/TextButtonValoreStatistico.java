package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CtrlFormula;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItemValoreStatistico;

import java.math.BigDecimal;

/**
 * Valore statistico, da digitare o da calcolare con una delle formule della
 * tabella. Nella formula A e' l'ammontare, B l'unita' supplementare, C la massa
 * netta; il risultato, in valore assoluto e a due decimali, e' quello che l'import
 * da file calcola con la stessa formula.
 */
public class TextButtonValoreStatistico extends DefaultTextButton {

	/**
	 * Limit of the statistical value field.
	 */
	private static final int MAX_CIFRE_INTERE = 13;

	private PaneTextCombo ammontare;
	private PaneText unitaSupplementare;
	private PaneText massaNetta;
	private boolean editable = true;

	/**
	 * @param sezione1 already applied by the table model, which offers formulas with B or
	 *        C only in section 1
	 */
	public TextButtonValoreStatistico(TableModelItemValoreStatistico tableModel, int width, PaneTextCombo ammontare,
			PaneText unitaSupplementare, PaneText massaNetta, boolean sezione1) {
		super("Val. Statistico", 12, width, tableModel, "Valori statistici", new int[] {60, 250, 150}, 300,
				ControllorePrincipale.getGuiPrincipale());
		this.ammontare = ammontare;
		this.unitaSupplementare = unitaSupplementare;
		this.massaNetta = massaNetta;
	}

	public void setEditable(boolean a) {
		super.setEditable(a);
		editable = a;
	}

	public boolean getEditable() {
		return editable;
	}

	/**
	 * The formulas are read again each time the table opens.
	 */
	protected TableModelItem getTableModel() {
		((TableModelItemValoreStatistico) tableModel).refresh();
		return tableModel;
	}

	protected String getString(Object obj) {
		String formula = ((ValStat) obj).getValore();
		// D and E have no field in the detail, so such a formula cannot be worked out.
		if (formula.toUpperCase().indexOf('D') != -1 || formula.toUpperCase().indexOf('E') != -1) {
			MsgView.error("La formula scelta non si puo' calcolare dai dati del dettaglio");
			return get();
		}
		try {
			CtrlFormula ctrl = new CtrlFormula(numero(ammontare.getText()), numero(unitaSupplementare.get()),
					numero(massaNetta.get()), new BigDecimal("0"), new BigDecimal("0"));
			BigDecimal risultato = ctrl.valutaExp(ctrl.trasfInNP(formula)).abs().setScale(2, BigDecimal.ROUND_HALF_UP);
			if (risultato.toBigInteger().toString().length() > MAX_CIFRE_INTERE) {
				MsgView.error("Il valore calcolato eccede i limiti ammessi per il campo valore statistico");
				return get();
			}
			return risultato.toString().replace('.', ',');
		} catch (Exception e) {
			MsgView.error("Impossibile calcolare il valore statistico: " + e.getMessage());
			return get();
		}
	}

	/**
	 * An empty field counts as zero; the decimal comma becomes a point.
	 */
	private static BigDecimal numero(String s) {
		s = (s == null) ? "" : s.trim();
		return s.equals("") ? new BigDecimal("0") : new BigDecimal(s.replace(',', '.'));
	}
}
