package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ProprietaFormatoImportTableModel;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Scelta, in ordine, dei campi di un nuovo formato di import. La finestra e'
 * modale e si apre dal costruttore: getChoosed() da' poi i nomi dei campi scelti
 * (String), null se l'utente ha annullato.
 */
public class ChooserDialogFormatoImport extends HelpDialog {

	private FormatoImport formato;
	private ChooserPane chooserPane;
	private JPanel container;
	private Vector choosed = null;

	public ChooserDialogFormatoImport(IControlloreHelp controller, JFrame owner, FormatoImport formato) {
		super(controller, "NuovoFormatoImport.index", "Campi del formato " + formato.getNome(), owner, true);
		this.formato = formato;
		costruisci();
		visualizza();
	}

	public Object getChoosed() {
		return choosed;
	}

	private void costruisci() {
		container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.setPreferredSize(new Dimension(500, 350));

		// On the left the fields of the detail type, on the right those the format
		// starts with; "Vuoto" stands for a column to skip.
		chooserPane = new ChooserPane(true);
		chooserPane.setWidth(new int[] {20, 50});
		chooserPane.setTableModel(
				new ProprietaFormatoImportTableModel(formato.getProprietaTipoDettaglio()),
				new ProprietaFormatoImportTableModel(formato.getProprietaFormato()));
		container.add(chooserPane);

		PaneDueBottoni bottoni = new PaneDueBottoni("Ok", "Annulla", new OkListener(), new AnnullaListener());
		bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		container.add(bottoni);
	}

	private void visualizza() {
		getContentPane().add(container);
		pack();
		setResizable(true);
		MetodiUtili.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Same rule as SelectorChooserDialogFormatoImport.checkOk: a Sezione2 format must
	 * carry "Anno presentazione", and "Valore periodicita" too unless it is annual.
	 */
	private boolean checkOk(Vector scelti) {
		TipoDettaglio tipoDettaglio = formato.getTipoDettaglio();
		if (!(tipoDettaglio.getSezione() instanceof Sezione2))
			return true;
		boolean anno = scelti.contains(IDettaglio.ANNOPRESENTAZIONE);
		boolean periodicita = scelti.contains(IDettaglio.VALORE_PERIODICITA_INTERNA);
		if (tipoDettaglio.getPeriodicita().getTipo().equals("Annuale    ")) {
			if (!anno) {
				MsgView.error("Il campo relativo all'anno presentazione deve essere presente");
				return false;
			}
		} else if (!anno || !periodicita) {
			MsgView.error("I campi relativi alla periodicità ed all'anno presentazione devono essere tutti presenti");
			return false;
		}
		return true;
	}

	protected class OkListener implements ActionListener {
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				Vector scelti = chooserPane.getChoosed();
				if (scelti == null || scelti.isEmpty())
					MsgView.error("Nessun campo selezionato");
				else if (checkOk(scelti)) {
					choosed = scelti;
					dispose();
				}
				onLaunching = false;
			}
		}
	}

	protected class AnnullaListener implements ActionListener {
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				choosed = null;
				dispose();
				onLaunching = false;
			}
		}
	}
}
