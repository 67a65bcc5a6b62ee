/*
 * The cession variant of the section-four detail form has no currency field, so its two variant
 * cells are both left empty.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioSezione3;

public class PaneDettaglioS4Ces extends PaneDettaglioS4 {

   public PaneDettaglioS4Ces(ControllorePresentazione controller, IDettaglioSezione3 detail) {
      super(controller, detail);
   }

   /**
    * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PaneDettaglioS4#addInValuta()
    */
   @Override
   protected void addInValuta() {
   }

   /**
    * @see it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli.PaneDettaglioS4#inserisciElementiInterni()
    */
   @Override
   protected void inserisciElementiInterni() {
      // Two cells are added, the same count as the acquisition variant, so the fields after them
      // keep their grid positions.
      addElemento();
      addElemento();
   }

}
