/*
 * Defines the export layout for AnagraficaMerce records within FileExporter: getTitolo builds the
 * four column titles and getDettaglio turns one record into four matching fields.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;

public class MerciExporter extends FileExporter {

  public MerciExporter(IControlloreHelp controller,String helpId,ConfigAvvio configAvvio, String idConfig,String dlgTitle) {
    super(controller,helpId,configAvvio,idConfig,dlgTitle);
  }

  protected RecordFileExporter getTitolo() {
    RecordFileExporter rfe = new RecordFileExporter();
    rfe.addCampo("CODICE MAGAZZINO");
    rfe.addCampo("DESCRIZIONE");
    rfe.addCampo("NOMENCLATURA COMBINATA");
    rfe.addCampo("CORRETTO");
    return rfe;
  }

  /**
   * The record must be an AnagraficaMerce, or the cast throws ClassCastException. Fields are added
   * in title order, with the boolean corretto written as SI or NO.
   */
  protected RecordFileExporter getDettaglio(Object record) {
    AnagraficaMerce mce = (AnagraficaMerce)record;
	  RecordFileExporter rfe = new RecordFileExporter();
    rfe.addCampo(mce.getCodice());
    rfe.addCampo(mce.getDescrizione());
    rfe.addCampo(mce.getNomenclComb());
    if (mce.getCorretto())
    	rfe.addCampo("SI");
    else
    	rfe.addCampo("NO");
    return rfe;
  }

}
