/*
 * Lists the obbligati passed in as a single-selection table and runs a partial backup of the
 * chosen one through BDBackUp. With an empty list the constructor shows a message and returns
 * before any component is built, so the dialog is never shown. The BackUp button can be pressed
 * repeatedly, because the dialog stays open after each backup and closes only through Esci or the
 * window.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.anagrafica;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BDBackUp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaAnagrafiche;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableAnagrafiche;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog Archivi > BackUp > Soggetto Obbligato: si sceglie l'obbligato di cui
 * fare il back-up. E' modale e si mostra dal costruttore; resta aperta durante
 * il back-up, che la usa come owner del messaggio finale.
 */
public class PaneListaObbligati extends HelpDialog
{
	/**
	 * The main controller and the startup configuration are kept only to build a BDBackUp at each
	 * backup.
	 */
	private IControllorePrincipale controllore = null;
	private ConfigAvvio configAvvio = null;
	private ModelloTabellaAnagrafiche modelloTabella = null;
	private TableAnagrafiche tabella = null;
	private PaneDueBottoni bottoni = null;

public PaneListaObbligati(Enumeration listaObbligati, ControlloreAnagrafica controlloreAnagrafica, IControllorePrincipale controllore, ConfigAvvio configAvvio)
{
	super(controlloreAnagrafica,
		  "BackUp.index",
		  "Lista soggetti obbligati",
		  ControllorePrincipale.getGuiPrincipale(),
		  true);

	this.controllore = controllore;
	this.configAvvio = configAvvio;

	modelloTabella = new ModelloTabellaAnagrafiche(listaObbligati);
	if (modelloTabella.getRowCount() == 0)
	{
		MsgView.info("Nessun soggetto obbligato presente.");
		return;
	}
	creaElementi();
	costruisciPane();
	setVisible(true);
}
private void creaElementi()
{
	tabella = new TableAnagrafiche(modelloTabella);
	tabella.setPreferredScrollableViewportSize(new Dimension(450,200));
	tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	// 130 plus 320 equals the 450 width of the viewport, so the two columns fill the visible area
	// exactly.
	tabella.getColumnModel().getColumn(0).setPreferredWidth(130);
	tabella.getColumnModel().getColumn(1).setPreferredWidth(320);

	bottoni = new PaneDueBottoni("BackUp", "Esci",
								 new ActionListener() { public void actionPerformed(ActionEvent e) { backUp(); } },
								 new ActionListener() { public void actionPerformed(ActionEvent e) { dispose(); } },
								 Resources.OK_KEY, Resources.ESCI_KEY);
	bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
}
private void costruisciPane()
{
	JScrollPane scrollPane = new JScrollPane(tabella);
	scrollPane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

	JPanel pane = new JPanel();
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	pane.add(scrollPane);
	pane.add(bottoni);

	JPanel container = new JPanel();
	container.add(pane);
	getContentPane().add(container);

	// Closing the window disposes the dialog, the same as Esci.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	pack();
	MetodiUtili.centerWindow(this);
}
private void backUp()
{
	// The model maps the selected row index, which is -1 with nothing selected, to its
	// AnagraficaObbligato. A null result is treated as no selection.
	AnagraficaObbligato obbligato = (AnagraficaObbligato)modelloTabella.getSelectedItem(tabella.getSelectedRow());
	if (obbligato == null)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}
	// A new BDBackUp is made for each click, and this dialog is passed as the owner of its
	// messages.
	new BDBackUp(controllore, configAvvio).backUpParziale(this, obbligato);
}
}
