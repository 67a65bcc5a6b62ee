/*
 * Collects a name, a delimiter and a detail type (operation, section, periodicity) and builds a
 * FormatoImport from them. The constructor builds the panel pieces in order, each adding to the
 * shared container, so generaContainer must run first, and then shows the dialog. Ok builds the
 * object, asks the domain facade through DomainFacadeProxy whether the name already exists, and
 * hides the dialog only when it does not; the caller then reads getFormatoImport and uscito. Esci
 * and closing the window set uscito instead, and reload clears the text and combos and shows the
 * same dialog again.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PaneFormatoImport extends HelpDialog {

	/**
	 * Vertical panel that every inserisci method appends to; visualizza places it in the content
	 * pane, so it must be filled before visualizza runs.
	 */
	private JPanel container;

	private PaneText nomeFormato;

	private PaneText delimitatore;

	private JRadioButton radioTab;

	private JRadioButton radioExcel;

	private JRadioButton radioOther;

	private PaneComboBox comboTipoOperazione;

	private PaneComboBox comboPeriodicita;

	private PaneComboBox comboSezione;

	/**
	 * Set by Esci or by closing the window; Ok never sets it, and reload does not clear it.
	 */
	private boolean uscito = false;

	/**
	 * Assigned by Ok before the duplicate-name check, so after a rejected name it still holds that
	 * last attempt while the dialog stays open.
	 */
	private FormatoImport formatoImport = null;

	public FormatoImport getFormatoImport() {
		return formatoImport;
	}

	/**
	 * Costruisce e visualizza la dialog d'inserimento formato import.
	 * @param parent controllore help
	 * @param frame  frame
	 */
	public PaneFormatoImport(IControlloreHelp parent, JFrame frame) {
		super(parent, "NuovoFormatoImport.index", "Formato Import", frame, true);
		costruisci();
		visualizza();
	}

	// costruisce la dialog
	protected void costruisci() {
		generaContainer();
		inserisciNomeDel();
		inserisciTipo();
		inserisciBottoni();
		// Closing from the window frame bypasses Esci, so this listener must also mark uscito for
		// the caller to tell it apart from a completed Ok.
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				uscito = true;
			}

		});
	}

	// genera il container e lo schema
	protected void generaContainer() {
		container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
	}

	/**
	 * Inserisce la prima parte dell'interfaccia contenente il campo di testo
	 * per il nome del formato e quello per il delimitatore.
	 */
	protected void inserisciNomeDel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		nomeFormato = new PaneText("Nome formato", 15, 95);
		nomeFormato.setDocument(CheckDocument.fixedDocument(15));
		panel.add(nomeFormato);
		// Componente per delimitatore
		JPanel panelDelimitatore = new JPanel();
		panelDelimitatore.setLayout(new BoxLayout(panelDelimitatore,
				BoxLayout.X_AXIS));
		delimitatore = new PaneText("Carattere delimitatore", 2, 135);
		// The delimiter text stays read-only until the Other radio is chosen;
		// DelimitatoreChangeListener toggles it.
		delimitatore.setDocument(CheckDocument.fixedSeparatorDocument(1));
		delimitatore.setEditable(false);
		radioTab = new JRadioButton();
		radioExcel = new JRadioButton();
		radioOther = new JRadioButton();
		// Only the Other button needs a listener, because picking Tab or Excel deselects it and
		// that also fires a change on it.
		radioOther.addChangeListener(new DelimitatoreChangeListener());
		// The group keeps at most one of the three delimiters selected; none is selected at start,
		// which getDel reports as '\0' and Ok rejects.
		ButtonGroup group = new ButtonGroup();
		group.add(radioTab);
		group.add(radioExcel);
		group.add(radioOther);
		panelDelimitatore.add(Box.createHorizontalStrut(10));
		panelDelimitatore.add(radioTab);
		panelDelimitatore.add(new JLabel("Tab"));
		panelDelimitatore.add(Box.createHorizontalStrut(40));
		panelDelimitatore.add(radioExcel);
		panelDelimitatore.add(new JLabel("Excel"));
		panelDelimitatore.add(Box.createHorizontalStrut(40));
		panelDelimitatore.add(radioOther);
		panelDelimitatore.add(delimitatore);
		panel.add(panelDelimitatore);
		// Aggiungo un pannello con entrambi al container principale
		container.add(panel);
	}

	/**
	 * Genera la seconda parte contenente le combobox per la scelta del
	 * tipo d'operazione e della periodicita' e della sezione.
	 */
	protected void inserisciTipo() {
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		TipoOperazione op[] = {
				new Acquisto(),
				new Cessione()
		};
		comboTipoOperazione = new PaneComboBox("Tipo operazione", op, 95);
		// The combos show these objects directly, so the anonymous subclasses override toString to
		// give each entry its label; Ok casts the selected item back to Periodicita, and the
		// Sezione array below works the same way.
		Periodicita per[] = {
				new Trimestrale() {
					public String toString() { return "Trimestrale"; }
				},
				new Mensile() {
					public String toString() { return "Mensile    "; }
				}
		};
		comboPeriodicita = new PaneComboBox("Periodicita", per, 65);
		Sezione se[] = {
				new Sezione1() {
					public String toString() { return "1"; }
				},
				new Sezione2() {
					public String toString() { return "2"; }
				},
				new Sezione3() {
					public String toString() { return "3"; }
				},
				new Sezione4() {
					public String toString() { return "4"; }
				}
		};
		comboSezione = new PaneComboBox("Sezione", se, 50);
		panel.add(comboTipoOperazione);
		panel.add(comboSezione);
		panel.add(comboPeriodicita);
		container.add(panel);
	}

	// genera la terza parte.
	protected void inserisciBottoni() {
		PaneDueBottoni p = new PaneDueBottoni("Ok", "Esci", actionOk(),
				actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
		// Caps the height of the button row so the vertical BoxLayout does not stretch it.
		p.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		p.setNextFocusableSx(nomeFormato);
		container.add(p);
	}

	/**
	 * Configura la visualizzazione.
	 */
	public void visualizza() {
		getContentPane().add(container);
		setResizable(false);
		pack();
		MetodiUtili.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Setta i campi ai valori di default.
	 */
	public void reload() {
		// Resets the text fields and selects the first entry of each combo; the radio buttons,
		// uscito and formatoImport keep their current values.
		nomeFormato.set("");
		delimitatore.set("");
		comboPeriodicita.set(0);
		comboSezione.set(0);
		comboTipoOperazione.set(0);
		setVisible(true);
		nomeFormato.requestFocus();
	}

	/**
	 * @return boolean true se è uscito direttamente senza creare il
	 * formato.
	 */
	public boolean uscito() {
		return uscito;
	}

	// crea il formato import, verifica che il nome non sia gia' presente
	// e nasconde la dialog.
	private Action actionOk() {
		return new AbstractAction() {

			// Ignores a click that arrives while a previous one is still being handled.
			private boolean onLaunching = false;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;

					// A null or whitespace-only name becomes "", which fails the check below.
					String nome = (nomeFormato.get() != null) ? nomeFormato.get().trim() : "";
					char del = getDel();
					// Requires both a chosen delimiter and a non-empty name; e.g. Other selected
					// with an empty text field gives '\0' and the error message.
					if ((del != '\0') && !nome.equals("")) {
						formatoImport = new FormatoImport(
								nome,
								del,
								new TipoDettaglio(
										(Periodicita) comboPeriodicita.getSelectedItem(),
										(TipoOperazione) comboTipoOperazione.getSelectedItem(),
										(Sezione) comboSezione.getSelectedItem()));

						// Controllo presenza del nome formato.
						Class[] paramTypes = { FormatoImport.class };
						Object[] args = { formatoImport };
						Boolean presente = null;
						
						// Called before the object is passed as an argument to the proxy call.
						formatoImport.makeSerializable();
						
						// The proxy invokes isPresentFormatoImport by name with the given
						// parameter types and arguments; its result is cast to Boolean.
						presente = (Boolean) DomainFacadeProxy.executeMethod("PaneFormatoImporto.actionOk()", "isPresentFormatoImport", paramTypes, args);
						if (presente.booleanValue()) {
							MsgView.error("Nome Formato Import gi\u00e0 presente.");
						} else {
							// Hiding leaves uscito false and formatoImport set, which is how the
							// caller sees a successful Ok.
							setVisible(false);
						}
					} else {
						MsgView.error("Tutti i campi della form devono essere riempiti");
					}
					// Reset on every path, including after an error message, so the next click is
					// handled.
					onLaunching = false;
				}
			}

		};
	}

	// Restituisce il delimitatore selezionato, '\0' se non disponibile.
	private char getDel() {
		char c = '\0';
		if (radioTab.isSelected()) {
			c = '\t';
		} else if (radioExcel.isSelected()) {
			c = '\uFFFF';
		} else if (radioOther.isSelected()) {
			String s = delimitatore.get();
			if ((s != null) && (!s.equals(""))) {
				c = s.charAt(0);
			}
		}
		return c;
	}

	// termina la dialog.
	private Action actionEsci() {
		return new AbstractAction() {

			private boolean onLaunching = false;

			@Override
			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;

					// Disposes rather than hides, then marks uscito so the caller knows no format
					// was created.
					PaneFormatoImport.this.dispose();
					uscito = true;

					onLaunching = false;
				}
			}
		};
	}

	/**
	 * Listener per il JRadiobutton del delimitatore.
	 * <p />
	 * @see javax.swing.event.ChangeListener
	 */
	private class DelimitatoreChangeListener implements ChangeListener {

		/**
		 * @param e event
		 * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
		 */
		public void stateChanged(ChangeEvent e) {
			// ChangeListener also fires on rollover and press, so the selection is read again each
			// time and only its value matters.
			boolean selected = radioOther.isSelected();
			delimitatore.setEditable(selected);
			// Clearing on deselection keeps a character typed earlier from lingering once Tab or
			// Excel is chosen.
			if (!selected) {
				delimitatore.set("");
			}
		}

	}
}
