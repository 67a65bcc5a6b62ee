/*
 * Maps each detail interface to the form pane that edits it, building every pane once with a
 * placeholder detail. The keys come from TipoDettaglio for each combination of four sections, two
 * operation types and three periodicities, and the values come from a three-level array indexed in
 * the same order. Section one has a separate pane for each operation and periodicity. Sections two
 * to four share one pane per operation across all periodicities, which gives twelve distinct
 * panes. getPane binds a detail to its shared pane and returns it.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione.dettagli;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.NullDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione1;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione2;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione4;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Acquisto;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiOperazione.Cessione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Mensile;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Trimestrale;

import java.util.HashMap;

public class PoolPaneDettagli {

   /**
    * Raw map from the interface Class returned by TipoDettaglio.getInterfaccia to the
    * AbstractPaneDettaglio for it.
    */
   private HashMap pool;

   public PoolPaneDettagli(ControllorePresentazione controller) {
      pool = new HashMap(12);
      associaInterfaccePane(controller);
   }

   private void associaInterfaccePane(ControllorePresentazione controller) {
      NullDettaglio nullDettaglio = new NullDettaglio();

      // The order of these three arrays must match the three array dimensions of panes, since both
      // are indexed with the same i, j and k.
      Sezione[] tipiSezione = { new Sezione1(), new Sezione2(), new Sezione3(), new Sezione4() };
      TipoOperazione[] tipiOp = { new Acquisto(), new Cessione() };
      Periodicita[] tipiPer = { new Annuale(), new Trimestrale(), new Mensile() };

      // Sez 2
      PaneDettaglioS2Acq paneAcq2 = new PaneDettaglioS2Acq(controller, nullDettaglio);
      PaneDettaglioS2Ces paneCes2 = new PaneDettaglioS2Ces(controller, nullDettaglio);

      // Sez 3
      PaneDettaglioS3Acq paneAcq3 = new PaneDettaglioS3Acq(controller, nullDettaglio);
      PaneDettaglioS3Ces paneCes3 = new PaneDettaglioS3Ces(controller, nullDettaglio);

      // Sez 4
      PaneDettaglioS4Acq paneAcq4 = new PaneDettaglioS4Acq(controller, nullDettaglio);
      PaneDettaglioS4Ces paneCes4 = new PaneDettaglioS4Ces(controller, nullDettaglio);

      // Indexed as section, then operation, then periodicity. For example, section four, cessione,
      // mensile gives panes[3][1][2], which is paneCes4.
      AbstractPaneDettaglio[][][] panes = {

         // Sez 1
            { { new PaneDettaglioS1AcqA(controller, nullDettaglio), new PaneDettaglioS1AcqT(controller, nullDettaglio),
               new PaneDettaglioS1AcqM(controller, nullDettaglio) },
               { new PaneDettaglioS1CesA(controller, nullDettaglio), new PaneDettaglioS1CesT(controller, nullDettaglio),
                  new PaneDettaglioS1CesM(controller, nullDettaglio) } },

            // Sez 2
            { { paneAcq2, paneAcq2, paneAcq2 }, { paneCes2, paneCes2, paneCes2 } },

            // Sez 3
            { { paneAcq3, paneAcq3, paneAcq3 }, { paneCes3, paneCes3, paneCes3 } },

            // Sez 4
            { { paneAcq4, paneAcq4, paneAcq4 }, { paneCes4, paneCes4, paneCes4 } }

      };

      for (int i = 0; i < 4; i++) { // tipi sezione
         for (int j = 0; j < 2; j++) { // tipi operazione
            for (int k = 0; k < 3; k++) { // tipi periodicita
               Class interfaccia = new TipoDettaglio(tipiPer[k], tipiOp[j], tipiSezione[i]).getInterfaccia();
               // If two combinations return the same interface, the later put replaces the earlier
               // pane.
               pool.put(interfaccia, panes[i][j][k]);
            }
         }
      }

   }

   public AbstractPaneDettaglio getPane(IDettaglio idettaglio) {
      // With no pane registered for the detail's interface, pane is null and setDettaglio throws
      // NullPointerException.
      AbstractPaneDettaglio pane = (AbstractPaneDettaglio) pool.get(idettaglio.getTipo().getInterfaccia());
      // The returned pane is shared, so binding a new detail replaces the one the pane held
      // before.
      pane.setDettaglio(idettaglio);
      return pane;
   }

}
