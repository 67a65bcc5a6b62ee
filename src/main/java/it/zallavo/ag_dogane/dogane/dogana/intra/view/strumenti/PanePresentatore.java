package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;

import java.util.Vector;

/**
 * Scelta del presentatore (obbligato o delegato) per cui generare il file
 * scambi.cee. La finestra e' modale e si apre dal costruttore; getChoosed() da'
 * poi l'Anagrafica scelta, null se l'utente e' uscito.
 */
public class PanePresentatore extends RadioSelectorDialog {

	public PanePresentatore(IControlloreHelp controller, Vector presentatori) {
		super(controller, "GeneraScambi.index", ControllorePrincipale.getGuiPrincipale(), "Scelta presentatore", presentatori);
	}

	public Object getChoosed() {
		return getSelected();
	}

	/**
	 * Runs from the superclass constructor, so it uses nothing but its argument.
	 */
	protected String toString(Object obj) {
		Anagrafica presentatore = (Anagrafica) obj;
		return presentatore.getPIva() + " - " + presentatore.getDenominazione();
	}
}
