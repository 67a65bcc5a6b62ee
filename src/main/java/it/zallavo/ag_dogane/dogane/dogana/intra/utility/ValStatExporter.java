/*
 * Turns statistical-value records into export rows: getTitolo supplies three column titles and
 * getDettaglio fills one row per ValStat with code, description and value in that same order, so
 * adding a column means changing both methods together.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;

public class ValStatExporter extends FileExporter {
	public ValStatExporter(IControlloreHelp controlloreHelp, String helpId, ConfigAvvio configAvvio, String idConfig, String intestazione) {
		super(controlloreHelp, helpId, configAvvio, idConfig, intestazione);
	}

	protected RecordFileExporter getTitolo() {
		RecordFileExporter titolo=new RecordFileExporter();
		titolo.addCampo("CODICE FORMULA VALORE STATISTICO");
		titolo.addCampo("DESCRIZIONE");
		titolo.addCampo("VALORE");
		return titolo;
	}
	
	/**
	 * Any object other than a ValStat makes this cast throw ClassCastException.
	 */
	protected RecordFileExporter getDettaglio(Object o) {
		ValStat dettaglio=(ValStat)o;
		RecordFileExporter riga=new RecordFileExporter();
		riga.addCampo(dettaglio.getCodice());
		riga.addCampo(dettaglio.getDenominazione());
		riga.addCampo(dettaglio.getValore());
		return riga;
	}
}
