/*
 * Main application window. A toolbar and a menu bar are filled by BarraMenu, and a horizontal
 * split pane holds the tree on the left and a presentation panel on the right. Controllers
 * supplied at construction handle closing, help and menu actions. The menuAttivo flag is true
 * while no presentation is open: pulisci sets it and addPresentazione clears it, and F1 opens help
 * only while it is set. visualizza puts the main panel into the frame and centres the window the
 * first time it is shown. setMenuVisibility expects a flag table that matches the menu layout item
 * by item.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreGestoreUtenti;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JWindow;
import javax.swing.WindowConstants;

public class GUIPrincipale extends JFrame implements IContainerAlbero {
	//Costanti per la classe
	private static final int WIDTH          = 800;
	private static final int HEIGHT         = 600;
	
	private JSplitPane splitPane;

	private JPanel pannelloAlbero;
	private JPanel pannelloDx;
	private JPanel pannelloPrincipale;
	private JPanel container;

	private IControllorePrincipale myController;
	private IControlloreAnagrafica myControllerObbligato;
	private IControlloreGestoreUtenti myControllerGestoreUtenti;
	
	private JMenuBar menuBar;
	
	/**
	 * True while no presentation is shown; it gates the F1 help shortcut.
	 */
	private boolean menuAttivo = true;
	
public GUIPrincipale(IControllorePrincipale myController, IControlloreAnagrafica myControllerObbligato, IControlloreGestoreUtenti myControllerGestoreUtenti) {
	super("Intr@Web");
	this.myController=myController;
	this.myControllerObbligato=myControllerObbligato;
	this.myControllerGestoreUtenti=myControllerGestoreUtenti;
	init();
	// A KeyListener on the frame receives key events only while the frame itself holds keyboard
	// focus.
	addKeyListener(new F1HelpListener());
}

/**
 * Sets only the icon: init() is not run, so the menu bar, split pane and controllers stay null,
 * and the methods that use them must not be called on such an instance.
 */
public GUIPrincipale(Image img) {
	setIconImage(img);
}

private void init() {
	this.setIconImage(Resources.Icons.browserZallavo.getImage());
	this.setSize(new Dimension(WIDTH, HEIGHT));
	// With DO_NOTHING_ON_CLOSE, the window closes only if esci(0) on the controller ends or hides
	// it.
	this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	this.addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e){
			myController.esci(0);
		}
	});
	
	//menu
	menuBar = new JMenuBar();
	JToolBar toolBar = new JToolBar();
	// BarraMenu fills toolBar and menuBar as a side effect; the instance itself is not kept.
	new BarraMenu(toolBar, menuBar, this.myController, this.myControllerObbligato, this.myControllerGestoreUtenti);
	this.setJMenuBar(menuBar);
	this.pannelloPrincipale = new JPanel(new BorderLayout());
	this.pannelloPrincipale.add(toolBar, BorderLayout.NORTH);

	this.pannelloAlbero = new JPanel(new BorderLayout());
	this.pannelloDx     = new JPanel(new BorderLayout());
	
	// The split pane is added to pannelloPrincipale, but that panel reaches the frame only when
	// visualizza runs.
	this.splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, this.pannelloAlbero, this.pannelloDx); 
	setSplitPane();

	this.pannelloPrincipale.add(this.splitPane);
}

public void pulisci() {
	container = new JPanel();
	splitPane.setRightComponent(container);
	menuAttivo = true;
}



public void visualizzaElenco() {
}

/**
 * Clears menuAttivo before showing the panel, then requests focus for it, which also takes focus
 * away from the frame's F1 listener.
 */
public void addPresentazione(JPanel comp) {
	menuAttivo = false;
	JScrollPane jsp = new JScrollPane(comp);
	jsp.setVisible(true);
	splitPane.setRightComponent(jsp);
	this.visualizza();
	comp.requestFocus();
}

/**
 * Unlike pulisci, leaves menuAttivo unchanged.
 */
public void nascondiPresentazione() {
	pannelloDx = new JPanel();
	splitPane.setRightComponent(pannelloDx);
}

private void setSplitPane() {
	this.splitPane.setPreferredSize(new Dimension(WIDTH, HEIGHT));
	// The minimum size applies only to this first panel; the replacement panels created by pulisci
	// and nascondiPresentazione do not have it.
	this.pannelloDx.setMinimumSize(new Dimension(700, 600));     
	this.splitPane.setOneTouchExpandable(true);	
}

public void addAlbero(Component comp)
{
	splitPane.setLeftComponent(comp);
	this.visualizza();
}

public void visualizza() {
	this.getContentPane().add(pannelloPrincipale);
	splitPane.setDividerLocation(0.20D);
	// The window is centred only before it is first shown, so later calls do not move a window the
	// user has placed.
	if (!isVisible())
		setLocation(getOrigine(WIDTH, HEIGHT));
	setVisible(true);
}

/** restituisce l'origine delle coordinate, facendo centrare
  * la pagina nel video dell'utente
  * @param defaultX la larghezza del video desiderata
  * @param defaultY l'altezza del video desiderata
  */
public static Point getOrigine(int defaultX, int defaultY) {
	// limiti del video predefinito, non dell'intero desktop
	Rectangle r = new JWindow().getGraphicsConfiguration().getBounds();
	double videoX = r.getWidth();
	double videoY = r.getHeight();

	// On a screen smaller than the requested size the window goes to the top-left corner;
	// otherwise a 1280x1024 screen and an 800x600 window give (240, 212).
	if (videoX<defaultX || videoY<defaultY)
		return new Point(0, 0);
	int x=(int)((videoX-defaultX)/2);
	int y=(int)((videoY-defaultY)/2);
	return new Point(x, y);
}


  /**
   * Walks menu i and its items in order, consuming flags from row i: value[i][0] is for the menu
   * itself, then one flag per entry. For the submenus at menu 5 items 2 and 4, and at menu 1 item
   * 3, the submenu's own flag is followed by one flag for each of its non-null items. value must
   * not have more rows than there are menus, and each row must be long enough or an
   * ArrayIndexOutOfBoundsException is thrown.
   */
  public void setMenuVisibility(boolean[][] value) {
    for (int i = 0; i < value.length; i++) {
      JMenu menu = menuBar.getMenu(i);
      menu.setEnabled(value[i][0]);
      int index = 1;
      int count = menu.getItemCount();
      for (int li = 0; li < count; li++) {
        if (menu.getItem(li) instanceof JMenu) {
          if ((i == 5 && (li == 4 || li == 2)) || (i == 1 && li == 3)) {
            ((JMenu) menu.getItem(li)).setEnabled(value[i][index]);
            // Setta tutti i JMenuItem appartenente al JMenu
            index++;
            JMenu sottoMenu = (JMenu) menu.getItem(li);
            int sottoCount = sottoMenu.getItemCount();
            for (int sli = 0; sli < sottoCount; sli++) {
              JMenuItem sotto = sottoMenu.getItem(sli);
              // getItem returns null for separators, which are skipped without consuming a flag;
              // the same happens in the outer loop.
              if (sotto != null) {
                sotto.setEnabled(value[i][index]);
                index++;
              }
            }
          } else {
            ((JMenu) menu.getItem(li)).setEnabled(value[i][index]);
            index++;
          }
        } else if (menu.getItem(li) instanceof JMenuItem) {
          menu.getItem(li).setEnabled(value[i][index]);
          index++;
        }
      }
    }
  }

  public void setFirmaVisibility(boolean value) {
    // Enables or disables the third item of the seventh menu.
    menuBar.getMenu(6).getItem(2).setEnabled(value);
  }
  private class F1HelpListener extends KeyAdapter {
    /**
     * Handles the key pressed event.
     *
     * @param key the key event.
     */
    @Override
    public void keyPressed(KeyEvent key) {
      if(menuAttivo && key.getKeyCode() == KeyEvent.VK_F1)
        myController.viewHelp("Introduzione.index");
    }
  }
}
