/*
 * Lets the user edit import formats. A selector lists the formats, and clicking one loads its
 * detail-type properties and its currently chosen properties into a chooser pane. Ok checks the
 * choice and saves it through DomainFacadeProxy, Annulla reloads the stored choice, Rimuovi asks
 * for confirmation then deletes the format and reloads the list, and Esci closes. Nothing is built
 * until showDialog is called. All the listeners share the selector and chooser panes and read the
 * current selection from the selector each time they run.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ModelloTabellaCompleta;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.ProprietaFormatoImportTableModel;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class SelectorChooserDialogFormatoImport extends HelpDialog {
	private SelectorPane selectorPane;
	private ChooserPane chooserPane;
	private JPanel container;
	/**
	 * Replaced by a fresh ModelloTabellaCompleta after a format is removed.
	 */
	private TableModelItem tableModel;

	public SelectorChooserDialogFormatoImport(IControlloreHelp controller, JFrame owner, Object title, TableModelItem tableModel) {
		// Fixed help document id for this dialog.
		super(controller, "ModificaFormatoImport.index", (String) title, owner, true);
		this.tableModel = tableModel;
	}
	
	public void showDialog() {
		costruisci();
		visualizza();	
	}
	
	private void costruisci() {
		container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.setPreferredSize(new Dimension(800, 350));

		JPanel selectorChooserPane = new JPanel();		
		selectorChooserPane.setLayout(new BoxLayout(selectorChooserPane, BoxLayout.X_AXIS));
		
		selectorPane = new SelectorPane(tableModel);
		selectorPane.setMinimumSize(new Dimension(300, 200));
		selectorChooserPane.add(selectorPane);
		
		chooserPane = new ChooserPane(true);
		// Width pair passed to the chooser; its meaning is defined by ChooserPane.
		chooserPane.setWidth(new int[] {20, 50});

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(chooserPane);
		
		PaneDueBottoni paneButtons = new PaneDueBottoni("Ok", "Annulla", new OkListener(), new AnnullaListener());
		paneButtons.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		panel.setBorder(BorderFactory.createEtchedBorder(Resources.COLORE_SFONDO, Resources.DISABLED_COLOR));
		panel.add(paneButtons);
		
		// The chooser is loaded only by clicks on the selector pane.
		selectorPane.addMouseListener(new SelectMouseAdapter(selectorPane, chooserPane));
		selectorChooserPane.add(panel);
		
		container.add(selectorChooserPane);

		PaneDueBottoni bottoniPane = new PaneDueBottoni("Rimuovi", "Esci", new RimuoviListener(), new EsciListener());
		bottoniPane.setMaximumSize(new Dimension(Integer.MAX_VALUE, 250));
		container.add(bottoniPane);
	}

	public void visualizza() {
		getContentPane().add(container);
		pack();
		setResizable(true);
		MetodiUtili.centerWindow(this);

		setVisible(true);
	}

	/**
	 * Only formats whose detail type belongs to a Sezione2 are checked; all others pass. For
	 * those, the chosen list must always contain the presentation-year property. It must also
	 * contain the internal periodicity property unless the periodicity type is "Annuale    ". For
	 * example, a monthly type with only the year chosen shows an error and returns false.
	 */
	protected boolean checkOk() {
		int index = 0;
	    String inputForm = "";
		boolean valido = true;
		// Reached only from OkListener after it has checked that the selection is not null, so
		// selected is not null here.
		FormatoImport selected =  (FormatoImport) selectorPane.getSelected();
		TipoDettaglio tipoDettaglio = selected.getTipoDettaglio();

		if (tipoDettaglio.getSezione() instanceof Sezione2) {

			Vector choosed = chooserPane.getChoosed();
			int length = choosed.size();
			boolean trovatoAnno = false;
	        boolean trovatoPeriodicita = false;
	             // Scans the chosen names once and sets a flag for each required property; order
	             // and duplicates do not matter.
	             while (index < length) {
	               inputForm = (String) choosed.elementAt(index);
	               if (inputForm.equals(IDettaglio.ANNOPRESENTAZIONE))
	            	   trovatoAnno 	= true;
	               if(inputForm.equals(IDettaglio.VALORE_PERIODICITA_INTERNA))
	                   trovatoPeriodicita = true;
	                   index++;
	             }

		  // The literal has trailing spaces and equals needs an exact match, so "Annuale" without
		  // the spaces takes the else branch.
		  if (tipoDettaglio.getPeriodicita().getTipo().equals("Annuale    ")){
	    	  if (!trovatoAnno){
		        	   MsgView.error("Il campo relativo all'anno presentazione deve essere presente");
		        	    valido = false;
		                 }
	    	}
		  	else {
			   if (!trovatoAnno || !trovatoPeriodicita){
				   MsgView.error("I campi relativi alla periodicità ed all'anno presentazione devono essere tutti presenti");
			   		valido = false;
			   		}
		  		}

		}

		return valido;
	}
	
	// listener
	protected class OkListener implements ActionListener {
		/**
		 * Each listener has its own flag, which blocks a nested call while its handler is still
		 * running.
		 */
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				FormatoImport selected = (FormatoImport) selectorPane.getSelected();			
				if (selected != null && checkOk()) {
					// The choice is written into the in-memory format before the update call, so
					// the object stays changed even if the update reports failure.
					selected.setProprietaFormato((String[]) chooserPane.getChoosed().toArray(new String[0]));					

		        	// The facade is called by method name with a caller label, and its result is
		        	// unboxed as a Boolean.
		        	boolean modified = ((Boolean) DomainFacadeProxy.executeMethod(
		        			"SelectorChooserDialogFormatoImport.OkListener.actionPerformed()", 
		        			"updateFormatoImport", new Class[] {FormatoImport.class}, new Object[] {selected})).booleanValue();  
		        	if (modified)
		            	MsgView.info("Modifiche apportate correttamente");
		            else
		            	MsgView.error("Modifiche non effettuate");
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
				FormatoImport selected = (FormatoImport) selectorPane.getSelected();			
				if (selected != null) {
					// Restores the chooser from the format's stored properties and discards
					// unsaved moves; with nothing selected it does nothing.
					chooserPane.setTableModel(
							new ProprietaFormatoImportTableModel(selected.getProprietaTipoDettaglio()),
							new ProprietaFormatoImportTableModel(selected.getProprietaFormato()));
				}
				onLaunching = false;
			}
		}
	}

	protected class EsciListener implements ActionListener {		
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				SelectorChooserDialogFormatoImport.this.dispose();
				onLaunching = false;
			}
		}
	}

	protected class RimuoviListener implements ActionListener {
		private boolean onLaunching = false;
		public void actionPerformed(ActionEvent evt) {
			if (!onLaunching) {
				onLaunching = true;
				FormatoImport selected = (FormatoImport) selectorPane.getSelected();
				if (selected != null) {
					// getValue returns only after the confirmation closes, giving the button text,
					// or null if the dialog is closed without a choice.
					Object choice = new RemovingConfirmationPanel("Il formato selezionato verrà rimosso.\nContinuare?").getValue();
					// The reference comparison holds because getValue returns the same interned
					// "Si" string that was passed in as the button option.
					if (choice == "Si") {
					    boolean removed = ((Boolean) DomainFacadeProxy.executeMethod(
					    			"SelectorChooserDialogFormatoImport.RimuoviListener.actionPerformed()",
					    			"removeFormatoImport", new Class[] {FormatoImport.class}, new Object[] {selected})).booleanValue(); 	
					    if (removed) {
							MsgView.info("Formato Import rimosso.");					
		                    // After a removal the full list is fetched again and the selector
		                    // rebuilt, and the chooser is cleared because its format no longer
		                    // exists.
		                    Vector formati = (Vector) DomainFacadeProxy.executeMethod("SelectorChooserDialogFormatoImport.RimuoviListener.actionPerformed()", "getFormatoImport", null, null); 
							tableModel = new ModelloTabellaCompleta(formati);
							selectorPane.setTableModel(tableModel);
							chooserPane.reset();
	    	            }
					    else
					    	MsgView.error("Rimozione non effettuata");
					}
				}
				onLaunching = false;
			}
		}
	
    }	
	
	// mouse adapter
	public static class SelectMouseAdapter extends MouseAdapter {
		private ChooserPane chPane;
		private SelectorPane selPane;

		public SelectMouseAdapter(SelectorPane s, ChooserPane c) {
			selPane = s;
			chPane = c;
		}

		public void mouseClicked(MouseEvent evt) {
			// Only a first click loads the panes; the second event of a double click has count 2
			// and is ignored, and a click with nothing selected returns early.
			if (evt.getClickCount() == 1) {
				FormatoImport selected =  (FormatoImport) selPane.getSelected();
				if (selected == null)
					return;
				chPane.setTableModel(
						new ProprietaFormatoImportTableModel(selected.getProprietaTipoDettaglio()),
						new ProprietaFormatoImportTableModel(selected.getProprietaFormato()));
			}
		}
	}
	
}
