package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import java.awt.Component;

/**
 * Contenitore che ospita il pannello dell'albero delle presentazioni.
 */
public interface IContainerAlbero {

	public void addAlbero(Component albero);
}
