/*
 * Maintains the exchange rates (one euro equals a value) in a modal dialog: a table lists the
 * rates, three fields edit the selected or a new rate, and buttons add, change, remove, import,
 * export, print or close. Selecting a row copies it into the fields. Add and change validate the
 * fields through campiCorretti, hand the write to the controller, and on success aggiorna reloads
 * the table from the controller and clears the fields. Import disposes the dialog first and runs
 * the controller's import on a later event. The constructor returns only once the dialog has been
 * disposed.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.servizi;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaCambi;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.Bottone;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.ParserDecimal;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog Utilita' > Tassi di Cambio: elenco dei tassi (1 Euro = valore) con
 * aggiunta, modifica, rimozione, import da file, export su file e stampa.
 * E' modale e si mostra dal costruttore: il chiamante tiene il lock finche'
 * la dialog resta aperta.
 */
public class PaneCambio extends HelpDialog
{
	/**
	 * Every read and write of rates goes through this controller; the dialog holds no list of its
	 * own beyond the table model.
	 */
	private IControllorePrincipale controllore = null;
	private ModelloTabellaCambi modelloTabella = null;
	private JTable tabella = null;
	private PaneText codice = null;
	private PaneText descrizione = null;
	private PaneText valore = null;
	private PaneTreBottoni bottoniModifica = null;
	private PaneTreBottoni bottoniFile = null;

public PaneCambio(IControllorePrincipale controllore, Vector listaTassi)
{
	// The last argument makes the dialog modal; the help key and title go to the help base class.
	super(controllore,
		  "ImportTasso.index",
		  "Tassi di cambio",
		  ControllorePrincipale.getGuiPrincipale(),
		  true);

	this.controllore = controllore;

	creaElementi(listaTassi);
	costruisciPane();
	// Blocks until the dialog is disposed, because the dialog is modal.
	setVisible(true);
}
private void creaElementi(Vector listaTassi)
{
	// The model starts from the list the caller passed and afterwards is refilled only by
	// aggiorna.
	modelloTabella = new ModelloTabellaCambi(listaTassi);
	tabella = new JTable(modelloTabella);
	tabella.setPreferredScrollableViewportSize(new Dimension(480,200));
	// Single selection means getSelezionato always refers to one row, the one modifica and rimuovi
	// act on.
	tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	tabella.getColumnModel().getColumn(0).setPreferredWidth(80);
	tabella.getColumnModel().getColumn(1).setPreferredWidth(250);
	tabella.getColumnModel().getColumn(2).setPreferredWidth(150);
	// La riga selezionata si copia nei campi, da cui si modifica
	tabella.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e)
		{
			// Intermediate events of a mouse drag are skipped, so the fields are filled once, from
			// the final selection.
			if (!e.getValueIsAdjusting())
				mostraSelezionato();
		}
	});

	codice = new PaneText("Codice", 3, 90);
	codice.setDocument(CheckDocument.fixedDocumentSenzaSpazi(3));
	descrizione = new PaneText("Descrizione", 25, 90);
	descrizione.setDocument(CheckDocument.fixedDocument(25));
	valore = new PaneText("1 Euro =", 15, 90);
	// Up to 8 integer digits and 6 decimals with a single comma or point; aggiungi stores the
	// value with the same 6 decimals.
	valore.setDocument(CheckDocument.fixedDecimalDocument(8,6));

	bottoniModifica = new PaneTreBottoni("Aggiungi", "Modifica", "Rimuovi",
										 new ActionListener() { public void actionPerformed(ActionEvent e) { aggiungi(); } },
										 new ActionListener() { public void actionPerformed(ActionEvent e) { modifica(); } },
										 new ActionListener() { public void actionPerformed(ActionEvent e) { rimuovi(); } });
	bottoniFile = new PaneTreBottoni("Importa", "Esporta", "Stampa",
									 new ActionListener() { public void actionPerformed(ActionEvent e) { importa(); } },
									 new ActionListener() { public void actionPerformed(ActionEvent e) { controllore.exportTassiDiCambio(); } },
									 new ActionListener() { public void actionPerformed(ActionEvent e) { controllore.stampaTassiDiCambio(); } });
	// Esci is added as a fourth button on the file row and just disposes, which also ends the
	// modal wait.
	bottoniFile.addBottone(new Bottone("Esci", new ActionListener() {
		public void actionPerformed(ActionEvent e)
		{
			dispose();
		}
	}));
}
private void costruisciPane()
{
	JScrollPane scrollPane = new JScrollPane(tabella);
	scrollPane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));

	JPanel campi = new JPanel();
	campi.setLayout(new BoxLayout(campi,BoxLayout.Y_AXIS));
	campi.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Resources.COLORE_SFONDO), "Tasso di cambio"));
	campi.add(codice);
	campi.add(descrizione);
	campi.add(valore);

	JPanel pane = new JPanel();
	pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
	pane.setBorder(BorderFactory.createLineBorder(Resources.COLORE_BOTTONI));
	pane.add(scrollPane);
	pane.add(campi);
	pane.add(bottoniModifica);
	pane.add(bottoniFile);

	JPanel container = new JPanel();
	container.add(pane);
	getContentPane().add(container);

	// Closing from the frame disposes too, which also releases the modal wait in the constructor.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	pack();
	MetodiUtili.centerWindow(this);
}
private Cambio getSelezionato()
{
	// Callers treat a null result as no row selected.
	return (Cambio)modelloTabella.getSelectedItem(tabella.getSelectedRow());
}
private void mostraSelezionato()
{
	Cambio cambio = getSelezionato();
	// Null, as after clearSelection in aggiorna, leaves the fields untouched.
	if (cambio != null)
	{
		codice.set(cambio.getCodice());
		descrizione.set(cambio.getDenominazione());
		// The value is shown with a comma as decimal separator, so 1.234500 appears as 1,234500.
		valore.set(cambio.getValore().toString().replace('.', ','));
	}
}
/**
 * Controlla i campi come l'import da file: codice obbligatorio e diverso da
 * 999 (riservato al tasso variabile, che si modifica ma non si crea), valore
 * decimale diverso da zero.
 * @param codiceVecchio codice del tasso modificato, null per un nuovo tasso
 */
private boolean campiCorretti(String codiceVecchio)
{
	if (codice.get().trim().equals(""))
	{
		MsgView.error("Codice tasso di cambio obbligatorio.");
		return false;
	}
	// Code 999 is refused only when typed for a different rate: codiceVecchio null (new rate) or
	// any other code fails, while editing the rate that already has 999 passes.
	if (codice.get().trim().equals("999") && !"999".equals(codiceVecchio))
	{
		MsgView.error("Codice tasso di cambio 999 riservato al tasso di cambio variabile.");
		return false;
	}
	ParserDecimal pDecimal = new ParserDecimal(valore.get().trim());
	// A blank field, text ParserDecimal does not accept as a decimal, or a value that parses to
	// zero is refused.
	if (valore.get().trim().equals("") || !pDecimal.isDecimal() || pDecimal.doubleValue() == 0.0)
	{
		MsgView.error("Il valore tasso di cambio deve essere un numero decimale diverso da zero.");
		return false;
	}
	return true;
}
private void aggiungi()
{
	if (!campiCorretti(null))
		return;
	Cambio cambio = new Cambio();
	// Code and description are stored trimmed and in upper case, so "usd" becomes "USD".
	cambio.setCodice(codice.get().trim().toUpperCase());
	cambio.setDenominazione(descrizione.get().trim().toUpperCase());
	// Converted to a BigDecimal with 6 decimals, the same count the field allows.
	cambio.setValore(new ParserDecimal(valore.get().trim()).toBigDecimal(6));
	// A false result is reported as a duplicate code; the fields are left filled so the user can
	// correct them.
	if (controllore.insertTasso(cambio))
		aggiorna();
	else
		MsgView.error("Codice tasso di cambio " + cambio.getCodice() + " gia' presente.");
}
private void modifica()
{
	Cambio cambio = getSelezionato();
	if (cambio == null)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}
	if (!campiCorretti(cambio.getCodice()))
		return;
	// The rate is identified by its id, with old and new code passed side by side; the value goes
	// as the typed text, not converted here as in aggiungi. A false result is reported as a clash
	// with an existing code.
	if (controllore.modificaTasso(cambio.getId(),
								  cambio.getCodice(),
								  codice.get().trim().toUpperCase(),
								  descrizione.get().trim().toUpperCase(),
								  valore.get().trim()))
		aggiorna();
	else
		MsgView.error("Modifica non eseguita: codice tasso di cambio gia' presente.");
}
private void rimuovi()
{
	Cambio cambio = getSelezionato();
	if (cambio == null)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}
	RemovingConfirmationPanel conferma = new RemovingConfirmationPanel("Confermi la cancellazione ?");
	// Only the answer "Si" deletes; any other value from the confirmation leaves the rate in
	// place.
	if ("Si".equals(conferma.getValue()))
	{
		if (!controllore.removeTasso(cambio.getId()))
			MsgView.error("ATTENZIONE: si e' verificato un errore\ndurante la cancellazione dei dati.");
		// The table is reloaded even when removal reports an error, so it shows what the
		// controller now holds.
		aggiorna();
	}
}
/**
 * importTassiDiCambio riapre la dialog con i dati importati: questa si chiude
 * prima, cosi' il chiamante ne rilascia il lock.
 */
private void importa()
{
	// Disposing first ends the modal wait in this dialog's constructor before the import starts.
	dispose();
	// invokeLater lets the current button event finish, so the import does not run nested inside
	// this dialog's handler.
	SwingUtilities.invokeLater(new Runnable() {
		public void run()
		{
			controllore.importTassiDiCambio();
		}
	});
}
private void aggiorna()
{
	// Reloads from the controller instead of patching the model, then clears selection and fields
	// so the next action starts from a blank form.
	modelloTabella.refresh(controllore.getListaTassi());
	tabella.clearSelection();
	codice.set("");
	descrizione.set("");
	valore.set("");
}
}
