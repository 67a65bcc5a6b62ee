package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;

/**
 * Classe di esportazione di una lista di Partner
 * in un file.
 */
public class PartnerExporter extends FileExporter
{

    /**
     * Costruttore classe.
     * @param aHelpControllerParent helper
     * @param helpId argomento dell'help
     * @param aConfigAvvio configurazione di avvio
     * @param idConfig chiave della cartella ricordata in configAvvio
     * @param dlgTitle titolo della finestra
     */
    public PartnerExporter(IControlloreHelp aHelpControllerParent,String helpId, ConfigAvvio aConfigAvvio,String idConfig, String dlgTitle) {
        super(aHelpControllerParent,helpId,aConfigAvvio,idConfig,dlgTitle);
    }

    /**
     * These are the column titles, and their order must match the values added in getDettaglio.
     */
    @Override
    protected RecordFileExporter getTitolo() {

        RecordFileExporter ptitolo=new RecordFileExporter();
        ptitolo.addCampo("PARTITA IVA");
        ptitolo.addCampo("DENOMINAZIONE");
        ptitolo.addCampo("CORRETTO");
        return ptitolo;

    }

    @Override
    protected RecordFileExporter getDettaglio(Object oggetto) {

        // Any object other than AnagraficaPartner makes this cast throw ClassCastException.
        AnagraficaPartner aPartner=(AnagraficaPartner)oggetto;

        RecordFileExporter pdettaglio=new RecordFileExporter();

                pdettaglio.addCampo(aPartner.getPIva());
                pdettaglio.addCampo(aPartner.getDenominazione());
                // The boolean flag is written as SI or NO.
                if (aPartner.getCorretto())
                    pdettaglio.addCampo("SI");
                else
                    pdettaglio.addCampo("NO");

        return pdettaglio;

    }
}
