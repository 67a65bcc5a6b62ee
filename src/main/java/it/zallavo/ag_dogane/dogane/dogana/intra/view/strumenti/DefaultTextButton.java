/*
 * Shows a label, a text field and a "..." button in one row; pressing the button opens a modal
 * dialog listing the rows of a TableModelItem, and choosing a row with Ok or a double click writes
 * that row's text into the field. The constructor builds the row at once through costruisciPane,
 * which subclasses may override. ApriTabellaListener builds a fresh dialog and table on each press
 * and stores them in the outer fields dialog and tabella, which the Ok, Annulla and double-click
 * handlers then use. Subclasses can put a filter panel above the table through aggiungiPaneFiltro
 * and change the text written into the field through getString.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.PaneTabellaNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.text.Document;

public class DefaultTextButton extends JPanel {
    /**
     * Rebuilt on every press of the button, so it is null until the first press.
     */
    protected PaneTabellaNomenclature tabella;
    private String               descLabel;
    private String               descTabella;
    /**
     * numChar sets the field's column count, width the label's preferred width, and columnHeigth
     * is passed on to the table.
     */
    private int                  numChar, width, columnHeigth;
    /**
     * Widths of the table columns, also summed to give the dialog width when there is no filter
     * panel; its length is read on each press, so it must not be null by then.
     */
    private int[]                columnWidth;
    private JTextField           text;
    private JLabel               label;
    private Bottone              button;
    protected TableModelItem     tableModel;
    /**
     * The dialog currently open; replaced on each press and disposed by Ok, Annulla or a double
     * click.
     */
    private JDialog dialog;
    private JFrame ownerFrame;


    /**
     * Only stores the arguments and builds the components; tableModel can be replaced later with
     * setTableModel, and the next press of the button uses the new one.
     */
    public DefaultTextButton(String descLabel, int numChar, int width, TableModelItem tableModel, String descTabella, int[] columnWidth, int columnHeigth, JFrame ownerFrame) {
        super();
        this.descLabel      = descLabel;
        this.numChar        = numChar;
        this.width          = width;
        this.descTabella    = descTabella;
        this.columnWidth    = columnWidth;
        this.columnHeigth   = columnHeigth;
        this.tableModel     = tableModel;
        this.ownerFrame		= ownerFrame;
        costruisciPane();


    }

    protected void costruisciPane() {
       	    setLayout(new FlowLayout(FlowLayout.LEFT, 3, 1));

            JPanel p = new JPanel (new GridBagLayout());
            // The BoxLayout set here replaces the GridBagLayout given to the constructor, so
            // label, field and button sit side by side in the order they are added.
            p.setLayout( new BoxLayout( p, BoxLayout.X_AXIS ));

            label = new JLabel (descLabel);
            Dimension d = new Dimension(width, 0);
            label.setPreferredSize(d);

            text = new JTextField(numChar);
            text.setMargin(new Insets(1,0,1,0));
            // A field with a column count takes its width from numChar columns; this preferred
            // size only sets the height, 22.
            text.setPreferredSize(new Dimension(numChar, 22));
            text.setBorder(new LineBorder(Color.gray));

            button = new Bottone("...", new ApriTabellaListener());
            button.setSize(new Dimension(20, text.getHeight()));
            button.setMargin(new Insets(0, 0, 0, 0));
   
            button.setTraversable(false);
            button.setToolTipText("Apri tabella" );

            p.add(label);
            p.add(text);
            p.add(button);
            add(p);
	}

    /**
     * Hook for subclasses: a returned panel is placed above the table and the dialog is fixed at
     * 550 by 300; null, as here, leaves only the table and the buttons.
     */
    protected JPanel aggiungiPaneFiltro() {
    	return null;
    }

    public void setTitolo (String title) {
        this.descTabella = title;
    }

    public void set(String txt) {
        text.setText (txt);
    }

    public String get() {
        return text.getText();
    }

    public void setDocument(Document doc) {
        text.setDocument(doc);
    }

    /**
     * The same listener hears focus changes on both the field and the button.
     */
    public void addTextFocusListener(FocusListener l) {
        text.addFocusListener(l);
        button.addFocusListener(l);
    }

    /**
     * When not editable, the field turns grey on the button colour and the button is disabled, so
     * the table cannot be opened either; when editable, it is white with the normal text colour.
     */
    public void setEditable(boolean a) {
        text.setEditable(a);

        if(!a) {
            text.setForeground(new Color(153, 153, 153));
            text.setBackground(Resources.COLORE_BOTTONI);
        }
        else  {
            text.setBackground(Color.white);
            text.setForeground(Resources.COLORE_TESTO);
        }
        button.setEnabled(a);
    }

    /**
     * Only the button changes; the field's own state is handled by setEditable instead.
     */
    public void setEnabled(boolean a) {
        button.setEnabled(a);
    }

    public void setTextColors(Color c, Color b) {
       text.setBackground(b);
       text.setForeground(c);
    }

    public void setTableModel (TableModelItem model) {
        this.tableModel = model;
    }

    /** Converte l'oggetto nella stringa corrispondente per
     *  visualizzarlo nella label. */
    protected String getString (Object obj) {
        return obj.toString();
    }

    public void setToolTipText(String tp) {
        text.setToolTipText(tp);
    }

    protected TableModelItem getTableModel () {

        return tableModel;
    }

    public void addTextKeyListener(KeyListener kl) {
        text.addKeyListener(kl);
    }

    /**
     * Handles each press of the button: since the dialog is modal, actionPerformed blocks in
     * setVisible until the dialog is disposed, and the windowClosed listener then gives focus back
     * to the text field.
     */
    protected class ApriTabellaListener implements ActionListener {

        private PaneDueBottoni bottoni;

    	public void actionPerformed(ActionEvent e) {

    		dialog =  new JDialog (ownerFrame, descTabella, true);
    		bottoni = new PaneDueBottoni("Ok","Annulla",actionOk(),actionAnnulla(), Resources.OK_KEY, Resources.ESCI_KEY);

    		bottoni.setMaximumSize(new Dimension (Integer.MAX_VALUE,250));


            // Built from getTableModel(), so a subclass overriding it chooses the rows shown.
            tabella = new PaneTabellaNomenclature(getTableModel(), descTabella, columnWidth, columnHeigth, true);
            tabella.addMouseListener(new DoubleClickListener());




            JPanel p = new JPanel();

            // inserisco qui il pannello di filtro (se da impostare)
            JPanel pFiltro = aggiungiPaneFiltro();
            boolean paneFilterResult = (pFiltro!= null);

            if (paneFilterResult) p.add(pFiltro);

            p.setLayout( new BoxLayout(p, BoxLayout.Y_AXIS));
            p.add(tabella.getScroll());
             
            p.add(bottoni);

            dialog.getContentPane().add(p);
            // Closing through the window frame also disposes, so windowClosed fires and focus
            // returns to the field on every way out of the dialog, as it does after Ok and
            // Annulla.
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            dialog.addWindowListener(new WindowAdapter () {
                public void windowClosed(WindowEvent we) {
                    text.requestFocus();
                }
            });

            // Example: columnWidth {80, 300} gives a dialog 380 wide; with a filter panel the
            // width is 550 whatever the columns.
            int count = columnWidth.length;
            int dim=0;
            for (int i=0; i<count; i++) dim+=columnWidth[i];

            // Dimensione della finestra
            if (paneFilterResult)
            	dialog.setSize(550, 300);
            else
            	dialog.setSize(dim, 300);

            MetodiUtili.centerWindow(dialog);

            dialog.setVisible(true);
        }

        private Action actionOk() {

        	return new AbstractAction () {
        		public void actionPerformed (ActionEvent ae) {
        			getSelectedItem();
        		}
        	};
        }

        /**
         * Looks up the row at the table's selected index in the tableModel field; when that gives
         * null, nothing is written and the dialog stays open, so Ok with no usable row has no
         * effect.
         */
        private void getSelectedItem() {
        	final Object obj = tableModel.getSelectedItem(tabella.getSelectedIndex());
            // riempio il campo con l'elemento selezionato
            if (obj != null) {
                set(getString(obj));
                dialog.dispose();
            }
        }

        private Action actionAnnulla() {
       	 
        	return new AbstractAction () {
        		public void actionPerformed (ActionEvent ae) {
        			dialog.dispose();
        		}
        	};
        }

        protected class DoubleClickListener extends MouseAdapter {
            public void mouseClicked (MouseEvent me) {
            	// Focus moves to the button panel on every click; a double click also selects the
            	// row as Ok would.
            	bottoni.requestFocus();
                if (me.getClickCount() == 2) getSelectedItem();
            }
        }
    }
}
