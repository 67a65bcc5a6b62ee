/*
 * Collects the header data of a submission (user code, customs section code, VAT number,
 * submission and site progressives) and hands it with a file to the controller's creaRecordTesta.
 * The constructor builds the fields, lays them out, pre-fills them from the Anagrafica and shows
 * the dialog, in that order because setElementi writes into fields the first step creates. Focus
 * listeners pad the section code and, for a four-character user code, fetch the next submission
 * progressive through DomainFacadeProxy. Ok validates every field, and only when the header record
 * is created does it store the progressive and set operationExecuted, which the caller reads
 * through isOperationExecuted.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Anagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.piva.FactoryControlloPIVA;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerSezioniDoganali;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class PanePreparaInvio extends HelpDialog {

	private String partitaIva;
	
	private PaneText codiceUA;
	
	private PaneText piva;
	
	private PaneText progInvio;
	
	private PaneText progSede;
	
	private DefaultTextButton sezDoganale;
	
	private PaneDueBottoni bottoni;

	private IControllorePrincipale controllore;
	
	private Anagrafica anagrafica;  // Anagrafica da utilizzare
	
	/**
	 * Passed unchanged to creaRecordTesta on Ok.
	 */
	private File file;
	
	/**
	 * True only after a successful Ok; Annulla sets it false.
	 */
	private boolean operationExecuted;
	
	/**
	 * Decides which fields setElementi locks and where the user code comes from.
	 */
	private boolean isUserDogane;

	public PanePreparaInvio(
			IControllorePrincipale controllore,
			JFrame frame, 
			Anagrafica anagrafica, 
			File file,
			boolean isUserDogane) {
		
		super(controllore, "PreparaInvio.index", "  Prepara Invio", frame, true);
		this.controllore = controllore;
		this.anagrafica = anagrafica;
		this.file = file;
		this.isUserDogane = isUserDogane;
		
		costruisciElementi();
		inserisciElementi();
		setElementi();
		visualizza();
	}
	
	private void costruisciElementi() {
		codiceUA = new PaneText("Cod. Utente Abilitato", 4, 150);
		// Attached here so that leaving the user code field with four characters refreshes
		// progInvio.
		codiceUA.addTextFocusListener(new CodiceUAFocus());
		codiceUA.setDocument(CheckDocument.fixedDocumentSenzaSpazi(4));
		sezDoganale = new DefaultTextButton(
				"Cod. Sezione Doganale",
				5,
				150,
				new BrokerSezioniDoganali().getTableModel(),
				"Codici Sezione Doganale",
				new int[] {150, 150}, 300,
				ControllorePrincipale.getGuiPrincipale());		
		sezDoganale.addTextFocusListener(new SezioneFocus());
		sezDoganale.setDocument(CheckDocument.fixedNumericDocument(6));
		piva = new PaneText("Partita Iva", 8, 150);
		piva.setDocument(CheckDocument.fixedNumericDocument(11));
		progSede = new PaneText("Progressivo Sede", 3, 150);
		progSede.setDocument(CheckDocument.fixedNumericDocument(3));
		progInvio = new PaneText("Progressivo Invio", 2, 150);
		progInvio.setDocument(CheckDocument.fixedDocumentSenzaSpazi(2));		
		bottoni = new PaneDueBottoni("Ok", "Annulla", actionOk(), actionAnnulla(), Resources.OK_KEY, Resources.ESCI_KEY);
		bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		bottoni.setNextFocusableSx(codiceUA);
	}

	private void inserisciElementi() {
		JPanel panel = new JPanel(new GridLayout(0, 2));
		panel.add(codiceUA);
		panel.add(sezDoganale);
		panel.add(piva);
		panel.add(progInvio);
		panel.add(progSede);
		// Default site progressive, overwritten by setElementi when an Anagrafica is given.
		progSede.set("001");
		panel.setBorder(BorderFactory.createLineBorder(Color.gray));
		JPanel panelColonna = new JPanel();
		panelColonna.setLayout(new BoxLayout(panelColonna, BoxLayout.Y_AXIS));
		panelColonna.add(panel);
		panelColonna.add(bottoni);
		JPanel panelCentrale = new JPanel();
		panelCentrale.add(panelColonna);
		getContentPane().add(panelCentrale);
	}
	
	private void setElementi() {
		// With no Anagrafica every field stays empty and editable, except progSede, which keeps
		// "001".
		if (anagrafica != null) {
			piva.set(anagrafica.getPIva());
			// Dogane users get VAT number, section and site progressive locked to the Anagrafica
			// values while other users can edit them; the user code is locked in both cases and is
			// fixed to "ZENT" for non-Dogane users.
			piva.setEditable(!isUserDogane);
			codiceUA.set(isUserDogane ? anagrafica.getCodiceUA() : "ZENT");
			codiceUA.setEditable(false);
			sezDoganale.set(anagrafica.getSezDoganale());
			sezDoganale.setEditable(!isUserDogane);
			progSede.set(anagrafica.getProgSede());
			progSede.setEditable(!isUserDogane);
			// Runs after codiceUA is set because the next progressive is generated from that code.
			progInvio.set((String) DomainFacadeProxy.executeMethod(
					"PanePreparaInvio.setElementi()",
					"generaNextProgressivo",
					new Class[]{String.class},
					new Object[]{codiceUA.get()}));
		}
	}
	
	private void visualizza() {
		// Final size and position come from pack and centerWindow, which run after these two
		// calls.
		setSize(520, 350);
		setLocation(200, 200);
		pack();
		MetodiUtili.centerWindow(this);
		setVisible(true);
	}

	// controlla la Partita Iva dopo averla completata con zeri
	// a undici cifre.
	private boolean pIvaEsatta() {
		// e.g. a nine-digit entry is padded to eleven characters before checkItalia tests it.
		String s = StringUtility.fillZeri(11, piva.get());
		return new FactoryControlloPIVA(false).checkItalia(s);		
	}
	
	// controlla che il codice sezione doganale sia tra quelli presenti.
	private boolean codSezioneEsatto() {
		return new BrokerSezioniDoganali().isPresent(sezDoganale.get());
	}
	
	// controlla i dati inseriti.
	// crea un array di stringa con tutti i dati.
	// chiama il controllo:creaRecordTesta().
	// se il controllo è positivo
	//  registra il progressivo invio e chiude la dialog.
	// fine.
	private Action actionOk() {
		return new AbstractAction() {
			
			private boolean onLaunching = false;
			
			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;

					// Queried before the field checks, so it runs even with empty fields; its
					// answer only matters when progInvio already has two characters.
					boolean progressivoUsato = ((Boolean)DomainFacadeProxy.executeMethod(
							"PanePreparaInvio.actionOk()",
							"isPresent",
							new Class[] {
									String.class,
									String.class
							},
							new Object[] {
									codiceUA.get(),
									progInvio.get()
							}
					)).booleanValue();
					// Messages accumulate, at most one per field, so a single dialog lists
					// everything wrong; e.g. an empty VAT number plus site progressive "000"
					// yields two lines.
					String errori = "";
					if (codiceUA.get().equals("")) {
						errori += "Inserire Codice Utente Abilitato.\n";
					} else if (codiceUA.get().length() != 4) {
						errori += "Il Codice Utente Abilitato deve essere di quattro cifre.\n";
					}
					if (sezDoganale.get().equals("")) {
						errori += "Inserire Codice Sezione Doganale.\n";
					} else if (!codSezioneEsatto()) {
						errori += "Codice Sezione Doganale non corretto.\n";
					}
					if (piva.get().equals("")) {
						errori += "Inserire Partita Iva\n";
					} else if (!pIvaEsatta()) {
						errori += "Partita Iva non corretta.\n";
					}
					if (progInvio.get().equals("")) {
						errori += "Inserire Progressivo Invio.\n";
					} else if (progInvio.get().length() != 2) {
						errori += "Il Progressivo Invio deve essere di due cifre.\n";
					} else if (progressivoUsato) {
						errori += "Progressivo Invio gia' utilizzato.\n";
					}
					if (progSede.get().equals("")) {
						errori += "Inserire Progressivo Sede.\n";
					} else if (progSede.get().length() != 3) {
						errori += "Il Progressivo Sede deve essere di tre cifre.\n";
					} else if (progSede.get().equals("000")) {
						errori += "Progressivo Sede non valido.\n";
					}
					if (!errori.equals("")) {
						MsgView.error(errori);
					} else {
						// If creaRecordTesta returns false the dialog stays open, no progressive
						// is stored and operationExecuted keeps its value.
						if (controllore.creaRecordTesta(getDati(), file)) {
							// Se ho creato correttamente il recordTesta
							// inserisco il nuovo numero di progressivo.
							DomainFacadeProxy.executeMethod(
									"PanePreparaInvio.actionOk()",
									"insertProg",
									new Class[] {
											String.class,
											String.class
									},
									new Object[] {
											codiceUA.get(),
											progInvio.get()
									}
									);
							operationExecuted = true;
							PanePreparaInvio.this.dispose();	
						}
					}
					onLaunching = false;
				}
			}

			// Builds the array in fixed order: user code, section, VAT number, submission
			// progressive, site progressive; an empty site progressive falls back to "001".
			private String[] getDati() {
				String dati[] = new String[5];
				dati[0] = codiceUA.get();
				dati[1] = sezDoganale.get();
				dati[2] = piva.get();
				dati[3] = progInvio.get();
				if (progSede.get().equals("")) {
					dati[4] = "001";
				} else {
					dati[4] = progSede.get();
				}
				return dati;
			}
		};
	}
	
	// setta operationExecuted a false
	// e chiude la dialog con un dispose().
	private Action actionAnnulla() {
		return new AbstractAction() {
			
			private boolean onLaunching = false;
			
			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					
					// Cancelling always leaves operationExecuted false for the caller.
					operationExecuted = false;
					PanePreparaInvio.this.dispose();	

					onLaunching = false;
				}
			}
		};		
	}
	
	
	/**
	 * @return true se è uscito con successo
	 */
	public boolean isOperationExecuted() {
		return operationExecuted;
	}
	
	// setta la sezione a sei caratteri.
	protected class SezioneFocus extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			// e.g. "123" is padded to six characters when focus leaves; empty input is left empty
			// so Ok still reports the missing section code.
			String s = sezDoganale.get();
			if (!s.equals("")) {
				sezDoganale.set(StringUtility.fillZeri(6, s));
			}
		}
	}
	
	// propone il prossimo progressivo invio per il codice utente inserito.
	protected class CodiceUAFocus extends FocusAdapter {
		public void focusLost(FocusEvent e) {
			// Only a complete four-character code triggers the lookup, and the result replaces
			// whatever progInvio held.
			if (codiceUA.get().length() == 4) {
				progInvio.set((String) DomainFacadeProxy.executeMethod(
						"PanePreparaInvio.focusLost()",
						"generaNextProgressivo",
						new Class[]{String.class},
						new Object[]{codiceUA.get()}));
			}
		}
	}
}
