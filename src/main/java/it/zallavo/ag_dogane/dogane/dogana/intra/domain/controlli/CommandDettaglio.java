package it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli;

/**
 * Comando passato da Dettaglio ai suoi osservatori: CtrlDettaglio.update lo esegue su se stesso.
 */
public interface CommandDettaglio {

	public void execute(CtrlDettaglio controllo);
}
