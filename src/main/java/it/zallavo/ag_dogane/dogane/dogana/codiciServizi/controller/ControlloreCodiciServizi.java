package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.controller;

import com.lowagie.text.DocumentException;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.utility.VisualizzatoreCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.GUICodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.PaneRicercaLibera;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.view.PaneRicercaParoleChiave;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.pdf.itext.PrintPdfIText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Singleton controller della finestra dei codici servizi (CPA): la finestra e'
 * statica e condivisa; e' null prima del primo visualizzaCodiciServizi e dopo
 * esci. Gli Observer ricevono il codice scelto in modo selezione.
 */
public class ControlloreCodiciServizi extends ControlloreHelp {

	private static GUICodiciServizi gui;
	private int anno;

	private static ControlloreCodiciServizi controller = new ControlloreCodiciServizi();

	private ControlloreCodiciServizi() {
	}

	public static ControlloreCodiciServizi getInstance() {
		return controller;
	}

	/**
	 * Apre la ricerca per testo libero sui codici dell'anno della finestra.
	 */
	public void apriPannelloRicercaLibera() {
		new PaneRicercaLibera(gui, anno);
	}

	/**
	 * Apre la ricerca per parole chiave sui codici dell'anno della finestra.
	 */
	public void apriPannelloRicercaParoleChiave() {
		new PaneRicercaParoleChiave(gui, anno);
	}

	/**
	 * Mostra la finestra dei codici dell'anno indicato, creandola se non
	 * esiste, e imposta selezione e combo.
	 */
	public void visualizzaCodiciServizi(int anno, boolean selezione, boolean comboAttiva) {
		this.anno = anno;
		if (gui == null) {
			gui = new GUICodiciServizi(anno);
		} else {
			gui.setVisible(true);
			gui.setState(java.awt.Frame.NORMAL);
			gui.refreshPannello(anno);
		}
		gui.setSelezioneAttiva(selezione);
		gui.setComboAttiva(comboAttiva);
	}

	public void changeAnno(int anno) {
		this.anno = anno;
	}

	/**
	 * Passa agli Observer il codice scelto.
	 */
	public void letturaCodiciServizi(String codice) {
		setChanged();
		notifyObservers(codice);
	}

	public void attivaSelezioneCodiceServizio(int anno) {
		this.anno = anno;
		new VisualizzatoreCodiciServizi(anno).visualizzaCodiciServizi();
	}

	public void goToSelected(String codice) {
		gui.goToSelected(codice);
	}

	public void esci() {
		gui.dispose();
		gui = null;
	}

	/* stampa implementata con itext */
	public void printCodiciServiziSelezionatiIText() {
		try {
			// larghezze relative delle colonne CODICE e DESCRIZIONE
			int[] widths = new int[] { 15, 85 };
			PrintPdfIText pdf = new PrintPdfIText();
			String namefile = pdf.generateFileName();
			pdf.openDocument(namefile, false, null, null);
			try {

			Iterator iter = gui.getCodiciServiziSelezionati().iterator();
			ArrayList dati = new ArrayList();
			dati.add(new String[] { "CODICE", "DESCRIZIONE" });
			while (iter.hasNext()) {
				TestoCodiciServizi testo = (TestoCodiciServizi) iter.next();
				dati.add(new String[] { testo.getCodice(), testo.getDescrizione() });
			}

			pdf.addObj(pdf.writePdfPTableMultiRows(dati, 2, widths,
					PrintPdfIText.HELVETICA_12_BOLD, false));

			} finally {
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
