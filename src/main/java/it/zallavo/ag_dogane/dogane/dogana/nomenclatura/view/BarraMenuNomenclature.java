/*
 * Builds four menus (File, Ricerca, Consulta, Help) into a menu bar supplied by the caller, and
 * puts several of the same actions on a supplied toolbar as buttons. Each action is an anonymous
 * AbstractAction that reads the stored controller when it fires and forwards the click to one
 * controller method. The constructor does all the work in one pass. The call order in createMenu
 * fixes both the order of the menus and the order of the toolbar button groups.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.view;

import it.zallavo.ag_dogane.dogane.dogana.nomenclatura.controller.ControlloreNomenclatura;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;

public class BarraMenuNomenclature
{
	//putatore al controllore
	private ControlloreNomenclatura controller;
	/**
	 * Gap of 20 by 5 inserted after each group of toolbar buttons, so the File, Ricerca and
	 * Consulta groups stay visually apart.
	 */
	private final static Dimension SEPARATOR_DIM = new Dimension(20,5);
	
	//costruttore ce inizializza il putatore al controllore e crea la barra dei menu
	public BarraMenuNomenclature(ControlloreNomenclatura c,JMenuBar barraMenu,JToolBar barraBottoni)
	{
		this.controller=c;
		this.createMenu(barraBottoni,barraMenu);
	}
	//metodo che aggiunge i menu alla barra dei menu
	private void createMenu(JToolBar barraBottoni,JMenuBar barraMenu)
	{
		// The menu order also sets the toolbar order: print and export, then free-text search,
		// then the two Consulta buttons, each group followed by a separator.
		barraMenu.add(menuFile(barraBottoni));
		barraMenu.add(menuRicerca(barraBottoni));
		barraMenu.add(menuConsulta(barraBottoni));
		barraMenu.add(menuHelp(barraBottoni));
		// Keeps the toolbar fixed in the window so the user cannot drag it out.
		barraBottoni.setFloatable(false);
	}
	
	//-----------------------------------------------------------------
	//-----------------------------------------------------------------
	//-------------SEZIONE creazione singoli menu
	//-----------------------------------------------------------------
	//-----------------------------------------------------------------

	// metodo che crea il menu File
	private JMenu menuFile(JToolBar barraBottoni)
	{
		JMenu menu=new JMenu("File");
		menu.setMnemonic('F');
		
		//azione PrintNomenclatureIText
		AbstractAction azionaStampa=new AbstractAction("Stampa testi selezionati",Resources.Icons.Stampa)
		{
			public void actionPerformed(ActionEvent ae)
			{
				controller.printNomenclatureSelezionateIText();
			}
		};
		// One action object backs both the menu item and the toolbar button, so its text, icon and
		// enabled state are shared by both; menu.add returns the JMenuItem, which receives the
		// mnemonic.
		menu.add(azionaStampa).setMnemonic('S');
		JButton stampa=barraBottoni.add(azionaStampa);
		// Puts the action's text to the left of its icon, vertically centred on the button.
		stampa.setVerticalTextPosition(AbstractButton.CENTER);
		stampa.setHorizontalTextPosition(AbstractButton.LEFT);
		stampa.setToolTipText("Stampa");
		
		//azione export
		AbstractAction esportaNomenclature=new AbstractAction("Esporta testi selezionati",Resources.Icons.esporta)
		{
			public void actionPerformed(ActionEvent ae)
			{
				controller.export();
			}
		};
		menu.add(esportaNomenclature).setMnemonic('E');
		JButton esporta = barraBottoni.add(esportaNomenclature);
		esporta.setVerticalTextPosition(AbstractButton.CENTER);
		esporta.setHorizontalTextPosition(AbstractButton.LEFT);
		esporta.setToolTipText("Esporta Testi");
		barraBottoni.addSeparator(SEPARATOR_DIM);
		
		//azione esci
        menu.add(new AbstractAction("Esci")
        {
            public void actionPerformed(ActionEvent ae)
            {
                controller.esci();
            }
        }).setMnemonic('C');
        
		return menu;
	}

	//metodo che crea il menu consulta
	private JMenuItem menuConsulta(JToolBar barraBottoni)
	{
		JMenu menu=new JMenu("Consulta");
		menu.setMnemonic('C');
			
		//azione testi di intoduzione
		AbstractAction testiIntroduzione=new AbstractAction("Testi di Introduzione",Resources.Icons.testiIntroduzione)
		{
			public void actionPerformed(ActionEvent ae)
			{
				controller.apriPannelloTestiIntroduzione();
			}
		};

		menu.add(testiIntroduzione).setMnemonic('T');
			// These buttons keep the default text position, unlike the File and Ricerca buttons.
			JButton testiIntrAbbrev=barraBottoni.add(testiIntroduzione);
			testiIntrAbbrev.setToolTipText("Visualizza Testi Introduzione");
		
		//azione note e testi sezioni e capitoli
		AbstractAction noteCapitoli=new AbstractAction("Note - Testi Sezioni e Capitoli",Resources.Icons.visualizzaNoteCapitoli)
		{
			public void actionPerformed(ActionEvent ae)
			{
				controller.apriPannelloNoteCapitoli();
			}
		};
		menu.add(noteCapitoli).setMnemonic('N');
		// JToolBar.add returns the created JButton, so the tooltip is set on it directly.
		barraBottoni.add(noteCapitoli).setToolTipText("Note - Testi Sezioni e Capitoli");

		barraBottoni.addSeparator(SEPARATOR_DIM);
		return menu;
	}
	
	//metodo che crea il menu ricerca
	private JMenuItem menuRicerca(JToolBar barraBottoni)
	{
		JMenu menu=new JMenu("Ricerca");
		menu.setMnemonic('R');
		
		//azione ricerca libera
		AbstractAction ricercaLibera=new AbstractAction("Testo libero",Resources.Icons.ricercaLibera)
		{
			public void actionPerformed(ActionEvent ae)
			{
				controller.apriPannelloRicercaLibera();
			}
		};
		menu.add(ricercaLibera).setMnemonic('T');
		
			JButton ricercaTesto = barraBottoni.add(ricercaLibera);
			ricercaTesto.setVerticalTextPosition(AbstractButton.CENTER);
			ricercaTesto.setHorizontalTextPosition(AbstractButton.LEFT);
			ricercaTesto.setToolTipText("Ricerca per testo libero");
			// This separator belongs to the Ricerca group and is added here so it follows the
			// search button.
			barraBottoni.addSeparator(SEPARATOR_DIM);

		// Parole chiave is a menu-only entry with no toolbar button.
		menu.add(new AbstractAction("Parole chiave")
		{
			public void actionPerformed(ActionEvent ae)
			{
				controller.apriPannelloRicercaParoleChiave();
			}
		}).setMnemonic('P');

		return menu;
	}
	
	//metodo che costruisce il menu help
	private JMenuItem menuHelp(JToolBar barraBottoni)
	{
		JMenu menu=new JMenu("Help");
		menu.setMnemonic('H');
		
		menu.add(new AbstractAction("Aiuto")
		{
			public void actionPerformed(ActionEvent ae)
			{
				// Uses the same help key that the F1 handler in GUINomenclatura passes to
				// viewHelp.
				controller.viewHelp("VisualizzaNomenclatura.index");
			}
		}).setMnemonic('A');
		
		return menu;
	}

}
