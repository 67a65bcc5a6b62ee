/*
 * Shows one detail of a section at a time, with a slider to move between details. In edit mode the
 * slider runs one position past the last stored detail, and that extra last position holds a new
 * detail proposed for insertion. There, Ok inserts the detail at the end position and saves
 * changes at any other position; Elimina removes a stored detail, and Annulla reloads the current
 * one. In read-only mode the slider covers only the existing details, and an empty section shows a
 * label instead. Moving the slider calls back ActSlider.execute, which picks the detail and swaps
 * in its pane from the shared pool through setPane.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErrore;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.AbstractPaneDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PoolPaneDettagli;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.CommandSlider;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneSlider;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneTreBottoni;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class PaneVistaSingolaDettaglio extends JPanel {

	// ------------------------------------------------------------
	//
	// Profilo Classe PaneVistaSingolaDettaglio
	//
	// SuperClasse: javax.swing.JPanel
	//
	// Ruolo: Offre la visualizzazione standard per un Dettaglio
	//		  nel caso sia filtrato o meno fornendo la possibilità 
	//		  di cambiare Dettaglio nel caso in cui questo sia a sola
	//		  lettura, ma non modificabile direttamente.
	//		  In modifica suggerisce un Dettaglio nuovo da inserire o
	//		  modificare. 
	//
	// ------------------------------------------------------------
	
	private static final String LABEL = "Progressivo: ";

	/**
	 * Slider positions are 1-based, so position d maps to index d-1 in this section's lists.
	 */
	private Sezione sezione;

	/**
	 * Supplies the pane for each detail; paneDettaglio is taken from it again every time the shown
	 * detail changes.
	 */
	private PoolPaneDettagli poolDettaglio;
	private AbstractPaneDettaglio paneDettaglio;
	private PaneSlider slider;
	
	/**
	 * In edit mode, the detail not yet inserted that sits at the last slider position; a fresh one
	 * replaces it after each successful insert. In read-only mode it is set once, to the last
	 * detail.
	 */
	private IDettaglio dettaglioNuovo; 

	private boolean editable;
	/**
	 * Returned by isFocusCycleRoot, so by default keyboard focus traversal stays inside this panel
	 * until setCycleRoot(false) is called.
	 */
	private boolean cycleRoot;
	
	private PaneTreBottoni bottoni;
	private JPanel riquadro;
	
	
	private IControllorePresentazione controllore=null;
	
	public PaneVistaSingolaDettaglio(boolean editable,
			Sezione sezione, IControllorePresentazione controllore, 
			PoolPaneDettagli poolDettaglio) {
		
		this.controllore = controllore;
		this.sezione = sezione;
		this.poolDettaglio = poolDettaglio;
		this.editable = editable;
		cycleRoot = true;
		costruzione();
	} 
	
	protected AbstractPaneDettaglio getPaneDettaglio() { 
		return paneDettaglio ;
	}
	
	public void setCycleRoot(boolean cycleRoot) {
		this.cycleRoot = cycleRoot;
	}
	public boolean isFocusCycleRoot() {
		return cycleRoot;
	}

	/**
	 * In a read-only view of an empty section no detail pane exists, so the call does nothing.
	 */
	public void requestFocus() {
		if ( paneDettaglio != null )
			paneDettaglio.setFocus();
	}

	
	

	private void setTitle(TitledBorder title) {
		riquadro.setBorder(title);
	}


	
	/**
	 * Builds riquadro as a vertical stack: the detail pane, then the buttons in edit mode, then
	 * the slider. In edit mode the slider maximum is the count plus one and the slider starts at
	 * that maximum, so 3 details give positions 1 to 4, with the new detail shown at 4. In
	 * read-only mode the maximum is the count and the view opens on the last detail.
	 */
	private void costruzione() {
		setLayout(new BorderLayout());
		JPanel pane = new JPanel();
		riquadro = new JPanel();
		riquadro.setLayout(new BoxLayout(riquadro,BoxLayout.Y_AXIS));

		slider = new PaneSlider(new ActSlider(), LABEL);
		int numDettagli;

		numDettagli = sezione.getNumDettagli();
		
		if (this.editable) {
			// se editabile in ogni caso viene permesso l'inserimento di un nuovo Dettaglio
			dettaglioNuovo = controllore.nuovoDettaglio(sezione);		
			
			if (numDettagli == 0)
   		 		slider.setMax(1);
   		 		else
        			slider.setMax(numDettagli + 1);

			// in modifica si parte dalla posizione del nuovo dettaglio, in coda
			slider.setValue(slider.getMax());

			paneDettaglio = poolDettaglio.getPane(dettaglioNuovo);
			paneDettaglio.setEditable(editable);
			
			riquadro.add(paneDettaglio.getPane());
			setTitle(paneDettaglio.getTitolo());
			
			
			// creo i tre bottoni forniti da uno specifico strumento
			bottoni = new PaneTreBottoni("Ok","Elimina", "Annulla",
					new ActOk(), new ActRemove(), new ActAnnulla());
			// Caps the button row's height so the vertical BoxLayout cannot stretch it.
			bottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
			// Tab from Ok moves on to the component that the detail pane names as next focusable.
			bottoni.getBottone(0)
					.setNextFocusableComponent(paneDettaglio.getNextFocusable());
			bottoni.setTraversable(new boolean[] { true, false, false });
			riquadro.add(bottoni);
		

			// lo slider viene posto sotto i bottoni
			riquadro.add(slider);
			
		} else {
			// in sola visualizzazione i dettagli possono essere scorsi con lo slider
			// ma non modificati
			switch (numDettagli) {
				case 0:
				// se la sezione è vuota non ho Dettagli a cui muovermi
					riquadro.add(new JLabel("Sezione vuota"));
					break;
				default:
					slider.setMax(numDettagli); 
					// Index numDettagli-1 is 0-based while slider value numDettagli is 1-based;
					// both point at the last detail, for example index 4 and value 5 when there
					// are 5 details.
					dettaglioNuovo = sezione.getDettaglioInVisualizzazione(numDettagli - 1);
					// setto il valore iniziale dello slider
					slider.setValue(numDettagli);
					paneDettaglio = poolDettaglio.getPane(dettaglioNuovo);
					paneDettaglio.setEditable(editable);
					riquadro.add(paneDettaglio.getPane());
					riquadro.add(slider);
					break;
			}
		}
		
		pane.add(riquadro);
		add(pane);
	}
	
	/**
	 * @param d progressivo del dettaglio selezionato dal doppio click su PaneCompletaSez
	 */
	public void goToDettaglio(int d) {
		// d is the 1-based progressive passed by the DoubleClick handlers in PaneSezioni.
		slider.setValueConFiltro(d);
	}
	
	
	
	/**
	 * Only the edit-mode maximum is recomputed, as the count plus one, to take in details added or
	 * removed elsewhere; a read-only slider keeps the maximum it was built with.
	 */
	public void setMaxSlider() {
		int numDettagli ;

		numDettagli = sezione.getNumDettagli();
		
		
		if (editable) {
			
			if (numDettagli == 0)
   		 		slider.setMax(1);
   		 	else
        		slider.setMax(numDettagli + 1);

		} 
		
	}
	
	
	/**
	 * Edit mode only. At the last position the pane keeps its own new detail; at any other
	 * position it fetches detail value-1 from the section (slider at 2 gives index 1). The chosen
	 * detail is reopened for editing, loaded into the pane, and the title is refreshed.
	 */
	public void refresh() {
		
		Dettaglio dettaglioInModifica;
		Dettaglio dettaglioElenco;
		
		if (editable) {
			dettaglioInModifica = (Dettaglio) paneDettaglio.getDettaglio();
			if (slider.getValue()==slider.getMax()) 
				dettaglioElenco = (Dettaglio) paneDettaglio.getDettaglio();
			else
			 dettaglioElenco = (Dettaglio)	sezione.getDettaglioInModifica(slider.getValue()-1);
			
			dettaglioElenco.apriInModifica();
			
			paneDettaglio.setDettaglio(dettaglioElenco);

			setTitle(paneDettaglio.getTitolo());
		}
	}
	

	
	/**
	 * Each change of the shown detail passes through here: the pane is taken from the pool for
	 * that detail, the title is updated, and in edit mode any errors are shown.
	 */
	private void setPane(IDettaglio dettaglio) {
		paneDettaglio = poolDettaglio.getPane(dettaglio);
		setTitle(paneDettaglio.getTitolo());
		if (editable)
			errMsg(dettaglio);
	}

	/**
	 * For a detail flagged as wrong with an empty error state, completo() is tried first; if the
	 * state is still empty, a generic logic error about the statistical value is added, so the
	 * message window always lists at least one error.
	 */
	private void errMsg(IDettaglio dettaglio){
		if (((Dettaglio)dettaglio).isErrato()) {
			StatoErrore st =((Dettaglio)dettaglio).getStatoErrore();
			if (st.isEmpty())
				((Dettaglio)dettaglio).completo();
			if (st.isEmpty()) {
				ErrLogico e = new ErrLogico("Impossibile calcolare il valore statistico in base alla formula indicata");
				st.addErrore(e);
			}		
			new MsgView(st);
		}
	}
	
	/**
	 * Saves only when the pane reports periodicity and the statistical checks pass. At the last
	 * slider position it inserts; elsewhere it changes the stored detail. After an insert the
	 * detail takes the slider value as its progressive, a new proposed detail is created, and the
	 * maximum grows by one with the slider moved to it (maximum 4 becomes 5, value 5).
	 */
	protected void actionOK() {
		Dettaglio dettaglio;  
		dettaglio = (Dettaglio) paneDettaglio.getDettaglio();
		if (paneDettaglio.periodicitaPresente()) {
			if (controllore.controlliDatiStatistici(dettaglio)) {
			
				// slider in coda: inserimento del nuovo dettaglio, altrimenti modifica
				if (slider.getMax()==slider.getValue()) {
					if (controllore.insertDettaglio(dettaglio)) {
						dettaglio.setProgr(slider.getValue());
						setTitle(paneDettaglio.getTitolo());
						// verifica esistenza Partner
						if (dettaglio.getIva()!=null
								&& !(dettaglio.getIva()).equals("")) 
							controllore.verificaPresenzaPartner(dettaglio.getIva());	  			
						
						
						dettaglioNuovo = controllore.nuovoDettaglio(sezione);
						setPane(dettaglioNuovo);
						slider.incMax();
						slider.setValue(slider.getMax()); 
					}
					else {
						setTitle(paneDettaglio.getTitolo());
						new MsgView(dettaglio.getStatoErrore());
					}
				} else {
					// Fetches, through the domain facade by method name, the goods list of the
					// active obliged party; when that list is null or empty, the detail's goods
					// code is cleared before the change is saved.
					Vector listaMerce =  (Vector) DomainFacadeProxy.executeMethod(
				                    	"PaneVistaSingolaDettaglio.actionOK", "getListaMerce",
				                    	new Class[]{classAnagraficaObbligato == null
				                    			? (classAnagraficaObbligato = loadClass("it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato"))
				                    			: classAnagraficaObbligato},
				                    	new Object[]{controllore.getControllorePrincipale().getObbligatoAttivo()});
					if (listaMerce==null ||listaMerce.size()==0){
						dettaglio.setCodiceMerce("");
					}
					if (controllore.changeDettaglio(dettaglio)) {
						// With a filter set, the ordered list is kept in step: the changed detail
						// is added if it still matches the filter and removed if it does not.
						if (sezione.getFiltroDettagliImpostato() != null) {
							// aggiorno la lista ordinata secondo il filtro corrente
							if (dettaglio.like(sezione.getFiltroDettagliImpostato()))
								sezione.getListaDettagliOrdinata().add(dettaglio);
							else
								sezione.getListaDettagliOrdinata().remove(dettaglio);
						}
						
						setTitle(paneDettaglio.getTitolo());
						
						MsgView.info("Dettaglio modificato correttamente");	

						// verifica esistenza Partner
						if (dettaglio.getIva()!=null
								&& !(dettaglio.getIva()).equals("")) 
							controllore.verificaPresenzaPartner(dettaglio.getIva());	  						
						
					} else {
						setTitle(paneDettaglio.getTitolo());
						new MsgView(dettaglio.getStatoErrore());						
					}
				}
			}
		} else {
			setTitle(paneDettaglio.getTitolo());
			new MsgView(dettaglio.getStatoErrore());			
		}
		// Reached whatever the outcome, including failed checks.
		dettaglio.visualizzato = false;
	}

	/**
	 * Filled on first use in actionOK, so loadClass runs only while it is still null.
	 */
	static Class classAnagraficaObbligato;
	
	/**
	 * A missing class becomes a NoClassDefFoundError that keeps the ClassNotFoundException as its
	 * cause, so callers need no checked exception handling.
	 */
	static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }
	

	
	/**
	 * Slider callback. Any value above the stored count selects the proposed new detail, which is
	 * reopened for editing. Otherwise d-1 indexes the filtered or the full list, in its edit or
	 * view form according to the mode. With 3 details, d=4 gives the new detail and d=2 gives
	 * index 1.
	 */
	class ActSlider implements CommandSlider {

		public ActSlider() {
		}

		public void execute(int d, boolean filtrata) {
			IDettaglio dettaglio;			
				
			
			if (d > sezione.getNumDettagli()) {

				
				((Dettaglio) dettaglioNuovo).apriInModifica();
				dettaglio = dettaglioNuovo;
			} else {
				if (editable) {
					if (filtrata)
						// il numero visualizzato è relativo alla lista filtrata
						dettaglio = sezione.getDettaglioInModificaFiltrata(d - 1);
					else 
						dettaglio = sezione.getDettaglioInModifica(d - 1);
				} else {
					if (filtrata)
						dettaglio = sezione.getDettaglioInVisualizzazioneFiltrata(d - 1);
					else
						dettaglio = sezione.getDettaglioInVisualizzazione(d - 1);
				}
			}
			
			setPane(dettaglio);
		}
		
		/**
		 * Maps a 1-based position in the filtered list to that detail's own progressive number.
		 */
		public int getProg(int d) { 
			int k=0;
			
			if (editable) {
				k = ((Dettaglio)sezione.getDettaglioInModificaFiltrata(d - 1)).getProgr();
				
			} else {
					k = ((Dettaglio)sezione.getDettaglioInVisualizzazioneFiltrata(d - 1)).getProgr();
			}
			return k;
		}


	}
		


	/**
	 * The onLaunching flag makes a press that arrives while actionOK is still running on this
	 * listener do nothing.
	 */
	class ActOk implements ActionListener {
		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				actionOK();
				onLaunching = false;
			}
		}

	}

	/**
	 * At the last position (the unsaved proposed detail) nothing is removed. On success the
	 * maximum shrinks by one and the slider is set back to the same value, which now refers to the
	 * detail that followed the removed one, or to the proposed detail if the removed one was the
	 * last stored.
	 */
	class ActRemove implements ActionListener {
		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				int val = slider.getValue();
				// non tento di eliminare il Dettaglio che non è ancora associato alla lista che
				// resta solo come proposta di Dettaglio da introdurre
				if (slider.getMax() != val) {	
					if (controllore.rimuoviDettaglio(val, paneDettaglio.getDettaglio())){
						slider.decMax();
						slider.setValue(val); 
					}
				}
				onLaunching = false;
			}
		}

	}

	/**
	 * Drops unsaved edits by reopening the current detail for editing and loading its pane again.
	 */
	class ActAnnulla implements ActionListener {
		private boolean onLaunching = false;

		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				// riapre in modifica il dettaglio corrente e ricarica il pane
				Dettaglio dettaglio = (Dettaglio) paneDettaglio.getDettaglio();
				dettaglio.apriInModifica();
				
				setPane(dettaglio);
				onLaunching = false;
			}
		}
	}
	

}
