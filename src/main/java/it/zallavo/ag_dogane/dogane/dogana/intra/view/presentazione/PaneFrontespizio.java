/*
 * A Swing form for editing the header of a declaration made by one obligated party. It shows the
 * party's VAT number, a reference number, a year, a delegate combo and an operation-type combo
 * whose choice drives the month or quarter combo, the three quarter-coverage radio buttons and the
 * year lock. It also has two checkboxes and read-only detail and amount fields for four sections.
 * One constructor builds a blank form from an AnagraficaObbligato through setElementiAnagrafica,
 * and the other loads an existing Frontespizio through setElementi. Widgets must be created by
 * generaElementiFrontespizio before layout and value-setting run. getFrontespizio then builds a
 * new header from the widgets, setModifiche writes changes back into the loaded one, and reference
 * numbers come from DomainFacadeProxy.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneCheckBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneText;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class PaneFrontespizio extends JPanel {

	// campi relativi al processo

	final private String[] TRIMESTRI = { "", "1", "2", "3", "4" };
	final private String[] MESE = { "", "1", "2", "3", "4", "5", "6", "7", "8",
			"9", "10", "11", "12" };
	/**
	 * Card key for the case where no operation is selected; under it every CardLayout panel shows
	 * an empty label.
	 */
	final private String PeriodicitaVUOTA = "PeriodicitaVuota";

	/**
	 * Items of the operation combo as built by generaArrayOperazioni; setElementiAnagrafica
	 * preselects index 0.
	 */
	private String[] arrayOperazioni;

	/**
	 * Together with nuovo it enables the delegate combo, checkboxes and radio buttons;
	 * PIvaDelegatiListener recomputes the reference number only while this is true.
	 */
	private boolean variabile;
	/**
	 * Alone it enables the operation, year, month and quarter combos, so a loaded header can have
	 * its delegate changed but not its period.
	 */
	private boolean nuovo;
	/**
	 * Null when the blank-form constructor is used; setElementiAnagrafica fetches a fresh
	 * reference number only in that case, and setModifiche writes into this object.
	 */
	private Frontespizio frontespizio = null;
	private String numRiferimento;
	private String[] listaDelegati;
	private AnagraficaObbligato anagrafica;
	/**
	 * Party the loaded header was filed under, either the matching delegate or the obligated party
	 * itself; setModifiche compares its VAT with the newly chosen one.
	 */
	private Anagrafica presentatore;
	private int numRifPresentatore;
	/**
	 * Delegates kept by toStringArray, minus any with the obligated party's VAT; getDelegato and
	 * getNumRifDelegato search it.
	 */
	private Vector vect;
	/**
	 * Set true by the constructors and cleared by PIvaDelegatiListener on deselect events or when
	 * variabile is false.
	 */
	private boolean primaEntrata;
	/**
	 * Items of the year combo; both builders produce one entry, which gestisciAnni selects.
	 */
	private String[] anni;

	// os
	private PaneText textFieldPIvaObb;

	// Oss!!!
	private PaneText textFieldDettaglioSez1;
	private PaneText textFieldDettaglioSez2;

	// os
	private PaneText textFieldNumeroRiferimento;

	// Oss!!!
	private PaneText textFieldAmmontareSez1;
	private PaneText textFieldAmmontareSez2;

	// Oss Sezioni trimestrali.
	private PaneText textFieldDettaglioSez3;

	/**
	 * Section amounts are shown with a comma as decimal separator, from String.valueOf with '.'
	 * replaced.
	 */
	private PaneText textFieldAmmontareSez3;

	private PaneText textFieldDettaglioSez4;

	private PaneText textFieldAmmontareSez4;

	// Pane Elenco trimestrale
	private ButtonGroup groupElenco;

	/**
	 * When selected, getFrontespizio and setModifiche emit flagPeriodicita "8"; the second button
	 * gives "9" and the third "0".
	 */
	private JRadioButton primoMeseRadioButton;

	private JRadioButton secondoMeseRadioButton;

	/**
	 * All three buttons share groupElenco, so at most one is selected at a time.
	 */
	private JRadioButton trimestreRadioButton;

	// os
	private PaneComboBox annoPresentazione;

	// Oss
	private PaneComboBox operazioni;

	// Oss
	private PaneComboBox mese;

	// Oss
	private PaneComboBox trimestre;

	// os
	private PaneComboBox pIvaDelegati;

	// os
	private PaneCheckBox primoModelloButton;

	// os
	private PaneCheckBox cessataAttivitaButton;

	/**
	 * CardLayout keyed by the periodicity type strings; its keys, padded to eleven characters such
	 * as "Mensile    ", must match Periodicita.getTipo() exactly for show() to pick a card.
	 */
	private JPanel card;

	/**
	 * Shows its radio button only under the "Trimestrale" key and an empty label under the other
	 * keys, so the buttons appear only for quarterly filing.
	 */
	private JPanel pnlPrimoMese;

	private JPanel pnlSecondoMese;

	private JPanel pnlTrimestre;

	/**
	 * Delegate VAT captured when values are loaded; if the user reselects it, the listener
	 * restores numRifvecchioDelegato instead of asking for a new number.
	 */
	private String codiceVecchioDelegato = "";

	/**
	 * Reference number paired with codiceVecchioDelegato, restored on reselection or when a blank
	 * delegate replaces a blank one.
	 */
	private int numRifvecchioDelegato = 0;

	// inizio Gestione
	/**
	 * Costruttore . Genera un panello vuoto per la gestione dei frontespizi.
	 */
	public PaneFrontespizio(AnagraficaObbligato anagrafica,
			Enumeration enumeration) {
		// Order matters: anni feeds the year combo, anagrafica is needed by toStringArray's filter
		// and by generaArrayOperazioni, and widgets must exist before layout and
		// setElementiAnagrafica.
		super();
		frontespizio = null;
		variabile = true;
		nuovo = true;
		anni = getAnni();
		this.anagrafica = anagrafica;
		listaDelegati = toStringArray(enumeration);
		primaEntrata = true;
		generaElementiFrontespizio();
		costruisciFrontespizio2();
		setElementiAnagrafica();
	}

	/**
	 * Opens an existing header with variabile and nuovo both false, which disables every editable
	 * combo, checkbox and radio button.
	 */
	public PaneFrontespizio(Frontespizio frontespizio, String numRiferimento,
			Enumeration enumeration) {
		this(frontespizio, false, false, numRiferimento, enumeration);

	}

	/**
	 * Costruttore
	 * <p>
	 * Genera un nuovo frontespizio o lo modifica in base ai parametri passati.
	 * In del frontespizio esegue anhce i prendi elementi.
	 */
	public PaneFrontespizio(Frontespizio frontespizio, boolean variabile,
			boolean nuovo, String numRiferimento, Enumeration enumeration) {

		// The header must be non-null; the obligated party is taken from it, and it is assigned
		// before toStringArray, which compares against its VAT.
		super();
		System.out
				.println("PaneFrontespizio::PaneFrontespizio(Frontespizio frontespizio,"
						+ "boolean variabile, boolean nuovo, String numRiferimento,Enumeration enumDelegati)");
		this.numRiferimento = numRiferimento;
		this.anagrafica = frontespizio.getAnagraficaObbligato();
		this.listaDelegati = toStringArray(enumeration);
		this.frontespizio = frontespizio;
		this.variabile = variabile;
		this.nuovo = nuovo;
		// A blank delegate VAT means the obligated party filed it; otherwise getDelegato searches
		// vect, which toStringArray has just filled, and returns null when no match exists.
		if (!frontespizio.getPIvaDelegato().equals(""))
			presentatore = getDelegato(frontespizio.getPIvaDelegato());
		else
			presentatore = this.anagrafica;
		numRifPresentatore = frontespizio.getNumRif();
		this.primaEntrata = true;
		// Year list holds only the header's own year, so setElementi can select it.
		this.anni = getAnni_Visualizzazione(frontespizio.getAnnoPresentazione());
		generaElementiFrontespizio();
		costruisciFrontespizio2();
		setElementi();
	}

	// fine Gestione

	/**
	 * Genera l'array di elementi della combo operazioni in base
	 * all'anagrafica.
	 */
	private String[] generaArrayOperazioni() {
		// Each label is added only when the party has that periodicity; with both, a blank is put
		// first so the user must choose, e.g. ["", "Acquisti/Servizi ricevuti", "Cessioni/Servizi
		// resi"], while with only cessioni the array is ["Cessioni/Servizi resi"] and it is
		// preselected. With neither, the array is empty.
		Vector vector = new Vector();
		// periodicità acquisti
		if (anagrafica.getPeriodicitaAcquisti() != null) {
			vector.add("Acquisti/Servizi ricevuti");
		}
		// periodicità cessioni
		if (anagrafica.getPeriodicitaCessioni() != null) {
			vector.add("Cessioni/Servizi resi");
		}

		if (vector.size() == 2) {
			vector.add(0, "");
		}
		int size = vector.size();
		String[] stringArray = new String[size];
		for (int i = 0; i < size; i++) {
			stringArray[i] = (String) vector.elementAt(i);
		}
		return stringArray;
	}

	// os
	/**
	 * Genera l'array degli anni solari, includendo il valore iniziale.
	 */
	private String[] getAnni() {
		// Builds years counting down from ApplicationLocker.getAnno(); with numAnniPassati = 3 and
		// anno = N the list would be N, N-1, N-2. It also assigns the field besides returning it.
		int anno = ApplicationLocker.getAnno();
		int numAnniPassati = 1;
		anni = new String[numAnniPassati];
		for (int i = 0; i < numAnniPassati; i++) {
			anni[i] = Integer.toString(anno - i);
		}
		return anni;
	}
	
	// os
	/**
	 * Genera l'array degli anni solari, includendo il valore iniziale.
	 */
	private String[] getAnni_Visualizzazione(int annoPreselezione) {

		// Single entry, so gestisciAnni's choice of the first or last element selects the same
		// year.
		anni = new String[1];
		anni[0] = new Integer(annoPreselezione).toString();

		return anni;
	}

	// os
	/**Genera un array di Stringhe in base alla lista passata, come codice fiscale delegato
	 * inserito un item trasparente.
	 *  */
	private String[] toStringArray(Enumeration enumeration) {

		// Rebuilds vect on each call and returns combo items whose first entry is a run of spaces
		// used as the blank choice; the listener trims it to "". For three delegates, one sharing
		// the obligated VAT, the result has three items: blank plus two VATs.
		this.vect = new Vector();
		while (enumeration.hasMoreElements()) {

			AnagraficaDelegato delegato = (AnagraficaDelegato) enumeration
					.nextElement();

			if (!delegato.getPIva().equals(anagrafica.getPIva())) {
				vect.add(delegato);

			}
		}

		// voci is one longer than vect, so voci[i] takes vect[i - 1].
		String[] voci = new String[vect.size() + 1];
		voci[0] = "              ";
		for (int i = 1; i < voci.length; i++)
			voci[i] = ((AnagraficaDelegato) vect.elementAt(i - 1)).getPIva();

		return voci;

	}

	/**
	 * Ritorna il numero di riferimento in base al codice fiscale del delegato
	 * selezionato.
	 */
	private int getNumRifDelegato(String pIvaDelegato) {

		// Linear search by VAT; on the first match the domain is asked for that delegate's next
		// number, and -1 is returned when the VAT is not in vect.
		Enumeration enumeration = vect.elements();

		AnagraficaDelegato delegato;
		while (enumeration.hasMoreElements()) {
			delegato = (AnagraficaDelegato) enumeration.nextElement();
			if (delegato.getPIva().equals(pIvaDelegato))
				return getNextNumRiferimento(delegato);

		}
		return -1;
	}

	/**
	 * Ritorna l'AnagraficaDelegato in base al Partita Iva del delegato selezionato.
	 */
	private AnagraficaDelegato getDelegato(String pIvaDelegato) {

		Enumeration enumeration = vect.elements();

		AnagraficaDelegato delegato;
		while (enumeration.hasMoreElements()) {
			delegato = (AnagraficaDelegato) enumeration.nextElement();
			if (delegato.getPIva().equals(pIvaDelegato))
				return delegato;

		}
		return null;
	}

	/**
	 * Verifica la presenza dell' item Vuoto della Combo Box "Operazioni"
	 * 
	 * @return true se vuoto.
	 */
	public boolean tipoVuoto() {

		// True only when the blank item is chosen, which exists only when the party has both
		// periodicities.
		return (operazioni.getSelectedItem().equals(""));
	}

	/**
	 * Verifica la presenza dell' item Vuoto della Combo Box associata alla
	 * periodicità della rispettiva operazione
	 * 
	 * @return true se vuoto.
	 */
	public boolean valorePeriodoVuoto() {
		// True when an operation is chosen and its periodicity is monthly with blank month or
		// quarterly with blank quarter; annual periodicity or no operation gives false.
		String item = (String) operazioni.getSelectedItem();

		Periodicita periodicita = null;

		TipoOperazione operazione = null;

		if (!tipoVuoto()) {

			if (item.equals("Acquisti/Servizi ricevuti")) {
				operazione = new Acquisto();

				periodicita = anagrafica.getPeriodicitaAcquisti();
			} else if (item.equals("Cessioni/Servizi resi")) {
				operazione = new Cessione();

				periodicita = anagrafica.getPeriodicitaCessioni();
			}
			if (periodicita.getTipo().equals("Mensile    ")) {
				if (((String) mese.getSelectedItem()).equals("")) {
					return true;
				}
			} else if (periodicita.getTipo().equals("Trimestrale")) {
				if (((String) trimestre.getSelectedItem()).equals("")) {
					return true;
				}
			}
		}
		return false;
	}

	// ob
	/**
	 * Restituisce il frontespizio in base ai valori impostati nella GUI.
	 * 
	 * @return Frontespizio
	 */
	public Frontespizio getFrontespizio() {

		// An unparsable year is printed and leaves annoPres at 0.
		String itemAnno = (String) annoPresentazione.getSelectedItem();
		int annoPres = 0;
		try {
			annoPres = Integer.parseInt(itemAnno);
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
		String item = (String) operazioni.getSelectedItem();

		TipoOperazione operazione = null;

		Periodicita periodicita = null;
		if (item.equals("Acquisti/Servizi ricevuti")) {
			operazione = new Acquisto();

			periodicita = anagrafica.getPeriodicitaAcquisti();
		} else if (item.equals("Cessioni/Servizi resi")) {
			operazione = new Cessione();

			periodicita = anagrafica.getPeriodicitaCessioni();
		}

		// valore periodicità
		if (periodicita.getTipo().equals("Mensile    ")) {
			periodicita = new Mensile(Integer.parseInt((String) mese
					.getSelectedItem()));
		} else if (periodicita.getTipo().equals("Trimestrale")) {
			periodicita = new Trimestrale(Integer.parseInt((String) trimestre
					.getSelectedItem()));
		}
		// The delegate is passed as the raw combo text, which may be the spaces-only blank item.
		String pivaDelegato = (String) pIvaDelegati.getSelectedItem();

		String flag;
		// Both checkboxes give "9", only the first "7", only the second "8", neither "0";
		// setModifiche uses the same mapping.
		if (primoModelloButton.isSelected() && cessataAttivitaButton.isSelected()) {
			flag = "9";
		} else if (primoModelloButton.isSelected()) {
			flag = "7";
		} else if (cessataAttivitaButton.isSelected()) {
			flag = "8";
		} else {
			flag = "0";
		}
		// flag periodicità
		String flagPeriodicita = null;
		// For quarterly filing with no radio button selected this stays null, the case
		// valoreElencoVuoto reports; any other periodicity gives "0".
		if ("Trimestrale".equals(periodicita.getTipo())) {
			if (primoMeseRadioButton.isSelected()) {
				flagPeriodicita = "8";
			} else if (secondoMeseRadioButton.isSelected()) {
				flagPeriodicita = "9";
			} else if (trimestreRadioButton.isSelected()) {
				flagPeriodicita = "0";
			}
		} else {
			flagPeriodicita = "0";
		}
		// The reference number is read back from the read-only field that setElementi,
		// setElementiAnagrafica or the delegate listener last filled.
		return new Frontespizio(anagrafica, Integer
				.parseInt(textFieldNumeroRiferimento.get()), pivaDelegato,
				annoPres, operazione, periodicita, flag, flagPeriodicita);

	}

	/**
	 * Gestisce i componenti grafici PaneText del Panel.
	 */
	private void generaElementiFrontespizio() {
		// p.iva obbligato
		textFieldPIvaObb = new PaneText("P.Iva Obbligato", 10, 100);
		// Every text field is made read only; their values are set from code, never typed.
		textFieldPIvaObb.setEditable(false);
		// Oss!!!
		// amm. e dettaglio periodicità mensili o annuale
		textFieldDettaglioSez1 = new PaneText("Sez. 1  Dett.", 5, 70);
		textFieldDettaglioSez1.setEditable(false);
		// amm. e dettaglio periodicità trimestrali
		textFieldDettaglioSez2 = new PaneText("Sez. 2  Dett.", 5, 70);
		textFieldDettaglioSez2.setEditable(false);
		// Oss!!!
		// amm. e dettaglio periodicità trimestrali
		textFieldDettaglioSez3 = new PaneText("Sez. 3  Dett.", 5, 70);
		textFieldDettaglioSez3.setEditable(false);
		// amm. e dettaglio periodicità trimestrali
		textFieldDettaglioSez4 = new PaneText("Sez. 4  Dett.", 5, 70);
		textFieldDettaglioSez4.setEditable(false);

		// Sezione 3e4
		textFieldAmmontareSez3 = new PaneText("Amm.", 11, 40);
		textFieldAmmontareSez3.setEditable(false);

		textFieldAmmontareSez4 = new PaneText("Amm.", 11, 40);
		textFieldAmmontareSez4.setEditable(false);

		primoMeseRadioButton = new JRadioButton("1° mese");
		// The non-short-circuit | gives the same result as || here: enabled when the header is
		// editable or new.
		primoMeseRadioButton.setEnabled(variabile | nuovo);
		secondoMeseRadioButton = new JRadioButton("1° e 2° mese");
		secondoMeseRadioButton.setEnabled(variabile | nuovo);
		trimestreRadioButton = new JRadioButton("trimestre completo");
		trimestreRadioButton.setEnabled(variabile | nuovo);
		groupElenco = new ButtonGroup();
		groupElenco.add(primoMeseRadioButton);
		groupElenco.add(secondoMeseRadioButton);
		groupElenco.add(trimestreRadioButton);

		// Each radio button sits in its own CardLayout panel whose keys mirror card, so
		// visualizzaElenco and setElementi can show the button only under "Trimestrale".
		pnlPrimoMese = new JPanel(new CardLayout());
		pnlPrimoMese.setSize(6, 100);
		pnlPrimoMese.add(primoMeseRadioButton, "Trimestrale");
		pnlPrimoMese.add(new JLabel(""), "Mensile    ");
		pnlPrimoMese.add(new JLabel(""), "Annuale    ");
		pnlPrimoMese.add(new JLabel(""), PeriodicitaVUOTA);

		pnlSecondoMese = new JPanel(new CardLayout());
		pnlSecondoMese.setSize(6, 100);
		pnlSecondoMese.add(secondoMeseRadioButton, "Trimestrale");
		pnlSecondoMese.add(new JLabel(""), "Mensile    ");
		pnlSecondoMese.add(new JLabel(""), "Annuale    ");
		pnlSecondoMese.add(new JLabel(""), PeriodicitaVUOTA);

		pnlTrimestre = new JPanel(new CardLayout());
		pnlTrimestre.setSize(6, 100);
		pnlTrimestre.add(trimestreRadioButton, "Trimestrale");
		pnlTrimestre.add(new JLabel(""), "Mensile    ");
		pnlTrimestre.add(new JLabel(""), "Annuale    ");
		pnlTrimestre.add(new JLabel(""), PeriodicitaVUOTA);

		// combo Pi delegati
		pIvaDelegati = new PaneComboBox("P.Iva Delegato", listaDelegati, 100);
		pIvaDelegati.setDim(100, 10);
		// No listener yet; setElementi and setElementiAnagrafica attach PIvaDelegatiListener after
		// their first selection so loading does not recompute the number.
		pIvaDelegati.setEnabled(variabile | nuovo);
		pIvaDelegati.setEditable(false);
		// numero di riferimento
		textFieldNumeroRiferimento = new PaneText("Num.Riferimento", 6, 100);
		textFieldNumeroRiferimento.setEditable(false);
		// Oss!!!
		// amm. e dettaglio periodicità trimestrali
		textFieldAmmontareSez1 = new PaneText("Amm.", 11, 40);
		textFieldAmmontareSez1.setEditable(false);

		textFieldAmmontareSez2 = new PaneText("Amm.", 11, 40);
		textFieldAmmontareSez2.setEditable(false);
		// combo operazioni
		arrayOperazioni = generaArrayOperazioni();
		operazioni = new PaneComboBox("Tipo Operazione", arrayOperazioni, 100);
		// Attached at construction, so the programmatic selections in setElementi and
		// setElementiAnagrafica can also run it.
		operazioni.addItemListener(new PeriodicitaListener());
		operazioni.setEnabled(nuovo);
		// combo anno di presentazione
		annoPresentazione = new PaneComboBox("Anno", anni, 60);
		annoPresentazione.setEnabled(nuovo);
		// combo mese
		mese = new PaneComboBox("Mese ", MESE, 60);
		mese.setEnabled(nuovo);
		// combo trimestre
		trimestre = new PaneComboBox("Trimestre ", TRIMESTRI, 60);
		trimestre.setEnabled(nuovo);
		// primo modello
		primoModelloButton = new PaneCheckBox(" Primo Modello", false);
		primoModelloButton.setEnabled((variabile | nuovo));
		primoModelloButton.setFocusPainted(true);
		// Cessata attività
		cessataAttivitaButton = new PaneCheckBox(" Var.P .Iva/Ces.Attivita",
				false);
		cessataAttivitaButton.setEnabled((variabile | nuovo));
		cessataAttivitaButton.setFocusPainted(true);

		// periodo (mese o trimestre) in base alla periodicità
		card = new JPanel(new CardLayout());

		// CardLayout initially shows the first card added, so the period area is blank until
		// setValorePeriodicita or setElementi picks a card.
		card.add(new JLabel(""), PeriodicitaVUOTA);
		card.add(mese, "Mensile    ");
		card.add(trimestre, "Trimestrale");
		card.add(new JLabel("Annuale    "), "Annuale    ");

		// Focus goes from the period card to the first checkbox and then to the second.
		getFocusOrder();

	}

	// os
	// imposta l'ordine i componenti in base all'ordine di inserimento.
	private void getFocusOrder() {
		card.setNextFocusableComponent(primoModelloButton);
		primoModelloButton.setNextFocusableComponent(cessataAttivitaButton);

	}

	// os
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.Component#requestFocus()
	 */
	public void requestFocus() {
		// Does not delegate to the superclass, so calling it only prints a trace and moves no
		// focus.
		System.out.println("PaneFrontespizio::requestFocus");
	}

	// os
	private void addElemento(JPanel base, JPanel componente,
			GridBagLayout layout, GridBagConstraints constraints) {
		// GridBagLayout stores a copy of the constraints, which is why callers can mutate and
		// reuse one instance for every child.
		layout.setConstraints(componente, constraints);
		base.add(componente);

	}

	// os
	private JPanel buildNorthPanel() {
		// Row 0 holds obligated VAT, reference number and year; row 1 holds delegate, operation
		// and the period card, all anchored west.
		JPanel northPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		northPanel.setLayout(layout);
		northPanel.setBorder(null);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		// componente del primo frontespizio
		addElemento(northPanel, textFieldPIvaObb, layout, constraints);

		constraints.gridx = 1;
		constraints.gridy = 0;
		addElemento(northPanel, textFieldNumeroRiferimento, layout, constraints);

		// costruzione annoPagina
		constraints.gridx = 2;
		constraints.gridy = 0;
		addElemento(northPanel, annoPresentazione, layout, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;

		// Delegato
		addElemento(northPanel, pIvaDelegati, layout, constraints);

		constraints.gridx = 1;
		constraints.gridy = 1;
		// costruzione tipoCombo operazioni
		addElemento(northPanel, operazioni, layout, constraints);

		constraints.gridx = 2;
		constraints.gridy = 1;

		// Mese
		addElemento(northPanel, card, layout, constraints);

		return northPanel;
	}

	private JPanel buildSouthPanel() {
		// oss! attenzione
		JPanel southPanel = new JPanel();
		// Two rows of detail and amount pairs: sections 1 and 2 on row 0, sections 3 and 4 on row
		// 1.
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		southPanel.setLayout(layout);
		southPanel.setBorder(null);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		// dettaglio trimestr1
		addElemento(southPanel, textFieldDettaglioSez1, layout, constraints);
		// ammontare
		constraints.gridx = 1;
		constraints.gridy = 0;
		addElemento(southPanel, textFieldAmmontareSez1, layout, constraints);
		// dettaglio trimestr2
		constraints.gridx = 2;
		constraints.gridy = 0;
		addElemento(southPanel, textFieldDettaglioSez2, layout, constraints);
		// ammontare
		constraints.gridx = 3;
		constraints.gridy = 0;
		addElemento(southPanel, textFieldAmmontareSez2, layout, constraints);
		// dettaglio trimestr3
		constraints.gridx = 0;
		constraints.gridy = 1;
		addElemento(southPanel, textFieldDettaglioSez3, layout, constraints);
		// ammontare
		constraints.gridx = 1;
		constraints.gridy = 1;
		addElemento(southPanel, textFieldAmmontareSez3, layout, constraints);
		// dettaglio trimestr4
		constraints.gridx = 2;
		constraints.gridy = 1;
		addElemento(southPanel, textFieldDettaglioSez4, layout, constraints);
		// ammontare
		constraints.gridx = 3;
		constraints.gridy = 1;
		addElemento(southPanel, textFieldAmmontareSez4, layout, constraints);

		return southPanel;
	}

	private JPanel buildCentralPanel() {
		// One row: the two checkboxes, a spacer label, then the three radio-button card panels.
		JPanel centralPanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		centralPanel.setLayout(layout);
		centralPanel.setBorder(null);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		// checkbox
		addElemento(centralPanel, primoModelloButton, layout, constraints);
		constraints.gridx = 1;
		constraints.gridy = 0;
		addElemento(centralPanel, cessataAttivitaButton, layout, constraints);
		// label separatore
		JPanel pnlSeparatoreSpaziale = new JPanel();
		pnlSeparatoreSpaziale.add(new Label("    "));
		constraints.gridx = 2;
		constraints.gridy = 0;
		addElemento(centralPanel, pnlSeparatoreSpaziale, layout, constraints);

		// radioButton
		constraints.gridx = 3;
		constraints.gridy = 0;
		addElemento(centralPanel, pnlPrimoMese, layout, constraints);
		constraints.gridx = 4;
		constraints.gridy = 0;
		addElemento(centralPanel, pnlSecondoMese, layout, constraints);
		constraints.gridx = 5;
		constraints.gridy = 0;
		addElemento(centralPanel, pnlTrimestre, layout, constraints);

		return centralPanel;
	}

	/**
	 * Aggiunge al panel stile griglia i diversi pannelli per la costruzione
	 * del frontespizio.
	 */
	private void costruisciFrontespizio2() {
		// layout
		GridBagLayout layout = new GridBagLayout();
		// Stacks the north, central and south panels in column 0, left-aligned, inside a line
		// border of Resources.COLORE_TESTO.
		GridBagConstraints constraints = new GridBagConstraints();
		setLayout(layout);
		setBorder(BorderFactory
				.createLineBorder(Resources.COLORE_TESTO));

		JPanel northPanel = buildNorthPanel();
		JPanel centralPanel = buildCentralPanel();
		JPanel southPanel = buildSouthPanel();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		addElemento(this, northPanel, layout, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		addElemento(this, centralPanel, layout, constraints);
		constraints.gridx = 0;
		constraints.gridy = 2;
		addElemento(this, southPanel, layout, constraints);

	}

	/**
	 * Permette di settare i componenti GUI con i valori associati al
	 * frontespizio passato.
	 */

	public void setElementi() {

		// The delegate is selected before its listener is attached, so loading keeps the stored
		// number; the same VAT and number are saved for later restore.
		textFieldPIvaObb.set(frontespizio.getPIva());
		textFieldNumeroRiferimento.set(numRiferimento);
		annoPresentazione.setSelectedItem(new Integer(frontespizio
				.getAnnoPresentazione()).toString());
		pIvaDelegati.setSelectedItem(frontespizio.getPIvaDelegato());
		this.codiceVecchioDelegato = frontespizio.getPIvaDelegato();
		this.numRifvecchioDelegato = frontespizio.getNumRif();
		pIvaDelegati.addItemListener(new PIvaDelegatiListener());
		// Totale Dettagli
		textFieldDettaglioSez2.set(String.valueOf(frontespizio
				.getTotDettagliS2()));
		textFieldDettaglioSez1.set(String.valueOf(frontespizio
				.getTotDettagliS1()));
		textFieldDettaglioSez3.set(String.valueOf(frontespizio
				.getTotDettagliS3()));
		textFieldDettaglioSez4.set(String.valueOf(frontespizio
				.getTotDettagliS4()));

		// ammontare delle sezioni
		textFieldAmmontareSez3.set(String.valueOf(frontespizio
				.getAmmontareS3()).replace('.', ','));
		textFieldAmmontareSez4.set(String.valueOf(frontespizio
				.getAmmontareS4()).replace('.', ','));

		// combo operazioni
		operazioni.setSelectedItem(frontespizio.getTipoOperazione().getTipo());

		textFieldAmmontareSez1.set(String.valueOf(frontespizio.getAmmontareS1())
				.replace('.', ','));
		textFieldAmmontareSez2.set(String.valueOf(frontespizio.getAmmontareS2())
				.replace('.', ','));

		primoModelloButton.set(frontespizio.getPrimoModello());

		cessataAttivitaButton.set(frontespizio.getVarCess());

		// Only a stored flag of "8", "9" or "0" selects a button; any other value leaves all three
		// unselected.
		primoMeseRadioButton.setSelected("8"
				.equals(frontespizio.getFlagPeriodicita()));

		secondoMeseRadioButton.setSelected("9"
				.equals(frontespizio.getFlagPeriodicita()));

		trimestreRadioButton.setSelected("0"
				.equals(frontespizio.getFlagPeriodicita()));

		// Periodicita
		int valorePeriodo = frontespizio.getPeriodicita().getValore();

		try {
			mese.setSelectedItem(Integer.toString(valorePeriodo));
		} catch (IllegalArgumentException iae) {
			iae.printStackTrace();
		}
		try {
			trimestre.setSelectedItem(Integer.toString(valorePeriodo));
		} catch (IllegalArgumentException iae) {
			trimestre.set(1);
		}

		((CardLayout) card.getLayout()).show(card, frontespizio.getPeriodicita()
				.getTipo());
		((CardLayout) pnlPrimoMese.getLayout()).show(pnlPrimoMese, frontespizio
				.getPeriodicita().getTipo());

		((CardLayout) pnlSecondoMese.getLayout()).show(pnlSecondoMese,
				frontespizio.getPeriodicita().getTipo());

		((CardLayout) pnlTrimestre.getLayout()).show(pnlTrimestre, frontespizio
				.getPeriodicita().getTipo());

	}

	private void setAmmontare() {

		return;
	}

	public void setElementiAnagrafica() {
		// Blank form for a new header; a reference number is requested only when no header was
		// loaded.
		textFieldPIvaObb.set(anagrafica.getPIva());
		pIvaDelegati.setSelectedItem("");

		if (frontespizio==null)
		     textFieldNumeroRiferimento.set(String.valueOf(getNextNumRiferimento(anagrafica)));
		// combo operazioni
		operazioni.setSelectedItem(arrayOperazioni[0]);
		PaneFrontespizio.this.setValorePeriodicita();
		textFieldDettaglioSez2.set("0");
		textFieldDettaglioSez1.set("0");
		textFieldAmmontareSez1.set("0");
		textFieldAmmontareSez2.set("0");
		textFieldDettaglioSez3.set("0");
		textFieldDettaglioSez4.set("0");
		textFieldAmmontareSez3.set("0");
		textFieldAmmontareSez4.set("0");
		visualizzaElenco();

		gestisciAnni();

		mese.setSelectedItem("");
		trimestre.setSelectedItem("");
		// Attached after the blank selection, so the next default-delegate selection runs it;
		// codiceVecchioDelegato is still "", so the delegate's number comes from
		// getNumRifDelegato.
		pIvaDelegati.addItemListener(new PIvaDelegatiListener());
		// se possiede dei delegati

		if (anagrafica.getDelegato() != null) {
			pIvaDelegati.setSelectedItem(anagrafica.getDelegato().getPIva());

		}
		// Snapshot taken after any default delegate, so reselecting it later restores this number
		// without asking the domain again.
		this.codiceVecchioDelegato = (String) pIvaDelegati.getSelectedItem();
		this.numRifvecchioDelegato = Integer.parseInt(textFieldNumeroRiferimento
				.get());

	}

	/**
	 * Requests the obligated party's next number and makes it the one restored later;
	 * codiceVecchioDelegato is left unchanged.
	 */
	public void setAutomaticNumRif() {
		textFieldNumeroRiferimento.set(String
				.valueOf(getNextNumRiferimento(anagrafica)));

		this.numRifvecchioDelegato = Integer
				.parseInt(textFieldNumeroRiferimento.get());

	}

	/**
	 * Consente di visualizzare il valore della corretta periodicità in
	 * funzione dell'operazione selezionata. In particolare setta la label col
	 * String associato alla tipo di periodicità.
	 */
	private void setValorePeriodicita() {
		// Shows the month combo, quarter combo or "Annuale" label named by the chosen operation's
		// periodicity type, or the blank card when no operation is chosen.
		CardLayout layoutCard = (CardLayout) this.card.getLayout();
		if (operazioni.getSelectedItem().equals("Acquisti/Servizi ricevuti")) {
			layoutCard.show(this.card, anagrafica.getPeriodicitaAcquisti().getTipo());
		} else if (operazioni.getSelectedItem().equals("Cessioni/Servizi resi")) {
			layoutCard.show(this.card, anagrafica.getPeriodicitaCessioni().getTipo());
		} else {
			layoutCard.show(this.card, PeriodicitaVUOTA);
		}

	}

	/**
	 * Consente di visualizzare il corretto elenco delle periodicità in
	 * funzione dell'operazione selezionata. In particolare modifica il panel
	 * con le tre periodicità
	 */
	private void visualizzaElenco() {
		// All three card panels get the same key; with no operation they default to "Trimestrale",
		// showing the buttons.
		CardLayout card1 = (CardLayout) pnlPrimoMese.getLayout();
		CardLayout card2 = (CardLayout) pnlSecondoMese.getLayout();
		CardLayout card3 = (CardLayout) pnlTrimestre.getLayout();

		if (operazioni.getSelectedItem().equals("Acquisti/Servizi ricevuti")) {

			card1.show(pnlPrimoMese, anagrafica.getPeriodicitaAcquisti()
					.getTipo());
			card2.show(pnlSecondoMese, anagrafica.getPeriodicitaAcquisti()
					.getTipo());

			card3.show(pnlTrimestre, anagrafica.getPeriodicitaAcquisti()
					.getTipo());

		} else if (operazioni.getSelectedItem().equals("Cessioni/Servizi resi")) {

			card1.show(pnlPrimoMese, anagrafica.getPeriodicitaCessioni()
					.getTipo());
			card2.show(pnlSecondoMese, anagrafica.getPeriodicitaCessioni()
					.getTipo());
			card3.show(pnlTrimestre, anagrafica.getPeriodicitaCessioni()
					.getTipo());
		} else {
			// di default, trimestrale
			card1.show(pnlPrimoMese, "Trimestrale");
			card2.show(pnlSecondoMese, "Trimestrale");
			card3.show(pnlTrimestre, "Trimestrale");

		}

	}

	/**
	 * Gestisce le impostazioni dei vari anni alla selezione dell'operazione
	 * annuale.
	 */
	private void gestisciAnni() {

		// With no operation chosen it returns without touching the year combo.
		String periodicita = null;
		if ("Acquisti/Servizi ricevuti"
				.equals(operazioni.getSelectedItem())) {
			periodicita = anagrafica.getPeriodicitaAcquisti().getTipo();
		} else if ("Cessioni/Servizi resi".equals(operazioni
				.getSelectedItem())) {
			periodicita = anagrafica.getPeriodicitaCessioni().getTipo();
		} else {
			return;
		}

		// Annual filing selects the last year in anni and locks the combo; otherwise the first
		// year is selected and the combo is enabled only for a new header.
		if ("Annuale    ".equals(periodicita)) {
			annoPresentazione.setSelectedItem(anni[anni.length - 1]);
			annoPresentazione.setEnabled(false);
		} else {
			annoPresentazione.setSelectedItem(anni[0]);
			annoPresentazione.setEnabled(nuovo);

		}

	}

	/**
	 * Verifica la presenza dell' item Vuoto della Combo Box "Operazioni"
	 * 
	 * @return true se vuoto.
	 */
	public boolean valoreElencoVuoto() {
		// True only for quarterly filing with none of the three radio buttons selected; the |
		// operators evaluate all three checks.
		String item = (String) operazioni.getSelectedItem();

		Periodicita periodicita = null;

		if (!tipoVuoto()) {
			if (item.equals("Acquisti/Servizi ricevuti")) {
				periodicita = anagrafica.getPeriodicitaAcquisti();
			} else if (item.equals("Cessioni/Servizi resi")) {
				periodicita = anagrafica.getPeriodicitaCessioni();
			}

			if ("Trimestrale".equals(periodicita.getTipo())) {
				if (!(primoMeseRadioButton.isSelected()
						| secondoMeseRadioButton.isSelected() | trimestreRadioButton
						.isSelected())) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Setta le variazioni apportate al frontespizio.
	 */
	public void setModifiche() {

		// Writes only delegate, reference number and the two flags; year, operation and period of
		// the loaded header stay as they were.
		Integer numRif;

		// ob setto la carica del delegato
		frontespizio.setPIvaDelegato((String) pIvaDelegati.getSelectedItem());
		frontespizio.setNumRif(Integer.valueOf(textFieldNumeroRiferimento.get()));
		String flag;
		if (primoModelloButton.isSelected() && cessataAttivitaButton.isSelected()) {
			flag = "9";
		} else if (primoModelloButton.isSelected()) {
			flag = "7";
		} else if (cessataAttivitaButton.isSelected()) {
			flag = "8";
		} else {
			flag = "0";

		}
		frontespizio.setFlagPIVA(flag);
		// flag periodicità
		String flagPeriodicita = null;
		if ("Trimestrale".equals(frontespizio.getPeriodicita()
				.getTipo())) {
			if (primoMeseRadioButton.isSelected()) {
				flagPeriodicita = "8";
			} else if (secondoMeseRadioButton.isSelected()) {
				flagPeriodicita = "9";
			} else if (trimestreRadioButton.isSelected()) {
				flagPeriodicita = "0";
			}
		} else {
			flagPeriodicita = "0";
		}

		frontespizio.setFlagPeriodicita(flagPeriodicita);

		Anagrafica nuovoPresentatore;
		if (!frontespizio.getPIvaDelegato().equals(""))
			nuovoPresentatore = getDelegato(frontespizio.getPIvaDelegato());
		else
			nuovoPresentatore = anagrafica;

		// A header first filed under the obligated party with number 5 and now given delegate D
		// triggers deleteNumRif(obligated VAT, 5); keeping the same presenter skips the call.
		if (!nuovoPresentatore.getPIva().equals(presentatore.getPIva())) {
			// il frontespizio modificato aveva il delegato
			// e adesso e' associato all'obbligato oppure
			// era associato all'obbligato e adesso viene associato ad un
			// delegato: si elimina il vecchio numero di riferimento.
			numRif = new Integer(numRifPresentatore);
			DomainFacadeProxy.executeMethod("PaneFrontespizio.setModifiche()",
					"deleteNumRif", new Class[] { String.class, Integer.class },
					new Object[] { presentatore.getPIva(), numRif });
		}
	}

	private int getNextNumRiferimento(Anagrafica anag) {
		// Passes a label, the method name "nextNumRiferimento", its parameter types and the party
		// to DomainFacadeProxy, and unboxes the returned Integer.
		Object value = DomainFacadeProxy.executeMethod(
				"ControlloreAnagrafica.getNextNumRiferimento()",
				"nextNumRiferimento", new Class[] { Anagrafica.class },
				new Object[] { anag });
		return ((Integer) value).intValue();
	}

	// /////////////////////////////////////////////////////////////////////
	// CLASSI INTERNE
	// /////////////////////////////////////////////////////////////////////
	/**
	 * Classe interna. ItemListener associato alla combo. Permette di settare
	 * la corretta periodicità in funzione dell'operazione.
	 */
	protected class PeriodicitaListener implements ItemListener {

		// /////////////////////////////////////////////////////////////////////
		// ITEMLISTNER INTERFACE
		// /////////////////////////////////////////////////////////////////////
		public void itemStateChanged(ItemEvent itemEvent) {
			// è stato selezionato un nuovo elemento
			if (itemEvent.getStateChange() == ItemEvent.SELECTED) {
				// Only SELECTED events are handled, so each change runs once: period card, then
				// radio-button panels, then year handling.
				setValorePeriodicita();
				visualizzaElenco();
				gestisciAnni();
			}
		}

	}

	/**
	 * Classe interna. ItemListener associato alla combo. Permette di mostrare
	 * il corretto numero di riferimento al variare del P.Iva Delegato.
	 */
	protected class PIvaDelegatiListener implements ItemListener {

		// /////////////////////////////////////////////////////////////////////
		// ITEMLISTNER INTERFACE
		// /////////////////////////////////////////////////////////////////////
		public void itemStateChanged(ItemEvent itemEvent) {
			// il num di riferimento deve essere cambiato solo se
			// è stata cambiata la selezione dalla tendina.
			if (!(itemEvent.getStateChange() == ItemEvent.SELECTED && variabile))
				primaEntrata = false;
			else {
				// Reached only for a SELECTED event while variabile is true; any other event just
				// clears primaEntrata.
				String pIvaDelegato = (String) pIvaDelegati.getSelectedItem();
				if (!pIvaDelegato.trim().equals("")) {
					int numero;

					// Reselecting the original delegate restores its saved number; another
					// delegate gets a new one from getNumRifDelegato, or -1 when its VAT is not in
					// vect.
					if (codiceVecchioDelegato.equalsIgnoreCase(pIvaDelegato))
						// si predende il numRifVecchioDelegato
						numero = numRifvecchioDelegato;
					else
						numero = getNumRifDelegato(pIvaDelegato);

					textFieldNumeroRiferimento
							.set(Integer.toString(numero));
				} else {
					// Blank choice: if a delegate was originally set, the obligated party gets a
					// new number; if it was blank, the saved number returns, e.g. loaded with 12,
					// pick delegate D, then blank again shows 12.
					if (!codiceVecchioDelegato.trim().equals(""))
						textFieldNumeroRiferimento
								.set(String
										.valueOf(getNextNumRiferimento(anagrafica)));

					else // se il vecchio delegato era vuoto e la scelta è vuota
						// si predende il numRifVecchioObbligato
						textFieldNumeroRiferimento
								.set(String
										.valueOf(numRifvecchioDelegato));

				}

			}
		}
	}

}
