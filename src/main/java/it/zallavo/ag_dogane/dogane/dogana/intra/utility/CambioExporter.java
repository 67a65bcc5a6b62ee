/*
 * Gives FileExporter the records for exporting Cambio objects: a three-column header row and one
 * detail row per object.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;

public class CambioExporter extends FileExporter {
	
    public CambioExporter(IControlloreHelp parent,String helpId,ConfigAvvio config,String idConfig,String dlgTitle) {
    	super(parent,helpId,config,idConfig,dlgTitle);	
    }


	protected RecordFileExporter getTitolo(){
		RecordFileExporter record = new RecordFileExporter();
		
		record.addCampo("CODICE CAMBIO");
		record.addCampo("DESCRIZIONE");
		record.addCampo("VALORE");
		
		return record;
	}
	
	
	/**
	 * Writes code and description, then the value with its decimal point turned into a comma, so
	 * 1.25 becomes 1,25. For code 999 (compared ignoring case) the literal D replaces the value.
	 * The argument must be a Cambio or the cast fails.
	 */
	protected RecordFileExporter getDettaglio(Object cambioParam){
		Cambio cambio = (Cambio)cambioParam;
		RecordFileExporter record = new RecordFileExporter();
		
		record.addCampo(cambio.getCodice());
		record.addCampo(cambio.getDenominazione());
		
		if(cambio.getCodice().equalsIgnoreCase("999")){
			record.addCampo("D");
		}else{
			record.addCampo(cambio.getValore().toString().replace('.',','));
		}			
		
		return record;
	}
}
