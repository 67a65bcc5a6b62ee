/*
 * Builds the Swing menu bar, the toolbar and twelve right-click popup menus for an elenco
 * (presentation), and publishes static tables of enable flags keyed by user role and presentation
 * state. The constructor stores three controllers and calls createMenu, which first creates the
 * static popups and then calls one builder per menu in menu-bar order; each builder creates Action
 * objects, adds them to its menu and, for some, to popups and the toolbar. ChangeListeners copy a
 * menu item's enabled state onto its toolbar button so the two stay in step. Most actions delegate
 * to a controller method, guarded against re-entry. The static matrices read the installation type
 * at class initialization, and two private routines launch an external updater using proxy
 * settings from a PaneProxy created by createMenu.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreGestoreUtenti;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.StrategyLauncher;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.AutoUpgrade;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.PaneProxy;
import it.zallavo.agenziadogane.intraweb.utility.Resources;
import it.zallavo.agenziadogane.intraweb.utility.VersioneDB;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Instances build the widgets and hold the controllers; the popups and flag matrices are static,
 * so they are shared by all instances and reachable through the static getters without a reference
 * to the object.
 */
public class BarraMenu {
	/**
	 * Each matrix has eight rows, the same count as the menus createMenu adds. Only the sixth row
	 * is computed, by a getMenuUtilita... method that picks a client or stand-alone array, so the
	 * matrix depends on the installation type read while the class is being initialized. The
	 * eighth row comes from getMenuHelp. Administrator matrices have the seventh row all true,
	 * while compiler and viewer matrices have it all false.
	 */
	public static final boolean[][] menuObbligatoNonSelezionatoAdministrator = { { true, false, true, true, true },
			{ true, true, true, true, false, false, false, false }, { false, false, false, false, false, false, false, false }, { true, false, true, true },
			{ true, true, true }, getMenuUtilitaObbligatoNonSelezionatoAdministrator(), { true, true, true, true, true, true, true }, getMenuHelp() };

	/**
	 * Differs from the administrator version only in the third flag of the first row and in the
	 * sixth and seventh rows, as the literals show.
	 */
	public static final boolean[][] menuObbligatoNonSelezionatoCompilatore = { { true, false, false, true, true },
			{ true, true, true, true, false, false, false, false }, { false, false, false, false, false, false, false, false }, { true, false, true, true },
			{ true, true, true }, getMenuUtilitaObbligatoNonSelezionatoCompilatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * Viewer flags: compared with the compiler matrix, the second row enables only its first two
	 * entries, the fourth row is all false and the fifth row drops its last entry.
	 */
	public static final boolean[][] menuObbligatoNonSelezionatoVisualizzatore = { { true, false, false, true, true },
			{ true, true, false, false, false, false, false, false }, { false, false, false, false, false, false, false, false }, { false, false, false, false },
			{ true, true, false }, getMenuUtilitaObbligatoNonSelezionatoVisualizzatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * Closed-presentation matrices enable every entry of the second row for administrator and
	 * compiler, unlike the not-selected matrices above, where its last four are false.
	 */
	public static final boolean[][] menuPresentazioneChiusaAdministrator = { { true, false, true, true, true },
			{ true, true, true, true, true, true, true, true }, { true, true, false, false, false, false, false, true }, { true, false, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneChiusaAdministrator(), { true, true, true, true, true, true, true }, getMenuHelp() };

	public static final boolean[][] menuPresentazioneChiusaCompilatore = { { true, false, false, true, true },
			{ true, true, true, true, true, true, true, true }, { true, true, false, false, true, false, false, true }, { true, false, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneChiusaCompilatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * For the viewer the third row stays all false, as in the not-selected state, while the second
	 * row enables entries 0, 1, 4, 5 and 7.
	 */
	public static final boolean[][] menuPresentazioneChiusaVisualizzatore = { { true, false, false, true, true },
			{ true, true, false, false, true, true, false, true }, { false, false, false, false, false, false, false, false }, { false, false, false, false },
			{ true, true, false }, getMenuUtilitaPresentazioneChiusaVisualizzatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * Only the open, correct administrator matrix has all four entries of the fourth row set and
	 * entry 6 of the third row on together with entries 2, 3 and 4.
	 */
	public static final boolean[][] menuPresentazioneApertaCorrettaAdministrator = { { true, true, true, true, true },
			{ true, true, true, true, true, true, true, true }, { true, true, true, true, true, false, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneApertaCorrettaAdministrator(), { true, true, true, true, true, true, true }, getMenuHelp() };

	/**
	 * The compiler's first row here enables only entries 0, 1 and 4; the third row clears entries
	 * 4 and 5 compared with the administrator.
	 */
	public static final boolean[][] menuPresentazioneApertaCorrettaCompilatore = { { true, true, false, false, true },
			{ true, true, true, true, true, true, true, true }, { true, true, true, true, false, false, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneApertaCorrettaCompilatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	public static final boolean[][] menuPresentazioneApertaCorrettaVisualizzatore = { { true, false, false, false, true },
			{ true, true, false, false, true, true, false, true }, { true, false, false, false, false, false, true, false }, { false, false, false, false },
			{ true, true, false }, getMenuUtilitaPresentazioneApertaCorrettaVisualizzatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * The open, erroneous administrator matrix has the same third row as the compiler one below
	 * it; the two differ only in the first, sixth and seventh rows.
	 */
	public static final boolean[][] menuPresentazioneApertaErrataAdministrator = { { true, true, true, true, true },
			{ true, true, true, true, true, true, true, true }, { true, true, true, true, false, false, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneApertaErrataAdministrator(), { true, true, true, true, true, true, true }, getMenuHelp() };

	public static final boolean[][] menuPresentazioneApertaErrataCompilatore = { { true, true, false, false, true },
			{ true, true, true, true, true, true, true, true }, { true, true, true, true, false, false, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneApertaErrataCompilatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * Unlike the correct-state viewer matrix, this one also enables the second entry of the first
	 * row.
	 */
	public static final boolean[][] menuPresentazioneApertaErrataVisualizzatore = { { true, true, false, false, true },
			{ true, true, false, false, true, true, false, true }, { true, false, false, false, false, false, true, false }, { false, false, false, false },
			{ true, true, false }, getMenuUtilitaPresentazioneApertaErrataVisualizzatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * The sixth row here comes from getMenuPresentazioneApertaApprovataAdministrator, while all
	 * other matrices take it from a getMenuUtilita... method.
	 */
	public static final boolean[][] menuPresentazioneApertaApprovataAdministrator = { { true, true, true, true, true },
			{ true, true, true, true, true, true, true, true }, { true, true, false, false, true, false, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuPresentazioneApertaApprovataAdministrator(), { true, true, true, true, true, true, true }, getMenuHelp() };

	public static final boolean[][] menuPresentazioneApertaApprovataCompilatore = { { true, true, false, false, true },
			{ true, true, true, true, true, true, true, true }, { true, true, false, false, false, false, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneApertaApprovataCompilatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	public static final boolean[][] menuPresentazioneApertaApprovataVisualizzatore = { { true, true, false, false, true },
			{ true, true, false, false, true, true, false, true }, { true, false, false, false, false, false, true, false }, { false, false, false, false },
			{ true, true, false }, getMenuUtilitaPresentazioneApertaApprovataVisualizzatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * In the sent state the administrator's third row enables entry 5, which is false in the
	 * approved state, and clears entry 4.
	 */
	public static final boolean[][] menuPresentazioneApertaInviataAdministrator = { { true, true, true, true, true },
			{ true, true, true, true, true, true, true, true }, { true, true, false, false, false, true, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneApertaInviataAdministrator(), { true, true, true, true, true, true, true }, getMenuHelp() };

	public static final boolean[][] menuPresentazioneApertaInviataCompilatore = { { true, true, false, false, true },
			{ true, true, true, true, true, true, true, true }, { true, true, false, false, false, false, true, true }, { true, true, true, true },
			{ true, true, true }, getMenuUtilitaPresentazioneApertaInviataCompilatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	public static final boolean[][] menuPresentazioneApertaInviataVisualizzatore = { { true, true, false, false, true },
			{ true, true, false, false, true, true, false, true }, { true, false, false, false, false, false, true, false }, { false, false, false, false },
			{ true, true, false }, getMenuUtilitaPresentazioneApertaInviataVisualizzatore(), { false, false, false, false, false, false, false }, getMenuHelp() };

	/**
	 * Created at the end of createMenu; aggiornaonline and aggiornaDBonline read the proxy flag,
	 * server, port, user and password from it, so they depend on createMenu having run.
	 */
	private PaneProxy paneProxy = null;

	/**
	 * ANAGRAFICA, UTILITA and WEB equal the positions at which createMenu adds the Anagrafica,
	 * Utilita' and Web menus to the menu bar, counting from zero with File at 0.
	 */
	public static final int ANAGRAFICA = 1;
	/**
	 * Equals the index of the Partners submenu inside the Anagrafica menu: Cambia Obbligato is 0,
	 * Obbligato 1, Delegato 2, Partners 3.
	 */
	public static final int ANAGRAFICA_PARTNER = 3;
	public static final int UTILITA = 5;
	/**
	 * Inside the Utilita' menu the components are Tassi di Cambio 0, Formule Valori Statistici 1,
	 * Codici Magazzino 2, a separator 3 and Sicurezza 4, which matches these two values.
	 */
	public static final int UTILITA_CODICI_MAGAZZINO = 2;
	public static final int UTILITA_SICUREZZA = 4;
	public static final int WEB = 6;
	/**
	 * Equals the index of the Invio per Dogane submenu in the Web menu, after the two Verifica
	 * items; that submenu holds the Firma Digitale item.
	 */
	public static final int FIRMA = 2;

	/**
	 * Administrator popups, one per presentation state. They are static but created by createMenu,
	 * so the getters return null until a BarraMenu has been built, and a second construction
	 * replaces them.
	 */
	private static JPopupMenu popCorretto;
	private static JPopupMenu popErrato;
	private static JPopupMenu popApprovato;
	private static JPopupMenu popInviato;

	/**
	 * Viewer popups. Their frontespizio, cancel and approve entries are disabled no-op actions, so
	 * a viewer sees the entries but cannot trigger them.
	 */
	private static JPopupMenu popCorrettoViever;
	private static JPopupMenu popErratoViever;
	private static JPopupMenu popApprovatoViever;
	private static JPopupMenu popInviatoViever;

	/**
	 * Compiler popups, which get separate frontespizio, cancel and approve actions rather than the
	 * administrator ones.
	 */
	private static JPopupMenu popCorrettoCompiler;
	private static JPopupMenu popErratoCompiler;
	private static JPopupMenu popApprovatoCompiler;
	private static JPopupMenu popInviatoCompiler;

	/**
	 * Read by the anonymous actions at the moment they are triggered, not when the menus are
	 * built.
	 */
	private IControllorePrincipale controllorePrincipale;
	private IControlloreAnagrafica controlloreAnagrafica;
	private IControlloreGestoreUtenti controlloreGestoreUtenti;

	/**
	 * Menu items kept as fields because their ChangeListeners read them to mirror the enabled
	 * state onto the matching toolbar button.
	 */
	private JMenuItem itemStampa;
	private JMenuItem itemFirma;
	private JMenuItem itemElenco;
	private JMenuItem itemAggiornaVista;
	private JMenuItem itemCambiaObbligato;
	private JMenuItem itemChiudiElenco;
	private JMenuItem itemGeneraScambi;

	/**
	 * Toolbar buttons paired with the items above. bottoneAggiornaVista and itemAggiornaVista stay
	 * null in a stand-alone installation, because menuAnagrafica creates them only otherwise.
	 */
	private JButton bottoneStampa;
	private JButton bottoneFirma;
	private JButton bottoneElenco;
	private JButton bottoneAggiornaVista;
	private JButton bottoneCambiaObbligato;
	private JButton bottoneChiudiElenco;
	private JButton bottoneGeneraScambi;

	/* ====================== METODI ====================== */
	public BarraMenu(JToolBar bar, JMenuBar menuBar, IControllorePrincipale controllorePrincipale, IControlloreAnagrafica controlloreAnagrafica, IControlloreGestoreUtenti controlloreGestoreUtenti) {
		// The controllers are stored before createMenu so that the fields the actions capture are
		// already set when the widgets exist.
		this.controllorePrincipale = controllorePrincipale;
		this.controlloreAnagrafica = controlloreAnagrafica;
		this.controlloreGestoreUtenti = controlloreGestoreUtenti;
		// Fills the passed bar and menu bar in place; the caller keeps ownership of both
		// components.
		createMenu(bar, menuBar);
	}

	private void createMenu(JToolBar bar, JMenuBar menuBar) {
		// All twelve popups must exist before the menu builders run, because menuFile and
		// menuElenco add actions to them.
		popApprovato = new JPopupMenu();
		popErrato = new JPopupMenu();
		popCorretto = new JPopupMenu();
		popInviato = new JPopupMenu();

		popApprovatoCompiler = new JPopupMenu();
		popErratoCompiler = new JPopupMenu();
		popCorrettoCompiler = new JPopupMenu();
		popInviatoCompiler = new JPopupMenu();

		popApprovatoViever = new JPopupMenu();
		popErratoViever = new JPopupMenu();
		popCorrettoViever = new JPopupMenu();
		popInviatoViever = new JPopupMenu();

		// The order of these calls sets both the menu-bar order and the toolbar order: Stampa,
		// Cambia Obbligato, Aggiorna vista outside stand-alone, Nuovo, Chiudi elenco, a 10-pixel
		// gap, Prepara Invio, Firma Digitale, Sito IntraWeb, a 10-pixel strut and the help button.
		menuBar.add(menuFile(bar));
		menuBar.add(menuAnagrafica(bar));
		menuBar.add(menuElenco(bar));
		menuBar.add(menuImport(bar));
		menuBar.add(menuNomenclature(bar));
		menuBar.add(menuUtilita(bar));
		menuBar.add(menuWeb(bar));
		menuBar.add(menuHelp(bar));

		// Keeps the toolbar fixed in place; the user cannot drag it out of the window.
		bar.setFloatable(false);
		// Built here rather than in the constructor, so it exists once createMenu has finished.
		paneProxy = new PaneProxy("connessione");

	}

	// tipo 3 = visualizzatore, tipo 2 = compilatore
	public static JPopupMenu getPopCorretto(int tipo) {
		// Maps the user type to a popup: the viewer constant picks the viewer popup, the compiler
		// constant picks the compiler popup, and any other value, including unknown ones, falls
		// through to the administrator popup.
		if (tipo == Costanti.TYPE_VIEWER_USER) {
			return popCorrettoViever;
		} else if (tipo == Costanti.TYPE_COMPILER_USER) {
			return popCorrettoCompiler;
		}
		return popCorretto;
	}

	public static JPopupMenu getPopErrato(int tipo) {
		// Same mapping as getPopCorretto, applied to the erroneous-state popups.
		if (tipo == Costanti.TYPE_VIEWER_USER) {
			return popErratoViever;
		} else if (tipo == Costanti.TYPE_COMPILER_USER) {
			return popErratoCompiler;
		}
		return popErrato;
	}

	public static JPopupMenu getPopApprovato(int tipo) {
		// Same mapping for the approved state; each of these popups receives only Stampa, and the
		// administrator one also receives the approve action.
		if (tipo == Costanti.TYPE_VIEWER_USER) {
			return popApprovatoViever;
		} else if (tipo == Costanti.TYPE_COMPILER_USER) {
			return popApprovatoCompiler;
		}
		return popApprovato;
	}

	public static JPopupMenu getPopInviato(int tipo) {
		// For the sent state both the viewer and the compiler constant return popInviatoViever,
		// which holds only Stampa; the administrator popup also carries Sblocca Inviato.
		if (tipo == Costanti.TYPE_VIEWER_USER || tipo == Costanti.TYPE_COMPILER_USER) {
			return popInviatoViever;
		}
		return popInviato;
	}

	/**
	 * Builds File with Stampa, Aggiorna Software and Esci; only Stampa goes to the toolbar and the
	 * popups.
	 */
	protected JMenu menuFile(JToolBar b) {
		JMenu menu = new JMenu("File");
		menu.setMnemonic(KeyEvent.VK_F);

		AbstractAction actionPrint = null;
		AbstractAction actionBackup = null;
		// Unlike most actions here this one has no onLaunching flag, so repeated triggers call
		// print each time.
		AbstractAction actionStampa = new AbstractAction("Stampa", Resources.Icons.Stampa) {
			public void actionPerformed(ActionEvent e) {
				controllorePrincipale.print();
			}
		};
		// Clearing the icon on the menu item keeps the menu text-only, while the toolbar button
		// created from the same Action still shows the icon.
		itemStampa = menu.add(actionStampa);
		itemStampa.setIcon(null);
		itemStampa.setMnemonic(KeyEvent.VK_S);
		// The same Action instance goes to all twelve popups, so enabling or disabling
		// actionStampa changes every popup entry, the menu item and the toolbar button together.
		popApprovato.add(actionStampa);
		popCorretto.add(actionStampa);
		popErrato.add(actionStampa);
		popInviato.add(actionStampa);
		popApprovatoViever.add(actionStampa);
		popCorrettoViever.add(actionStampa);
		popErratoViever.add(actionStampa);
		popInviatoViever.add(actionStampa);
		popApprovatoCompiler.add(actionStampa);
		popCorrettoCompiler.add(actionStampa);
		popErratoCompiler.add(actionStampa);
		popInviatoCompiler.add(actionStampa);

		bottoneStampa = new javax.swing.JButton();
		// JToolBar.add(Action) creates a new button bound to the Action, and that button is the
		// one kept in the field.
		bottoneStampa = b.add(actionStampa);
		bottoneStampa.setForeground(new java.awt.Color(100, 100, 100));
		bottoneStampa.setVerticalTextPosition(JButton.CENTER);
		bottoneStampa.setHorizontalTextPosition(JButton.LEFT);
		bottoneStampa.setToolTipText("Stampa");

		// Mirrors the item onto the button when code enables or disables the menu item directly
		// rather than the Action, which the shared Action alone would not propagate.
		itemStampa.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bottoneStampa.setEnabled(itemStampa.isEnabled());
			}
		});

		// No toolbar button or popup entry; the controller does the update work.
		JMenuItem itemAggiornaSoftware = menu.add(new AbstractAction("Aggiorna Software") {
			public void actionPerformed(ActionEvent e) {
				controllorePrincipale.aggiornaSoftware();
			}
		});
		itemAggiornaSoftware.setIcon(null);
		itemAggiornaSoftware.setMnemonic(KeyEvent.VK_G);

		// The controller receives JFrame.DO_NOTHING_ON_CLOSE as an argument; what it does with it
		// is decided there.
		JMenuItem itemEsci = menu.add(new AbstractAction("Esci") {
			public void actionPerformed(ActionEvent e) {
				controllorePrincipale.esci(JFrame.DO_NOTHING_ON_CLOSE);
			}
		});
		itemEsci.setIcon(null);
		itemEsci.setMnemonic(KeyEvent.VK_S);
		return menu;
	}

	/**
	 * Builds Anagrafica: Cambia Obbligato with a toolbar button, then submenus Obbligato, Delegato
	 * and Partners, and, outside stand-alone, a separator and Aggiorna vista with F5 and a toolbar
	 * button.
	 */
	protected JMenu menuAnagrafica(JToolBar b) {
		JMenu menu = new JMenu("Anagrafica");
		menu.setMnemonic(KeyEvent.VK_A);

		AbstractAction actionOpen = null;
		actionOpen = new AbstractAction("Cambia Obbligato", Resources.Icons.Apri) {
			// Each anonymous action owns its own onLaunching flag, so the guard applies per
			// action, not across different actions.
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				// The flag blocks a second activation while the first controller call is still
				// running; on the Swing event thread that can only happen if the call pumps
				// events, for example by showing a modal dialog.
				if (!onLaunching) {
					onLaunching = true;
					// The two println calls bracket the controller call on standard output, so the
					// second appears only after the controller returns.
					System.out.println("Apri Cambia Obbligato");
					controlloreAnagrafica.richiestaApriObbligato();
					System.out.println("Chiudi Cambia Obbligato");
					onLaunching = false;
				}
			}
		};
		// The same Action feeds the menu item and the toolbar button created below, so both invoke
		// richiestaApriObbligato through one guard flag.
		itemCambiaObbligato = menu.add(actionOpen);
		itemCambiaObbligato.setIcon(null);
		itemCambiaObbligato.setMnemonic(KeyEvent.VK_C);

		bottoneCambiaObbligato = new javax.swing.JButton();
		bottoneCambiaObbligato = b.add(actionOpen);
		bottoneCambiaObbligato.setForeground(new java.awt.Color(100, 100, 100));
		bottoneCambiaObbligato.setVerticalTextPosition(JButton.CENTER);
		bottoneCambiaObbligato.setHorizontalTextPosition(JButton.LEFT);
		bottoneCambiaObbligato.setToolTipText("Cambia obbligato");

		// Copies the menu item's enabled state onto the toolbar button whenever the item's model
		// fires a change.
		itemCambiaObbligato.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bottoneCambiaObbligato.setEnabled(itemCambiaObbligato.isEnabled());

			}
		});

		// Submenus are added with menu.add(JMenu), which returns the submenu itself, so the
		// mnemonic call applies to the submenu.
		JMenu menuObbligato = new JMenu("Obbligato");
		menu.add(menuObbligato).setMnemonic(KeyEvent.VK_O);

		JMenuItem itemNew = menuObbligato.add(new AbstractAction("Nuovo Obbligato", Resources.Icons.Nuova) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.richiestaNuovoObbligato();
					onLaunching = false;
				}
			}
		});
		itemNew.setIcon(null);
		itemNew.setMnemonic(KeyEvent.VK_N);

		JMenuItem itemUpdate = menuObbligato.add(new AbstractAction("Modifica Obbligato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.apriModificaObbligato();
					onLaunching = false;
				}
			}
		});
		itemUpdate.setMnemonic(KeyEvent.VK_M);
		itemUpdate.setIcon(null);

		// Kept in a local variable only to add it to the Obbligato submenu; it appears in no popup
		// or toolbar.
		AbstractAction actionDelete = new AbstractAction("Cancella Obbligato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.richiestaCancellazioneObbligato();
					onLaunching = false;
				}
			}
		};
		JMenuItem itemDelete = menuObbligato.add(actionDelete);
		itemDelete.setMnemonic(KeyEvent.VK_C);
		itemDelete.setIcon(null);

		// The Delegato submenu uses L as mnemonic, since O is taken by Obbligato; its Modifica
		// item calls richiestaApriDelegato.
		JMenu menuDelegato = new JMenu("Delegato");
		menu.add(menuDelegato).setMnemonic(KeyEvent.VK_L);

		JMenuItem itemNewDel = menuDelegato.add(new AbstractAction("Nuovo Delegato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.richiestaNuovoDelegato();
					onLaunching = false;
				}
			}
		});
		itemNewDel.setIcon(null);
		itemNewDel.setMnemonic(KeyEvent.VK_N);

		JMenuItem itemUpdateDel = menuDelegato.add(new AbstractAction("Modifica Delegato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.richiestaApriDelegato();
					onLaunching = false;
				}
			}
		});
		itemUpdateDel.setMnemonic(KeyEvent.VK_M);
		itemUpdateDel.setIcon(null);

		JMenuItem itemDeleteDel = menuDelegato.add(new AbstractAction("Cancella Delegato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.richiestaCancellazioneDelegato();
					onLaunching = false;
				}
			}
		});
		itemDeleteDel.setMnemonic(KeyEvent.VK_C);
		itemDeleteDel.setIcon(null);

		// Partners offers editing through richiestaApriPartners and reading from file through
		// importPartners, both on the anagrafica controller.
		JMenu menuPartners = new JMenu("Partners");
		menu.add(menuPartners).setMnemonic(KeyEvent.VK_P);
		JMenuItem itemPartners = menuPartners.add(new AbstractAction("Crea/Modifica") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.richiestaApriPartners();
					onLaunching = false;
				}
			}
		});
		itemPartners.setIcon(null);
		itemPartners.setMnemonic(KeyEvent.VK_C);

		JMenuItem importPartners = menuPartners.add(new AbstractAction("Leggi Da File") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.importPartners();
					onLaunching = false;
				}
			}
		});
		importPartners.setMnemonic(KeyEvent.VK_L);

		// Read each time menuAnagrafica runs; the installation type string decides whether the
		// view-refresh entry is built.
		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		// The comparison ignores case, so any spelling of STAND-ALONE skips the block; every other
		// value adds the separator and Aggiorna vista.
		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			menu.add(new JSeparator());

			AbstractAction actionAggiornaVista = new AbstractAction("Aggiorna vista", Resources.Icons.aggiornaVista) {
				private boolean onLaunching = false;

				public void actionPerformed(ActionEvent e) {
					if (!onLaunching) {
						onLaunching = true;
						controlloreAnagrafica.aggiornaVista();
						onLaunching = false;
					}
				}
			};
			itemAggiornaVista = menu.add(actionAggiornaVista);
			itemAggiornaVista.setIcon(null);
			itemAggiornaVista.setMnemonic(KeyEvent.VK_V);
			// f5
			itemAggiornaVista.setAccelerator(KeyStroke.getKeyStroke("F5"));

			bottoneAggiornaVista = new javax.swing.JButton();
			// Only outside stand-alone, so code that reads bottoneAggiornaVista must cope with it
			// being null in a stand-alone installation.
			bottoneAggiornaVista = b.add(actionAggiornaVista);
			bottoneAggiornaVista.setForeground(new java.awt.Color(100, 100, 100));
			bottoneAggiornaVista.setVerticalTextPosition(JButton.CENTER);
			bottoneAggiornaVista.setHorizontalTextPosition(JButton.LEFT);
			bottoneAggiornaVista.setToolTipText("Aggiorna vista dati obbligato attivo");

			itemAggiornaVista.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					bottoneAggiornaVista.setEnabled(itemAggiornaVista.isEnabled());
				}
			});
		}

		return menu;
	}

	/**
	 * Builds Elenco and fills the Corretto and Errato popups with frontespizio, cancel and approve
	 * entries in three role variants, adds Sblocca Inviato to the administrator sent popup and
	 * ends with the Importa submenu.
	 */
	protected JMenu menuElenco(JToolBar b) {
		JMenu menu = new JMenu("Elenco");
		menu.setMnemonic(KeyEvent.VK_E);

		AbstractAction actionNew = null;
		actionNew = new AbstractAction("Nuovo", Resources.Icons.Nuova) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.nuovoElenco();
					onLaunching = false;
				}
			}
		};

		// Here the toolbar button is created before the menu item, so the toolbar order follows
		// the order in which createMenu calls the builders.
		bottoneElenco = b.add(actionNew);
		bottoneElenco.setForeground(new java.awt.Color(100, 100, 100));
		bottoneElenco.setVerticalTextPosition(JButton.CENTER);
		bottoneElenco.setHorizontalTextPosition(JButton.LEFT);
		bottoneElenco.setToolTipText("Nuovo elenco");

		itemElenco = menu.add(actionNew);
		itemElenco.setIcon(null);
		itemElenco.setMnemonic(KeyEvent.VK_N);

		itemElenco.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bottoneElenco.setEnabled(itemElenco.isEnabled());
			}
		});

		// frontespizio
		AbstractAction actionFrontespizio = new AbstractAction("Modifica Frontespizio") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.modificaFrontespizio();
					onLaunching = false;
				}
			}
		};
		JMenuItem itemFront = menu.add(actionFrontespizio);
		itemFront.setIcon(null);
		itemFront.setMnemonic(KeyEvent.VK_M);
		// The administrator frontespizio action goes only to the correct and erroneous popups, not
		// to the approved or sent ones.
		popCorretto.add(actionFrontespizio);
		popErrato.add(actionFrontespizio);

		// Placeholder with an empty body, disabled at once, so the viewer popups show the entry
		// greyed out.
		Action frontespizioViewer = new AbstractAction("Modifica Frontespizio") {
			public void actionPerformed(ActionEvent e) {
			}// fine actionPerformed
		};
		frontespizioViewer.setEnabled(false);
		popCorrettoViever.add(frontespizioViewer);
		popErratoViever.add(frontespizioViewer);

		// A separate instance from the administrator action, so enabling or disabling one does not
		// affect the other, although both call modificaFrontespizio.
		Action frontespizioCompiler = new AbstractAction("Modifica Frontespizio") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.modificaFrontespizio();
					onLaunching = false;
				}
			}
		};
		frontespizioCompiler.setEnabled(true);
		popCorrettoCompiler.add(frontespizioCompiler);
		popErratoCompiler.add(frontespizioCompiler);

		// fine frontespizio

		AbstractAction actionDelete = new AbstractAction("Cancella Elenco") {
			private boolean onLaunching = false;

			// For the administrator, pulisci runs before cancellaPresentazione, so whatever
			// pulisci clears is cleared before the cancel request.
			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.pulisci();
					controllorePrincipale.cancellaPresentazione();
					onLaunching = false;
				}
			}
		};

		JMenuItem itemDel = menu.add(actionDelete);
		itemDel.setIcon(null);
		itemDel.setMnemonic(KeyEvent.VK_C);
		popCorretto.add(actionDelete);
		popErrato.add(actionDelete);

		Action cancellaElencoViewer = new AbstractAction("Cancella Elenco") {

			public void actionPerformed(ActionEvent e) {
			}// fine actionPerformed
		};
		cancellaElencoViewer.setEnabled(false);
		popCorrettoViever.add(cancellaElencoViewer);
		popErratoViever.add(cancellaElencoViewer);

		// The compiler variant calls only cancellaPresentazione, without pulisci first.
		Action cancellaPresentazioneCompiler = new AbstractAction("Cancella Elenco") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.cancellaPresentazione();
					onLaunching = false;
				}
			}
		};
		cancellaPresentazioneCompiler.setEnabled(true);
		popCorrettoCompiler.add(cancellaPresentazioneCompiler);
		popErratoCompiler.add(cancellaPresentazioneCompiler);

		// Administrator approve action; like Cancella Elenco it calls pulisci before
		// approvaSblocca.
		AbstractAction actionLocked = new AbstractAction("Approva/Sblocca Approva") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.pulisci();
					controllorePrincipale.approvaSblocca();
					onLaunching = false;
				}
			}
		};

		JMenuItem itemLocked = menu.add(actionLocked);
		itemLocked.setIcon(null);
		itemLocked.setMnemonic(KeyEvent.VK_P);
		// Added to the correct and approved popups only; the erroneous administrator popup does
		// not receive it.
		popCorretto.add(actionLocked);
		popApprovato.add(actionLocked);

		// Disabled placeholder shown in the viewer's correct and erroneous popups.
		Action approvaViewer = new AbstractAction("Approva/Sblocca Approva") {
			public void actionPerformed(ActionEvent e) {
			}// fine actionPerformed
		};
		approvaViewer.setEnabled(false);
		popCorrettoViever.add(approvaViewer);
		popErratoViever.add(approvaViewer);

		Action approvaCompiler = new AbstractAction("Approva/Sblocca Approva") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.approvaSblocca();
					onLaunching = false;
				}
			}
		};
		// The compiler approve action starts disabled; it stays greyed out unless other code
		// enables this Action.
		approvaCompiler.setEnabled(false);
		popCorrettoCompiler.add(approvaCompiler);
		popErratoCompiler.add(approvaCompiler);

		// Goes to the Elenco menu and to popInviato only, so among the popups only the
		// administrator sent popup shows it.
		AbstractAction actionUnLock = new AbstractAction("Sblocca Inviato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.sbloccaInviato();
					onLaunching = false;
				}
			}
		};
		JMenuItem itemUnLock = menu.add(actionUnLock);
		itemUnLock.setIcon(null);
		itemUnLock.setMnemonic(KeyEvent.VK_S);
		popInviato.add(actionUnLock);

		// The toolbar and menu entries share this Action; it calls only pulisci.
		AbstractAction actionChiudiElenco = new AbstractAction("Chiudi elenco", Resources.Icons.chiudiElenco) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.pulisci();
					onLaunching = false;
				}
			}
		};

		itemChiudiElenco = menu.add(actionChiudiElenco);
		itemChiudiElenco.setIcon(null);
		itemChiudiElenco.setMnemonic(KeyEvent.VK_H);

		bottoneChiudiElenco = b.add(actionChiudiElenco);
		bottoneChiudiElenco.setForeground(new java.awt.Color(100, 100, 100));
		bottoneChiudiElenco.setVerticalTextPosition(JButton.CENTER);
		bottoneChiudiElenco.setHorizontalTextPosition(JButton.LEFT);
		bottoneChiudiElenco.setToolTipText("Chiudi elenco");

		itemChiudiElenco.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bottoneChiudiElenco.setEnabled(itemChiudiElenco.isEnabled());

			}
		});
		menu.add(new JSeparator());

		// Importa sits after a separator and contains the Scambi.cee submenu, whose only entry
		// imports a single file through importaScambiCee.
		JMenu importa = new JMenu("Importa");
		importa.setMnemonic(KeyEvent.VK_R);

		JMenu itemImportScambiCee = new JMenu("Scambi.cee");
		importa.add(itemImportScambiCee).setMnemonic(KeyEvent.VK_I);

		JMenuItem importFileSingolo = itemImportScambiCee.add(new AbstractAction("File singolo") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importaScambiCee();
					onLaunching = false;
				}
			}
		});
		importFileSingolo.setMnemonic(KeyEvent.VK_F);

		importa.add(itemImportScambiCee);
		menu.add(importa);

		// Leaves a 10-pixel gap after the Elenco buttons, separating them from the Web buttons
		// that menuWeb adds later.
		b.addSeparator(new Dimension(10, 0));
		return menu;
	}

	/**
	 * Builds the Dettagli menu with three items and no toolbar or popup entries: read details from
	 * file, create a new file format and edit a file format.
	 */
	protected JMenu menuImport(JToolBar b) {
		JMenu menu = new JMenu("Dettagli");
		menu.setMnemonic(KeyEvent.VK_D);

		AbstractAction actionNew = null;
		JMenuItem itemImport = menu.add(new AbstractAction("Leggi da File", Resources.Icons.Nuova) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importDettagli();
					onLaunching = false;
				}
			}
		});

		itemImport.setIcon(null);
		itemImport.setMnemonic(KeyEvent.VK_L);

		// NEW FORMATO
		JMenuItem itemNuovoFormato = menu.add(new AbstractAction("Nuovo Formato File", Resources.Icons.Nuova) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.nuovoFormatoImport();
					onLaunching = false;
				}
			}
		});

		itemNuovoFormato.setIcon(null);
		itemNuovoFormato.setMnemonic(KeyEvent.VK_N);

		// MOD FORMATO
		JMenuItem itemModificaFormato = menu.add(new AbstractAction("Modifica Formato File", Resources.Icons.Nuova) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.modificaFormatoImport();
					onLaunching = false;
				}
			}
		});
		itemModificaFormato.setIcon(null);
		itemModificaFormato.setMnemonic(KeyEvent.VK_M);

		return menu;
	}

	/**
	 * Builds Tabelle with two submenus that pair up: each table under Visualizza calls a
	 * visualizza... method and the same table under Aggiorna calls an import... method.
	 */
	protected JMenu menuNomenclature(JToolBar b) {
		JMenu menu = new JMenu("Tabelle");
		menu.setMnemonic(KeyEvent.VK_T);

		JMenu menuView = new JMenu("Visualizza");
		menuView.setMnemonic(KeyEvent.VK_V);

		AbstractAction actionOpen = null;

		JMenuItem visPaesiCee = menuView.add(new AbstractAction("Paesi UE", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaPaesiCEE();
					onLaunching = false;
				}
			}
		});
		visPaesiCee.setMnemonic(KeyEvent.VK_C);
		visPaesiCee.setIcon(null);

		JMenuItem visPaesiECee = menuView.add(new AbstractAction("Paesi Extra UE", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaPaesiExtraCEE();
					onLaunching = false;
				}
			}
		});

		visPaesiECee.setMnemonic(KeyEvent.VK_E);
		visPaesiECee.setIcon(null);

		JMenuItem visProv = menuView.add(new AbstractAction("Province", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaProvince();
					onLaunching = false;
				}
			}
		});

		visProv.setIcon(null);
		visProv.setMnemonic(KeyEvent.VK_P);

		JMenuItem visNom = menuView.add(new AbstractAction("Nomenclature Combinate", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaNomenclature();
					onLaunching = false;
				}
			}
		});
		visNom.setIcon(null);
		visNom.setMnemonic(KeyEvent.VK_N);

		// The Action is created without an icon here, unlike the entries above, and the item's
		// icon is cleared as well.
		JMenuItem visSezioniDoganali = menuView.add(new AbstractAction("Sezioni Doganali", null) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaSezDoganali();
					onLaunching = false;
				}
			}
		});
		visSezioniDoganali.setIcon(null);
		visSezioniDoganali.setMnemonic(KeyEvent.VK_S);

		// TABELLA MODALITA' DI PAGAMENTO
		JMenuItem visModalitaPagamento = menuView.add(new AbstractAction("Modalità di Pagamento", null) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaModalitaPagamento();
					onLaunching = false;
				}
			}
		});
		visModalitaPagamento.setIcon(null);
		visModalitaPagamento.setMnemonic(KeyEvent.VK_M);

		// TABELLA MODALITA' DI EROGAZIONE
		JMenuItem visModalitaErogazione = menuView.add(new AbstractAction("Modalità di Erogazione", null) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaModalitaErogazione();
					onLaunching = false;
				}
			}
		});
		visModalitaErogazione.setIcon(null);
		visModalitaErogazione.setMnemonic(KeyEvent.VK_E);

		// TABELLA CODICI SERVIZI
		JMenuItem visCodiceServizi = menuView.add(new AbstractAction("Codici Servizi", null) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.visualizzaCodiciServizi();
					onLaunching = false;
				}
			}
		});
		visCodiceServizi.setIcon(null);
		visCodiceServizi.setMnemonic(KeyEvent.VK_C);

		menu.add(menuView);

		// Aggiorna repeats the table list of Visualizza with mnemonics G for the submenu and C, E,
		// P, N, S, M, E, C for its items.
		JMenu menuUpdate = new JMenu("Aggiorna");
		menuUpdate.setMnemonic(KeyEvent.VK_G);

		JMenuItem importPaesiCee = menuUpdate.add(new AbstractAction("Paesi UE", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importPaesiCEE();
					onLaunching = false;
				}
			}
		});

		importPaesiCee.setIcon(null);
		importPaesiCee.setMnemonic(KeyEvent.VK_C);

		JMenuItem importPaesiECee = menuUpdate.add(new AbstractAction("Paesi Extra UE", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importPaesiExtraCEE();
					onLaunching = false;
				}
			}
		});

		importPaesiECee.setIcon(null);
		importPaesiECee.setMnemonic(KeyEvent.VK_E);

		JMenuItem importProvince = menuUpdate.add(new AbstractAction("Province", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importProvince();
					onLaunching = false;
				}
			}
		});

		importProvince.setIcon(null);
		importProvince.setMnemonic(KeyEvent.VK_P);

		JMenuItem importNomenclatureCombinate = menuUpdate.add(new AbstractAction("Nomenclature Combinate", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importNomenclatureCombinate();
					onLaunching = false;
				}
			}
		});

		importNomenclatureCombinate.setIcon(null);
		importNomenclatureCombinate.setMnemonic(KeyEvent.VK_N);

		JMenuItem importSezioniDoganali = menuUpdate.add(new AbstractAction("Sezioni Doganali", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importSezioniDoganali();
					onLaunching = false;
				}
			}
		});
		importSezioniDoganali.setIcon(null);
		importSezioniDoganali.setMnemonic(KeyEvent.VK_S);

		// IMPORT TABELLA MODALITA' DI PAGAMENTO
		JMenuItem importModalitaPagamento = menuUpdate.add(new AbstractAction("Modalità Pagamento", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importModalitaPagamento();
					onLaunching = false;
				}
			}
		});
		importModalitaPagamento.setIcon(null);
		importModalitaPagamento.setMnemonic(KeyEvent.VK_M);

		// IMPORT TABELLA MODALITA' DI EROGAZIONE
		JMenuItem importModalitaErogazione = menuUpdate.add(new AbstractAction("Modalità Erogazione", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.importModalitaErogazione();
					onLaunching = false;
				}
			}
		});
		importModalitaErogazione.setIcon(null);
		importModalitaErogazione.setMnemonic(KeyEvent.VK_E);

		// IMPORT TABELLA CODICI SERVIZI
		JMenuItem importCodiciServizi = menuUpdate.add(new AbstractAction("Codici Servizi", Resources.Icons.Apri) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					// The Codici Servizi entry calls importCodiceCPA on the main controller.
					controllorePrincipale.importCodiceCPA();
					onLaunching = false;
				}
			}
		});
		importCodiciServizi.setIcon(null);
		importCodiciServizi.setMnemonic(KeyEvent.VK_C);

		menu.add(menuUpdate);

		return menu;
	}

	/**
	 * Builds Help and also adds a 10-pixel strut and a help icon button to the end of the toolbar.
	 */
	protected JMenu menuHelp(JToolBar b) {
		JMenu menu = new JMenu("Help");
		menu.setMnemonic(KeyEvent.VK_H);

		JMenuItem itemAbout = new JMenuItem("Aiuto");
		menu.add(itemAbout);
		itemAbout.setIcon(null);
		itemAbout.setMnemonic(KeyEvent.VK_A);

		// A plain ActionListener rather than an Action, shared by the menu item and the toolbar
		// button; their enabled states are therefore independent.
		ActionListener azioneAiuto = new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				// Opens help at the topic key given as the argument.
				controllorePrincipale.viewHelp("Introduzione.index");
			}
		};

		itemAbout.addActionListener(azioneAiuto);
		b.add(Box.createHorizontalStrut(10));

		JButton bottoneAiuto = new JButton(Resources.Icons.helpIcon);
		bottoneAiuto.setToolTipText("Guida");
		bottoneAiuto.addActionListener(azioneAiuto);
		b.add(bottoneAiuto);

		// Impostazioni calls viewProprietaSistema; Informazioni su calls informazioni.
		JMenuItem itemProprieta = menu.add(new AbstractAction("Impostazioni") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.viewProprietaSistema();
					onLaunching = false;
				}
			}
		});
		itemProprieta.setIcon(null);
		itemProprieta.setMnemonic(KeyEvent.VK_S);

		JMenuItem itemInfo = menu.add(new AbstractAction("Informazioni su ...", Resources.Icons.Nuova) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.informazioni();
					onLaunching = false;
				}
			}
		});

		itemInfo.setIcon(null);
		itemInfo.setMnemonic(KeyEvent.VK_I);

		return menu;
	}

	/**
	 * Builds Web: two verification items, the Invio per Dogane submenu, the Invio per Entrate
	 * submenu and Sito IntraWeb, and adds three toolbar buttons.
	 */
	protected JMenu menuWeb(JToolBar b) {
		JMenu menu = new JMenu("Web");
		menu.setMnemonic(KeyEvent.VK_W);

		AbstractAction actionOpen = null;

		JMenuItem itemVerifica = menu.add(new AbstractAction("Verifica scambi.cee") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.verifica();
					onLaunching = false;
				}
			}
		});

		itemVerifica.setMnemonic(KeyEvent.VK_F);

		JMenuItem itemVerificaInterchange = menu.add(new AbstractAction("Verifica file di invio") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.verificaInterchange();
					onLaunching = false;
				}
			}
		});
		itemVerificaInterchange.setMnemonic(KeyEvent.VK_P);

		// The submenu holds Prepara Invio and Firma Digitale, both mirrored on the toolbar, and
		// two items that open the customs web service in the production and the test environment.
		JMenu itemInvioDogane = new JMenu("Invio per Dogane");
		menu.add(itemInvioDogane).setMnemonic(KeyEvent.VK_W);

		AbstractAction actionGeneraScambi = new AbstractAction("Prepara Invio", Resources.Icons.generaInvio) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.inviaDogane();
					onLaunching = false;
				}
			}
		};

		// itemGeneraScambi is the item the ChangeListener below reads to keep bottoneGeneraScambi
		// in step.
		itemGeneraScambi = itemInvioDogane.add(actionGeneraScambi);

		itemGeneraScambi.setIcon(null);

		itemGeneraScambi.setMnemonic(KeyEvent.VK_P);

		bottoneGeneraScambi = b.add(actionGeneraScambi);
		bottoneGeneraScambi.setForeground(new java.awt.Color(100, 100, 100));
		bottoneGeneraScambi.setVerticalTextPosition(JButton.CENTER);
		bottoneGeneraScambi.setHorizontalTextPosition(JButton.LEFT);
		bottoneGeneraScambi.setToolTipText("Prepara Invio Doganale");

		// allinea lo stato del bottone della toolbar a quello della voce di menu
		itemGeneraScambi.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bottoneGeneraScambi.setEnabled(itemGeneraScambi.isEnabled());
			}
		});

		// Same pattern as Prepara Invio: one Action drives the submenu item and the toolbar
		// button, and a listener mirrors the item's enabled state.
		AbstractAction actionFirma = new AbstractAction("Firma Digitale", Resources.Icons.firma) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.firmaDigitale();
					onLaunching = false;
				}
			}
		};

		itemFirma = itemInvioDogane.add(actionFirma);
		itemFirma.setIcon(null);
		itemFirma.setMnemonic(KeyEvent.VK_I);

		bottoneFirma = b.add(actionFirma);
		bottoneFirma.setForeground(new java.awt.Color(100, 100, 100));
		bottoneFirma.setVerticalTextPosition(JButton.CENTER);
		bottoneFirma.setHorizontalTextPosition(JButton.LEFT);
		bottoneFirma.setToolTipText("Firma Digitale");

		// allinea lo stato del bottone della toolbar a quello della voce di menu
		itemFirma.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				bottoneFirma.setEnabled(itemFirma.isEnabled());
			}
		});

		JMenuItem itemInvioTel = itemInvioDogane.add(new AbstractAction("Invio Telematico", Resources.Icons.browserZallavo) {
			public void actionPerformed(ActionEvent e) {
				// Constructing a StrategyLauncher with the address opens it; any exception is only
				// printed to the error stream, with nothing shown to the user.
				try {
					new StrategyLauncher("https://telematico.agenziadogane.it");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		});
		itemInvioTel.setIcon(null);
		itemInvioTel.setMnemonic(KeyEvent.VK_I);

		// Same as Invio Telematico but with the test-environment address.
		JMenuItem itemInvioTelTest = itemInvioDogane.add(new AbstractAction("Invio Telematico Test", Resources.Icons.browserZallavo) {
			public void actionPerformed(ActionEvent e) {
				try {
					new StrategyLauncher("https://telematicoprova.agenziadogane.it");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		});
		itemInvioTelTest.setIcon(null);
		itemInvioTelTest.setMnemonic(KeyEvent.VK_T);

		// invio entrate
		JMenu itemInvioEntrate = new JMenu("Invio per Entrate");
		// Invio per Entrate holds a single Prepara Invio item, which calls inviaEntrate and has no
		// toolbar button.
		menu.add(itemInvioEntrate).setMnemonic(KeyEvent.VK_X);

		JMenuItem itemPreparaEntrate = itemInvioEntrate.add(new AbstractAction("Prepara Invio", Resources.Icons.generaInvio) {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.inviaEntrate();
					onLaunching = false;
				}
			}

		});
		itemPreparaEntrate.setIcon(null);
		itemPreparaEntrate.setMnemonic(KeyEvent.VK_P);

		// The same Action feeds the Web menu item and a toolbar button; like the other launchers
		// it has no onLaunching flag.
		AbstractAction actionSitoIntra = new AbstractAction("Sito IntraWeb", Resources.Icons.browserZallavo) {
			public void actionPerformed(ActionEvent e) {
				try {
					new StrategyLauncher("http://www.agenziadogane.gov.it/wps/wcm/connect/ed/Servizi/Intrastat/Software+Intrastat");
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		};

		JMenuItem itemSitoIntra = menu.add(actionSitoIntra);
		itemSitoIntra.setIcon(null);
		itemSitoIntra.setMnemonic(KeyEvent.VK_S);

		// Only the tooltip of this toolbar button is set, so it keeps the default foreground and
		// text position, unlike the other buttons.
		b.add(actionSitoIntra).setToolTipText("Sito IntraWeb");
		return menu;
	}

	/**
	 * Builds Utilita': exchange rates, statistical value formulas, Codici Magazzino, Sicurezza
	 * with extra unlock items outside stand-alone, and Archivi - Manutenzione with backup,
	 * restore, archiving, restore-from-history and IDEP import.
	 */
	protected JMenu menuUtilita(JToolBar b) {
		JMenu menu = new JMenu("Utilita'");
		menu.setMnemonic(KeyEvent.VK_U);

		JMenuItem itemTassiCambio = menu.add(new AbstractAction("Tassi di Cambio") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.richiestaApriTassiDiCambio();
					onLaunching = false;
				}
			}
		});
		itemTassiCambio.setMnemonic(KeyEvent.VK_T);

		JMenuItem itemFormulaValori = menu.add(new AbstractAction("Formule Valori Statistici") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.richiestaApriValStat();
					onLaunching = false;
				}
			}
		});

		itemFormulaValori.setMnemonic(KeyEvent.VK_V);

		// Codici Magazzino uses the anagrafica controller for editing and for reading from file.
		JMenu menuMagazzino = new JMenu("Codici Magazzino");
		menu.add(menuMagazzino).setMnemonic(KeyEvent.VK_C);

		JMenuItem itemMerci = menuMagazzino.add(new AbstractAction("Crea/Modifica") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.richiestaApriMerci();
					onLaunching = false;
				}
			}
		});
		itemMerci.setIcon(null);
		itemMerci.setMnemonic(KeyEvent.VK_C);

		JMenuItem importMerci = menuMagazzino.add(new AbstractAction("Leggi Da File") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreAnagrafica.importMerci();
					onLaunching = false;
				}
			}
		});
		importMerci.setMnemonic(KeyEvent.VK_L);

		menu.add(new JSeparator());

		// Built fully before being added to the menu, so the conditional unlock items below end up
		// inside it.
		JMenu menuSicurezza = new JMenu("Sicurezza");
		menuSicurezza.setMnemonic(KeyEvent.VK_Z);

		AbstractAction actionGestioneUtenti = null;
		JMenuItem itemGestioneUtenti = menuSicurezza.add(new AbstractAction("Gestione utenti") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreGestoreUtenti.visualizzaPaneGestioneUtenti();
					onLaunching = false;
				}
			}
		});
		itemGestioneUtenti.setIcon(null);
		itemGestioneUtenti.setMnemonic(KeyEvent.VK_G);

		JMenuItem itemCambioPass = menuSicurezza.add(new AbstractAction("Cambio password") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreGestoreUtenti.cambiaPassword();
					onLaunching = false;
				}
			}
		});
		itemCambioPass.setIcon(null);
		itemCambioPass.setMnemonic(KeyEvent.VK_P);

		JMenuItem itemCambioUser = menuSicurezza.add(new AbstractAction("Cambio utente") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controlloreGestoreUtenti.cambiaUtente();
					onLaunching = false;
				}
			}
		});

		itemCambioUser.setIcon(null);
		itemCambioUser.setMnemonic(KeyEvent.VK_C);

		// voci di sblocco presenti solo nelle installazioni non stand-alone
		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		// As in menuAnagrafica, any installation type other than STAND-ALONE, compared ignoring
		// case, adds a separator and the Sblocca Client and Sblocca Utente items.
		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			menuSicurezza.add(new JSeparator());

			AbstractAction actionSblocca = new AbstractAction("Sblocca Client") {
				private boolean onLaunching = false;

				public void actionPerformed(ActionEvent e) {
					if (!onLaunching) {
						onLaunching = true;
						controllorePrincipale.sbloccaLock();
						onLaunching = false;
					}
				}
			};

			JMenuItem itemSblocca = menuSicurezza.add(actionSblocca);
			itemSblocca.setIcon(null);
			itemSblocca.setMnemonic(KeyEvent.VK_B);

			JMenuItem itemSbloccaUtente = menuSicurezza.add(new AbstractAction("Sblocca Utente") {
				private boolean onLaunching = false;

				public void actionPerformed(ActionEvent e) {
					if (!onLaunching) {
						onLaunching = true;
						controllorePrincipale.sbloccaUtente();
						onLaunching = false;
					}
				}
			});

			itemSbloccaUtente.setIcon(null);
			itemSbloccaUtente.setMnemonic(KeyEvent.VK_U);
		}

		menu.add(menuSicurezza);

		menu.add(new JSeparator());

		// BackUp and Restore each offer a full operation and one for the soggetto obbligato; the
		// three direct items follow.
		JMenu menuArchivi = new JMenu("Archivi - Manutenzione");
		menuArchivi.setMnemonic(KeyEvent.VK_R);

		JMenu menuBackUp = new JMenu("BackUp");
		menuArchivi.add(menuBackUp).setMnemonic(KeyEvent.VK_B);

		JMenuItem itemBackUpTotale = menuBackUp.add(new AbstractAction("Totale") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.richiestaBackUpTotale();
					onLaunching = false;
				}
			}
		});
		itemBackUpTotale.setIcon(null);
		itemBackUpTotale.setMnemonic(KeyEvent.VK_T);

		JMenuItem itemBackUpSogObbl = menuBackUp.add(new AbstractAction("Soggetto Obbligato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.richiestaBackUpSoggObbl();
					onLaunching = false;
				}
			}
		});

		itemBackUpSogObbl.setMnemonic(KeyEvent.VK_S);

		JMenu menuRestore = new JMenu("Restore");
		menuArchivi.add(menuRestore).setMnemonic(KeyEvent.VK_R);

		JMenuItem itemRestoreTotale = menuRestore.add(new AbstractAction("Totale") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.richiestaRestoreTotale();
					onLaunching = false;
				}
			}
		});
		itemRestoreTotale.setIcon(null);
		itemRestoreTotale.setMnemonic(KeyEvent.VK_T);

		JMenuItem itemRestoreSogObbl = menuRestore.add(new AbstractAction("Soggetto Obbligato") {
			private boolean onLaunching = false;

			public void actionPerformed(ActionEvent e) {
				if (!onLaunching) {
					onLaunching = true;
					controllorePrincipale.richiestaRestoreSoggObbl();
					onLaunching = false;
				}
			}
		});
		itemRestoreSogObbl.setMnemonic(KeyEvent.VK_S);

		// These three actions have no onLaunching flag, so a re-entrant trigger calls the
		// controller again.
		JMenuItem itemStoricizzazione = menuArchivi.add(new AbstractAction("Storicizzazione") {
			public void actionPerformed(ActionEvent e) {
				controllorePrincipale.richiestaStoricizzazione();
			}
		});

		JMenuItem itemRipristino = menuArchivi.add(new AbstractAction("Ripristino") {
			public void actionPerformed(ActionEvent e) {
				controllorePrincipale.richiestaRipristino();
			}
		});

		// l'importazione dei dati IDEP e' possibile solo su un database vuoto
		final JMenuItem itemImportaIdep = menuArchivi.add(new AbstractAction("Importa dati IDEP") {
			public void actionPerformed(ActionEvent e) {
				controllorePrincipale.importDatiIDEP();
			}
		});

		// JMenu fires a ChangeEvent when it is selected and again when it is deselected; the check
		// runs only on selection, so the database is queried each time the submenu opens and the
		// IDEP item's state is current when it is shown.
		menuArchivi.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (menuArchivi.isSelected()) {
					// With an empty database the item is enabled; otherwise it is disabled until a
					// later opening finds the database empty.
					itemImportaIdep.setEnabled(isDbVuoto());
				}
			}
		});

		menu.add(menuArchivi);

		return menu;
	}

	/*** VOCI MENU AIUTO ***/
	private static boolean[] getMenuHelp() {
		// Shared by all fifteen matrices as their eighth row; each call returns a new array of
		// four true values.
		return new boolean[] { true, true, true, true };
	}

	// metodo che restituisce il vettore con le true/false relative
	// alla situazione di abilitazione/disabilitazione della sezione
	// del menu UTILITA quando il menu generale della tabella in lettura e' vuoto

	private static boolean[] getMenuUtilitaObbligatoNonSelezionatoAdministrator() {
		// Every getMenuUtilita... and getMenuPresentazione... method returns a new array on each
		// call, and in each of them the client array is two entries longer than the stand-alone
		// one, as menuUtilita adds two Sicurezza items only outside stand-alone. In this method
		// the lengths are 23 and 21; in the others 22 and 20.
		final boolean[] valAzCli = { true, true, true, false, false, false,
				true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, false, false, false,
				true, true, true, true, true, true, true, true, true, true, true, true, true, true, true };

		final boolean[] appBoolean = null;

		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		// The installation type is read on every call; during class initialization this call runs
		// once per matrix field that uses the method.
		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;
	}

	private static boolean[] getMenuUtilitaObbligatoNonSelezionatoCompilatore() {
		// Compiler, no obbligato selected: the client array clears entries 3-5, 7, 10, 11 and
		// 14-17, the stand-alone one entries 3-5, 7 and 12-15.
		final boolean[] valAzCli = { true, true, true, false, false, false,
				true, false, true, true, false, false, true, true, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, false, false, false,
				true, false, true, true, true, true, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;

		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;
	}

	private static boolean[] getMenuUtilitaObbligatoNonSelezionatoVisualizzatore() {
		// The viewer client array clears the same entries as the compiler one and also entries 12
		// and 13.
		final boolean[] valAzCli = { true, true, true, false, false, false,
				true, false, true, true, false, false, false, false, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, false, false, false,
				true, false, true, true, false, false, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;

		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;
	}

	// metodo che restituisce il vettore con le true/false relative
	// alla situazione di abilitazione/disabilitazione della sezione
	// del menu UTILITA quando il menu generale della tabella LOCKED in creazione
	private static boolean[] getMenuUtilitaPresentazioneChiusaAdministrator() {
		// Administrator in the closed state: both arrays are all true, so nothing in this row is
		// disabled for that combination.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;
	}

	private static boolean[] getMenuUtilitaPresentazioneChiusaCompilatore() {
		// Compared with the not-selected compiler arrays, entries 3, 4 and 5 switch to true; the
		// remaining false entries are unchanged.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, false, true, true, false, false, true, true, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, false, true, true, true, true, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;
	}

	private static boolean[] getMenuUtilitaPresentazioneChiusaVisualizzatore() {
		// The viewer differs from the compiler here by entry 5 and by entries 12 and 13 in the
		// client array, or 10 and 11 in the stand-alone array, all false.
		final boolean[] valAzCli = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;
	}

	// metodo che restituisce il vettore con le true/false relative
	// alla situazione di abilitazione/disabilitazione della sezione
	// del menu UTILITA quando il menu generale della tabella UNLOCKED CORRETTRICE
	private static boolean[] getMenuUtilitaPresentazioneApertaCorrettaAdministrator() {
		// The open-correct administrator arrays have the same contents as the closed-state ones,
		// all true.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaCorrettaCompilatore() {
		// Same contents as the closed-state compiler arrays: the presentation state does not
		// change this row for the compiler once an obbligato is selected.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, false, true, true, false, false, true, true, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, false, true, true, true, true, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaCorrettaVisualizzatore() {
		// Same contents as the closed-state viewer arrays.
		final boolean[] valAzCli = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	// metodo che restituisce il vettore con le true/false relative
	// alla situazione di abilitazione/disabilitazione della sezione
	// del menu UTILITA quando il menu generale della tabella UNLOCKED ERRATA
	private static boolean[] getMenuUtilitaPresentazioneApertaErrataAdministrator() {
		// All true, as for the other open and closed administrator states.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaErrataCompilatore() {
		// Identical to the other compiler arrays from the closed state onward.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, false, true, true, false, false, true, true, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, false, true, true, true, true, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaErrataVisualizzatore() {
		// Identical to the other viewer arrays from the closed state onward.
		final boolean[] valAzCli = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuPresentazioneApertaApprovataAdministrator() {
		// Feeds menuPresentazioneApertaApprovataAdministrator; contents equal the other
		// administrator arrays, all true.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true };

		final boolean[] appBoolean = null;

		// recupero del tipo di installazione
		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaApprovataCompilatore() {
		// Identical to the other compiler arrays from the closed state onward.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, false, true, true, false, false, true, true, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, false, true, true, true, true, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaApprovataVisualizzatore() {
		// Identical to the other viewer arrays from the closed state onward.
		final boolean[] valAzCli = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	// metodo che restituisce il vettore con le true/false relative
	// alla situazione di abilitazione/disabilitazione della sezione
	// del menu UTILITA quando il menu generale della tabella UNLOCKED INVIATA
	private static boolean[] getMenuUtilitaPresentazioneApertaInviataAdministrator() {
		// Sent-state administrator arrays, again all true for both installation types.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaInviataCompilatore() {
		// Sent-state compiler arrays, the same as the other compiler arrays from the closed state
		// onward.
		final boolean[] valAzCli = { true, true, true, true, true, true, true, false, true, true, false, false, true, true, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, true, true, false, true, true, true, true, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	private static boolean[] getMenuUtilitaPresentazioneApertaInviataVisualizzatore() {
		// Sent-state viewer arrays; the installation type is read the same way as in the other
		// methods.
		final boolean[] valAzCli = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, false, false, true, true, true, true };

		final boolean[] valAzStandalone = { true, true, true, true, true, false, true, false, true, true, false, false, false, false, false, false, true, true, true, true };

		final boolean[] appBoolean = null;
		// recupero del tipo di installazione
		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();

		if (!configurazioneClient.getTipoInstallazione().equalsIgnoreCase("STAND-ALONE")) {
			return valAzCli;
		}

		return valAzStandalone;

	}

	public boolean isDbVuoto() {
		// Calls the method isDbVuoto through DomainFacadeProxy.executeMethod by name, with the
		// first string as a label and both remaining arguments null; the result is cast to Boolean
		// and unboxed, so the facade must return a Boolean for this to return a value.
		return (Boolean) DomainFacadeProxy.executeMethod("BarraMenu.isDbVuoto()", "isDbVuoto", null, null);
	}

	/**
	 * Shows the proxy settings pane created by createMenu, whose values the two update routines
	 * read.
	 */
	private void setProxy() {
		paneProxy.setVisible(true);
	}

	/**
	 * Decides the installer name from the installation type (asking for a language when
	 * stand-alone), checks for a newer version through AutoUpgrade and, if the user confirms,
	 * starts the updater as a separate Java process and exits this one.
	 */
	private void aggiornaonline() { // Method Update on the Web...

		// Aggiorno il software...

		String pr = "false";
		// The proxy flag is turned into the text true or false because it travels to the updater
		// as a command-line argument.
		if (paneProxy.getObjectProxy().getProxy()) {

			pr = "true";

		}

		String urlAtt = "";

		String urlFinale = "";

		String urlBase = "";
		String nomeBase = "";

		// determinare il tipo di installazione...

		BeanConfigurazioneClient configurazioneClient = DomainFacadeProxy.getBeanConfigurazioneClient();
		// Compares the first six characters of the installation type with CLIENT, ignoring case; a
		// client installation gets the _it name suffix without a language prompt.
		if (configurazioneClient.getTipoInstallazione().substring(0, 6).equalsIgnoreCase("CLIENT")) {
			urlBase = "ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//client_standalone//";

			nomeBase = "intra_cl_sa_it";

		} else { // stand-alone...

			// Both branches use the same urlBase; only the name and the language handling differ.
			urlBase = "ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//client_standalone//";

			nomeBase = "intra_cl_sa";

			Object[] options = { "ITALIANO", "TEDESCO" };

			// The dialog is owned by a fresh frame that is never shown; the returned index is the
			// position in options, with ITALIANO preselected.
			int n = JOptionPane.showOptionDialog(new JFrame(), "ATTENZIONE in che lingua si vuole aggiornare l'applicazione ?", "Warning", JOptionPane.DEFAULT_OPTION,
					JOptionPane.WARNING_MESSAGE, null, options, options[0]);

			// Closing the dialog returns CLOSED_OPTION and abandons the update before any network
			// check.
			if (n == JOptionPane.CLOSED_OPTION)
				return;
			// Index 0 gives intra_cl_sa_it; the only other option, index 1, gives intra_cl_sa_de.
			if (n == 0) {

				System.out.println("ITALIANO");
				nomeBase = nomeBase + "_it";

			} else {

				System.out.println("TEDESCO");
				nomeBase = nomeBase + "_de";

			}

		}

		urlFinale = urlBase;
		urlAtt = "110003";

		// The check runs with the name intra and the proxy settings, while the language-specific
		// nomeBase is passed only to the external updater process below.
		AutoUpgrade nuovaVers = new AutoUpgrade("intra", "10", urlFinale, urlAtt, pr, paneProxy.getObjectProxy().getServerProxy(), paneProxy.getObjectProxy().getPortaProxy(), paneProxy.getObjectProxy()
				.getUserProxy(), paneProxy.getObjectProxy().getPassProxy());

		try {

			// check decides whether a newer version is available; when it is not, the else branch
			// shows a message and the method ends.
			if (nuovaVers.check()) {

				// messaggio di avvertimento bloccante
				if (JOptionPane.showConfirmDialog(new JFrame(), "ATTENZIONE l'applicazione verrà chiusa per poter essere aggiornata alla versione " + nuovaVers.getVer()
						+ "\n" + "Continuare ?", "Warning", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
					// The command runs the java executable of the jre folder under the working
					// directory with the update jar on the classpath, starting AutoUpgrade's main
					// class with name, version, URL, current release, proxy flag and the four
					// proxy values; the quotes wrap the executable and jar paths.
					String comando = "\"" + System.getProperty("user.dir") + Costanti.FILE_SEPARATOR + "jre\\bin\\java\"" + " -cp \"" + Costanti.PATH_APPLICATION + "intrawebupdate.jar\""
							+ " it.zallavo.agenziadogane.intraweb.utility.AutoUpgrade " + nomeBase + " " + "10" + " " + urlFinale + " " + urlAtt + " " + pr + " "
							+ paneProxy.getObjectProxy().getServerProxy() + " " + paneProxy.getObjectProxy().getPortaProxy() + " " + paneProxy.getObjectProxy().getUserProxy() + " "
							+ paneProxy.getObjectProxy().getPassProxy();

					// exec starts the updater without waiting for it, so this process can exit
					// while the updater runs.
					Runtime.getRuntime().exec(comando);

					// The application ends right after launching the updater; the return after
					// System.exit is never reached.
					System.exit(4);
					return;

				} else {
					// Cancelling the confirmation leaves the application running with no update.
					return;
				}

			} else {
				// Shown when check reports no newer version.
				JOptionPane.showMessageDialog(new JFrame(), "Nel sito non è presente una nuova versione ");
			}

		} catch (Exception ecc) {

			// Any exception from the check, the dialogs or exec is printed and reported to the
			// user through MsgView.error with its message.
			ecc.printStackTrace();
			MsgView.error("Errore durante l'aggiornamento online del software: " + ecc.getMessage());

		}

	}

	/**
	 * Updates the database tables the same way aggiornaonline updates the software: read the
	 * current table version, ask for a language, check for a newer version, confirm, launch the
	 * updater process and exit.
	 */
	private void aggiornaDBonline() { // aggiorna database

		String versDB;
		try {
			// The current table version read here is passed both to AutoUpgrade and to the
			// external updater as the release to compare against.
			versDB = VersioneDB.getVerByte();
			// When the version reads as nd the whole update is skipped silently, with no dialog or
			// message.
			if (!"nd".equals(versDB)) {

				String pr = "false";
				if (paneProxy.getObjectProxy().getProxy()) {

					pr = "true";

				}
				String urlAgg = "ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//db//";
				String nomeAgg = "intra_db";
				String nomeApp = "intra";
				String verApp = "10";
				String urlTab = "ftp://ftp.zallavo.it//pub//dogane//ed//swintrastat_2010//db//";

				// The check is built before the language prompt with the base name intra; the
				// language suffix affects only the name given to the updater process.
				AutoUpgrade nuovaVersDB = new AutoUpgrade(nomeApp, verApp, urlTab, versDB, pr, paneProxy.getObjectProxy().getServerProxy(), paneProxy.getObjectProxy().getPortaProxy(),
						paneProxy.getObjectProxy().getUserProxy(), paneProxy.getObjectProxy().getPassProxy());

				String nomeAggTab = null;

				Object[] options = { "ITALIANO", "TEDESCO" };

				// The language is asked before the version check, so the user chooses even when no
				// newer tables turn out to exist.
				int n = JOptionPane.showOptionDialog(new JFrame(), "ATTENZIONE in che lingua si vogliono aggiornare le tabelle ?", "Warning", JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, options[0]);

				// Closing the dialog returns CLOSED_OPTION and abandons the update.
				if (n == JOptionPane.CLOSED_OPTION)
					return;
				// Index 0 yields intra_db_it; index 1 yields intra_db_de.
				if (n == 0) {

					System.out.println("ITALIANO");
					nomeAggTab = nomeAgg + "_it";

				} else {

					System.out.println("TEDESCO");
					nomeAggTab = nomeAgg + "_de";

				}

				try {

					// Returns whether newer tables are available; otherwise the message below is
					// shown.
					if (nuovaVersDB.check()) {

						// messaggio di avvertimento bloccante
						if (JOptionPane.showConfirmDialog(new JFrame(), "ATTENZIONE l'applicazione verrà chiusa per poter aggiornare\n" + "le tabelle dell'applicazione alla versione "
								+ nuovaVersDB.getVer() + "\n" + "Continuare ?", "Warning", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {

							// Same launch line as in aggiornaonline, with the table name,
							// application version, tables URL and current table version as the
							// updater's arguments.
							String comando = "\"" + System.getProperty("user.dir") + Costanti.FILE_SEPARATOR + "jre\\bin\\java\"" + " -cp \"" + Costanti.PATH_APPLICATION
									+ "intrawebupdate.jar\"" + " it.zallavo.agenziadogane.intraweb.utility.AutoUpgrade " + nomeAggTab + " " + verApp + " " + urlAgg + " " + versDB
									+ " " + pr + " " + paneProxy.getObjectProxy().getServerProxy() + " " + paneProxy.getObjectProxy().getPortaProxy() + " " + paneProxy.getObjectProxy().getUserProxy()
									+ " " + paneProxy.getObjectProxy().getPassProxy();

							// The updater starts as a separate process and this application then
							// exits so that it can replace the tables.
							Runtime.getRuntime().exec(comando);

							System.exit(4);
							return;

						} else {
							return;
						}

					} else {
						JOptionPane.showMessageDialog(new JFrame(), "Nel sito non è presente una nuova versione ");
					}

				} catch (Exception ecc) {

					ecc.printStackTrace();
					// Failures in the check or launch are printed and shown through MsgView.error,
					// and the application keeps running.
					MsgView.error("Errore durante l'aggiornamento online delle tabelle: " + ecc.getMessage());

				}

			}

		} catch (IOException e) {
			// An IOException while reading the table version ends the method here with an error
			// message, before any dialog or network access.
			e.printStackTrace();
			MsgView.error("Errore durante la lettura della versione delle tabelle: " + e.getMessage());
		}
	}
}
