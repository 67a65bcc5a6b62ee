package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.AlberoPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.IContainerAlbero;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.PaneAlbero;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.VistaAlberoPerPIVA;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Controllore dell'albero
 *
 */
public class ControlloreAlbero extends ControlloreHelp
        implements IControlloreAlbero {
    
    /** pane Albero */
    private PaneAlbero paneAlbero;

    /**
     * Declared as the interface, but getControllorePrincipale casts it to the concrete
     * ControllorePrincipale.
     */
    private IControllorePrincipale controllorePrincipale;

    private AlberoPresentazione albero;

    private IContainerAlbero container;


    /**
     * costruttore
     *  @param contr controllore principale
     * @param nomiPossAlbero vettore con i nomi degli alberi
     * 
     */
    public ControlloreAlbero(IControllorePrincipale contr, Vector nomiPossAlbero) {
        // Only the tree model is built here. paneAlbero and container stay null until init runs,
        // so getPresentazioneSelezionata, setPath and update must not be called before init.
        albero = new AlberoPresentazione(nomiPossAlbero);
        controllorePrincipale = contr;
    }

	/**
	 * inizializzazione
	 *
	 * @param cont contenitore dell'albero
	 */
	public void init(IContainerAlbero cont) {
			container=cont;
		    paneAlbero = new PaneAlbero(this, cont);
		}

    

    /**
     * @param presentazione presentazione di cui aprire il frontespizio
     * 
     */
    public void apriFrontespizio(AbstractPresentazione presentazione) {
        controllorePrincipale.apriFrontespizio(presentazione);
    }

    /**
     * delega la pulizia al controllore principale
     */
    public void pulisci() {
        controllorePrincipale.pulisci();
    }

    /**
     * restituisce la presentazione selezionata nell'albero
     * 
     * @return presentazione selezionata
     */
    public AbstractPresentazione getPresentazioneSelezionata() {
        return paneAlbero.getLeafSelected();
    }

    /**
     * imposta il percorso selezionato nell'albero
     */
    public void setPath(AbstractPresentazione presentazione) {
        paneAlbero.setPath(presentazione);
    }

    /**
     * genera la vista dell'albero raggruppata per partita IVA
     */
    public DefaultMutableTreeNode vistaPerIva() {
         // The grouping by partita IVA is set on the current albero and stays there until
         // repaintAlbero replaces that instance.
         albero.changeStrategy(new VistaAlberoPerPIVA());
         return albero.generaVista();
    }
    
    /**
     * ricrea l'albero con i nomi indicati
     */
    public void repaintAlbero(Vector nomiPossAlbero) {
        // Reuses the container stored by init. If called before init, it passes null to the new
        // PaneAlbero.
        albero = new AlberoPresentazione(nomiPossAlbero);
//      ricreo il pane dell'albero
        paneAlbero = new PaneAlbero(this, container);        
    }
    
    /**
     * Aggiorna il Pane Albero
     */
    public void update() {
        paneAlbero.updateUI();
    }

    public ControllorePrincipale getControllorePrincipale(){
        // Throws ClassCastException when the constructor was given a different
        // IControllorePrincipale implementation.
        return (ControllorePrincipale) controllorePrincipale;
    }
}
