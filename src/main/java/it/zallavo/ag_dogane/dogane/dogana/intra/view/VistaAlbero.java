package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Strategia di costruzione dell'albero delle presentazioni: ogni sottoclasse
 * raggruppa le presentazioni a modo suo.
 */
public abstract class VistaAlbero {

	public abstract DefaultMutableTreeNode generaVista(Vector presentazioni);
}
