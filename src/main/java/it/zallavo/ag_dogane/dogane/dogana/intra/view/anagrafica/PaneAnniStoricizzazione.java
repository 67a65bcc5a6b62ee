/*
 * Lets the user choose a year and start archiving the active obligated party for it. The
 * constructor builds the year combo and two buttons, packs and centres the dialog, then shows it.
 * storicizza checks the choice and passes the year, the controller's active party and the startup
 * configuration to BDStoricizza, with this dialog as the owner.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BDStoricizza;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Dialog della storicizzazione: si sceglie l'anno dell'obbligato attivo da
 * archiviare. L'elenco degli anni comincia con una voce vuota. E' modale e si
 * mostra dal costruttore; resta aperta durante l'operazione, che la usa come
 * owner del messaggio finale.
 */
public class PaneAnniStoricizzazione extends HelpDialog
{
	private IControllorePrincipale controllore = null;
	private ConfigAvvio configAvvio = null;
	private PaneComboBox anni = null;
	private PaneDueBottoni bottoni = null;

public PaneAnniStoricizzazione(Vector elencoAnni, IControllorePrincipale controllore, ConfigAvvio configAvvio)
{
	super(controllore,
		  "Storicizzazione.index",
		  "Storicizzazione soggetto obbligato",
		  ControllorePrincipale.getGuiPrincipale(),
		  true);

	this.controllore = controllore;
	this.configAvvio = configAvvio;

	creaElementi(elencoAnni);
	costruisciPane();
	// Called last, after layout and centring. For a modal dialog, setVisible does not return until
	// the dialog closes.
	setVisible(true);
}
private void creaElementi(Vector elencoAnni)
{
	anni = new PaneComboBox("Anno da storicizzare", elencoAnni, 150);
	anni.setDim(80, 8);

	bottoni = new PaneDueBottoni("Storicizza", "Esci",
								 new ActionListener() { public void actionPerformed(ActionEvent e) { storicizza(); } },
								 new ActionListener() { public void actionPerformed(ActionEvent e) { dispose(); } },
								 Resources.OK_KEY, Resources.ESCI_KEY);
	// The width is unbounded and the height is capped at 250, so the BoxLayout can stretch the
	// buttons sideways without making them taller than the cap.
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
}
private void costruisciPane()
{
	JPanel pane = new JPanel();
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	pane.add(anni);
	pane.add(bottoni);

	JPanel container = new JPanel();
	container.add(pane);
	getContentPane().add(container);

	// The window's close button just disposes, like Esci; there is nothing to release.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	pack();
	MetodiUtili.centerWindow(this);
}
private void storicizza()
{
	Object anno = anni.getSelectedItem();
	// Rejects both no selection and the blank first entry of the year list. A selected value with
	// spaces around it is trimmed before use.
	if (anno == null || anno.toString().trim().equals(""))
	{
		MsgView.error("Selezionare l'anno da storicizzare.");
		return;
	}
	// The year and the active party are read when the button is pressed, not when the dialog is
	// built. The dialog is passed in and stays open while the operation runs.
	new BDStoricizza(controllore, anno.toString().trim(), controllore.getObbligatoAttivo(), configAvvio).storicizza(this);
}
}
