/*
 * Base for lookup brokers, supplying a two-column table model, Codice and Nome, over a Vector of
 * BeanCampoRicerca rows.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanCampoRicerca;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;

import java.io.Serializable;
import java.util.Vector;

public abstract class BrokerCampoRicerca implements Serializable {

	protected class MyTableModel extends TableModelItem {
		public MyTableModel(Vector list) {
			dataVector = list;
			columnIdentifiers.add("Codice");
			columnIdentifiers.add("Nome");
		}

		/**
		 * Column 0 gives the code, 1 the description, and any other column an empty string. Every
		 * row must be a BeanCampoRicerca, or the cast fails.
		 */
		public Object getValueAt(int r, int c) {
			BeanCampoRicerca campoRicerca = (BeanCampoRicerca) dataVector.elementAt(r);
			switch (c) {
				case 0:
					return campoRicerca.getCodice();
				case 1:
					return campoRicerca.getDescrizione();
				default:
					return "";
			}
		}

	}
}
