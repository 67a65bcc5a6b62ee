/*
 * Declares what the controller of the presentations tree must offer, built on Swing tree nodes and
 * AbstractPresentazione.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Contratto del controllore dell'albero delle presentazioni.
 */
public interface IControlloreAlbero {

    /**
     * Returns a node of a Swing tree model as a DefaultMutableTreeNode.
     */
    public DefaultMutableTreeNode vistaPerIva();

    public void apriFrontespizio(AbstractPresentazione presentazione);

    public void pulisci();

    public void repaintAlbero(Vector nomiPossAlbero);

}
