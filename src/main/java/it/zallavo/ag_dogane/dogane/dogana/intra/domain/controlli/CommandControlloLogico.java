/*
 * Command that, executed on a CtrlDettaglio, runs that control's logico check.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

/**
 * Esegue il controlli logico 
 * 
 *
 */
public class CommandControlloLogico implements CommandDettaglio {

	public void execute(CtrlDettaglio controllo) 
	{
		controllo.logico();
	}
}
