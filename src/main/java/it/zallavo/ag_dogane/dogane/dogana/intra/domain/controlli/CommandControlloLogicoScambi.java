package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

/**
 * Esegue il controlli logico scambi CEE
 * 
 *
 */
public class CommandControlloLogicoScambi implements CommandDettaglio 
{	
	protected boolean euroC = false;
		
	/**
	 * The flag is fixed at construction and passed unchanged to logicoScambiCee on every execute.
	 */
	public CommandControlloLogicoScambi(boolean euroC){
		this.euroC = euroC;
	}

/**
 * Richiama il controllo Logico Scambi CEE sul controllo passato
 */
	public void execute(CtrlDettaglio controllo) 
	{
	    controllo.logicoScambiCee(euroC);
	}
}
