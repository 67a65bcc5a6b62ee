package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.HelpDialog;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneCheckBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Implementa una finestra di stampa per le presentazioni.<br>
 * Permette di scegliere quali parti si vogliono stampare tra:<br>
 * - Frontespizio<br>
 * - Sezione 1<br>
 * - Sezione 2<br>
 * - Sezione 3<br>
 * - Sezione 4<br>
 */
public class PrintingPane extends HelpDialog {

	/**
	 * CheckBox che permette di selezionare o deselezionare la stampa della parte
	 * riferita al frontespizio della presentazione
	 */
	private PaneCheckBox checkRiepilogo;
	/**
	 * CheckBox che permette di selezionare o deselezionare la stampa della parte
	 * riferita alla sezione 1 della presentazione
	 */
	private PaneCheckBox checkElencoS1;
	/**
	 * CheckBox che permette di selezionare o deselezionare la stampa della parte
	 * riferita alla sezione 2 della presentazione
	 */
	private PaneCheckBox checkElencoS2;
	/**
	 * CheckBox che permette di selezionare o deselezionare la stampa della parte
	 * riferita alla sezione 3 della presentazione
	 */
	private PaneCheckBox checkElencoS3;
	/**
	 * CheckBox che permette di selezionare o deselezionare la stampa della parte
	 * riferita alla sezione 4 della presentazione
	 */
	private PaneCheckBox checkElencoS4;
	/**
	 * Inserisce i bottoni di comando per il pane
	 */
	private PaneDueBottoni bottoni;
	/**
	 * Reference del controllore per la comunicazione
	 */
	private IControllorePresentazione controllore;
	/**
	 * Reference alla presentazione da stampare
	 */
	private AbstractPresentazione presentazione;

	/**
	 * Costruisce e mostra la finestra di stampa per la presentazione indicata
	 */
	public PrintingPane(IControllorePresentazione controllore, AbstractPresentazione presentazione) {
		// The elements must exist before costruisciPane adds them, and the window is shown last.
		super(controllore, "Stampa.index","Stampa", ControllorePrincipale.getGuiPrincipale(), true);
		this.controllore = controllore;
		this.presentazione = presentazione;
		generaElementi();
		costruisciPane();
		visualizzaPane();
	}

	/**
	 * Costruisce gli elementi del pane
	 */
	private void generaElementi() {
		checkRiepilogo = new PaneCheckBox("Frontespizio",false);
		// Each box gets its own listener, but every listener checks all five boxes, so the result
		// does not depend on which box fired.
		checkRiepilogo.addActionListener(new CheckListener());
		checkElencoS1 = new PaneCheckBox("Elenco Sezione 1",false);
		checkElencoS1.addActionListener(new CheckListener());
		checkElencoS2 = new PaneCheckBox("Elenco Sezione 2",false);
		checkElencoS2.addActionListener(new CheckListener());
		checkElencoS3 = new PaneCheckBox("Elenco Sezione 3",false);
		checkElencoS3.addActionListener(new CheckListener());
		checkElencoS4 = new PaneCheckBox("Elenco Sezione 4",false);
		checkElencoS4.addActionListener(new CheckListener());
		bottoni = new PaneDueBottoni("Ok","Annulla",actionOk(),actionAnnulla(),Resources.OK_KEY,Resources.ESCI_KEY);
		// Caps the height so BoxLayout does not stretch the buttons vertically, while leaving the
		// width free.
		bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
	}

	/**
	 * Aggiunge al contentPane della finestra gli elementi precedentemente settati dentro
	 * al box layout
	 */
	private void costruisciPane() {
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content,BoxLayout.Y_AXIS));
		content.add(checkRiepilogo);
		content.add(checkElencoS1);
		content.add(checkElencoS2);
		content.add(checkElencoS3);
		content.add(checkElencoS4);
		content.add(bottoni);
		// All boxes start unchecked, so Ok starts disabled. CheckListener enables it once at least
		// one box is checked.
		bottoni.setEnableB1(false);
		getContentPane().add(content);

	}

	/**
	 * Rende visibile la finestra
	 */
	private void visualizzaPane() {
		setSize(200,240);
		// Called after setSize so centering uses the final 200x240 size.
		MetodiUtili.centerWindow(this);
		setVisible(true);		
	}

	private boolean[] daStampare() {
		// Index order is fixed and read by printIText: 0 is the frontespizio, 1 to 4 are sections
		// 1 to 4.
		boolean[] parti = new boolean[5];
		parti[0] = checkRiepilogo.isSelected();
		parti[1] = checkElencoS1.isSelected();
		parti[2] = checkElencoS2.isSelected();
		parti[3] = checkElencoS3.isSelected();
		parti[4] = checkElencoS4.isSelected();
		return parti;
	}

	private Action actionOk() {
		return new AbstractAction() {
			// Each action has its own flag, which blocks a nested activation while printIText or
			// dispose is running.
			private boolean onLaunching = false;
			public void actionPerformed(ActionEvent ae) {
				if(!onLaunching) {
					onLaunching = true;
					controllore.printIText(daStampare(),presentazione);
					// If printIText throws, dispose and the flag reset are skipped: the window
					// stays open and this Ok action no longer responds.
					PrintingPane.this.dispose();
					onLaunching = false;
				}
			}
		};
	}

	private Action actionAnnulla() {
		return new AbstractAction() {
			private boolean onLaunching = false;
			public void actionPerformed(ActionEvent ae) {
				if (!onLaunching) {
					onLaunching = true;
					PrintingPane.this.dispose();
					onLaunching = false;
				}
			}
		};
	}

	private class CheckListener implements ActionListener {
		public void actionPerformed(ActionEvent evento) {
			if (almenoUno()) {
				bottoni.setEnableB1(true);
			} else {
				bottoni.setEnableB1(false);
			}
		}

		public boolean almenoUno() {
			return checkRiepilogo.isSelected() ||
			checkElencoS1.isSelected() ||
			checkElencoS2.isSelected() ||
			checkElencoS3.isSelected() ||
			checkElencoS4.isSelected();
		}
	}
}
