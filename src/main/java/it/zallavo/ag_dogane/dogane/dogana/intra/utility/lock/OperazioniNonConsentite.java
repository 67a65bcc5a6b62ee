package it.zallavo.ag_dogane.dogane.dogana.intra.utility.lock;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Tabella delle operazioni non consentite, caricata all'avvio del client: le
 * descrizioni delle operazioni (id come stringa -> descrizione) e l'elenco
 * delle regole (BeanOperazioneNonConsentita).
 */
public class OperazioniNonConsentite {

	private Hashtable descrizioniOperazioni = new Hashtable();
	private Vector elencoOperazioniNonConsentite = new Vector();

	public OperazioniNonConsentite() {
		super();
	}

	public Hashtable getDescrizioniOperazioni() {
		return descrizioniOperazioni;
	}

	public void setDescrizioniOperazioni(Hashtable descrizioniOperazioni) {
		this.descrizioniOperazioni = descrizioniOperazioni;
	}

	public Vector getElencoOperazioniNonConsentite() {
		return elencoOperazioniNonConsentite;
	}

	public void setElencoOperazioniNonConsentite(Vector elencoOperazioniNonConsentite) {
		this.elencoOperazioniNonConsentite = elencoOperazioniNonConsentite;
	}

}
