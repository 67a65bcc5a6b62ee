package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;

import java.util.Collections;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * Scelta di un anno tra quelli delle nomenclature presenti nella base dati, con
 * un bottone di scelta per anno.
 */
public class YearRadioSelector extends RadioSelectorDialog {

	private YearRadioSelector(IControlloreHelp controller, String command, JFrame owner, Object title, Vector anni) {
		super(controller, command, owner, title, anni);
	}

	/**
	 * Restituisce l'anno scelto, null se l'utente e' uscito. Se la base dati non
	 * ha ancora nomenclature l'anno si digita, come in InputDialog.
	 */
	public static String getNumeric(IControlloreHelp controller, String command,
			JFrame owner, Object label, Object title, int numChar) {
		Vector anni = (Vector) DomainFacadeProxy.executeMethod("YearRadioSelector.getNumeric()", "getAnniNomenclature", null, null);
		if (anni == null || anni.isEmpty())
			return InputDialog.getNumeric(controller, command, owner, label, title, numChar);
		Vector ordinati = new Vector(anni);
		Collections.sort(ordinati);
		Object anno = new YearRadioSelector(controller, command, owner, title, ordinati).getSelected();
		return (anno == null) ? null : anno.toString();
	}
}
