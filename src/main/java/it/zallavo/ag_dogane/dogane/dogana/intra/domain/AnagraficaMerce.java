package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/*
    articolo di magazzino di un obbligato: codice magazzino, descrizione e
    nomenclatura combinata associata
*/
public class AnagraficaMerce implements Serializable {
	// identificativo nel db
	private int id;
	private String codice;
	private String descrizione;
	private String nomenclComb;
	// la nomenclatura ha superato il controllo
	private boolean corretto;
	// obbligato a cui appartiene la merce
	private AnagraficaObbligato obbligatoRiferimento;

	public AnagraficaMerce() {
		super();
	} // AnagraficaMerce

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCodice() {
		return codice;
	}

	public void setCodice(String codice) {
		this.codice = codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getNomenclComb() {
		return nomenclComb;
	}

	public void setNomenclComb(String nomenclComb) {
		this.nomenclComb = nomenclComb;
	}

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

} // AnagraficaMerce
