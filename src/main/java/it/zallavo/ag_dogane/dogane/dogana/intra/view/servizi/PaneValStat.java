/*
 * Maintains the statistical value formulas in a modal dialog laid out like the exchange-rate one:
 * a table of formulas, fields for code, description and formula, and buttons to add, change,
 * remove, import, export, print or close. Selecting a row fills the fields. Add and change first
 * check the formula by parsing it and evaluating it with every operand set to 1, then store it
 * through the controller in upper case with commas, and on success reload the table from the
 * controller's list. Import disposes the dialog and starts the controller's import on a later
 * event.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.servizi;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CtrlFormula;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaValStat;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.Bottone;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CheckDocument;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RemovingConfirmationPanel;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.util.Stack;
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
 * Dialog Utilita' > Formule Valori Statistici: elenco delle formule con
 * aggiunta, modifica, rimozione, import da file, export su file e stampa.
 * E' modale e si mostra dal costruttore: il chiamante tiene il lock finche'
 * la dialog resta aperta.
 */
public class PaneValStat extends HelpDialog
{
	/**
	 * All persistence goes through this controller; the table only shows its list.
	 */
	private IControllorePrincipale controllore = null;
	private ModelloTabellaValStat modelloTabella = null;
	private JTable tabella = null;
	private PaneText codice = null;
	private PaneText descrizione = null;
	private PaneText formula = null;
	private PaneTreBottoni bottoniModifica = null;
	private PaneTreBottoni bottoniFile = null;

public PaneValStat(IControllorePrincipale controllore, Vector listaValStat)
{
	// Modal dialog with its own help key, handled by the help base class.
	super(controllore,
		  "ImportValStat.index",
		  "Formule valori statistici",
		  ControllorePrincipale.getGuiPrincipale(),
		  true);

	this.controllore = controllore;

	creaElementi(listaValStat);
	costruisciPane();
	// Returns only after dispose, since the dialog is modal.
	setVisible(true);
}
private void creaElementi(Vector listaValStat)
{
	modelloTabella = new ModelloTabellaValStat(listaValStat);
	tabella = new JTable(modelloTabella);
	tabella.setPreferredScrollableViewportSize(new Dimension(480,200));
	// At most one selected row, the one modifica and rimuovi use.
	tabella.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	tabella.getColumnModel().getColumn(0).setPreferredWidth(80);
	tabella.getColumnModel().getColumn(1).setPreferredWidth(250);
	tabella.getColumnModel().getColumn(2).setPreferredWidth(150);
	// La riga selezionata si copia nei campi, da cui si modifica
	tabella.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e)
		{
			// Skips the intermediate events of a drag so the fields are filled once per selection.
			if (!e.getValueIsAdjusting())
				mostraSelezionato();
		}
	});

	codice = new PaneText("Codice", 3, 90);
	// The code refuses any whitespace and more than three characters.
	codice.setDocument(CheckDocument.fixedDocumentSenzaSpazi(3));
	descrizione = new PaneText("Descrizione", 25, 90);
	descrizione.setDocument(CheckDocument.fixedDocument(25));
	formula = new PaneText("Formula", 25, 90);
	// The formula takes any character, up to 25; its syntax is checked only by campiCorretti when
	// saving.
	formula.setDocument(CheckDocument.fixedDocument(25));

	bottoniModifica = new PaneTreBottoni("Aggiungi", "Modifica", "Rimuovi",
										 new ActionListener() { public void actionPerformed(ActionEvent e) { aggiungi(); } },
										 new ActionListener() { public void actionPerformed(ActionEvent e) { modifica(); } },
										 new ActionListener() { public void actionPerformed(ActionEvent e) { rimuovi(); } });
	bottoniFile = new PaneTreBottoni("Importa", "Esporta", "Stampa",
									 new ActionListener() { public void actionPerformed(ActionEvent e) { importa(); } },
									 new ActionListener() { public void actionPerformed(ActionEvent e) { controllore.exportValStat(); } },
									 new ActionListener() { public void actionPerformed(ActionEvent e) { controllore.stampaValStat(); } });
	// Esci is a fourth button on the file row and only disposes the dialog.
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
	campi.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Resources.COLORE_SFONDO), "Formula valore statistico"));
	campi.add(codice);
	campi.add(descrizione);
	campi.add(formula);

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

	// Closing from the frame disposes, which ends the modal wait in the constructor.
	setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	pack();
	MetodiUtili.centerWindow(this);
}
private ValStat getSelezionato()
{
	// A null result means no row is selected, and callers check for it.
	return (ValStat)modelloTabella.getSelectedItem(tabella.getSelectedRow());
}
private void mostraSelezionato()
{
	ValStat valStat = getSelezionato();
	if (valStat != null)
	{
		codice.set(valStat.getCodice());
		descrizione.set(valStat.getDenominazione());
		// The formula is shown as it was stored, with commas; getFormula normalises it again on
		// the next save.
		formula.set(valStat.getValore());
	}
}
/**
 * Controlla i campi come l'import da file: codice obbligatorio, formula
 * corretta nella forma e calcolabile (con tutti gli operandi a 1).
 */
private boolean campiCorretti()
{
	if (codice.get().trim().equals(""))
	{
		MsgView.error("Codice formula valore statistico obbligatorio.");
		return false;
	}
	if (formula.get().trim().equals(""))
	{
		MsgView.error("Formula valore statistico obbligatoria.");
		return false;
	}
	// All five operands are set to 1, so evaluation tests only whether the formula can be
	// computed, not any real data.
	CtrlFormula ctFormula = new CtrlFormula(new BigDecimal("1"),new BigDecimal("1"),new BigDecimal("1"),new BigDecimal("1"),new BigDecimal("1"));
	// contrFormale returns a message for a malformed formula and null for a valid one; the message
	// is shown as it is.
	String errore = ctFormula.contrFormale(formula.get().trim());
	if (errore != null)
	{
		MsgView.error(errore);
		return false;
	}
	// The formula is turned into a stack by trasfInNP and evaluated; only a thrown exception
	// counts as failure, and the computed number is discarded.
	Stack espressione = ctFormula.trasfInNP(formula.get().trim());
	try
	{
		ctFormula.valutaExp(espressione);
	}
	catch (Exception ex)
	{
		// The exception's own text is what the user sees.
		MsgView.error(ex.getMessage());
		return false;
	}
	return true;
}
/**
 * La formula si registra in maiuscolo e con la virgola al posto del punto.
 */
private String getFormula()
{
	// For example " x*1.5 " is stored as "X*1,5".
	return formula.get().trim().toUpperCase().replace('.', ',');
}
private void aggiungi()
{
	if (!campiCorretti())
		return;
	ValStat valStat = new ValStat();
	valStat.setCodice(codice.get().trim().toUpperCase());
	valStat.setDenominazione(descrizione.get().trim().toUpperCase());
	// The formula goes through getFormula, so add and change store it in the same normalised form.
	valStat.setValore(getFormula());
	if (controllore.insertValStat(valStat))
		aggiorna();
	else
		MsgView.error("Codice formula valore statistico " + valStat.getCodice() + " gia' presente.");
}
private void modifica()
{
	ValStat valStat = getSelezionato();
	if (valStat == null)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}
	// No code is reserved here, so the same check serves both add and change.
	if (!campiCorretti())
		return;
	// The id, the old code and the new code are passed together; a false result is reported as a
	// generic error rather than as a duplicate code.
	if (controllore.modificaValStat(valStat.getId(),
									valStat.getCodice(),
									codice.get().trim().toUpperCase(),
									descrizione.get().trim().toUpperCase(),
									getFormula()))
		aggiorna();
	else
		MsgView.error("ATTENZIONE: si e' verificato un errore\ndurante la modifica dei dati.");
}
private void rimuovi()
{
	ValStat valStat = getSelezionato();
	if (valStat == null)
	{
		MsgView.error("Nessuna riga selezionata !");
		return;
	}
	RemovingConfirmationPanel conferma = new RemovingConfirmationPanel("Confermi la cancellazione ?");
	if ("Si".equals(conferma.getValue()))
	{
		// The whole selected object is passed here, not only its id.
		if (!controllore.removeValStat(valStat))
			MsgView.error("ATTENZIONE: si e' verificato un errore\ndurante la cancellazione dei dati.");
		// The table is reloaded even after a reported error, so it matches the controller's list.
		aggiorna();
	}
}
/**
 * importValStat riapre la dialog con i dati importati: questa si chiude
 * prima, cosi' il chiamante ne rilascia il lock.
 */
private void importa()
{
	// Disposing first ends the modal wait in this dialog's constructor before the import begins.
	dispose();
	// The import is queued so it starts after this button event has finished, not nested inside
	// it.
	SwingUtilities.invokeLater(new Runnable() {
		public void run()
		{
			controllore.importValStat();
		}
	});
}
private void aggiorna()
{
	// Reloads from the controller, then clears selection and fields so the form is blank for the
	// next action.
	modelloTabella.refresh(controllore.getListaValStat());
	tabella.clearSelection();
	codice.set("");
	descrizione.set("");
	formula.set("");
}
}
