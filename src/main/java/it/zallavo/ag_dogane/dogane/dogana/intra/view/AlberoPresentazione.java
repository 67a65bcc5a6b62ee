package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Albero delle presentazioni: tiene la lista e la vista (strategia) con cui
 * generarne la struttura.
 */
public class AlberoPresentazione {

	private Vector presentazioni;

	private VistaAlbero vista;

	public AlberoPresentazione(Vector presentazioni) {
		this.presentazioni = presentazioni;
	}

	public void changeStrategy(VistaAlbero vista) {
		this.vista = vista;
	}

	/**
	 * Needs a strategy set through changeStrategy first.
	 */
	public DefaultMutableTreeNode generaVista() {
		return vista.generaVista(presentazioni);
	}
}
