/*
 * Drives the nomenclature window from one shared instance: visualizzaNomenclature creates or
 * reuses the static GUINomenclatura and records the working year, which the pane openers, chapter
 * notes and searches then read. Selections made in the window are exported to a text file through
 * BrokerNomenclature, or printed to a PDF table that is then opened. Most methods use gui without
 * a null check, so they must run after visualizzaNomenclature and before esci. esci disposes the
 * window and clears the field, so the next display builds a new one.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller;

import com.lowagie.text.DocumentException;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileChooserHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.FileFilterExtension;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoUfficiale;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.utility.VisualizzatoreNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.GUINomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneRicercaLibera;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneRicercaParoleChiave;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneTestiIntroduzione;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view.PaneVisualizzaNoteCapitoli;
import it.zallavo.ag_dogane.dogane.dogana.pdf.itext.PrintPdfIText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;

public class ControlloreNomenclatura extends ControlloreHelp {
	
	/**
	 * Static, so one window is shared by every caller; it is null until the first
	 * visualizzaNomenclature and again after esci.
	 */
	private static GUINomenclatura gui;
	/**
	 * Year used by the search panes and chapter notes; set by visualizzaNomenclature, changeAnno
	 * and attivaSelezioneNomenclatura.
	 */
	private int anno;
	
	private static ControlloreNomenclatura controller = new ControlloreNomenclatura();
	
	private String nomenclaturaSelezionata = "";
	
	private ControlloreNomenclatura() {
	}
	
	public static ControlloreNomenclatura getInstance() {
		return controller;
	}
	
	public void apriPannelloRicercaLibera() {
		new PaneRicercaLibera(gui, anno);
	}
	
	public void apriPannelloRicercaParoleChiave() {
		System.out.println("ANNO Controllore"+anno);
		new PaneRicercaParoleChiave(gui, anno);
	}
	
	/**
	 * Mostra la finestra delle nomenclature per l'anno indicato,
	 * creandola se non esiste, e imposta selezione e combo
	 */
	public void visualizzaNomenclature(int anno, boolean selezione, boolean comboAttiva) {
		boolean attivaCombo = false;
		
		// 1900 indica l'anno corrente e attiva la combo
		if(anno == 1900 ) {
			anno = Calendar.getInstance().get(Calendar.YEAR);
			
			attivaCombo = true;
		}
		
		// An explicit request also turns the combo on. For example, anno 2023 with comboAttiva
		// false leaves it off, while 1900 switches it on and is replaced by the current calendar
		// year.
		if (comboAttiva) attivaCombo = true;
		
		this.anno = anno;
		
		// Only the first call builds the window; later calls bring the existing one back from
		// hidden or iconified and reload it for the new year.
		if (gui == null) {
			gui = new GUINomenclatura(anno);
		}
		else {
			gui.setVisible(true);
			gui.setState(java.awt.Frame.NORMAL);
			gui.refreshPannello(anno);
		}
		
		// Runs after the window exists, so the null check inside never skips it here.
		setSelezioneNomenclaturaAttiva(selezione, attivaCombo);
	}
	
	public void changeAnno(int anno) {
		this.anno = anno;
	}
	
	public void letturaNomenclatura(String nomenclaturaSelezionata) {
		this.nomenclaturaSelezionata = nomenclaturaSelezionata;
		// Flags the state as changed before notifying observers, who receive the selected code as
		// the argument.
		setChanged();
		notifyObservers(nomenclaturaSelezionata);
	}
	
	public void attivaSelezioneNomenclatura(int anno) {
		this.anno = anno;
		VisualizzatoreNomenclature v=new VisualizzatoreNomenclature(anno);
		v.visualizzaNomenclature();
	}
	
	public void setSelezioneNomenclaturaAttiva(boolean selezione) {
		if (gui != null) gui.setSelezioneAttiva(selezione);
	}
	
	public void setSelezioneNomenclaturaAttiva(boolean selezione, boolean comboAttiva) {
		if (gui != null) {
			gui.setSelezioneAttiva(selezione);
		
			gui.setComboAttiva(comboAttiva);
		}
	}
	
	public boolean export() {
		// Null means nothing to export; the method then returns false without showing a dialog.
		Vector nomenclatureSelezionate = gui.getNomenclatureSelezionate();
		boolean esportato = false;
		if (nomenclatureSelezionate != null) {
			ConfigAvvio config = new ConfigAvvio();
			FileChooserHelp fileChooser = new FileChooserHelp(this, "EsportaVoci.index", config.getPath("exportnomenclature"));
			String description = "Export Nomenclature";
			fileChooser.setDialogTitle(description);
			fileChooser.setAcceptAllFileFilterUsed(false);
			fileChooser.addChoosableFileFilter(new FileFilterExtension("Testo (*.txt)", "txt"));
			int returnVal = fileChooser.showSaveDialog(gui);
			// Cancelling, a dialog error or no chosen file all leave the result false; otherwise
			// it is whatever the broker's write reports.
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File destinazione = fileChooser.getSelectedFile();
				if (destinazione != null) {
					esportato = BrokerNomenclature.getInstance().export(nomenclatureSelezionate, destinazione);
				}
			}
		}
		return esportato;
	}
	
	public void apriPannelloTestiIntroduzione() {
		new PaneTestiIntroduzione(gui);
	}
	
	public void goToSelected(String codice) {
		gui.goToSelected(codice);
	}
	
	public void apriPannelloNoteCapitoli() {
		// The notes are fetched for the stored year; a null text opens no pane.
		String note = gui.getNoteCapitoli(this.anno);
		if (note != null) {
			new PaneVisualizzaNoteCapitoli(this, gui).visualizza(note);
		}
	}
	
	public void esci() {
		// Clearing the static field lets the next visualizzaNomenclature create a fresh window;
		// calls that use gui before then would fail.
		gui.dispose();
		gui = null;
	}
	
	/* stampa implementata con itext  */
	public void printNomenclatureSelezionateIText() {
		try {

			// Relative widths of the three columns: code, description and supplementary unit.
			int[] widths = new int[] { 15, 75, 10 };
			PrintPdfIText pdf = new PrintPdfIText();
			String namefile = pdf.generateFileName();
			boolean orientamento = false;
//			  open document
			pdf.openDocument(namefile, orientamento, null,
					null);
			try {

			Iterator iter = gui.getNomenclatureSelezionate().iterator();
			Integer dimensioneFont = null;
			ArrayList dati = new ArrayList();
			
//			  riga di intestazione della tabella
			dati.add(new String[] { "CODICE", "DESCRIZIONE", "U/S" });

			while (iter.hasNext()) {
				TestoUfficiale testo = (TestoUfficiale) iter.next();
				dati.add(new String[] { testo.getCodice(),
						testo.getDescrizione(), testo.getTipoUnitaSupplementare() });

			}

			pdf.addObj(pdf.writePdfPTableMultiRows(dati, 3, widths,
					PrintPdfIText.HELVETICA_12_BOLD, false));

			} finally {
				// Closing in finally releases the document even if building the table fails; the
				// file is opened only when nothing threw.
				pdf.closeDocument();
			}
			PrintPdfIText.openPdfFile(namefile);

		} catch (DocumentException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
