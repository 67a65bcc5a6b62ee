package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErroreDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.erroriRimedi.ErrDettaglio;

import java.io.Serializable;
import java.util.Observable;
import java.util.Observer;

/**
 * Classe di controllo di un oggetto generico dettaglio
 * 
 */
public abstract class CtrlDettaglio implements Observer, Serializable 
{
	
	protected Dettaglio dettaglio; 	// dettaglio da controllare
	
	/**
	 * Esegue il controllo passato al 
	 * variare della composizione del dettaglio
	 */	
	public void update(Observable o, Object cmdControllo)
	{
		// The observable must be a Dettaglio and the argument a CommandDettaglio, otherwise a
		// ClassCastException is thrown. The detail is stored before execute so that the checks and
		// addErrore act on it.
		dettaglio = (Dettaglio) o;
		((CommandDettaglio) cmdControllo).execute(this);
			
	}
	
	/**
	 * aggiunge un errore al dettaglio (errore di logico)
	 * @param err
	 */	
	protected void addErrore(ErrDettaglio err)
	{
		((StatoErroreDettaglio) dettaglio.getStatoErrore()).addErrore(err);
	}
	
	/**
	 * Ritorna lo stato di errore del dettaglio
	 * @return StatoErroreDettaglio
	 */
	protected StatoErroreDettaglio getStatoErrore()
	{
		return (StatoErroreDettaglio) this.dettaglio.getStatoErrore() ;
	}	
	

	/**
	 * These no-op defaults are package-private, so only strategies in this package can override
	 * them.
	 */
	void logico(){};
	void logicoScambiCee( boolean bollean ){};

}
