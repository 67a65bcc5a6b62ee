package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/*
    esito dell'inserimento di una presentazione sul db
*/
// Attenzione al nome: DBFrontespizio imposta isErrore a !isError(), quindi
// getIsErrore() vale true quando l'inserimento e' riuscito.
public class ResultInsertFrontespizio implements Serializable {
	// identificativo del frontespizio inserito
	private int idFrontespizio;
	private boolean isErrore;

	public ResultInsertFrontespizio() {
		super();
	} // ResultInsertFrontespizio

	public int getIdFrontespizio() {
		return idFrontespizio;
	}

	public void setIdFrontespizio(int idFrontespizio) {
		this.idFrontespizio = idFrontespizio;
	}

	public boolean getIsErrore() {
		return isErrore;
	}

	public void setIsErrore(boolean isErrore) {
		this.isErrore = isErrore;
	}

} // ResultInsertFrontespizio
