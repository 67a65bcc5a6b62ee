package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneComboBox;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.PaneDueBottoni;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.BrokerNomenclature;
import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain.TestoNomenclatura;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Main frame: toolbar with the year combo, the texts table, and Ok/Esci buttons. Closing the
 * window and Esci both go through the controller's esci.
 */
public class GUINomenclatura extends JFrame
{

	//barra dei menu e delle icone
	private JMenuBar menuBar;
	private JToolBar toolbar;
	private PaneTabellaTesti tabella;
	private PaneDueBottoni bottoni;
	private PaneComboBox comboAnno;

	//variabile che considera selezione attiva quando è true e non attiva quando è false
	private boolean selezioneAttiva=false;
	
	//costruttore
	public GUINomenclatura(int anno)
	{
		super("Nomenclature combinate");
        // Only adds controller handling. The JFrame default close operation still applies as well.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                chiudi();
            }
        });
		this.setIconImage(Resources.Icons.browserZallavo.getImage());
		this.costruisciElementi(anno);
		this.inserisciElementi();
		this.visualizza();
		// Runs after the frame is shown. It loads the table and also passes the year to the
		// controller.
		this.refreshPannello(anno);
		// Added after the initial setSelectedItem and refresh, so building the frame triggers no
		// extra refresh.
		comboAnno.addItemListener(new AnniListener());
		// F1 opens the help wherever the focus is in the window.
		this.addKeyListener(new F1HelpListener());
		getRootPane().registerKeyboardAction(new F1HelpListener(),
				KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	private void chiudi()
	{
	    ControlloreNomenclatura.getInstance().esci();
	}
	//private metodi
	
	private void costruisciElementi(int anno)
	{
		//nuova barra dei menu e barra icone
		this.menuBar = new JMenuBar();
		this.toolbar = new JToolBar();
		//inseriamo i menu nel costruttore
		new BarraMenuNomenclature(ControlloreNomenclatura.getInstance(), menuBar, toolbar);
		//nuova combo per gli anni
		comboAnno=new PaneComboBox("Anno",BrokerNomenclature.getInstance().getAnniNomenclature(),30);
		comboAnno.setBackground(new Color(204,204,204));
		// Selection matches by equals on Integer. AnniListener also casts the selected item to
		// Integer, so combo items must be Integer.
		comboAnno.setSelectedItem(new Integer(anno));
		//nuova tabella per i testi della nomenclatura
		tabella=new PaneTabellaTesti(anno);
		tabella.addMouseListener(new RowSelectionListener());
		//pane con i due bottoni
		bottoni=new PaneDueBottoni("Ok","Esci",new OkListener(),new EsciListener());
	}
	
	private void inserisciElementi()
	{
		//inseriamo i menu
		this.setJMenuBar(menuBar);
		
		JPanel all = new JPanel();
		all.setLayout(new BoxLayout(all,BoxLayout.Y_AXIS));
		//costruzione del pannello con combo box e toolbar
		JPanel comboAndToolbar = new JPanel(new BorderLayout());
		toolbar.add(comboAnno,BorderLayout.EAST);
		comboAndToolbar.add(toolbar,BorderLayout.NORTH);
		//costruzione del pannello con la tabella
		JPanel tabellaToGui = new JPanel();
		tabellaToGui.setLayout(new BoxLayout(tabellaToGui,BoxLayout.Y_AXIS));
		tabellaToGui.add(tabella);
		
		all.add(comboAndToolbar);
		all.add(tabellaToGui);
		all.add(bottoni);
			//inseriamo la tabella
		this.getContentPane().add(all);
	}
	//methodo che mostra la gui
	private void visualizza()
	{
		this.setSize(800,600);
		this.setVisible(true);
	}
	//public methods
	//restituisce le nomenclature selezionate nella tabella
	public Vector getNomenclatureSelezionate()
	{
		return tabella.getNomenclatureSelezionate();
	}
	//posiziona la tabella sul codice indicato
	public void goToSelected(String nom)
	{
	    tabella.goToSelected(nom);
	}
	
	public void refreshPannello(int anno)
	{
		// Guards against a call before costruisciElementi has created the table.
		if(tabella!=null)
		{
			tabella.refreshModello(anno);
			ControlloreNomenclatura.getInstance().changeAnno(anno);
		}
	}
	//metodo che passa al controllore il codice della nomenclatura selezionata
	private void sendNomenclaturaSelezionata()
	{
		Vector v=this.getNomenclatureSelezionate();
		
		// Only a single selected row with an 8-character code reaches the controller. Other code
		// lengths and multiple rows do nothing.
		if(v.size()==1)
		{
			if(((TestoNomenclatura)v.firstElement()).getCodice().length() ==8 )
			ControlloreNomenclatura.getInstance().letturaNomenclatura(((TestoNomenclatura)v.firstElement()).getCodice());
		}
		else
		{
			if(v.size()>1)
			{
				//nessuna azione per le selezioni multiple
			}
		}
	}
	//----------------------------------------------------------------------------------------------------------------
	//---------------------SECONDA PARTE METODI PUBBLICI PER GESTIRE LA VISUALIZZAZIONE
	//metodo che attiva la possibilità di selezione del doppio click nella tabella dei testi
	//-----------------------------------------------------------------------------------------------------------------
	public void setSelezioneAttiva(boolean apri)
	{
		// Ok and double-click are enabled together, and the year combo is disabled exactly while
		// selection is active.
		this.selezioneAttiva=apri;
		//setto abilitato il bottone Ok
		bottoni.getBottone(0).setEnabled(apri);
		//setto disabilitata la combo
		comboAnno.setEnabled(!apri);
	}
	
	//abilita o disabilita la possibilità di utilizzare la combo
	public void setComboAttiva(boolean attiva)
	{
		this.comboAnno.setEnabled(attiva);
	}
	//===========================================================================
	//restituisce il testo informativo delle note del capitolo
	//della nomenclatura selezionata
	//===========================================================================
	public String getNoteCapitoli(int year)
	{
		// Stays null unless exactly one row is selected.
		String testi = null;
		Vector v=this.getNomenclatureSelezionate();
		if(v.size()==1)
		{
			TestoNomenclatura tmp = (TestoNomenclatura)v.firstElement();
			testi = ControllorePrincipale.getVectorTestiUfficiali(year).getTestoInformativo(
			        tmp.getCodice(),tmp.getCapitolo());
		}
		return testi;
	}
	
	//=========================class private interne================================
	//questa classe, al doppio click del mouse, invia la nomenclatura selezionata
	//quando la selezione nella tabella è attiva
	//==============================================================================
	private class RowSelectionListener extends MouseAdapter
	{
		public RowSelectionListener()
		{}
		
		public void mouseClicked(MouseEvent me)
		{
			int clicks=me.getClickCount();
			// Acts only on double-clicks while selection is active.
			if(clicks==2 && selezioneAttiva)//se è doppio click e la selezione nella tabella è accettabile
			{
				sendNomenclaturaSelezionata();
			}
		}
	}
	
	//classe che lancia il refresh dei dati in base all'anno selezionato nella combobox
	private class AnniListener implements ItemListener
	{
	    public void itemStateChanged(ItemEvent e)
		{
			// lancio nella gui il refresh con l'anno selezionato
			refreshPannello(((Integer)comboAnno.getSelectedItem()).intValue());
		}
	}
	//classi che intercettano l'evento del pulsante Ok o Esci
	private class OkListener implements ActionListener
	{
		public OkListener() 
		{}
		public void actionPerformed(ActionEvent ae)
		{
			// Does not check selezioneAttiva. It relies on the Ok button being disabled when
			// selection is off.
			sendNomenclaturaSelezionata();
		}
		
	}
	private class EsciListener implements ActionListener
	{
		public EsciListener() 
		{}
		public void actionPerformed(ActionEvent ae)
		{
			chiudi();
		}
	}
	private class F1HelpListener extends KeyAdapter implements ActionListener
	{
	    public void actionPerformed(ActionEvent e)
	    {
	        ControlloreNomenclatura.getInstance().viewHelp("VisualizzaNomenclatura.index");
	    }
	    public void keyPressed(KeyEvent e)
	    {
	        if(e.getKeyCode()==KeyEvent.VK_F1)
	        {
	            ControlloreNomenclatura.getInstance().viewHelp("VisualizzaNomenclatura.index");
	        }
	    }
	}
}
