package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.IElenco;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PoolPaneDettagli;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PaneSezioni extends JPanel {

    private PaneVistaSingolaDettaglio singola1,  singola2, singola3, 
			singola4;
	
    private PaneCompletaSez completa1, completa2, completa3, completa4;
    private AbstractPresentazione presentazione;
    /**
     * Passed unchanged to all eight sub-panels, where it decides whether details can be inserted
     * and changed.
     */
    private boolean editable;
    private IControllorePresentazione controllore;
	/** tab con vista singola e vista completa di ogni sezione */
    private JTabbedPane tabbedPane = new JTabbedPane();    
	
	/**
	 * The fields are assigned before building because generaPaneSezioni reads presentazione,
	 * editable and controllore; calling it earlier would hand null values to the sub-panels.
	 */
	public PaneSezioni(AbstractPresentazione presentazione, boolean editable,
			IControllorePresentazione controllore) {
        this.controllore = controllore;
		this.editable = editable;
        this.presentazione = presentazione;
        generaPaneSezioni();
        componiPane();
    }

    /**
     * For each section the steps run in a set order: a details check, numbering of the detail
     * list, and a copy of that list stored as the ordered list. The aggregated details then get
     * the same treatment, but they are numbered only when that list is non-empty. Only after that
     * are the views built, so they see numbered, ordered lists.
     */
    protected void generaPaneSezioni() {
        IElenco elenco = presentazione.getElenco();
        Sezione1 sezione1 = elenco.getSezione1();
        Sezione2 sezione2 = elenco.getSezione2();
        Sezione3 sezione3 = elenco.getSezione3();
        Sezione4 sezione4 = elenco.getSezione4();
        
        Sezione1 sezioneP1 = presentazione.getElenco().getSezione1();
        Sezione2 sezioneP2 = presentazione.getElenco().getSezione2();
        Sezione3 sezioneP3 = presentazione.getElenco().getSezione3();
        Sezione4 sezioneP4 = presentazione.getElenco().getSezione4();
        
        sezioneP1.controlloDettagli(0);
        sezioneP2.controlloDettagli(1);
        sezioneP3.controlloDettagli(0);
        sezioneP4.controlloDettagli(0);
        
        sezione1.inizializzaProgressiviListaDettagli();
        sezione2.inizializzaProgressiviListaDettagli();
        sezione3.inizializzaProgressiviListaDettagli();
        sezione4.inizializzaProgressiviListaDettagli();
        
        // Vector.clone gives a new Vector that holds the same detail objects, so the ordered list
        // can be added to or trimmed (as actionOK does under a filter) without changing the base
        // list, while the details themselves stay shared.
        sezione1.setListaDettagliOrdinata((Vector)(sezione1.getLista().clone()));
        sezione2.setListaDettagliOrdinata((Vector)(sezione2.getLista().clone()));
        sezione3.setListaDettagliOrdinata((Vector)(sezione3.getLista().clone()));
        sezione4.setListaDettagliOrdinata((Vector)(sezione4.getLista().clone()));
        
        
        
        // Numbering is skipped for an empty aggregated list, but the clone below still runs, so an
        // empty section ends up with an empty ordered list rather than none.
        if (sezione1.getListaDettagliAggregati().size() > 0 )
        	sezione1.inizializzaProgressiviListaDettagliAggregati();
        if (sezione2.getListaDettagliAggregati().size() > 0)
        	sezione2.inizializzaProgressiviListaDettagliAggregati();
        if (sezione3.getListaDettagliAggregati().size() > 0)
        	sezione3.inizializzaProgressiviListaDettagliAggregati();
        if (sezione4.getListaDettagliAggregati().size() > 0)
        	sezione4.inizializzaProgressiviListaDettagliAggregati();
        
        
        sezione1.setListaDettagliAggregatiOrdinata((Vector)
        		(sezione1.getListaDettagliAggregati().clone()));
        sezione2.setListaDettagliAggregatiOrdinata((Vector)
        		(sezione2.getListaDettagliAggregati().clone()));
        sezione3.setListaDettagliAggregatiOrdinata((Vector)
        		(sezione3.getListaDettagliAggregati().clone()));
        sezione4.setListaDettagliAggregatiOrdinata((Vector)
        		(sezione4.getListaDettagliAggregati().clone()));
        
        // All four single views draw their detail panes from this one pool supplied by the main
        // controller.
        PoolPaneDettagli poolPaneDettagli = ControllorePrincipale.getPoolPaneDettagli();
        
        singola1 = new PaneVistaSingolaDettaglio(editable, sezione1,
										controllore, poolPaneDettagli);
        singola2 = new PaneVistaSingolaDettaglio(editable, sezione2, 
										controllore, poolPaneDettagli);
        singola3 = new PaneVistaSingolaDettaglio(editable, sezione3, 
										controllore, poolPaneDettagli);
        singola4 = new PaneVistaSingolaDettaglio(editable, sezione4, 
										controllore, poolPaneDettagli);
        

		/** genera i pannelli di vista completa con il doppio click verso la vista singola */
		completa1 = new PaneCompletaSez(sezione1, controllore, editable);
		// The double-click listeners go on the full-view panels and switch to the single view of
		// the same section.
		completa1.addMouseListener(new DoubleClickS1());
		completa2 = new PaneCompletaSez(sezione2, controllore, editable);
		completa2.addMouseListener(new DoubleClickS2());
		completa3 = new PaneCompletaSez(sezione3, controllore, editable);
		completa3.addMouseListener(new DoubleClickS3());
		completa4 = new PaneCompletaSez(sezione4, controllore, editable);
		completa4.addMouseListener(new DoubleClickS4());
        
	}

    /**
     * Focus goes to section I's single view, the first tab, which passes it to its detail pane
     * when one exists.
     */
    public void requestFocus() {
        singola1.requestFocus();
    }

    /**
     * Tabs alternate single and full view for each section. The position of each addTab call is
     * the index that the listener's switch and the DoubleClick classes hard-code, so inserting a
     * tab here shifts all of them.
     */
    protected void componiPane() {
        setLayout(new BorderLayout());
		
		tabbedPane.addTab("Sez I Vista Singola", singola1);
		tabbedPane.addTab("Sez I Vista Completa", completa1);
		tabbedPane.addTab("Sez II Vista Singola", singola2);
		tabbedPane.addTab("Sez II Vista Completa", completa2);
		tabbedPane.addTab("Sez III Vista Singola", singola3);
		tabbedPane.addTab("Sez III Vista Completa", completa3);
		tabbedPane.addTab("Sez IV Vista Singola", singola4);
		tabbedPane.addTab("Sez IV Vista Completa", completa4);
	
		// On each tab change the panel just shown is brought up to date, so counts and values
		// reflect changes made while another tab was open. Single views first recompute the slider
		// maximum from the current detail count (3 details in edit mode give a maximum of 4), then
		// reload the shown detail.
		tabbedPane.addChangeListener(new ChangeListener() {
            public  void stateChanged(ChangeEvent evt) {
                switch (tabbedPane.getSelectedIndex()) {
                    case 0:
                        singola1.setMaxSlider();
                        singola1.refresh();
                        break;
                    case 1:
                        completa1.refresh();
                        break;
                    case 2:
                        singola2.setMaxSlider();
                        singola2.refresh();
                        break;
                    case 3:
                        completa2.refresh();
                        break;
                    case 4:
                        singola3.setMaxSlider();
                        singola3.refresh();
                        break;
                    case 5:
                        completa3.refresh();
                        break;
                    case 6:
                        singola4.setMaxSlider();
                        singola4.refresh();
                        break;
                    case 7:
                        completa4.refresh();
                        break;
                    // Reached when getSelectedIndex returns -1 (no tab selected), since all eight
                    // added tabs have a case.
                    default:
                        break;
                }
            }
        });	
		this.add(tabbedPane,BorderLayout.CENTER);

    }
    
	/**
	 * Con il doppio click apre in vista singola la riga selezionata */
	protected class DoubleClickS1 extends MouseAdapter {
		/**
		 * Only a click count of 2 acts. The +1 turns the table's row index into the 1-based
		 * progressive that goToDettaglio expects, so row 0 leads to detail 1. Tab 0 is selected
		 * first, which fires the change listener and updates the slider maximum before the jump.
		 */
		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount() == 2) {
				int riga = completa1.getSelectedRow() + 1;
				tabbedPane.setSelectedIndex(0);
				singola1.goToDettaglio(riga);
				
			}
		}
	}
	/** 
	 * Con il doppio click apre in vista singola la riga selezionata */
	protected class DoubleClickS2 extends MouseAdapter {
		/**
		 * Same as DoubleClickS1 for section II, whose single view sits at tab index 2.
		 */
		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount() == 2) {
				int riga = completa2.getSelectedRow() + 1;
				
				tabbedPane.setSelectedIndex(2);
				singola2.goToDettaglio(riga);
				
			}
		}
	}
	/** 
	 * Con il doppio click apre in vista singola la riga selezionata */
	protected class DoubleClickS3 extends MouseAdapter {
		/**
		 * Same as DoubleClickS1 for section III, whose single view sits at tab index 4.
		 */
		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount() == 2) {
				int riga = completa3.getSelectedRow() + 1;
				tabbedPane.setSelectedIndex(4);
				singola3.goToDettaglio(riga);
				
			}
		}
	}

	protected class DoubleClickS4 extends MouseAdapter {
		/**
		 * Same as DoubleClickS1 for section IV, whose single view sits at tab index 6.
		 */
		public void mouseClicked(MouseEvent evt) {
			if (evt.getClickCount() == 2) {
				int riga = completa4.getSelectedRow() + 1;
				tabbedPane.setSelectedIndex(6);
				singola4.goToDettaglio(riga);
				
			}
		}
	}

}
