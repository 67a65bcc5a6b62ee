package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControlloreAlbero;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreAlbero;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.RendererAlbero;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Costruisce l'area a sinistra dell'interfaccia grafica in cui viene rappresentato
 * l'albero di navigazione dei frontespizi.
 * 
 */
public class PaneAlbero extends JPanel {
	
	/**
	 * Icona dei record storicizzati
	 */
	private ImageIcon elencoStoricizzato = Resources.Icons.elencoStoricizzato;
	
	/**
	 * albero per navigare tra i frontespizi
	 */
	private JTree tree;
	/**
	 * modello dell'albero
	 */
	private DefaultTreeModel treeModel;
	/**
	 * nodo selezionato
	 */
	private DefaultMutableTreeNode nodo;
	/**
	 * controllore dell'albero
	 */
	private IControlloreAlbero controlloreAlbero;
	/**
	 * scroller dell'albero
	 */
	private JScrollPane scrollAlbero;
	/**
	 * Vo del frontespizio
	 */
	private AbstractPresentazione nodeInfo;
	/**
	 * ultimo tracciato visitato
	 */
	private TreePath lastpath = null;

	/**
	 * Kept so setPath can search the whole tree from the top, after the constructor has finished.
	 */
	private DefaultMutableTreeNode root;
		
	/**
	 * Costruttore.
	 * @param controlloreAlbero controllore dell'albero
	 * @param albero container dell'albero
	 */
	public PaneAlbero(IControlloreAlbero controlloreAlbero,
			IContainerAlbero albero) {
		
		setLayout(new BorderLayout());
		this.controlloreAlbero = controlloreAlbero;
		
		DefaultMutableTreeNode radice = null;
		
		nodeInfo = null;
		
		// inizializzazione dell'albero
		radice = controlloreAlbero.vistaPerIva();
			
		// Builds the tree and legend before the panel is handed to the container, so the container
		// receives a complete panel.
		setPaneAlbero(radice);
		
		albero.addAlbero(this);
	}

 	/**
	 * @return Returns the leafSelected.
	 */
	public AbstractPresentazione getLeafSelected() {
		if (nodeInfo != null)
			return nodeInfo;
		return null;
	}
	/**
	 * @return Returns the albero.
	 */
	public JTree getTree() {
		return tree;
	}
	/**
	 * Esegue una visita dell'albero alla ricerca del percorso che conduce alla
	 * foglia rappresentata dalla presentazione.
	 * @param presentazione presentazione da ricercare all'interno 
	 * 						della struttura dati dell'albero.
	 * 
	 */
	public void setPath(AbstractPresentazione presentazione) {

		// Searches from the root. nodeInfo is updated even when no leaf matches, so
		// getLeafSelected can return a presentation that is not selected in the tree.
		setPathIntern(root, presentazione);
		nodeInfo = presentazione;
	}
	/**
	 * Visita l'albero alla ricerca della presentazione e setta il path che porta
	 * al nodo foglia che la rappresenta.
	 * @param top nodo radice dell'albero.
	 * @param presentazione presentazione da ricercare all'interno 
	 * 						della struttura dati dell'albero.
	 * 
	 */
	public void setPathIntern(DefaultMutableTreeNode top,
			AbstractPresentazione presentazione) {

		AbstractPresentazione presentazioneNodo = null;
		DefaultMutableTreeNode figlio = null; //the current child of root
		/*
		 * Looks for the root's children to
		 * check recursively if there is the frontespizio sought
		 */
		for (Enumeration c = top.children(); c.hasMoreElements();) {
			// Branches and String leaves are searched recursively. Any other leaf is cast to
			// AbstractPresentazione, so a leaf holding another type would throw
			// ClassCastException.
			figlio = (DefaultMutableTreeNode) c.nextElement();
			// check if the user object is a heir of AbstractPresentazione
			if (!figlio.isLeaf() || figlio.getUserObject() instanceof String)
				setPathIntern(figlio, presentazione);
			else {
				presentazioneNodo = (AbstractPresentazione) figlio.getUserObject();

				// if found it sets the TreePath.
				if (presentazione.toString().equals(presentazioneNodo.toString())) {
					// Matching is by toString. The node is given the passed instance so later
					// clicks read the current object. Every match is selected in turn, and under
					// single selection the last match stays selected.
					figlio.setUserObject(presentazione);
					tree.setSelectionPath(new TreePath(figlio.getPath()));
				}
			}
		}
	}

	/**
	 * Costruisce il pannello con l'albero e la legenda dei simboli.
	 * @param top nodo radice dell'albero
	 */
	protected void setPaneAlbero(DefaultMutableTreeNode top) {
		
		root = top; // salvo un riferimento a root
		// albero dei frontespizi
		tree = creaAlbero(top);
				
		tree.setCellRenderer(new RendererAlbero());
		// scroller per l'albero
		scrollAlbero = new JScrollPane(tree, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollAlbero.setVisible(true);

		// Stops the layout from shrinking the tree below 150x100.
		scrollAlbero.setMinimumSize(new java.awt.Dimension(150,100));	
		
		add(scrollAlbero, BorderLayout.CENTER);
		
		
		// descrizione dei simboli particolari (d = delegato)
		JLabel descrizioneSimboli = new JLabel(
				" -d : presentato da delegato");
		descrizioneSimboli.setFont(new Font("serif", Font.PLAIN, 13));
		
		JPanel legenda = new JPanel();
		legenda.setLayout(new FlowLayout(FlowLayout.LEFT));
		legenda.setMaximumSize(descrizioneSimboli.getSize());
		legenda.add(descrizioneSimboli);
		legenda.setBackground(Resources.COLORE_MENU);
		add(legenda, BorderLayout.SOUTH);		
	}
	/**
	 * generazione dell'albero dei frontespizi
	 * @param top root dell'albero
	 * @return albero dei frontespizi.
	 */
	protected JTree creaAlbero(DefaultMutableTreeNode top) {
		treeModel = new DefaultTreeModel(top);
		tree = new JTree(treeModel);
		tree.getSelectionModel().setSelectionMode(
				TreeSelectionModel.SINGLE_TREE_SELECTION);
		// Client property read by the Metal look and feel to draw connecting lines; other look and
		// feels ignore it.
		tree.putClientProperty("JTree.lineStyle", "Angled");
		tree.setShowsRootHandles(true);

		// Listener per sapere quale frontespizio è stato selezionato.
		PopupListener popupListener = new PopupListener();
		tree.addMouseListener(popupListener);
		
		// listener per l'evento MouseEntered
		GestioneMouseEntered ml = new GestioneMouseEntered();
		// The tree has two mouse listeners: one for presses and one for entering the component.
		tree.addMouseListener(ml);
		
		return tree;

	}

/**
 * Gestore dell'evento MousePressed 
 * @param e oggetto evento
 */
	public void gestioneMousePressed(MouseEvent e) {
		// Null when the press falls outside any row. Setting a null path clears the selection, so
		// nodo is null and neither branch acts.
		TreePath path = tree.getPathForLocation(e.getX(), e.getY());

		tree.setSelectionPath(path);

		// nodo è il nodo selezionato
		nodo = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
		// verifica se si è cliccato su un frontespizio (foglia) oppure sulla radice
		if (nodo != null && nodo.isLeaf()
				&& !(nodo.getUserObject() instanceof String) && !nodo.isRoot()) {

			nodeInfo = (AbstractPresentazione) nodo.getUserObject();
			lastpath = path;

			// A right single click also gets here, so the presentation is opened before its
			// context menu appears.
			if (e.getClickCount() == 1) {
				controlloreAlbero.apriFrontespizio(nodeInfo);
			}
						
			// attiva un menù contestuale se si usa il tasto destro del mouse
			if (SwingUtilities.isRightMouseButton(e) && e.getClickCount() == 1)
			{
				
				// Needs the concrete ControlloreAlbero; another IControlloreAlbero implementation
				// would throw ClassCastException here.
				int tipoUtente = ((ControlloreAlbero) controlloreAlbero).getControllorePrincipale().getConfigAvvio().getTipoUtente();
				// Only the first matching state picks the menu: approved, then correct, erroneous,
				// sent. With none of these, no menu is shown.
				if ((nodeInfo.isApprovato()))
						BarraMenu.getPopApprovato(tipoUtente).show(e.getComponent(), e.getX(), e.getY());	
				else
					if (nodeInfo.isCorretto())
							BarraMenu.getPopCorretto(tipoUtente).show(e.getComponent(), e.getX(), e.getY());
					else 
						if (nodeInfo.isErrato())
								BarraMenu.getPopErrato(tipoUtente).show(e.getComponent(), e.getX(), e.getY());
				else
				if (nodeInfo.isInviato())
					BarraMenu.getPopInviato(tipoUtente).show(e.getComponent(), e.getX(), e.getY());	
			}			
		} else {
			// il nodo selezionato è un nodo intermedio oppure la radice
			if (nodo != null) {
				// A non-root leaf holding a String reaches this branch but leaves nodeInfo and the
				// view unchanged.
				if (!(nodo.isLeaf()) || nodo.isRoot()) {
					nodeInfo = null;

					controlloreAlbero.pulisci();
				}
				if (nodo.isRoot())
				{
					((ControlloreAlbero)controlloreAlbero).getControllorePrincipale().getControlloreAnagrafica().aggiornaVista();
					// Row 0 is the root while the root is visible, so the root selection is
					// restored after the view refresh.
					tree.setSelectionPath(tree.getPathForRow(0));
					tree.requestFocus();
				}

			}
		}
	}
	
	/**
	 * Classe interna per la gestione dell'evento MouseEntered 
	 */
	class GestioneMouseEntered extends MouseAdapter {	
		public void mouseEntered(MouseEvent e) {
			
			// Entering the tree changes the selection to the row under the pointer, or clears it
			// if there is none. This also overwrites nodo.
			TreePath path = tree.getPathForLocation(e.getX(), e.getY());
			tree.setSelectionPath(path);
			nodo = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
			
			// se il nodo è la radice ripristina il cursore predefinito
			if (nodo != null && nodo.isRoot())
				((ControlloreAlbero) controlloreAlbero).getControllorePrincipale().getGuiPrincipale().setCursor(Cursor.getDefaultCursor());

		}
	}

	/**
	 * Classe che definisce il listener che notifica se è
	 * stato creato un evento su un frontespizio all'interno dell'albero.
	 */
	class PopupListener extends MouseAdapter {
		
		/**
		 * Reazione all'evento di pressione del tasto 
		 * del mouse (non rilasciato).
		 * @param e evento.
		 */
		public void mousePressed(MouseEvent e) {		
			gestioneMousePressed(e);
		}

	}

}
