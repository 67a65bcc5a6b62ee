package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaDettagli;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.Bottone;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.TabellaSezioneCompleta;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class PaneCompletaSez extends JPanel {

	// ------------------------------------------------------------
	//
	// Profilo Classe PaneCompletaSez
	//
	// SuperClasse: javax.swing.JPanel
	//
	// Ruolo: Vista completa di una sezione: tutti i dettagli in una
	//		  tabella, con la selezione di righe da copiare (anche in
	//		  un altro elenco), incollare o cancellare.
	//		  Incolla e Cancella solo se la sezione e' modificabile.
	//		  Il doppio click su una riga apre la vista singola
	//		  (PaneSezioni).
	//
	// ------------------------------------------------------------

	private Sezione sezione;
	private IControllorePresentazione controllore;
	private boolean editable;

	private ModelloTabellaDettagli modello;
	private TabellaSezioneCompleta tabella;

	public PaneCompletaSez(Sezione sezione, IControllorePresentazione controllore, boolean editable) {
		this.sezione = sezione;
		this.controllore = controllore;
		this.editable = editable;
		costruzione();
	}

	private void costruzione() {
		setLayout(new BorderLayout());

		modello = new ModelloTabellaDettagli(sezione);
		tabella = new TabellaSezioneCompleta(modello);
		tabella.resizeColumnWidths();
		// click sull'intestazione: ordina i dettagli per quella colonna
		tabella.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				int colonna = tabella.columnAtPoint(evt.getPoint());
				if (colonna > 0) {
					modello.order(tabella.convertColumnIndexToModel(colonna));
					modello.fireTableDataChanged();
				}
			}
		});
		add(new JScrollPane(tabella), BorderLayout.CENTER);

		JPanel bottoni = new JPanel(new FlowLayout(FlowLayout.CENTER));
		bottoni.add(new Bottone("Seleziona tutto", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tabella.selectAll();
			}
		}));
		bottoni.add(new Bottone("Deseleziona", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tabella.clearSelection();
				tabella.deselectAll();
			}
		}));
		bottoni.add(new Bottone("Copia", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionCopia();
			}
		}));
		if (editable) {
			bottoni.add(new Bottone("Incolla", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionIncolla();
				}
			}));
			bottoni.add(new Bottone("Cancella", new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					actionCancella();
				}
			}));
		}
		add(bottoni, BorderLayout.SOUTH);
	}

	/**
	 * I dettagli delle righe selezionate, null (con un avviso) se non ce ne sono.
	 */
	private Vector getDettagliSelezionati() {
		int[] righe = tabella.getSelectedRows();
		if (righe.length == 0) {
			MsgView.info("Nessun dettaglio selezionato");
			return null;
		}
		return modello.getDettagli(righe);
	}

	protected void actionCopia() {
		Vector dettagli = getDettagliSelezionati();
		if (dettagli != null) {
			controllore.setDettaglioDaCopiare(dettagli);
		}
	}

	protected void actionIncolla() {
		controllore.incolla(sezione);
		refresh();
	}

	protected void actionCancella() {
		Vector dettagli = getDettagliSelezionati();
		if (dettagli != null) {
			controllore.setDettagliDaCancellare(dettagli);
			if (controllore.rimuoviDettagli()) {
				controllore.cancella(sezione);
			}
			refresh();
		}
	}

	/**
	 * Ricarica la tabella dalla sezione (dettagli aggiunti, modificati o cancellati da un'altra
	 * vista). I dettagli incollati non hanno ancora il progressivo: viene rinumerata la lista.
	 */
	public void refresh() {
		if (sezione.getFrontespizio().isModificabile()) {
			sezione.inizializzaProgressiviListaDettagli();
		}
		tabella.clearSelection();
		modello.refresh();
		modello.fireTableDataChanged();
		tabella.resizeColumnWidths();
	}

	/**
	 * Riga selezionata nella tabella (da 0), -1 se nessuna.
	 */
	public int getSelectedRow() {
		return tabella.getSelectedRow();
	}

	/**
	 * Il doppio click avviene sulla tabella: l'ascoltatore va a lei.
	 */
	public synchronized void addMouseListener(MouseListener l) {
		tabella.addMouseListener(l);
	}
}
