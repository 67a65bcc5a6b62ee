/*
 * The acquisition variant of the section-four detail form fills its two variant cells with the
 * foreign-currency amount followed by an empty cell.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioSezione3;

public class PaneDettaglioS4Acq extends PaneDettaglioS4 {

   public PaneDettaglioS4Acq(ControllorePresentazione controller, IDettaglioSezione3 detail) {
      super(controller, detail);
   }

   /**
    * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PaneDettaglioS4#addInValuta()
    */
   @Override
   protected void addInValuta() {
      addElemento(inValuta);
   }

   /**
    * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PaneDettaglioS4#inserisciElementiInterni()
    */
   @Override
   protected void inserisciElementiInterni() {
      // Exactly two cells are added here, matching the cession variant so the shared layout stays
      // aligned.
      addInValuta();
      addElemento();

   }

}
