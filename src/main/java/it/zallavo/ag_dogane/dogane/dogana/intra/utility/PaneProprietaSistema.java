/*
 * Shows a dialog with a read-only two-column table of installation settings, the logged-in user,
 * the working year and the JVM and operating system the client runs on. The constructor stores the
 * controller and then calls creaElementi, which fills the table, and after it costruisciPane,
 * which wraps the table in a scroll pane with an OK button. That order is required: if
 * costruisciPane ran first, it would wrap a null table and show no rows.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.Bottone;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneBottoni;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog Help > Impostazioni: le impostazioni dell'installazione (tipo,
 * server, firma), l'utente collegato e l'ambiente in cui gira il client.
 */
public class PaneProprietaSistema extends HelpDialog
{
	private IControllorePrincipale controllore = null;
	private JTable tabella = null;

public PaneProprietaSistema(IControllorePrincipale controllore, boolean modal)
{
	super(controllore,
		  "Introduzione.index",
		  "Impostazioni",
		  ControllorePrincipale.getGuiPrincipale(),
		  modal);

	// Must be assigned before creaElementi, which casts this field to ControllorePrincipale to get
	// the start-up configuration.
	this.controllore = controllore;

	creaElementi();
	costruisciPane();
}
private void creaElementi()
{
	// Overriding isCellEditable to return false makes every cell read-only; the model starts with
	// zero rows and gains one per addRow below.
	DefaultTableModel modello = new DefaultTableModel(new Object[] { "Proprieta'", "Valore" }, 0) {
		public boolean isCellEditable(int riga, int colonna) { return false; }
	};

	// The returned value is discarded; the next three rows read static getters of
	// BeanConfigurazioneClient, so they show whatever those statics hold once this call has run.
	DomainFacadeProxy.getBeanConfigurazioneClient();
	modello.addRow(new Object[] { "Tipo installazione", BeanConfigurazioneClient.getTipoInstallazione() });
	modello.addRow(new Object[] { "Indirizzo IP server", BeanConfigurazioneClient.getIndirizzoIP() });
	modello.addRow(new Object[] { "Firma digitale", BeanConfigurazioneClient.getFirma() });

	// Any other IControllorePrincipale implementation fails here with a ClassCastException.
	ConfigAvvio configAvvio = ((ControllorePrincipale)controllore).getConfigAvvio();
	modello.addRow(new Object[] { "Utente", configAvvio.getUtente() + " - " + configAvvio.getNomeUtente() });
	// The user type is used directly as an index into Costanti.TIPI_UTENTE; a value outside the
	// array throws ArrayIndexOutOfBoundsException and the dialog is not built.
	modello.addRow(new Object[] { "Tipologia utente", Costanti.TIPI_UTENTE[configAvvio.getTipoUtente()] });

	modello.addRow(new Object[] { "Anno di lavoro", String.valueOf(ApplicationLocker.getAnno()) });
	modello.addRow(new Object[] { "Cartella applicazione", System.getProperty("user.dir") });
	modello.addRow(new Object[] { "Versione Java", System.getProperty("java.version") });
	modello.addRow(new Object[] { "Sistema operativo", System.getProperty("os.name") + " " + System.getProperty("os.version") });

	tabella = new JTable(modello);
	// The column widths below, 150 + 310, add up to this viewport width of 460, so both columns
	// fit without horizontal scrolling.
	tabella.setPreferredScrollableViewportSize(new Dimension(460,150));
	tabella.getColumnModel().getColumn(0).setPreferredWidth(150);
	tabella.getColumnModel().getColumn(1).setPreferredWidth(310);
}
private void costruisciPane()
{
	JScrollPane scrollPane = new JScrollPane(tabella);
	scrollPane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

	PaneBottoni bottoni = new PaneBottoni();
	bottoni.add(new Bottone("OK", new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
			// Only closes the dialog; nothing shown in the table can be edited, so there is
			// nothing to save.
			dispose();
		}
	}));

	JPanel pane = new JPanel();
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	pane.add(scrollPane);
	pane.add(bottoni);

	JPanel container = new JPanel();
	container.add(pane);
	getContentPane().add(container);
	// pack must come before centerWindow so the dialog already has its final size when it is
	// centered.
	pack();
	MetodiUtili.centerWindow(this);
}
}
