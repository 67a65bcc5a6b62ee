package it.zallavo.ag_dogane.dogane.dogana.intra.view;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AbstractPresentazione;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Builds the tree as root (P.IVA-denominazione), then year, then type of operation, then
 * presentations.
 */
public class VistaAlberoPerPIVA extends VistaAlbero {	

	public DefaultMutableTreeNode generaVista(Vector presentazioni) {

		// Creazione del nodo radice
		DefaultMutableTreeNode top = new DefaultMutableTreeNode();
		// Il nome del nodo radice è una stringa vuota
		top.setUserObject("");

		// Contiene la lista degli anni classificati nell'albero.
		HashMap nodiAnno = new HashMap();
		// nodi dei tipi di operazione creati, per rimuovere in seguito quelli vuoti
		Vector nodiTipo = new Vector();

		// Si controlla se la lista è vuota, altrimenti si genera la struttura
		// ad albero
		if (presentazioni != null && !presentazioni.isEmpty()) {
			for (Enumeration f = presentazioni.elements(); f.hasMoreElements();) {

				// viene prelevato il frontespizio da mettere nella struttura ad
				// albero
				AbstractPresentazione presentazione = (AbstractPresentazione) f
						.nextElement();
				// imposta il nome del nodo radice dell'albero con P.IVA -
				// Denominazione
				String pIva = presentazione.getFrontespizio().getPIva();
				String denomAnagrObbligato = presentazione.getFrontespizio()
						.getAnagraficaObbligato().getDenominazione();
				// Overwritten on every presentation, so the last one decides the label. For P.IVA
				// 01234567890 and denominazione ABC, the label is 01234567890-ABC.
				top.setUserObject(new StringBuffer().append(pIva)
						.append("-").append(denomAnagrObbligato).toString());
				// ottiene l'anno della presentazione
				String anno = Integer
						.toString(presentazione.getFrontespizio()
								.getAnnoPresentazione());
				// controlla se il nodo corrispondente all'anno preso in esame è
				// già stato creato
				DefaultMutableTreeNode nodoAnno;
				// Years are keyed by their string form and appear in the order they are first met
				// in the vector.
				if (!nodiAnno.containsKey(anno)) {
					// se non è stato ancora creato lo crea insieme ai nodi
					// dei due tipi di operazione
					nodoAnno = new DefaultMutableTreeNode(anno);

					DefaultMutableTreeNode nodoAcquisti = null;
					DefaultMutableTreeNode nodoCessioni = null;
					nodoAcquisti = new DefaultMutableTreeNode(
							"Acquisti/Servizi ricevuti");
					nodoCessioni = new DefaultMutableTreeNode(
							"Cessioni/Servizi resi");

					// Order matters: getFirstChild must return the purchases node and getLastChild
					// the sales node.
					nodoAnno.add(nodoAcquisti);
					nodoAnno.add(nodoCessioni);
					nodiTipo.add(nodoAcquisti);
					nodiTipo.add(nodoCessioni);

					top.add(nodoAnno);
					// mette nella Map degli anni il nodo che rappresenta l'anno di un
					// certo insieme di frontespizi
					nodiAnno.put(anno, nodoAnno);

				} else {

					nodoAnno = (DefaultMutableTreeNode) nodiAnno.get(anno);
				}
				String tipoOperazione;

				// A presentation with a null or unrecognised operation type is left out of the
				// tree, but its year node is still created.
				if (presentazione.getFrontespizio().getTipoOperazione() != null) {

					tipoOperazione = presentazione.getFrontespizio().getTipoOperazione().getTipo();
					if (tipoOperazione
							.equals("Acquisti/Servizi ricevuti")) {
						// preleva il terzo livello di frontespizi
						DefaultMutableTreeNode nodoProvenienza = (DefaultMutableTreeNode) nodoAnno
								.getFirstChild();
						nodoProvenienza.add(new DefaultMutableTreeNode(
								presentazione));

					} else if (tipoOperazione
							.equals("Cessioni/Servizi resi")) {
						// preleva il terzo livello di frontespizi
						DefaultMutableTreeNode nodoDestinazione = (DefaultMutableTreeNode) nodoAnno
								.getLastChild();
						nodoDestinazione.add(new DefaultMutableTreeNode(
								presentazione));
					}

				}
			} // per ogni presentazione

			// rimuove i nodi dei tipi di operazione senza presentazioni
			for (Enumeration t = nodiTipo.elements(); t.hasMoreElements();) {
				// Runs only after every presentation is placed. If both type nodes are removed,
				// the year stays as a String leaf.
				DefaultMutableTreeNode nodoTipo = (DefaultMutableTreeNode) t
						.nextElement();
				if (nodoTipo.isLeaf())
					((DefaultMutableTreeNode) nodoTipo.getParent())
							.remove(nodoTipo);
			}

		}// controllo lista vuota
		return top;
	}

}
