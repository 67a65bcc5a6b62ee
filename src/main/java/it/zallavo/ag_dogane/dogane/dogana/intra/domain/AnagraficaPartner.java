package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/*
    partner comunitario di un obbligato (tabella partner)
*/
public class AnagraficaPartner extends Anagrafica implements Serializable {
	// la partita iva ha superato il controllo
	private boolean corretto;
	// obbligato a cui appartiene il partner
	private AnagraficaObbligato obbligatoRiferimento;

	public AnagraficaPartner() {
		super();
	} // AnagraficaPartner

	public boolean getCorretto() {
		return corretto;
	}

	public void setCorretto(boolean corretto) {
		this.corretto = corretto;
	}

	public AnagraficaObbligato getObbligatoRiferimento() {
		return obbligatoRiferimento;
	}

	public void setObbligatoRiferimento(AnagraficaObbligato obbligatoRiferimento) {
		this.obbligatoRiferimento = obbligatoRiferimento;
	}

	/**
	 * filtro: un campo vuoto (o null) del filtro accetta ogni valore, altrimenti il valore di
	 * questo partner deve iniziare con quello del filtro, senza distinguere maiuscole e minuscole
	 * e senza gli spazi agli estremi. Un filtro null accetta tutto.
	 */
	public boolean like(AnagraficaPartner filtro) {
		if (filtro == null)
			return true;
		return inizia(getPIva(), filtro.getPIva()) && inizia(getDenominazione(), filtro.getDenominazione());
	} // like

	private static boolean inizia(String valore, String prefisso) {
		if (prefisso == null || prefisso.trim().length() == 0)
			return true;
		if (valore == null)
			return false;
		String v = valore.trim();
		String p = prefisso.trim();
		return v.length() >= p.length() && v.substring(0, p.length()).equalsIgnoreCase(p);
	} // inizia

} // AnagraficaPartner
