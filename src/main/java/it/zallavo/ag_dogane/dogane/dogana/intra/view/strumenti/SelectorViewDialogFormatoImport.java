/*
 * Lets the user pick one import format from a table and shows the clicked format's properties
 * beside it. showDialog must be called to build and show the content. After the dialog closes,
 * getSelected returns the row taken from SelectorPane when Ok closed it, or null when Esci closed
 * it, and getImportFileExtension derives the extension from that choice. Ok keeps the dialog open
 * and shows an error while no row is selected.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.FormatoImport;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class SelectorViewDialogFormatoImport extends HelpDialog {

	private PaneDueBottoni paneDueBottoni;
	private SelectorPane selectorPane;
	private JPanel container;
	private TableModelItem tableModel;
	/**
	 * Chosen item: null until Ok succeeds, and reset to null by Esci.
	 */
	private Object selected;

	/**
	 * Whenever the selector itself receives focus, focus moves straight on to the button pane.
	 */
	protected class SelectorFocusListener extends FocusAdapter {
	    public void focusGained(FocusEvent e) {
		paneDueBottoni.requestFocus();
	    }
	}

    public SelectorViewDialogFormatoImport(IControlloreHelp ctrl, String helpURL, JFrame parent, Object message, TableModelItem tableModel) {
		// The message becomes the dialog title through a String cast, so a non-String message
		// throws ClassCastException.
		super(ctrl, helpURL, (String)message, parent, true);
		this.tableModel = tableModel;
		this.selected = null;
	}

	public void showDialog() {
		costruisci();
		visualizza();
	}

	public Object getSelected() {
		return selected;
	}

	private void costruisci() {
		container = new JPanel();
		container.setLayout(new BoxLayout(container, BoxLayout.Y_AXIS));
		container.setPreferredSize(new Dimension(550,350));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
    	selectorPane = new SelectorPane(tableModel);
    	selectorPane.setPreferredSize(new Dimension(300,200));
		selectorPane.addFocusListener(new SelectorFocusListener());
    	p.add(selectorPane);
    	JTextArea proprieta = new JTextArea(12, 15);
    	proprieta.setEditable(false);
    	p.add(new JScrollPane(proprieta));
    	selectorPane.addMouseListener(new SelectMouseAdapter(selectorPane, proprieta));

    	container.add(p);

		paneDueBottoni = new PaneDueBottoni("Ok", "Esci", actionOk(), actionEsci(), Resources.OK_KEY, Resources.ESCI_KEY);
		paneDueBottoni.setMaximumSize(new Dimension(Integer.MAX_VALUE,250));
		container.add(paneDueBottoni);
	}

	public void visualizza() {
		getContentPane().add(container);
		this.pack();
		this.setResizable(true);
		MetodiUtili.centerWindow(this);
		this.setVisible(true);
	}

	/**
	 * Precondition: Ok must have stored a FormatoImport in selected, because it is cast without a
	 * check. Any delimiter other than the one tested below gives "txt".
	 */
	public String getImportFileExtension() {
		String estensione = "txt";
		// il delimitatore '\uffff' identifica il formato xls
		if (((FormatoImport)selected).getDelimitatore() == '\uffff') {
			estensione = "xls";
		}
		return estensione;
	}

	private Action actionOk() {
		return new AbstractAction() {
			// Ignores a call that arrives while an earlier one has not yet returned; the flag is
			// cleared once the handler finishes.
			private boolean onLaunching = false;
			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					selected = selectorPane.getSelected();
					// With no row selected the dialog stays open so the user can pick one;
					// otherwise it closes with selected set.
					if (selected == null)
						MsgView.error("Nessun elemento selezionato.");
					else
						dispose();
					onLaunching = false;
				}
			}
		};
	}

	private Action actionEsci() {
		return new AbstractAction() {
			private boolean onLaunching = false;
			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					// Clearing the choice makes getSelected report cancellation even if an item
					// was stored earlier.
					selected = null;
					dispose();
					onLaunching = false;
				}
			}
		};
	}

	public static class SelectMouseAdapter extends MouseAdapter {

		private SelectorPane selPane;
		private JTextArea textArea;

		public SelectMouseAdapter(SelectorPane selPane, JTextArea textArea) {
			super();
			this.selPane = selPane;
			this.textArea = textArea;
		}

	    public void mouseClicked(MouseEvent e) {
	    	// Only single clicks refresh the panel. Properties are numbered from 1, so {"A","B"}
	    	// shows " 1 -> A" and " 2 -> B" on separate lines. A click with nothing selected
	    	// leaves the previous text.
	    	if (e.getClickCount() == 1) {
		    	FormatoImport item = (FormatoImport)selPane.getSelected();
		    	if (item == null)
		    		return;
		    	StringBuffer buff = new StringBuffer();
		    	String[] arrayProp = item.getProprietaFormato();
		    	for (int i = 0; i < arrayProp.length; i++)
		    		buff.append(" " + (i+1) + " -> " + arrayProp[i] + "\n");
		    	textArea.setText(buff.toString());
	    	}
	    }
	}
}
